/*
 * Shows a page with a next button. When a logged-in user who is not a customer-service account
 * taps it, the code adds the customer-service account as a friend, stores the returned contact
 * locally and opens ChatActivity with a conversation built from the response. No presenter is
 * used, and the data, view and listener hooks do nothing.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class ShebaoProxyActivity extends BaseMvpActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_shebao;
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is used; all work happens in the click handler and the request below.
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }


    @OnClick(R.id.bt_next)
    @ClickGap(duration = 500)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Proceeds only when VerificationLogin passes. Account type 1 is passed on to
                // getCustomerId to pick the customer-service id.
                if (WeTalkCacheUtil.VerificationLogin(mActivity)) {
                    toCustomer(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加客服为好友并进入聊天
     */
    private void toCustomer(int accountType) {
        // A customer-service account gets a toast and the method returns before any request or
        // progress dialog.
        if (WeTalkCacheUtil.isCustomer()) {
            ToastUtils.show("你是客服不能乱搞哈");
            return;
        }
        // The progress dialog is dismissed in both onSuccess and onFail, so every finished request
        // closes it.
        KProgressHUD hud = ProgressHUD.show(mActivity);
        hud.show();
        ContactApiFactory.getInstance()
                .addFriend("USERNAME", WeTalkCacheUtil.getCustomerId(accountType), 2, null)
                .flatMap(serverBean -> {
                    MUserInfo targetUser = serverBean.getTargetUser();
                    if (targetUser != null) {
                        MUserInfoDB userInfoDb = ObjUtil.convert(targetUser);
                        ChatContactDto chatContactDto = new ChatContactDto();
                        chatContactDto.setReviseFlag(serverBean.isReviseFlag());
                        chatContactDto.setLabel(serverBean.getLabel());
                        // Target name and pinyin are copied only when the response's reviseFlag is
                        // true.
                        if (serverBean.isReviseFlag()) {
                            chatContactDto.setTargetUserName(serverBean.getTargetUserName());
                            chatContactDto.setTargetUserNamePinyin(serverBean.getTargetUserNamePinyin());
                        }
                        chatContactDto.setStatus(serverBean.getStatus());
                        chatContactDto.setAddedFrom(serverBean.getAddedFrom());
                        if (serverBean.getPrivateChannel() != null) {
                            chatContactDto.setChatChannelDto(serverBean.getPrivateChannel());
                        }
                        // A contact record is filled in only when the server user has none. It
                        // goes into the DB record as JSON and onto the user object itself.
                        // enterChatActivity later reads that same user object.
                        if (targetUser.getChatContactDto() == null && userInfoDb != null) {
                            userInfoDb.setChatContactDto(JSONUtil.toJson(chatContactDto));
                        }
                        if (targetUser.getChatContactDto() == null) {
                            targetUser.setChatContactDto(chatContactDto);

                        }
                        LocalRepository.getInstance().saveMUserInfoDB(userInfoDb);
                    }
                    // Re-wraps the same bean so the chain continues with an unchanged ContentBean.
                    return RxSchedulerUtils.createData(serverBean);

                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ContentBean>() {
                    @Override
                    protected void onSuccess(ContentBean o) {
                        hud.dismiss();
                        enterChatActivity(o);
                    }

                    @Override
                    protected void onFail(String message) {
                        hud.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Returns silently when the response has no target user. The image URL and image id both get
     * the same file URL. The channel id is set only when a private channel exists, while
     * setChannel receives it even if it is null.
     */
    private void enterChatActivity(ContentBean item) {
        MUserInfo targetUser = item.getTargetUser();
        if (null == targetUser) {
            return;
        }

        BCConversation bcConversation = new BCConversation();
        bcConversation.setTitle(targetUser.getDisplayName(""));
        bcConversation.setImageUrl(GetFileUrlUtil.getFileUrl(targetUser.getPhotoFileId()));
        bcConversation.setImageId(GetFileUrlUtil.getFileUrl(targetUser.getPhotoFileId()));
        if (item.getPrivateChannel() != null) {
            bcConversation.setChannelId(item.getPrivateChannel().getId());
        }
        bcConversation.setChannel(item.getPrivateChannel());
        bcConversation.setPublicUser(targetUser);

        Intent intentChat = new Intent();
        intentChat.setClass(mContext, ChatActivity.class);
        intentChat.putExtra("BCConversation", bcConversation);

        startActivityWithAnim(intentChat);
    }
}
