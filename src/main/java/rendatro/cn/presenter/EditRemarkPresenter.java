/*
 * Sends a contact's new remark and label to the server while the activity shows a progress HUD.
 * The activity is told of success, and a failure message is shown as a short Android toast.
 */
package rendatro.cn.presenter;

import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.rx.RxSchedulers;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.contact.UpdateContactRemarkData;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.ui.activity.EditRemarkActivity;
import rendatro.cn.widget.ProgressHUD;

public class EditRemarkPresenter extends BasePresenter<EditRemarkActivity> {

    public EditRemarkPresenter(EditRemarkActivity loadCallBack) {
        this.view = loadCallBack;
    }

    /**
     * On success the view gets no data from the response, only the signal. On failure the toast
     * uses the view as its Context, so nothing is shown if the view is gone.
     */
    public void modifyFriendInfo(String targetId, String remark, String label) {
        KProgressHUD progressHUD = ProgressHUD.show(view);
        ContactApiFactory.getInstance()
                .updateFriend(targetId, remark, label)
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<UpdateContactRemarkData>() {
                    @Override
                    protected void onSuccess(UpdateContactRemarkData map) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.modifyFriendInfoSucess();
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        if (view != null) {
                            Toast.makeText(view, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
