/*
 * Gets an image for an Activity from the system camera, the system gallery or a Matisse album
 * picker. It can pass that image through a uCrop or system crop screen, then hands the final File
 * to the single registered PhotoInterface. Every screen is launched through
 * OnActivityForResultUtils with a callback, so each step starts the next from inside the previous
 * result. The callbacks share two fields on the one singleton: photoInterface and cropImageFile,
 * which each flow reassigns to a fresh JPEG before cropping. registerPhotoCallBack must run before
 * any flow finishes, because results go to photoInterface with no null check.
 */
package rendatro.cn.manager.Photo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AlbumNotifyHelper;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rendatro.cn.R;

public class PhotoManger {
    /**
     * Creates the shared instance lazily with double-checked locking; the local copy means the
     * fast path reads sInstance only once.
     */
    public static PhotoManger getInstance() {
        PhotoManger photoManger = sInstance;
        if (photoManger == null) {
            synchronized (PhotoManger.class) {
                photoManger = sInstance;
                if (photoManger == null) {
                    photoManger = new PhotoManger();
                    sInstance = photoManger;
                }
            }
        }
        return photoManger;
    }

    /**
     * Only instance, so state set by one flow is seen and replaced by the next.
     */
    private static PhotoManger sInstance;


    /**
     * Replaces any earlier listener; only one receiver is kept at a time.
     */
    public void registerPhotoCallBack(PhotoInterface photoInterface) {
        this.photoInterface = photoInterface;
    }

    /**
     * Receives every finished image; it is dereferenced directly in the result callbacks.
     */
    private PhotoInterface photoInterface;


    /***
     * 选择相册
     */
    public void openAlbumOld(Activity activity, boolean CropImageView) {
        // Uses the platform ACTION_PICK gallery rather than Matisse, under request code 999.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        OnActivityForResultUtils.startActivityForResult(activity, 999, photoPickerIntent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, Intent rData) {
                Uri selectedImage = rData.getData();
                // A result without a data URI ends the flow silently, and the listener is not
                // called.
                if (selectedImage != null) {
                    Cursor cursor = activity.getContentResolver().query(selectedImage, null, null, null, null);

                    String picturePath;
                    // With no cursor for the URI, its path component is taken as the file path.
                    if (cursor == null) {
                        picturePath = selectedImage.getPath();
                    } else {
                        // Only the first row is read, and its DATA column is used as the absolute
                        // path of the picked image.
                        cursor.moveToFirst();
                        //查询选中图片所在的绝对路径
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    }

                    // Crop output goes to the temp folder only with an SD card and storage
                    // permission; otherwise it goes to the app's own cache folder.
                    if (FileUtil.existSDCard() && PermissionUtil.verifyStoragePermissions(activity, false)) {
                        cropImageFile = FilePathUtil.getTempFolder();
                    } else {

                        cropImageFile = activity.getCacheDir();
                    }
                    // The chosen folder is swapped for the File that FileUtil.createFile returns
                    // with an IMG_ prefix and .jpg suffix; this happens even when no crop follows.
                    cropImageFile = FileUtil.createFile(cropImageFile, "IMG_", ".jpg");

                    // With cropping, the system crop intent writes into cropImageFile; without it,
                    // the picked file goes straight to the listener.
                    if (CropImageView) {
                        startPhotoZoomOld(activity, new File(picturePath), cropImageFile);
                    } else {
                        photoInterface.onFile(new File(picturePath));
                    }

                }
            }
        });
    }

    /**
     * 打开系统相机
     *
     * @param activity
     * @param CropImageView 是否裁剪
     */
    public void openCamera(Activity activity, boolean CropImageView) {
        // Defaults to the circular-mask crop (CropImageMode false).
        openCamera(activity, CropImageView, false);
    }

    /**
     * 打开系统相机
     *
     * @param activity
     * @param CropImageView 是否裁剪
     * @param CropImageMode true为选择自由裁剪 false为使用圆形裁剪框
     */
    public void openCamera(Activity activity, boolean CropImageView, boolean CropImageMode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The capture target uses the same storage rule as the crop output: the temp folder only
        // with an SD card and granted storage permission, otherwise the app cache.
        File file = FileUtil.existSDCard() && PermissionUtil.verifyStoragePermissions(activity, false) ? FilePathUtil.getTempFolder() : activity.getCacheDir();
        final File finalTakeImageFile = FileUtil.createFile(file, "IMG_", ".jpg");

        Uri imageUri;

        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", finalTakeImageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(finalTakeImageFile);
        }

        //设置拍摄照片回调地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 998; the camera writes to finalTakeImageFile, which the callback reads
        // through the captured final reference.
        OnActivityForResultUtils.startActivityForResult(activity, 998, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, Intent rData) {
                if (FileUtil.existSDCard() && PermissionUtil.verifyStoragePermissions(activity, false)) {
                    cropImageFile = FilePathUtil.getTempFolder();
                } else {

                    cropImageFile = activity.getCacheDir();
                }
                cropImageFile = FileUtil.createFile(cropImageFile, "IMG_", ".jpg");

                if (CropImageView) {
                    // The captured photo reaches uCrop as a file URI, and cropImageFile is the
                    // output.
                    startPhotoZoom(activity, Uri.fromFile(finalTakeImageFile), cropImageFile, CropImageMode);
                } else {
                    photoInterface.onFile(finalTakeImageFile);
                }
            }
        });
    }

    public void openAlbum(Activity activity, boolean CropImageView) {
        // Defaults to the circular-mask crop.
        openAlbum(activity, CropImageView, false);
    }

    // 获取相册 单图
    public void openAlbum(Activity activity, boolean CropImageView, boolean CropImageMode) {

        // The builder only configures Matisse's selection spec, since forResult is never called:
        // images only, no capture, portrait. maxSelectable(9) allows several picks, but only the
        // first is used below.
        Matisse.from(activity)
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

        SelectionSpec.getInstance().isScanQr = true;

        // MatisseActivity is started directly so its result comes back through
        // OnActivityForResultUtils; an empty preselection list is passed.
        Intent intent = new Intent(activity, MatisseActivity.class);
        ArrayList<Parcelable> mselectedurl = new ArrayList<>();
        intent.putExtra("SendTo", "HiddenBottom");
        intent.putParcelableArrayListExtra("extra_result_selection_item", mselectedurl);

        OnActivityForResultUtils.startActivityForResult(activity, 999, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, Intent rData) {
                // 只取第一张
                if (requestCode == Activity.RESULT_OK && rData != null) {
                    // get(0) requires at least one returned URI.
                    List<Uri> mSelected = Matisse.obtainResult(rData);
                    final Uri item = mSelected.get(0);

                    String filePath = FileUtil.getFilePathFromURI(item);
                    // A blank path, a missing file or a zero-length file makes the user see a
                    // toast. The path then goes to AlbumNotifyHelper for both the image and the
                    // video entries before returning.
                    if (!StringUtils.isNotBlank(filePath) || !new File(filePath).exists() || new File(filePath).length() <= 0) {
                        ToastUtils.show(activity.getString(R.string.image_no_exists));
                        AlbumNotifyHelper.updateImageFileFromDatabase(AppUtils.getApplication(), filePath);
                        AlbumNotifyHelper.updateVideoFileFromDatabase(AppUtils.getApplication(), filePath);
                        return;
                    }

                    if (FileUtil.existSDCard() && PermissionUtil.verifyStoragePermissions(activity, false)) {
                        cropImageFile = FilePathUtil.getTempFolder();
                    } else {
                        cropImageFile = activity.getCacheDir();
                    }
                    cropImageFile = FileUtil.createFile(cropImageFile, "IMG_", ".jpg");

                    // Cropping always follows here, whatever CropImageView is, and uCrop reads the
                    // original picker URI.
                    startPhotoZoom(activity, item, cropImageFile, CropImageMode);


                }
            }

            @Override
            public void cancel(Intent data) {

            }
        });
    }



    public void startPhotoZoom(Activity activity, Uri contentUri, final File output, boolean CropImageMode) {
        // Opens uCrop from contentUri into output, forcing a 1:1 result capped at 800×800 pixels.
        UCrop uCrop = UCrop.of(contentUri, Uri.fromFile(output));//源文件和输出文件
        uCrop.withAspectRatio(1, 1);
        uCrop.withMaxResultSize(800, 800);

        UCrop.Options options = new UCrop.Options();
        // Allowed gestures are set for uCrop's three tabs in order: scale only, none, then all.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.ALL);// 设置允许手势动作
        // CropImageMode true gives a free-style rectangular frame. False gives a fixed circular
        // dimmed mask with no frame, under the avatar title.
        if (CropImageMode) {
            options.setToolbarTitle("裁剪图片");
        } else {
            options.setToolbarTitle(activity.getString(R.string.upload_avatar));// 设置标题
        }
        options.setFreeStyleCropEnabled(CropImageMode);//是否允许自由调整裁剪框

        options.setCropGridStrokeWidth(2); //网格线的宽度


        options.setMaxScaleMultiplier(6);//图片允许放大的倍数
        options.setHideBottomControls(true);//隐藏下面工具箱
        options.setShowCropGrid(false);

        //圆形遮罩
        options.setCircleDimmedLayer(!CropImageMode);
        options.setShowCropFrame(CropImageMode);

        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setCropGridColor(Color.parseColor("#ffffff"));
        options.setCropFrameColor(Color.parseColor("#ffffff"));


        uCrop.withOptions(options);
        OnActivityForResultUtils.startActivityForResult(activity, UCrop.REQUEST_CROP, uCrop.getIntent(activity), new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, Intent rData) {
                // On success, the path of uCrop's output URI becomes the delivered File; a missing
                // URI or path only shows a toast.
                if (requestCode == Activity.RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(rData);
                    if (resultUri == null || resultUri.getPath() == null) {
                        ToastUtils.show(activity.getString(R.string.image_no_exists));
                        return;
                    }
                    final File imgFile = new File(resultUri.getPath());
                    photoInterface.onFile(imgFile);
                } else {
                    ToastUtils.show(activity.getString(R.string.image_no_exists));

                    // 复制到临时文件后改用系统裁剪
                    if (contentUri.toString().startsWith("content://")) {
                        final String filePath = FilePathUtil.getTempFolder() + "/" + UUID.randomUUID().toString() + ".jpg";
                        try {
                            FileUtil.copyFile(contentUri, filePath);
                            startPhotoZoomOld(activity, new File(filePath), output);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * Starts the platform crop action for a 1:1 image of 300×300 pixels in JPEG format, written to
     * output; output's parent folder is created first.
     */
    public void startPhotoZoomOld(Activity activity, File originFile, final File output) {

        if (!output.getParentFile().exists()) {
            output.getParentFile().mkdirs();
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Uri outUri;
        // From Android N the source is passed as the MediaStore content URI from
        // getImageContentUri. The output stays a file URI, on which the app grants itself read and
        // write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outUri = Uri.fromFile(output);
            activity.grantUriPermission(activity.getPackageName(), outUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(getImageContentUri(activity, originFile), "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(originFile), "image/*");
            outUri = Uri.fromFile(output);
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("noFaceDetection", true);
        // return-data false with EXTRA_OUTPUT asks the crop app to write the image to the output
        // URI instead of returning a bitmap in the Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        OnActivityForResultUtils.startActivityForResult(activity, 997, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, Intent rData) {
                // Any success delivers the cropImageFile field. Every caller passes that same
                // field as output, so the two match unless another flow reassigns it in between.
                photoInterface.onFile(cropImageFile);
            }
        });
    }

    /**
     * 7.0的适配
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Crop destination shared by all flows; each flow reassigns it before cropping, and
     * startPhotoZoomOld's callback reads it.
     */
    private File cropImageFile;
}
