/*
 * Shows the signed-in user's profile page and routes each tapped entry to its screen. initData
 * reads the cached user once, and upDataActivity uses it to fill the avatar, nickname, username
 * and VIP panel and to show or hide role-gated rows. The QR-scan entry goes through a
 * camera-permission flow. While the request is pending, an explanation dialog held in the dialog
 * field stays open. If the user denies, they are offered a vendor-specific or system app-settings
 * page. initListener subscribes to user-info and VIP events on RxBus so the page redraws when
 * either changes. Of the presenter callbacks, only the loading ones do anything.
 */
package rendatro.cn.ui.fragment.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.PermissionDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.event.model.VipEvent;
import rendatro.cn.manager.VipManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.AboutActivity;
import rendatro.cn.ui.activity.BanManagerActivity;
import rendatro.cn.ui.activity.CollectionListActivity;
import rendatro.cn.ui.activity.GroupCerManagerActivity;
import rendatro.cn.ui.activity.MeBasicInfoActivity;
import rendatro.cn.ui.activity.MeCommonSettingActivity;
import rendatro.cn.ui.activity.MeDataStorageActivity;
import rendatro.cn.ui.activity.MeNotificationSoundActivity;
import rendatro.cn.ui.activity.MePrivacySafetyActivity;
import rendatro.cn.ui.activity.MyQRCodeActivity;
import rendatro.cn.ui.activity.QRCodeScanActivity;
import rendatro.cn.ui.activity.SavedGroupListActivity;
import rendatro.cn.ui.activity.SetMaxPointManagerActivity;
import rendatro.cn.ui.activity.SystemSendNotifyActivity;
import rendatro.cn.ui.activity.VipManagerActivity;
import rendatro.cn.ui.activity.moment.CreateMomentActivity;
import rendatro.cn.ui.shop.MyAddressActivity;
import rendatro.cn.ui.shop.MyOrderActivity;
import rendatro.cn.ui.shop.MyWalletActivity;
import rendatro.cn.ui.shop.RefundListActivity;
import rendatro.cn.ui.shop.ShoppingCarActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MeItemView;
import rendatro.cn.widget.ProgressHUD;

public class MineFragment2 extends BaseMvpFragment<MinePresenter> implements MineContract.View {

    @BindView(R.id.iv_avatar)
    RoundedImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTextName;
    @BindView(R.id.ll_bcid_container)
    LinearLayout ll_bcid_container;
    @BindView(R.id.tv_id)
    TextView mTextId;

    @BindView(R.id.item_setmax_point)
    MeItemView item_setmax_point;
    @BindView(R.id.item_system_notify)
    MeItemView item_system_notify;

    @BindView(R.id.item_ban_account)
    FrameLayout item_ban_account;

    @BindView(R.id.item_group_cer)
    FrameLayout item_group_cer;

    @BindView(R.id.tv_buy_vip)
    TextView tv_buy_vip;
    @BindView(R.id.tv_vip_name)
    TextView tv_vip_name;
    @BindView(R.id.tv_vip_time)
    TextView tv_vip_time;

    @BindView(R.id.item_privacy_safety)
    MeItemView itemPrivacySafety;
    @BindView(R.id.fl_vip)
    FrameLayout fl_vip;
    @BindView(R.id.fl_vip_manager)
    FrameLayout fl_vip_manager;

    @BindView(R.id.item_douyin)
    FrameLayout item_douyin;


    /**
     * Cached profile, null until initData reads it and replaced on every UserInfoEvent;
     * upDataActivity dereferences it directly, so only initView checks it for null first.
     */
    private MUserInfo userInfo;

    /**
     * Created in initData from mActivity; openQRCodeScan uses it, so initData must have run before
     * the scan entry can be tapped.
     */
    private RxPermissions mRxPermissions;

    /**
     * Explanation dialog shown while the camera permission is being requested; any earlier one is
     * dismissed before a new one is assigned, so this fragment never stacks them.
     */
    private Dialog dialog;

    /**
     * Holds only the HUD from the most recent showLoading call, which is the one hideLoading
     * dismisses.
     */
    private KProgressHUD progressHUD;

    @OnClick({R.id.item_about, R.id.item_setmax_point,
            R.id.item_douyin,
            R.id.item_ban_account, R.id.item_universal, R.id.v_info, R.id.item_privacy_safety, R.id.iv_my_qr_code, R.id.iv_scan_qr_code, R.id.item_group_cer
            , R.id.item_address, R.id.item_refund, R.id.item_order, R.id.item_data_storage, R.id.item_notification_voice, R.id.item_favorite, R.id.item_wallet
            , R.id.fl_car, R.id.fl_my_collect, R.id.fl_my_order, R.id.item_system_notify, R.id.tv_buy_vip, R.id.fl_vip_manager, R.id.item_point, R.id.fl_lingqian})
    @ClickGap(duration = 500)
    public void onViewClicked(View view) {
        // One Intent is built for every click but only given a target class in the cases that open
        // a screen; the VIP purchase, moment and scan cases ignore it. Ids that share a case, such
        // as item_order and fl_my_order, open the same screen, and unknown ids hit the empty
        // default.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.v_info:
                intent.setClass(mContext, MeBasicInfoActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_universal:
                intent.setClass(mContext, MeCommonSettingActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_setmax_point:
                intent.setClass(mContext, SetMaxPointManagerActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.tv_buy_vip:
                // Purchase is handed to VipManger with the host activity instead of opening a
                // screen from here.
                VipManger.getInstance().getVipGoodsList(mActivity);
                break;
            case R.id.fl_vip_manager:
                intent.setClass(mContext, VipManagerActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_douyin:
                createMoment();
                break;
            case R.id.item_system_notify:
                intent.setClass(mContext, SystemSendNotifyActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_point:
                //我的斗斗
                intent.setClass(mContext, SavedGroupListActivity.class);
                // The only case that adds an extra: is_doudou set to true for
                // SavedGroupListActivity to read.
                intent.putExtra("is_doudou", true);
                startActivityWithAnim(intent);
                break;
            case R.id.item_group_cer:
                intent.setClass(mContext, GroupCerManagerActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_ban_account:
                intent.setClass(mContext, BanManagerActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_privacy_safety:
                intent.setClass(mContext, MePrivacySafetyActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.iv_my_qr_code:
                intent.setClass(mContext, MyQRCodeActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.iv_scan_qr_code:
                // Scanning needs the camera, so it goes through the permission flow instead of
                // launching QRCodeScanActivity directly.
                openQRCodeScan();
                break;

            case R.id.item_address:  //我的地址
                intent.setClass(mContext, MyAddressActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_refund:  //退款售后
                intent.setClass(mContext, RefundListActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_notification_voice:  //消息与提示音
                intent.setClass(mContext, MeNotificationSoundActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_data_storage://资料存储
                intent.setClass(mContext, MeDataStorageActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_order:
            case R.id.fl_my_order:  // 我的订单
                intent.setClass(mContext, MyOrderActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_wallet:  //钱包
            case R.id.fl_lingqian:  //钱包
                intent.setClass(mContext, MyWalletActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.fl_car:  //购物车
                intent.setClass(mContext, ShoppingCarActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_favorite:  //点赞收藏
            case R.id.fl_my_collect:  //点赞收藏
                intent.setClass(mContext, CollectionListActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_about:  //关于金桂
                intent.setClass(mContext, AboutActivity.class);
                startActivityWithAnim(intent);
                break;
            default:
                break;
        }
    }

    private void openQRCodeScan() {
        // The explanation dialog appears only when the camera permission is not already held, and
        // any previous one is closed first.
        if (!PermissionUtil.verifyCameraPermission(mActivity, false)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = PermissionDialogUtil.showAlert(mActivity, "请允许金桂使用“相机”权限", "该权限将用于扫码二维码，发送图片消息，录制视频发送视频消息，设置头像等场景");
        }
        // The request is made even when the permission is already held; RxPermissions then emits
        // true at once, so the scanner opens without a prompt. The subscription is registered with
        // addDisposable.
        addDisposable(mRxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    // The explanation is closed whatever the outcome, since the system prompt has
                    // been answered.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (granted) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, QRCodeScanActivity.class);
                        startActivityWithAnim(intent);
                    } else {
                        // On denial an alert offers cancel or open; the open action picks a
                        // settings page by Build.BRAND and then dismisses the alert.
                        IOSDialogUtil.showAlert(getContext(), getContext().getResources().getString(R.string.not_get_camera), getString(R.string.get_camera), getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss()
                                , getString(R.string.open), (dialog1, which) -> {
                                    String sdk = android.os.Build.VERSION.SDK;   // SDK号
                                    String model = android.os.Build.MODEL;   // 手机型号
                                    String release = android.os.Build.VERSION.RELEASE;   // android系统版本号
                                    String brand = Build.BRAND;//手机厂商
                                    // The brand is lower-cased before each comparison so
                                    // mixed-case values still match the fixed lowercase names.
                                    // Brands with no dedicated helper fall through to the generic
                                    // app details page.
                                    if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                                        gotoMiuiPermission();//小米
                                    } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                                        gotoMeizuPermission();
                                    } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {//华为
                                        gotoHuaweiPermission();
                                    } else {
                                        startActivity(getAppDetailSettingIntent());
                                    }
                                    dialog1.dismiss();
                                }, false);
                    }
                }));
    }

    /**
     * Tries two activity class names of the vendor security app in order, then the app details
     * page. startActivity throws when a named component is absent, and that exception is what
     * moves control to the next attempt.
     */
    private void gotoMiuiPermission() {
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            // Passes this app's own package name so the editor opens on its permissions.
            localIntent.putExtra("extra_pkgname", getContext().getPackageName());
            getContext().startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", getContext().getPackageName());
                getContext().startActivity(localIntent);
            } catch (Exception e1) { // 否则跳转到应用详情
                startActivity(getAppDetailSettingIntent());
            }
        }

    }

    /**
     * 跳转华为权限管理页面，失败时跳转应用详情。
     */
    private void gotoHuaweiPermission() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            // If the named component is not installed, startActivity throws and the catch falls
            // back to app details.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * 跳转魅族权限管理页面，失败时跳转应用详情。
     */
    private void gotoMeizuPermission() {
        try {
            // Uses an implicit action instead of a class name; if no activity handles it,
            // startActivity throws and the catch opens app details instead.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "rendatro.cn");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * 获取应用详情页面intent
     */
    private Intent getAppDetailSettingIntent() {
        // Both branches carry FLAG_ACTIVITY_NEW_TASK. On API 9 and above it targets the system
        // app-details action with a package: URI built from this app's package name, and on API 8
        // or lower it names the older settings component with the package as an extra.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
        }
        return localIntent;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine2;
    }

    @Override
    public void initView() {
        // Relies on userInfo having been read earlier; when nothing is cached, the views keep
        // their layout defaults.
        if (userInfo != null) {
            upDataActivity();
        }
    }

    /**
     * Each role check is made separately per row, so a user who is both admin and customer sees
     * both sets. For example, an admin who is not a customer gets the VIP manager panel, system
     * notify, ban account and group certification rows. Set-max-point and the moment entry stay
     * hidden for that user.
     */
    private void upDataActivity() {

        updateAvatar();
        updateNameAndGender();
        updateBCID();


        // The red dot on the privacy row flags an account with no password set and clears once one
        // is set.
        if (!userInfo.isPasswordSet()) {
            itemPrivacySafety.getIv_red_dot().setVisibility(View.VISIBLE);
        } else {
            itemPrivacySafety.getIv_red_dot().setVisibility(View.GONE);
        }

        // Admins get the VIP manager panel in place of the purchase panel, and updateVip is not
        // called for them on this path.
        if (WeTalkCacheUtil.isAdmin()) {
            fl_vip.setVisibility(View.GONE);
            fl_vip_manager.setVisibility(View.VISIBLE);
        } else {
            updateVip();
            fl_vip_manager.setVisibility(View.GONE);
            fl_vip.setVisibility(View.VISIBLE);
        }

        //系统通知
        item_system_notify.setVisibility(WeTalkCacheUtil.isAdmin() ? View.VISIBLE : View.GONE);
        //设置最大点
        item_setmax_point.setVisibility(WeTalkCacheUtil.isCustomer() ? View.VISIBLE : View.GONE);

        //封禁账号
        item_ban_account.setVisibility(WeTalkCacheUtil.isAdmin() ? View.VISIBLE : View.GONE);
        //群认证管理
        item_group_cer.setVisibility(WeTalkCacheUtil.isAdmin() ? View.VISIBLE : View.GONE);



        //抖抖按钮
        item_douyin.setVisibility(WeTalkCacheUtil.isCustomer()?View.VISIBLE:View.GONE);

    }

    private void updateAvatar() {
        // The stored photo file id is turned into a URL first; the default avatar drawable is
        // passed to GlideUtils alongside it.
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(userInfo.getPhotoFileId()), mIvAvatar, R.drawable.icon_default_avatar);
    }


    /**
     * Reads VIP state from WeTalkCacheUtil rather than userInfo, so a VipEvent can refresh it
     * without a new user object. For example, a VIP at level 3 gets the base name with V3 appended
     * and the renewal label on the button. A non-VIP gets the base name and the open-now label.
     * The expiry text is set in both cases.
     */
    private void updateVip() {
        if (WeTalkCacheUtil.isVip()) {
            tv_vip_name.setText("金桂靓号V" + WeTalkCacheUtil.getVipLevel());
        } else {
            tv_vip_name.setText("金桂靓号");
        }
        tv_vip_time.setText(WeTalkCacheUtil.getVipExpireTime());
        tv_buy_vip.setText(WeTalkCacheUtil.isVip() ? "续费" : "立即开通");
    }

    private void updateNameAndGender() {
        String nickName = userInfo.getNickName();
        // An empty nickname is replaced by the no_time string; isEmpty is used here, so a
        // whitespace-only nickname is shown as it is.
        if (StringUtils.isEmpty(nickName)) {
            nickName = getResources().getString(R.string.no_time);
        }

        mTextName.setText(nickName);

    }

    private void updateBCID() {
        String name = userInfo.getUsername();
        // isBlank is used here, so a username of only spaces is also replaced by the no_time
        // string, unlike the nickname check.
        if (StringUtils.isBlank(name)) {
            name = getResources().getString(R.string.no_time);
        }
        mTextId.setText(name);

    }

    @Override
    public void initData() {
        // Must run before initView for the header to be filled on first display, since initView
        // skips the update while userInfo is null.
        userInfo = WeTalkCacheUtil.readUserInfo();

        mRxPermissions = new RxPermissions(mActivity);


    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        // Switched to the main thread because the handler touches views. upDataActivity then
        // updateVip run in that order, so for admins the VIP texts are filled even though their
        // panel is hidden.
        addDisposable(RxBus.getInstance().toObservable(UserInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(userInfoEvent -> {
            userInfo = userInfoEvent.user;
            upDataActivity();
            updateVip();
        }));
        // Has no observeOn, unlike the user-info subscription, so updateVip runs on whichever
        // thread delivers the VipEvent; posters need to be on the main thread for the view
        // updates.
        addDisposable(RxBus.getInstance().toObservable(VipEvent.class).subscribe(new Consumer<VipEvent>() {
            @Override
            public void accept(VipEvent vipEvent) throws Exception {
                updateVip();
            }
        }));
    }

    @Override
    public MinePresenter setPresenter() {
        // The presenter is given this fragment as its view, so its callbacks arrive on the methods
        // below.
        return new MinePresenter(this);
    }

    @Override
    public void showLoading() {
        // Each call creates a new HUD from the host activity and keeps its reference.
        progressHUD = ProgressHUD.show(mActivity);
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading being called before any showLoading.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onLoad(List<MyMessage> messageList) {

    }

    @Override
    public void onLoadFail(String mesg) {

    }

    @Override
    public void setTitleBarPadding() {

    }


    /**
     * Opened from the item_douyin entry, which upDataActivity shows only to customers.
     */
    private void createMoment() {
        Intent intent = new Intent();
        intent.setClass(mContext, CreateMomentActivity.class);
        startActivityWithAnim(intent);
    }

}
