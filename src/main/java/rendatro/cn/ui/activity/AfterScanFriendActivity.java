/*
 * Shows the profile of a user reached through a scanned QR id and lets the viewer add them as a
 * friend, open a chat, dial their phone or start an in-app call. The QR id comes from the
 * launching intent in initData. loadData asks the presenter for the profile, and results come back
 * through onLoad: a ScanUserInfo sets the user and prepares a chat conversation, and a later
 * MUserInfo has its contact fields merged into that user. mMUserInfo and mBcConversation are the
 * shared state: updateUserView renders the first, and the send-message and call paths read both.
 * RxBus events for friend-info changes and deletions refresh the screen until onDestroy clears
 * their subscriptions.
 */
package rendatro.cn.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.PermissionDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.TokboxBean;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.AfterScanPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

/**
 * Implements LoadCallBack so the presenter can hand results back through onLoad and onLoadFail.
 */
public class AfterScanFriendActivity extends BaseMvpActivity<AfterScanPresenter> implements LoadCallBack {
    @BindView(R.id.ll_send_msg)
    SettingList mLlSendMsg;
    @BindView(R.id.ll_add_friend)
    SettingList mLlAddFriend;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_nick_name)
    TextView nickName;
    @BindView(R.id.tv_phone_alert)
    TextView mTvPhoneAlert;
    @BindView(R.id.tv_phone_num)
    TextView phoneNum;

    @BindView(R.id.tv_userId)
    TextView mTvUserId;

    @BindView(R.id.topBar)
    TopBarView mTopBar;

    /**
     * Overwritten by the intent extra in initData, so it becomes null if the extra is absent, and
     * is then passed unchanged to the presenter.
     */
    private String mQrId = "";
    /**
     * Intent extra key that callers must use to pass the scanned QR id to this screen.
     */
    public static final String SCAN_QRID = "QrId";
    /**
     * Contact returned by a successful add-friend request. The send-message path uses its private
     * channel to build a conversation when none exists yet.
     */
    private ContentBean mInfo;
    /**
     * Source tag sent with both addFriend calls made from this screen.
     */
    private String addedFrom = "QR_CODE";
    /**
     * Shared by both addFriend calls: each shows a new HUD and dismisses it in both onSuccess and
     * onFail.
     */
    private KProgressHUD progressHUD;
    /**
     * The profile being shown. It is null until the first onLoad or FriendInfoEvent, and
     * updateUserView draws nothing while it is null.
     */
    private MUserInfo mMUserInfo;
    /**
     * Conversation handed to ChatActivity. It is built in onLoad from a channel or a stored
     * contact, or later from an add-friend response.
     */
    private BCConversation mBcConversation;
    /**
     * Created by callFriend on each call, and created by openVideoCallActivity only if still null.
     */
    private RxPermissions mRxPermissions;
    /**
     * Permission explanation dialog. It is kept so an earlier one is dismissed before a new one is
     * shown, and it is closed once the permission result arrives.
     */
    private Dialog dialog;
    /**
     * Holds the two RxBus subscriptions made in initListener. They are cleared in onDestroy so
     * events stop reaching a destroyed activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    public AfterScanPresenter setPresenter() {
        return new AfterScanPresenter(this);
    }

    @Override
    public void initData() {
        // Yields null when the extra is missing.
        mQrId = getIntent().getStringExtra(SCAN_QRID);
    }

    @Override
    public void initView() {
        // Makes the send-message row's inner view visible from the start, whether or not the user
        // is a friend.
        mLlSendMsg.getViewById().setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // Replaces the whole shown user with the event's user and redraws on the main thread.
        // mBcConversation is left as it was.
        mDisposables.add(RxBus.getInstance().toObservable(FriendInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mMUserInfo = event.user;
                    updateUserView();
                }));

        mDisposables.add(RxBus.getInstance().toObservable(FriendDeleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Reloads only after a user has been set, so a delete event that arrives
                    // before the first load starts no request.
                    if (mMUserInfo != null) {
                        loadData();
                    }
                }));
    }

    @Override
    public void loadData() {
        // The presenter's answer is delivered through onLoad.
        presenter.getUserInfoFormQrId(mQrId);

    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onLoad(Object o) {
        if (o instanceof ScanUserInfo) {
            ScanUserInfo info = (ScanUserInfo) o;
            this.mMUserInfo = info.getUser();
            ChannelBean channel = info.getChannel();
            // With a channel in the scan result, the conversation is built directly from it.
            // Otherwise the locally stored contact for this user supplies the private channel. If
            // no contact is stored, mBcConversation keeps its earlier value.
            if (channel != null) {
                mBcConversation = new BCConversation();
                mBcConversation.setTitle(mMUserInfo.getDisplayName(""));//设置title
                mBcConversation.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));//设置头像
                mBcConversation.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                mBcConversation.setChannelId(channel.getId());
                mBcConversation.setChannel(channel);
                mBcConversation.setPublicUser(mMUserInfo);
                mBcConversation.setUserId(WeTalkCacheUtil.readPersonID());
            } else {
                // Looks the contact up by the scanned user's id, which requires getUser to have
                // returned a non-null user.
                ContactDBBean contactByFriendId = LocalRepository.getInstance().getContactByFriendId(this.mMUserInfo.getId());
                if (contactByFriendId != null) {
                    ContentBean mInfo = ObjUtil.convert(contactByFriendId);
                    mBcConversation = new BCConversation();
                    mBcConversation.setTitle(mInfo.getTargetUserName());//设置title
                    mBcConversation.setImageUrl(GetFileUrlUtil.getFileUrl(mInfo.getTargetUser().getPhotoFileId()));//设置头像
                    mBcConversation.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    mBcConversation.setChannelId(mInfo.getPrivateChannel().getId());
                    ChannelBean privateChannel = mInfo.getPrivateChannel();
                    mBcConversation.setChannel(privateChannel);
                    mBcConversation.setPublicUser(mInfo.getTargetUser());
                    mBcConversation.setUserId(WeTalkCacheUtil.readPersonID());
                }
            }
            // Requests the user's contact details by id after the conversation step, whichever
            // branch ran.
            presenter.updateContactInfo(mMUserInfo.getId());
        }
        if (o instanceof MUserInfo) {
            MUserInfo info = (MUserInfo) o;
            // Copies only the contact-related fields onto the user from the scan, so id, photo and
            // friend flag keep their scanned values. If no user has been set yet, the MUserInfo is
            // dropped.
            if (mMUserInfo != null) {
                mMUserInfo.setPhoneCode(info.getPhoneCode());
                mMUserInfo.setPhone(info.getPhone());
                mMUserInfo.setNickname(info.getNickname());
                mMUserInfo.setShowPhone(info.isShowPhone());
                mMUserInfo.setContactNumber(info.getContactNumber());
                mMUserInfo.setGender(info.getGender());
                mMUserInfo.setChatContactDto(info.getChatContactDto());
            }
        }
        // Safe to reach with a null user, since updateUserView then returns without drawing.
        updateUserView();
    }

    @Override
    public void onLoadFail(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_friend;
    }

    @OnClick({R.id.sl_common_groups, R.id.ll_send_msg, R.id.tv_phone_alert, R.id.ll_add_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_friend:
                progressHUD = ProgressHUD.show(mActivity);
                // Reads mMUserInfo without a null check. On success it hides the add row, reloads
                // the profile and posts ContactEvent for other listeners.
                ContactApiFactory.getInstance().addFriend(addedFrom,
                        mMUserInfo.getId(), 1, null)
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<ContentBean>() {
                            @Override
                            protected void onSuccess(ContentBean data) {
                                progressHUD.dismiss();
                                ToastUtils.show(getString(R.string.have_add_opposite_friend));
                                mInfo = data;
                                mLlAddFriend.setVisibility(View.GONE);
                                loadData();
                                RxBus.getInstance().post(new ContactEvent());
                            }

                            @Override
                            protected void onFail(String message) {
                                progressHUD.dismiss();
                                ToastUtils.show(message);
                            }
                        });

                break;
            case R.id.sl_common_groups:
                ToastUtils.show(getString(R.string.have_commit_info));
                break;
            case R.id.ll_send_msg:
                if (mMUserInfo == null) {
                    break;
                }
                // Friends go straight to chat. Non-friends are first sent through addFriend with
                // argument 2, and the chat then opens from the returned private channel.
                if (mMUserInfo.isFriend()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChatActivity.class);
                    // Reuses the conversation prepared in onLoad when there is one. Otherwise it
                    // builds one from the contact saved by an earlier add-friend success. If
                    // neither gives a channel, nothing opens.
                    if (mBcConversation == null) {
                        if (mInfo != null) {
                            ChannelBean privateChannel = mInfo.getPrivateChannel();
                            if (privateChannel != null) {
                                mBcConversation = new BCConversation();
                                mBcConversation.setTitle(mMUserInfo.getDisplayName(""));//设置title
                                mBcConversation.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));//设置头像
                                mBcConversation.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                                mBcConversation.setChannelId(privateChannel.getId());
                                mBcConversation.setChannel(privateChannel);
                                mBcConversation.setPublicUser(mMUserInfo);
                                mBcConversation.setUserId(WeTalkCacheUtil.readPersonID());
                            }
                        }
                    }
                    if (mBcConversation != null) {
                        intent.putExtra("BCConversation", mBcConversation);
                        startActivityWithAnim(intent);
                    }
                } else {
                    progressHUD = ProgressHUD.show(mActivity);
                    ContactApiFactory.getInstance().addFriend(addedFrom,
                            mMUserInfo.getId(), 2, null)
                            .compose(RxSchedulerUtils::toSimpleSingle)
                            .subscribe(new ResponseSubscriber<ContentBean>() {
                                @Override
                                protected void onSuccess(ContentBean data) {
                                    progressHUD.dismiss();
                                    // The conversation is rebuilt only when the response carries a
                                    // private channel. Without one, an older mBcConversation, if
                                    // set, is opened instead.
                                    ChannelBean privateChannel = data.getPrivateChannel();
                                    if (privateChannel != null) {
                                        mBcConversation = new BCConversation();
                                        mBcConversation.setTitle(mMUserInfo.getDisplayName(""));//设置title
                                        mBcConversation.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));//设置头像
                                        mBcConversation.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                                        mBcConversation.setChannelId(privateChannel.getId());
                                        mBcConversation.setChannel(privateChannel);
                                        mBcConversation.setPublicUser(mMUserInfo);
                                        mBcConversation.setUserId(WeTalkCacheUtil.readPersonID());
                                    }

                                    if (mBcConversation != null) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, ChatActivity.class);
                                        intent.putExtra("BCConversation", mBcConversation);
                                        startActivityWithAnim(intent);
                                    }
                                    // Posted after every success, whether or not a chat was
                                    // opened.
                                    RxBus.getInstance().post(new ContactEvent());
                                }

                                @Override
                                protected void onFail(String message) {
                                    progressHUD.dismiss();
                                    ToastUtils.show(message);

                                }
                            });

                }
                break;

            case R.id.tv_phone_alert:
                // Acts only for a loaded user who has a phone and is not the signed-in user. A
                // hidden phone shows a toast and returns instead of offering the sheet.
                if (mMUserInfo != null && mMUserInfo.getPhone() != null && !MUserInfo.isSameUser(WeTalkCacheUtil.readUserInfo(), mMUserInfo)) {
                    if (!mMUserInfo.isShowPhone()) {
                        ToastUtils.show(getString(R.string.not_call_hide));
                        return;
                    }
                    List<String> list = new ArrayList<>();
                    list.add(getString(R.string.friend_yy));
                    list.add(getString(R.string.friend_do_phone));
                    // Sheet positions follow the list order: position 1 is the second entry and
                    // dials the phone, and any other position starts an in-app call with type 1.
                    SheetDialogUtil.showTextTitleAlert(mContext, null, list, getString(R.string.cancel), position -> {
                        if (position == 1) {
                            // Dials the contact number, not the phone code and phone shown in the
                            // alert text. For example, contact number 4471234 becomes +4471234.
                            callFriend("+" + mMUserInfo.getContactNumber());
                        } else {
                            // Type 1 maps to AUDIO in openVideoCallActivity, and 0 would map to
                            // VIDEO.
                            openVideoCallActivity(1);
                        }
                    }, dialog -> dialog.dismiss());
                }

                break;
        }
    }

    private void updateUserView() {
        // Nothing is drawn until a user is set.
        if (mMUserInfo != null) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()), mIvAvatar, R.drawable.user_default_head);
            String display = mMUserInfo.getDisplayName("");
            // A blank display name falls back to a string resource, and the same resource is used
            // for a blank username below.
            if (StringUtils.isBlank(display)) {
                display = getResources().getString(R.string.no_time);
            }
            Drawable drawable = null;


            // Any non-blank gender other than "M" gets the second icon, and a blank gender gets no
            // icon, so the plain name is shown.
            if (StringUtils.isNotBlank(mMUserInfo.getGender())) {
                if (!"M".equals(mMUserInfo.getGender())) {
                    drawable = getResources().getDrawable(R.drawable.icon_gender_male_woman);
                } else {
                    drawable = getResources().getDrawable(R.drawable.icon_gender_male);
                }
            }
            if (drawable == null) {
                mTvName.setText(display);
            } else {
                // Bounds must be set from the intrinsic size, or ImageSpan draws the drawable with
                // empty bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // Appends a space, then four placeholder characters that the icon span covers.
                // Example: "Ann" becomes "Ann " (length 4), the text becomes "Ann icon", and the
                // span covers indexes 4 to 8, exactly the word icon.
                display = display + " ";
                int index = display.length();
                SpannableString spannableString = new SpannableString(display + "icon");
                spannableString.setSpan(imageSpan, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvName.setText(spannableString);
            }

            nickName.setText(mMUserInfo.getNickname());
            String userId = mMUserInfo.getUsername();
            if (StringUtils.isBlank(userId)) {
                userId = getResources().getString(R.string.no_time);
            }
            mTvUserId.setText("ID: " + userId);

            // When the user hides their phone, the phone alert and number views are hidden
            // together. Otherwise the alert text reads "+" plus code, a space, then the phone.
            if (!mMUserInfo.isShowPhone()) {
                mTvPhoneAlert.setVisibility(View.GONE);
                phoneNum.setVisibility(View.GONE);

            } else {
                mTvPhoneAlert.setVisibility(View.VISIBLE);
                phoneNum.setVisibility(View.VISIBLE);
                mTvPhoneAlert.setText("+" + mMUserInfo.getPhoneCode() + " " + mMUserInfo.getPhone());
            }


            // For friends, the top-bar right button becomes an edit-nickname shortcut and the add
            // row is hidden. For non-friends, that button is hidden with empty text and the add
            // row is shown.
            if (mMUserInfo.isFriend()) {
                mTopBar.getTv_right().setTextColor(getColor(R.color.c_29C449));
                mTopBar.getTv_right().setVisibility(View.VISIBLE);
                mTopBar.getTv_right().setText(R.string.friend_edit);
                mLlAddFriend.setVisibility(View.GONE);
                // The listener is set again on each redraw and reads mMUserInfo when clicked, so
                // it passes the latest user.
                mTopBar.getTv_right().setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, EditFriendNickNameActivity.class);
                    intent.putExtra("UserInfo", mMUserInfo);
                    startActivityWithAnim(intent);
                });
            } else {
                mTopBar.getTv_right().setVisibility(View.GONE);
                mTopBar.getTv_right().setText("");
                mLlAddFriend.setVisibility(View.VISIBLE);

            }


        }
    }

    @SuppressLint("CheckResult")
    private void callFriend(String phone) {
        // Dials at once if CALL_PHONE is already granted. Otherwise it requests the permission and
        // dials only on grant, doing nothing on denial.
        mRxPermissions = new RxPermissions(this);
        if (mRxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            telPhone(phone);
        } else {
            mRxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                if (aBoolean) {
                    telPhone(phone);
                }
            });
        }
    }

    /**
     * Reached only after CALL_PHONE is granted, which ACTION_CALL requires in order to place the
     * call directly.
     */
    private void telPhone(String phone) {
        // 直接使用Action_CALl可以拨打，但是使用Action_DIAL()则不能拨打电话，该方法只是打开拨号界面。
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Prefixes the number with the tel: scheme, e.g. "+4471234" becomes tel:+4471234.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }



    @SuppressLint("CheckResult")
    private void openVideoCallActivity(int type) {
        // Reuses the instance that callFriend may already have created.
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        // When camera permission is missing, an explanation dialog with two fixed strings is shown
        // beside the system request, replacing any earlier dialog.
        if (!PermissionUtil.verifyCameraPermission(this, false)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = PermissionDialogUtil.showAlert(this,
                    "\u8bf7\u5141\u8bb8\u91d1\u6842\u4f7f\u7528\u201c\u76f8\u673a\u201d\u548c\u201c\u5f55\u5236\u8bed\u97f3\u201d\u6743\u9650",
                    "\u8be5\u6743\u9650\u5c06\u7528\u4e8e\u89c6\u9891\u901a\u8bdd\uff0c\u53d1\u9001\u56fe\u7247\u6d88\u606f\uff0c\u5f55\u5236\u89c6\u9891\u53d1\u9001\u89c6\u9891\u6d88\u606f\uff0c\u8bbe\u7f6e\u5934\u50cf\u7b49\u573a\u666f");
        }
        // Requests camera and microphone together. The result is true only when both are granted,
        // and the explanation dialog is closed in either case.
        mRxPermissions.request(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO).subscribe(result -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (result) {
                TokboxBean bean = new TokboxBean();
                if (type == 0) {
                    bean.setType("VIDEO");
                } else {
                    bean.setType("AUDIO");
                }
                // Fills the call target from the shown user. The channel id is set only when the
                // user's contact and its channel are both present.
                bean.setUserId(mMUserInfo.getId());
                bean.setUserName(mMUserInfo.getDisplayName(""));
                bean.setPhotoFileId(mMUserInfo.getPhotoFileId());
                if (mMUserInfo.getChatContactDto() != null && mMUserInfo.getChatContactDto().getChatChannelDto() != null) {
                    bean.setChannelId(mMUserInfo.getChatContactDto().getChatChannelDto().getId());
                }
                AppRouterUtil.toVideoCallActivity(mActivity, bean);
            } else {
                // On denial, offers to open a settings screen. The open button compares the
                // lower-cased device brand against fixed names, uses one of three brand-specific
                // helpers on a match, and otherwise opens the generic app-details screen.
                IOSDialogUtil.showAlert(mContext, getResources().getString(R.string.not_get_camera),
                        getString(R.string.get_camera), getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), getString(R.string.open), (dialog, which) -> {
                            String SDK_INT = android.os.Build.VERSION.SDK;
                            String model = android.os.Build.MODEL;
                            String release = android.os.Build.VERSION.RELEASE;
                            String brand = Build.BRAND;
                            if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                                gotoMiuiPermission();
                            } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                                gotoMeizuPermission();
                            } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                                gotoHuaweiPermission();
                            } else {
                                startActivity(getAppDetailSettingIntent());
                            }
                            dialog.dismiss();
                        }, false);
            }
        });
    }

    /**
     * Tries a vendor permission-editor activity first, then a second activity name in the same
     * package, and finally the generic app-details screen. Each failing startActivity falls
     * through to the next attempt.
     */
    private void gotoMiuiPermission() {
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", getPackageName());
            startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", getPackageName());
                startActivity(localIntent);
            } catch (Exception e1) { // 否则跳转到应用详情
                startActivity(getAppDetailSettingIntent());
            }
        }
    }

    /**
     * Opens a vendor permission manager by explicit component in a new task. If it cannot be
     * started, the stack trace is printed and app details open instead.
     */
    private void gotoHuaweiPermission() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * Opens a vendor security screen by action, passing the package name as a literal string, with
     * the same app-details fallback on failure.
     */
    private void gotoMeizuPermission() {

        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName","rendatro.cn");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * Builds an intent for this package's system settings screen, with NEW_TASK set in both
     * branches.
     */
    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above, e.g. 30, use the app-details settings action with a package: URI. Level
        // 8 and below use the older installed-app details activity with a package-name extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }

}
