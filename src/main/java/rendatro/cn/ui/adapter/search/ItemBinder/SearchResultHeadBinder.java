/*
 * Binds a section header row in the home search list, putting the item's head text into the header
 * layout's single text view; it has no click handling.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.bean.headfoot.SearchResultHead;

/**
 * 首页搜索类型的
 */

public class SearchResultHeadBinder extends BaseItemBinder<SearchResultHead,BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, SearchResultHead data) {
        helper.setText(R.id.tv,data.getHeadText());
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the row to the
     * parent.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_comprehensive_search_head, parent, false);
        return new BaseViewHolder(view);
    }
}
