/*
 * Confirms a group invitation and loads its details for the activity. confirm treats an error
 * whose message parses as an HttpCodeResult with code ERROR_CODE_1000404 the same as success, and
 * leaves every other error to the base subscriber. getInviteeData copies each invitee's photo file
 * id onto the matching entry of the caller's operator list, then hands that list and the invite
 * description to the view. Both requests share one progressHUD field, reassigned when each starts.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.InviteQueryResponse;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.OperatorBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.ErrorCode;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.ui.activity.GroupInviteDetailActivity;
import rendatro.cn.widget.ProgressHUD;

public class GroupInviteDetailPresenter extends BasePresenter<GroupInviteDetailActivity> {
    private KProgressHUD progressHUD;
    public GroupInviteDetailPresenter(GroupInviteDetailActivity view){
        this.view = view;
    }

    public void confirm(String channelId, String inviteId) {
        progressHUD = ProgressHUD.show(view);
        GroupApiFactory.getInstance().inviteConfirm(channelId,inviteId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map o) {
                        progressHUD.dismiss();
                        view.inviteConfirmSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error message is parsed as JSON; if parsing yields null, the error
                        // goes to the default handling below.
                        HttpCodeResult result = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
                        // This server code is handled exactly like success: the HUD closes and the
                        // view is told the confirm worked.
                        if(result != null && result.getCode().equals(ErrorCode.ERROR_CODE_1000404)){
                            progressHUD.dismiss();
                            view.inviteConfirmSuccess();
                        }else{
                            super.onError(e);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        progressHUD.dismiss();
                        view.inviteConfirmFail(msg);
                    }
                });

    }
    public void getInviteeData(List<OperatorBean> operated, String channel, String inviteId, String userId) {
        progressHUD = ProgressHUD.show(view);
        GroupApiFactory.getInstance().inviteQuery(channel,inviteId,userId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<InviteQueryResponse>() {
                    @Override
                    protected void onSuccess(InviteQueryResponse o) {
                        progressHUD.dismiss();
                        // If either list is null the view gets an empty list, but the invite
                        // description is still delivered below.
                        if(operated!=null&&o.invitee!=null) {
                            // For each operator, the first invitee with the same id supplies the
                            // photo id. With operators A and B and invitees only B, just B is
                            // updated and A keeps its old value.
                            for (OperatorBean operatedBean : operated) {
                                for (MUserInfo invitee : o.invitee) {
                                    // Operators with a null user id are skipped.
                                    if(operatedBean.getUserId()!=null&&operatedBean.getUserId().equals(invitee.getId())){
                                      operatedBean.setPhotoFileId(invitee.getPhotoFileId());
                                        break;
                                    }
                                }
                            }
                            // The caller's own list is changed in place and handed back to the
                            // view.
                            view.onLoad(operated);
                        }else{
                            view.onLoad(new ArrayList<OperatorBean>());
                        }
                        view.getInviteReasonSuccess(o.inviteDesc);
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        progressHUD.dismiss();
                        // On failure the view still gets an empty list, so it can render, plus the
                        // error for the invite reason.
                        view.onLoad(new ArrayList<OperatorBean>());
                        view.getInviteReasonFail(msg);
                    }
                });
    }
}
