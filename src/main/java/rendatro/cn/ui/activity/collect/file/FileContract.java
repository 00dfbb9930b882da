/*
 * Pairs the file-history screen with its presenter: the presenter queries grouped file messages or
 * deletes messages, and reports back through the View's loading, result and delete callbacks.
 */
package rendatro.cn.ui.activity.collect.file;

import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContent;

public interface FileContract {
    interface View extends LoadCallBack {

        void showLoading();

        void hideLoading();

        /**
         * 查询到的聊天的filemessage,按日期聚类
         *
         * @param messages key: 日期  value: 该日期对应的聊天消息
         */
        void onQueryFile(Map<String, List<ChannelFileContent>> messages);

        void onDeleteSuccess();
    }


    abstract class Presenter extends BasePresenter<FileContract.View> {
        /**
         * The view is assigned at construction; FilePresenter still checks it for null inside its
         * asynchronous callbacks.
         */
        public Presenter(View view) {
            this.view = view;
        }

        public abstract void queryFile(String channelId);

        public abstract void delete(String sessionId, List<MyMessage> messages);
    }
}
