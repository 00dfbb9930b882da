/*
 * Lets the user rename a group chat. The channel id, the current names and the avatar URLs come
 * from the launching intent and fill a header and an editable field. On submit, the group API is
 * called, and the new name is copied into the locally stored conversation and channel before an
 * edit event is posted and the screen closes. The incoming name and every text change pass through
 * the same NameFilter, and the top-bar submit label is enabled only while the filtered text is
 * non-empty. initView reads fields that initData sets, so it relies on initData having run first.
 */
package rendatro.cn.ui.activity;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.EditTextUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.NameFilter;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

public class GroupNameEditActivity extends BaseMvpActivity {
    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.iv_group_avatar)
    ImageView ivGroupAvatar;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.et_group_name)
    EditText etGroupNamge;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    private String mChannelId;
    private String mGroupName;
    private String mDisplayGroupName;
    private List<String> mAvatarUrlList;
    /**
     * Shared by initData and the text watcher, so the preset name and typed text are cut to the
     * same limit, built from the argument 20.
     */
    private final NameFilter nameFilter = new NameFilter(20);

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_name_edit;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        mDisplayGroupName = getIntent().getStringExtra("DisplayGroupName");
        mGroupName = getIntent().getStringExtra("GroupName");
        // Unchecked cast of the serialized extra; a missing extra leaves null, which is handed on
        // as is to GroupInfoUtil.loadAvatar.
        mAvatarUrlList = (List<String>) getIntent().getSerializableExtra("AvatarUrlList");
        // Trimming happens before filtering, and only the filtered text (the Pair's first value)
        // is kept. mGroupName is later the baseline that submit compares against, so both sides of
        // that comparison are trimmed.
        mGroupName = StringUtils.trim(mGroupName);
        mGroupName = nameFilter.filterTextCount(mGroupName).first;
    }

    @Override
    public void initView() {
        updateTopBarStatus();
        // Sets the submit state from the preset name, so an empty incoming name starts with submit
        // disabled and grey.
        updateSubmitEnable(mGroupName);
        updateAvatarBar(mAvatarUrlList);
        updateNameBar(mDisplayGroupName);
        updateEditNameBar(mGroupName);
        if (etGroupNamge != null) {
            // Focus and keyboard are delayed by 200 ms. The inner null check covers the case where
            // unbind has already cleared the field before the runnable runs.
            etGroupNamge.postDelayed(() -> {
                if (etGroupNamge != null) {
                    etGroupNamge.requestFocus();
                    openKeyboard(etGroupNamge);
                }
            }, 200);
        }
    }

    @Override
    public void initListener() {
        // Shared-element transitions exist only from API 21, so older devices rely on the delayed
        // focus in initView alone.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // The listener removes itself, so the focus-and-keyboard step runs once per
                    // entry transition.
                    getWindow().getSharedElementEnterTransition().removeListener(this);
                    if (etGroupNamge != null) {
                        etGroupNamge.postDelayed(() -> {
                            if (etGroupNamge != null) {
                                // Focusability is restored before requesting focus, then the same
                                // 200 ms delay as in initView is used before the keyboard opens.
                                etGroupNamge.setFocusable(true);
                                etGroupNamge.setFocusableInTouchMode(true);
                                etGroupNamge.requestFocus();
                                openKeyboard(etGroupNamge);
                            }
                        }, 200);
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        }
        topBarView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text is checked again here; if nothing is left, the click does nothing
                // and no request is sent.
                String groupName = etGroupNamge.getText().toString().trim();
                if (StringUtils.isEmpty(groupName)) {
                    return;
                }
                // An unchanged name closes the screen without a network call.
                if (mGroupName.equals(groupName)) {
                    finishActivityWithAnim();
                    return;
                }
                changeGroupName(mChannelId, groupName);
            }
        });
        etGroupNamge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The helper filters the text and writes it back into the field. The raw Pair
                // needs casts, and its first value is the filtered text that drives both the
                // submit state and the clear icon.
                Pair pair = EditTextUtils.filterAndUpdateText(s.toString(), nameFilter, etGroupNamge);
                updateSubmitEnable((String) pair.first);
                if (TextUtils.isEmpty((CharSequence) pair.first)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this icon and disables
                // submit, so no separate update is needed here.
                etGroupNamge.setText("");
            }
        });
    }

    private void updateTopBarStatus() {
        topBarView.getTv_right().setVisibility(View.VISIBLE);
        topBarView.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
        topBarView.getTv_right().setText(R.string.me_top_rtitle);
    }

    private void updateAvatarBar(List<String> mAvatarUrlList) {
        GroupInfoUtil.loadAvatar(mContext, mChannelId, mAvatarUrlList, ivGroupAvatar);
    }

    private void updateNameBar(String groupName) {
        tvGroupName.setText(groupName);
    }

    /**
     * Shows the clear icon only for a non-empty name, then moves the cursor to the end of the
     * preset text.
     */
    private void updateEditNameBar(String groupName) {
        etGroupNamge.setText(groupName);
        if (TextUtils.isEmpty(groupName)) {
            ivClear.setVisibility(View.GONE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }
        etGroupNamge.setSelection(etGroupNamge.length());
    }

    /**
     * Enabled state and colour change together: grey and disabled for null or empty, green and
     * enabled otherwise.
     */
    private void updateSubmitEnable(String name) {
        if (TextUtils.isEmpty(name)) {
            topBarView.getTv_right().setTextColor(getResources().getColor(R.color.c_ADAFB3));
            topBarView.getTv_right().setEnabled(false);
        } else {
            topBarView.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
            topBarView.getTv_right().setEnabled(true);
        }
    }

    /**
     * Shows a progress HUD, then sends the rename request. The flatMap syncs local storage with
     * the result before the subscriber reacts, and the HUD is dismissed on both success and
     * failure.
     */
    public void changeGroupName(String channelId, String name) {
        KProgressHUD progressHUD = ProgressHUD.show(this);
        GroupApiFactory.getInstance().editChannelName(channelId, name)
                .flatMap(new Function<ChannelBean, ObservableSource<ChannelBean>>() {
                    @Override
                    public ObservableSource<ChannelBean> apply(ChannelBean channelBean) throws Exception {
                        // If a conversation for this channel is stored, its title and its embedded
                        // channel get the new name, and the pinyin is taken from the server
                        // response.
                        BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(channelId);
                        if (conversationDB != null) {
                            BCConversation conversation = ObjUtil.convert(conversationDB);
                            conversation.setTitle(name);
                            ChannelBean channelBean1 = conversation.getChannel();
                            if (channelBean1 != null) {
                                channelBean1.setName(name);
                                channelBean1.setNamePinyin(channelBean.getNamePinyin());
                                // When the conversation carries a channel, that local copy
                                // replaces the server object, so the copy that is saved and
                                // emitted is the local one with the updated name.
                                channelBean = channelBean1;
                            }
                            BCConversationDB conversationDBNew = ObjUtil.convert(conversation);
                            LocalRepository.getInstance().saveBCConversation(conversationDBNew);
                        }
                        // The channel is saved either way: the local copy from above, or the
                        // server response when no conversation or embedded channel exists.
                        LocalRepository.getInstance().saveChannel(ObjUtil.convert(channelBean));
                        return RxSchedulerUtils.createData(channelBean);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean data) {
                        progressHUD.dismiss();
                        // The event carries the id and name of whichever channel object came out
                        // of the flatMap.
                        GroupInfoEditEvent editEvent = new GroupInfoEditEvent(data.getId());
                        editEvent.isEditChannelNameSucess = true;
                        editEvent.newChannelName = data.getName();
                        RxBus.getInstance().post(editEvent);
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // On failure only the HUD is removed; the screen stays open with the
                        // edited text so the user can try again.
                        progressHUD.dismiss();
                    }
                });
    }

}
