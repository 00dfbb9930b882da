/*
 * Binds the footer row shown under location search results: it sets the footer text into
 * tv_foot_text and, after the base click handling, passes the tapped footer to an EventListener if
 * one has been set.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.bean.headfoot.LocationSearchResultFoot;

public class LocationFootBinder extends BaseItemBinder<LocationSearchResultFoot, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder baseViewHolder, LocationSearchResultFoot t) {
        baseViewHolder.setText(R.id.tv_foot_text,t.getFootText());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the item_comprehensive_search_foot layout, inflated without attaching so that the
        // RecyclerView adds it.
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comprehensive_search_foot,viewGroup,false));
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, LocationSearchResultFoot data, int position) {
        super.onClick(holder, view, data, position);
        // With a null listener, the footer does nothing beyond the base handling.
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(LocationSearchResultFoot data);
    }
}
