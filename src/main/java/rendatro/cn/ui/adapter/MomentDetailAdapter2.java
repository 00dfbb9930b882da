/*
 * Shows a moment's comments and likes in one list: BaseBinderAdapter picks a binder by the runtime
 * class of each element, so the List<Object> may mix MomentCommentVoListBean and
 * MomentThumbVoListBean items. Clicks raised inside the two binders are forwarded to a single
 * AdapterListener that the screen sets afterwards.
 */
package rendatro.cn.ui.adapter;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.List;

import rendatro.cn.model.bean.moment.MomentCommentVoListBean;
import rendatro.cn.model.bean.moment.MomentThumbVoListBean;
import rendatro.cn.ui.adapter.moment.CommentItemBinder;
import rendatro.cn.ui.adapter.moment.LikeItemBinder;

public class MomentDetailAdapter2 extends BaseBinderAdapter {

    private AdapterListener adapterListener;

    public MomentDetailAdapter2(List<Object> data) {
        super(data);

        CommentItemBinder commentBinder = new CommentItemBinder();
        LikeItemBinder likeBinder = new LikeItemBinder();
        addItemBinder(MomentCommentVoListBean.class, commentBinder);
        addItemBinder(MomentThumbVoListBean.class, likeBinder);

        // Each forwarder reads adapterListener at click time, so the listener may be set or
        // replaced after construction; while it is null, clicks are dropped.
        commentBinder.setEventListener(new CommentItemBinder.EventListener() {
            @Override
            public void onClickAvatar(String userId) {
                if (adapterListener != null) adapterListener.onClickAvatar(userId);
            }

            @Override
            public void onClickPraise(MomentCommentVoListBean item) {
                if (adapterListener != null) adapterListener.onClickPraise(item);
            }

            @Override
            public void onClickCommentContent(MomentCommentVoListBean item) {
                if (adapterListener != null) adapterListener.onClickCommentContent(item);
            }
        });

        likeBinder.setEventListener(new LikeItemBinder.EventListener() {
            @Override
            public void onClickItem(String userId) {
                if (adapterListener != null) adapterListener.onClickLikeItem(userId);
            }
        });
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Every method has an empty body, so callers override only the events they need; a click on a
     * like row arrives as onClickLikeItem with that user's id.
     */
    public static class AdapterListener {
        public void onClickLikeItem(String userId) {
        }

        public void onClickAvatar(String userId) {
        }

        public void onClickCommentContent(MomentCommentVoListBean item) {
        }

        public void onClickPraise(MomentCommentVoListBean item) {
        }
    }
}
