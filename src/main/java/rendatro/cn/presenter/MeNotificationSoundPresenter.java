package rendatro.cn.presenter;

import com.belvelor.framework.base.RxBus;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.RemindSettingNewDtoEvent;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MUserSetting;
import rendatro.cn.model.bean.RemindSettingNewDto;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.MeNotificationSoundActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * Saves the notification settings on the server, then in the cache; the page redraws from the
 * cache through onLoad / onLoadFail.
 */
public class MeNotificationSoundPresenter extends BasePresenter<MeNotificationSoundActivity> {

    public MeNotificationSoundPresenter(MeNotificationSoundActivity view) {
        this.view = view;
    }

    public void updateSettingValue(RemindSettingNewDto dto) {
        SettingApiFactory.getInstance().updateUserRemindSetting(dto.newMsgRemind, dto.newMsgSound,
                        dto.acCallRemind, dto.avCallSound, dto.appSurviveMsgRemind, dto.appSurviveMsgShake, dto.appSurviveSoundEffect)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        MUserSetting userSetting = WeTalkCacheUtil.readUserSetting();
                        userSetting.setRemindSettingNewDto(dto);
                        WeTalkCacheUtil.keepUserSetting(userSetting);
                        RxBus.getInstance().post(new RemindSettingNewDtoEvent());
                        if (view != null) {
                            view.onLoad(dto);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (view != null) {
                            view.onLoadFail(message);
                        }
                    }
                });
    }

    public void resetSettingValue() {
        updateSettingValue(RemindSettingNewDto.createDefault());
    }

    /** 1 sends a notice on every points change, 0 does not. */
    public void setOpenPointTransferNotice(int status) {
        UserApiFactory.getInstance().setOpenPointTransferNotice(status)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        userInfo.setOpenPointTransferNotice(status);
                        WeTalkCacheUtil.keepUserInfo(userInfo);
                        if (view != null) {
                            view.onLoad(status);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (view != null) {
                            view.onLoadFail(message);
                        }
                    }
                });
    }
}
