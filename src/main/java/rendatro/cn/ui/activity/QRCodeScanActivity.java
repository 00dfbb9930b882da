/*
 * Runs a camera QR scanner with a flashlight toggle and a gallery picker, and sends each decoded
 * text to the matching screen. Camera results arrive through the QRCodeView.Delegate callbacks. A
 * picked image is tried by up to four decoders in turn, and its text then goes through the same
 * onScanQRCodeSuccess routing. That routing reads URL parameters and decrypts the payload, then by
 * its type opens QR login, promoter pages, a web view or an unknown-code screen, or asks
 * QRCodePresenter for a user and continues in onLoad or onLoadFail. The Matisse selection spec set
 * up in initData is shared singleton state, and its isScanQr flag stays true until onDestroy.
 */
package rendatro.cn.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.PermissionDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StatusBarUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.presenter.QRCodePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.dsbridge.DWebActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.BitmapLuminanceSource;
import rendatro.cn.utils.DecodeFormatManager;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

public class QRCodeScanActivity extends BaseMvpActivity<QRCodePresenter> implements LoadCallBack, QRCodeView.Delegate {

    /**
     * Passed as the intentFrom extra when a scanned contact opens NewFriendInfoActivity.
     */
    public static final String ACTIVITY_NAME = "QRCodeScanActivity";
    @BindView(R.id.zxingview)
    ZBarView mZXingView;
    @BindView(R.id.ll_flash)
    View ll_flash;
    @BindView(R.id.iv_flash)
    ImageView mIvFlash;
    @BindView(R.id.tv_flash)
    TextView mTvFlash;
    @BindView(R.id.topBar)
    TopBarView mTopBar;

    @BindView(R.id.my_qr)
    View my_qr;
    @BindView(R.id.my_picture)
    View my_picture;

    /**
     * Created in initData; asks for storage access before the gallery picker opens.
     */
    private RxPermissions mRxPermissions;
    /**
     * Holds the storage-permission explanation dialog, so a repeat tap can dismiss the earlier one
     * first and the permission answer can close it.
     */
    private Dialog dialog;
    /**
     * Decrypted private-contact payload, stored before the user lookup so onLoad can forward it as
     * the QrId extra.
     */
    private String mQrId;

    @Override
    public void initData() {
        // The Matisse builder writes its options into the SelectionSpec singleton;
        // scanLocalPicture later starts MatisseActivity with a plain Intent and relies on the spec
        // set here.
        mRxPermissions = new RxPermissions(mActivity);
        Matisse.from(mActivity)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "rendatro.cn.fileProvider"))
                .countable(true)
                .autoHideToolbarOnSingleTap(true)
                .maxSelectable(9)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .originalEnable(true)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new GlideEngine());
        // Set after the builder chain and cleared in onDestroy, so the flag is true for as long as
        // this screen exists.
        SelectionSpec.getInstance().isScanQr = true;
    }

    @Override
    public void initView() {
        // Sends camera results, camera errors and brightness changes to this activity's Delegate
        // methods.
        mZXingView.setDelegate(this);

        mTopBar.getTv_title().setTextColor(getResources().getColor(R.color.white));
        mTopBar.getIv_goback().setImageDrawable(getResources().getDrawable(R.drawable.icon_dock_open));
        ViewGroup.LayoutParams layoutParams = mTopBar.getIv_goback().getLayoutParams();
        // The back icon is resized to a 30 dp square; dip2px converts that to pixels for the
        // current density.
        layoutParams.height = AppUtils.dip2px(30f);
        layoutParams.width = AppUtils.dip2px(30f);
        mTopBar.getIv_goback().setLayoutParams(layoutParams);
    }

    @Override
    public void setStatusBar(boolean isOnlyWhite) {
        // The isOnlyWhite argument is not used; the bar is made transparent and its icons light.
        StatusBarUtils.transparencyBar(this,getResources().getColor(R.color.white));
        StatusBarUtils.setStatusBarIconLight(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    public void initListener() {

    }

    @Override
    public QRCodePresenter setPresenter() {
        // Passes this activity as the LoadCallBack whose onLoad and onLoadFail handle the user
        // lookups.
        return new QRCodePresenter(this);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onLoad(Object o) {
        // Only a MUserInfo result acts and other objects are ignored; the scanner finishes after
        // handing the payload and the user to the contact screen.
        if (o instanceof MUserInfo) {
            Intent intent = new Intent();
            intent.setClass(mContext, NewFriendInfoActivity.class);
            intent.putExtra("intentFrom", ACTIVITY_NAME);
            intent.putExtra("QrId", mQrId);
            intent.putExtra("UserInfo", (MUserInfo) o);
            startActivityWithAnim(intent);
            finish();
        }
    }

    @Override
    public void onLoadFail(String message) {
        // A failed lookup keeps the screen open and restarts spotting so the user can scan again.
        LogUtil.e("onLoadFail -- > " + message);
        mZXingView.startSpot();
    }

    /**
     * Routes one decoded text, in a fixed order. Plain URL parameters are read first. A talk or
     * bc=activity link on an accepted server leaves at once with the id and token appended. The
     * text is then decrypted, and when decryption returns the input unchanged the text is handled
     * as plain. So the type dispatch below runs only when decryption gave something other than the
     * input. Gallery decodes call this too, so the vibration also fires for them.
     */
    @Override
    public void onScanQRCodeSuccess(String resultFromZbar) {
        vibrate();

        String result = resultFromZbar;

        // A blank scan, or a true WeTalkCacheUtil.showErrorApp(), shows an invalid-code alert;
        // spotting resumes only when the user presses OK.
        if (StringUtils.isBlank(result) || WeTalkCacheUtil.showErrorApp()) {
            IOSDialogUtil.showAlert(mActivity, "", AppUtils.getApplication().getResources().getString(R.string.Invalid_QR_code), null, null,
                    AppUtils.getApplication().getResources().getString(R.string.button_ok), (dialog, which) -> {
                        dialog.dismiss();
                        mZXingView.startSpot();
                    }, false);
            return;
        }

        Map params = null;
        String app = "";
        String os = "";
        String v = "";
        String type = "";
        String qr = "";
        String userId = "";

        // When ParamsUtil finds parameters and the text is not a bc=activity link, the fields are
        // split out: p becomes the OS, type picks the branch below, a non-blank qr replaces the
        // text to decrypt, and userId is decrypted with the same key. For example, type=5,
        // p=android and qr=X send the decryption of X to QrLoginActivity with OS android, provided
        // X decrypts to something new.
        Map mapParam = ParamsUtil.getUrlParams(result);
        if (mapParam != null && !result.contains("bc=activity")) {
            app = (String) mapParam.get("app");
            os = (String) mapParam.get("p");
            v = (String) mapParam.get("v");
            type = (String) mapParam.get("type");
            qr = (String) mapParam.get("qr");
            if (StringUtils.isNotBlank(qr)) {
                result = qr;
            }
            userId = (String) mapParam.get("userId");
            if (StringUtils.isNotBlank(userId)) {
                userId = AesCBCUtil.decrypt(userId, "wetalk_2020");
            }
        } else if (result.startsWith("http") && (result.contains("talk") || result.contains("bc=activity"))
                && ParamsUtil.isAppServerUrl(result)) {
            // the id and token go to the app's own server only; other links open below without them
            if (!result.endsWith("?")) {
                // Appending "?" first lets the map2urlParams output follow directly as the query
                // of the link.
                result += "?";
            }
            params = new HashMap();
            params.put("app", "talk");
            params.put("id", WeTalkCacheUtil.readPersonID());
            params.put("token", WeTalkCacheUtil.getToken());

            String extra = result;
            extra += ParamsUtil.map2urlParams(params);
            // Finishes right after opening the web page, so going back skips the scanner.
            AppRouterUtil.toDSWebActivity(this, "", extra);
            finish();
            return;
        }

        // The next check treats a decryption equal to the input as plain text, not an encrypted
        // payload.
        String resultDes = AesCBCUtil.decrypt(result, "wetalk_2020");
        if (StringUtils.isBlank(result) || result.equals(resultDes)) {

            // Plain text that is blank or not an http link goes to UnknownQrCodeActivity as it was
            // scanned; an http link opens in DWebActivity without the id or token.
            if (StringUtils.isBlank(result) || !result.startsWith("http")) {
                Intent intent = new Intent(this, UnknownQrCodeActivity.class);
                intent.putExtra("SCAN_RESULT", result);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DWebActivity.class);
                intent.putExtra("url", result);
                intent.putExtra("title", "");
                startActivityWithAnim(intent);
            }
            finish();
            return;
        }
        // A blank decryption that differs from the input leaves the text unchanged, so dispatch
        // works on the undecrypted text.
        if (StringUtils.isNotBlank(resultDes)) {
            result = resultDes;
        }

        // The type comes from the URL parameters; a scan without parameters keeps type empty and
        // falls to the content checks in the last branch.
        if ("5".equals(type)) {
            Intent intent2 = new Intent(this, QrLoginActivity.class);
            intent2.putExtra("OS", os);
            intent2.putExtra("SCAN_RESULT", result);
            startActivity(intent2);
            finish();
            return;
        }
        else if("6".equals(type)){//点击推广码
            // Status 0 is passed on to toPromoterWebPage, which does not read it.
            promoterLogic(result,0);
            return;
        }
        else if("7".equals(type)){
            // The activity stays open here; onCheckPromoter handles the status, message and url of
            // a promoter check.
            presenter.checkPromoter(result);
            return;
        }
        else {
            // 如果扫描结果为分享的个人信息，就直接跳到个人信息界面
            if (result.contains("type:PRIVATE")) {
                // Stored for onLoad, which forwards it as QrId; the screen stays open while the
                // lookup runs.
                mQrId = result;
                presenter.getUserInfoFormQrId(result, false);
            } else if(result.contains("type:GROUP") && StringUtils.isNotBlank(userId)){
                presenter.getUserInfoFormQrId(result, true);
            }
            else {
                Intent intent = new Intent(this, UnknownQrCodeActivity.class);
                // The unknown screen gets the other_info string, not the scanned text.
                intent.putExtra("SCAN_RESULT", getString(R.string.other_info));
                startActivity(intent);
                finish();
            }
            return;
        }
    }

    /**
     * 推广员逻辑页面
     */
    public void promoterLogic(String result,int status){
        //判断是否绑定手机
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // Promotion needs a bound phone, so the cached user must have both a phone code and a
        // phone number. Without them the user can cancel and resume scanning, or bind a phone in
        // UpdataPhoneActivity. After binding, the cached user is read again, and the promoter page
        // opens only if both fields are now set.
        if(userInfo == null || StringUtils.isBlank(userInfo.getPhoneCode()) || StringUtils.isBlank(userInfo.getPhone())){
            IOSDialogUtil.showAlert(mActivity,
                    AppUtils.getApplication().getResources().getString(R.string.can_not_promoter),
                    AppUtils.getApplication().getResources().getString(R.string.no_bindPhone_for_promoter),
                    AppUtils.getApplication().getResources().getString(R.string.cancel),
                    (dialog, which) -> {
                        mZXingView.startSpot();
                        dialog.dismiss();
                    },
                    AppUtils.getApplication().getResources().getString(R.string.to_bind),
                    (dialog, which) -> {
                        mZXingView.startSpot();
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(this, UpdataPhoneActivity.class);
                        // Request code 111 marks the phone-binding screen; the callback judges
                        // success by re-reading the cached user, not by the returned Intent.
                        OnActivityForResultUtils.startActivityForResult(mActivity, 111, intent, new SimpleOnActivityForResultCallback() {
                            @Override
                            public void success(Integer requestCode, Intent data) {
                                if(StringUtils.isNotBlank(result) && requestCode == Activity.RESULT_OK){
                                    MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                                    if(userInfo != null &&  StringUtils.isNotBlank(userInfo.getPhoneCode()) && StringUtils.isNotBlank(userInfo.getPhone())){
                                        toPromoterWebPage(result, status);
                                    }
                                }
                            }
                            @Override
                            public void cancel(Intent data) {
                            }
                        });
                        // Applies the slide transition to the phone-binding screen started just
                        // above.
                        mActivity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                    },false);
        }
        else{
            toPromoterWebPage(result, status);
        }
    }

    /**
     * 在链接后附加token，在webview中展示
     */
    final void toPromoterWebPage(String result,int status){
        //跳转到推广界面
        if (result.startsWith("http")) {
            if (!result.endsWith("?")) {
                result += "?";
            }
            Map params = new HashMap();
            params.put("token", WeTalkCacheUtil.getToken());
            String entrance = result + ParamsUtil.map2urlParams(params);
            // Opened with toDSWebActivityNoShare and a true flag, after which the scanner
            // finishes.
            AppRouterUtil.toDSWebActivityNoShare(this, "", entrance, true);
            finish();
        }
    }

    private void vibrate() {
        // Gives 200 ms of feedback for each text passed to onScanQRCodeSuccess.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Dark scenes show the flash toggle. Bright scenes hide it only while the flash is off
        // (mIvFlash not selected), so a lit flash can still be switched off.
        if (isDark) {
            ll_flash.setVisibility(View.VISIBLE);
        } else {
            if (!mIvFlash.isSelected()) {
                ll_flash.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logged; no message appears on screen when the camera fails to open.
        LogUtil.e("onScanQRCodeOpenCameraError -- > 打开相机出错");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts in onStart and stops in onStop, so it is released while the activity
        // is hidden and restarts with the scan frame when the activity returns.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view, then clears the shared picker flag set in initData.
        mZXingView.onDestroy();
        SelectionSpec.getInstance().isScanQr = false;
        super.onDestroy();
    }


    @OnClick({R.id.iv_goback, R.id.ll_flash, R.id.my_qr, R.id.my_picture, R.id.tv_myqrcode})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_goback:
                finishActivityWithAnim();
                break;
            case R.id.ll_flash:
                // The icon's selected state doubles as the flash on/off state that
                // onCameraAmbientBrightnessChanged reads.
                mIvFlash.setSelected(!mIvFlash.isSelected());

                if (mIvFlash.isSelected()) {
                    mZXingView.openFlashlight();
                    mTvFlash.setText(R.string.touch_close);
                } else {
                    mZXingView.closeFlashlight();
                    mTvFlash.setText(R.string.touch_open);
                }
                break;
            case R.id.my_picture://扫描本地照片中二维码
                scanLocalPicture();
                break;
            case R.id.my_qr:
            // Both the my_qr view and the tv_myqrcode text open the user's own code screen.
            case R.id.tv_myqrcode:
                intent.setClass(mContext, MyQRCodeActivity.class);
                startActivityWithAnim(intent);
                break;
        }
    }

    private void scanLocalPicture() {

        // When storage access is not yet verified, an explanation dialog replaces any earlier one
        // while the system request below runs; it closes once the answer arrives, granted or not.
        if(!PermissionUtil.verifyStoragePermissions(mActivity, false)){
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = PermissionDialogUtil.showAlert(mActivity,"请允许金桂使用“存储/相册访问”权限",
                    "该权限将用于读取相册图片中二维码，选择相册图片发送图片消息，设置头像，保存图片到相册等场景");
        }
        // Read and write are requested together, and RxPermissions emits one combined boolean that
        // is true only if both are granted.
        mRxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (!granted) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, MatisseActivity.class);
                    ArrayList selectedList = new ArrayList<>();
                    // Opens the picker with an empty preselection and the HiddenBottom value under
                    // SendTo; request code 1001 marks it.
                    intent.putExtra("SendTo", "HiddenBottom");
                    intent.putParcelableArrayListExtra("extra_result_selection_item", selectedList);
                    OnActivityForResultUtils.startActivityForResult(mActivity, 1001, intent, new SimpleOnActivityForResultCallback() {
                        @Override
                        public void success(Integer requestCode, Intent data) {
                            if (requestCode == Activity.RESULT_OK) {
                                if(data != null){
                                    List<Uri> uriList;
                                    uriList = Matisse.obtainResult(data);
                                    if(uriList != null && uriList.size() > 0){
                                        // Only the first picked image is decoded.
                                        Bitmap bitmap = FileUtil.getBitmapFromUri(QRCodeScanActivity.this, uriList.get(0));
                                        String result = "";
                                        if(StringUtils.isBlank(result)){
                                            // The decoders run in order and the first non-blank
                                            // text wins: the library decoder, then decodeQRCode
                                            // with TRY_HARDER, then decode with rotations, then
                                            // analyzeBitmap over 1D, QR and Data Matrix formats.
                                            result = QRCodeDecoder.syncDecodeQRCode(bitmap);
                                        }
                                        if(StringUtils.isBlank(result)){
                                            result = decodeQRCode(bitmap);
                                        }
                                        if(StringUtils.isBlank(result)){
                                            result = decode(bitmap);
                                        }
                                        if(StringUtils.isBlank(result)){
                                            result = analyzeBitmap(bitmap);
                                        }
                                        if(StringUtils.isBlank(result)){
                                            // If all four give nothing, the bitmap goes to the
                                            // scanner view's own decoder, whose outcome arrives
                                            // through the delegate callbacks, not here.
                                            mZXingView.decodeQRCode(bitmap);
                                        }
                                        else{
                                            // A gallery result follows the same routing as a
                                            // camera result.
                                            onScanQRCodeSuccess(result);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void cancel(Intent data) {

                        }
                    });
                });
    }


    /**
     * Tries the image as it is, then rotated 90 degrees, then 45 degrees, each with a fresh
     * BinaryBitmap. A NotFoundException moves on to the next attempt, and other errors are logged.
     * Returns an empty string when nothing decodes.
     */
    public String decode(Bitmap bitmap) {
        Result result = null;
        try {
            MultiFormatReader multiFormatReader = new MultiFormatReader();

            try {
                result = multiFormatReader.decode(generateBitmapFromImageData(bitmap));
            } catch (NotFoundException e1) {
                // 识别失败时依次尝试旋转90度和45度
                try {
                    result = multiFormatReader.decode(generateBitmapFromImageData(rotateImage(bitmap, 90)));
                } catch (NotFoundException e2) {
                    try {
                        result = multiFormatReader.decode(generateBitmapFromImageData(rotateImage(bitmap, 45)));
                    } catch (NotFoundException e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            return result.getText();
        }

        return "";

    }


    private BinaryBitmap generateBitmapFromImageData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Copies every ARGB pixel into an int array; a 1080 x 1920 image takes 2,073,600 ints,
        // about 8.3 MB, for each attempt.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

        // HybridBinarizer turns luminance into black and white using local thresholds.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        return binaryBitmap;
    }

    private Bitmap rotateImage(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        // The output is the bounding box of the rotated image, with filtering on. At 90 degrees
        // the width and height swap; at 45 degrees both sides grow and the uncovered corners are
        // blank.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    final String decodeQRCode(Bitmap bitmap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER asks MultiFormatReader to spend more time searching for a code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        String result = null;
        try {

            // The anonymous source feeds HybridBinarizer through getMatrix, which is the path it
            // reads for images at least 40 pixels on each side.
            LuminanceSource source = new LuminanceSource(bitmap.getWidth(), bitmap.getHeight()) {
                @Override
                public byte[] getMatrix() {
                    int width = getWidth();
                    int height = getHeight();
                    int area = width * height;
                    int[] pixels = new int[area];
                    bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(),
                            getHeight());
                    byte[] newPixels = new byte[area];
                    for (int i = 0; i < area; i++) {
                        // The cast keeps the lowest 8 bits of each packed ARGB int, the blue
                        // channel, as the luminance byte.
                        newPixels[i] = (byte) pixels[i];
                    }
                    return newPixels;
                }

                @Override
                public byte[] getRow(int y, byte[] row) {
                    return row;
                }
            };

            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // Any failure, including no code found, returns null, not the empty string the other
            // decoders return.
            result = multiFormatReader.decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }


    /**
     * 扫描二维码图片的方法
     */
    public static String analyzeBitmap(Bitmap bitmap) {
        // Static, so it touches no activity state.
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        // 解码的参数
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
        // 可以解析的编码类型
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();

            // 设置可扫描的类型：一维码、二维码、DataMatrix
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        // The hints list every 1D, QR and Data Matrix format from DecodeFormatManager; setHints
        // stores them, so decodeWithState reuses them.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        multiFormatReader.setHints(hints);
        // 获取到待解析的图片
        Result rawResult = null;
        BinaryBitmap binaryBitmap = null;
        try {
            // BitmapLuminanceSource converts the bitmap; any exception during conversion or
            // decoding yields an empty string.
            binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
            if (binaryBitmap != null) {
                rawResult = multiFormatReader.decodeWithState(binaryBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rawResult != null) {
            return rawResult.getText();
        } else {
            return "";
        }
    }

    /**
     * Acts on a promoter check result. Status 2 opens url as the promoter page with the token
     * appended. Status 3 sends message to QrLoginActivity as a login payload with OS promoter. Any
     * other status offers cancel, which resumes scanning, or apply, which goes through
     * promoterLogic with url, so a phone must be bound first.
     */
    public void onCheckPromoter(int status,String message,String url){
        if(status == 2){
            toPromoterWebPage(url, status);
        }
        else if(status == 3){

            Intent intent2 = new Intent(this, QrLoginActivity.class);
            intent2.putExtra("OS", "promoter");
            intent2.putExtra("SCAN_RESULT", message);
            startActivity(intent2);
            finish();
        }
        else{
            IOSDialogUtil.showAlert(mActivity,"",
            AppUtils.getApplication().getResources().getString(R.string.not_is_promoter),
            AppUtils.getApplication().getResources().getString(R.string.cancel),
            (dialog, which) -> {
                mZXingView.startSpot();
                dialog.dismiss();
            },
            AppUtils.getApplication().getResources().getString(R.string.to_apply),
            (dialog, which) -> {
                mZXingView.startSpot();
                dialog.dismiss();
                promoterLogic(url,status);
            },false);
        }

    }

}
