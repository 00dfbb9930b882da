/*
 * Checks Android runtime permissions and, when one is missing, can show a rationale dialog and ask
 * the system for it under a fixed request code. On API levels below 23, every verify method
 * returns true without checking. Callers register a callback per request code in permissionsMap.
 * The host activity forwards its system result to onRequestPermissionsResult, which splits the
 * permissions into granted and denied lists, dismisses the shared dialog, calls the registered
 * callback and then drops it. For camera and microphone, a denial that the system will no longer
 * prompt for leads to an alert that can open a settings screen chosen by gotoPermission.
 */
package com.belvelor.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.belvelor.framework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {
    /**
     * Evaluated once at class load. Runtime permission prompts start at API 23, so below it every
     * verify method treats permissions as granted.
     */
    private static final boolean isMarshmallow = android.os.Build.VERSION.SDK_INT >= 23;//是不是6.0及以上
    /**
     * The one rationale dialog shared by all methods. Each new prompt dismisses the previous one
     * before replacing this reference, and onRequestPermissionsResult dismisses it when the system
     * answer arrives.
     */
    private static Dialog dialog;
    //请求外置存储的权限
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    //请求打开相机权限
    public static final int REQUEST_CAMERA = 2;
    //请求获取手机状态
    public static final int REQUEST_PHONE_STATE = 3;
    //请求录音
    public static final int REQUEST_RECORD_AUDIO = 4;
    //请求多个权限
    public static final int CODE_MULTI_PERMISSION = 5;
    //请求获取位置信息权限
    public static final int REQUEST_LOCATION = 6;
    //请求拨打电话权限
    public static final int REQUEST_CALL_PHONE = 7;

    /**
     * Maps a request code to the callback awaiting that result. Registering again with the same
     * code replaces the earlier callback, and the entry is removed after any result for that code
     * is handled, so each registration serves one request.
     */
    public static Map<Integer, onRequestPermissionsResultCallbacks> permissionsMap = new HashMap<>();

    //拨打电话
    private static String[] PERMISSIONS_CALL_PHONE =
            {"android.permission.CALL_PHONE"};

    //相机权限
    private static String[] PERMISSIONS_CAMERA =
            {"android.permission.CAMERA"};
    //录音权限
    private static String[] PERMISSION_RECORD_AUDIO =
            {"android.permission.RECORD_AUDIO"};
    //多个权限
    private static String[] requestPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    //位置
    private static String[] PERMISSION_LOCATION =
            {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    //手机状态 包括 IMEI 号码
    private static String[] PERMISSION_PHONE_STATE =
            {"android.permission.READ_PHONE_STATE"};


    //存储权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Same as the two-argument form with the dialog and request enabled.
     */
    public static boolean verifyLocationPermissions(Activity activity){
        return verifyLocationPermissions(activity, true);
    }

    /**
     * Location counts as granted when either coarse or fine access is granted. When both are
     * missing and isDialog is true, it shows the rationale and requests both under
     * REQUEST_LOCATION. The return stays false because the answer only arrives later through
     * onRequestPermissionsResult. Any exception thrown by the check also yields false.
     */
    public static boolean verifyLocationPermissions(Activity activity, boolean isDialog){
        if (isMarshmallow) {
            try {
                int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                int permissionCheck2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED || permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    //没有权限的时候 弹窗提示一下
                    if (isDialog) {
                        // Dismissed first so that reassigning the static reference does not leave
                        // an earlier prompt on screen with nothing pointing at it.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String title = "请允许示例应用使用“定位”权限";
                        String message = "该权限将用于发送位置消息，附近的人等场景";
                        dialog = PermissionDialogUtil.showAlert(activity, title, message);

                        // Requested right after the dialog is shown. The dialog is dismissed in
                        // onRequestPermissionsResult once the activity forwards the result there.
                        ActivityCompat.requestPermissions(activity, PERMISSION_LOCATION, REQUEST_LOCATION);
                    }
                    return false;
                }
            }catch (Exception e){
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Check only: unlike verifyStoragePermissions it never shows a dialog or requests anything.
     */
    public static boolean hasStoragePermission(Activity activity){
        if (!isMarshmallow){
            return true;
        }
        int permissionCheck1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        // The double negation is true only when both read and write are granted. A single missing
        // one makes it false.
        return !(permissionCheck1 != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 检查是否有读写本地文件的权限
     *
     * @param activity
     * @return
     */
    public static boolean verifyStoragePermissions(Activity activity, boolean isDialog) {
        // Both read and write must be granted. If either is missing and isDialog is true, both are
        // requested together under REQUEST_EXTERNAL_STORAGE, even if one of them was already
        // granted. No callback is registered here, so a caller that needs the outcome registers
        // one for that code itself. Exceptions from the check give false.
        if (isMarshmallow) {
            try {
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                //同时检查读的权限
                int permission_read = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

                if (permission != PackageManager.PERMISSION_GRANTED || permission_read != PackageManager.PERMISSION_GRANTED) {
                    //没有权限的时候 弹窗提示一下
                    if (isDialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String title = "请允许示例应用使用“存储/相册访问”权限";
                        String message = "该权限将用于选择相册图片发送图片消息，设置头像，保存图片到相册等场景";
                        dialog = PermissionDialogUtil.showAlert(activity, title, message);

                        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    }
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * 检查是否有开启相机的权限
     *
     * @param activity
     * @return
     */
    public static boolean verifyCameraPermission(Activity activity, boolean isDialog) {
        // Unlike the storage check, this first registers a callback for REQUEST_CAMERA. It is
        // registered before requestPermissions so the entry is already in the map when the result
        // is forwarded.
        if (isMarshmallow) {
            //检查是否有相机权限
            if (!hasPermission(activity, Manifest.permission.CAMERA)) {
                //没有权限的时候 弹窗提示一下
                if (isDialog) {
                    registerPermissionsCallBack(new onRequestPermissionsResultCallbacks() {
                        // Empty: a grant triggers no action from this callback.
                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms, boolean isAllGranted) {
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms, boolean isAllDenied) {
                            // After a denial, this returns false when the system will no longer
                            // show its own prompt, for example after the user chose not to be
                            // asked again. Only in that case does the code offer to open settings.
                            // A plain denial ends silently.
                            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity, Manifest.permission.CAMERA);
                            if (!showRequestPermission) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Cancel only closes the alert. The open button sends the user to
                                // the settings screen picked by gotoPermission, then closes the
                                // alert.
                                IOSDialogUtil.showAlert(activity,
                                        activity.getResources().getString(R.string.not_get_camera),
                                        activity.getResources().getString(R.string.get_camera),
                                        activity.getResources().getString(R.string.cancel),
                                        (dialog, which) -> {
                                            // The lambda parameter named dialog shadows the static
                                            // field, so this closes the alert itself, not the
                                            // rationale dialog.
                                            dialog.dismiss();
                                        },
                                        activity.getResources().getString(R.string.open),
                                        (dialog, which) -> {
                                            PermissionUtil.gotoPermission(activity);
                                            dialog.dismiss();
                                        }, false);
                            }
                        }
                    }, REQUEST_CAMERA);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String title = "请允许示例应用使用“相机”权限";
                    String message = "该权限将用于发送图片消息，录制视频发送视频消息，设置头像等场景";
                    dialog = PermissionDialogUtil.showAlert(activity, title, message);

                    ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_CAMERA);
                }
                // False whether or not a request was made. With isDialog false, nothing is shown,
                // registered or requested.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 检查是否有开启相机的权限
     *
     * @param activity
     * @return
     */
    public static boolean verifyCameraPermission(Activity activity) {
        // Same flow as the two-argument form with isDialog fixed to true: it registers the camera
        // denial callback, shows the rationale, requests CAMERA and returns false.
        if (isMarshmallow) {
            //检查是否有相机权限
            if (!hasPermission(activity, Manifest.permission.CAMERA)) {
                //没有权限的时候 弹窗提示一下
                    registerPermissionsCallBack(new onRequestPermissionsResultCallbacks() {
                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms, boolean isAllGranted) {
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms, boolean isAllDenied) {
                            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity, Manifest.permission.CAMERA);
                            if (!showRequestPermission) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                IOSDialogUtil.showAlert(activity,
                                        activity.getResources().getString(R.string.not_get_camera),
                                        activity.getResources().getString(R.string.get_camera),
                                        activity.getResources().getString(R.string.cancel),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                        },
                                        activity.getResources().getString(R.string.open),
                                        (dialog, which) -> {
                                            PermissionUtil.gotoPermission(activity);
                                            dialog.dismiss();
                                        }, false);
                            }
                        }
                    }, REQUEST_CAMERA);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String title = "请允许示例应用使用“相机”权限";
                    String message = "该权限将用于发送图片消息，录制视频发送视频消息，设置头像等场景";
                    dialog = PermissionDialogUtil.showAlert(activity, title, message);

                    ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_CAMERA);
                    return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 检查是否获取手机状态权限
     * 可以获取IMEI等
     * @param context
     * @return
     */
    public static boolean verifyPhoneStatePermission(Context context, boolean isDialog) {
        // Uses no rationale dialog and no callback. When isDialog is true the context is cast to
        // Activity for the request, so callers must pass an Activity in that case or the cast
        // throws ClassCastException.
        if (isMarshmallow) {
            int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                if (isDialog) {
                    ActivityCompat.requestPermissions((Activity) context, PERMISSION_PHONE_STATE, REQUEST_PHONE_STATE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 检查是否拨打电话权限
     *
     * @param activity
     * @return
     */
    public static boolean verifyCallPhonePermission(Activity activity) {
        // Requests CALL_PHONE as soon as it is missing, with no dialog, flag or callback. The
        // answer arrives later under REQUEST_CALL_PHONE. Exceptions from the check give false.
        if (isMarshmallow) {
            try {
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_CALL_PHONE, REQUEST_CALL_PHONE);
                    return false;
                } else {
                    return true;
                }

            }catch (Exception e){
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 检查是否PERMISSION_RECORD_AUDIO 录音权限
     *
     * @param activity
     * @return
     */
    public static boolean verifyRecordAudioPermission(Activity activity, boolean isDialog) {
        // Same structure as the camera check but for RECORD_AUDIO under REQUEST_RECORD_AUDIO. The
        // settings alert after a final denial uses the not_get_mic title.
        if (isMarshmallow) {
            if (!hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                //没有权限的时候 弹窗提示一下
                if (isDialog) {
                    registerPermissionsCallBack(new onRequestPermissionsResultCallbacks() {
                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms, boolean isAllGranted) {
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms, boolean isAllDenied) {
                            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity, Manifest.permission.RECORD_AUDIO);
                            if (!showRequestPermission) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                IOSDialogUtil.showAlert(activity,
                                        activity.getResources().getString(R.string.not_get_mic),
                                        activity.getResources().getString(R.string.get_camera),
                                        activity.getResources().getString(R.string.cancel),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                        },
                                        activity.getResources().getString(R.string.open),
                                        (dialog, which) -> {
                                            PermissionUtil.gotoPermission(activity);
                                            dialog.dismiss();
                                        }, false);
                            }
                        }
                    }, REQUEST_RECORD_AUDIO);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String title = "请允许示例应用使用“录制语音”权限";
                    String message = "该权限将用于发送语音消息，拨打语音电话等场景";
                    dialog = PermissionDialogUtil.showAlert(activity, title, message);

                    ActivityCompat.requestPermissions(activity, PERMISSION_RECORD_AUDIO, REQUEST_RECORD_AUDIO);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 请求多个权限(匹配上面的权限数组)
     *
     * @param activity
     * @return
     */
    public static boolean verifyMultiPermissions(Activity activity) {
        // Requests, in one system prompt and without a rationale dialog, every entry of the fixed
        // requestPermissions list that is not yet granted, using CODE_MULTI_PERMISSION. A null
        // list means a check threw, and the method then reports true. An empty list means
        // everything is granted, which also gives true.
        if (isMarshmallow) {
            List<String> list = getNoGrantedPermission(activity);
            if (list == null)  //检查权限时出现异常则直接返回true
                return true;

            if (list.size() > 0) {
                // 有权限没有通过，开始申请
                ActivityCompat.requestPermissions(activity,
                        list.toArray(new String[list.size()]),
                        CODE_MULTI_PERMISSION);

                return false;
            }
        }
        return true;
    }

    /**
     * 获取那些没有通过的权限
     *
     * @param activity
     * @return
     */
    public static ArrayList<String> getNoGrantedPermission(Activity activity) {
        // Walks the four entries of requestPermissions in order and returns those not granted, in
        // that same order. It returns null instead of a partial list as soon as any check throws a
        // RuntimeException.
        ArrayList<String> mPermissionList = new ArrayList<>();
        for (String permission : requestPermissions) {
            int permissionCheck;
            try {
                permissionCheck = ActivityCompat.checkSelfPermission(activity, permission);
            } catch (RuntimeException e) {
                return null;
            }

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, permission);
            if (showRequestPermission) {
                mPermissionList.add(permission);
            }else {
                mPermissionList.add(permission);
            }
            }
        }

        return mPermissionList;
    }

    /**
     * The host activity forwards its own system callback here, and registered callbacks are
     * reached only through this method. permissions[i] is paired with grantResults[i], so both
     * arrays are read with one index and are expected to be the same length.
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> denyList = new ArrayList<String>();
        List<String> grantList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++){
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantList.add(permission);
            }else{
                denyList.add(permission);
            }
        }

        // Dismissed for every request code, including codes with no registered callback, such as
        // CALL_PHONE requests.
        if (dialog != null) {
            dialog.dismiss();
        }

        if(permissionsMap == null){
            return;
        }

        // Both callbacks can fire for one result, granted first. isAllGranted is true when nothing
        // was denied, and isAllDenied is true when nothing was granted. For example, coarse
        // granted and fine denied gives onPermissionsGranted([coarse], false) and then
        // onPermissionsDenied([fine], false).
        if  (!grantList.isEmpty() && permissionsMap.containsKey(requestCode)){
            onRequestPermissionsResultCallbacks callbacks = permissionsMap.get(requestCode);
            if (callbacks != null){
                callbacks.onPermissionsGranted(requestCode, grantList, denyList.isEmpty());
            }
        }

        if (!denyList.isEmpty() && permissionsMap.containsKey(requestCode)){
            onRequestPermissionsResultCallbacks callbacks = permissionsMap.get(requestCode);
            if (callbacks != null){
                callbacks.onPermissionsDenied(requestCode, denyList, grantList.isEmpty());
            }
        }

        // Removed even when no callback ran. An interrupted request delivers empty arrays, so both
        // lists are empty and its registration is still dropped. A later request with the same
        // code must register again.
        permissionsMap.remove(requestCode);
    }

    /**
     * Overwrites any callback already stored for this code.
     */
    public static void registerPermissionsCallBack(onRequestPermissionsResultCallbacks callbacks, int requestCode){
        permissionsMap.put(requestCode, callbacks);
    }

    /**
     * Values passed as grantType to OnPermissionResult.
     */
    public static final int PERMISSION_GRANT_SUCCESS = 0;
    public static final int PERMISSION_GRANT_FAIL = 1;

    /** Result of one permission: grantType is PERMISSION_GRANT_SUCCESS or PERMISSION_GRANT_FAIL. */
    public interface OnPermissionResult {
        void onResult(int requestCode, String permissionName, int grantType);
    }

    /** Per-permission form of registerPermissionsCallBack: called once for each granted or denied permission. */
    public static void registerPermissionsCallBack(OnPermissionResult result, int requestCode) {
        // Adapts OnPermissionResult to the list-based interface by calling it once per permission.
        // For a mixed result, all granted permissions are reported before any denied one, each
        // group in the order the system returned it.
        registerPermissionsCallBack(new onRequestPermissionsResultCallbacks() {
            @Override
            public void onPermissionsGranted(int code, @NonNull List<String> perms, boolean isAllGranted) {
                for (String p : perms) {
                    result.onResult(code, p, PERMISSION_GRANT_SUCCESS);
                }
            }

            @Override
            public void onPermissionsDenied(int code, @NonNull List<String> perms, boolean isAllDenied) {
                for (String p : perms) {
                    result.onResult(code, p, PERMISSION_GRANT_FAIL);
                }
            }
        }, requestCode);
    }

    /**
     * 去往设置界面
     * @param activity
     */
    public static void gotoPermission(Activity activity){
        // Picks a settings screen from the lower-cased Build.BRAND. Three brand groups get a
        // vendor permission editor, each falling back to the app details screen when it cannot be
        // started. Any other brand goes straight to the standard application details screen.
        String name = Build.BRAND;
        if (TextUtils.equals(name.toLowerCase(), "redmi")
                || TextUtils.equals(name.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission(activity);//小米
        } else if (TextUtils.equals(name.toLowerCase(), "meizu")) {
            gotoMeizuPermission(activity);
        } else if (TextUtils.equals(name.toLowerCase(), "huawei")
                || TextUtils.equals(name.toLowerCase(), "honor")) {//华为
            gotoHuaweiPermission(activity);
        } else {
            activity.startActivity(getAppDetailSettingIntent(activity));
        }
    }

    /**
     * 跳转到miui的权限管理页面
     */
    public static void gotoMiuiPermission(Activity activity) {
        // Tries one component of the vendor security app, then a second one, then the app details
        // screen. Each step runs only when the previous startActivity throws, such as when the
        // activity is not found.
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", activity. getPackageName());
            activity.startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", activity. getPackageName());
                activity.startActivity(localIntent);
            } catch (Exception e1) { // 否则跳转到应用详情
                activity.startActivity(getAppDetailSettingIntent(activity));
            }
        }
    }
    /**
     * 跳转到魅族的权限管理系统
     */
    public static void gotoMeizuPermission(Activity activity) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "app.example");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback when the vendor screen cannot be started. The exception is only printed.
            activity.startActivity(getAppDetailSettingIntent(activity));
        }
    }
    /**
     * 华为的权限管理页面
     */
    public static void gotoHuaweiPermission(Activity activity) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is also added by getAppDetailSettingIntent, so every settings
            // target starts in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(getAppDetailSettingIntent(activity));
        }
    }
    /**
     * Builds the intent for this app's system details screen. On API 9 and up it uses the
     * application details settings action with a package URI made by Uri.fromParts. On lower
     * levels it names the settings activity directly and passes the package as an extra. The two
     * conditions cover every SDK level, so an action is always set.
     */
    public static Intent getAppDetailSettingIntent(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return localIntent;
    }

    /**
     * Listener stored per request code in permissionsMap. perms holds only the permissions with
     * that outcome, and the boolean reports whether the opposite outcome list was empty.
     */
    public interface onRequestPermissionsResultCallbacks{
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms, boolean isAllGranted);
        void onPermissionsDenied(int requestCode, @NonNull List<String> perms, boolean isAllDenied);
    }

    /**
     * 判断权限是否开启
     *
     * @param mContext
     * @param permission
     * @return
     */
    public static boolean hasPermission(Context mContext, String permission) {
        // Works with any Context and never prompts. It has no API-level check of its own, so the
        // verify methods call it only after testing isMarshmallow.
        if (ActivityCompat.checkSelfPermission(mContext,
                permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


}
