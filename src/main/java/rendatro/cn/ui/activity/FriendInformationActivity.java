/*
 * Shows a user's profile page (avatar, names, phone and gender icon) and the actions for that
 * user: add friend, open chat, call, complain, clear history, share the contact card, set the
 * blacklist, and change burn-after-read settings for a private channel. initData reads the launch
 * extras, and initView and loadData both branch on the resulting intentFrom, so initData must run
 * first. Chat and group-member launches arrive with an MUserInfo and ask the presenter to refresh
 * it; QR-scan launches start with no user and fetch one by QR id. Loaded users, presenter
 * callbacks and RxBus events all update the shared fields mMUserInfo, mChannelBean, isSelf and
 * isHasChannel. Each of these updates then re-renders through updateUserView or
 * updateReadDestroyUI.
 */
package rendatro.cn.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.switchView.SwitchView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.DestructEvent;
import rendatro.cn.event.model.ExitPrivateChatEvent;
import rendatro.cn.event.model.FriendAddEvent;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ResponseResult;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.TokboxBean;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.FriendInformationPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.share.SharedContactActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;
import rendatro.cn.widget.imageWatcher.ImageWatcherHelper;
import rendatro.cn.widget.seekbar.BubbleSeekBar;

/**
 * @describe 好友信息界面
 **/
public class FriendInformationActivity extends BaseMvpActivity<FriendInformationPresenter> implements LoadCallBack<MUserInfo> {
    /**
     * Intent extra key for the serialized MUserInfo read in initData; it is also passed on to
     * EditFriendNickNameActivity.
     */
    public static final String USER_INFO = "UserInfo";
    /**
     * Intent extra key for the serialized ChannelBean, read only when the IS_PRIVATE flag is true.
     */
    public static final String CHANNEL = "Channel";
    public static final String IS_PRIVATE = "is_private";
    /**
     * Intent extra key for the QR id string used when the page is opened from QRCodeScanActivity.
     */
    public static final String SCAN_QRID = "QrId";

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_userName)
    TextView mTvUserName;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_phone_alert)
    TextView mTvPhoneAlert;
    @BindView(R.id.ll_friend_add)
    SettingList mLlFriendAdd;
    @BindView(R.id.ll_friend_send)
    SettingList mLlFriendSend;
    @BindView(R.id.ll_complaint)
    SettingList mLlComplaint;
    @BindView(R.id.ll_clean_history)
    SettingList mLlCleanHistory;
    @BindView(R.id.ss_setting_black)
    SettingSwitch mSsBlack;
    @BindView(R.id.ss_setting_more)
    SettingList mSsSettingMore;
    @BindView(R.id.tv_title_phone)
    TextView mTitlePhone;


    @BindView(R.id.topBar)
    TopBarView mTopBar;

    /**
     * The resource text compared against the phone label to block calls to numbers shown with this
     * text.
     */
    @BindString(R.string.hide_friend)
    String hide_friend;
    @BindView(R.id.ll_shared_contact)
    SettingList llSharedContact;
    @BindView(R.id.ss_burn_after_read)
    LinearLayout mSsBurnAfterRead;
    @BindView(R.id.destroy_switch)
    SwitchView mDestroySwitch;
    @BindView(R.id.destroy_time_seekBar)
    BubbleSeekBar mDestroy_time_seekBar;
    @BindView(R.id.tv_destroy_time)
    TextView mTv_destroy_time;
    @BindView(R.id.tv_friend_can_read)
    TextView tvFriendCanRead;
    @BindView(R.id.iv_clicked_destroy)
    ImageView mClickedDestroy;
    @BindView(R.id.iv_auto_destroy)
    ImageView mAutoDestroy;
    @BindView(R.id.v_tip)
    View mVTip;
    @BindView(R.id.ll_read_destroy_des)
    LinearLayout mll_read_destroy_des;

    /**
     * True when the shown user is the logged-in user; this switches updateUserView to the reduced
     * self layout.
     */
    private boolean isSelf;
    /**
     * Caller name taken from the "intentFrom" extra; initView and loadData each branch on it.
     */
    private String intentFrom = "";
    /**
     * Kept from a QR scan so enterChatActivity can reuse the channel delivered with the scan
     * result.
     */
    private ScanUserInfo mscanUserInfo;
    /**
     * Filled only for QR-scan launches; it is the argument to presenter.getUserInfoFormQrId.
     */
    private String mQrId = "";
    /**
     * The user being shown. It stays null for QR launches until onScanCodeRequestLoad runs, and
     * FriendInfoEvent replaces it.
     */
    private MUserInfo mMUserInfo;

    /**
     * True when a local conversation exists for the contact's channel, as worked out in
     * setChatChannel; enterChatActivity then reuses that conversation.
     */
    private boolean isHasChannel = false;
    /**
     * Set just before a send-triggered add-friend request, so addFriendSuccess opens the chat
     * afterwards.
     */
    private boolean isCanToChat = false;
    /**
     * Contact data returned by a successful add-friend request; enterChatActivity uses it as its
     * last source for the private channel.
     */
    private ContentBean mInfo;
    /**
     * Created lazily on the first call attempt and reused afterwards.
     */
    private RxPermissions mRxPermissions;
    private boolean isFromContact = false;
    /**
     * Private-chat flag from the IS_PRIVATE extra; it controls whether mChannelBean is read and
     * which channel id the actions use.
     */
    private boolean is_private = false;
    /**
     * Private channel from the CHANNEL extra; its destruct fields are updated in place by
     * onChannelChanged.
     */
    private ChannelBean mChannelBean;

    /**
     * Full-screen avatar viewer; it is built in initView and gets the first chance to handle the
     * back key.
     */
    private ImageWatcherHelper mIwHelper;

    @Override
    public FriendInformationPresenter setPresenter() {
        return new FriendInformationPresenter(this);
    }

    @Override
    public void initData() {
        // A true "START_WAY" extra hides the send-message row in initView unless the chat is
        // private.
        isFromContact = getIntent().getBooleanExtra("START_WAY", false);
        is_private = getIntent().getBooleanExtra(IS_PRIVATE, false);
        if (is_private) {
            // The channel is read only for private chats, so mChannelBean stays null otherwise and
            // every burn-after-read path checks for that.
            mChannelBean = (ChannelBean) getIntent().getSerializableExtra(CHANNEL);
        }
        intentFrom = getIntent().getStringExtra("intentFrom");
        // Chat and group-member callers pass the user directly, while QR scans pass only an id;
        // any other caller is just logged and leaves both fields unset.
        switch (intentFrom) {
            case "ChatActivity":
            case "GroupMemberActivity":
                mMUserInfo = (MUserInfo) getIntent().getSerializableExtra(USER_INFO);
                break;
            case "QRCodeScanActivity":
                mQrId = getIntent().getStringExtra(SCAN_QRID);
                break;
            default:
                LogUtil.e("未知信息");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_information;
    }

    @Override
    public void initView() {

        // The send-message row is hidden only for contact-list launches of non-private chats;
        // every other combination shows it.
        if (isFromContact && !is_private) {
            mLlFriendSend.setVisibility(View.GONE);
        } else {
            mLlFriendSend.setVisibility(View.VISIBLE);
        }

        BCConversation currentConversation = ChatManger.getInstance().getCurrentConversation();

        // The burn-after-read section appears only when this is a private chat with a channel and
        // the current conversation's status is 10; otherwise it stays hidden.
        if (is_private && mChannelBean != null && currentConversation != null && currentConversation.getStatus() == 10) {
            int destructType = mChannelBean.getDestructType();
            // A destruct type of 0 is shown as step 6, the same default that updateReadDestroyUI
            // uses.
            if (destructType == 0)
                destructType = 6;
            // With min 1, max 11 and 10 sections, the bar has 11 stepped positions, and each
            // progress value is passed as a destruct type (see the listener in initListener).
            mDestroy_time_seekBar.getConfigBuilder().min(1).max(11).progress(destructType).sectionCount(10).trackColor(ContextCompat.getColor(mActivity, R.color.c_787880)).trackSize(2).secondTrackColor(ContextCompat.getColor(mActivity, R.color.c_29C449)).secondTrackSize(2).thumbColor(ContextCompat.getColor(mActivity, R.color.white)).seekStepSection().bubbleColor(ContextCompat.getColor(mActivity, R.color.c_29C449)).bubbleTextSize(18).thumbRadius(12).thumbRadiusOnDragging(12).build();
            mSsBurnAfterRead.setVisibility(View.VISIBLE);
            // The switch's checked state is then set from mChannelBean in updateReadDestroyUI, and
            // the click listener requests the opposite of the channel's current flag instead of
            // reading the switch.
            mDestroySwitch.setSwitchEnable(false);
            updateReadDestroyUI();
        } else {
            mSsBurnAfterRead.setVisibility(View.GONE);
        }


        // Only callers that already passed a user can render now; QR launches wait for
        // onScanCodeRequestLoad.
        switch (intentFrom) {
            case "ChatActivity":
            case "GroupMemberActivity":
                isSelf = MUserInfo.isSameUser(WeTalkCacheUtil.readUserInfo(), mMUserInfo);
                updateUserView();
                break;
            case "QRCodeScanActivity":
                break;
            default:
                LogUtil.e("未知信息");
                break;
        }


        // The image loader for the avatar viewer hands every Glide result back through the viewer
        // callback.
        mIwHelper = ImageWatcherHelper.with(mActivity,
                (context, uri, callback) ->
                        Glide.with(context)
                                .load(uri)
                                .error(R.drawable.user_default_head)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        callback.onResourceReady(resource);
                                    }


                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        // A failed load is still reported as ready, using the
                                        // error drawable, so the viewer shows the default head
                                        // image.
                                        callback.onResourceReady(errorDrawable);
                                    }


                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        callback.onLoadStarted(placeholder);
                                    }
                                }));

        // The same default head image is registered as the viewer's own error image.
        mIwHelper.setTranslucentStatus(0).setErrorImageRes(R.drawable.user_default_head);

    }

    /**
     * Copies only the destruct flag, need-click flag and destruct type from the incoming channel
     * into mChannelBean, then re-renders. It requires mChannelBean to be non-null.
     */
    public void onChannelChanged(ChannelBean event) {
        mChannelBean.setDestruct(event.isDestruct());
        mChannelBean.setNeedClick(event.isNeedClick());
        mChannelBean.setDestructType(event.getDestructType());
        updateReadDestroyUI();
    }


    /**
     * 阅读后阅空模式初始化
     */
    private void updateReadDestroyUI() {
        // The description block is shown only while destruct mode is on.
        if (mChannelBean.isDestruct()) {
            mll_read_destroy_des.setVisibility(View.VISIBLE);
        } else {
            mll_read_destroy_des.setVisibility(View.GONE);
        }
        mDestroySwitch.setChecked(mChannelBean.isDestruct());
        // Exactly one of the two mode icons is selected: the click icon when isNeedClick is true,
        // and the auto icon otherwise.
        mAutoDestroy.setSelected(!mChannelBean.isNeedClick());
        mClickedDestroy.setSelected(mChannelBean.isNeedClick());
        String destroy_message_str = String.format(Locale.US, getString(R.string.message_miss_after), mChannelBean.getDestructTime());
        mTv_destroy_time.setText(destroy_message_str);
        // A stored type of 0 moves the bar to step 6, matching the fallback in initView.
        mDestroy_time_seekBar.setProgress(mChannelBean.getDestructType() == 0 ? 6 : mChannelBean.getDestructType());
    }

    /**
     * Picks the layout by isSelf. For other users it updates the top bar and avatar, chooses the
     * add or share row by friend status, and formats the phone label.
     */
    private void updateUserView() {
        if (isSelf) {
            updateSelfUserView();
        } else {
            initTopBar();
            initAvatarInfBar();
            // Friends see the share-contact row; non-friends and an unknown user see the
            // add-friend row instead.
            if (mMUserInfo != null && mMUserInfo.isFriend()) {
                mLlFriendAdd.setVisibility(View.GONE);
                llSharedContact.setVisibility(View.VISIBLE);
            } else {
                mLlFriendAdd.setVisibility(View.VISIBLE);
                llSharedContact.setVisibility(View.GONE);
            }

            if (mMUserInfo == null) {
                mTvPhoneAlert.setText(R.string.no_time);
            } else if (!mMUserInfo.isShowPhone()) {
                mTitlePhone.setVisibility(View.GONE);
                mTvPhoneAlert.setVisibility(View.GONE);
            } else {
                String finalPhoneCode = mMUserInfo.getPhoneCode();
                String finalPhone = mMUserInfo.getPhone();
                mTitlePhone.setVisibility(View.VISIBLE);
                mTvPhoneAlert.setVisibility(View.VISIBLE);
                String phoneStr = "";
                // The number is shown only when both parts are present. For example, code "12" and
                // phone "3456" give "+12 3456"; if either is blank, the no_time text is shown.
                if (!StringUtils.isBlank(finalPhoneCode) && !StringUtils.isBlank(finalPhone)) {
                    phoneStr = "+" + finalPhoneCode + " " + finalPhone;
                } else {
                    phoneStr = getResources().getString(R.string.no_time);
                }
                mTvPhoneAlert.setText(phoneStr);
            }

        }
    }

    /**
     * For the logged-in user, the edit button and the add, complain, blacklist and clear-history
     * rows are hidden. The send row is also hidden unless the chat is private.
     */
    private void updateSelfUserView() {
        mTopBar.getTv_right().setVisibility(View.GONE);
        mTopBar.getTv_right().setText("");
        initAvatarInfBar();
        if (mMUserInfo != null) {
            String finalPhoneCode = mMUserInfo.getPhoneCode();
            String finalPhone = mMUserInfo.getPhone();
            String phoneStr = "";
            if (!StringUtils.isBlank(finalPhoneCode) && !StringUtils.isBlank(finalPhone)) {
                phoneStr = "+" + finalPhoneCode + " " + finalPhone;
            } else {
                phoneStr = getResources().getString(R.string.no_time);
            }
            mTvPhoneAlert.setText(phoneStr);
        } else {
            mTvPhoneAlert.setText(R.string.no_time);
        }

        if (!is_private) {
            mLlFriendSend.setVisibility(View.GONE);
        }
        mLlFriendAdd.setVisibility(View.GONE);
        mLlComplaint.setVisibility(View.GONE);
        mSsBlack.setVisibility(View.GONE);
        mLlCleanHistory.setVisibility(View.GONE);
    }


    /**
     * The right-hand button is shown only to friends, labelled friend_edit; its click handler is
     * set in initListener.
     */
    private void initTopBar() {
        if (mMUserInfo != null && mMUserInfo.isFriend()) {
            mTopBar.getTv_right().setVisibility(View.VISIBLE);
            mTopBar.getTv_right().setText(R.string.friend_edit);
        } else {
            mTopBar.getTv_right().setVisibility(View.GONE);
            mTopBar.getTv_right().setText("");
        }
        mTopBar.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
    }

    private void initAvatarInfBar() {
        // A null user gives an empty URL, and GlideUtils is given the default head as its fallback
        // image.
        String finalAvatarUrl = mMUserInfo == null ? "" : GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId());
        String finalUserName = getDisplayName(mMUserInfo);
        String finalBCid = getBcId(mMUserInfo);
        // The returned resource id is not used here; the icon is chosen again below.
        getGenderResource(mMUserInfo);
        GlideUtils.load(mContext, finalAvatarUrl, mIvAvatar, R.drawable.user_default_head);
        mTvName.setText(finalUserName);
        mTvNickName.setText(getNickName(mMUserInfo));
        mTvUserName.setText(finalBCid);


        Drawable drawable = null;
        // The gender icon is added only for a non-blank gender. "M" picks the male icon, and any
        // other non-blank value picks the other icon.
        if (mMUserInfo != null && StringUtils.isNotBlank(mMUserInfo.getGender())) {
            if ("M".equals(mMUserInfo.getGender())) {
                drawable = getResources().getDrawable(R.drawable.icon_gender_male);
            } else {
                drawable = getResources().getDrawable(R.drawable.icon_gender_male_woman);
            }
        }

        if (drawable == null) {
            mTvName.setText(finalUserName);
        } else {
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // 用这个drawable 对象代替字符串drawable

            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

            // For example, name "Ann" gives "Ann " of length 4, so the span covers positions 4 to
            // 8, exactly the appended "icon" text.
            String text = finalUserName + " ";

            //"icon"表示需要被替换的文字.
            int startPosition = text.length();
            int endPosition = startPosition + "icon".length();
            text += "icon";

            //创建一个 SpannableString对象
            SpannableString spannableString = new SpannableString(text);

            //用ImageSpan对象替换掉需要替换的文字
            spannableString.setSpan(imageSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvName.setText(spannableString);
        }
    }


    /**
     * 获取显示名称
     *
     * @param mMUserInfo
     * @return
     */
    private String getDisplayName(MUserInfo mMUserInfo) {
        // Falls back to the no_time text when the user is null or the display name is blank.
        String displayName = "";
        if (mMUserInfo != null) {
            displayName = mMUserInfo.getDisplayName("");
        }
        if (StringUtils.isBlank(displayName)) {
            displayName = this.getResources().getString(R.string.no_time);
        }
        return displayName;
    }

    /**
     * Returns the user's nick name, or the no_time text when the user is null or the nick name is
     * blank.
     */
    private String getNickName(MUserInfo mMUserInfo) {
        String nickName;
        if (mMUserInfo == null) {
            nickName = "";
        } else {
            nickName = mMUserInfo.getNickName();
        }

        if (StringUtils.isBlank(nickName)) {
            nickName = this.getResources().getString(R.string.no_time);
        }

        return nickName;
    }

    /**
     * Returns the user's username for the id label, or the no_time text when it is null or blank.
     */
    private String getBcId(MUserInfo mMUserInfo) {
        String displayName;
        if (mMUserInfo == null) {
            displayName = "";
        } else {
            displayName = mMUserInfo.getUsername();
        }

        if (StringUtils.isBlank(displayName)) {
            displayName = this.getResources().getString(R.string.no_time);
        }


        return displayName;
    }

    /**
     * 获取性别图标资源
     *
     * @param mMUserInfo
     * @return
     */
    private int getGenderResource(MUserInfo mMUserInfo) {
        // Returns -1 for a null user or a blank gender. Otherwise it returns the male icon for "M"
        // and the other icon for any other value.
        int path;
        if (mMUserInfo == null) {
            path = -1;
        } else if (StringUtils.isNotBlank(mMUserInfo.getGender())) {
            if ("M".equals(mMUserInfo.getGender())) {
                path = R.drawable.icon_gender_male;
            } else {
                path = R.drawable.icon_gender_male_woman;
            }
        } else {
            path = -1;
        }

        return path;
    }


    /**
     * Looks up the local conversation for the contact's chat channel. That lookup decides whether
     * the clear-history row is shown and sets isHasChannel. A null user leaves both untouched.
     */
    private void setChatChannel() {
        if (mMUserInfo != null) {
            if (mMUserInfo.getChatContactDto() != null) {
                if (mMUserInfo.getChatContactDto().getChatChannelDto() != null) {
                    // Private chats keep the clear-history row even without a local conversation;
                    // non-private chats show it only when one exists.
                    if (LocalRepository.getInstance().getConversationByID(mMUserInfo.getChatContactDto().getChatChannelDto().getId()) == null && !is_private) {
                        mLlCleanHistory.setVisibility(View.GONE);
                    } else {
                        mLlCleanHistory.setVisibility(View.VISIBLE);
                    }

                    // The same lookup is repeated to set isHasChannel, which lets
                    // enterChatActivity reuse the stored conversation.
                    if (LocalRepository.getInstance().getConversationByID(mMUserInfo.getChatContactDto().getChatChannelDto().getId()) == null) {
                        isHasChannel = false;
                    } else {
                        isHasChannel = true;
                    }
                } else {
                    mLlCleanHistory.setVisibility(View.GONE);
                    isHasChannel = false;
                }
            } else {
                mLlCleanHistory.setVisibility(View.GONE);
                isHasChannel = false;
            }
        }
    }

    @Override
    public void initListener() {
        // The edit button opens the nick-name editor, always labelled as coming from ChatActivity
        // and carrying the current user.
        mTopBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, EditFriendNickNameActivity.class);
                intent.putExtra("intentFrom", "ChatActivity");
                intent.putExtra(USER_INFO, mMUserInfo);
                startActivityWithAnim(intent);
            }
        });

        addDisposable(RxBus.getInstance().toObservable(FriendDeleteEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // After a friend is deleted, the friend flag, revise flag and target name are
                    // reset, so the re-render shows the add row instead of the share row.
                    if (mMUserInfo != null) {
                        mMUserInfo.setFriend(false);
                        ChatContactDto chatContactDto = mMUserInfo.getChatContactDto();
                        if (chatContactDto != null) {
                            chatContactDto.setReviseFlag(false);
                            chatContactDto.setTargetUserName("");
                        }
                        updateUserView();
                    }

                }));

        addDisposable(RxBus.getInstance().toObservable(FriendInfoEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Replaces the whole user with the event's user and re-renders it.
                    mMUserInfo = event.user;
                    updateUserView();
                }));

        mSsBlack.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                // The presenter handles the blacklist change; the black-list callbacks below set
                // the switch to the result.
                presenter.setBlackList(isChecked, mMUserInfo);
            }
        });

        mDestroy_time_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                if (mChannelBean != null) {
                    // The label follows the bar on every change, including while dragging, using
                    // the time for the new progress.
                    String destroy_message_str = String.format(Locale.US, getString(R.string.message_miss_after), mChannelBean.getDestructTime(progress));
                    mTv_destroy_time.setText(destroy_message_str);
                    // A request is sent only when the user has released the thumb, and only if the
                    // step differs from the channel's stored type, so unchanged positions make no
                    // server call.
                    if (!bubbleSeekBar.isThumbOnDragging && fromUser) {
                        if (mChannelBean.getDestructType() != progress) {
                            presenter.editDestructTime(mChannelBean.getId(), progress);
                        }
                        LogUtil.e("onProgressChanged" + progress);
                    }
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        addDisposable(RxBus.getInstance().toObservable(DestructEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only destruct changes on this private channel that came from another user
                    // are applied here; events carrying the logged-in person's id are skipped.
                    if (is_private && mChannelBean != null && !event.mDestructBean.getUserId().equals(WeTalkCacheUtil.readPersonID())
                            && event.mDestructBean.getChannel().getId().equals(mChannelBean.getId())) {
                        onChannelChanged(event.mDestructBean.getChannel());
                    }
                }));

        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(string -> {
                    // A complaint flow that blacklisted the user posts this plain string, and the
                    // page only checks the switch to match.
                    if ("complaint_add_black_list".equals(string)) {
                        addToBlackListSuccess();
                    }
                }));


        addDisposable(RxBus.getInstance().toObservable(ExitPrivateChatEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    MyMessage mMessage = event.mMessage;
                    // When an exit event arrives for this channel, the burn-after-read section is
                    // hidden.
                    if (mChannelBean != null && mChannelBean.getId().equals(mMessage.getChannelId())) {
                        mSsBurnAfterRead.setVisibility(View.GONE);
                    }
                }));
        // These three listeners read mChannelBean without a null check; their views are made
        // visible in initView only when mChannelBean is non-null.
        mDestroySwitch.setOnClickListener(v -> {
            presenter.destructSwitch(mChannelBean.getId(), !mChannelBean.isDestruct());
        });

        // The auto icon requests need-click off and the click icon requests need-click on; either
        // way the UI updates through updateReadDestroyUI.
        mAutoDestroy.setOnClickListener(v -> {
            presenter.needClickSwitch(mChannelBean.getId(), false);
        });

        mClickedDestroy.setOnClickListener(v -> {
            presenter.needClickSwitch(mChannelBean.getId(), true);
        });
    }

    /**
     * Takes a scanned result: it keeps it for its channel, extracts the user, works out isSelf,
     * and then refreshes channel state before the view.
     */
    public void onScanCodeRequestLoad(ScanUserInfo user) {
        mscanUserInfo = user;
        mMUserInfo = user.getUser();
        isSelf = MUserInfo.isSameUser(WeTalkCacheUtil.readUserInfo(), mMUserInfo);
        // setChatChannel runs before updateUserView so that isHasChannel and the clear-history row
        // match the new user.
        setChatChannel();
        updateUserView();
    }

    /**
     * Takes a loaded user along with a self flag supplied by the caller, then refreshes channel
     * state and the view in the same order as the scan path.
     */
    public void onRequestLoad(boolean isSelf, MUserInfo user) {
        this.isSelf = isSelf;
        mMUserInfo = user;
        setChatChannel();
        updateUserView();
    }


    @Override
    public void loadData() {
        switch (intentFrom) {
            case "ChatActivity":
                // Chat launches always ask the presenter about changes to the passed user; this
                // requires mMUserInfo to have been set in initData.
                presenter.checkUserChange(mMUserInfo.getId(), null);
                break;
            case "GroupMemberActivity":
                // A group member who is the logged-in user has already been rendered from the
                // passed data, so it is drawn again without a request.
                if (isSelf) {
                    updateUserView();
                } else {
                    presenter.checkUserChange(mMUserInfo.getId(), null);
                }
                break;
            case "QRCodeScanActivity":
                presenter.getUserInfoFormQrId(mQrId);
                break;
            default:
                LogUtil.e("未知信息");
                break;
        }
    }

    @OnClick({R.id.tv_phone_alert, R.id.iv_avatar, R.id.ll_clean_history, R.id.ll_shared_contact, R.id.ll_friend_send, R.id.ll_friend_add, R.id.ll_complaint, R.id.ll_dele_friend})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_phone_alert:
                // Tapping your own phone number does nothing.
                if (isSelf) {
                    return;
                }
                // 加入对号码为hidefriend做拦截
                if (hide_friend.equals(mTvPhoneAlert.getText().toString())) {
                    ToastUtils.show(getString(R.string.not_call_hide));
                    return;
                }
                List<String> strings = new ArrayList<>();
                // Friends get two choices, friend_yy and then friend_do_phone; non-friends get
                // only the phone choice.
                if (mMUserInfo.isFriend()) {
                    strings.add(getString(R.string.friend_yy));
                }
                strings.add(getString(R.string.friend_do_phone));
                SheetDialogUtil.showTextTitleAlert(mContext, null, strings, getString(R.string.cancel),
                        selectedPosition -> {
                            // the phone call item is always the last one
                            if (selectedPosition == strings.size() - 1) {
                                // With two items, index 1 places the call and index 0 opens an
                                // audio call, because openVideoCallActivity(1) sets "AUDIO". With
                                // one item, index 0 is already the last one.
                                callFriend("+" + mMUserInfo.getContactNumber());
                            } else {
                                openVideoCallActivity(1);
                            }
                        },
                        dialog -> dialog.dismiss());
                break;
            case R.id.ll_friend_add:
                presenter.addFriend(mMUserInfo, 1);
                break;
            case R.id.ll_friend_send:
                // A friend opens the chat directly. Otherwise a type-2 add-friend request is sent,
                // and isCanToChat makes addFriendSuccess open the chat once it succeeds.
                if (mMUserInfo != null && mMUserInfo.isFriend()) {
                    enterChatActivity();
                } else {
                    isCanToChat = true;
                    presenter.addFriend(mMUserInfo, 2);
                }

                break;
            case R.id.ll_complaint:
                intent.setClass(mContext, ComplaintActivity.class);
                String stringChannel = "";
                // The complaint channel is the private channel if there is one, then the contact's
                // chat channel, and otherwise an empty string.
                if (mChannelBean != null) {
                    stringChannel = mChannelBean.getId();
                } else if (mMUserInfo.getChatContactDto() != null && mMUserInfo.getChatContactDto().getChatChannelDto() != null) {
                    stringChannel = mMUserInfo.getChatContactDto().getChatChannelDto().getId();
                }

                intent.putExtra("complaint_type_by", ComplaintActivity.COMPLAINT_TYPE_PERSONAL);
                intent.putExtra("complaint_channel", stringChannel);
                intent.putExtra("complaint_user", mMUserInfo);
                startActivityWithAnim(intent);
                break;
            case R.id.ll_clean_history:
                List<String> structStringList = new ArrayList<>();
                structStringList.add("<font size=\"10\" color=\"red\">" + getString(R.string.clean_history) + "</font>");
                // Selecting the single red item clears the history. The channel comes from
                // mChannelBean in private chats and from the contact's chat channel otherwise.
                SheetDialogUtil.showTextTitleAlert(mActivity, null, structStringList, getResources().getString(R.string.cancel),
                        selectedPosition -> {
                            String channelId = is_private ? mChannelBean.getId() : mMUserInfo.getChatContactDto().getChatChannelDto().getId();
                            clearChatMessages(channelId);
                        },
                        dialog -> {
                            dialog.dismiss();
                        });
                break;
            case R.id.ll_shared_contact:
                intent.setClass(this, SharedContactActivity.class);
                // Builds a card message that holds the user as JSON, the logged-in user as sender
                // and the display name as share text, then hands it to the share picker.
                MyMessage sendCardMessage = new MyMessage();
                sendCardMessage.setMessage(JSONUtil.toJson(mMUserInfo));
                sendCardMessage.setType(ChatType.Card_CHAT.getValue());
                sendCardMessage.setUser(WeTalkCacheUtil.readUserInfo());
                sendCardMessage.setShareText(mMUserInfo.getDisplayName(""));
                intent.putExtra("Share_Message", sendCardMessage);
                startActivityWithAnim(intent);
                break;
            case R.id.iv_avatar:
                // A null user still opens the viewer, with a URI parsed from an empty string.
                String imgUrl = mMUserInfo != null ? GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()) : "";


                List<Uri> dataList = new ArrayList<>();
                dataList.add(Uri.parse(imgUrl));

                SparseArray<ImageView> urlSparseArray = new SparseArray<>();
                // Key 0 ties the avatar view to the first and only URI, so the viewer opens on
                // that image.
                urlSparseArray.put(0, mIvAvatar);
                mIwHelper.show(mIvAvatar, urlSparseArray, dataList);

                break;
        }
    }


    /**
     * Builds the conversation to open. It reuses the stored local conversation when isHasChannel
     * is true; otherwise it fills a new one from the first available source and passes the result
     * to ChatActivity.
     */
    private void enterChatActivity() {
        if (mMUserInfo == null) {
            return;
        }
        BCConversation mRecent = null;
        if (isHasChannel) {
            mRecent = ObjUtil.convert(LocalRepository.getInstance().getConversationByID(mMUserInfo.getChatContactDto().getChatChannelDto().getId()));
        } else {
            mRecent = new BCConversation();
            ChannelBean channel = null;
            // Sources are tried in order: the channel from a QR scan, then the locally stored
            // contact for this friend id, then the contact returned by addFriendSuccess. If none
            // exist, an empty conversation is passed.
            if (mscanUserInfo != null) {
                channel = mscanUserInfo.getChannel();
            }
            if (channel != null) {
                mRecent.setTitle(mMUserInfo.getDisplayName(""));
                mRecent.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                mRecent.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                mRecent.setChannelId(channel.getId());
                mRecent.setChannel(channel);
                mRecent.setPublicUser(mMUserInfo);
            } else {
                ContactDBBean mContactByFriendId = LocalRepository.getInstance().getContactByFriendId(mMUserInfo.getId());
                if (mContactByFriendId != null) {
                    ContentBean convert = ObjUtil.convert(mContactByFriendId);
                    mRecent.setTitle(convert.getTargetUserName());
                    mRecent.setImageUrl(GetFileUrlUtil.getFileUrl(convert.getTargetUser().getPhotoFileId()));
                    mRecent.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    mRecent.setChannelId(convert.getPrivateChannel().getId());
                    mRecent.setChannel(convert.getPrivateChannel());
                    mRecent.setPublicUser(convert.getTargetUser());
                } else if (mInfo != null) {
                    mRecent.setTitle(mMUserInfo.getDisplayName(""));
                    mRecent.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    mRecent.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    mRecent.setChannelId(mInfo.getPrivateChannel().getId());
                    mRecent.setChannel(mInfo.getPrivateChannel());
                    mRecent.setPublicUser(mMUserInfo);
                }
            }
        }

        Intent intent = new Intent();
        intent.setClass(mContext, ChatActivity.class);
        intent.putExtra("BCConversation", mRecent);
        startActivityWithAnim(intent);
    }


    /**
     * Called after a successful add; the switch is set to on.
     */
    public void addToBlackListSuccess() {
        mSsBlack.setChecked(true);
    }

    /**
     * Called when an add fails; the switch is turned back off.
     */
    public void addToBlackListFail() {
        mSsBlack.setChecked(false);
    }

    /**
     * Called after the user is removed from the blacklist; the switch is set to off.
     */
    public void deleteBlackListSuccess() {
        mSsBlack.setChecked(false);
    }


    /**
     * Called when removal fails; the switch is turned back on.
     */
    public void deleteBlackListFail() {
        mSsBlack.setChecked(true);
    }


    /**
     * Index 1 comes from the add row and shows a toast. Index 2 comes from the send row, skips the
     * toast and opens the chat through isCanToChat. In both cases the user is marked as a friend
     * and FriendAddEvent is posted.
     */
    public void addFriendSuccess(ContentBean mInfo, int index) {
        if (index != 2) {
            ToastUtils.show(this.getString(R.string.add_friend_success));
        }

        this.mInfo = mInfo;
        // Requires mMUserInfo to be non-null; the friend flag is set locally and not reloaded.
        mMUserInfo.setFriend(true);
        updateUserView();
        if (isCanToChat) {
            enterChatActivity();
        }
        RxBus.getInstance().post(new FriendAddEvent());
    }

    /**
     * 打电话确认
     *
     * @param number
     */
    private void callFriend(String number) {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        // Calls at once if CALL_PHONE is already granted. Otherwise it asks for the permission and
        // calls only if it is granted; a denial does nothing.
        if (mRxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            telPhone(number);
        } else {
            mRxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(permission -> {
                if (permission) {
                    telPhone(number);
                }
            });
        }
    }

    /**
     * 跳转
     *
     * @param number
     */
    private void telPhone(String number) {

        // ACTION_CALL dials straight away, which is why callFriend checks the CALL_PHONE
        // permission first.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * 新建一个好友聊天;videoType： 0：视频，1：音频
     */
    private void openVideoCallActivity(int videoType) {
        TokboxBean tokboxBean = new TokboxBean();

        // Only 0 selects "VIDEO"; every other value, including the 1 passed from the phone dialog,
        // selects "AUDIO".
        if (videoType == 0) {
            tokboxBean.setType("VIDEO");
        } else {
            tokboxBean.setType("AUDIO");
        }


        tokboxBean.setUserId(mMUserInfo.getId());
        tokboxBean.setUserName(mMUserInfo.getDisplayName(""));
        tokboxBean.setPhotoFileId(mMUserInfo.getPhotoFileId());

        // The channel choice matches the one for clearing history: the private channel when
        // is_private, otherwise the contact's chat channel.
        if (is_private) {
            tokboxBean.setChannelId(mChannelBean.getId());
        } else {
            tokboxBean.setChannelId(mMUserInfo.getChatContactDto().getChatChannelDto().getId());
        }

        AppRouterUtil.toVideoCallActivity(mActivity, tokboxBean);
    }


    /**
     * Asks the server to clear the channel. Only after the server call succeeds does it delete the
     * local message rows and chat files, then it posts a clear event and closes the page.
     */
    private void clearChatMessages(String channelId) {
        KProgressHUD progressHUD = ProgressHUD.show(this);
        MessageApiFactory.getInstance().clearMessageByChannelId(channelId)
                .flatMap(responseResult -> {
                    // Because this runs inside flatMap after the server response, a failed server
                    // call leaves local messages and files in place.
                    LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                    FileUtil.deleteChatFileByChannelId(channelId);
                    return RxSchedulerUtils.createData(responseResult);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ResponseResult>() {
                    @Override
                    protected void onSuccess(ResponseResult data) {
                        progressHUD.dismiss();
                        // The event carries an empty conversation with only the channel id set,
                        // and isClear marks it as a history clear.
                        ConversationEvent event = new ConversationEvent(new BCConversation());
                        event.isClear = true;
                        event.channelId = channelId;
                        event.conversation.setChannelId(channelId);
                        RxBus.getInstance().post(event);
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String errorMessage) {
                        // On failure the progress dialog is closed and the error is shown, and the
                        // page stays open.
                        progressHUD.dismiss();
                        ToastUtils.show(errorMessage);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // An open avatar viewer handles the back key first; the page closes only when the viewer
        // does not handle it.
        if (!mIwHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onLoad(MUserInfo data) {

    }

    @Override
    public void onLoadFail(String errorMessage) {

    }

}
