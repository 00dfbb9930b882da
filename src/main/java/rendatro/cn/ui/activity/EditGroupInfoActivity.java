/*
 * Lets a user rename a group channel and change its avatar, and offers a route to hand the group
 * over before leaving it. Intent extras supply the channel id, the current name and the avatar
 * storage keys. initView renders them, and initListener wires the top-bar submit label, the text
 * watcher and the photo callback. Name and photo changes go to EditGroupInfoPresenter, whose
 * Listener callbacks update the locally stored conversation and broadcast a GroupInfoEditEvent on
 * RxBus. A rename then closes this screen, and leaving the group finishes the activities ahead of
 * MainActivity. An avatar photo is copied to a freshly named file, uploaded to S3 storage, and the
 * returned key is sent to the presenter.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.Photo.PhotoManger;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.EditGroupInfoPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

/**
 * EditGroupInfoActivity - 群组信息编辑
 */
public class EditGroupInfoActivity extends BaseMvpActivity<EditGroupInfoPresenter> implements LoadCallBack, EditGroupInfoPresenter.Listener {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.et_display_namge)
    EditText etDisplayNamge;
    @BindView(R.id.ll_use_exit)
    LinearLayout mLlUseExit;

    /**
     * Channel id read from the intent. Every presenter call uses it, and it is passed on to the
     * transfer screen.
     */
    private String mChannelId;
    /**
     * Name the group had on entry. Submit compares the edited name with it so that an unchanged
     * name skips the rename request.
     */
    private String mGroupName;
    /**
     * Storage keys of the avatar images. It stays null when the intent has no extras, and a
     * finished upload replaces it with a one-element list holding the new key.
     */
    private List<String> mAvatarUrlList;

    private PhotoManger mPhotoManger;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_group_info;
    }

    @Override
    public EditGroupInfoPresenter setPresenter() {
        return new EditGroupInfoPresenter(this, this);
    }

    @Override
    public void initData() {
        mPhotoManger = PhotoManger.getInstance();
        mChannelId = getIntent().getStringExtra("ChannelId");
        mGroupName = getIntent().getStringExtra("GroupName");
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Unchecked cast of the serializable extra. A missing key leaves the list null, which
            // updateAvatarBar treats the same as an empty list.
            mAvatarUrlList = (List<String>) data.getSerializable("AvatarUrlList");
        }
    }

    @Override
    public void initView() {
        updateTopBarStatus();
        updateAvatarBar(mAvatarUrlList);
        updateNameBar(mGroupName);
        // Sets the initial submit state from the untrimmed name; later edits arrive trimmed
        // through the text watcher.
        updateSubmitEnable(mGroupName);

        if (etDisplayNamge != null) {
            // Focus and the keyboard are requested 200 ms later. The inner null check covers the
            // field having been cleared by unbinding while the callback was still queued.
            etDisplayNamge.postDelayed(() -> {
                if (etDisplayNamge != null) {
                    etDisplayNamge.requestFocus();
                    openKeyboard(etDisplayNamge);
                }
            }, 200);
        }
    }


    private void updateTopBarStatus() {
        // Makes the right-hand top-bar label visible as the submit button; updateSubmitEnable then
        // recolors it and enables or disables it.
        mTopBar.getTv_right().setVisibility(View.VISIBLE);
        mTopBar.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
        mTopBar.getTv_right().setText(R.string.me_top_rtitle);
    }

    // 更新顶部Avatar组件状态
    private void updateAvatarBar(List<String> urlsList) {
        // Three cases. With no keys, the image is requested with the group default drawable as
        // placeholder. One key is resolved to a URL and loaded directly. Two or more keys go as a
        // list to GroupInfoUtil.loadGroupAvatar.
        if (urlsList == null || urlsList.isEmpty()) {
            String avatarUrl = GetFileUrlUtil.getFileUrl("");
            GlideUtils.load(mContext, avatarUrl, mIvAvatar, R.drawable.icon_group_default);
        } else {
            if (urlsList.size() == 1) {
                String avatarUrl = GetFileUrlUtil.getFileUrl(urlsList.get(0));
                GlideUtils.load(mContext, avatarUrl, mIvAvatar, R.drawable.icon_group_default);
            } else {
                GroupInfoUtil.loadGroupAvatar(mContext, urlsList, mIvAvatar, 48);
            }
        }
    }

    // 更新NameBar组件状态
    private void updateNameBar(String groupName) {
        etDisplayNamge.setText(groupName);
        // Puts the cursor after the last character so that typing continues at the end of the
        // name.
        etDisplayNamge.setSelection(etDisplayNamge.getText().length());
    }

    // 更新提交按钮部状态
    private void updateSubmitEnable(String currName) {
        // Empty text greys out and disables submit. The text watcher passes trimmed text, so input
        // made only of spaces also disables it.
        if (TextUtils.isEmpty(currName)) {
            mTopBar.getTv_right().setTextColor(getResources().getColor(R.color.c_ADAFB3));
            mTopBar.getTv_right().setEnabled(false);
        } else {
            mTopBar.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
            mTopBar.getTv_right().setEnabled(true);
        }
    }

    @Override
    public void initListener() {
        // Shared-element transitions need API 21, so this hook is skipped on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Removes itself so the refocus below runs for only one transition end.
                    getWindow().getSharedElementEnterTransition().removeListener(this);
                    if (etDisplayNamge != null) {
                        etDisplayNamge.postDelayed(() -> {
                            if (etDisplayNamge != null) {
                                // Focusability is set explicitly before requesting focus, so the
                                // field can take focus and raise the keyboard again after the
                                // transition.
                                etDisplayNamge.setFocusable(true);
                                etDisplayNamge.setFocusableInTouchMode(true);
                                etDisplayNamge.requestFocus();
                                openKeyboard(etDisplayNamge);
                            }
                        }, 200);

                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        }

        mTopBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so spaces alone do not count as a change. For example, "
                // Team " against a stored "Team" trims to "Team", matches, and just closes the
                // screen.
                String changedName = etDisplayNamge.getText().toString().trim();
                if (StringUtils.isEmpty(changedName)) return;

                // An unchanged name closes the page without a request. Otherwise the presenter
                // answers through editChannelNameSucess or editChannelNameFail.
                if (mGroupName.equals(changedName)) {
                    finishActivityWithAnim();
                } else {
                    presenter.changeGroupName(mChannelId, changedName);
                }
            }
        });

        // 相机拍摄回调
        PhotoManger.getInstance().registerPhotoCallBack(file -> uploadAvatar(file.getPath()));

        // Re-evaluates the submit button after every edit, using the trimmed text.
        etDisplayNamge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnable(s.toString().trim());
            }
        });

    }

    @OnClick({R.id.iv_avatar, R.id.ll_use_exit})
    public void onViewClicked(View view) {
        // Both ids reach this method through @OnClick. Any other id falls through with no action.
        switch (view.getId()) {
            case R.id.iv_avatar:
                showAvatarSettingDialog();
                break;
            case R.id.ll_use_exit:
                //退出群聊
                List<String> items = new ArrayList<>();
                // The sheet has a single entry, shown in red through font markup, so any selection
                // in it leads to the transfer screen.
                items.add("<font size=\"10\" color=\"red\">"+getResources().getString(R.string.transfer_of_authority)+"</font>");
                SheetDialogUtil.showTextTitleAlert(mContext, getResources().getString(R.string.tips_transfer_of_authority),
                        items, getString(R.string.cancel),
                        selectIndex -> {

                            //转让群
                            Intent intent = new Intent(EditGroupInfoActivity.this, GroupTransferActivity.class);

                            // The selected index is not read because the sheet has only one item.
                            // The extras ask the transfer screen both to transfer ownership and to
                            // exit the group, and tell it which page opened it.
                            intent.putExtra("ChannelId", mChannelId);
                            intent.putExtra("PageName", EditGroupInfoActivity.class.getSimpleName());
                            intent.putExtra("TRANSFER_GROUP", true);
                            intent.putExtra("EXIT_GROUP", true);
                            startActivity(intent);

                        }, dialog -> {
                            dialog.dismiss();
                        });
                break;
        }
    }

    private void showAvatarSettingDialog() {
        // If storage access is already granted, the avatar sheet opens at once. Otherwise a
        // callback registered under request code 1 opens the sheet when access is granted, or
        // shows a toast when it is denied.
        if(PermissionUtil.verifyStoragePermissions(this,true)) {
            setAvatar();
        }else{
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

    private void setAvatar() {
        // The order of the items fixes the indexes handled below: 0 previews the avatar, 1 takes a
        // photo and 2 picks one from the album.
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.take_avatar));
        items.add(getString(R.string.take_camera));
        items.add(getString(R.string.take_Album));

        SheetDialogUtil.showTextTitleAlert(mContext, null,
                items, getString(R.string.cancel),
                new SheetDialogUtil.OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(int which) {

                        if (which == 0) {//预览头像
                            Intent intent = new Intent();
                            intent.setClass(mContext, PreviewAvatarActivity.class);
                            // Passes the current keys, including any key set by a finished upload
                            // on this screen.
                            intent.putExtra("AvatarList", (Serializable) mAvatarUrlList);
                            startActivityWithAnim(intent);
                        }

                        if (which == 1) {//拍摄

                            // Capture is refused while a call session exists and that call is a
                            // video call.
                            if (CallManager.getInstance().getSession() != null && CallManager.getInstance().isVideo()) {
                                ToastUtils.show(getResources().getString(R.string.calling_video_disable));
                                return;
                            }
                            // The request-code-2 callback is registered before the check, so a
                            // later grant opens the camera through it. If access is already
                            // present, the check below opens the camera right away.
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

                        } else if (which == 2) {//从相册选择
                            // Relies on the storage check that was made before this sheet was
                            // shown.
                            mPhotoManger.openAlbum(mActivity, true);
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void uploadAvatar(String avatarUrl) {
        // Wraps the path delivered by the photo callback. No existence check is made before the
        // copy.
        File file = new File(avatarUrl);
        uploadFile(file);
    }

    private void uploadFile(File file) {
        // The progress HUD is dismissed on each exit path: upload success, upload error and a
        // failed copy.
        KProgressHUD hud = ProgressHUD.show(mContext);
        // A random UUID gives each upload its own name, used both for the local copy in the
        // userPhoto folder and for the S3 object.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        String reCompressPath = FilePathUtil.getDownloadPictureFolder() + "/userPhoto/" + fileName;
        try {
            // The source file is deleted only after the copy succeeds. If copying throws, the
            // original stays and the upload never starts.
            FileUtil.copyFile(file.getAbsolutePath(), reCompressPath);
            FileUtil.deleteFile(file);

            String s3Path = S3UploadManager.getInstance().getGroupAvatarS3Path();
            // Uploads the copy under the group avatar path. The callbacks run when storage
            // finishes, which can be after this method has returned.
            S3UploadManager.getInstance().s3UploadFile(fileName, s3Path, new File(reCompressPath), new MyResultListener<StorageUploadFileResult>() {
                @Override
                public void onResult(StorageUploadFileResult result) {
                    hud.dismiss();
                    // The storage key is what is kept locally, while the presenter receives the
                    // URL built from that key.
                    String objectKey = result.getKey();
                    if (presenter != null) {
                        presenter.changePhoto(mChannelId, GetFileUrlUtil.getFileUrl(objectKey));
                    }
                    List<String> urls = new ArrayList<>();
                    urls.add(objectKey);
                    // Replaces any multi-image list with just the new key, so the avatar bar and
                    // the preview show only the uploaded image.
                    mAvatarUrlList = urls;
                    updateAvatarBar(urls);
                }

                @Override
                public void onError(StorageException error) {
                    hud.dismiss();
                    ToastUtils.show(getResources().getString(R.string.load_fail));
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
            hud.dismiss();
            ToastUtils.show(getResources().getString(R.string.load_fail));
        }


    }



    @Override
    public void onLoad(Object o) {
    }

    @Override
    public void onLoadFail(String msg) {
    }

    @Override
    public void editChannelNameSucess(ChannelBean bean) {
        // Updates the cached conversation: the stored row is converted to a bean, its title and
        // nested channel are renamed, and it is converted back and saved. If no local row exists,
        // only the event is posted.
        BCConversationDB bconversationDB = LocalRepository.getInstance().getConversationByID(bean.getId());
        if (bconversationDB != null) {
            BCConversation bConversation = ObjUtil.convert(bconversationDB);
            bConversation.setTitle(bean.getName());
            ChannelBean channel = bConversation.getChannel();
            if (channel != null) {
                channel.setName(bean.getName());
            }
            LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bConversation));
        }
        // Other screens learn of the rename through this RxBus event, which carries the channel id
        // and the new name.
        GroupInfoEditEvent event = new GroupInfoEditEvent(bean.getId());
        event.isEditChannelNameSucess = true;
        event.newChannelName = bean.getName();
        RxBus.getInstance().post(event);
        // A successful rename closes this screen; a thumbnail change leaves it open.
        finishActivityWithAnim();
    }

    @Override
    public void editChannelNameFail() {

    }

    @Override
    public void editChannelThumbnailSucess(ChannelBean bean) {
        BCConversationDB bconversationDB = LocalRepository.getInstance().getConversationByID(bean.getId());
        if (bconversationDB != null) {
            BCConversation bConversation = ObjUtil.convert(bconversationDB);
            // The image id field and the image URL field both receive the thumbnail id.
            bConversation.setImageId(bean.getThumbnailId());
            bConversation.setImageUrl(bean.getThumbnailId());
            ChannelBean channel = bConversation.getChannel();
            if (channel != null) {
                channel.setThumbnailId(bean.getThumbnailId());
            }
            LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bConversation));
        }
        // Broadcasts the new thumbnail id. The screen stays open so the user can keep editing.
        GroupInfoEditEvent event = new GroupInfoEditEvent(bean.getId());
        event.isEditChannelThumbnailSucess = true;
        event.newChannelThumbnail = bean.getThumbnailId();
        RxBus.getInstance().post(event);
    }

    @Override
    public void editChannelThumbnailFail() {

    }

    @Override
    public void deleteLeaveGroupSucess(ChannelBean bean) {
        BCConversationDB bconversationDB = LocalRepository.getInstance().getConversationByID(bean.getId());
        if (bconversationDB != null) {
            // Removes the local chat for this channel before any listener is notified.
            LocalRepository.getInstance().deleteChat(bconversationDB.getChannelId());
        }
        GroupInfoEditEvent event = new GroupInfoEditEvent(bean.getId());
        event.isDeleteLeaveGroupSucess = true;
        RxBus.getInstance().post(event);
        // 关闭界面，直到 MainActivity 为止
        while (AppUtils.getApplication().activitys.size() != 0) {
            // Walks the application's activity collection from its head, removing and finishing
            // each entry until it reaches MainActivity or the collection is empty. For example,
            // with A, B and MainActivity from the head, A and B are polled and finished, and the
            // loop stops with MainActivity still in place.
            Activity activity = AppUtils.getApplication().activitys.peek();
            if (activity instanceof MainActivity) {
                break;
            }
            AppUtils.getApplication().activitys.poll();
            // Activities that are already finishing are still removed from the collection but are
            // not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void deleteLeaveGroupFail() {

    }


}
