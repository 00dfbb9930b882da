/*
 * Binds a chat search result into the item_comprehensive_search_content row: a group-style avatar,
 * a highlighted main name and an optional highlighted minor line. convert passes the bean's
 * channel id and avatar URL list to GroupInfoUtil, then builds both texts with LightWordUtils from
 * the bean's LightText values. It hides the minor line when that text comes out empty. Taps go to
 * the base class first, then to the optional listener.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.ChatsSearchResult;
import rendatro.cn.utils.GroupInfoUtil;

public class ChatsBinder extends BaseItemBinder<ChatsSearchResult, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder holder, ChatsSearchResult data) {
        Context applicationContext = getContext().getApplicationContext();
        ImageView heaVi = holder.getView(R.id.rv_head);

        // load rv_head
        List<String> urlList = data.getAvatarUrlList();
        GroupInfoUtil.loadAvatar(applicationContext, data.getChatChanelId(), urlList, heaVi);

        // load tv_main_name
        holder.setText(R.id.tv_main_name, LightWordUtils.createLightWord(applicationContext, data.getMainInfo()));

        // load minorInfo
        SpannableString minorInfo = LightWordUtils.createLightWord(applicationContext, data.getMinorInfo());
        holder.setText(R.id.tv_minor_info, minorInfo);
        // Visibility is set on every bind, in both directions, because holders are recycled: a row
        // that hid an empty minor line must show it again for a later result that has one.
        boolean gone = TextUtils.isEmpty(minorInfo.toString());
        holder.setGone(R.id.tv_minor_info, gone);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so that its layout params apply to the inflated root.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comprehensive_search_content, parent, false));
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, ChatsSearchResult data, int position) {
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(ChatsSearchResult data);
    }
}
