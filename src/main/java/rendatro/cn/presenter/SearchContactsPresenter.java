/*
 * Searches contacts for a LoadCallBack view in two ways: locally against the stored contact list,
 * and remotely through the user search API. searchContacts runs on the calling thread and skips
 * blacklisted contacts. It parses each contact's stored user JSON and tests the keyword against
 * remark name, nickname, username and phone in that order, adding at most one SearchContactsBean
 * per contact. searchUser shows a progress HUD, calls the API and passes the MUserInfo list built
 * by processResult to view.onLoad. The view is cast to BaseActivity for the HUD and for string
 * resources, so it has to be one.
 */
package rendatro.cn.presenter;

import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.SearchContactsBean;
import rendatro.cn.model.bean.contact.NewContactBean;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.widget.ProgressHUD;

/**
 * 搜索联系人
 * 通过备注名，昵称，手机号搜索
 * 【备注名，昵称，手机号】
 * 如果备注不为空，且备注与关键字匹配，则显示置顶显示备注即可
 */
public class SearchContactsPresenter extends BasePresenter {
    /**
     * Holds the HUD of the latest searchUser call; each call replaces it, and the callbacks
     * dismiss whichever HUD is stored when they run.
     */
    private KProgressHUD progressHUD;
    public SearchContactsPresenter(LoadCallBack view) {
        this.view = view;
    }

    /**
     * 搜索联系人
     *
     * @param keyWord
     */
    public void searchContacts(String keyWord) {
        // With no view nothing is read or delivered; a null or blank keyword delivers an empty
        // list without searching.
        if (view == null) return;
        //执行读取数据
        List<SearchContactsBean> list = new ArrayList<>();
        if (keyWord == null || StringUtils.isBlank(keyWord)) {
            view.onLoad(list);
            return;
        }
        // The database read happens synchronously on whatever thread calls this method.
        List<ContactDBBean> userList = LocalRepository.getInstance().getContactList();
        for (ContactDBBean contentDBBean : userList) {
            if(LocalRepository.getInstance().getOneBlackList(contentDBBean.getTargetUserId())!=null){
                continue;
            }
            String targetUserId=contentDBBean.getTargetUserId();
            // The remark defaults to empty so that the contains checks below need no null
            // handling; an empty remark never contains a non-blank keyword.
            String remark=contentDBBean.getTargetUserName()==null?"":contentDBBean.getTargetUserName();
            // fields read before a parse failure are kept, the rest stay empty
            String avt="",nick="",phone="",id="";
            try{
                if(!TextUtils.isEmpty(contentDBBean.getTargetUser())){
                    // Each value read from the map is cast to String, so a value of another type
                    // throws and is caught below.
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

            // The checks are case-sensitive and only the first matching field decides the row. For
            // example, with remark "Ann", nickname "Annie" and keyword "Ann", the main name is
            // "Ann" and the minor info is empty. With remark "Bob" instead, the nickname matches,
            // giving main name "Bob" and minor info made of the display-name label followed by
            // "Annie".
            if(remark.contains(keyWord)){
                addSearchContactsBean(list,keyWord,avt,remark,"",targetUserId);
            }else if(nick.contains(keyWord)){
                if(!TextUtils.isEmpty(remark)){
                    addSearchContactsBean(list,keyWord,avt,remark,((BaseActivity)view).mContext.getString(R.string.display_name)+nick,targetUserId);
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
                    addSearchContactsBean(list,keyWord,avt,remark,((BaseActivity)view).mContext.getString(R.string.phone_plus)+phone,targetUserId);
                }else{
                    addSearchContactsBean(list,keyWord,avt,nick,((BaseActivity)view).mContext.getString(R.string.phone_plus)+phone,targetUserId);
                }
            }
        }
        view.onLoad(list);
    }

    /**
     * Copies the arguments into a new SearchContactsBean and appends it; a null list is silently
     * ignored.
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
     * Sends the keyword with null as the second argument; on failure the error message is shown as
     * a toast and the view receives nothing.
     */
    public void searchUser(String keyWord) {
        progressHUD = ProgressHUD.show((BaseActivity)view);

        UserApiFactory.getInstance()
                .searchUser(keyWord,null)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<NewContactBean>() {
                    @Override
                    protected void onSuccess(NewContactBean data) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoad(processResult(data));
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * Chooses the users to show from getBcIdUser and getPhoneUser; getPhoneContactDto never adds
     * an entry. With neither user present the list is empty, and with only one, that user is
     * returned. With both and the same ID, only the getBcIdUser entry is kept, marked with
     * setPhone(true). With different IDs both are returned, the getBcIdUser entry first with
     * setPhone(false) and the phone user second with setPhone(true).
     */
    private List<MUserInfo> processResult(NewContactBean newContactBean){
        List<MUserInfo> useList=new ArrayList<>();
        if(newContactBean.getBcIdUser()==null&&newContactBean.getPhoneUser()==null&&newContactBean.getPhoneContactDto()==null){
            useList.clear();
        }else if(newContactBean.getBcIdUser()==null&&newContactBean.getPhoneUser()==null&&newContactBean.getPhoneContactDto()!=null){
            useList.clear();
        }else if(newContactBean.getBcIdUser()==null&&newContactBean.getPhoneUser()!=null){
            newContactBean.getPhoneUser().setPhone(true);
            useList.add(newContactBean.getPhoneUser());
        }else if(newContactBean.getBcIdUser()!=null&&newContactBean.getPhoneUser()==null){
            newContactBean.getBcIdUser().setPhone(false);
            useList.add(newContactBean.getBcIdUser());
        }else if(newContactBean.getBcIdUser()!=null&&newContactBean.getPhoneUser()!=null){
            if(TextUtils.equals(newContactBean.getBcIdUser().getId(),newContactBean.getPhoneUser().getId())){
                newContactBean.getBcIdUser().setPhone(true);
                useList.add(newContactBean.getBcIdUser());
            }else{
                newContactBean.getPhoneUser().setPhone(true);
                newContactBean.getBcIdUser().setPhone(false);
                useList.add(newContactBean.getBcIdUser());
                useList.add(newContactBean.getPhoneUser());
            }
        }else{
            useList.clear();
        }

        // Friend state comes from the locally cached user record: isFriend equal to 1 sets the
        // flag and any other value clears it. Users with no cached record keep the value that came
        // in the response.
        for (MUserInfo bean : useList) {
            String userId = bean.getId();
            MUserInfoDB mUserInfoDB = LocalRepository.getInstance().getMUserInfoDB(userId);
            if (mUserInfoDB != null) {
                bean.setFriend(mUserInfoDB.getIsFriend() == 1);
            }
        }

        return useList;
    }
}
