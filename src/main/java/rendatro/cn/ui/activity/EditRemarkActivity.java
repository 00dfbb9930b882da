/*
 * Lets the user set, change or clear the remark name shown for one friend. The friend arrives as
 * an MUserInfo intent extra. initView fills the avatar, nickname and input from it. A text watcher
 * then compares the filtered input with the remark loaded at the start, and selects the confirm
 * view only when they differ in a meaningful way. A tap on the selected confirm view sends the
 * trimmed input to the presenter. modifyFriendInfoSucess then writes the result into the in-memory
 * user, the local database record and the user cache, posts a FriendInfoEvent and closes the
 * screen. isDeleteMark carries the "remark emptied" decision from the watcher to that success
 * step.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.cache.user.UserCache;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.EditRemarkPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.EditTextUtils;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.NameFilter;

public class EditRemarkActivity extends BaseMvpActivity<EditRemarkPresenter> implements LoadCallBack {
    @BindView(R.id.tv_cancels)
    TextView tvCancels;
    @BindView(R.id.tv_function)
    TextView tvFunction;
    @BindView(R.id.iv_avatar)
    RoundedImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_edit_input)
    EditText etEditInput;
    /**
     * Friend being edited, cast from the "UserInfo" serializable extra. When it is null, initView
     * leaves the views untouched and a confirm tap does nothing.
     */
    private MUserInfo mUserInfo;
    /**
     * Remark the friend had when the screen opened, and the baseline every text change is compared
     * with. It stays empty when the friend had no remark, and nothing here changes it after
     * initView.
     */
    private String remark = "";
    /**
     * Set by the watcher when an existing remark is edited down to blank. modifyFriendInfoSucess
     * uses it to choose between clearing and setting the revise flag.
     */
    private boolean isDeleteMark = false;

    @Override
    public EditRemarkPresenter setPresenter() {
        return new EditRemarkPresenter(this);
    }

    @Override
    public void initData() {
        mUserInfo = (MUserInfo) getIntent().getSerializableExtra("UserInfo");
    }

    @Override
    public void initView() {
        if (null != mUserInfo) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()), mIvAvatar, R.drawable.user_default_head);
            tvName.setText(mUserInfo.getNickname());
            // With a remark, both the baseline and the input take the contact's target user name.
            // Without one, the nickname is prefilled, the hint is set and the baseline stays
            // empty, so any non-blank input counts as a new remark.
            if (mUserInfo.hasRemark()) {
                remark = mUserInfo.getChatContactDto().getTargetUserName();
                etEditInput.setText(mUserInfo.getChatContactDto().getTargetUserName());
            } else {
                etEditInput.setText(mUserInfo.getNickname());
                etEditInput.setHint(getString(R.string.set_remark));
            }
        }
    }

    /**
     * Built once with the argument 20 and reused on every text change.
     */
    private final NameFilter nameFilter = new NameFilter(20);

    @Override
    public void initListener() {
        tvCancels.setOnClickListener(v -> finishActivityWithAnim());
        etEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first element of the result is used, as the filtered text.
                String editRemark = EditTextUtils.filterAndUpdateText(s.toString(), nameFilter, etEditInput).first;
                // 如果原来的备注是空的，现在输入的备注不为空
                if (StringUtils.isBlank(remark) && StringUtils.isNotBlank(editRemark)) {
                    tvFunction.setSelected(true);
                } else if (StringUtils.isNotBlank(remark) && !remark.equals(editRemark)) {
                    // 如果原来的备注不为空，并且和现在输入的备注不一样，走重命名逻辑
                    if (StringUtils.isBlank(editRemark)) {
                        // An emptied remark is submitted as a deletion. Typing a different
                        // non-blank name before confirming sets the flag back to false.
                        isDeleteMark = true;
                    } else {
                        isDeleteMark = false;
                    }
                    tvFunction.setSelected(true);
                } else {
                    // Reached when the input equals the original remark or both are blank. For
                    // example, remark "Tom" with input "Tom" deselects the view, so an unchanged
                    // name cannot be submitted. Remark "" with input "Tom" selects it through the
                    // first branch. Remark "Tom" with input "" selects it with isDeleteMark true.
                    tvFunction.setSelected(false);
                }
            }
        });
        // The selected state set by the watcher is the only gate for submitting. The conversation
        // id is sent as an empty string when the contact or its channel is missing.
        tvFunction.setOnClickListener(v -> {
            if (tvFunction.isSelected() && mUserInfo != null) {
                // sessionId上送
                String conversationId = "";
                if (mUserInfo.getChatContactDto() != null && mUserInfo.getChatContactDto().getChatChannelDto() != null) {
                    conversationId = mUserInfo.getChatContactDto().getChatChannelDto().getId();
                }
                // 修改好友个人信息
                presenter.modifyFriendInfo(etEditInput.getText().toString().trim(), conversationId, mUserInfo.getId());
            }
        });

    }

    @Override
    public void onLoad(Object obj) {

    }

    @Override
    public void onLoadFail(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_remark;
    }

    public void modifyFriendInfoSucess() {
        // Loaded first because both the fallback contact below and the database sync read from
        // this record.
        MUserInfoDB mUserInfoDB = LocalRepository.getInstance().getMUserInfoDB(mUserInfo.getId());
        // 好友名称备注
        if (mUserInfo.getChatContactDto() != null) {
            mUserInfo.getChatContactDto().setTargetUserName(etEditInput.getText().toString().trim());
        } else {
            // When the user has no contact object, one is parsed from the stored JSON so the
            // setters that follow have a target.
            mUserInfo.setChatContactDto(JSONUtil.toBean(mUserInfoDB.getChatContactDto(), ChatContactDto.class));
        }
        mUserInfo.getChatContactDto().setTargetUserName(etEditInput.getText().toString().trim());
        // 如果取消备注，显示好友昵称，和调用重命名接口之前，状态保持一致
        if (isDeleteMark) {
            mUserInfo.getChatContactDto().setReviseFlag(false);
            // 同步更新本地数据库
            if (StringUtils.isNotBlank(mUserInfoDB.getChatContactDto())) {
                // The stored contact JSON is parsed, given the blank name and a false revise flag,
                // then serialized and saved. Nothing is saved when the stored JSON is blank or
                // parses to null.
                ChatContactDto dto = (ChatContactDto) JSONUtil.toBean(mUserInfoDB.getChatContactDto(), new TypeToken<ChatContactDto>() {
                }.getType());
                if (dto != null) {
                    dto.setTargetUserName(etEditInput.getText().toString().trim());
                    dto.setReviseFlag(false);
                    mUserInfoDB.setChatContactDto(JSONUtil.toJson(dto));
                    // 更新本地数据库
                    LocalRepository.getInstance().saveMUserInfoDB(mUserInfoDB);
                }
            }
            // Reset after use. The user's remark field is emptied to match the cleared name.
            isDeleteMark = false;
            mUserInfo.setRemark("");
        } else {
            // A non-blank new remark marks the contact as revised in memory. The same parse,
            // update and save path as in the deletion branch then stores it in the database.
            mUserInfo.getChatContactDto().setReviseFlag(true);
            // 同步更新本地数据库
            if (StringUtils.isNotBlank(mUserInfoDB.getChatContactDto())) {
                ChatContactDto dto = (ChatContactDto) JSONUtil.toBean(mUserInfoDB.getChatContactDto(), new TypeToken<ChatContactDto>() {
                }.getType());
                if (dto != null) {
                    dto.setTargetUserName(etEditInput.getText().toString().trim());
                    dto.setReviseFlag(true);
                    mUserInfoDB.setChatContactDto(JSONUtil.toJson(dto));
                    // 更新本地数据库
                    LocalRepository.getInstance().saveMUserInfoDB(mUserInfoDB);
                }
            }
            // The trimmed input is stored here, matching the text the request sent.
            mUserInfo.setRemark(etEditInput.getText().toString().trim());
        }
        // Both branches end in the same order: cache save, event post, finish. The event carries
        // the same mutated user object with isUpdateRemarkName set.
        UserCache.getInstance().save(mUserInfo);
        FriendInfoEvent event = new FriendInfoEvent(mUserInfo);
        event.isUpdateRemarkName = true;
        RxBus.getInstance().post(event);
        finishActivityWithAnim();
    }
}
