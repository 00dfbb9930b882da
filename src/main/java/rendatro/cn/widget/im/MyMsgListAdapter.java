/*
 * Extends the chat message list adapter to keep a registry of on-screen image views for photo and
 * video messages, which an image viewer's transition reads. When such a holder attaches, its image
 * view is stored under the message's image id in the "page_main" transition map. When it detaches,
 * that entry is removed, so only attached cells stay registered. The message comes from the item
 * view's tag, which must hold a MyMessage for the cast to succeed.
 */
package rendatro.cn.widget.im;

import com.github.iielse.imageviewer.demo.core.viewer.TransitionViewsRef;
import com.belvelor.imui.commons.ImageLoader;
import com.belvelor.imui.commons.ViewHolder;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.messages.BaseMessageViewHolder;
import com.belvelor.imui.messages.MsgListAdapter;
import com.belvelor.imui.messages.PhotoViewHolder;
import com.belvelor.imui.messages.VideoViewHolder;

import rendatro.cn.model.bean.im.MyMessage;

public class MyMsgListAdapter<MESSAGE extends IMessage> extends MsgListAdapter<IMessage> {


    public MyMsgListAdapter(String senderId, ImageLoader imageLoader) {
        super(senderId, imageLoader);
    }

    public MyMsgListAdapter(String senderId, HoldersConfig holders, ImageLoader imageLoader) {
        super(senderId, holders, imageLoader);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only photo and video holders carry an image view used for transitions.
        if (holder instanceof VideoViewHolder || (holder instanceof PhotoViewHolder)) {
            if (holder.itemView.getTag() instanceof IMessage) {
                MyMessage message = (MyMessage) holder.itemView.getTag();
                TransitionViewsRef.INSTANCE.provideTransitionViewsRef("page_main").remove(message.imageId());
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof VideoViewHolder || (holder instanceof PhotoViewHolder)) {
            if (holder.itemView.getTag() instanceof IMessage) {
                MyMessage message = (MyMessage) holder.itemView.getTag();
                TransitionViewsRef.INSTANCE.provideTransitionViewsRef("page_main").put(message.imageId(), ((BaseMessageViewHolder) holder).getImageView());
            }
        }
    }

}
