/*
 * Drives the friend information screen. It loads a user's latest profile together with friend
 * status, resolves a user from a QR id, adds friends, and adds or removes blacklist entries. It
 * also changes per-channel options: self-destruct, need-click and destruct time. Fresh profiles
 * are saved locally and broadcast on RxBus as a FriendInfoEvent, and a successful add posts a
 * ContactEvent. A QR lookup feeds into checkUserChange unless the scanned user is the cached
 * current user. None of these subscriptions are registered with addDisposable.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.SessionRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.FriendInformationActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class FriendInformationPresenter extends BasePresenter<FriendInformationActivity> {

    public FriendInformationPresenter(FriendInformationActivity view) {
        this.view = view;
    }


    /**
     * zip waits for both the profile request and the friend-status request, then merges them into
     * one MUserInfo. A non-null user means the call came from a QR scan, and the result is then
     * routed to the scan callback.
     */
    public void checkUserChange(String id, ScanUserInfo user) {
        Observable.zip(UserApiFactory.getInstance().checkUserChange(id),
                ContactApiFactory.getInstance().isFriend(id), new BiFunction<MUserInfo, MUserInfo, MUserInfo>() {
                    @Override
                    public MUserInfo apply(MUserInfo userInfo, MUserInfo userInfo2) throws Exception {
                        // Copies the friend flag from the second response onto the profile. If
                        // either response is null, the first one is returned unchanged.
                        if (userInfo != null && userInfo2 != null) {
                            userInfo.setFriend(userInfo2.isFriend());
                        }
                        return userInfo;
                    }
                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserInfo>() {
                    @Override
                    protected void onSuccess(MUserInfo userInfo) {
                        // Saving and broadcasting happen before the view check, so they still take
                        // place after the screen is gone.
                        LocalRepository.getInstance().saveMUserInfoDB(ObjUtil.convert(userInfo));
                        RxBus.getInstance().post(new FriendInfoEvent(userInfo));
                        if (view != null) {
                            // On the scan path, the scanned info's user is replaced with the fresh
                            // profile before display. A direct lookup calls onRequestLoad with
                            // false, while the QR path passes true for the current user's own
                            // profile.
                            if (user != null) {
                                user.setUser(userInfo);
                                view.onScanCodeRequestLoad(user);
                            } else {
                                view.onRequestLoad(false, userInfo);
                            }
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // On failure only the scan path gets a fallback, which shows the
                        // originally scanned info. Direct lookups get no callback.
                        if (view != null && user != null) {
                            view.onScanCodeRequestLoad(user);
                        }
                    }
                });
    }

    /**
     * The call needs the user's chat contact data and its channel data to be present, yet only the
     * user id is sent. A failed add is toasted; a failed delete only informs the view.
     */
    public void setBlackList(boolean isAddBlackList, MUserInfo userInfo) {
        if (userInfo == null || userInfo.getChatContactDto() == null
                || userInfo.getChatContactDto().getChatChannelDto() == null) {
            return;
        }
        KProgressHUD show = ProgressHUD.show(view);
        show.show();
        if (isAddBlackList) {
            ContactApiFactory.getInstance().addBlacklist(userInfo.getId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<Map>() {
                        @Override
                        protected void onSuccess(Map t) {
                            show.dismiss();
                            if (view != null) {
                                view.addToBlackListSuccess();
                            }
                        }

                        @Override
                        protected void onFail(String message) {
                            super.onFail(message);
                            ToastUtils.show(message);
                            show.dismiss();
                            if (view != null) {
                                view.addToBlackListFail();
                            }
                        }
                    });
        } else {
            ContactApiFactory.getInstance().deleteBlacklist(userInfo.getId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<Map>() {
                        @Override
                        protected void onSuccess(Map t) {
                            show.dismiss();
                            if (view != null) {
                                view.deleteBlackListSuccess();
                            }
                        }

                        @Override
                        protected void onFail(String message) {
                            super.onFail(message);
                            show.dismiss();
                            if (view != null) {
                                view.deleteBlackListFail();
                            }
                        }
                    });
        }
    }

    /**
     * Resolves a scanned QR id to a user. A failed lookup is ignored by the empty onFail, and a
     * null result does nothing.
     */
    public void getUserInfoFormQrId(String id) {
        UserApiFactory.getInstance().getUserInfoFormQrId(id)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ScanUserInfo>() {
                    @Override
                    protected void onSuccess(ScanUserInfo user) {
                        if (user != null) {
                            // If the scanned id matches the cached current user, the cached
                            // profile is shown with true. Any other user triggers checkUserChange
                            // with the scanned info, which is a second round of requests.
                            if (WeTalkCacheUtil.readUserInfo() != null && WeTalkCacheUtil.readUserInfo().getId().equals(user.getUser().getId())) {
                                if (view != null) {
                                    view.onRequestLoad(true, WeTalkCacheUtil.readUserInfo());
                                }
                            } else {
                                checkUserChange(user.getUser().getId(), user);
                            }
                        }
                    }

                    @Override
                    protected void onFail(String message) {

                    }
                });
    }

    /**
     * The "GROUP" literal and the trailing null are always sent as they stand. requestType is
     * passed through to the server and handed back to the view unchanged.
     */
    public void addFriend(MUserInfo user, int requestType) {
        if (user == null) {
            return;
        }
        KProgressHUD show = ProgressHUD.show(view);
        show.show();
        ContactApiFactory.getInstance().addFriend("GROUP", user.getId(), requestType, null)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ContentBean>() {
                    @Override
                    protected void onSuccess(ContentBean map) {
                        show.dismiss();
                        if (view != null) {
                            view.addFriendSuccess(map, requestType);
                        }
                        // The contact-change event is posted after the view callback and even when
                        // the view is gone, so other screens can refresh.
                        RxBus.getInstance().post(new ContactEvent());
                    }

                    @Override
                    protected void onFail(String message) {
                        // On failure the HUD is dismissed only; there is no toast and no view
                        // callback.
                        show.dismiss();
                    }
                });

    }

    /**
     * Switches self-destruct for a channel through SessionRepository. A non-null returned
     * ChannelBean goes to onChannelChanged, and a failure dismisses the HUD and toasts the
     * message.
     */
    public void destructSwitch(String channelId, boolean isDestruct) {
        KProgressHUD show = ProgressHUD.show(view);
        SessionRepository.getInstance().updateDestruct(channelId, isDestruct)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean channelBean) {
                        show.dismiss();
                        if (view != null && channelBean != null) {
                            view.onChannelChanged(channelBean);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        show.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Same flow as destructSwitch, but it calls SessionApiFactory directly for the need-click
     * option.
     */
    public void needClickSwitch(String channelId, boolean needClick) {
        KProgressHUD show = ProgressHUD.show(view);
        SessionApiFactory.getInstance().needClickSwitch(channelId, needClick)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean channelBean) {
                        show.dismiss();
                        if (view != null && channelBean != null) {
                            view.onChannelChanged(channelBean);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        show.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * value is sent unchanged as the channel's new destruct time. The updated channel comes back
     * through onChannelChanged.
     */
    public void editDestructTime(String channelId, int value) {
        KProgressHUD show = ProgressHUD.show(view);
        SessionApiFactory.getInstance().editDestructTime(channelId, value)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean channelBean) {
                        show.dismiss();
                        if (view != null && channelBean != null) {
                            view.onChannelChanged(channelBean);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        show.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }

}
