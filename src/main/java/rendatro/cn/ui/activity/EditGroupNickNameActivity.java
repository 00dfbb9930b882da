/*
 * Lets the user change their own nickname inside one group channel. initData reads the channel id
 * and current nickname from the intent, trims the nickname and runs it through the shared
 * NameFilter, and initView shows the result in the field. Every later edit is filtered the same
 * way. Finish sends the name to the group API. Once the call emits, the local member row and the
 * cached conversation participant are updated, and on success a GroupInfoEditEvent is posted over
 * RxBus and the screen closes. Cancel closes without saving.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.ContactPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.EditTextUtils;
import rendatro.cn.utils.NameFilter;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class EditGroupNickNameActivity extends BaseMvpActivity<ContactPresenter> implements LoadCallBack {
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.tv_cancels)
    TextView mTvCancels;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.et_nick_name)
    EditText mEtNickName;
    private String mChannelId;
    private String mNickName;
    /**
     * One filter instance serves both the starting nickname and every edit, so typed text and the
     * initial text follow the same rule.
     */
    private final NameFilter nameFilter = new NameFilter(20);

    @Override
    public ContactPresenter setPresenter() {
        return new ContactPresenter(this);
    }

    @Override
    public void initData() {
        setTitleBarPadding(mLlTop);
        mChannelId = getIntent().getStringExtra("ChannelId");
        mNickName = StringUtils.trim(getIntent().getStringExtra("NickName"));
        // The filter returns a pair. Only its first element, the filtered text, is kept as the
        // text to display.
        mNickName = nameFilter.filterTextCount(mNickName).first;
    }

    @Override
    public void initView() {
        mEtNickName.setText(mNickName);
        // Puts the cursor after the last character. This uses the value set in initData, so that
        // method must run before this one.
        mEtNickName.setSelection(mNickName.length());
    }

    @Override
    public void initListener() {
        //文本变化监听
        mEtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // On every change, passes the whole current text, the shared filter and the field
                // to EditTextUtils.
                EditTextUtils.filterAndUpdateText(s.toString(), nameFilter, mEtNickName);
            }
        });
    }


    @OnClick({R.id.tv_cancels, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
            case R.id.tv_finish:
                // Reads the field as it stands, with no trimming here. The text watcher has
                // already filtered it.
                String nickName = mEtNickName.getText().toString();
                saveGroupNickName(mChannelId, nickName);
                break;
        }
    }

    /**
     * Shows a progress HUD and then calls the API. The flatMap runs the local database updates
     * only after the server call emits, then re-emits the server's map so the subscriber still
     * receives a Map. Success dismisses the HUD, broadcasts the change and finishes. Failure
     * dismisses the HUD, runs the base onFail and shows the message as a toast.
     */
    private void saveGroupNickName(String channelId, String nickName) {
        KProgressHUD progressHUD = ProgressHUD.show(this);
        GroupApiFactory.getInstance().editGroupNickName(channelId, nickName)
                .flatMap(map -> {
                    // Looks up the current user's membership row in this channel by the id from
                    // WeTalkCacheUtil. If no row exists, this update is skipped.
                    ParticipantChannelDB groupUserByChannelIdAndUserId = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(channelId, WeTalkCacheUtil.readPersonID());
                    if (groupUserByChannelIdAndUserId != null) {
                        groupUserByChannelIdAndUserId.setUserName(nickName);
                        // Sets the revise flag to 1 together with the name, the same pair of
                        // changes made to the conversation's participant below.
                        groupUserByChannelIdAndUserId.setReviseFlag(1);
                        LocalRepository.getInstance().saveOneGroupUser(groupUserByChannelIdAndUserId);
                    }
                    //更新sqlite会话内的昵称信息
                    BCConversationDB bcConversationDB = LocalRepository.getInstance().getConversationByID(channelId);
                    if (bcConversationDB != null) {
                        // Converts the stored row to a bean so the nested channel participant can
                        // be edited, then converts it back to save. If channel or participant is
                        // null, the conversation is saved back unchanged.
                        BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                        if (bcConversation.getChannel() != null && bcConversation.getChannel().getParticipant() != null) {
                            ParticipantChannel participant = bcConversation.getChannel().getParticipant();
                            participant.setUserName(nickName);
                            participant.setReviseFlag(1);
                        }
                        LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bcConversation));
                    }
                    return RxSchedulerUtils.createData(map);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map bean) {
                        progressHUD.dismiss();
                        // The event carries the channel id, the update flag and the new name, so
                        // listeners can apply the change without reloading.
                        GroupInfoEditEvent groupInfoEditEvent = new GroupInfoEditEvent(channelId);
                        groupInfoEditEvent.updateNickName = true;
                        groupInfoEditEvent.newNickName = nickName;
                        RxBus.getInstance().post(groupInfoEditEvent);
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        // The HUD is dismissed on both paths, so a failed call does not leave it
                        // on screen.
                        progressHUD.dismiss();
                        super.onFail(errMsg);
                        ToastUtils.show(errMsg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_group_nickname;
    }

    @Override
    public void loadData() {

    }

    /**
     * Required by LoadCallBack. This screen handles its result in the subscriber inside
     * saveGroupNickName.
     */
    @Override
    public void onLoad(Object bean) {

    }

    @Override
    public void onLoadFail(String errMsg) {

    }

}
