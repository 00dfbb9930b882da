/*
 * Read-only profile of a user passed as a serialized "UserInfo" intent extra, showing the avatar,
 * the nickname with a gender icon, and the group nickname. initData stores the extra in
 * mMUserInfo, and initView renders it through the three update methods. Those methods return early
 * or hide their view when mMUserInfo is null, so the data must be read first. Names depend on the
 * conversation ChatManger reports as current. In a type 2 channel whose member names GroupInfoUtil
 * says to hide, both the name and the group nickname become "用户" plus the member's local id.
 * Tapping the avatar opens a full preview.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.widget.TopBarView;

public class FriendInfoBanViewActiviy extends BaseMvpActivity {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.iv_avatar)
    RoundedImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTextName;
    @BindView(R.id.tv_group_nick_name)
    TextView mTvGroupNickName;

    /**
     * Null until initData reads the intent; every reader here checks for null first or is only
     * reached after such a check.
     */
    private MUserInfo mMUserInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_info_ban_view_activiy;
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter: all data comes from the intent and local repositories.
        return null;
    }

    @Override
    public void initView() {
        updateAvatar();
        updateNameAndGender();
        updateGroupNickName();
    }

    @Override
    public void initData() {
        mMUserInfo = (MUserInfo) getIntent().getSerializableExtra("UserInfo");
    }

    @Override
    public void initListener() {
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before the user is known are ignored.
                if (mMUserInfo == null) {
                    return;
                }
                // 预览头像
                Intent intent = new Intent();
                intent.setClass(FriendInfoBanViewActiviy.this.mContext, PreviewAvatarActivity.class);
                // The preview gets a URL built from the photo file id, the same source that
                // updateAvatar loads.
                intent.putExtra("avatar", GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                FriendInfoBanViewActiviy.this.startActivityWithAnim(intent);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
    }



    private void updateAvatar() {
        if (mMUserInfo == null) {
            return;
        }
        GlideUtils.load(mContext,
                GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()), mIvAvatar, R.drawable.icon_default_avatar);
    }

    private void updateNameAndGender() {
        if (mMUserInfo == null) {
            return;
        }
        String nickName = getNickName(mMUserInfo);
        Drawable drawableGender = null;
        // A blank gender gives no icon and plain text; "M" picks the male icon, and any other
        // value, such as "F", picks the other icon.
        if (StringUtils.isNotBlank(mMUserInfo.getGender())) {
            if (!"M".equals(mMUserInfo.getGender())) {
                drawableGender = getResources().getDrawable(R.drawable.icon_gender_male_woman);
            } else {
                drawableGender = getResources().getDrawable(R.drawable.icon_gender_male);
            }
        }
        if (drawableGender == null) {
            mTextName.setText(nickName);
        } else {
            // Bounds are set by hand to a 16dp square because setCompoundDrawables and ImageSpan
            // draw the drawable at its own bounds.
            drawableGender.setBounds(0, 0, AppUtils.dip2px(16f), AppUtils.dip2px(16f));
            ImageSpan imageSpan = new ImageSpan(drawableGender, ImageSpan.ALIGN_BASELINE);
            // For the nickname "Amy", nickNameGap is "Amy " with length 4, so the span covers
            // indices 4 to 8, exactly the four characters of "icon".
            String nickNameGap = nickName + " ";
            int spanLength = nickNameGap.length();
            SpannableString spannableString = new SpannableString(nickNameGap + "icon");
            spannableString.setSpan(imageSpan, spanLength, spanLength + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextName.setText(spannableString);
            mTextName.setText(nickNameGap);
            // The icon is drawn to the right of the text as a compound drawable.
            mTextName.setCompoundDrawables(null, null, drawableGender, null);
        }
    }

    private void updateGroupNickName() {
        String groupNickName = getGroupNickName(mMUserInfo);
        // An empty result, including the null-user and non-group cases, hides the line entirely.
        if (StringUtils.isEmpty(groupNickName)) {
            mTvGroupNickName.setVisibility(View.GONE);
        } else {
            mTvGroupNickName.setVisibility(View.VISIBLE);
            // Shown as the localized label, a colon, then the name.
            mTvGroupNickName.setText(getString(R.string.group_nick_name) + ":" + groupNickName);
        }
    }

    private String getNickName(MUserInfo mUserInfo) {
        // With no current conversation, the name comes straight from the user.
        BCConversation currentConversation = ChatManger.getInstance().getCurrentConversation();
        // Only for channel type 2 when isHideGroupMemberName accepts the channel: the result is
        // "用户" plus the local group member's id. If that member is not found, the user's own
        // nickname is used.
        if (currentConversation != null && currentConversation.getChannel().getType() == 2 && GroupInfoUtil.isHideGroupMemberName(currentConversation.getChannel())) {
            ParticipantChannel groupMember = GroupMemberRepository.getInstance().queryGroupMember(currentConversation.getChannelId(), mUserInfo.getId());
            if (groupMember != null) {
                return "用户" + groupMember.getId();
            }
        }
        // An empty or missing nickname falls back to the R.string.no_time text.
        String nickname = mUserInfo == null ? "" : mUserInfo.getNickName();
        if (StringUtils.isEmpty(nickname)) {
            return getResources().getString(R.string.no_time);
        }
        return nickname;
    }

    /**
     * Returns "" for a null user, or when the current conversation is absent or not of type 2.
     * Otherwise the hidden-name rule from getNickName applies first, then the local group user
     * record.
     */
    private String getGroupNickName(MUserInfo mUserInfo) {
        if (mUserInfo == null) {
            return "";
        }
        String groupNickname = "";
        BCConversation currentConversation = ChatManger.getInstance().getCurrentConversation();
        if (currentConversation != null && currentConversation.getChannel().getType() == 2) {
            if (GroupInfoUtil.isHideGroupMemberName(currentConversation.getChannel())) {
                ParticipantChannel groupMember = GroupMemberRepository.getInstance().queryGroupMember(currentConversation.getChannelId(), mUserInfo.getId());
                if (groupMember != null) {
                    return "用户" + groupMember.getId();
                }
            }
            // Looked up by channel id and user id; a missing row yields "", which hides the line.
            ParticipantChannelDB channelUser = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(currentConversation.getChannelId(), mUserInfo.getId());
            groupNickname = channelUser == null ? "" : channelUser.getUserName();
        }
        return groupNickname;
    }
}
