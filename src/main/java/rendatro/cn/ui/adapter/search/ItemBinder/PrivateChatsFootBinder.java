/*
 * Binds the footer row that closes the private-chat section of the home search. convert shows the
 * footer text on the inflated foot layout, and a tap is handed to the registered EventListener
 * after the base class handles it.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.bean.headfoot.PrivateChatsSearchResultFoot;

/**
 * 首页搜索——私聊聊天记录尾部
 */
public class PrivateChatsFootBinder extends BaseItemBinder<PrivateChatsSearchResultFoot, BaseViewHolder> {
    /**
     * Null until setEventListener runs; onClick skips the callback while it is null.
     */
    private EventListener eventListener;


    @Override
    public void convert(BaseViewHolder helper, PrivateChatsSearchResultFoot data) {
        helper.setText(R.id.tv_foot_text, data.getFootText());
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_comprehensive_search_foot, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, PrivateChatsSearchResultFoot privateChatsSearchResultFoot, int position) {
        super.onClick(holder, view, privateChatsSearchResultFoot, position);
        // Base handling runs first, then the listener receives the footer item itself, not its
        // position.
        if (eventListener!=null){
            eventListener.onClickItem(privateChatsSearchResultFoot);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener{
        void onClickItem(PrivateChatsSearchResultFoot data);
    }

}
