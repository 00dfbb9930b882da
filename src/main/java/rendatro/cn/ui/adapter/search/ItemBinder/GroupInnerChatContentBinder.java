/*
 * Binds a GroupInnerChatContent bean into the item_comprehensive_search_content row. convert loads
 * a single avatar URL through GetFileUrlUtil and GlideUtils together with icon_default_avatar; the
 * chats and group chat binders instead pass a URL list to GroupInfoUtil. It then renders the
 * highlighted main and minor texts through LightWordUtils and hides the minor line when it is
 * empty. Taps go to the base class, then to the optional listener with the bound bean.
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

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatContent;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class GroupInnerChatContentBinder extends BaseItemBinder<GroupInnerChatContent, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder holder, GroupInnerChatContent data) {
        Context applicationContext = getContext().getApplicationContext();
        ImageView heaVi = holder.getView(R.id.rv_head);
        // load rv_head
        GlideUtils.load(applicationContext, GetFileUrlUtil.getFileUrl(data.getAvatarUrl()), heaVi,
                R.drawable.icon_default_avatar);

        // load tv_main_name
        holder.setText(R.id.tv_main_name, LightWordUtils.createLightWord(applicationContext, data.getMainInfo()));

        // load minorInfo
        SpannableString minorInfo = LightWordUtils.createLightWord(applicationContext, data.getMinorInfo());
        holder.setText(R.id.tv_minor_info, minorInfo);
        boolean gone = TextUtils.isEmpty(minorInfo.toString());
        // setGone runs with true or false on each bind, so visibility always matches the current
        // bean, even on a recycled holder.
        holder.setGone(R.id.tv_minor_info, gone);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comprehensive_search_content, parent, false));
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, GroupInnerChatContent data, int position) {
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(GroupInnerChatContent data);
    }
}
