/*
 * Lets a user write a notice and publish it as a system message. GroupAnnouncementTopBarView
 * drives the flow. Its edit state decides whether the text field is focusable, and its data-ready
 * flag follows whether the trimmed text is non-empty. Its done action asks for confirmation before
 * sending. The send goes directly to SettingApiFactory with an Rx subscriber rather than through
 * ContactPresenter, whose LoadCallBack methods are empty here. A progress HUD covers the request
 * and is dismissed on success or failure; success also closes the screen.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.model.bean.NotifyMessageRequest;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.ContactPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.widget.GroupAnnouncementTopBarView;
import rendatro.cn.widget.ProgressHUD;

public class SystemSendNotifyActivity extends BaseMvpActivity<ContactPresenter> implements LoadCallBack {


    @BindView(R.id.topBar)
    GroupAnnouncementTopBarView topBar;
    @BindView(R.id.et_content)
    EditText mEtContent;
    private KProgressHUD mProgressHUD;

    @Override
    public ContactPresenter setPresenter() {
        return new ContactPresenter(this);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mEtContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        topBar.setEditState(true);
        topBar.setEditPermissions(true);
        // The 200 ms delay lets the field be laid out before focus and the keyboard are requested.
        // The null check covers the case where unbind has already nulled mEtContent when the post
        // runs.
        mEtContent.postDelayed(() -> {
            if (mEtContent != null) {
                mEtContent.requestFocus();
                mEtContent.setSelection(0);
                openKeyboard(mEtContent);
            }
        }, 200);

        // Focusability mirrors the top bar's edit state, the same rule onEditStateChanged applies
        // later.
        if (topBar.isEditState()) {
            mEtContent.setFocusable(true);
            mEtContent.setFocusableInTouchMode(true);
        } else {
            mEtContent.setFocusable(false);
            mEtContent.setFocusableInTouchMode(false);
        }

        // Seeds the done button's readiness from the current text; afterTextChanged keeps it in
        // step afterwards.
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            topBar.setEditDataReady(false);
        } else {
            topBar.setEditDataReady(true);
        }
    }

    @Override
    public void initListener() {
        topBar.setListener(new GroupAnnouncementTopBarView.EventListener() {
            @Override
            public void onClickBack() {
                finishActivityWithAnim();
            }

            @Override
            public void onClickDoneEdit() {
                // Blank or whitespace-only text shows a toast and returns before any dialog
                // appears.
                if (mEtContent.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入公告内容");
                    return;
                }
                // Cancel only dismisses the dialog. Confirm sends the untrimmed text and then
                // leaves edit state.
                IOSDialogUtil.showAlert(mContext, null, "该公告将通知全部用户，是否发布？", getResources().getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();

                }, getResources().getString(R.string.ok1), (dialog, which) -> {
                    dialog.dismiss();
                    setSystemMsg(mEtContent.getText().toString());
                    topBar.setEditState(false);
                }, false);
            }

            @Override
            public void onEditStateChanged(boolean isEditState) {
                mEtContent.setFocusable(isEditState);
                mEtContent.setFocusableInTouchMode(isEditState);
                if (isEditState) {
                    mEtContent.postDelayed(() -> {
                        if (mEtContent != null) {
                            mEtContent.requestFocus();
                            // The first focus in initView places the cursor at 0, but returning to
                            // edit mode places it after the existing text.
                            mEtContent.setSelection(mEtContent.getText().length());
                            openKeyboard(mEtContent);
                        }
                    }, 200);
                }
            }
        });


        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, the same test onClickDoneEdit uses.
                if (s.toString().trim().isEmpty()) {
                    topBar.setEditDataReady(false);
                } else {
                    topBar.setEditDataReady(true);
                }
            }
        });

    }

    /**
     * Shows the HUD before building the request so progress appears at once. Title, subtitle,
     * content type 0 and message type "text" are fixed; the user's text is the only part that
     * varies.
     */
    private void setSystemMsg(String content) {
        mProgressHUD = ProgressHUD.show(this);
        NotifyMessageRequest messageRequest = new NotifyMessageRequest();
        messageRequest.setTitle("官方通知");
        messageRequest.setSubTitle("重要消息");
        messageRequest.setMessageContent(content);
        messageRequest.setContentType(0);
        List<String> nationalNeed = new ArrayList<>();
        nationalNeed.add("CN");
        messageRequest.setMessageType("text");

        SettingApiFactory.getInstance().sendSystemMsg(messageRequest)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                               @Override
                               protected void onSuccess(ChannelBean data) {
                                   // The HUD is dismissed before the screen finishes so it does
                                   // not outlive it; the published toast follows.
                                   if (mProgressHUD != null) {
                                       mProgressHUD.dismiss();
                                   }
                                   finishActivityWithAnim();
                                   ToastUtils.showImageToast(getString(R.string.published));

                               }

                               @Override
                               protected void onFail(String errMsg) {
                                   // The base onFail runs first; this screen then only removes the
                                   // HUD and stays open.
                                   super.onFail(errMsg);
                                   if (mProgressHUD != null) {
                                       mProgressHUD.dismiss();
                                   }
                               }
                           }
                );

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoad(Object result) {

    }

    @Override
    public void onLoadFail(String err) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_send_msg;
    }

}
