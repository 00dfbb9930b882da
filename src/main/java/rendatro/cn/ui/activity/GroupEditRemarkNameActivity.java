/*
 * Lets the user edit their own remark for a group. It shows the group's avatar and name from the
 * intent, pre-fills a length-limited edit box with the current remark, and focuses it with the
 * keyboard open. Every text change is run back through the same NameFilter, and copy and paste are
 * disabled on the field. Tapping the top bar's right-hand text sends the trimmed remark to the
 * server and writes it into the locally stored conversation. It then posts a GroupInfoEditEvent
 * with updateRemark set and closes the screen.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.EditTextUtils;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.NameFilter;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

public class GroupEditRemarkNameActivity extends BaseMvpActivity {

    @BindView(R.id.topBar)
    TopBarView topBar;
    @BindView(R.id.group_avatar)
    RoundedImageView groupAvatar;
    @BindView(R.id.group_name)
    TextView group_name;
    @BindView(R.id.et_remark)
    EditText et_remark;

    private List<String> mAvatarUrlList;
    private String mGroupName;
    private String mGroupRemark;
    @BindColor(R.color.c_29C449)
    int c_29C449;
    @BindString(R.string.me_top_rtitle)
    String textConfirm;

    private String mChannelId;
    /**
     * One NameFilter with limit 20 serves both initData's pre-filtering and the text watcher, so a
     * remark passed in and one typed are held to the same limit.
     */
    private final NameFilter nameFilter = new NameFilter(20);

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        mGroupName = getIntent().getStringExtra("GroupName");
        mAvatarUrlList = (List<String>) getIntent().getSerializableExtra("AvatarUrlList");
        // The inner assignment is overwritten at once by the trimmed value; only the trimmed, then
        // filtered, remark is kept.
        mGroupRemark = StringUtils.trim(mGroupRemark = getIntent().getStringExtra("GroupRemark"));
        // 过滤备注
        mGroupRemark = nameFilter.filterTextCount(mGroupRemark).first;
    }

    @Override
    public void initView() {
        // Turns the top bar's right-hand text into the confirm button: coloured, shown, and
        // labelled from the bound resources.
        topBar.getTv_right().setTextColor(c_29C449);
        topBar.getTv_right().setVisibility(View.VISIBLE);
        topBar.getTv_right().setText(textConfirm);
        setGroupInfoBar(mAvatarUrlList, mGroupName);
        et_remark.setText(mGroupRemark);

        // Focus and keyboard are requested after a 200 ms delay. The view is checked again inside
        // the runnable because unbind may have set et_remark to null before it runs. The caret is
        // then placed after the pre-filled remark.
        if (et_remark != null) {
            et_remark.postDelayed(() -> {
                if (et_remark != null) {
                    et_remark.setFocusable(true);
                    et_remark.setFocusableInTouchMode(true);
                    et_remark.requestFocus();
                    et_remark.setSelection(et_remark.getText().toString().length());
                    openKeyboard(et_remark);
                }
            }, 200);
        }
    }

    @Override
    public void initListener() {
        topBar.getTv_right().setOnClickListener(v -> {
            // Trimmed again on submit, so leading or trailing spaces typed after load never reach
            // the server.
            submitRemark(et_remark.getText().toString().trim());
        });

        EditTextUtils.disableCopyAndPaste(et_remark);

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The whole current text is passed with the filter to EditTextUtils, which updates
                // the box, keeping it within the same limit as the loaded remark.
                EditTextUtils.filterAndUpdateText(editable.toString(), nameFilter, et_remark);
            }
        });
    }

    /**
     * A single URL is loaded directly. Two or more go to GroupInfoUtil's combined avatar, called
     * with 48. A null or empty list loads an empty path, so the icon_group_default fallback
     * applies. For example, three member URLs take the GroupInfoUtil branch.
     */
    private void setGroupInfoBar(List<String> list, String groupName) {
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(list.get(0)), groupAvatar, R.drawable.icon_group_default);
            } else {
                GroupInfoUtil.loadGroupAvatar(mContext, list, groupAvatar, 48);
            }
        } else {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(""), groupAvatar, R.drawable.icon_group_default);
        }
        group_name.setText(groupName);
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_edit_remark_name;
    }

    public void submitRemark(String remark) {
        MUserInfo myUserInfo = WeTalkCacheUtil.readUserInfo();
        // The request needs the current user's id, so with no cached user info nothing happens,
        // not even a progress HUD.
        if (myUserInfo == null) return;
        KProgressHUD progressHUD = ProgressHUD.show(this);
        GroupApiFactory.getInstance()
                .modifyGroupNameNotes(mChannelId, remark, myUserInfo.getId())
                .flatMap(data -> {
                    // After the server accepts, the stored conversation is converted to a
                    // BCConversation. The remark is set on its channel participant when both
                    // exist, and the object is converted back and saved. That BCConversation is
                    // what onSuccess receives and puts in the event.
                    BCConversation bcConversation = ObjUtil.convert(LocalRepository.getInstance().getConversationByID(mChannelId));
                    ChannelBean channel = bcConversation.getChannel();
                    if (channel != null) {
                        ParticipantChannel participant = channel.getParticipant();
                        if (participant != null) {
                            participant.setGroupNameNotes(remark);
                        }
                    }
                    LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bcConversation));
                    return RxSchedulerUtils.createData(bcConversation);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<BCConversation>() {
                    @Override
                    protected void onSuccess(BCConversation data) {
                        progressHUD.dismiss();
                        // GroupDetailsMoreActivity picks this event up by channel id and shows the
                        // new remark, so this screen can finish right after posting.
                        GroupInfoEditEvent event = new GroupInfoEditEvent(mChannelId);
                        event.updateRemark = true;
                        event.remark = remark;
                        event.bcConversation = data;
                        RxBus.getInstance().post(event);
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String message) {
                        // On failure the screen stays open with the typed text, so the user can
                        // try again.
                        progressHUD.dismiss();
                        super.onFail(message);
                        ToastUtils.show(message);
                    }
                });
    }
}
