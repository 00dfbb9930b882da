/*
 * Binds the footer row of the contacts section, writing the bean's foot text into tv_foot_text of
 * item_comprehensive_search_foot. The binder keeps one optional listener. On a tap the base class
 * handles the click first, and then the listener, if set, receives the ContactsSearchResultFoot
 * bean, so the caller reacts to the bean rather than to a position.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.bean.headfoot.ContactsSearchResultFoot;

public class ContactsFootBinder extends BaseItemBinder<ContactsSearchResultFoot, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder holder, ContactsSearchResultFoot data) {
        holder.setText(R.id.tv_foot_text, data.getFootText());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comprehensive_search_foot, parent, false));
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, ContactsSearchResultFoot data, int position) {
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(ContactsSearchResultFoot data);
    }

}
