/*
 * Edits the signed-in user's profile. Each method shows a HUD on the view (cast to BaseActivity)
 * and calls one UserApiFactory endpoint. On success it patches the cached MUserInfo in
 * WeTalkCacheUtil, saves it back, posts a UserInfoEvent on RxBus, and then passes the server's
 * MUserInfo to view.onLoad. The view is held only as a LoadCallBack, so the object given to the
 * constructor must also be a BaseActivity. Failures dismiss the HUD and either reach
 * view.onLoadFail (changeBcID) or are shown as a toast of the code.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class CenterPresenter extends BasePresenter{
    /**
     * Shared by all five methods and reassigned on each call; a callback dismisses whichever HUD
     * the field holds when it runs.
     */
    private KProgressHUD progressHUD;
    public CenterPresenter( LoadCallBack callBack){
        super.view = callBack;
    }

    //修改bcId
    public void changeBcID(String userName) {
        // Throws ClassCastException before any request if the LoadCallBack passed to the
        // constructor is not a BaseActivity.
        progressHUD = ProgressHUD.show(((BaseActivity) view));

        UserApiFactory.getInstance().changeBcID(userName)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserInfo>() {
                    @Override
                    protected void onSuccess(MUserInfo mUserInfo) {
                        progressHUD.dismiss();
                        // The cache gets the submitted userName, not a field of the response. With
                        // nothing cached, no event is posted, but view.onLoad still runs.
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        if (userInfo != null) {
                            userInfo.setUsername(userName);
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                            UserInfoEvent event = new UserInfoEvent(userInfo);
                            RxBus.getInstance().post(event);
                        }

                        if (null != view) {
                            view.onLoad(mUserInfo);
                        }
                    }

                    @Override
                    protected void onFail(String code) {
                        progressHUD.dismiss();
                        // Unlike the other methods here, the code goes to view.onLoadFail instead
                        // of a toast, and base onFail is not called.
                        view.onLoadFail(code);
                    }
                });
    }

    //修改用户名
    public void changeUsername(String firstName, String lastName) {
        // Both names come from the arguments and are written together. The cache update depends
        // only on a cached profile existing; it runs even if mUserInfo is null.
        progressHUD = ProgressHUD.show(((BaseActivity) view));

        UserApiFactory.getInstance().changeUsername(firstName, lastName)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserInfo>() {
                    @Override
                    protected void onSuccess(MUserInfo mUserInfo) {
                        progressHUD.dismiss();
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        if (userInfo != null) {
                            userInfo.setFirstName(firstName);
                            userInfo.setLastName(lastName);
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                            UserInfoEvent event = new UserInfoEvent(userInfo);
                            RxBus.getInstance().post(event);
                        }
                        if (null != view) {
                            view.onLoad(mUserInfo);
                        }
                    }

                    @Override
                    protected void onFail(String code) {
                        progressHUD.dismiss();
                        ToastUtils.show(code);
                    }
                });
    }

    //上传头像
    public void changePhoto(String newPhotoId) {
        // Patches only when both the cached profile and the response are non-null. Besides the
        // cache, the profile is converted and saved with saveMUserInfoDB, which no other method
        // here does.
        progressHUD = ProgressHUD.show(((BaseActivity) view));

        UserApiFactory.getInstance().changePhoto(newPhotoId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserInfo>() {
                    @Override
                    protected void onSuccess(MUserInfo mUserInfo) {
                        progressHUD.dismiss();
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        if (userInfo != null && mUserInfo != null) {
                            userInfo.setPhotoFileId(newPhotoId);
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                            LocalRepository.getInstance().saveMUserInfoDB(ObjUtil.convert(userInfo));
                            UserInfoEvent event = new UserInfoEvent(userInfo);
                            RxBus.getInstance().post(event);
                        }

                        if (null != view) {
                            view.onLoad(mUserInfo);
                        }
                    }

                    @Override
                    protected void onFail(String code) {
                        progressHUD.dismiss();
                        ToastUtils.show(code);
                    }
                });
    }

    //修改性别
    public void changeGender(String gender) {
        progressHUD = ProgressHUD.show(((BaseActivity) view));
        // Unlike the other methods, the cached gender is taken from the response's getGender(),
        // not from the gender argument, so the stored value follows what the server returned.
        UserApiFactory.getInstance().changeGender(gender)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserInfo>() {
                    @Override
                    protected void onSuccess(MUserInfo mUserInfo) {
                        progressHUD.dismiss();
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        if (userInfo != null && mUserInfo != null) {
                            userInfo.setGender(mUserInfo.getGender());
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                            UserInfoEvent event = new UserInfoEvent(userInfo);
                            RxBus.getInstance().post(event);
                        }
                        if (null != view) {
                            view.onLoad(mUserInfo);
                        }
                    }

                    @Override
                    protected void onFail(String code) {
                        progressHUD.dismiss();
                        ToastUtils.show(code);
                    }
                });
    }

    //修改nickName(备注)
    public void changeNickName(String nickName) {
        progressHUD = ProgressHUD.show(((BaseActivity) view));
        // Composed with RxSchedulers.io_main(); every other request in this file uses
        // RxSchedulerUtils.toSimpleSingle.
        UserApiFactory.getInstance().editNickName(nickName)
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<MUserInfo>() {
                    @Override
                    protected void onSuccess(MUserInfo mUserInfo) {
                        progressHUD.dismiss();
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        // Same cache update and event as changeGender, storing the nickname that
                        // was sent.
                        if (userInfo != null && mUserInfo != null) {
                            userInfo.setNickname(nickName);
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                            UserInfoEvent event = new UserInfoEvent(userInfo);
                            RxBus.getInstance().post(event);
                        }
                        if (null != view) {
                            view.onLoad(mUserInfo);
                        }
                    }

                    @Override
                    protected void onFail(String code) {
                        progressHUD.dismiss();
                        ToastUtils.show(code);
                    }
                });
    }

}
