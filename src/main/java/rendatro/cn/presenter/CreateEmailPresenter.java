/*
 * Sends email invitations for the addresses entered on CreateEmailActivity and closes that screen
 * once the server accepts them. A progress HUD covers the request and is dismissed on both
 * outcomes.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.CreateEmailActivity;
import rendatro.cn.widget.ProgressHUD;

public class CreateEmailPresenter extends BasePresenter<CreateEmailActivity> {

    public CreateEmailPresenter(CreateEmailActivity view) {
        this.view = view;
    }

    /**
     * A null or empty list returns before the HUD is shown. Addresses are copied in order, with no
     * check for blanks or duplicates.
     */
    public void sendInviteByEmail(List<CreateEmailActivity.EmailInfo> emailInfos) {
        if(emailInfos == null || emailInfos.isEmpty()) return;

        KProgressHUD progressHUD = ProgressHUD.show(view);

        List<String> emailList = new ArrayList<>();

        for (CreateEmailActivity.EmailInfo bean : emailInfos) {
            emailList.add(bean.getEmailAddress());
        }
        
        UserApiFactory.getInstance().inviteByEmail(emailList)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        ToastUtils.show(view.getString(R.string.have_send_email));
                        progressHUD.dismiss();
                        // The activity is finished only on success; on failure it stays open with
                        // its entries.
                        view.finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtils.show(view.getString(R.string.send_email_fail));
                        progressHUD.dismiss();
                        // The localized failure toast is shown first, then the base handler
                        // receives the server message.
                        super.onFail(msg);
                    }
                });
    }
}
