/*
 * Turns a scanned QR id into either a user profile or a group action for the scan screen.
 * getUserInfoFormQrId is the entry point: it shows the progress HUD, fetches the scan record, then
 * passes personal codes to checkUserChange and group codes to groupProcessLogic. groupProcessLogic
 * opens the existing chat, fetches the conversation first, or opens the group invite screen. The
 * progressHUD field is shared across these steps and is assigned only in getUserInfoFormQrId.
 * checkPromoter is a separate call that reports promoter status back to the view.
 */
package rendatro.cn.presenter;

import android.content.Intent;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.PromoterBean;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.GroupInviteQRActivity;
import rendatro.cn.ui.activity.QRCodeScanActivity;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class QRCodePresenter extends BasePresenter<QRCodeScanActivity> {

    /**
     * Assigned only by getUserInfoFormQrId; the dismiss calls in checkUserChange and
     * groupProcessLogic expect it to have been set there first.
     */
    private KProgressHUD progressHUD;

    public QRCodePresenter(QRCodeScanActivity view) {
        this.view = view;
    }

    public void checkUserChange(String userId, ScanUserInfo scanArr) {
        // For the user's own code, the cached profile goes straight to the view with no network
        // call and no change to the HUD.
        if (userId.equals(WeTalkCacheUtil.readPersonID())) {
            // 说明是扫的自己的二维码
            if (view != null) {
                MUserInfo userLocal = WeTalkCacheUtil.readUserInfo();
                view.onLoad(userLocal);
            }
            return;
        }
        // zip waits for both requests and emits one combined value: the profile from
        // checkUserChange with its friend flag copied from the isFriend reply. If either request
        // fails, the whole call goes to onFail.
        Observable.zip(
                UserApiFactory.getInstance().checkUserChange(userId), ContactApiFactory.getInstance().isFriend(userId)
                , new BiFunction<MUserInfo, MUserInfo, MUserInfo>() {
                    @Override
                    public MUserInfo apply(MUserInfo muserInfo, MUserInfo muserInfo2) throws Exception {
                        // The friend flag is merged only when both replies are present; otherwise
                        // the first reply is passed on unchanged.
                        if (muserInfo != null && muserInfo2 != null) {
                            muserInfo.setFriend(muserInfo2.isFriend());
                        }
                        return muserInfo;
                    }
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<MUserInfo>() {
            @Override
            protected void onSuccess(MUserInfo data) {
                progressHUD.dismiss();
                if (view != null) {
                    view.onLoad(data);
                }

            }

            @Override
            protected void onFail(String errorMsg) {
                progressHUD.dismiss();
                ToastUtils.show(errorMsg);
                LoadCallBack loadCallBack = view;
                if (loadCallBack != null) {
                    loadCallBack.onLoadFail(errorMsg);
                }
            }
        });

    }

    /**
     * isGroup chooses the branch once data arrives. In the group branch the HUD stays up because
     * groupProcessLogic dismisses it on each of its paths. In the personal branch it is dismissed
     * here, and checkUserChange runs on the user's id only if the record carries a user.
     */
    public void getUserInfoFormQrId(final String id, final boolean isGroup) {
        progressHUD = ProgressHUD.show(view);
        UserApiFactory.getInstance().getUserInfoFormQrId(id).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ScanUserInfo>() {
            @Override
            protected void onSuccess(ScanUserInfo data) {
                if (data != null) {
                    if (isGroup) {
                        groupProcessLogic(data);
                    } else {
                        progressHUD.dismiss();
                        if (data.getUser() != null) {
                            checkUserChange(data.getUser().getId(), data);
                        }
                    }
                } else {
                    // A null payload counts as a failed scan and is shown with the get_qr_fail
                    // string.
                    progressHUD.dismiss();
                    ToastUtils.show(view.getString(R.string.get_qr_fail));
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                progressHUD.dismiss();
                ToastUtils.show(errorMsg);
                if (view != null) {
                    view.onLoadFail(errorMsg);
                }
            }
        });
    }

    // 对群的二维码处理逻辑
    private void groupProcessLogic(ScanUserInfo scanUserInfo) {
        // The group id comes from the scan record's channel.
        String groupId = scanUserInfo.getChannel().getId();
        // 当前用户是否已在该群中
        if (GroupInfoUtil.IsInGroup(groupId, WeTalkCacheUtil.readPersonID())) {
            // A locally stored conversation lets the chat open at once, with no request.
            BCConversationDB db = LocalRepository.getInstance().getConversationByID(groupId);
            if (db != null) {
                progressHUD.dismiss();
                skipConversationPage(ObjUtil.convert(db));
            } else {
                // With no local conversation, it is fetched from the server through getGroupInfo
                // before the chat opens.
                getGroupInfo(groupId).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<BCConversation>() {
                    @Override
                    protected void onSuccess(BCConversation conversation) {
                        progressHUD.dismiss();
                        conversation.setUpdatedAtLong(1L);
                        skipConversationPage(conversation);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        // After the HUD is hidden, the default ResponseSubscriber failure handling
                        // runs; the view gets no callback.
                        super.onFail(errorMsg);
                    }
                });
            }

        } else {
            // If the user is not yet a member, the invite screen receives the whole scan record
            // and a flag marking that it was opened from a QR code.
            progressHUD.dismiss();
            Intent invite = new Intent(view, GroupInviteQRActivity.class);
            invite.putExtra("SCAN_RESULT", scanUserInfo);
            invite.putExtra("isFromQrcode", true);
            view.startActivityWithAnim(invite);
        }
    }


    public Observable<BCConversation> getGroupInfo(String groupId) {
        return SessionApiFactory.getInstance().getUnreadMessage(groupId);
    }

    /**
     * Finishing the scan activity after starting the chat removes the scanner from the back stack.
     */
    private void skipConversationPage(BCConversation conversation) {
        Intent intent = new Intent();
        intent.setClass(view, ChatActivity.class);
        intent.putExtra("BCConversation", conversation);
        view.startActivityWithAnim(intent);
        view.finish();
    }


    /**
     * The server is queried only when the cached user has both a phone code and a phone number.
     * Otherwise, and on request failure, the view gets status 1 with an empty URL. A successful
     * reply passes its own status and URL, and is dropped if the bean is null.
     */
    public void checkPromoter(String admin) {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        if (userInfo != null && StringUtils.isNotBlank(userInfo.getPhoneCode()) && StringUtils.isNotBlank(userInfo.getPhone())) {
            UserApiFactory.getInstance().checkPromoter().compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<PromoterBean>() {
                @Override
                protected void onSuccess(PromoterBean bean) {
                    if (view != null && bean != null)
                        view.onCheckPromoter(bean.getStatus(), admin, bean.getUrl());
                }

                @Override
                protected void onFail(String errorMsg) {
                    super.onFail(errorMsg);
                    if (view != null)
                        view.onCheckPromoter(1, admin, "");
                }
            });
        } else {
            if (view != null)
                view.promoterLogic("", 1);
        }
    }

}
