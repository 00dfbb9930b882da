/*
 * Shows and edits one robot's settings: avatar, name, remark, push and signature switches, API key
 * and webhook address. The robot starts from an intent extra and is drawn by updateView. Each
 * change is sent to the presenter, and the screen redraws only when a RobotEvent arrives on RxBus,
 * which makes refreshRobotInfo reload the robot from the local database by id. A new avatar comes
 * back through PhotoManger's callback, is copied under a random name and uploaded to S3, and the
 * resulting file URL goes to the presenter. A removal event closes the screen.
 */
package rendatro.cn.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.RobotEvent;
import rendatro.cn.manager.Photo.PhotoInterface;
import rendatro.cn.manager.Photo.PhotoManger;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.dbmodel.robot.RobotBeanDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.RobotSettingPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.widget.BriefInfoBar;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

public class RobotSettingActivity extends BaseMvpActivity<RobotSettingPresenter> implements LoadCallBack {
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.iv_edit_avatar)
    ImageView ivEditAvatar;
    @BindView(R.id.tv_robot_name)
    TextView tvRobotName;
    @BindView(R.id.bib_remark)
    BriefInfoBar bibRemark;
    @BindView(R.id.ss_push_notification)
    SettingSwitch ssPushNotification;
    @BindView(R.id.ss_signature)
    SettingSwitch ssSignature;
    @BindView(R.id.bib_apiKey)
    BriefInfoBar bibApiKey;
    @BindView(R.id.bib_webhook_address)
    BriefInfoBar bibWebhookAddress;
    @BindView(R.id.ss_conf_spec)
    SettingList ssConfSpec;
    @BindView(R.id.sl_robot_name)
    SettingList slRobotName;


    /**
     * Current robot; it is replaced by each successful refresh and read for its id by every
     * presenter call, so it must be non-null from initData on.
     */
    private RobotBean robotBean;

    /**
     * Optional avatar image passed in by the caller, used only as an initial preview.
     */
    private File localAvatarFile;
    private PhotoManger mPhotoManger;

    @Override
    public RobotSettingPresenter setPresenter() {
        return new RobotSettingPresenter(this);
    }

    @Override
    public void initData() {
        // Both values come from the starting intent; initView hands robotBean straight to
        // updateView, which calls its getters, so the caller must supply the "RobotBean" extra.
        robotBean = (RobotBean) getIntent().getSerializableExtra("RobotBean");
        localAvatarFile = (File) getIntent().getSerializableExtra("LocalAvatarFile");
        mPhotoManger = PhotoManger.getInstance();

    }

    @Override
    public void initView() {
        // Both switches get setSwitchEnable(false); taps on them are handled in onViewClicked,
        // which asks the presenter for the opposite of the shown state.
        ssPushNotification.setSwitchEnable(false);
        ssSignature.setSwitchEnable(false);

        // The local file is used only if it exists and has content, otherwise the default avatar
        // stays; updateView then starts the remote logo load into the same view.
        if (null != localAvatarFile && localAvatarFile.exists() && localAvatarFile.length() > 0) {
            GlideUtils.load(mContext, localAvatarFile, rivAvatar, R.drawable.icon_default_avatar);
        }

        updateView(robotBean);
    }

    @Override
    public void initListener() {
        // Each file PhotoManger delivers, from camera or album, goes to uploadAvatar; the callback
        // is registered on the shared singleton.
        PhotoManger.getInstance().registerPhotoCallBack(new PhotoInterface() {
            @Override
            public void onFile(File file) {
                String avatarFilePath = file.getPath();
                uploadAvatar(avatarFilePath);
            }
        });

        // The subscription is kept through addDisposable and events are handled on the main
        // thread.
        addDisposable(RxBus.getInstance().toObservable(RobotEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Any of the seven modification flags triggers one reload from the local database, so
            // the values shown come from the stored row.
            if (event.modifyRobotLogo || event.modifyRobotName || event.modifyRobotRemark || event.modifyRobotPushStatus || event.modifySignatureProtectStatus || event.resetWebhookAddress || event.resetApiKey) {
                refreshRobotInfo(robotBean.getId());
            }
            // Checked separately, so a single event can both trigger a reload and close the
            // screen.
            if (event.removeRobot) {
                finish();
            }
        }));
    }


    @Override
    public void loadData() {
        super.loadData();
    }

    private void refreshRobotInfo(final String robotId) {
        Single.create((SingleOnSubscribe<RobotBean>) emitter -> {
            RobotBeanDB groupMemberDB = LocalRepository.getInstance().getGroupRobotBy(robotId);
            RobotBean member;
            if (groupMemberDB != null) {
                member = ObjUtil.convert(groupMemberDB);
            } else {
                // With no stored row, null is emitted; RxJava 2 turns a null onSuccess value into
                // an error, so the empty onError keeps the current robot and view.
                member = null;
            }
            emitter.onSuccess(member);
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new SingleObserver<RobotBean>() {

                    // The disposable is not kept, so this lookup is not cancelled when the
                    // activity goes away.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(RobotBean robot) {
                        // The field is replaced before updateView so later clicks use the
                        // refreshed id and values.
                        robotBean = robot;
                        updateView(robot);
                    }

                    @Override
                    public void onError(Throwable ignored) {
                    }
                });
    }


    /**
     * 上传头像文件
     *
     * @param avatarFile
     */
    private void uploadAvatar(String avatarFile) {
        File file = new File(avatarFile);
        uploadFile(file);
    }

    /**
     * 上传文件
     *
     * @param localFile
     */
    private void uploadFile(File localFile) {
        // The HUD is shown before copying so it covers both the local copy and the upload.
        KProgressHUD progressHUD = ProgressHUD.show(mContext);
        // A random UUID plus ".jpg" names the copy, so repeated uploads do not collide locally or
        // in S3.
        String newFileName = UUID.randomUUID().toString() + ".jpg";
        String newFilePath = FilePathUtil.getDownloadPictureFolder() + "/userPhoto/" + newFileName;

        try {
            // The picked file is copied into the userPhoto folder and the source deleted before
            // upload; if copying throws IOException, the upload is skipped and only the HUD is
            // closed.
            FileUtil.copyFile(localFile.getAbsolutePath(), newFilePath);
            FileUtil.deleteFile(localFile);
            //上传文件到S3
            S3UploadManager.getInstance().s3UploadFile(newFileName, S3UploadManager.getInstance().getUserAvatarS3Path(), new File(newFilePath), new MyResultListener<StorageUploadFileResult>() {
                @Override
                public void onResult(StorageUploadFileResult result) {
                    // The HUD is dismissed on success, on upload error and on copy failure alike.
                    progressHUD.dismiss();
                    // The stored S3 key is turned into a file URL by GetFileUrlUtil and sent as
                    // the new logo; the avatar view itself changes only through a later refresh.
                    String key = result.getKey();

                    if (presenter != null) {
                        presenter.modifyRobotLogo(robotBean.getId(), GetFileUrlUtil.getFileUrl(key));
                    }

                }

                @Override
                public void onError(StorageException exception) {
                    // On upload failure nothing is reported to the user and the logo stays as it
                    // was.
                    progressHUD.dismiss();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            progressHUD.dismiss();
        }

    }

    private void updateView(RobotBean robotBean) {
        // Every bar is rewritten from the given bean; the name feeds both the header text and the
        // name setting row.
        updateAvatarBar(robotBean.getRobotLogo());
        updateNameBar(robotBean.getRobotName());
        updateRemarkBar(robotBean.getRobotRemark());
        updateRobotNameBar(robotBean.getRobotName());
        updatePushNotificationBar(robotBean.getPushStatus() != 0);
        //此字段决定签名开关状态及API Key是否显示
        updateSignatureBar(robotBean.isNeedSign());
        updateWebhookAddressBar(robotBean.getAccessKey());
        updateApiKey(robotBean.getApiKey());
    }

    private void updateAvatarBar(String logo) {
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(logo), rivAvatar, R.drawable.icon_default_avatar);
    }

    private void updateNameBar(String name) {
        tvRobotName.setText(name);
    }

    private void updateRemarkBar(String remark) {
        // A null or empty remark shows the "not set" string instead of a blank row.
        if (TextUtils.isEmpty(remark)) {
            bibRemark.setItemInfo(getResources().getString(R.string.is_not_set));
        } else {
            bibRemark.setItemInfo(remark);
        }
    }

    private void updateRobotNameBar(String name) {
        slRobotName.setLanguageDes(name);
    }

    private void updatePushNotificationBar(boolean checked) {
        ssPushNotification.setChecked(checked);
    }

    private void updateSignatureBar(boolean checked) {
        ssSignature.setChecked(checked);
        // The API key row is visible only while signing is on; otherwise it is GONE and takes no
        // space.
        bibApiKey.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    private void updateWebhookAddressBar(String accessKey) {
        // The address is the app base URL, then "api/robot/public/send", then "?access_key=" and
        // the key; a null key is appended as the text "null" by string concatenation.
        String address = AppManager.getBaseUrl() + "api/robot/public/send" + "?access_key=" + accessKey;
        bibWebhookAddress.setItemInfo(address);
    }

    private void updateApiKey(String apiKey) {
        bibApiKey.setItemInfo(apiKey);
    }

    @OnClick({R.id.ss_push_notification, R.id.ss_signature, R.id.bib_apiKey, R.id.sl_robot_name, R.id.bib_webhook_address, R.id.ss_conf_spec, R.id.ll_remove_robot, R.id.bib_remark, R.id.iv_edit_avatar, R.id.riv_avatar})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        // The avatar image and the edit icon share one case; the two switches send the inverse of
        // their checked state, and a switch changes only when a RobotEvent refresh calls
        // updateView.
        switch (view.getId()) {
            case R.id.riv_avatar:
            case R.id.iv_edit_avatar:
                showAvatarSettingDialog();
                break;
            case R.id.bib_remark:
                enterEditRobotRemarkPage();
                break;
            case R.id.bib_apiKey:
                showApiKeyToolDialog();
                break;
            case R.id.bib_webhook_address:
                showWebhookAddressToolDialog();
                break;
            case R.id.sl_robot_name:
                enterEditRobotNamePage();
                break;
            case R.id.ss_conf_spec:
                enterRobotConfSpecPage();
                break;
            case R.id.ss_push_notification:
                presenter.modifyRobotPushStatus(robotBean.getId(), !ssPushNotification.isChecked());
                break;
            case R.id.ss_signature:
                presenter.modifySignatureProtectStatus(robotBean.getId(), !ssSignature.isChecked());
                break;
            case R.id.ll_remove_robot:
                showRemoveRobotDialog();
                break;
        }
    }

    private void showAvatarSettingDialog() {
        // If storage permission is already held, the picker opens at once; otherwise a callback
        // with request code 1 opens it on grant or shows a toast on denial.
        if (PermissionUtil.verifyStoragePermissions(this, true))
            setAvatar();
        else
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    setAvatar();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                    ToastUtils.show(getString(R.string.no_permission_storage));
                }
            }, 1);
    }

    private void setAvatar() {
        List<String> stringItems = new ArrayList<>();
        stringItems.add(getString(R.string.take_camera));
        stringItems.add(getString(R.string.take_Album));
        SheetDialogUtil.showTextTitleAlert(mContext, null, stringItems, getString(R.string.cancel),
                new SheetDialogUtil.OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(int position) {
                        if (position == 0) {
                            // The camera callback (request code 2) is registered before the check
                            // below, so the camera opens either right away when permission is held
                            // or from the callback after a grant, which checks again before
                            // opening.
                            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                                @Override
                                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                                    if (PermissionUtil.verifyCameraPermission(mActivity)) {
                                        mPhotoManger.openCamera(mActivity, true);
                                    }
                                }

                                @Override
                                public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                                    ToastUtils.show(getString(R.string.no_permission_camera));
                                }
                            }, 2);

                            if (PermissionUtil.verifyCameraPermission(mActivity)) {
                                mPhotoManger.openCamera(mActivity, true);
                            }
                        } else if (position == 1) {
                            // Position 1 is the album; the chosen image arrives through the
                            // PhotoInterface callback set up in initListener.
                            mPhotoManger.openAlbum(mActivity, true);
                        }
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

    }

    private void enterEditRobotRemarkPage() {
        Intent intent = new Intent(mContext, RobotRemarkActivity.class);
        // The remark page receives the robot id, edit permission set to true and the current
        // remark to prefill.
        intent.putExtra("RobotId", robotBean.getId());
        intent.putExtra("EditPermissions", true);// 可以编辑权限
        intent.putExtra("RobotRemark", robotBean.getRobotRemark());
        startActivityWithAnim(intent);
    }

    private void enterEditRobotNamePage() {
        Intent intent = new Intent(mContext, RobotNameEditActivity.class);
        intent.putExtra("RobotId", robotBean.getId());
        intent.putExtra("DisplayName", robotBean.getRobotName());
        startActivityWithAnim(intent);
    }

    private void enterRobotConfSpecPage() {
        Intent intent = new Intent(this, RobotUseDocActivity.class);
        startActivityWithAnim(intent);
    }

    private void showWebhookAddressToolDialog() {
        String title = getString(R.string.webhook_address_dialog_title);
        List<String> titles = new ArrayList<>();
        // Items are HTML-styled strings: black for copy, red for the reset action.
        titles.add("<font size=\"10\" color=\"black\">" + getString(R.string.webhook_address_dialog_item1) + "</font>");
        titles.add("<font size=\"10\" color=\"red\">" + getString(R.string.webhook_address_dialog_item2) + "</font>");
        SheetDialogUtil.showTextTitleAlert(
                mActivity,
                title,
                titles,
                getResources().getString(R.string.cancel),
                position -> {
                    if (position == 0) {
                        // Copying takes the address as currently displayed, and the toast appears
                        // only when copyText reports success; a reset goes to the presenter and
                        // the new address shows after the refresh.
                        if (StringUtils.copyText(mContext, bibWebhookAddress.getItemInfo()))
                            ToastUtils.show(getResources().getString(R.string.copy_success));
                    } else if (position == 1) {
                        presenter.resetWebhookAddress(robotBean.getId());
                    }
                },
                DialogInterface::dismiss
        );
    }

    private void showApiKeyToolDialog() {
        String title = getString(R.string.safe_key_dialog_title);
        List<String> titles = new ArrayList<>();
        titles.add("<font size=\"10\" color=\"black\">" + getString(R.string.safe_key_dialog_item1) + "</font>");
        titles.add("<font size=\"10\" color=\"red\">" + getString(R.string.safe_key_dialog_item2) + "</font>");
        SheetDialogUtil.showTextTitleAlert(
                mActivity,
                title,
                titles,
                getResources().getString(R.string.cancel),
                position -> {
                    if (position == 0) {
                        // Same pattern as the webhook dialog: copy the displayed key, or ask the
                        // presenter to reset it.
                        if (StringUtils.copyText(mContext, bibApiKey.getItemInfo()))
                            ToastUtils.show(getResources().getString(R.string.copy_success));
                    } else if (position == 1) {
                        presenter.resetApiKey(robotBean.getId());
                    }
                },
                DialogInterface::dismiss
        );
    }

    private void showRemoveRobotDialog() {
        List<String> items = new ArrayList<>();
        String text = "<font size=\"10\" color=\"red\">" + getString(R.string.confirm_remove) + "</font>";
        items.add(text);

        String title = String.format(getString(R.string.remove_robot_dialog_title), robotBean.getRobotName());
        // The only item is the confirm entry, so the click handler ignores position and always
        // requests removal; the screen closes when a RobotEvent with removeRobot arrives.
        SheetDialogUtil.showTextTitleAlert(mActivity, title, items, getString(R.string.cancel), position -> presenter.removeRobot(robotBean.getId()), DialogInterface::dismiss);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_robot_setting;
    }

    /**
     * Presenter load results are ignored here; screen updates rely on RobotEvent instead.
     */
    @Override
    public void onLoad(Object t) {
    }

    @Override
    public void onLoadFail(String msg) {
    }

}
