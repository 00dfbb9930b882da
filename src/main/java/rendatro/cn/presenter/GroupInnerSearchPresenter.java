/*
 * Searches one session's stored messages for a keyword and gives the activity a mixed list: a
 * header item followed by one content item per match. The repository query returns candidates, and
 * each is converted to MyMessage and kept only if its display text contains the keyword ignoring
 * case. An empty keyword, or no match, produces an empty list with no header.
 */
package rendatro.cn.presenter;

import android.text.TextUtils;

import com.belvelor.framework.rx.OnSubscribe;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.search.groupinner.GroupInnerSearchActivity;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatContent;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatHead;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.ResUtil;

public class GroupInnerSearchPresenter extends BasePresenter<GroupInnerSearchActivity> {
    public GroupInnerSearchPresenter(GroupInnerSearchActivity view) {
        this.view = view;
    }

    public void searchKeyWord(String sessionId,String keyWord){
        // The search runs inside get(); its result is emitted through the Observable and delivered
        // on the schedulers set by toSimpleSingle.
        Observable.create(new OnSubscribe<List<Object>>() {
            @Override
            protected List<Object> get() {
                List<Object> list=new ArrayList<>();
                // Returns before touching the repository, so the view receives an empty list for a
                // blank keyword.
                if(TextUtils.isEmpty(keyWord)){
                    return list;
                }
                List<MyMessageDB> listDB= LocalRepository.getInstance().queryMessageByKey(sessionId,keyWord);
                for (MyMessageDB myMessageDB : listDB) {
                    MyMessage myMessage= ObjUtil.convert(myMessageDB);
                    // Matching is case-insensitive on the display text: keyword "Hi" matches "oh
                    // hi there" because both sides are lowercased.
                    if(myMessage.getDisplayText().toLowerCase().contains(keyWord.toLowerCase())){
                        GroupInnerChatContent content=new GroupInnerChatContent(keyWord,myMessage);
                        list.add(content);
                    }
                }
                if(!list.isEmpty()) {
                    GroupInnerChatHead head=new GroupInnerChatHead(ResUtil.getString(R.string.group_inner_search_chat_head));
                    // The header goes in only when something matched, at index 0; two matches give
                    // a list of three items with the header first.
                    list.add(0,head);
                }
                return list;
            }
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Object>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    protected void onSuccess(Object objects) {
                        // The subscriber is typed Object, so the list built in get() is cast back
                        // here.
                        List<Object> list= (List<Object>) objects;
                        if(view==null) return;
                        view.onLoad(list);
                    }

                    @Override
                    protected void onFail(String msg) {
                        if(view==null) return;
                        view.onLoadFail(msg);
                    }
                });
    }
}
