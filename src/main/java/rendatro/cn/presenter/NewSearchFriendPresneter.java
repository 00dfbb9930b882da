/*
 * Looks up a user by a search string through the user API and turns the multi-part search response
 * into a list of MUserInfo for the search activity. searchUser shows a HUD and runs the request
 * through the shared scheduler transform. On success it passes the list built by processResult to
 * view.onLoad, and on failure it passes an empty list instead. processResult picks which of the
 * bcId, phone and email matches to show and marks how each one was found. It then sets each
 * entry's friend flag from the user record stored locally.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.NewContactBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.NewSearchFriendActivity;
import rendatro.cn.widget.ProgressHUD;

public class NewSearchFriendPresneter extends BasePresenter<NewSearchFriendActivity> {
    private KProgressHUD progressHUD;//加载框

    public NewSearchFriendPresneter(NewSearchFriendActivity newSearchFriendActivity) {
        this.view = newSearchFriendActivity;
    }

    public void searchUser(String userName) {
        // The HUD is captured in a final local, so each callback dismisses the HUD shown for its
        // own search even after a later search overwrites the field.
        final KProgressHUD hud = ProgressHUD.show((BaseActivity) view);
        progressHUD = hud;
        UserApiFactory.getInstance()
                .searchUser(userName, null)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<NewContactBean>() {
                    @Override
                    protected void onSuccess(NewContactBean newContactBean) {
                        hud.dismiss();
                        if (view != null) {
                            view.onLoad(processResult(newContactBean));
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        hud.dismiss();
                        // A failed search gives the same empty result as a search with no match,
                        // so the activity never receives the error text.
                        view.onLoad(Collections.emptyList());
                    }
                });
    }

    /**
     * Branches are tested in order and the first match wins. No user match gives an empty list. A
     * phone-only hit gives one entry with phone=true, and a bcId-only hit gives one entry with
     * phone=false. Any email hit wins over bcId and phone and is flagged findByEmail. If bcId and
     * phone both hit without email, the same id gives one bcId entry with phone=true, and
     * different ids give the bcId entry (phone=false) followed by the phone entry (phone=true).
     */
    private List<MUserInfo> processResult(NewContactBean newContactBean) {
        List<MUserInfo> mUserInfoList = new ArrayList<>();
        if (newContactBean.getBcIdUser() == null && newContactBean.getPhoneUser() == null && newContactBean.getPhoneContactDto() == null && newContactBean.getEmailUser() == null) {
            mUserInfoList.clear();
        }
        else if (newContactBean.getBcIdUser() == null && newContactBean.getPhoneUser() == null && newContactBean.getEmailUser() == null && newContactBean.getPhoneContactDto() != null) {
            mUserInfoList.clear();
        }
        else if (newContactBean.getBcIdUser() == null && newContactBean.getEmailUser() == null && newContactBean.getPhoneUser() != null) {
            newContactBean.getPhoneUser().setPhone(true);
            mUserInfoList.add(newContactBean.getPhoneUser());
        }
        else if (newContactBean.getBcIdUser() != null && newContactBean.getEmailUser() == null && newContactBean.getPhoneUser() == null) {
            newContactBean.getBcIdUser().setPhone(false);
            mUserInfoList.add(newContactBean.getBcIdUser());
        }
        else if (newContactBean.getEmailUser() != null) {
            newContactBean.getEmailUser().setPhone(false);
            newContactBean.getEmailUser().setFindByEmail(true);
            mUserInfoList.add(newContactBean.getEmailUser());
        }
        else if (newContactBean.getBcIdUser() != null && newContactBean.getPhoneUser() != null) {
            // Objects.equals also counts two null ids as equal. For example, ids "a" and "a" give
            // one entry, and ids "a" and "b" give two.
            if (Objects.equals(newContactBean.getBcIdUser().getId(), newContactBean.getPhoneUser().getId())){
                newContactBean.getBcIdUser().setPhone(true);
                mUserInfoList.add(newContactBean.getBcIdUser());
            }else {
                newContactBean.getPhoneUser().setPhone(true);
                newContactBean.getBcIdUser().setPhone(false);
                mUserInfoList.add(newContactBean.getBcIdUser());
                mUserInfoList.add(newContactBean.getPhoneUser());
            }
        }else {
            mUserInfoList.clear();
        }
        // Friend status comes from the local database, keyed by user id. An entry with no local
        // record keeps whatever friend flag the response carried.
        for (MUserInfo mUserInfo : mUserInfoList) {
            String key = mUserInfo.getId();
            MUserInfoDB userInfo = LocalRepository.getInstance().getMUserInfoDB(key);
            if (userInfo != null) {
                // Only an isFriend value of exactly 1 counts as a friend. Any other value, such as
                // 0, sets the flag to false.
                mUserInfo.setFriend(userInfo.getIsFriend() == 1);
            }
        }
        return mUserInfoList;
    }
}
