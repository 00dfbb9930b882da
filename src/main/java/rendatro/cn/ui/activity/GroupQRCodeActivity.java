/*
 * Shows a group's QR code, avatar, name and short link, with buttons to save, copy and share.
 * initData looks for a QR image cached earlier in a per-channel folder, and initView draws the
 * avatar, the name and that cached image. loadData asks GroupQrCodePresenter for the code. Its
 * callbacks onLoad (a Bitmap) and onLoadShorUrl (the link text) update the screen. onLoad writes
 * the new bitmap into the channel folder, sets loadQRSuccess and reruns updateTopBar, which
 * enables saving. Save renders the framed box to the system gallery, and share and copy work on
 * the link text shown.
 */
package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.DialogUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.presenter.GroupQrCodePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.share.SharedContactActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.SharedUtils;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

/**
 * 群组二维码
 */
public class GroupQRCodeActivity extends BaseMvpActivity<GroupQrCodePresenter> implements LoadCallBack {
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.tv_head)
    RoundedImageView mTvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_qr_img)
    ImageView mTvQrImg;
    @BindView(R.id.tv_box)
    LinearLayout mTvBox;
    @BindView(R.id.riv_center_avatar)
    ImageView ivCenterAvatar;
    @BindView(R.id.tv_group_url)
    TextView tv_group_url;
    private String mChannelId;
    private String mGroupName;
    private List<String> mAvatarUrlList;
    private MUserInfo userInfo;
    /**
     * Path of the cached QR image file. It stays empty until one is found in initData or written
     * in onLoad, and it also serves as the base of the gallery file name.
     */
    private String mUrl = "";
    private boolean mAllowInviteByQr;
    /**
     * Drives whether the save button is enabled; it turns true only inside onLoad.
     */
    private boolean loadQRSuccess = false;
    private int mGroupNumber = 0;

    @Override
    public GroupQrCodePresenter setPresenter() {
        return new GroupQrCodePresenter(this);
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        mAvatarUrlList = (List<String>) getIntent().getSerializableExtra("AvatarUrlList");
        mGroupName = getIntent().getStringExtra("GroupName");
        mAllowInviteByQr = getIntent().getBooleanExtra("AllowInviteByQr", false);
        mGroupNumber = getIntent().getIntExtra("GroupNumber", 0);
        userInfo = WeTalkCacheUtil.readUserInfo();
        if (userInfo != null) {
            // Each channel gets its own folder under the download-picture folder.
            String savePath = FilePathUtil.getDownloadPictureFolder() + "/qrCode/" + mChannelId;
            File f = new File(savePath);
            // If a plain file sits where the folder should be, it is deleted first; listFiles on a
            // plain file would return null anyway.
            if (f.isFile()) {
                FileUtil.deleteFile(f);
            }
            // listFiles gives null for a missing folder, and its order is not defined, so when
            // several images exist, which one becomes mUrl is arbitrary.
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                //获取本地二维码url
                mUrl = files[0].getAbsolutePath();
            }
        }
    }

    @Override
    public void initView() {
        updateTopBar();
        updateAvatar();
        updateNameAndGender();
    }

    @Override
    public void initListener() {

    }

    private void updateTopBar() {
        //设置topbar内容
        TextView tv_right = mTopBar.getTv_right();
        // updateTopBar runs again from onLoad, and each call installs a fresh click listener and
        // sets the enabled state and colour from loadQRSuccess.
        tv_right.setText(R.string.register_submit);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is painted white only while it is captured, so the saved bitmap has a
                // solid backdrop; the rounded grey background is restored right after.
                mTvBox.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                Bitmap bitmap = ImageUtil.convertViewToBitmap(mTvBox);
                mTvBox.setBackground(mActivity.getResources().getDrawable(R.drawable.bt_bg_19dp_gray));
                // The gallery file name is the cached path with "-Gallery" appended.
                ImageUtil.saveToSystemGallery(GroupQRCodeActivity.this, bitmap, mUrl + "-Gallery");
            }
        });
        if (loadQRSuccess) {
            tv_right.setEnabled(true);
            tv_right.setTextColor(getResources().getColor(R.color.c_29C449));
        } else {
            tv_right.setEnabled(false);
            tv_right.setTextColor(getResources().getColor(R.color.c_ADAFB3));
        }
    }

    private void updateAvatar() {
        // 头像
        if (mAvatarUrlList == null || mAvatarUrlList.isEmpty()) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(""), mTvHead, R.drawable.icon_group_default);
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(""), ivCenterAvatar, R.drawable.icon_group_default);
        } else if (mAvatarUrlList.size() == 1) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mAvatarUrlList.get(0)), mTvHead, R.drawable.icon_group_default);
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mAvatarUrlList.get(0)), ivCenterAvatar, R.drawable.icon_group_default);
        } else {
            GroupInfoUtil.loadGroupAvatar(mContext, mAvatarUrlList, mTvHead, 48);
            GroupInfoUtil.loadGroupAvatar(mContext, mAvatarUrlList, ivCenterAvatar, 74);
        }
    }

    private void updateNameAndGender() {
        //名字图片
        String name = "";
        // A blank group name falls back to the no_time string resource.
        if (StringUtils.isBlank(mGroupName)) {
            name = getResources().getString(R.string.no_time);
        } else {
            name = mGroupName;
        }
        mTvName.setText(name);
        //二维码图片
        if (StringUtils.isNotBlank(mUrl)) {
            File file = new File(mUrl);
            if (file.exists()) {
                if (file.length() > 0) {
                    GlideUtils.load(this, file, mTvQrImg);
                }
            }
        }
    }

    @Override
    public void loadData() {
        presenter.getGroupQrCode(mChannelId);
    }

    @OnClick({R.id.shae_group, R.id.iv_copy_url})

    @ClickGap(duration = 500)
    public void onViewClicked(View v) {
        if (v.getId() == R.id.iv_copy_url) {
            StringUtils.copyText(this, tv_group_url.getText().toString());
            ToastUtils.show(getString(R.string.group_url_copyed));
            return;
        }
        if (v.getId() == R.id.shae_group) {
            // Builds a chat message that carries the link for in-app sharing; its share text wraps
            // the link in a font tag.
            MyMessage message = new MyMessage();
            message.setMessage(tv_group_url.getText().toString());
            message.setType(ChatType.GENERAL_CHAT.getValue());
            message.setUser(WeTalkCacheUtil.readUserInfo());
            message.setShowSendToast(true);
            message.setShareText("<font size=\"10\" color=\"#5F9FD3\">" + tv_group_url.getText().toString() + "</font>");
            List<DialogUtil.ListItem> items = new ArrayList<>();
            DialogUtil.ListItem cancelItem = new DialogUtil.ListItem(0, getString(R.string.shared_moment), R.drawable.icon_resport_moment);
            DialogUtil.ListItem createManualItem = new DialogUtil.ListItem(1, getString(R.string.share_other_app), R.drawable.icon_other_app);
            items.add(cancelItem);
            items.add(createManualItem);
            // Item id 0 forwards the message to SharedContactActivity, and id 1 hands the link to
            // other apps; the switch matches on the tapped position.
            Dialog mListDialog = SheetDialogUtil.showIconTextLeftAlert(mContext, items, getString(R.string.share_group), getString(R.string.cancel),
                    (position) -> {
                        switch (position) {
                            case 0: {
                                Intent intent = new Intent();
                                intent.setClass(this, SharedContactActivity.class);
                                intent.putExtra("Share_Message", message);
                                startActivityWithAnim(intent);
                            }
                            break;
                            case 1: {
                                SharedUtils.sharedUrl(this, tv_group_url.getText().toString());
                            }
                            break;
                        }
                    }, DialogInterface::dismiss);
            // Clears the top margin of the dialog's item list. Any exception from this lookup is
            // caught, so the dialog still shows.
            try {
                View view = mListDialog.getWindow().getDecorView().findViewById(R.id.ll_item);

                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = 0;
                view.requestLayout();
            } catch (Exception e) {

            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_group_qr;
    }

    @Override
    public void onLoad(Object list) {
        // Only Bitmap payloads are handled; anything else leaves the screen unchanged and saving
        // stays disabled.
        if (list instanceof Bitmap) {
            ImageView alphaViewBitmap = mTvQrImg;
            String savePath = com.belvelor.framework.utils.FilePathUtil.getDownloadPictureFolder() + "/qrCode/" + mChannelId;
            File f = new File(savePath);
            // Removes what is at the per-channel path before a new image with a random UUID name
            // is written there.
            FileUtil.deleteFile(f);
            File file = new File(com.belvelor.framework.utils.FilePathUtil.getDownloadPictureFolder() + "/qrCode/" + mChannelId, UUID.randomUUID().toString() + ".jpg");
            ImageUtil.BitmapToFile((Bitmap) list, file.getAbsolutePath());
            // The bitmap is shown at once, then loaded again from the written file.
            alphaViewBitmap.setImageBitmap((Bitmap) list);

            file = new File(file.getAbsolutePath());
            // mUrl now points at the new file, so a later save names its gallery copy after it.
            mUrl = file.getAbsolutePath();
            GlideUtils.load(this, file, alphaViewBitmap);
            loadQRSuccess = true;
            updateTopBar();
        }
    }


    @Override
    public void onLoadFail(String message) {
    }

    /**
     * Called with the short group link; this text is what copy, in-app share and share to other
     * apps all use.
     */
    public void onLoadShorUrl(String message) {
        tv_group_url.setText(message);
    }
}
