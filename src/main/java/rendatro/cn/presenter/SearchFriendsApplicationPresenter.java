/*
 * Serves SearchFriendsApplicationActivity with four operations: local contact search, remote user
 * search, recent-chat search and deletion of temporary chats. searchContacts and
 * addSearchContactsBean match remark, nickname, username and phone in the same way as
 * SearchContactsPresenter, but read string resources straight from the activity. searchTempList
 * loads matching recent conversations inside a Single, drops the support account, and reports
 * through searchTempListSuccess or searchTempListFail. deleteTempList removes the chosen
 * conversations from the database and posts an unread-count event. It then asks the server to
 * delete them and reports the server's outcome to the view.
 */
package rendatro.cn.presenter;

import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.SearchContactsBean;
import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.contact.NewContactBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.SearchFriendsApplicationActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

public class SearchFriendsApplicationPresenter extends BasePresenter<SearchFriendsApplicationActivity> {
    /**
     * Holds the HUD of the most recent searchUser call; both callbacks dismiss whichever HUD is
     * stored when they run.
     */
    private KProgressHUD progressHUD;
    public SearchFriendsApplicationPresenter(SearchFriendsApplicationActivity view) {
        this.view = view;
    }

    public void searchContacts(String keyWord) {
        // With no view the method returns without reading anything; a null or blank keyword gives
        // the view an empty list instead of searching.
        if (view == null) return;
        //执行读取数据
        List<SearchContactsBean> list = new ArrayList<>();
        if (keyWord == null || StringUtils.isBlank(keyWord)) {
            view.onLoad(list);
            return;
        }
        List<ContactDBBean> userList = LocalRepository.getInstance().getContactList();
        for (ContactDBBean contentDBBean : userList) {
            if(LocalRepository.getInstance().getOneBlackList(contentDBBean.getTargetUserId())!=null){
                continue;
            }
            String targetUserId=contentDBBean.getTargetUserId();
            // The remark is tested first, so whenever a contact has a remark it shows as the main
            // name, whichever field matched.
            String remark=contentDBBean.getTargetUserName()==null?"":contentDBBean.getTargetUserName();
            // fields read before a parse failure are kept, the rest stay empty
            String avt="",nick="",phone="",id="";
            try{
                if(!TextUtils.isEmpty(contentDBBean.getTargetUser())){
                    // The JSON is parsed into a raw HashMap and the four keys are cast to String;
                    // if an exception interrupts this, the contact is still matched on the fields
                    // read so far.
                    HashMap userObj = JSONUtil.toBean(contentDBBean.getTargetUser(), HashMap.class);
                    if(userObj!=null){
                        avt=userObj.get("photoFileId")==null?"":(String) userObj.get("photoFileId");
                        nick=userObj.get("nickname")==null?"":(String) userObj.get("nickname");
                        id=userObj.get("username")==null?"":(String) userObj.get("username");
                        phone=userObj.get("phone")==null?"":(String) userObj.get("phone");
                    }else{
                        id=nick=phone=avt="";
                    }
                }else{
                    id=nick=phone=avt="";
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Only the first field that contains the keyword is used, and contains is
            // case-sensitive. For example, keyword "138" with no remark, a nickname "Lee" and
            // phone "13800000000" gives main name "Lee" and minor info made of the phone label
            // followed by the number.
            if(remark.contains(keyWord)){
                addSearchContactsBean(list,keyWord,avt,remark,"",targetUserId);
            }else if(nick.contains(keyWord)){
                if(!TextUtils.isEmpty(remark)){
                    addSearchContactsBean(list,keyWord,avt,remark,view.getString(R.string.display_name)+nick,targetUserId);
                }else{
                    addSearchContactsBean(list,keyWord,avt,nick,"",targetUserId);
                }

            }else if(id.contains(keyWord)){
                if(!TextUtils.isEmpty(remark)){
                    addSearchContactsBean(list,keyWord,avt,remark,"ID:"+id,targetUserId);
                }else{
                    addSearchContactsBean(list,keyWord,avt,nick,"ID:"+id,targetUserId);
                }
            }else if(phone.contains(keyWord)){
                if(!TextUtils.isEmpty(remark)){
                    addSearchContactsBean(list,keyWord,avt,remark,view.getString(R.string.phone_plus)+phone,targetUserId);
                }else{
                    addSearchContactsBean(list,keyWord,avt,nick,view.getString(R.string.phone_plus)+phone,targetUserId);
                }
            }
        }
        view.onLoad(list);
    }

    /**
     * Fills a new SearchContactsBean from the arguments and appends it; a null list is ignored.
     */
    private void addSearchContactsBean(List<SearchContactsBean> list,String keyWord,String avatarUrl,String mainName,String minorInfo,String id){
        if(list==null)return;
        SearchContactsBean searchContactsBean= new SearchContactsBean();
        searchContactsBean.id=id;
        searchContactsBean.keyWord=keyWord;
        searchContactsBean.avatarUrl=avatarUrl;
        searchContactsBean.mainName=mainName;
        searchContactsBean.minorInfo=minorInfo;
        list.add(searchContactsBean);
    }

    /**
     * byPhone chooses which of the two codes is passed to searchUser. The HUD is dismissed in both
     * callbacks, and a failure is shown as a toast.
     */
    public void searchUser(String keyWord,boolean byPhone) {
        progressHUD = ProgressHUD.show((BaseActivity)view);

        UserApiFactory.getInstance()
                .searchUser(keyWord,byPhone?34:37)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<NewContactBean>() {
                    @Override
                    protected void onSuccess(NewContactBean data) {
                        progressHUD.dismiss();
                        LoadCallBack loadCallBack=view;
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    public void searchTempList(String keyWord) {
        // A blank keyword clears the results by sending an empty list together with the keyword,
        // without touching the database.
        if(StringUtils.isBlank(keyWord)){
            if (view != null) {
                view.searchTempListSuccess(new ArrayList<>(), keyWord);
            }
           return;
        }
        Map<String, Object> map = ParamsUtil.getDefaltParams();
        map.put("search", keyWord);
        Single<List<BCConversation>> single = Single.create(e -> {
            // The keyword matching itself is done by getRecentChatListByKey; this loop only
            // converts the rows and filters them.
            List<BCConversationDB> userList = LocalRepository.getInstance().getRecentChatListByKey(keyWord);
            List<BCConversation> userInfos = new ArrayList<>();
            for (BCConversationDB user : userList) {
                BCConversation bcConversation = ObjUtil.convert(user);
                MUserInfo publicUser = bcConversation.getPublicUser();
                // A conversation is dropped only when all three conditions hold: its public user's
                // username is "talk.support", the user's ID is not blank, and that ID contains
                // "admin-". Other conversations with that username are kept.
                if (publicUser != null && "talk.support".equals(publicUser.getUsername())
                        && StringUtils.isNotBlank(publicUser.getId()) && publicUser.getId().contains("admin-")) {
                    continue;
                }
                userInfos.add(bcConversation);
            }
            e.onSuccess(userInfos);
        });

        // A null list and an error both end in searchTempListFail; on success the keyword is
        // passed back together with the list.
        addDisposable(single.compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(data -> {
                    if (data != null) {
                        if (view != null) {
                            view.searchTempListSuccess(data, keyWord);
                        }
                    } else {
                        if (view != null) {
                            view.searchTempListFail();
                        }
                    }
                }, e -> {
                    if (view != null) {
                        view.searchTempListFail();
                    }
                }));
    }

    /**
     * 删除临时会话
     *
     * @param selectStrings
     * @param resultList    需要删除的数据
     */
    public void deleteTempList(List<String> selectStrings, List<SelectedWrapper<BCConversation>> resultList) {

        // Each selected conversation is converted back to its database form for deleteChat.
        List<BCConversationDB> dbs = new ArrayList<>();
        for (SelectedWrapper<BCConversation> wrapper : resultList) {
            dbs.add(ObjUtil.convert(wrapper.getItem(), false));
        }

        // The local deletion and the unread event happen before the server call and are not undone
        // if that call fails, so deleteTempListFail can be reported after the chats are already
        // gone locally.
        LocalRepository.getInstance().deleteChat(dbs);

        RxBus.getInstance().post(new AllUnReadNumChangedEvent());

        // selectStrings is sent to the server as given and is not compared with resultList; on
        // success the same resultList is handed back to the view.
        SessionApiFactory.getInstance().deleteTempList(selectStrings)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        if (view != null) {
                            view.deleteTempListSuccess(resultList);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        if (view != null) {
                            view.deleteTempListFail();
                        }
                    }
                });

    }
}
