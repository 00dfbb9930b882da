/*
 * Defines the two sides of the media screen: a View that receives grouped image and video items,
 * delete and jump results and loading toggles, and an abstract Presenter that queries, deletes and
 * locates messages for a session.
 */
package rendatro.cn.ui.activity.collect.media;

import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.search.bean.ImageryContent;

public interface MediaContract {

    interface View extends LoadCallBack {

        void onQueryMedia(Map<String, List<ImageryContent>> result);

        void onDeleteSuccess();

        void onJumpMsg(BCConversation data, String msgLocalId);

        void showLoading();

        void hideLoading();

    }

    abstract class Presenter extends BasePresenter<MediaContract.View> {

        public Presenter(MediaContract.View view) {
            super();
            // Stores the view in the field inherited from BasePresenter, which subclasses read in
            // their callbacks.
            this.view = view;
        }

        public abstract void queryMedia(String sessionId);

        public abstract void delete(String sessionId, List<MyMessage> messages);

        public abstract void jumpMsg(String msgId);
    }
}
