/*
 * Shows the user's profile card with a QR code, keeps the QR image on disk in a folder per user
 * id, and lets the user save the card to the gallery. initData reads the cached user and takes the
 * first file in that user's qrCode folder. initView fills in the avatar, name with gender icon and
 * username, and shows the stored QR if there is one. loadData asks the presenter for the QR; a
 * Bitmap given to onLoad replaces the folder contents, updates mUrl, sets loadQRSuccess and reruns
 * updateTopBar to enable saving.
 */
package rendatro.cn.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.MyQrCodePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

public class MyQRCodeActivity extends BaseMvpActivity<MyQrCodePresenter> implements LoadCallBack {


    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.tv_head)
    RoundedImageView mTvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_bcid)
    TextView mBcid;
    @BindView(R.id.tv_qr_img)
    ImageView mTvQrImg;
    @BindView(R.id.tv_box)
    LinearLayout mTvBox;
    @BindView(R.id.riv_avatar3)
    ImageView mRiv_avatar3;
    @BindView(R.id.ll_bcid_container)
    LinearLayout llBcidContainer;
    /**
     * Path of the stored QR file, empty until one is found on disk or written in onLoad; the
     * gallery file name is built from it.
     */
    private String mUrl ="";
    private MUserInfo userInfo ;
    /**
     * Saving is enabled only after a fresh QR bitmap reaches onLoad, even if a stored image is
     * already shown.
     */
    private boolean loadQRSuccess = false;
    public MUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public MyQrCodePresenter setPresenter() {
        return new MyQrCodePresenter(this);
    }

    @Override
    public void initData() {
        userInfo = WeTalkCacheUtil.readUserInfo();
        if (userInfo!=null){
            String folderPath  = FilePathUtil.getDownloadPictureFolder() + "/qrCode/"+userInfo.getId();
            File folder = new File(folderPath);
            // A plain file at the folder path is deleted; listFiles then returns null for a path
            // that is not a directory, which the next check handles.
            if (folder.isFile()){
                FileUtil.deleteFile(folder);
            }
            File[] files = folder.listFiles();
            // Only the first entry is used; onLoad empties the folder before writing, so normally
            // it holds one file.
            if (files!=null && files.length >0){
                mUrl = files[0].getAbsolutePath();
            }
        }

    }


    @Override
    public void initView() {
        updateTopBar();
        if (userInfo != null) {
            updateAvatar();
            updateNameAndGender();
            updateBCID();
        }
        if (StringUtils.isNotBlank(mUrl)) {
            File file = new File(mUrl);
            // Missing or empty files are not passed to Glide.
            if(file.exists() && file.length() > 0) {
                GlideUtils.load(this, file, mTvQrImg);
            }
        }

    }

    private void updateTopBar() {
        TextView tv_right = mTopBar.getTv_right();
        tv_right.setText(R.string.register_submit);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is made white only for the capture, so the saved bitmap has a white
                // fill, then its rounded gray background is put back.
                mTvBox.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                Bitmap bitmap = ImageUtil.convertViewToBitmap(mTvBox);
                mTvBox.setBackground(mActivity.getResources().getDrawable(R.drawable.bt_bg_19dp_gray));
                ImageUtil.saveToSystemGallery(MyQRCodeActivity.this, bitmap, mUrl+"-Gallery");
            }
        });
        // updateTopBar runs again from onLoad, so the listener is reinstalled and the enabled
        // state and color are recomputed each time.
        if (loadQRSuccess) {
            tv_right.setEnabled(true);
            tv_right.setTextColor(getResources().getColor(R.color.c_29C449));
        } else {
            tv_right.setEnabled(false);
            tv_right.setTextColor(getResources().getColor(R.color.c_ADAFB3));
        }
    }

    private void updateAvatar() {
        // 更新头像
        GlideUtils.load(this, GetFileUrlUtil.getFileUrl(userInfo.getPhotoFileId()), mTvHead,R.drawable.icon_default_avatar);
        GlideUtils.load(this, GetFileUrlUtil.getFileUrl(userInfo.getPhotoFileId()), mRiv_avatar3,R.drawable.icon_default_avatar);
    }

    private void updateNameAndGender() {
        // 设置全名
        String fullName = userInfo.getDisplayName("");
        // A blank display name falls back to the no_time string.
        if (StringUtils.isBlank(fullName)) {
            fullName = getResources().getString(R.string.no_time);
        }

        // 设置gender
        Drawable drawable = null;
        if (StringUtils.isNotBlank(userInfo.getGender())) {
            // "M" selects icon_gender_male, any other non-blank value icon_gender_male_woman, and
            // a blank gender shows no icon.
            if (!"M".equals(userInfo.getGender())) {
                drawable = getResources().getDrawable(R.drawable.icon_gender_male_woman);
            } else {
                drawable = getResources().getDrawable(R.drawable.icon_gender_male);
            }
        }

        if (drawable != null) {
            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Example: "Ann" becomes "Ann " of length 4, the text is "Ann icon", and the span
            // covers indexes 4 to 8, so the 16 dp drawable replaces the letters of "icon".
            String name = fullName + " ";
            int length_name = name.length();
            SpannableString spannableString =
                    new SpannableString(name  + "icon");
            spannableString.setSpan(imageSpan, length_name, length_name + 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvName.setText(spannableString);
        } else {
            mTvName.setText(fullName);
        }
    }

    private void updateBCID() {
        // 设置bcid
        String bcid = userInfo.getUsername();
        // The username row is hidden when the username is blank.
        if (StringUtils.isNotBlank(bcid)) {
            llBcidContainer.setVisibility(View.VISIBLE);
            mBcid.setText(bcid);
        } else {
            llBcidContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

        presenter.getUserqr();


    }

    @Override
    public void onLoad(Object object) {
        // Results that are not Bitmaps, or arriving with no cached user, are ignored.
        if (object instanceof Bitmap ){
            if (object!=null && userInfo!=null) {
                String folderPath  = FilePathUtil.getDownloadPictureFolder() + "/qrCode/"+userInfo.getId();
                File folder = new File(folderPath);
                // The whole per-user folder is deleted before writing, so a later initData finds
                // only the newest file.
                FileUtil.deleteFile(folder);

                // A random UUID name gives each download a new file path.
                String filePath  = FilePathUtil.getDownloadPictureFolder() + "/qrCode/"+userInfo.getId()+"/"+UUID.randomUUID().toString()+".jpg";
                Bitmap bitmap = (Bitmap) object;
                ImageUtil.BitmapToFile(bitmap,filePath);
                mTvQrImg.setImageBitmap(bitmap);
                File file = new File(filePath);
                mUrl = filePath;
                // The bitmap is shown at once, then loaded again from the saved file through
                // Glide.
                GlideUtils.load(this, file, mTvQrImg);
                loadQRSuccess = true;
                updateTopBar();
            }

        }
    }

    @Override
    public void onLoadFail(String msg) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_qr;
    }

    @Override
    public void initListener() {

    }


}
