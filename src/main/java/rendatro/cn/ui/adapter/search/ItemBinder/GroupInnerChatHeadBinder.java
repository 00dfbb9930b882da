/*
 * Renders a header row in a search result list: each GroupInnerChatHead item supplies the text for
 * the tv view of the inflated item_comprehensive_search_head layout, and the binder adds no click
 * handling of its own.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatHead;

public class GroupInnerChatHeadBinder extends BaseItemBinder<GroupInnerChatHead, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, GroupInnerChatHead head) {
        baseViewHolder.setText(R.id.tv,head.getHeadText());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated with attachToRoot false, so the RecyclerView, not this call, adds
        // the row to the parent.
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comprehensive_search_head,viewGroup,false));
    }
}
