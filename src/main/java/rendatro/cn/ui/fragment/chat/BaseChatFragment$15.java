/*
 * Routes taps on chat list items to the owning BaseChatFragment, whose fields (adapter, presenter,
 * channel id, input bar, conversation) it reads and changes directly. Most entry points first drop
 * rapid repeat taps with isFastClick, and most navigation runs inside mImInput.checkRecordVoice,
 * going ahead only when its callback passes true. onMessageClick branches on the message type to
 * play voice, start calls, or open maps, user cards, files, web pages, moment shares, red packets
 * or group games. For a group game it builds a GameDetail from the message JSON, then either opens
 * the details screen or shows a dialog held in gameDialog, where the presenter's joinGame result
 * decides which emoji is shown. Read and clicked flags changed here are written back through
 * LocalRepository.
 */
package rendatro.cn.ui.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.ben.android.gifvideo.VideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.dialog.CustomDialog;
import com.belvelor.framework.utils.dialog.DialogType;
import com.belvelor.framework.view.emoji.EmojiManager;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.GroupGameBean;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.MLocation;
import com.belvelor.imui.messages.MsgListAdapter;
import com.belvelor.imui.messages.ViewHolderController;
import com.belvelor.imui.messages.bean.GroupCardBean;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rendatro.cn.R;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.CallManager;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.group.GameDetail;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.ui.activity.GroupInviteDetailActivity;
import rendatro.cn.ui.activity.MapDetailActivity;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.ui.activity.RobotInfoActivity;
import rendatro.cn.ui.activity.SMWebActivity;
import rendatro.cn.ui.activity.douyin.DouyinActivity;
import rendatro.cn.ui.activity.groupgame.details.GameDetailsActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.im.GameType;

/**
 * Click listener for the message list, holding one fragment reference for every callback and the
 * inner listeners it creates.
 */
class BaseChatFragment$15 implements MsgListAdapter.OnMsgClickListener<IMessage> {
    /**
     * Dialog from the latest showGameDialog call. It blocks a second dialog while one is showing,
     * and the dialog's close and detail buttons dismiss it. That works because it is assigned
     * before show().
     */
    CustomDialog gameDialog;
    /**
     * Owning fragment. All views, flags and the presenter are read through it, so this listener
     * must not outlive it.
     */
    final BaseChatFragment chatFragment;

    BaseChatFragment$15(BaseChatFragment fragment) {
        this.chatFragment = fragment;
    }

    /**
     * Returns true when the tap is consumed early: a fast repeat, a voice message while a call is
     * active, or a call-only message with no call permission. Handled types and blank card texts
     * return false.
     */
    public boolean onMessageClick(IMessage message) {
        // Drops repeat taps, so a quick double tap cannot open two screens or start playback
        // twice.
        if (this.chatFragment.isFastClick()) {
            return true;
        }
        // Hides the keyboard, closes other input panels and any open text-selection popup before
        // the tap is acted on.
        KeyBoardUtils.hindKey(this.chatFragment.mContext);
        this.chatFragment.onClickOtherView();
        if (this.chatFragment.mSelectableTextView != null) {
            this.chatFragment.closeMessageSelectWindow();
        }
        // Voice message branch. Self-destruct handling runs first, then playback is allowed only
        // when no call is active and the user may use calls.
        if (message.getType() == ChatType.AUDIO_CHAT.getValue()) {
            this.chatFragment.onClickNeedClickDestroyMsg((MyMessage) message);
            // A live call session blocks voice playback. The toast text depends on whether the
            // current call is video or audio.
            if (CallManager.getInstance().getSession() != null) {
                if (CallManager.getInstance().isVideo()) {
                    ToastUtils.show(this.chatFragment.mActivity.getResources().getString(R.string.calling_video_disable));
                } else {
                    ToastUtils.show(this.chatFragment.mActivity.getResources().getString(R.string.calling_audio_disable));
                }
                return true;
            } else if (this.chatFragment.isCanPhoneByRecord) {
                this.chatFragment.isHasRecordStart = true;
                // Hooks the shared ViewHolderController. Once playback is prepared, progress
                // updates drive pbVoicePosition, with the position used as a fraction: 0.37
                // becomes round(37.0) = 37.
                ViewHolderController.getInstance().setOnPreparedListener(new OnPreparedListener() {
                    public void onPrepared() {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 100);
                        ViewHolderController.getInstance().setOnCurrentPositionListener(new OnCurrentPositionListener() {
                            public void onCurrent(float position) {
                                // The progress bar may be absent, so each update checks it before
                                // use.
                                if (BaseChatFragment$15.this.chatFragment.pbVoicePosition != null) {
                                    BaseChatFragment$15.this.chatFragment.pbVoicePosition.setProgress(Math.round(position * 100.0f));
                                }
                            }
                        });
                    }
                });
                // Shows the floating player bar with the sender's name as shown in this channel,
                // and puts the play icon in its selected state.
                this.chatFragment.mTvPlayName.setText(message.getFromUser().getDisplayName(this.chatFragment.mConversation.getChannelId()));
                this.chatFragment.mIvPlay.setSelected(true);
                this.chatFragment.mLlVoicePlayer.setVisibility(View.VISIBLE);
                // Only the first play of an unheard voice message changes flags. Clicked is always
                // set, but read is set only when the sender is not the current user.
                if (!message.isVoiceRead()) {
                    MyMessage myMessage = (MyMessage) message;
                    message.setVoiceRead(true);
                    if (!WeTalkCacheUtil.readPersonID().equals(myMessage.getUserId())) {
                        myMessage.setRead(true);
                    }
                    myMessage.setClicked(true);
                    // The server is told the voice was read only for a real id. A blank id or "0"
                    // means the change is only saved locally in the next step.
                    if (StringUtils.isNotBlank(myMessage.getId()) && !"0".equals(myMessage.getId())) {
                        this.chatFragment.presenter.setVoiceMagRead(this.chatFragment.mChannelId, myMessage.getId());
                    }
                    // Saves the changed flags locally even when no server call was made, so they
                    // survive a reload.
                    LocalRepository.getInstance().saveOneMessageDB(ObjUtil.convert(myMessage));
                }
            } else {
                ToastUtils.show(this.chatFragment.mActivity.getResources().getString(R.string.no_phone_tips));
                return true;
            }
        } else if (message.getType() == ChatType.CALL_CHAT_VIDEO.getValue()) {
            if (this.chatFragment.isCanPhoneByRecord) {
                this.chatFragment.openVideoCallActivity(0);
            } else {
                ToastUtils.show(this.chatFragment.mActivity.getResources().getString(R.string.no_phone_tips));
            }
        } else if (message.getType() == ChatType.CALL_CHAT_VOICE.getValue()) {
            if (this.chatFragment.isCanPhoneByRecord) {
                this.chatFragment.openVideoCallActivity(1);
            } else {
                ToastUtils.show(this.chatFragment.mActivity.getResources().getString(R.string.no_phone_tips));
            }
        } else if (message.getType() == ChatType.LOCAL_CHAT.getValue()) {
            // Location messages carry an MLocation as JSON text. A parse failure is caught and
            // printed, so the tap then does nothing instead of crashing.
            if (StringUtils.isNotBlank(message.getText())) {
                this.chatFragment.mImInput.checkRecordVoice(new MsgRecordListener() {
                    public void onMsgRecordListenerBack(boolean isHave) {
                        if (isHave) {
                            try {
                                BaseChatFragment$15.this.chatFragment.onClickNeedClickDestroyMsg((MyMessage) message);
                                MLocation mLocation = (MLocation) JSONUtil.toBean(message.getText(), MLocation.class);
                                if (mLocation != null) {
                                    Intent intent = new Intent();
                                    intent.setClass(BaseChatFragment$15.this.chatFragment.mContext, MapDetailActivity.class);
                                    intent.putExtra("location_info", mLocation);
                                    BaseChatFragment$15.this.chatFragment.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else if (message.getType() == ChatType.Card_CHAT.getValue()) {
            // A blank card payload returns before any JSON parsing is attempted.
            if (StringUtils.isBlank(message.getText())) {
                return false;
            }
            boolean isOwner;
            boolean isAdmin;
            boolean isMyFriend;
            // mUserInfo is the cached current user and mUserInfo1 is the person on the card.
            // Either may be null, and each check below handles that.
            MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
            MUserInfo mUserInfo1 = (MUserInfo) JSONUtil.toBean(message.getText(), MUserInfo.class);
            BCConversation conversation = null;
            // The conversation is read from the local database only to get its channel privacy
            // settings. It stays null when nothing is stored.
            BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(this.chatFragment.mChannelId);
            if (conversationDB != null) {
                conversation = (BCConversation) ObjUtil.convert(conversationDB);
            }
            // Owner and admin status both count as false when no user is cached.
            if (mUserInfo == null || !GroupInfoUtil.IsOwnerInGroup(this.chatFragment.mChannelId, mUserInfo.getId())) {
                isOwner = false;
            } else {
                isOwner = true;
            }
            if (mUserInfo == null || !GroupInfoUtil.isAdminInGroup(this.chatFragment.mChannelId, mUserInfo.getId())) {
                isAdmin = false;
            } else {
                isAdmin = true;
            }
            // isMyFriend depends on the card's user, not on the sender.
            if (mUserInfo1 == null || !UserHelper.isMyFriend(mUserInfo1.getId())) {
                isMyFriend = false;
            } else {
                isMyFriend = true;
            }
            // Member info is hidden only when the stored channel flag is exactly 1. A missing
            // conversation or channel counts as not hidden.
            boolean hidePersonalInfo = conversation != null && conversation.getChannel() != null && conversation.getChannel().getHidePersonalInfo() == 1;
            // isSelf compares ids, so a card showing the current user always opens.
            boolean isSelf = mUserInfo != null && mUserInfo1 != null && mUserInfo.getId().equals(mUserInfo1.getId());
            // Admins see members unless info is hidden and member friending is disabled: admin,
            // hidden, flag 0 gives false. Non-admins see them only as owner or when info is not
            // hidden. The admin branch reads the conversation only once hidePersonalInfo is true,
            // which already proves it is non-null.
            boolean openIcon = isAdmin ? !hidePersonalInfo || conversation.getChannel().getIsCanAddMemberFriend() != 0 : isOwner || !hidePersonalInfo;
            // The card opens when member info is visible to this user, or the card is a friend or oneself
            if (openIcon || isMyFriend || isSelf) {
                onClickCardChat(message);
            }
        } else if (message.getType() == ChatType.GROUP_CARD_CHAT.getValue()) {
            // A group card hands its parsed GroupCardBean to the fragment's join flow. A blank
            // payload returns false first.
            if (StringUtils.isBlank(message.getText())) {
                return false;
            }
            this.chatFragment.skipJoinGroup((GroupCardBean) JSONUtil.toBean(message.getText(), GroupCardBean.class));
        } else if (message.getType() == ChatType.FILE_CHAT.getValue()) {
            // Opening a file waits for the voice-recording check like the other navigation paths.
            this.chatFragment.mImInput.checkRecordVoice(new MsgRecordListener() {
                public void onMsgRecordListenerBack(boolean isHave) {
                    if (isHave) {
                        AppRouterUtil.toFileActivity(BaseChatFragment$15.this.chatFragment.mActivity, (MyMessage) message);
                    }
                }
            });
        } else if (message.getType() == ChatType.COLLECTION.getValue()) {
            // Collection messages open their detail screen straight away, with no recording check.
            MyMessage myMessage = (MyMessage) message;
            AppRouterUtil.toCollectionDetailActivity(this.chatFragment.mActivity, myMessage);
        } else if (message.getType() == ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue()) {
            // Rich system messages hold a JSON map of strings, and only its messageContent entry
            // is used. When that entry is blank, an empty string is still passed to SMWebActivity.
            String messageText = message.getMessage();
            if (StringUtils.isNotBlank(messageText)) {
                Map<String, String> richBean = (Map) JSONUtil.toBean(messageText, new TypeToken<Map<String, String>>() {
                }.getType());
                String richText = "";
                if (StringUtils.isNotBlank((String) richBean.get("messageContent"))) {
                    richText = (String) richBean.get("messageContent");
                }
                Intent intent = new Intent();
                intent.setClass(this.chatFragment.mContext, SMWebActivity.class);
                intent.putExtra(SMWebActivity.WEB_DATA, richText);
                this.chatFragment.startActivityWithAnim(intent);
            }
        } else if (message.getType() == ChatType.MOMENT_SHARED.getValue()) {
            // Shared moments are parsed from the message body into a MomentDetailBean and opened
            // in DouyinActivity with a transition animation.
            if (StringUtils.isNotBlank(message.getMessage())) {
                MomentDetailBean detailBean = (MomentDetailBean) JSONUtil.toBean(message.getMessage(), MomentDetailBean.class);
                Intent intent = new Intent();
                intent.setClass(this.chatFragment.mContext, DouyinActivity.class);
                intent.putExtra("MomentDetailBean", detailBean);
                this.chatFragment.startActivityWithAnim(intent);
            }
        } else if (message.getType() == ChatType.CREATE_GROUP_GAME.getValue()) {
            // Game messages produce a GameDetail. userId is the current user, name and avatar come
            // from the sender, createTime is the message's creation time, and duration is in
            // seconds (isGameOver multiplies it by 1000).
            if (StringUtils.isNotBlank(message.getMessage())) {
                GroupGameBean groupGameBean = (GroupGameBean) JSONUtil.toBean(message.getText(), GroupGameBean.class);
                if (groupGameBean != null) {
                    String displayName = message.getFromUser().getDisplayName(this.chatFragment.mConversation.getChannelId());
                    String avatarFilePath = message.getFromUser().getAvatarFilePath();
                    int duration = groupGameBean.getDuration();
                    MyMessage myMessage = (MyMessage) message;
                    long startTime = myMessage.getCreatedAtLong();
                    String desc = groupGameBean.getDesc();
                    String gameId = String.valueOf(groupGameBean.getGameId());
                    GameType gameType = getGameType(groupGameBean.getType());
                    GameDetail detail = new GameDetail();
                    detail.channelId = message.getChannelId();
                    detail.gameId = gameId;
                    detail.userId = WeTalkCacheUtil.readPersonID();
                    detail.avatar = avatarFilePath;
                    detail.name = displayName;
                    detail.desc = desc;
                    detail.createTime = startTime;
                    detail.duration = duration;
                    detail.gameType = gameType;
                    boolean isJoined = groupGameBean.isJoinedGame();
                    // A player who already joined, or a game past its end time, goes straight to
                    // the details screen. Only a running game you have not joined shows the join
                    // dialog.
                    if (isJoined || isGameOver(detail)) {
                        skipGameDetails(detail);
                    } else {
                        showGameDialog(myMessage, groupGameBean, detail);
                    }
                }
            }
        } else if (message.getType() == ChatType.RED_CHAT.getValue()) {
            // Red packet and SK messages are handled entirely by the fragment's own click
            // handlers.
            this.chatFragment.clickRed((MyMessage) message);
        } else if (message.getType() == ChatType.SK_MSG.getValue()) {
            this.chatFragment.clickSk((MyMessage) message);
        }
        return false;
    }

    /**
     * Builds and shows the join dialog for one game. The start button triggers joinGame, and the
     * dialog's buttons close it or open details. Returns at once while an earlier dialog is still
     * showing.
     */
    private void showGameDialog(MyMessage myMessage, GroupGameBean groupGameBean, GameDetail gameDetail) {
        if (this.gameDialog != null && this.gameDialog.isShowing()) {
            return;
        }
        View show = LayoutInflater.from(this.chatFragment.mActivity).inflate(R.layout.dialog_take_group_game, null);
        // Measures the inflated view with UNSPECIFIED specs (mode and size 0) before it is
        // attached to the dialog.
        show.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        LinearLayout rootView = show.findViewById(R.id.dialog_root_ll);
        final ImageView cancel = show.findViewById(R.id.dialog_cancel_iv);
        final RoundedImageView rivIcon = show.findViewById(R.id.dialog_avatar_iv);
        final TextView title = show.findViewById(R.id.dialog_title_tv);
        final TextView content = show.findViewById(R.id.dialog_content_tv);
        final TextView start = show.findViewById(R.id.start_game_tv);
        final TextView gameOver = show.findViewById(R.id.game_over_tv);
        final TextView lookDetail = show.findViewById(R.id.look_game_details_tv);
        final VideoView emoji = show.findViewById(R.id.emoji_view);
        final RelativeLayout layoutMultiEmoji = show.findViewById(R.id.multi_emoji_rl);
        final VideoView emoji1 = show.findViewById(R.id.emoji_view_1);
        final VideoView emoji2 = show.findViewById(R.id.emoji_view_2);
        final VideoView emoji3 = show.findViewById(R.id.emoji_view_3);
        // Gives the start text and dialog background a colour for each known game type.
        // GameType.Unknown keeps the layout defaults.
        switch (gameDetail.gameType) {
            case FingerGuessing:
                start.setTextColor(this.chatFragment.getResources().getColor(R.color.c_8e96cb));
                rootView.setBackgroundResource(R.drawable.bg_ios_dialog_purple);
                break;
            case PlayDice:
                start.setTextColor(this.chatFragment.getResources().getColor(R.color.c_ebc360));
                rootView.setBackgroundResource(R.drawable.bg_ios_dialog_yellow);
                break;
            case TossGoldCoin:
                start.setTextColor(this.chatFragment.getResources().getColor(R.color.c_63bf93));
                rootView.setBackgroundResource(R.drawable.bg_ios_dialog_green);
                break;
        }
        // The dialog header shows the sender's name, the game description and the sender's avatar,
        // with a default head image as fallback.
        title.setText(gameDetail.name);
        content.setText(gameDetail.desc);
        GlideUtils.load(this.chatFragment.mContext, gameDetail.avatar, rivIcon, R.drawable.user_default_head);
        // Press feedback: ACTION_DOWN (0) enlarges the button to 1.1 and ACTION_UP (1) restores it
        // to 1.0. Returning false lets the click listener still fire.
        start.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.start_game_tv:
                        switch (event.getAction()) {
                            case 0:
                                BaseChatFragment$15.this.setScale(start, 1.1f, 1.1f, 50);
                                break;
                            case 1:
                                BaseChatFragment$15.this.setScale(start, 1.0f, 1.0f, 20);
                                break;
                            default:
                                break;
                        }
                }
                return false;
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A scale of 0 hides the button right away while the join request is handled.
                BaseChatFragment$15.this.setScale(start, 0.0f, 0.0f, 20);
                // The end time is checked again at tap time, because the game may expire while the
                // dialog is open. In that case only the buttons change.
                if (BaseChatFragment$15.this.isGameOver(gameDetail)) {
                    BaseChatFragment$15.this.showGameState(start, gameOver, lookDetail, gameDetail);
                    return;
                }
                start.setVisibility(View.GONE);
                // Limits the emoji count to 1..3, so a count of 5 becomes 3 and 0 becomes 1.
                // Finger guessing and coin toss always use one emoji.
                int randomNum = groupGameBean.getCount();
                if (randomNum < 1) {
                    randomNum = 1;
                }
                if (randomNum > 3) {
                    randomNum = 3;
                }
                if (gameDetail.gameType == GameType.FingerGuessing || gameDetail.gameType == GameType.TossGoldCoin) {
                    randomNum = 1;
                }
                // The large animated emoji for the game type plays as a placeholder until the
                // result comes back.
                String gameIcon = EmojiManager.getInstance().getBigNzEmojiPathById(gameDetail.gameType.type);
                // One emoji uses the single view. Two use emoji2 and emoji3 inside the multi
                // layout. Three also show emoji1.
                if (randomNum == 1) {
                    emoji.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(BaseChatFragment$15.this.chatFragment.mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji);
                } else if (randomNum == 2) {
                    layoutMultiEmoji.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(BaseChatFragment$15.this.chatFragment.mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji2);
                    ((RequestBuilder) Glide.with(BaseChatFragment$15.this.chatFragment.mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji3);
                } else {
                    layoutMultiEmoji.setVisibility(View.VISIBLE);
                    emoji1.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(BaseChatFragment$15.this.chatFragment.mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji1);
                    ((RequestBuilder) Glide.with(BaseChatFragment$15.this.chatFragment.mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji2);
                    ((RequestBuilder) Glide.with(BaseChatFragment$15.this.chatFragment.mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji3);
                }
                // Copies the final count into a final local so the presenter callback can read it.
                final int emojiCount = randomNum;
                ((BaseChatPresenter) BaseChatFragment$15.this.chatFragment.presenter).joinGame(myMessage, groupGameBean, gameDetail, new CallBack() {
                    // Stores the result number and heart count in gameDetail. Only the
                    // single-emoji layout then swaps the animation for the still result picture;
                    // multi-emoji layouts keep the animation.
                    public void success(Object data) {
                        GroupGameResultBean gameResultBean = (GroupGameResultBean) data;
                        gameDetail.resultNum = gameResultBean.getGameResult();
                        gameDetail.heartNum = gameResultBean.getHeartNum();
                        if (emojiCount != 1) {
                            return;
                        }
                        if (gameDetail.gameType == GameType.FingerGuessing) {
                            Glide.with(BaseChatFragment$15.this.chatFragment.mContext).load(BaseChatFragment$15.this.getEmoji(gameDetail.gameType, gameDetail.resultNum)).into(emoji);
                        } else if (gameDetail.gameType == GameType.PlayDice) {
                            Glide.with(BaseChatFragment$15.this.chatFragment.mContext).load(BaseChatFragment$15.this.getEmoji(gameDetail.gameType, gameDetail.resultNum)).into(emoji);
                        } else if (gameDetail.gameType == GameType.TossGoldCoin) {
                            Glide.with(BaseChatFragment$15.this.chatFragment.mContext).load(BaseChatFragment$15.this.getEmoji(gameDetail.gameType, gameDetail.resultNum)).into(emoji);
                        }
                    }

                    // On failure, hides every emoji view, restores the start button's scale and
                    // sets the buttons from the current end-time check.
                    public void error(Error error) {
                        emoji.setVisibility(View.GONE);
                        layoutMultiEmoji.setVisibility(View.GONE);
                        emoji1.setVisibility(View.GONE);
                        BaseChatFragment$15.this.setScale(start, 1.0f, 1.0f, 20);
                        BaseChatFragment$15.this.showGameState(start, gameOver, lookDetail, gameDetail);
                    }
                });
            }
        });
        // Opens the details screen, then closes the dialog.
        lookDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                skipGameDetails(gameDetail);
                gameDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameDialog.dismiss();
            }
        });
        // A new dialog is made on each call. It ignores outside taps and sets its content view
        // with 295 and -2 (WRAP_CONTENT) as size arguments.
        this.gameDialog = CustomDialog.getNewInstance(this.chatFragment.mActivity, DialogType.Dialog);
        this.gameDialog.setBackgroundAlpha(0.65f);
        this.gameDialog.setTouchable(true);
        this.gameDialog.setCanceledOnTouchOutside(false);
        this.gameDialog.setAnimationStyle(R.style.dialog_anim_style);
        this.gameDialog.setContentView(show, 295, -2, false);
        this.gameDialog.show();
    }

    /**
     * Sets both scale axes on the view directly.
     */
    private void setScale(View view, float x, float y, long time) {
        view.setScaleX(x);
        view.setScaleY(y);
    }

    /**
     * Switches the buttons by end time. An expired game hides start and shows the game-over and
     * look-details views; a running game shows the reverse.
     */
    private void showGameState(TextView start, TextView gameOver, TextView lookDetails, GameDetail detail) {
        if (isGameOver(detail)) {
            start.setVisibility(View.GONE);
            gameOver.setVisibility(View.VISIBLE);
            lookDetails.setVisibility(View.VISIBLE);
            return;
        }
        start.setVisibility(View.VISIBLE);
        gameOver.setVisibility(View.GONE);
        lookDetails.setVisibility(View.GONE);
    }

    /**
     * Compares server-adjusted time with the end time. For createTime 1,000,000 ms and duration 60
     * s, the game is over once the time passes 1,060,000.
     */
    private boolean isGameOver(GameDetail gameDetail) {
        return NetTimeUtil.currentTimeMillis() > gameDetail.createTime + (gameDetail.duration * 1000);
    }

    /**
     * Opens GameDetailsActivity with the Serializable GameDetail stored under "gameDetail" inside
     * a Bundle, which is put in the "data" extra.
     */
    private void skipGameDetails(GameDetail gameDetail) {
        Intent intent = new Intent(this.chatFragment.mActivity, GameDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameDetail", gameDetail);
        intent.putExtra("data", bundle);
        this.chatFragment.startActivity(intent);
    }

    /**
     * Same extras as the other skipGameDetails, but it starts the screen with a shared-element
     * transition built from the given view and name pairs.
     */
    final void skipGameDetails(GameDetail mGameDetail, List<Pair<View, String>> pairs) {
        Intent intent = new Intent(this.chatFragment.mActivity, GameDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameDetail", mGameDetail);
        intent.putExtra("data", bundle);
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this.chatFragment.mActivity, (Pair[]) pairs.toArray(new Pair[0]));
        ActivityCompat.startActivity(this.chatFragment.mActivity, intent, activityOptionsCompat.toBundle());
    }

    /**
     * Gives a random face for the type: 1..3 for finger guessing, 1..6 for dice, 1..2 for a coin,
     * else 1.
     */
    private int getGameRandomNum(GameType gameType) {
        Random random = new Random();
        if (gameType == GameType.FingerGuessing) {
            return random.nextInt(3) + 1;
        }
        if (gameType == GameType.PlayDice) {
            return random.nextInt(6) + 1;
        }
        if (gameType == GameType.TossGoldCoin) {
            return random.nextInt(2) + 1;
        }
        return 1;
    }

    /**
     * Maps the server's game type code to GameType: 1, 2 and 3 are known, and any other value
     * gives Unknown.
     */
    private GameType getGameType(int gameType) {
        if (gameType == 1) {
            return GameType.FingerGuessing;
        }
        if (gameType == 2) {
            return GameType.PlayDice;
        }
        if (gameType == 3) {
            return GameType.TossGoldCoin;
        }
        return GameType.Unknown;
    }

    /**
     * Looks up the small result emoji path for a game type and result number.
     */
    final String getEmoji(GameType gameType, int randomNum) {
        return EmojiManager.getInstance().getSmallNzEmojiPathByIdAndNum(gameType.type, randomNum);
    }

    /**
     * Opens the profile screen for a contact card, after the recording check. from_label is
     * "GROUP" in group chats and the fragment's sourceFrom otherwise.
     */
    private void onClickCardChat(IMessage message) {
        if (StringUtils.isNotBlank(message.getText())) {
            this.chatFragment.mImInput.checkRecordVoice(new MsgRecordListener() {
                public void onMsgRecordListenerBack(boolean isHave) {
                    if (isHave) {
                        MUserInfo userInfo = (MUserInfo) JSONUtil.toBean(message.getText(), MUserInfo.class);
                        Intent intent = new Intent();
                        intent.setClass(BaseChatFragment$15.this.chatFragment.mContext, NewFriendInfoActivity.class);
                        intent.putExtra("intentFrom", "ChatActivity");
                        intent.putExtra("START_WAY", BaseChatFragment$15.this.chatFragment.isFromContact);
                        intent.putExtra("UserInfo", userInfo);
                        if (BaseChatFragment$15.this.chatFragment.mIsGroup) {
                            intent.putExtra("from_label", "GROUP");
                        } else {
                            intent.putExtra("from_label", BaseChatFragment$15.this.chatFragment.sourceFrom);
                        }
                        BaseChatFragment$15.this.chatFragment.startActivityWithAnim(intent);
                    }
                }
            });
        }
    }

    /**
     * Jumps to the message quoted by a reply. Nothing happens when the reply info is blank or has
     * no id, or when the quoted message is neither loaded nor stored locally.
     */
    public void onReplyMessageClick(final IMessage message) {
        if (this.chatFragment.isFastClick()) {
            return;
        }
        this.chatFragment.mImInput.checkRecordVoice(new MsgRecordListener() {
            public void onMsgRecordListenerBack(boolean isHave) {
                if (isHave) {
                    // The reply's alt info is JSON for an AltInfo, and its id names the quoted
                    // message.
                    String altId = ((MyMessage) message).getAltInfo();
                    if (StringUtils.isNotBlank(altId)) {
                        AltInfo altInfo = (AltInfo) JSONUtil.toBean(altId, new TypeToken<AltInfo>() {
                        }.getType());
                        String id = altInfo.getId();
                        if (StringUtils.isBlank(id)) {
                            return;
                        }
                        // Position -1 means the quoted message is not in the adapter yet. It is
                        // then looked up in the database, stored as the highlight target and
                        // scroll target, and the presenter loads the messages from it onward.
                        if (BaseChatFragment$15.this.chatFragment.mAdapter.getMessagePositionById(id) == -1) {
                            MyMessageDB dbMessage = LocalRepository.getInstance().getOneMessageDBByMsgId(BaseChatFragment$15.this.chatFragment.mChannelId, id);
                            if (dbMessage == null) {
                                return;
                            }
                            BaseChatFragment$15.this.chatFragment.mNeedHighLightAnimate = (MyMessage) ObjUtil.convert(dbMessage);
                            BaseChatPresenter presenter = (BaseChatPresenter) BaseChatFragment$15.this.chatFragment.presenter;
                            String channelId = BaseChatFragment$15.this.chatFragment.mChannelId;
                            BaseChatFragment baseChatFragment = BaseChatFragment$15.this.chatFragment;
                            String msgLocalId = BaseChatFragment$15.this.chatFragment.mNeedHighLightAnimate.getMsgLocalId();
                            baseChatFragment.scrollToPositionByLocalId = msgLocalId;
                            presenter.getAfterMessageDBAll(channelId, msgLocalId);
                            return;
                        }
                        // For a loaded message, scrolls to it, then highlights it after 300 ms so
                        // the scroll can run before the item is looked up.
                        BaseChatFragment$15.this.chatFragment.mAdapter.scrollToPositionById(id);
                        BaseChatFragment$15.this.chatFragment.mRefreshLayout.postDelayed(new Runnable() {
                            public void run() {
                                BaseChatFragment$15.this.chatFragment.setHighLightAnimateItem(BaseChatFragment$15.this.chatFragment.mAdapter.getMessageById(id));
                            }
                        }, 300);
                    }
                }
            }
        });
    }

    /**
     * Opens the media preview only for image or video messages. It skips status 999, blank paths,
     * and local files of length 0, which File.length also returns for a missing file. Paths
     * starting with "http" always pass.
     */
    public void onImageMessageClick(final View view, final IMessage message) {
        if (!this.chatFragment.isFastClick()) {
            this.chatFragment.mImInput.checkRecordVoice(new MsgRecordListener() {
                public void onMsgRecordListenerBack(boolean isHave) {
                    if (isHave && (message.getType() == ChatType.VIDEO_CHAT.getValue() || message.getType() == ChatType.IMAGE_CHAT.getValue())) {
                        if (message.getStatus() != 999 && !StringUtils.isBlank(message.getMediaFilePath())
                                && (message.getMediaFilePath().startsWith("http") || new File(message.getMediaFilePath()).length() != 0)) {
                            BaseChatFragment$15.this.chatFragment.getImagePreviewListData(view, (MyMessage) message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Re-edit tap. Type 17 messages with style 29, or with style 85 or 90, open the invite detail
     * screen for group admins only; anyone else gets a toast. All other messages go back into the
     * input bar for editing.
     */
    public void onReEdit(final IMessage message) {
        if (!this.chatFragment.isFastClick()) {
            this.chatFragment.mImInput.checkRecordVoice(new MsgRecordListener() {
                public void onMsgRecordListenerBack(boolean isHave) {
                    if (!isHave) {
                        return;
                    }
                    if (message.getType() == 17 && message.getStyle() == 29) {
                        if (GroupInfoUtil.isAdminInGroup(BaseChatFragment$15.this.chatFragment.mChannelId, WeTalkCacheUtil.readPersonID())) {
                            Intent intent = new Intent();
                            intent.setClass(BaseChatFragment$15.this.chatFragment.mContext, GroupInviteDetailActivity.class);
                            intent.putExtra("bc_message_id", message.getMsgLocalId());
                            // Starts the detail screen with request code 1729. The message is
                            // updated only when that code comes back with result_change set to
                            // true.
                            OnActivityForResultUtils.startActivityForResult(BaseChatFragment$15.this.chatFragment.mActivity, Integer.valueOf(1729), intent, new OnActivityForResultListener() {
                                public void onActivityResult(int requestCode, Intent data) {
                                    if (requestCode == 1729 && data != null && data.getBooleanExtra("result_change", false)) {
                                        MsgListAdapter adapter = BaseChatFragment$15.this.chatFragment.mAdapter;
                                        String msgLocalId = message.getMsgLocalId();
                                        final IMessage iMessage = message;
                                        adapter.updateMessageById(msgLocalId, new MsgListAdapter.BaseMessageOperator() {
                                            // isInProgress returns true, so the adapter applies
                                            // updateMessage to the matched item.
                                            public boolean isInProgress(IMessage message) {
                                                return true;
                                            }

                                            public IMessage updateMessage(IMessage message) {
                                                // Works on a converted copy of the captured message,
                                                // not the adapter's argument. Admin status is
                                                // checked again here because it may have changed
                                                // while the detail screen was open.
                                                MyMessage mMessage = ObjUtil.convert(iMessage);
                                                if (GroupInfoUtil.isAdminInGroup(BaseChatFragment$15.this.chatFragment.mChannelId, WeTalkCacheUtil.readPersonID())) {
                                                    mMessage.setStyle(24);
                                                    ((BaseChatPresenter) BaseChatFragment$15.this.chatFragment.presenter).changeInviteStatus(mMessage, 1);
                                                } else {
                                                    mMessage.setStyle(25);
                                                    ((BaseChatPresenter) BaseChatFragment$15.this.chatFragment.presenter).changeInviteStatus(mMessage, 5);
                                                }
                                                // Serialises the raw message back into the message
                                                // text so the stored JSON matches the new style.
                                                mMessage.setMessage(JSONUtil.toJson(mMessage.getRawMessage()));
                                                return mMessage;
                                            }

                                            // Matches adapter items by local id.
                                            public boolean isSameId(IMessage message) {
                                                return message.getMsgLocalId().equals(iMessage.getMsgLocalId());
                                            }
                                        });
                                    }
                                }
                            });
                            // Sets the slide transition for the screen just started.
                            BaseChatFragment$15.this.chatFragment.mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            return;
                        }
                        ToastUtils.show(BaseChatFragment$15.this.chatFragment.getString(R.string.you_not_group_admin));
                    } else if (message.getType() == 17 && (message.getStyle() == 85 || message.getStyle() == 90)) {
                        if (GroupInfoUtil.isAdminInGroup(BaseChatFragment$15.this.chatFragment.mChannelId, WeTalkCacheUtil.readPersonID())) {
                            Intent intent = new Intent();
                            intent.setClass(BaseChatFragment$15.this.chatFragment.mContext, GroupInviteDetailActivity.class);
                            intent.putExtra("bc_message_id", message.getMsgLocalId());
                            OnActivityForResultUtils.startActivityForResult(BaseChatFragment$15.this.chatFragment.mActivity, Integer.valueOf(1729), intent, new OnActivityForResultListener() {
                                public void onActivityResult(int requestCode, Intent data) {
                                    if (requestCode == 1729 && data != null && data.getBooleanExtra("result_change", false)) {
                                        MsgListAdapter adapter = BaseChatFragment$15.this.chatFragment.mAdapter;
                                        String msgLocalId = message.getMsgLocalId();
                                        final IMessage iMessage = message;
                                        adapter.updateMessageById(msgLocalId, new MsgListAdapter.BaseMessageOperator() {
                                            public boolean isInProgress(IMessage message) {
                                                return true;
                                            }

                                            public IMessage updateMessage(IMessage message) {
                                                // Same update as the style 29 path, but it writes
                                                // style 86 for admins or 87 otherwise.
                                                // changeInviteStatus gets 1 or 5 as before.
                                                MyMessage mMessage = ObjUtil.convert(iMessage);
                                                if (GroupInfoUtil.isAdminInGroup(BaseChatFragment$15.this.chatFragment.mChannelId, WeTalkCacheUtil.readPersonID())) {
                                                    mMessage.setStyle(86);
                                                    ((BaseChatPresenter) BaseChatFragment$15.this.chatFragment.presenter).changeInviteStatus(mMessage, 1);
                                                } else {
                                                    mMessage.setStyle(87);
                                                    ((BaseChatPresenter) BaseChatFragment$15.this.chatFragment.presenter).changeInviteStatus(mMessage, 5);
                                                }
                                                mMessage.setMessage(JSONUtil.toJson(mMessage.getRawMessage()));
                                                return mMessage;
                                            }

                                            public boolean isSameId(IMessage message) {
                                                return message.getMsgLocalId().equals(iMessage.getMsgLocalId());
                                            }
                                        });
                                    }
                                }
                            });
                            BaseChatFragment$15.this.chatFragment.mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            return;
                        }
                        ToastUtils.show(BaseChatFragment$15.this.chatFragment.getString(R.string.you_not_group_admin));
                    } else {
                        // Messages that are not invites are handed to the input bar for editing.
                        BaseChatFragment$15.this.chatFragment.mImInput.reEdit((MyMessage) message);
                    }
                }
            });
        }
    }

    /**
     * Does nothing in a disbanded group. Robot spans open RobotInfoActivity with the chat title,
     * and settings are enabled only for group admins. Other spans open the user's profile.
     */
    public void onClickUserImageSpan(final String userId, final boolean isRobot) {
        if (!this.chatFragment.isGroupDisband) {
            this.chatFragment.mImInput.checkRecordVoice(new MsgRecordListener() {
                public void onMsgRecordListenerBack(boolean isHave) {
                    if (isHave) {
                        if (isRobot) {
                            Intent intent = new Intent(BaseChatFragment$15.this.chatFragment.mContext, RobotInfoActivity.class);
                            intent.putExtra("RobotId", userId);
                            intent.putExtra("GroupDisplayName", BaseChatFragment$15.this.chatFragment.tvName.getText().toString());
                            intent.putExtra("EnableSetting", GroupInfoUtil.isAdminInGroup(BaseChatFragment$15.this.chatFragment.mChannelId, WeTalkCacheUtil.readPersonID()));
                            BaseChatFragment$15.this.chatFragment.startActivityWithAnim(intent);
                            return;
                        }
                        BaseChatFragment$15.this.chatFragment.gotoFriendInfo(userId);
                    }
                }
            });
        }
    }

    /**
     * Mention spans open the profile after the recording check, with no disband check.
     */
    public void onClickAltUserImageSpan(final String userId) {
        this.chatFragment.mImInput.checkRecordVoice(new MsgRecordListener() {
            public void onMsgRecordListenerBack(boolean isHave) {
                if (isHave) {
                    BaseChatFragment$15.this.chatFragment.gotoFriendInfo(userId);
                }
            }
        });
    }

    /**
     * Short links that GroupInfoUtil.IsSuperUrl recognises are first expanded to their long form.
     * If that fails, the original URL is opened. Other URLs open directly.
     */
    public void onUrlClickListener(String url) {
        if (!this.chatFragment.isFastClick()) {
            if (GroupInfoUtil.IsSuperUrl(url)) {
                GroupInfoUtil.getLongUrl(url, new ResultCallback<String>() {
                    public void onResult(String result) {
                        AppRouterUtil.toDSWebActivity(BaseChatFragment$15.this.chatFragment.mActivity, "", result);
                    }

                    public void onFailure(String msg) {
                        AppRouterUtil.toDSWebActivity(BaseChatFragment$15.this.chatFragment.mActivity, "", url);
                    }
                });
            } else {
                AppRouterUtil.toDSWebActivity(this.chatFragment.mActivity, "", url);
            }
        }
    }

    /**
     * When a GIF finishes playing, marks its message clicked once. Read is set only for messages
     * from other users.
     */
    public void onGifEndListener(IMessage message) {
        if (!message.isClicked()) {
            MyMessage myMessage = (MyMessage) message;
            myMessage.setClicked(true);
            if (!WeTalkCacheUtil.readPersonID().equals(myMessage.getUserId())) {
                myMessage.setRead(true);
            }
            // Also sets clicked on the adapter's instance found by local id, since it may be a
            // different object from the one passed in.
            MyMessage iMessage = (MyMessage) this.chatFragment.mAdapter.getMessageByLocalId(message.getMsgLocalId());
            iMessage.setClicked(true);
            // Converts to the database model before handing the save to ThreadUtil.request.
            final MyMessageDB db = (MyMessageDB) ObjUtil.convert(myMessage);
            ThreadUtil.request(new Runnable() {
                public void run() {
                    LocalRepository.getInstance().saveOneMessageDB(db);
                }
            });
        }
    }
}
