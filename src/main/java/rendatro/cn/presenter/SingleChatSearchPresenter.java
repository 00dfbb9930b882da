/*
 * Searches one channel's stored messages for a keyword and returns a mixed list for the search
 * screen: a GroupInnerChatHead title item followed by one GroupInnerChatContent per matching
 * message. The query is built inside an Observable through OnSubscribe.get and scheduled by
 * toSimpleSingle. Results reach the activity's onLoad, and errors reach its onLoadFail.
 */
package rendatro.cn.presenter;

import android.text.TextUtils;

import com.belvelor.framework.rx.OnSubscribe;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.search.singlechat.SingleChatActivity;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatContent;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatHead;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.ResUtil;

public class SingleChatSearchPresenter extends BasePresenter<SingleChatActivity> {
    public SingleChatSearchPresenter(SingleChatActivity activity) {
        this.view = activity;
    }

    public void searchKeyWord(String channelId, String keyWord) {

        Observable.create(new OnSubscribe<List<Object>>() {

            @Override
            protected List<Object> get() {
                List<Object> tempAll = new ArrayList<>();
                // A null or empty keyword returns an empty list without querying the repository.
                if (TextUtils.isEmpty(keyWord)) {
                    return tempAll;
                }
                List<MyMessageDB> messageDBS = LocalRepository.getInstance().queryMessageByKey(channelId, keyWord);
                for (MyMessageDB messageDB : messageDBS) {
                    // Each match keeps the keyword next to the converted message.
                    GroupInnerChatContent groupInnerChatContent = new GroupInnerChatContent(keyWord, ObjUtil.convert(messageDB));
                    tempAll.add(groupInnerChatContent);
                }

                // The title is added only when something matched, so no results stay an empty
                // list; e.g. 3 matches give 4 items with the title at index 0.
                if (!tempAll.isEmpty()) {
                    GroupInnerChatHead head = new GroupInnerChatHead(ResUtil.getString(R.string.group_inner_search_chat_head));
                    tempAll.add(0, head);
                }

                return tempAll;
            }
        })
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<Object>() {
            @Override
            protected void onSuccess(Object result) {

                // The subscriber is typed Object, so the result is cast back to the list built in
                // get.
                List<Object> pageTemp = (List<Object>) result;

                if (null != view) {
                    view.onLoad(pageTemp);
                }
            }

            @Override
            protected void onFail(String errCode) {
                // super.onFail is not called here, so only the view receives the error code.
                if (null != view) {
                    view.onLoadFail(errCode);
                }
            }
        });
    }
}
