/*
 * Shows a list of moments, delegating each row to a MomentCardView. The card is filled from the
 * item and given a listener that forwards its events, with the bound item attached, to the
 * adapter's own EventListener. Image and video taps are handled here first: the moment's
 * attachments are turned into message objects and shown in a viewer opened at the tapped one, and
 * then the external listener is told. The external listener is optional, and each forward checks
 * it for null.
 */
package rendatro.cn.ui.adapter.moment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.imui.commons.models.MLocation;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.moment.MomentAttachmentVoListBean;
import rendatro.cn.model.bean.moment.MomentCardViewBean;
import rendatro.cn.widget.MomentCardView;
import rendatro.cn.widget.imagevideo.CustomPreViewUI;
import rendatro.cn.widget.imagevideo.ViewerHelper;

/**
 * Description :动态列表适配器
 */

public class MomentListAdapter extends BaseQuickAdapter<MomentCardViewBean, BaseViewHolder> {

    /**
     * Set through setEventListener and possibly null; card events are then dropped, although image
     * taps still open the viewer.
     */
    private EventListener eventListener;

    public MomentListAdapter(List<MomentCardViewBean> data) {
        super(R.layout.item_moment_card_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MomentCardViewBean item) {

        MomentCardView itemRoot = (MomentCardView) holder.getView(R.id.itemRoot);
        itemRoot.setData(item, true);
        // A new listener is created on every bind so that each callback captures the item of this
        // binding; a recycled card therefore reports the item it currently shows.
        itemRoot.setEventListener(new MomentCardView.EventListener() {
            @Override
            public void onClickCard() {
                if (eventListener != null) eventListener.onClickCard(item);
            }

            @Override
            public void onClickAvatar() {
                if (eventListener != null) eventListener.onClickAvatar(item);
            }

            @Override
            public void onClickMore() {
                if (eventListener != null) eventListener.onClickMore(item);
            }

            @Override
            public void onClickMoreText() {
                if (eventListener != null) eventListener.onClickMoreText(item);
            }

            @Override
            public void onClickLike(View heart, TextView like) {
                if (eventListener != null) eventListener.onClickLike(heart, like, item);
            }

            @Override
            public void onClickComment() {
                if (eventListener != null) eventListener.onClickComment(item);
            }

            @Override
            public void onImageClick(ImageView view, MomentAttachmentVoListBean attachmentVoListBean, boolean isVideo) {

                // If no attachment id matches the tapped one, this empty message stays as the
                // viewer's starting entry.
                MyMessage fristQMMessage = new MyMessage();
                List<MyMessage> message = new ArrayList<>();

                List<MomentAttachmentVoListBean> momentAttachmentVoList = item.getContentBean().getMomentAttachmentVoList();
                for (MomentAttachmentVoListBean attachment : momentAttachmentVoList) {
                    MyMessage qmMessage = new MyMessage();
                    qmMessage.setLoadNet(true);
                    qmMessage.setMessage(attachment.getPath());
                    // The isVideo flag of the tapped attachment is applied to every entry, so all
                    // entries get the same chat type.
                    qmMessage.setType(isVideo ? ChatType.VIDEO_CHAT.getValue() : ChatType.IMAGE_CHAT.getValue());
                    qmMessage.setId(attachment.getId());

                    message.add(qmMessage);
                    // equals is called on the tapped attachment's id, so that id must be non-null.
                    if (attachmentVoListBean.getId().equals(attachment.getId())) fristQMMessage = qmMessage;
                }
                //显示图片
                CustomPreViewUI CustomPreViewUI = new CustomPreViewUI();
                // Viewer options: deleting and sharing are off and downloading is on.
                CustomPreViewUI.setCanDelete(false);
                CustomPreViewUI.setCanDownLoad(true);
                CustomPreViewUI.setCanShare(false);
                CustomPreViewUI.setIdentiVideoView(true);
                // mContext is cast to BaseActivity, so this adapter must run inside a BaseActivity
                // or the tap throws ClassCastException.
                ViewerHelper.INSTANCE.provideImageViewerBuilder((BaseActivity) mContext,
                        fristQMMessage, message, CustomPreViewUI).show();
                // The external listener is notified only after the viewer has been shown.
                if (eventListener != null) eventListener.onImageClick(view, attachmentVoListBean);
            }

            @Override
            public void onClickLocation(MLocation location) {
                if (eventListener != null) eventListener.onClickLocation(item, location);
            }
        });
    }

    /**
     * Each callback receives the bound MomentCardViewBean, except onImageClick, which receives the
     * tapped attachment instead.
     */
    public interface EventListener {
        void onClickCard(MomentCardViewBean item);

        void onClickAvatar(MomentCardViewBean item);

        void onClickMore(MomentCardViewBean item);

        void onClickMoreText(MomentCardViewBean item);

        void onClickLike(View heart, TextView like, MomentCardViewBean item);

        void onClickComment(MomentCardViewBean item);

        void onImageClick(ImageView view, MomentAttachmentVoListBean attachmentVoListBean);

        void onClickLocation(MomentCardViewBean item, MLocation location);
    }

    /**
     * Callbacks read the field when they fire, so a listener set here also applies to rows that
     * are already bound, without rebinding.
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
