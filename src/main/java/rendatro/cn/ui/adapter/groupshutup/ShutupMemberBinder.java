/*
 * Draws one muted group member row with an avatar, a name from GroupInfoUtil, and a swipe menu
 * with a delete action. A row is dimmed and its content tap suppressed when the restriction for
 * the current mode is set: disableReceiveGift in ban-red mode, disableSendMsg otherwise. Swipe is
 * enabled only when the constructor flag is true.
 */
package rendatro.cn.ui.adapter.groupshutup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.framework.view.swipeMenu.SwipeMenuLayout;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

/**
 * 群組禁言中 成員項目
 */
public class ShutupMemberBinder extends BaseItemBinder<ParticipantChannel, BaseViewHolder> {
    private EventListener eventListener;
    /**
     * Fixed at construction, this flag also decides whether rows are dimmed.
     */
    private boolean swipeEnable;
    /**
     * Selects which restriction flag, receiving gifts or sending messages, drives dimming and
     * click suppression.
     */
    private boolean isBanRed;

    public ShutupMemberBinder(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void setBanRed(boolean banRed) {
        isBanRed = banRed;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shutup_member, parent, false));
    }

    @Override
    public void convert(BaseViewHolder holder, ParticipantChannel data) {
        Context context = getContext();
        MUserInfo user = data.getUser();
        // A missing user or photo id falls back to an empty id, and the load passes the default
        // avatar drawable.
        String fileId = user != null && user.getPhotoFileId() != null ? user.getPhotoFileId() : "";

        RoundedImageView icon = holder.getView(R.id.riv_avatar);
        GlideUtils.load(context,
                GetFileUrlUtil.getFileUrl(fileId),
                icon,
                R.drawable.icon_default_avatar);

        holder.setText(R.id.tv_name, GroupInfoUtil.getGroupUserName(data));

        // Alpha is set only when swiping is disabled; a flag of 1 gives 0.3, and any other value
        // gives full opacity.
        if (!swipeEnable) {
            if (isBanRed) {
                holder.getView(R.id.sml_item)
                        .setAlpha((data.getDisableReceiveGift() != 1) ? 1f : 0.3f);
            } else {
                holder.getView(R.id.sml_item)
                        .setAlpha((data.getDisableSendMsg() != 1) ? 1f : 0.3f);
            }
        }

        holder.getView(R.id.item_content).setOnClickListener(v -> {
            if (eventListener != null) {
                // In ban-red mode, members whose disableReceiveGift is 1 raise no item click;
                // otherwise members whose disableSendMsg is 1 raise none.
                if ((isBanRed ? data.getDisableReceiveGift() : data.getDisableSendMsg()) == 1) return;
                eventListener.onClickItem(data);
            }
        });

        // Delete taps are forwarded whatever the restriction flags are, since the menu can only be
        // reached by swiping.
        holder.getView(R.id.item_delete).setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onClickDeleteItem(data);
            }
        });

        SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.sml_item);
        // Swiping is set on every bind so that recycled rows follow this binder's flag.
        swipeMenuLayout.setSwipeEnable(swipeEnable);
    }

    private String getDisplayName(ParticipantChannel data) {
        return data.getUserName();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(ParticipantChannel channel);

        void onClickDeleteItem(ParticipantChannel channel);
    }
}
