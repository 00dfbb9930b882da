/*
 * Manages the blocked-contact list for BlacklistActivity. It builds the list from locally stored
 * blacklist rows and removes a contact through ContactApiFactory. Each result reaches the view
 * only while it is still attached.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.dbmodel.blacklist.BlackListEntityDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.BlacklistActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

public class BlackListPresenter extends BasePresenter<BlacklistActivity> {

    public BlackListPresenter(BlacklistActivity view) {
        super.view = view;
    }

    /**
     * Returns without any feedback when target or its user id is null. The HUD is a local variable
     * dismissed in both callbacks. On success the view gets the same target through
     * deleteBlackListSuccess; on failure it gets deleteBlackListFail, and the code is not passed
     * on.
     */
    public void BlackContactRemove(BlackListUserBean target) {
        if (null == target) {
            return;
        }
        if (null == target.getUser().getId()) {
            return;
        }
        KProgressHUD progressHUD = ProgressHUD.show(view);
        progressHUD.show();
        ContactApiFactory.getInstance().deleteBlacklist(target.getUser().getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.deleteBlackListSuccess(target);
                        }
                    }

                    @Override
                    protected void onFail(String code) {
                        super.onFail(code);
                        progressHUD.dismiss();
                        if (view != null) {
                            view.deleteBlackListFail();
                        }
                    }
                });
    }

    /**
     * Reads only the local repository and makes no network call. Each BlackListEntityDB row is
     * converted with ObjUtil.convert in stored order. A null row list becomes an empty list, so
     * onLoad receives a list that may be empty.
     */
    public void getBlackContactsFromNet() {
        addDisposable(Single.create((SingleOnSubscribe<List<BlackListUserBean>>)
                emitter -> {
                    List<BlackListEntityDB> dbList = LocalRepository.getInstance().getBlackList();
                    List<BlackListUserBean> beanList = new ArrayList<>();
                    if (dbList != null) {
                        for (BlackListEntityDB blackListEntityDB : dbList) {
                            beanList.add(ObjUtil.convert(blackListEntityDB));
                        }
                    }
                    emitter.onSuccess(beanList);
                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(beanList -> {
                    if (null != beanList) {
                        if (null != view) {
                            view.onLoad(beanList);
                        }
                    }
                }));
    }
}
