/*
 * Sends a new font size to the user API and passes the size the server returns to the activity.
 */
package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MFontSettingBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.FontResizeActivity;

public class FontResizePresenter extends BasePresenter<FontResizeActivity> {

    public FontResizePresenter(FontResizeActivity loadCallBack) {
        this.view = loadCallBack;
    }

    /**
     * No HUD is shown. The view gets the server's font size rather than the requested value.
     */
    public void settingFontResize(float fontSize) {
        UserApiFactory.getInstance().changeFontSetting(fontSize).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<MFontSettingBean>() {
            @Override
            protected void onSuccess(MFontSettingBean fontSettingBean) {
                if (view != null) {
                    view.onLoad(fontSettingBean.getFontSize());
                }
            }

            // Failures are ignored, and the view is not notified.
            @Override
            protected void onFail(String errorMsg) {

            }
        });
    }
}
