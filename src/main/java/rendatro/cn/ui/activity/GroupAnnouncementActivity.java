/*
 * Shows a group channel's announcement and, when the caller grants edit permission, lets the user
 * edit and publish it. The channel id, the permission flag and the current text come from Intent
 * extras. The custom top bar holds the edit state and reports back through its EventListener.
 * Publishing encrypts the text for the channel with MessageHelper and sends it through
 * GroupApiFactory. On success it stores the plain text in the local channel record, posts
 * GroupInfoEditEvent with updateAnnouncement set, and closes the page.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.helper.MessageHelper;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.ContactPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.widget.GroupAnnouncementTopBarView;
import rendatro.cn.widget.ProgressHUD;

// 群公告页面
public class GroupAnnouncementActivity extends BaseMvpActivity<ContactPresenter> implements LoadCallBack {
    @BindString(R.string.group_announcement_hint1)
    String group_announcement_hint1;

    @BindString(R.string.group_announcement_hint2)
    String group_announcement_hint2;

    @BindView(R.id.topBar)
    GroupAnnouncementTopBarView topBar;

    @BindView(R.id.et_content)
    EditText mEtContent;

    private String mChannelId;
    /**
     * Defaults to false when the extra is absent, which gives a read-only page.
     */
    private boolean editPermissions;
    private String groupAnnouncement;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_announcement;
    }

    @Override
    public ContactPresenter setPresenter() {
        return new ContactPresenter(this);
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        editPermissions = getIntent().getBooleanExtra("EditPermissions", false);
        groupAnnouncement = getIntent().getStringExtra("GroupAnnouncement");
    }

    @Override
    public void initView() {
        mEtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A null extra leaves the field empty.
        mEtContent.setText(groupAnnouncement);

        if(editPermissions){
            topBar.setEditPermissions(true);
            // 如果有群公告显示群公告，如果没有群公告直接跳转编辑态
            if (groupAnnouncement != null && !groupAnnouncement.trim().isEmpty()) {
                topBar.setEditState(false);
            } else {
                topBar.setEditState(true);
                // 自动弹出键盘
                mEtContent.postDelayed(() -> {
                    if (mEtContent != null) {
                        mEtContent.requestFocus();
                        // The cursor goes to the start here, but to the end of the text when
                        // editing is entered later through onEditStateChanged.
                        mEtContent.setSelection(0);
                        openKeyboard(mEtContent);
                    }
                }, 200);
            }
        } else {
            topBar.setEditPermissions(false);
            topBar.setEditState(false);
        }

        // 可编辑态
        if (topBar.isEditState()) {
            mEtContent.setFocusable(true);
            mEtContent.setFocusableInTouchMode(true);
        } else {
            mEtContent.setFocusable(false);
            mEtContent.setFocusableInTouchMode(false);
        }

        // 内容为空显示提示词
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            mEtContent.setHint(topBar.isEditState() ? group_announcement_hint2 : group_announcement_hint1);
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
                // Blank text asks whether to clear the announcement and, if confirmed, publishes
                // an empty string.
                if (mEtContent.getText().toString().trim().isEmpty()) {
                    IOSDialogUtil.showAlert(mContext, null, "取消群公告？", getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), getResources().getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                        setGroupAnnouncement(mChannelId, "");
                        // The toast and the switch back to viewing mode happen as soon as the
                        // request is sent, before the server answers.
                        ToastUtils.showImageToast(getString(R.string.published));
                        topBar.setEditState(false);
                    }, false);
                } else {
                    IOSDialogUtil.showAlert(mContext, null, getResources().getString(R.string.ok_notify), getResources().getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    }, getResources().getString(R.string.ok1), (dialog, which) -> {
                        dialog.dismiss();
                        // Non-blank text is sent untrimmed with a fixed "[@*]" prefix, and that
                        // same prefixed string is what onSuccess stores locally.
                        setGroupAnnouncement(mChannelId, "[@*]" + mEtContent.getText().toString());
                        ToastUtils.showImageToast(getString(R.string.published));
                        topBar.setEditState(false);
                    }, false);
                }
            }

            @Override
            public void onEditStateChanged(boolean editState) {
                // The field can be focused only while the top bar is in edit state.
                mEtContent.setFocusable(editState);
                mEtContent.setFocusableInTouchMode(editState);
                if (editState) {
                    // 自动弹出键盘
                    mEtContent.postDelayed(() -> {
                        if (mEtContent != null) {
                            mEtContent.requestFocus();
                            mEtContent.setSelection(mEtContent.getText().length());
                            openKeyboard(mEtContent);
                        }
                    }, 200);
                }
                // The hint is refreshed only when the field is blank, since a hint is shown only
                // then.
                if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
                    mEtContent.setHint(topBar.isEditState() ? group_announcement_hint2 : group_announcement_hint1);
                }
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change marks the data ready, even one that empties the field; done then
                // takes the blank branch and offers to clear the announcement.
                topBar.setEditDataReady(true);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void onLoadFail(String s) {

    }

    private void setGroupAnnouncement(String channelId, String announcement) {
        // The progress indicator stays up until the request succeeds or fails.
        KProgressHUD hud = ProgressHUD.show(this);
        // The server receives text encrypted for this channel, while the local database and the
        // event carry the unencrypted announcement.
        String encAnnouncement = MessageHelper.encryptMsg(announcement, channelId);
        GroupApiFactory.getInstance().editChannelDescription(channelId, encAnnouncement).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ChannelBean>() {
            @Override
            protected void onSuccess(ChannelBean data) {
                hud.dismiss();
                // 更新本地数据库群公告
                ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(channelId);
                // If the channel is not stored locally, the database update is skipped but the
                // event is still posted.
                if(channelBeanDB != null) {
                    channelBeanDB.setDescription(announcement);
                    LocalRepository.getInstance().saveChannel(channelBeanDB);
                }
                // 更新群信息
                GroupInfoEditEvent event = new GroupInfoEditEvent(channelId);
                event.updateAnnouncement = true;
                event.announcement = announcement;
                RxBus.getInstance().post(event);
                // The page closes only on success; on failure it stays open once the progress
                // indicator is dismissed.
                finishActivityWithAnim();
            }

            @Override
            protected void onFail(String errorMsg) {
                // Runs the base failure handling, then removes the progress indicator.
                super.onFail(errorMsg);
                hud.dismiss();
            }
        });
    }
}
