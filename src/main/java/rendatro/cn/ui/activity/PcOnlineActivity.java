/*
 * Manages the PC session tied to the account. loadData asks the presenter for PC status. The
 * success callback shows the OS text and mute switch, copies the mute flag into the cached user
 * info and posts a PcOnlineEvent on RxBus. Clicks on mute or logout open a confirm sheet whose
 * action calls the presenter; the matching success callback then flips the switch or closes the
 * screen. The screen also subscribes to PcOnlineEvent, including events it posts itself, and
 * closes whenever one reports the PC offline.
 */
package rendatro.cn.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.PcOnlineEvent;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.PCOnlineStatusResponse;
import rendatro.cn.presenter.PcOnlinePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ImageSwitchView;

/**
 * PC上线状态管理界面
 */
public class PcOnlineActivity extends BaseMvpActivity<PcOnlinePresenter> implements LoadCallBack {
    @BindView(R.id.iv_mute)
    ImageSwitchView ivMute;
    @BindView(R.id.ll_title_bar)
    View llTitleBar;
    @BindView(R.id.tv_pc_os)
    TextView tvPcOs;
    @BindView(R.id.tv_pc_logout)
    TextView tvPcLogout;


    @Override
    public PcOnlinePresenter setPresenter() {
        return new PcOnlinePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pc_online;
    }

    @Override
    public void initView() {
        setTitleBarPadding(findViewById(R.id.root_view));
    }


    @Override
    public void initData() {
       
    }

    @Override
    public void initListener() {
        // The subscription is handed to addDisposable, and observeOn moves handling to the main
        // thread, so the close runs on the UI thread whichever thread posted the event.
        addDisposable(RxBus.getInstance()
                .toObservable(PcOnlineEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    //PC下线页面自动关闭
                    if (!event.getResponse().pcOnline) {
                        finishActivityWithAnim();
                    }
                }));
    }

    @OnClick({R.id.iv_cancel, R.id.iv_mute, R.id.tv_pc_logout})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                finishActivityWithAnim();
                break;
            case R.id.iv_mute:
                switchPhoneMuteStatus();
                break;
            case R.id.tv_pc_logout:
                showPcLogoutDialog();
                break;
        }
    }

    /**
     * 切换手机静音状态
     */
    public void switchPhoneMuteStatus() {
        // The sheet offers the opposite of the switch's current state: a switch that is on leads
        // to setPhoneMute(false), one that is off to setPhoneMute(true). The switch is not changed
        // here; only setPhoneMuteSuccess flips it, so a failed request leaves it as it was.
        if (ivMute.isTurnOn()) {
            List<String> items = new ArrayList<>();
            // The single item is the confirm action, wrapped in a red font tag; its click lambda
            // ignores its argument and calls the presenter, while the cancel button just dismisses
            // the dialog.
            items.add("<font size=\"10\" color=\"red\">" + getString(R.string.phone_not_mute_confirm_dialog_title) + "</font>");
            SheetDialogUtil.showTextTitleAlert(
                    mContext,
                    getString(R.string.phone_not_mute_confirm_dialog_item),
                    items,
                    getString(R.string.cancel),
                    i -> presenter.setPhoneMute(false),
                    DialogInterface::dismiss);
        } else {
            List<String> items = new ArrayList<>();
            items.add("<font size=\"10\" color=\"red\">" + getString(R.string.phone_mute_confirm_dialog_title) + "</font>");
            SheetDialogUtil.showTextTitleAlert(
                    mContext,
                    getString(R.string.phone_mute_confirm_dialog_item),
                    items,
                    getString(R.string.cancel),
                    i -> presenter.setPhoneMute(true),
                    DialogInterface::dismiss);
        }
    }

    /**
     * 显示PC下线弹窗
     */
    public void showPcLogoutDialog() {
        List<String> items = new ArrayList<>();
        // Same confirm-sheet pattern: the red item triggers presenter.pcOffline, and the screen
        // closes only once pcOfflineSuccess is called back.
        items.add("<font size=\"10\" color=\"red\">" + getString(R.string.pc_logout_dialog_item) + "</font>");
        SheetDialogUtil.showTextTitleAlert(
                mContext,
                getString(R.string.pc_logout_dialog_title),
                items,
                getString(R.string.cancel),
                i -> presenter.pcOffline(),
                DialogInterface::dismiss);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Status is fetched after the base loadData runs; the result arrives through
        // getPcOnlineStatusSuccess or getPcOnlineStatusFail.
        presenter.getPcOnlineStatus();
    }

    public void getPcOnlineStatusSuccess(PCOnlineStatusResponse response) {
        // If the PC is offline, the views are left untouched and the screen closes. The cache
        // update and event post below still run either way.
        if (response.pcOnline) {
            tvPcOs.setText(response.getOsText());
            if (response.phoneMute) {
                ivMute.turnOn();
            } else {
                ivMute.turnOff();
            }
        } else {
            //PC已经下线了，则立即关闭
            finishActivityWithAnim();
        }
        //全局同步本地手机静音状态缓存
        MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
        // If no user info is cached, the mute flag is not stored, but the event is still posted to
        // other subscribers.
        if (mUserInfo != null) {
            mUserInfo.setPhoneMute(response.phoneMute);
            WeTalkCacheUtil.keepUserInfo(mUserInfo);
        }
        //将最新的状态发送出去
        RxBus.getInstance().post(new PcOnlineEvent(response));
    }

    public void getPcOnlineStatusFail(String msg) {
        ToastUtils.show(msg);
    }

    public void setPhoneMuteSuccess(boolean phoneMute) {
        // The switch reflects the value the presenter reports back, not the value that was
        // requested.
        if(phoneMute) {
            ivMute.turnOn();
        }else{
            ivMute.turnOff();
        }
    }

    public void setPhoneMuteFail(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * A successful offline request closes the screen directly, without waiting for a status event.
     */
    public void pcOfflineSuccess() {
        //下线成功，关闭本页面
        finishActivityWithAnim();
    }

    public void pcOfflineFail(String msg) {
        ToastUtils.show(msg);
    }
    
    @Override
    public void onLoad(Object result) {

    }

    @Override
    public void onLoadFail(String msg) {

    }
}
