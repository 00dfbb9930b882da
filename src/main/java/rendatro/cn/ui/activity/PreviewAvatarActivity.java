/*
 * Shows one personal or group avatar in a zoomable view and lets the user save the displayed image
 * to the device album. initData reads the image source from the launching intent and loads it into
 * the PhotoView. The download button calls downLoad, which checks storage permission before
 * realDownLoad writes the bitmap. When permission is missing, a one-off callback either resumes
 * the save once permission is granted or, on denial, offers to open the system settings. The
 * presenter and the load callbacks are wired up but have empty bodies here.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvelor.framework.utils.AlbumNotifyHelper;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.utils.PermissionsSettingUtils;

import java.io.File;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.presenter.CenterPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.widget.TopBarView;

/**
 * 头像预览
 */
public class PreviewAvatarActivity extends BaseMvpActivity<CenterPresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.pv_avatar_view)
    PhotoView mIvAvatar;
    /**
     * Single avatar URL from the "avatar" extra. When it is non-blank it is loaded as given and
     * takes priority over mAvatarList.
     */
    private String mAvatar;
    /**
     * Member avatar keys from the "AvatarList" extra, used only when mAvatar is blank. Each key is
     * passed through GetFileUrlUtil before loading.
     */
    private List<String> mAvatarList;

    @Override
    public CenterPresenter setPresenter() {
        return new CenterPresenter(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mAvatar = intent.getStringExtra("avatar");
        // Unchecked cast: the extra must be a serializable List of String or be absent. When it is
        // absent the list stays null and the final else branch loads the group placeholder.
        mAvatarList = (List<String>) intent.getSerializableExtra("AvatarList");
        // Switches the shared top bar's title and back icon to their white variants for this
        // screen.
        mTopBar.getTv_title().setTextColor(getResources().getColor(R.color.c_FFFFFF));
        mTopBar.getIv_goback().setImageDrawable(getResources().getDrawable(R.drawable.icon_goback_white));
        // Example: with a blank avatar and a list of three keys, the placeholder load runs first
        // and the group composite is then drawn into the same view.
        if (StringUtils.isNotBlank(mAvatar)) {
            GlideUtils.load(mContext, mAvatar, mIvAvatar, R.drawable.icon_default_avatar);
        } else {
            if (mAvatarList != null && !mAvatarList.isEmpty()) {
                // A one-entry list is loaded like a personal avatar, but it falls back to the
                // group placeholder instead of the personal one.
                if (mAvatarList.size() == 1) {
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mAvatarList.get(0)), mIvAvatar, R.drawable.icon_group_default);
                } else {
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(""), mIvAvatar, R.drawable.icon_group_default);
                    GroupInfoUtil.loadGroupAvatar(mContext, mAvatarList, mIvAvatar, 240);
                }
            } else {
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(""), mIvAvatar, R.drawable.icon_group_default);
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_avatar;
    }

    @OnClick({R.id.button_download})
    @ClickGap(duration = 500)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_download:
                downLoad();
                break;
            default:
                break;
        }
    }

    public void downLoad() {
        // Permission is checked against the application's top activity rather than this instance.
        // A true result saves at once.
        if (PermissionUtil.verifyStoragePermissions(AppUtils.getApplication().getTopActivity(), true)) {
            realDownLoad();
        } else {
            // Registered with request code 1. The save then runs asynchronously from whichever
            // callback fires when the permission result arrives.
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean showTip) {
                    realDownLoad();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean showTip) {
                    Activity mActivity = AppUtils.getApplication().getTopActivity();
                    IOSDialogUtil.showAlert(mActivity, mActivity.getResources().getString(R.string.no_permission_storage),
                            mActivity.getString(R.string.get_camera),
                            mActivity.getString(R.string.cancel),
                            (dialogInterface, i) -> dialogInterface.dismiss(),
                            mActivity.getString(R.string.open), (dialogInterface, i) -> {
                                String deviceBrand = Build.BRAND;
                                // The brand is lower-cased before comparing, so any casing of a
                                // recognised brand opens that brand's own permission page. Every
                                // other device gets the standard app-details settings screen.
                                if (TextUtils.equals(deviceBrand.toLowerCase(), "redmi") || TextUtils.equals(deviceBrand.toLowerCase(), "xiaomi")) {
                                    //小米
                                    PermissionsSettingUtils.gotoMiuiPermission(mActivity);
                                } else if (TextUtils.equals(deviceBrand.toLowerCase(), "meizu")) {
                                    //魅族
                                    PermissionsSettingUtils.gotoMeizuPermission(mActivity);
                                } else if (TextUtils.equals(deviceBrand.toLowerCase(), "huawei") || TextUtils.equals(
                                        deviceBrand.toLowerCase(), "honor")) {
                                    //华为
                                    PermissionsSettingUtils.gotoHuaweiPermission(mActivity);
                                } else {
                                    //其他
                                    mActivity.startActivity(PermissionsSettingUtils.getAppDetailSettingIntent(mActivity));
                                }
                                dialogInterface.dismiss();
                            }, false);
                }
            }, 1);
        }
    }

    public void realDownLoad() {
        File outputImagePath = ImageUtil.getAlbumPicturePath();
        // Saves whatever bitmap the PhotoView holds at this moment, so a placeholder is saved if
        // the remote image has not finished loading. The drawable must be a BitmapDrawable for
        // this cast to hold.
        Bitmap bitmap = ((BitmapDrawable) mIvAvatar.getDrawable()).getBitmap();
        ImageUtil.BitmapToFile(bitmap, outputImagePath.getAbsolutePath());
        // Registers the written file with the media store, passing the time from NetTimeUtil and
        // the bitmap's pixel width and height.
        AlbumNotifyHelper.insertImageToMediaStore(mActivity, outputImagePath.getAbsolutePath(), NetTimeUtil.currentTimeMillis(), bitmap.getWidth(), bitmap.getHeight());
        try {
            // On API level 29 and below, the file is also copied to AlbumNotifyHelper's album path
            // and a media scan is requested for that copy.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                String path = AlbumNotifyHelper.getAlbumPicturePath().getAbsolutePath();
                FileUtil.copyFile(outputImagePath.getAbsolutePath(), path);
                AlbumNotifyHelper.scanFile(mActivity, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.show(mActivity.getString(R.string.had_saved_album));
    }

    @Override
    public void onLoad(Object result) {

    }

    @Override
    public void onLoadFail(String error) {

    }
}
