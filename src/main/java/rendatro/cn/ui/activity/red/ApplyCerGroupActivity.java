/*
 * Collects a merchant name, phone, region and street address, plus at least one proof photo, for a
 * group channel, then submits them as a certification request. Saving runs as a chain: a
 * confirmation dialog, field checks in save, compression of each image, an S3 upload, and, once
 * every upload has reported back, one JSON request to the server. The fields isUploading,
 * imageLength and ossUrl are shared by these asynchronous callbacks and together track one
 * submission attempt; a failure resets them so the next save starts again from the first image. On
 * success the cached channel is marked as submitted and the activity finishes with RESULT_OK.
 */
package rendatro.cn.ui.activity.red;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.CompressUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.vellevan.wzdialog.listener.OnAddressClickListener;
import com.vellevan.wzdialog.pupop.AddressRowPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.common.ImageItem;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.NineGridView;
import rendatro.cn.widget.ProgressHUD;

public class ApplyCerGroupActivity extends BaseMvpActivity {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_address_detail)
    EditText et_address_detail;
    @BindView(R.id.tv_select_address)
    TextView tv_select_address;
    @BindView(R.id.image_container)
    NineGridView mDressingView;

    /**
     * Intent extra key under which callers pass the channel id that initData reads.
     */
    public static final String GROUP_CHANNEL_ID = "group_channel_id";
    private String mChannelId;
    /**
     * Cached channel for the id; may be null when the repository has no entry, in which case the
     * confirm prompt uses the first-submission wording and the commit step queries the repository
     * again.
     */
    private ChannelBean mChannelBean;
    private KProgressHUD mProgressHUD;
    /**
     * S3 keys of the uploaded images, appended in the order upload results arrive and sent as the
     * images list; cleared on any upload or server failure.
     */
    private final List<String> ossUrl = new ArrayList<>();
    private AddressRowPicker addressRowPicker;
    /**
     * Last region picked in the address dialog. The names are sent to the server, while the codes
     * are only fed back to the picker as its defaults; an empty province name blocks save.
     */
    private String defaultProvice, defaultCity, defaultDistrict, defaultProvince_code, defaultCity_code, defaultDistrict_code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_cer_group;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra(GROUP_CHANNEL_ID);
        mChannelBean = GroupRepository.getInstance().queryGroupById(mChannelId);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {

    }

    /**
     * Handles clicks on the save button and the region field, wired up by the generated binding
     * class.
     */
    @OnClick({R.id.ll_save, R.id.tv_select_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_save:
                // The prompt depends on certification status: a null channel or status 0 gets the
                // first-submission question, any other status the resubmission one. Only the
                // positive button starts save.
                IOSDialogUtil.showAlert(mContext, "温馨提示", (mChannelBean == null || mChannelBean.getCertificationStatus() == 0) ? "是否提交审核？" : "是否重新提交审核？", getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), getString(R.string.ok), (dialog, which) -> {
                    save();
                    dialog.dismiss();
                }, false);
                break;
            case R.id.tv_select_address:
                chooseAddress();
                break;
            default:
                break;
        }
    }

    /**
     * A new picker is built on each tap and preset with the previous selection, so reopening it
     * shows what was already chosen.
     */
    private void chooseAddress() {
        addressRowPicker = new AddressRowPicker.Builder(this)
                .setTitle("地址选择")
                .setSubmitStr("确定")
                .setDefaultDate(
                        defaultProvice,
                        defaultCity,
                        defaultDistrict,
                        defaultProvince_code,
                        defaultCity_code,
                        defaultDistrict_code
                )
                .setOnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressRowPicker.dismiss();
                    }
                }, new OnAddressClickListener() {
                    @Override
                    public void onClick(String province, String city, String district, String province_code, String city_code, String district_code) {
                        defaultProvice = province;
                        defaultCity = city;
                        defaultDistrict = district;
                        // Shows the three names joined by slashes, e.g. "A/B/C".
                        tv_select_address.setText(defaultProvice + "/" + defaultCity + "/" + defaultDistrict);
                        defaultProvince_code = province_code;
                        defaultCity_code = city_code;
                        defaultDistrict_code = district_code;
                        addressRowPicker.dismiss();
                    }
                })
                .create();
        addressRowPicker.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fields are checked in screen order and the first empty one shows a toast and stops, so only
     * one message shows at a time. Name, phone and detail are only checked for empty text, so
     * whitespace passes; the region is checked through its blank-checked province name.
     */
    public void save() {
        if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtils.show("请填写商家姓名");
            return;
        }
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtils.show("请填写手机号");
            return;
        }
        if (StringUtils.isBlank(defaultProvice)) {
            ToastUtils.show("请填写所在地区");
            return;
        }
        if (TextUtils.isEmpty(et_address_detail.getText())) {
            ToastUtils.show("请填写详细地址");
            return;
        }
        List<ImageItem> data2 = mDressingView.getData2();
        if (data2 == null || data2.size() == 0) {
            ToastUtils.show("至少传一张凭证照片");
            return;
        }
        uploadImages(data2);
    }

    /**
     * isUploading blocks a second submission while one is running; it stays true after success
     * because the activity finishes then.
     */
    private void uploadImages(List<ImageItem> data) {
        if (isUploading) {
            return;
        }
        isUploading = true;
        if (mProgressHUD == null || !mProgressHUD.isShowing()) {
            mProgressHUD = ProgressHUD.show(this);
        }
        // Number of uploads still pending. Each successful upload lowers it and the one that
        // reaches zero starts the commit; with 3 images, the third result takes it from 1 to 0.
        imageLength = data.size();
        for (ImageItem item : data) {
            checkFileSize(item);
        }
    }

    /**
     * Compresses one image before upload. If compression fails the original file is uploaded
     * instead, so a compression error never stops the submission; a null item only clears the
     * upload flag.
     */
    private void checkFileSize(ImageItem obj) {
        if (obj == null) {
            isUploading = false;
            return;
        }
        CompressUtil.compressFile(obj.getPath(), new CompressUtil.OnCompressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                upload2OSS(obj);
            }

            @Override
            public void onSuccess(String path) {
                // The item now points to the compressed copy, and that path is the one uploaded.
                obj.setPath(path);
                upload2OSS(obj);
            }
        });
    }

    /**
     * Pending-upload counter for the current attempt, set from the image count in uploadImages.
     */
    int imageLength = 0;

    private void upload2OSS(ImageItem item) {
        String groupCerS3Path = S3UploadManager.getInstance().getGroupCerS3Path();
        File file = new File(item.getPath());
        String filePath = item.getPath();
        // The remote name is a random UUID plus the local extension with its dot, e.g.
        // "/sdcard/p/a.jpg" gives ".jpg" and a name like "<uuid>.jpg", so the local file name is
        // not reused.
        int pos = filePath.lastIndexOf(".");
        String ext = filePath.substring(pos);
        String localFile = UUID.randomUUID().toString() + ext;
        S3UploadManager.getInstance().s3UploadFile(localFile,
                groupCerS3Path, file, new MyResultListener<StorageUploadFileResult>() {
                    @Override
                    public void onProgressChanged(long soFarBytes, long totalBytes, int percentage) {

                    }

                    @Override
                    public void onResult(StorageUploadFileResult obj) {
                        // The storage key, not a full URL, is what gets collected and sent to the
                        // server.
                        String key = obj.getKey();
                        ossUrl.add(key);
                        imageLength--;
                        if (imageLength <= 0) {
                            commitImagesToServer();
                        }
                    }

                    @Override
                    public void onError(StorageException error) {
                        // Resetting the flag and clearing the collected keys lets the user press
                        // save again, which re-uploads all images.
                        isUploading = false;
                        ossUrl.clear();
                        if (mProgressHUD != null) {
                            mProgressHUD.dismiss();
                        }
                        ToastUtils.show(getString(R.string.request_fail_reply));
                    }
                });
    }

    /**
     * Guard set in uploadImages and cleared on a null item, an upload error or a server failure.
     */
    boolean isUploading = false;

    /**
     * Reads the field values at commit time rather than at validation time, so edits made while
     * images upload are the ones sent.
     */
    private void commitImagesToServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", et_name.getText().toString());
        params.put("phone", et_phone.getText().toString());
        params.put("provice", defaultProvice);
        params.put("city", defaultCity);
        params.put("district", defaultDistrict);
        params.put("address", et_address_detail.getText().toString());
        params.put("images", ossUrl);
        RedApiFactory.getInstance().applyForChatChannelCertification(mChannelId, JSONUtil.toJson(params))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                    @Override
                    protected void onSuccess(CommonResult<Object> data) {
                        if (mProgressHUD != null) {
                            mProgressHUD.dismiss();
                        }
                        // The channel is looked up again if it was missing at start, then given
                        // certification status 1 and written back, so reopening this screen shows
                        // the resubmission prompt.
                        if (mChannelBean == null) {
                            mChannelBean = GroupRepository.getInstance().queryGroupById(mChannelId);
                        }
                        if (mChannelBean != null) {
                            mChannelBean.setCertificationStatus(1);
                            GroupRepository.getInstance().save(Collections.singletonList(ObjUtil.convert(mChannelBean)));
                        }
                        setResult(RESULT_OK);
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String message) {
                        // Same reset as an upload error, so a retry uploads every image again
                        // instead of reusing the earlier keys.
                        isUploading = false;
                        ossUrl.clear();
                        if (mProgressHUD != null) {
                            mProgressHUD.dismiss();
                        }
                        ToastUtils.show(message);
                    }
                });
    }
}
