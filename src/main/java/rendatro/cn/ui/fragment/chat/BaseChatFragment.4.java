package rendatro.cn.ui.fragment.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.selectedview.SelectableTextView;
import com.belvelor.imui.commons.ImageLoader;
import com.belvelor.imui.commons.LoaderCallBack;
import com.belvelor.imui.commons.models.CollectChatBean;
import com.belvelor.imui.commons.models.GroupGameBean;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.commons.models.MomentInfo;
import com.belvelor.imui.messages.MessageList;
import com.belvelor.imui.messages.MsgListAdapter;
import com.belvelor.imui.messages.ViewHolderController;
import com.belvelor.imui.messages.bean.GroupCardBean;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.moment.MomentAttachmentVoListBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.FriendInfoBanViewActiviy;
import rendatro.cn.ui.activity.RobotInfoActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SpannableUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.im.BCChatInputMenu;
import rendatro.cn.widget.im.MyMsgListAdapter;

/**
 * Shared base for chat screens: wires the message list adapter, its image and user loaders, the
 * click handlers, and the text-selection popups, and receives loaded message pages through
 * LoadCallBack.
 */
public abstract class BaseChatFragment extends BaseMvpFragment<BaseChatPresenter> implements LoadCallBack<List<MyMessage>> {
    /**
     * One-shot flag: while set, an ACTION_UP that finds the whole text selected skips the message
     * popup, and that same event clears it.
     */
    private boolean ignore;
    @BindView(R.id.im_chat_list)
    MessageList mImChatList;
    @BindView(R.id.im_input)
    BCChatInputMenu mImInput;
    @BindView(R.id.ll_voice_player)
    LinearLayout mLlVoicePlayer;
    SelectableTextView mSelectableTextView;

    @BindView(R.id.tv_name)
    TextView tvName;//群昵称
    protected MsgListAdapter.SelectionListener selectionListener;

    protected MsgListAdapter mAdapter;

    protected String mChannelId;
    protected boolean mIsInGroup = true;
    protected boolean mIsDisableSend = false;
    protected boolean mIsExitPrivate = false; //退出群
    protected boolean mIsOffLinePrivate = false; //下线群
    protected BCConversation mConversation;
    protected boolean mIsGroup;
    boolean isGroupDisband = false;
    boolean isHasRecordStart = false;

    /**
     * Builds the adapter and its listeners from mChannelId, mIsGroup and mConversation, so those
     * must be set before this runs; mConversation is dereferenced by several callbacks below.
     */
    public void initMsgAdapter() {
        //消息中头像、图片等内容的加载器
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadAvatarImage(ImageView avatarImageView, IMessage message) {
                IUser user = message.getFromUser();
                if (user != null) {
                    // The local user lookup runs on the io scheduler and the avatar is applied on
                    // the main thread; the disposable is registered so the fragment can cancel it.
                    // When no local record exists, the view is left untouched.
                    Disposable disposable = Single.create(emitter -> {
                        emitter.onSuccess(LocalRepository.getInstance().getMUserInfoDB(user.getId()));
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            MUserInfoDB userInfoDB = (MUserInfoDB) o;
                            if (userInfoDB != null) {
                                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(userInfoDB.getPhotoFileId()), avatarImageView, R.drawable.icon_default_avatar);
                            }
                        }
                    });
                    addDisposable(disposable);
                }
            }

            @Override
            public void loadImage(ImageView view, String url, IMessage message) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // Messages that carry a sent payload (and are not LOCAL_CHAT) prefer a non-http
                // url, which is then a local path, and otherwise load the payload itself. All
                // other messages try the downloaded copy first and fall back to the network url.
                if (!StringUtils.isBlank(message.getSendMessage()) &&
                        message.getType() != ChatType.LOCAL_CHAT.getValue()) {
                    if (StringUtils.isNotBlank(url) && !url.startsWith("http")) {
                        Glide.with(mActivity).load(url).into(view);
                    } else {
                        Glide.with(mActivity).load(message.getSendMessage()).into(view);
                    }
                } else {
                    if (StringUtils.isNotBlank(url)) {
                        File file = null;
                        if (StringUtils.isNotBlank(url) && url.startsWith("http")) {
                            // Cached downloads live under <picture folder>/<channelId>/<s3 uuid of
                            // the url>, e.g. ".../pictures/ch42/<uuid>". Only http urls get this
                            // lookup.
                            file = new File(FilePathUtil.getDownloadPictureFolder() + "/" + message.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(url));
                        }
                        // A zero-length file is treated as not yet downloaded, so a partial or
                        // failed download falls back to the url.
                        if (file != null && file.exists() && file.length() > 0) {
                            GlideUtils.load(mActivity, file, view);
                        } else {
                            Glide.with(mActivity).load(url).into(view);
                        }
                    }
                }
            }

            @Override
            public void loadFileImage(ImageView view, int type, IMessage message) {
                int resId;
                // File-type codes 1 to 8 each pick their own icon; 0 and any code outside that
                // range show the unknown-file icon.
                switch (type) {
                    case 1:
                        resId = R.drawable.chat_file_excel;
                        break;
                    case 2:
                        resId = R.drawable.chat_file_ppt;
                        break;
                    case 3:
                        resId = R.drawable.chat_file_word;
                        break;
                    case 4:
                        resId = R.drawable.chat_file_txt;
                        break;
                    case 5:
                        resId = R.drawable.chat_file_pdf;
                        break;
                    case 6:
                        resId = R.drawable.chat_file_pic;
                        break;
                    case 7:
                        resId = R.drawable.chat_file_music;
                        break;
                    case 8:
                        resId = R.drawable.chat_file_voideo;
                        break;
                    case 0:
                    default:
                        resId = R.drawable.chat_file_unknown;
                        break;
                }
                view.setImageDrawable(getResources().getDrawable(resId));
            }

            @Override
            public void loadImage(ImageView view, String url) {
                Glide.with(mActivity).load(url).apply(new RequestOptions().priority(Priority.LOW).fitCenter()).placeholder(R.color.c_4d333333).into(view);
            }

            @Override
            public void loadDefaultGroupAvatar(ImageView view, String url) {
                // The tag records which url this view was last asked to show, before either
                // loading path runs.
                view.setTag(url);
                if (StringUtils.isNotBlank(url) && url.startsWith("http")) {
                    GlideUtils.load(mActivity, url, view,R.drawable.icon_group_default);
                } else {
                    // Values that are not http urls are handed to the group avatar builder with a
                    // size of 48.
                    GroupInfoUtil.loadGroupAvatar(mActivity, url, view, 48);
                }
            }

            @Override
            public GroupGameBean loadGroupGame(String str) {
                GroupGameBean gameBean = null;
                if (StringUtils.isNotBlank(str)) {
                    gameBean = JSONUtil.toBean(str, GroupGameBean.class);
                }

                return gameBean;
            }

            @Override
            public String loadGroupName(String id) {
                return GroupHelper.getGroupDisplayName(id);
            }

            @Override
            public String loadUserInfo(String uid, LoaderCallBack back) {
                // While the activity is finishing, this returns null and never calls the callback.
                // Otherwise the callback always fires, with null for an unknown user.
                if (mActivity != null && !mActivity.isFinishing()) {
                    MUserInfoDB user = LocalRepository.getInstance().getMUserInfoDB(uid);
                    if (user != null) {
                        // The display name is resolved per channel, so the same user can show
                        // different names in different groups.
                        String info = ObjUtil.convert(user).getDisplayName(mConversation.getChannelId());
                        if (back != null) {
                            back.onSuccess(info);
                        }
                        return info;
                    } else {
                        if (back != null) {
                            back.onSuccess(null);
                        }
                    }
                }
                return null;
            }

            @Override
            public IUser loadCard(String message) {
                MUserInfo userInfo = JSONUtil.toBean(message, MUserInfo.class);
                return userInfo;
            }

            @Override
            public IUser loadUserById(String id, String name) {
                MUserInfo userInfo = UserRepository.getInstance().queryUserById(id);
                // Never returns null: an unknown id yields a bare user carrying only the given id
                // and name.
                if (userInfo == null) {
                    userInfo = new MUserInfo();
                    userInfo.setId(id);
                    userInfo.setNickname(name);
                }
                return userInfo;
            }

            @Override
            public GroupCardBean loadGroupCard(String message) {
                GroupCardBean groupCardBean = JSONUtil.toBean(message, GroupCardBean.class);
                return groupCardBean;
            }

            @Override
            public void loadCardImage(ImageView imageView, String path) {
                GlideUtils.load(mContext,path,imageView,R.drawable.user_default_head);
            }

            @Override
            public void onMessageDestroy(IMessage message) {
                // Destroying a message view closes any open text-selection window, so it cannot
                // stay attached to a recycled view.
                closeMessageSelectWindow();
            }

            @Override
            public void loadAudio(String url, LoaderCallBack back) {

            }

            @Override
            public void loadVideo(String url, LoaderCallBack back) {

            }

            @Override
            public MomentInfo getMomentInfo(String str) {
                MomentInfo momentInfo = null;
                // Returns null when the JSON does not parse into a moment.
                MomentDetailBean detailBean = JSONUtil.toBean(str, MomentDetailBean.class);
                if (detailBean != null) {
                    momentInfo = new MomentInfo();
                    momentInfo.setType(detailBean.getType());
                    momentInfo.setContent(detailBean.getContent());
                    momentInfo.setMomentCreateTime(detailBean.getCreatedAtLong());
                    if (detailBean.getUser() != null) {
                        MUserInfoDB infoDB = LocalRepository.getInstance().getMUserInfoDB(detailBean.getUser().getId());
                        MUserInfo userInfo = ObjUtil.convert(infoDB);
                        if (userInfo != null) {
                            // Prefers the locally stored user's name and falls back to the copy
                            // embedded in the moment; the header image always comes from the
                            // embedded copy.
                            momentInfo.setMomentUserName(userInfo.getDisplayName(mConversation.getChannelId()));
                        } else {
                            momentInfo.setMomentUserName(detailBean.getUser().getDisplayName(mConversation.getChannelId()));
                        }
                        momentInfo.setMomentUserHeader(detailBean.getUser().getPhotoFileId());
                    }
                    // Type 2 collects picture paths and type 3 collects video paths; blank paths
                    // are dropped, and a missing or empty attachment list leaves the list unset.
                    if (detailBean.getType() == 2) {
                        // 图片获取
                        if (detailBean.getMomentAttachmentVoList() != null && !detailBean.getMomentAttachmentVoList().isEmpty()) {
                            List<String> strPics = new ArrayList<>();
                            for (MomentAttachmentVoListBean attachment : detailBean.getMomentAttachmentVoList()) {
                                if (StringUtils.isNotBlank(attachment.getPath())) {
                                    strPics.add(attachment.getPath());
                                }
                            }
                            momentInfo.setPics(strPics);
                        }
                    } else if (detailBean.getType() == 3) {
                        // 视频获取
                        if (detailBean.getMomentAttachmentVoList() != null && !detailBean.getMomentAttachmentVoList().isEmpty()) {
                            List<String> strVideos = new ArrayList<>();
                            for (MomentAttachmentVoListBean attachment : detailBean.getMomentAttachmentVoList()) {
                                if (StringUtils.isNotBlank(attachment.getPath())) {
                                    strVideos.add(attachment.getPath());
                                }
                            }
                            momentInfo.setVideos(strVideos);
                        }
                    }
                }

                return momentInfo;
            }

            @Override
            public boolean isAdmin(String userId) {
                // Owners count as admins here.
                boolean isAdmin = GroupHelper.isGroupAdmin(mChannelId, userId) || GroupHelper.isGroupOwner(mChannelId, userId);
                return isAdmin;
            }

            @Override
            public boolean isGroupOwner(String userId) {
                boolean isOwner = GroupHelper.isGroupOwner(mChannelId, userId);
                return isOwner;
            }

            @Override
            public CollectChatBean loadCollectChat(String message) {
                return JSONUtil.toBean(message, CollectChatBean.class);
            }
        };

        selectionListener = new MsgListAdapter.SelectionListener() {
            @Override
            public void overMaxSelectedItemCount() {
                showHintDialog(mActivity.getResources().getString(R.string.choose_Multi));
            }

            @Override
            public void onSelectionChanged(int count) {
                // The bottom menu is enabled only while at least one message is selected.
                enableSelectionStateBottomMenu(!mAdapter.getSelectedList().isEmpty());
            }
        };
        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        String senderId = WeTalkCacheUtil.readPersonID();
        mAdapter = new MyMsgListAdapter<>(senderId, holdersConfig, imageLoader);

        mAdapter.setGroup(mIsGroup);
        if (mIsGroup) {
            // The admin flag, which includes the owner, is read once when the adapter is built;
            // later role changes do not reach it.
            boolean isGroupAdmin = GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID()) || GroupInfoUtil.IsOwnerInGroup(mChannelId, WeTalkCacheUtil.readPersonID());
            mAdapter.setAdmin(isGroupAdmin);
        }
        mAdapter.setChannelId(mChannelId);
        mAdapter.setImChatList(mImChatList);

        //设置点击消息事件
        mAdapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<IMessage>() {
            @Override
            public void onMessageClick(IMessage message) {
            }
        });
        //设置长按消息事件
        mAdapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<IMessage>() {
            @Override
            public void onMessageLongClick(View view, IMessage message) {
                //弹窗处理
                String mediaPath = message.getMediaFilePath();
                File file = null;
                if (message.getType() == ChatType.IMAGE_CHAT.getValue()) {
                    file = new File(FilePathUtil.getDownloadPictureFolder() + "/" + message.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaPath));
                } else if (message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    file = new File(FilePathUtil.getDownloadVideoFolder() + "/" + message.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaPath));
                } else if (message.getType() == ChatType.AUDIO_CHAT.getValue()) {
                    file = new File(FilePathUtil.getDownloadSoundFolder() + "/" + message.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaPath));
                } else {
                    showPopWindows2(view, message);
                }
                // Image, video and audio messages get the popup only once their media has a
                // non-empty local file; every other type gets it unconditionally above.
                if (file != null && file.exists() && file.length() > 0) {
                    showPopWindows2(view, message);
                }
                // Robot senders (sender type 2) get the popup whatever their media state.
                if (message.getSenderType() == 2) {
                    showPopWindows2(view, message);
                }
            }
        });
        //设置点击头像事件
        mAdapter.setOnAvatarClickListener(new MsgListAdapter.OnAvatarClickListener<IMessage>() {
            @Override
            public void onAvatarClick(IMessage message) {
                // Avatar taps are ignored once the group is disbanded and when they repeat too
                // quickly.
                if (isGroupDisband) return;
                if (isFastClick()) return;
                // Continues only when the voice-recording check reports true.
                mImInput.checkRecordVoice(aBoolean -> {
                    if (aBoolean) {

                        MUserInfo userInfoSelf = WeTalkCacheUtil.readUserInfo();
                        MUserInfo userInfo = (MUserInfo) message.getFromUser();
                        BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(mChannelId);
                        BCConversation conversation = null;
                        if (conversationDB != null) {
                            conversation = ObjUtil.convert(conversationDB);
                        }
                        //判断该用户是否是我的好友
                        boolean isMyFriend = userInfo != null && UserHelper.isMyFriend(userInfo.getId());
                        //消息中发言人是否是当前登录人
                        boolean isSpeaker = userInfoSelf != null && userInfo != null && userInfoSelf.getId().equals(userInfo.getId());
                        //查看该群是否禁止成员查看隐私信息
                        boolean isBanInGroup = conversation != null && conversation.getChannel() != null && conversation.getChannel().getHidePersonalInfo() == 1;
                        //当前登录人是否是管理员或群主
                        boolean isAdminInGroup = GroupInfoUtil.isAdminInGroup(mChannelId, userInfoSelf.getId());
                        boolean isOwnerInGroup = GroupInfoUtil.IsOwnerInGroup(mChannelId, userInfoSelf.getId());
                        //当前登录用户是否可查看该发言人的信息
                        boolean isBan = false;
                        //当前登录用户不是管理员或群主 && 群主或管理员禁止成员查看隐私信息，则拦截点击头像事件
                        if (isAdminInGroup) { //如果当前登录人是管理员，则允许查看私人信息
                            if (isBanInGroup) { //如果当前群禁止查看，则看当前群是否可以添加好友
                                if (conversation.getChannel().getIsCanAddMemberFriend() == 0) {//为0不允许，则不能直接查看该用户信息
                                    isBan = true;
                                }
                            }
                        } else { //当前登录人非管理员和群主
                            // Owners who are not admins are never barred.
                            if (isOwnerInGroup) { //如果当前登录用户是群主，则允许查看私人信息
                                isBan = false;
                            } else { //当前登录用户是普通成员，则判断群主是否允许查看
                                // Plain members are barred whenever the group hides personal info.
                                if (isBanInGroup) { //如果该群禁止查看私人信息，则不允许查看
                                    isBan = true;
                                }
                            }
                        }

                        //若两者都不是好友 && 前用户不是发言人 && 不允许查看成员隐私信息，则跳转到没有权限查看人员信息界面
                        if (!isMyFriend && !isSpeaker && isBan) {
                            Intent intentBan = new Intent(mContext, FriendInfoBanViewActiviy.class);
                            intentBan.putExtra("UserInfo", userInfo);
                            startActivityWithAnim(intentBan);
                        } else {
                            // Robot avatars open robot info; setting is enabled only for admins,
                            // as checked on this line's branch, not for owners.
                            if (message.getSenderType() == 2) {
                                String robotId = "";
                                if (userInfo != null && userInfo.getId() != null) {
                                    robotId = userInfo.getId();
                                }
                                Intent intent = new Intent(mContext, RobotInfoActivity.class);
                                intent.putExtra("RobotId", robotId);
                                intent.putExtra("GroupDisplayName", tvName.getText().toString());
                                //当前登录人是群管理员时允许设置机器人
                                boolean enable = GroupInfoUtil.isAdminInGroup(mChannelId, userInfoSelf.getId());
                                intent.putExtra("EnableSetting", enable);
                                startActivityWithAnim(intent);
                            } else {
                                skipUserSetting((MUserInfo) message.getFromUser());
                            }
                        }
                    }
                });
            }
        });
        //设置长按头像事件
        mAdapter.setOnAvatarLongClickListener(message -> {
            // Mentioning needs an active, unmuted membership and never targets robots.
            if (isGroupDisband) return;
            if (!mIsInGroup || mIsDisableSend) return;
            if (message.getSenderType() == 2) return;
            // Only channels of type 2 support the @ mention.
            if (mConversation.getChannel().getType() == 2) {
                mImInput.checkRecordVoice(aBoolean -> {
                    if (aBoolean) {
                        MUserInfo userInfo = (MUserInfo) message.getFromUser();
                        AitGroupUser aitGroupUser = new AitGroupUser();
                        aitGroupUser.setUserId(userInfo.getId());
                        aitGroupUser.setUserName(userInfo.getAltName(message.getChannelId()));
                        EditText editText = mImInput.getEditText();
                        Editable editable = editText.getText();
                        SpannableString spannableString = SpannableUtil.getAtSpannableString(mActivity, aitGroupUser);
                        // The mention is appended at the end of the text, not at the cursor, and
                        // the cursor is then moved after it.
                        editable.insert(editable.length(), spannableString);
                        editText.setText(editable);
                        editText.setSelection(editable.length());
                        mImInput.openKeyboard();
                    }
                });
            }
        });

        mAdapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<IMessage>() {
            @Override
            public void onStatusViewClick(IMessage message) {
                //此处是编写重新发送消息的逻辑
                if (!mIsInGroup || mIsDisableSend || mIsExitPrivate || mIsOffLinePrivate) return;
                MyMessage myMessage = (MyMessage) message;
                // Status -1 marks a failed send; other statuses ignore the tap.
                if (myMessage.getStatus() == -1) { //重新发送
                    resendFailureMessage(myMessage);
                }
            }
        });
        mImChatList.setAdapter(mAdapter);
        mAdapter.getLayoutManager().scrollToPosition(0);
        //设置语音播放方式
        ViewHolderController.getInstance().setAudioPlayByEarPhone(0, mContext);
        //语音播放完成时隐藏播放条
        ViewHolderController.getInstance().setOnCompletionListener(() -> {
            // Finishing playback hides the voice bar and clears the recording-start flag.
            mLlVoicePlayer.setVisibility(View.GONE);
            isHasRecordStart = false;
        });

        mActivity.setOnDispatchTouchEventListener(new BaseActivity.OnDispatchTouchEventListener() {

            @Override
            public void onDispatchTouchEvent(MotionEvent ev) {
                // Does nothing until a selectable text view has been assigned.
                if (mSelectableTextView == null) return;
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    int[] textViewPosition = new int[2];
                    mSelectableTextView.getLocationOnScreen(textViewPosition);
                    Rect textRect = new Rect(textViewPosition[0], textViewPosition[1],
                            textViewPosition[0] + mSelectableTextView.getWidth(),
                            textViewPosition[1] + mSelectableTextView.getHeight());
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();


                    SelectableTextView.CursorHandle startHandle = mSelectableTextView.getSelectionController().getStartHandle();
                    SelectableTextView.CursorHandle endHandle = mSelectableTextView.getSelectionController().getEndHandle();
                    // textViewPosition is reused, and each getLocationOnScreen call overwrites it,
                    // so each rectangle must be built before the next call.
                    startHandle.getLocationOnScreen(textViewPosition);
                    Rect sRect = new Rect(textViewPosition[0], textViewPosition[1], textViewPosition[0] + startHandle.getWidth(), textViewPosition[1] + startHandle.getHeight());
                    endHandle.getLocationOnScreen(textViewPosition);
                    Rect eRect = new Rect(textViewPosition[0], textViewPosition[1], textViewPosition[0] + endHandle.getWidth(), textViewPosition[1] + endHandle.getHeight());

                    // A touch outside the text and both selection handles closes the selection.
                    // The handles are checked separately because they can sit outside the text
                    // bounds.
                    if (!textRect.contains(x, y) && !sRect.contains(x, y) && !eRect.contains(x, y)) {
                        closeMessageSelectWindow();
                    }

                } else if (ev.getAction() == MotionEvent.ACTION_UP
                        || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mSelectableTextView.getSelectionController().isShowing()) {
                        // When the whole text is selected, the regular message popup is shown; a
                        // partial selection gets the copy/selection menu instead.
                        if (mSelectableTextView.getText().length() == mSelectableTextView
                                .getCursorSelection()
                                .getSelectedText().length()) {
                            if (!ignore) {
                                showPopWindows2(mSelectableTextView, null);
                            }
                        } else {
                            showSelectableTextPopMenu(mSelectableTextView);
                        }

                        // ignore lasts for a single ACTION_UP or ACTION_CANCEL with the selection
                        // showing.
                        if (ignore) {
                            ignore = false;
                        }

                    }
                }
            }

        });
    }
}
