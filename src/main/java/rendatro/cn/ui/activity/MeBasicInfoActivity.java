/*
 * Shows the cached user's profile (avatar, nickname, gender, username, phone, email) and lets each
 * row be edited. initData reads the user record from the local cache, and updateUserView draws
 * every row from it. Each UserInfoEvent on the RxBus replaces the record and redraws the rows. Row
 * clicks all arrive at onViewClicked, which opens another activity, shows a bottom sheet, or
 * checks VIP status first. A new avatar goes from PhotoManger's file callback through uploadFile
 * to S3, and the stored key is handed to the presenter as a URL; gender changes also go to the
 * presenter, whose load callbacks are empty here.
 */
package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.Photo.PhotoInterface;
import rendatro.cn.manager.Photo.PhotoManger;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.VipManger;
import rendatro.cn.manager.listener.IMValueCallback;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.bean.MUserCenterInfo;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.common.LoginOutReason;
import rendatro.cn.presenter.CenterPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class MeBasicInfoActivity extends BaseMvpActivity<CenterPresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.item_name)
    SettingList item_name;
    @BindView(R.id.item_sex)
    SettingList item_sex;
    @BindView(R.id.item_bcid)
    SettingList item_bcid;
    @BindView(R.id.item_phone)
    SettingList item_phone;
    @BindView(R.id.item_email)
    SettingList item_email;
    /**
     * Bound like the other rows, but only its click is used: it opens ChangeAccountActivity and is
     * never redrawn from the user record.
     */
    @BindView(R.id.item_account)SettingList item_account;
    @BindString(R.string.man)
    String textMan;
    @BindString(R.string.woman)
    String textWoman;
    @BindString(R.string.is_not_set)
    String is_not_set;

    /**
     * Holds the logout confirmation while it is shown; both buttons set it back to null, so
     * tapping the exit row again while it is open does not stack a second dialog.
     */
    private Dialog mDialog;
    /**
     * The profile being shown: read from the cache in initData, replaced by each UserInfoEvent,
     * and given a new username when the username page returns. Every row method except the avatar
     * one dereferences it directly, so they rely on initData having found a record.
     */
    private MUserInfo mMUserInfo;
    private PhotoManger mPhotoManger;

    @Override
    public CenterPresenter setPresenter() {
        return new CenterPresenter(this);
    }

    /**
     * With no cached user the activity finishes and returns early; otherwise the photo manager
     * singleton is kept for the camera and album actions in setAvatar.
     */
    @Override
    public void initData() {
        mMUserInfo = WeTalkCacheUtil.readUserInfo();
        if (mMUserInfo == null) {
            finish();
            return;
        }
        mPhotoManger = PhotoManger.getInstance();
    }

    @Override
    public void initView() {
        updateUserView();
    }

    /**
     * Redraws all six profile rows from mMUserInfo; called from initView, after each UserInfoEvent
     * and after the username page returns a result.
     */
    private void updateUserView() {
        updateAvatarBar();
        updateNameBar();
        updateSexBar();
        updateBCID();
        updatePhoneBar();
        updateEmailBar();
    }

    private void updateAvatarBar() {
        if(mMUserInfo ==null)return;
        // The URL is built from the stored photo file id, and the default avatar drawable is
        // passed as the fallback image.
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()), iv_avatar, R.drawable.icon_default_avatar);
    }

    private void updateNameBar() {
        String nickName = mMUserInfo.getNickName();
        // A blank nickname shows the no_time string resource instead.
        String string = StringUtils.isBlank(nickName) ? getResources().getString(R.string.no_time) : nickName;
        item_name.setLanguageDes(string);
    }

    private void updateSexBar() {
        // A blank gender shows the not-set text; exactly "M" shows the man label, and any other
        // non-blank value shows the woman label.
        String desText = StringUtils.isNotBlank(mMUserInfo.getGender()) ? "M".equals(mMUserInfo.getGender()) ? textMan : textWoman : is_not_set;
        item_sex.setLanguageDes(desText);
    }

    /**
     * A blank username marks the row as settable through setABoolean(true), shows its extra view
     * and a fixed label; once a username exists the flag is cleared, the extra view hidden and the
     * username shown. onViewClicked reads the flag back with isABoolean to decide whether a tap
     * does anything.
     */
    private void updateBCID() {
        if(StringUtils.isBlank(mMUserInfo.getUsername())){
            item_bcid.setABoolean(true);
            item_bcid.getViewById().setVisibility(View.VISIBLE);
            item_bcid.setLanguageDes("未开通");
        }else{
            item_bcid.setABoolean(false);
            item_bcid.getViewById().setVisibility(View.GONE);
            item_bcid.setLanguageDes(mMUserInfo.getUsername());
        }

    }

    private void updatePhoneBar() {
        // Both parts must be non-empty or the row reads not set; for code "44" and phone "1234"
        // the text is "+44 1234". setPhone tests the same two fields to choose its target page.
        if (StringUtils.isEmpty(mMUserInfo.getPhoneCode()) || StringUtils.isEmpty(mMUserInfo.getPhone())) {
            item_phone.setLanguageDes(is_not_set);
        }else {
            String phoneDes = mMUserInfo.getPhoneCode()+ " " +mMUserInfo.getPhone();
            item_phone.setLanguageDes("+"+phoneDes);}
    }

    private void updateEmailBar(){
        String email = mMUserInfo.getEmail();
        if(StringUtils.isBlank(email)){
            item_email.setLanguageDes(is_not_set);
        }else {
            item_email.setLanguageDes(email);
        }
    }

    @Override
    public void initListener() {
        PhotoManger.getInstance().registerPhotoCallBack(new PhotoInterface(){
            @Override
            public void onFile(File file) {
                String s = file.getPath();
                uploadAvatar(s);
            }
        });

        // The subscription is handed to addDisposable; events are observed on the main thread
        // because the handler touches views.
        addDisposable(RxBus.getInstance().toObservable(UserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    mMUserInfo= aBoolean.user;
                    // The new email is also written to the cache under the login_email key before
                    // the rows are redrawn.
                    CacheAppData.keep(null,"login_email",mMUserInfo.getEmail());
                    updateUserView();
                }));
    }

    /**
     * One handler for every clickable row; the binding class wires each of these ids to it through
     * a debouncing listener.
     */
    @OnClick({R.id.item_email, R.id.item_bcid,R.id.item_account, R.id.item_name, R.id.item_sex, R.id.item_avatar, R.id.item_phone, R.id.ll_use_exit,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The braces scope this case's intent variable, so the nickname case below can declare
            // its own intent with the same name.
            case R.id.item_account: {
                Intent intent= new Intent();
                intent.setClass(this,ChangeAccountActivity.class);
                startActivityWithAnim(intent);
                break;
            }
            case R.id.item_avatar:
                showAvatarSettingDialog();
                break;
            case R.id.item_name:
                Intent intent= new Intent();
                intent.setClass(this,SetNameActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_sex:
                showGenderSettingDialog();
                break;
            case R.id.item_bcid:
                // Taps do nothing once a username is set. Otherwise VIP status is checked, with 1
                // as the extra argument; only a true result opens the setting page, a false one
                // shows the upgrade dialog with fixed texts, and an error shows its message as a
                // toast.
                if(!item_bcid.isABoolean()) return;
                VipManger.getInstance().checkVip(new IMValueCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if(aBoolean){
                            enterBCIDSettingPage();
                        }else {
                            VipManger.getInstance().showDialogToVip(mActivity,"靓号权益","设置靓号ID专享功能");
                        }
                    }

                    @Override
                    public void onError(int error, String errmsg) {
                        ToastUtils.show(errmsg);
                    }
                },1);
                break;
            case R.id.item_phone:
                setPhone();
                break;
            case R.id.item_email:
                setEmail();
                break;
            case R.id.ll_use_exit:
                // The dialog is built only when none is showing, and it is not cancelable (the
                // final false); logging out happens only on the confirm button.
                if (mDialog == null) {
                    mDialog = IOSDialogUtil.showAlert(
                            mContext,
                            null,
                            getResources().getString(R.string.ok_logout),
                            getResources().getString(R.string.cancel),
                            (di, i) -> {
                                di.dismiss();
                                mDialog = null;
                            },
                            getResources().getString(R.string.ok),
                            (di, i) -> {
                                di.dismiss();
                                mDialog = null;
                                // Logout runs after the dialog is dismissed and mDialog is
                                // cleared, with SelfQuit as the reason.
                                WeTalkCacheUtil.loginOut(LoginOutReason.SelfQuit);
                            },
                            false
                    );
                }
                break;
        }
    }

    /**
     * 显示修改头像对话框
     */
    private void showAvatarSettingDialog() {
        // When storage permission is already held the picker opens at once; otherwise a callback
        // under request code 1 opens it on grant, or shows a toast on denial.
        if (PermissionUtil.verifyStoragePermissions(this, true)) {
            setAvatar();
        }else {
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    setAvatar();
                }
                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                    ToastUtils.show(getString(R.string.no_permission_storage));
                }
            },1);
        }
    }

    /**
     * Sheet positions follow the list order: 0 previews the current avatar, 1 takes a photo, 2
     * picks from the album. Both the camera and album paths end in the PhotoManger callback
     * registered in initListener.
     */
    private void setAvatar() {
        List<String> item = new ArrayList<>();
        item.add(getString(R.string.take_avatar));
        item.add(getString(R.string.take_camera));
        item.add(getString(R.string.take_Album));
        SheetDialogUtil.showTextTitleAlert(mContext, null, item, getString(R.string.cancel),
            new SheetDialogUtil.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(int position) {
                    if (position == 0) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PreviewAvatarActivity.class);
                        intent.putExtra("avatar", GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                        startActivityWithAnim(intent);
                    }
                    if (position == 1){
                        // The camera is refused while a call session exists and that call is a
                        // video call.
                        if(CallManager.getInstance().getSession() != null && CallManager.getInstance().isVideo()) {
                            ToastUtils.show(getResources().getString(R.string.calling_video_disable));
                            return;
                        }
                        // The callback under request code 2 is registered before the check below,
                        // so if the camera permission is granted later the grant opens the camera;
                        // when it is already held the check on the next statement opens it
                        // directly.
                        PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                            @Override
                            public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                                if (PermissionUtil.verifyCameraPermission(mActivity)) mPhotoManger.openCamera(mActivity, true);
                            }
                            @Override
                            public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                                ToastUtils.show(getString(R.string.no_permission_camera));
                            }
                        }, 2);
                        if (PermissionUtil.verifyCameraPermission(mActivity)) mPhotoManger.openCamera(mActivity, true);
                    }
                    else if (position == 2) {
                        mPhotoManger.openAlbum(mActivity, true);
                    }
                }
            },new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
    }

    /**
     * Position 1 sends FEMALE and any other position sends MALE. The presenter does the change;
     * onLoad is empty, so the rows change here only when a UserInfoEvent arrives.
     */
    private void showGenderSettingDialog() {
        List<String> item = new ArrayList<>();
        item.add(getString(R.string.man));
        item.add(getString(R.string.woman));
        SheetDialogUtil.showTextTitleAlert(mContext, null, item, getString(R.string.cancel),
            new SheetDialogUtil.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(int position) {
                    String gender = position == 1 ? "FEMALE" : "MALE";
                    presenter.changeGender(gender);
                }
            },new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
    }

    private void enterBCIDSettingPage() {
        Intent intent = new Intent();
        intent.setClass(this,BCIDSettingActivity.class);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        // Starts the username page under request code 100 through the result helper, whose
        // callback below receives the returned intent.
        OnActivityForResultUtils.startActivityForResult(this, 100, intent,
            new SimpleOnActivityForResultCallback() {
                @Override
                public void success(Integer requestCode, Intent result) {
                    // A null result or a missing extra leaves the screen unchanged. Only the
                    // username is copied, taken from the returned user name; updateBCID reads it.
                    if (result == null) return;
                    MUserCenterInfo mUserInfo =(MUserCenterInfo) result.getSerializableExtra("MUserCenterInfo");
                    if (mUserInfo != null) {
                        MeBasicInfoActivity.this.mMUserInfo.setUsername(mUserInfo.getUserName());
                        updateUserView();
                    }
                }
            });
    }

    private void uploadAvatar(String path) {
        uploadFile(new File(path));
    }

    /**
     * Copies the picked image to a random UUID name ending in .jpg under the userPhoto folder of
     * the download picture folder, deletes the original, then uploads the copy to the user avatar
     * S3 path under that same name.
     */
    private void uploadFile(File file) {
        KProgressHUD kProgressHUD = ProgressHUD.show(mContext);
        String filename = UUID.randomUUID().toString() + ".jpg";
        String newFileName = FilePathUtil.getDownloadPictureFolder() + "/userPhoto/" + filename;
        // If the copy or delete throws IOException, the upload is never started and the progress
        // HUD is dismissed in the catch block.
        try {
            FileUtil.copyFile(file.getAbsolutePath(), newFileName);
            FileUtil.deleteFile(file);
            S3UploadManager.getInstance().s3UploadFile(filename,
                S3UploadManager.getInstance().getUserAvatarS3Path(), new File(newFileName),
                    new MyResultListener<StorageUploadFileResult>() {
                        // On success the returned storage key is turned into a file URL and passed
                        // to changePhoto; the presenter is checked first because this result
                        // arrives asynchronously.
                        @Override
                        public void onResult(StorageUploadFileResult result) {
                            kProgressHUD.dismiss();
                            String key = result.getKey();
                            if (presenter != null) presenter.changePhoto(GetFileUrlUtil.getFileUrl(key));
                        }
                        // On an upload error only the progress HUD is dismissed; the avatar row
                        // keeps its old image.
                        @Override
                        public void onError(StorageException storageException) {
                            kProgressHUD.dismiss();
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            kProgressHUD.dismiss();
        }
    }

    /**
     * Opens the page for adding a phone when either the code or the number is empty, and the phone
     * settings page otherwise, matching the test in updatePhoneBar.
     */
    private void setPhone(){
        if(StringUtils.isEmpty(mMUserInfo.getPhoneCode()) || StringUtils.isEmpty(mMUserInfo.getPhone())){
            Intent intent= new Intent();
            intent.setClass(this, UpdataPhoneActivity.class);
            startActivityWithAnim(intent);
        }else {
            Intent intent= new Intent();
            intent.setClass(this,PhoneSettingActivity.class);
            startActivityWithAnim(intent);
        }
    }
    /**
     * Chooses by MUserInfo.getUserEmail rather than the getEmail value shown in the row: a blank
     * result opens the page for adding an email, anything else the email settings page.
     */
    private void setEmail(){
        if(StringUtils.isBlank(MUserInfo.getUserEmail(mMUserInfo))){
            Intent intent= new Intent();
            intent.setClass(this, UpdataEmailActivity.class);
            startActivityWithAnim(intent);
        }else {
            Intent intent= new Intent();
            intent.setClass(this,EmailSettingActivity.class);
            startActivityWithAnim(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_basic_info;
    }

    /**
     * Presenter results are ignored on this screen; changes reach it only through UserInfoEvent.
     */
    @Override
    public void onLoad(Object o) { }

    @Override
    public void onLoadFail(String s) { }

}
