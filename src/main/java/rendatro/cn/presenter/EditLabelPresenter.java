/*
 * Replaces a contact's labels on the server by joining the labels' email addresses into one
 * string. While the request runs, the activity shows a progress HUD. On success it passes that
 * same string back to the activity.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.ToastUtils;

import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.common.LabelInfo;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.ui.activity.EditLabelActivity;
import rendatro.cn.widget.ProgressHUD;

public class EditLabelPresenter extends BasePresenter<EditLabelActivity> {

    public EditLabelPresenter(EditLabelActivity loadCallBack) {
        this.view = loadCallBack;
    }

    /**
     * Each label contributes getEmailAddress(), and a fixed separator character follows every item
     * except the last: for labels A and B the string is A, separator, B. A null list sends an
     * empty string.
     */
    public void setContactLabels(final List<LabelInfo> labels, String contactId) {
        final KProgressHUD progressHUD = ProgressHUD.show(view);
        final StringBuilder labelsString = new StringBuilder();
        if (labels != null) {
            for (LabelInfo labelInfo : labels) {
                labelsString.append(labelInfo.getEmailAddress());
                if (labels.indexOf(labelInfo) != labels.size() - 1) {
                    labelsString.append("\uff0c");
                }
            }
        }
        ContactApiFactory.getInstance()
                .updateFriendLabels(labelsString.toString(), contactId)
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        if (view != null) {
                            // The view gets the string that was sent rather than data from the
                            // response.
                            view.modifyFriendInfoSuccess(labelsString.toString());
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        // On failure only a toast is shown, and the view is not notified.
                        ToastUtils.show(errorMsg);
                    }
                });

    }
}
