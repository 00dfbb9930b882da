/*
 * Pairs a presenter that loads and deletes saved voice messages with a view that shows a loading
 * state, receives grouped results and learns of successful deletions.
 */
package rendatro.cn.ui.activity.collect.voice;

import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.presenter.callback.LoadCallBack;

public interface VoiceContract {
    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            this.view = view;
        }

        public abstract void queryVoice(String fileType);

        /**
         * Removes the given messages of one session; the view hears back through onDeleteSuccess.
         */
        public abstract void delete(String sessionId, List<MyMessage> myMessages);

    }

    interface View extends LoadCallBack {

        void showLoading();

        void hideLoading();

        void onQueryVoice(Map<String, List<VoiceViewModel>> chatHistoryLinkedHashMap);

        void onDeleteSuccess();
    }
}
