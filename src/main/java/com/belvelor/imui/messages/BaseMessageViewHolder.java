/*
 * Binds the parts shared by every chat bubble: avatar, sender name and role badge, day header,
 * send-status icon, self-destruct countdown, reply preview, translation panel and swipe-to-reply
 * row. The adapter is expected to call applyStyle before onBind and onBindPosition, because both
 * read the stored style. onBindPosition reads the neighbouring item at position + 1 in mData as
 * the earlier message, so the list is ordered newest first. Each bind replaces the message's send
 * callback, so delivery and read events redraw whichever holder last bound that message.
 * Subclasses fill the view fields; most features are skipped when their view is null.
 */
package com.belvelor.imui.messages;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.constant.BaseConstant;
import com.belvelor.framework.model.GroupUser;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.TimeSwitchUtils;
import com.belvelor.framework.utils.ViewUtil;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.BubbleLayout;
import com.belvelor.framework.view.CircleWatch.CircleWatchView;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.ImageLoader;
import com.belvelor.imui.commons.ViewHolder;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.commons.models.MLocation;
import com.belvelor.imui.commons.models.MassageSendCallBack;
import com.belvelor.imui.event.MessageSendFailEvent;
import com.belvelor.imui.view.ChatItemRoot;
import com.belvelor.imui.view.RoundImageView;
import com.belvelor.imui.view.RoundTextView;
import com.belvelor.imui.view.SwipeReplyLayout;
import com.belvelor.imui.view.UserImageSpan;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import zlc.season.rxdownload4.manager.RxDownloadManagerKt;
import zlc.season.rxdownload4.manager.TaskManager;

/**
 * @ClassName: BaseMessageViewHolder
 * @Description: 基础聊天类（左右聊天框继承该类）
 */
public abstract class BaseMessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    /**
     * Context used for resources, keyboard hiding and the BaseActivity callbacks; this class never
     * assigns it, and it is used without a null check.
     */
    protected Context mContext;
    protected float mDensity;
    protected RoundImageView mAvatarIv;
    protected BubbleLayout mBubble;
    protected CircleWatchView mDestroyTimer;
    protected TextView mDisplayNameTv;
    protected TextView mSendTime;
    /**
     * Day header above the bubble, shown when this message starts a new calendar day relative to
     * the item at position + 1.
     */
    protected RoundTextView mDateTv;
    /**
     * Send-status icon: a static drawable while sending or after failure, and a Lottie animation
     * once the status is 10.
     */
    protected LottieAnimationView mSendAnimationView;
    protected MsgListAdapter.OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    protected MsgListAdapter.OnAvatarLongClickListener<MESSAGE> mAvatarLongClickListener;
    protected MsgListAdapter.OnMsgClickListener<MESSAGE> mMsgClickListener;
    protected MsgListAdapter.OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    protected MsgListAdapter.OnMsgStatusViewClickListener<MESSAGE> mMsgStatusViewClickListener;
    protected MsgListAdapter.OnJumpMsgClickListener<MESSAGE> mJumpMsgClickListener;
    protected ImageView ivCheckBox;
    protected SwipeReplyLayout mSmlReply;
    protected LinearLayout mLl_translate;
    protected LinearLayout mTranslate_loading;
    protected LinearLayout mTranslate_success;
    protected TextView mTranslate_message;
    protected TextView tv_reply_message;
    protected ImageView iv_reply_type;
    protected ImageLoader mImageLoader;
    /**
     * Download task started and stopped with window attach and detach; when it is null, attach and
     * detach skip it.
     */
    protected TaskManager mTaskManager;
    /**
     * Chooses the layout side: the group bubble margin, hiding the sender name and which status
     * branches apply.
     */
    protected boolean mIsSender;
    /**
     * Selection state shown by the checkbox when the style enables choice mode.
     */
    protected boolean mIsSelected;
    protected View.OnClickListener mOnItemClickListener;
    protected MESSAGE message;
    protected int mPosition;
    /**
     * Adapter rows, newest first: index position + 1 holds the message before this one, and an
     * index past the end means this is the oldest loaded item.
     */
    protected List<MsgListAdapter.Wrapper> mData;
    protected MsgListAdapter mMsgListAdapter;
    protected boolean mScroll;
    /**
     * Used only by photo and video holders to pick between the gray and white status icons; other
     * holders always use gray.
     */
    protected boolean isGray;
    /**
     * True when the channel id starts with "COLLECT", which turns on the jump button and the
     * collected message style.
     */
    protected boolean isCollect;// 是否是收藏内的消息
    protected FrameLayout jumpMsgFl;
    /**
     * Set by applyStyle and read without a null check in onBind, so applyStyle has to run first.
     */
    protected MessageListStyle style;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Stores the style, then sets whether swipe-to-reply is allowed and adjusts the group bubble
     * margin. Swipe is on only when left-reply scrolling is allowed and choice mode is off.
     * onBindPosition later resets it from isCanLeftReplyScroll alone, so after a bind the
     * choice-mode check is no longer part of the value.
     */
    @Override
    public void applyStyle(MessageListStyle style) {
        this.style = style;
        if (mSmlReply != null) {
            mSmlReply.setSwipeEnable(style.isCanLeftReplyScroll() && !style.isEnableChoice());
        }

        // The margin changes only in group chats and only when the bubble sits in a
        // ConstraintLayout; for other layout params nothing is changed.
        if (mBubble != null && style.isGroup()) {
            ViewGroup.LayoutParams layoutParams = mBubble.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams parmas = (ConstraintLayout.LayoutParams) layoutParams;
                // Sent bubbles get no left margin and received ones 2dp, so a recycled holder
                // never keeps the other side's value.
                if (mIsSender) {
                    parmas.leftMargin = 0;
                } else {
                    parmas.leftMargin = AppUtils.dip2px(2f);
                }
                mBubble.setLayoutParams(parmas);
            }
        }
    }

    @Override
    public void setAdapter(MsgListAdapter adapter) {
        mMsgListAdapter = adapter;
    }

    /**
     * Binds everything that does not depend on the list position: collected-message style,
     * checkbox, jump button, swipe listener, name badge and the item click behaviour.
     * onBindPosition does the position-dependent work, such as the date, status icon, spacing and
     * countdown.
     */
    @Override
    public void onBind(MESSAGE message) {
        this.message = message;
        isCollect = isCollect(message.getChannelId());

        // Only messages that are in a collected channel and carry a collect id get style 1.
        if (isCollect && message.hasCollectId()) {
            ((IMessage) message).setStyle(1);
        }

        if (ivCheckBox != null) {
            if (style.isEnableChoice()) {
                ivCheckBox.setVisibility(View.VISIBLE);
                ivCheckBox.setImageResource(mIsSelected ? R.drawable.icon_checked : R.drawable.icon_uncheck);
            } else {
                ivCheckBox.setVisibility(View.GONE);
            }

        }


        if (jumpMsgFl != null && isCollect) {
            jumpMsgFl.setVisibility(View.VISIBLE);
            // The lambda captures the message parameter, so a jump click reports the message from
            // this bind.
            jumpMsgFl.setOnClickListener(v -> {
                if (mJumpMsgClickListener != null) {
                    mJumpMsgClickListener.onJumpMsgClick(message);
                }
            });
        }

        if (mSmlReply != null) {// 滑动回复消息

            // A new listener is installed on every bind, so a completed swipe reports the
            // currently bound message to the hosting BaseActivity, if the context is one.
            mSmlReply.setOnOpenListener(new SwipeReplyLayout.OnOpenListener() {
                @Override
                public void onOpen() {
                    LogUtil.e("SmlReply", "SmlReply");
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).leftScrollReply((IMessage) message);
                    }
                }
            });
        }

        if (mDisplayNameTv != null) {
            // The name width is capped at the screen width minus 38 + 40 + 44 = 122dp. For
            // example, on a 1080px screen at density 3 the cap is about 1080 - 366 = 714px.
            mDisplayNameTv.setMaxWidth(AppUtils.getScreenWidth() - AppUtils.dip2px(38f) - AppUtils.dip2px(40f) - AppUtils.dip2px(44f));

            // Sender type 2 gets a fixed 16dp robot icon. Any other sender gets a role badge only
            // when the image loader reports them as an admin.
            if (message.getSenderType() != 2) {

                if (mImageLoader.isAdmin(message.getFromUser().getId())) {
                    String roleName = "管理员";
                    // The owner check sits inside the admin check, so the owner label appears only
                    // for a sender who is also reported as an admin.
                    if (mImageLoader.isGroupOwner(message.getFromUser().getId())) {
                        roleName = "群主";
                    }
                    BitmapDrawable groupUserDrawable = ViewUtil.createRoleDrawable(mContext, roleName, true);
                    // Compound drawables need bounds set before they are drawn, so the badge uses
                    // its own intrinsic size.
                    groupUserDrawable.setBounds(0, 0, groupUserDrawable.getIntrinsicWidth(), groupUserDrawable.getIntrinsicHeight());
                    mDisplayNameTv.setCompoundDrawables(null, null, groupUserDrawable, null);
                } else {
                    // Clearing the badge here keeps a recycled holder from showing the previous
                    // sender's badge.
                    mDisplayNameTv.setCompoundDrawables(null, null, null, null);
                }
            } else {

                Drawable serviceDrawable = mContext.getResources().getDrawable(R.drawable.icon_robot_small);
                serviceDrawable.setBounds(0, 0, AppUtils.dip2px(16f), AppUtils.dip2px(16f));
                mDisplayNameTv.setCompoundDrawables(null, null, serviceDrawable, null);
            }
        }

        // In choice mode the root stops touches from reaching child views, and a tap is passed to
        // mOnItemClickListener, presumably to toggle selection. Outside choice mode a tap only
        // hides the keyboard and notifies the activity.
        if (style.isEnableChoice()) {// 如果聊天记录支持选择，则添加点击事件
            if (itemView instanceof ChatItemRoot) {
                ChatItemRoot rootView = (ChatItemRoot) itemView;
                rootView.setInterceptTouchEvent(true);
            }

            itemView.setOnClickListener(v -> {
                // 点击消息列表收起键盘
                KeyBoardUtils.hindKey(mContext);
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).onClickOtherView();
                }

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(itemView);
                }
            });
        } else {
            if (itemView instanceof ChatItemRoot) {
                ChatItemRoot rootView = (ChatItemRoot) itemView;
                rootView.setInterceptTouchEvent(false);
            }
            itemView.setOnClickListener(v -> {
                // 点击消息列表收起键盘
                KeyBoardUtils.hindKey(mContext);
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).onClickOtherView();
                }
            });
        }

    }

    /**
     * Binds the position-dependent state in this order: self-destruct countdown, send time, status
     * icon, send callback, translation panel, day header, sender name and top spacing. The name
     * and spacing steps compare against mData at position + 1. An already expired self-destructing
     * message schedules its deletion and returns early, so none of the later steps run for it.
     */
    @Override
    public void onBindPosition(int position, MESSAGE message) {
        if (mDestroyTimer != null) {
            // The countdown is shown for self-destructing messages, unless a tap is needed to
            // start it and this side is the receiver.
            if (message.isDestruct() && (!message.isNeedClick() || mIsSender)) {
                mDestroyTimer.setVisibility(View.VISIBLE);
                // 自毁时长，秒转毫秒
                long destructSeconds = (message.getDestructSeconds() * 1000);
                // The time string must be a numeric millisecond value; a blank or non-numeric
                // string makes parseLong throw.
                long time = Long.parseLong(message.getTimeString());
                if (message.getMsgReadTime() != 0) {
                    time = message.getMsgReadTime();
                    // A read time later than now plus the full duration is capped. For example,
                    // with 30 seconds (30000 ms) and a stored read time of now + 45000, it becomes
                    // now + 30000, and that value is written back to the message.
                    if (time > NetTimeUtil.currentTimeMillis() + destructSeconds) { // 读取时间过大视为不可信
                        time = NetTimeUtil.currentTimeMillis() + destructSeconds; // 以当前时间重新计算实际倒计时结束时间
                        message.setMsgReadTime(time);
                    }

                }

                // Remaining milliseconds. A read time of now + 12000 gives 12000, and the watch
                // then starts with a maximum of 30000 and 12000 left.
                long msgTime = time - NetTimeUtil.currentTimeMillis();//不是时间戳（毫秒），是毫秒时间长度

                // A zero or negative remainder deletes the message. The delete is posted to the
                // view's queue instead of being done inside the bind.
                if (msgTime <= 0) {// 当消息自毁时间小于0时，直接删除消息
                    mDestroyTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMsgListAdapter.delete(message);
                        }
                    }, 0);
                    return;
                }


                mDestroyTimer.setMaxTimeAndMsgTime(destructSeconds, msgTime);
                mDestroyTimer.startTimer();
                // When the countdown ends, the message is removed from the adapter and the image
                // loader is told it was destroyed, each only if that object is present.
                mDestroyTimer.setListener(new CircleWatchView.OnTimeChangeListener() {
                    @Override
                    public void onTimerEnd() {
                        if (mMsgListAdapter != null) {
                            LogUtil.e("onAnimationEnd", "delete");
                            mMsgListAdapter.delete(message);
                        }
                        if (mImageLoader != null) {
                            mImageLoader.onMessageDestroy(message);
                        }
                    }
                });


            } else {
                mDestroyTimer.setVisibility(View.GONE);
            }
        }
        if (mSendTime != null) {
            String timeData = TimeSwitchUtils.switchSendTime(Long.parseLong(message.getTimeString()));
            mSendTime.setText(timeData);
        }


        // Group and collected lists never show the status icon. Otherwise a status other than 10
        // gets a static sending or failed drawable, and status 10 gets a delivery-stage Lottie
        // animation.
        if (mSendAnimationView != null && (mMsgListAdapter.isGroup() || mMsgListAdapter.isCollect())) {
            mSendAnimationView.setVisibility(View.GONE);
        } else if (mSendAnimationView != null && message.getStatus() != 10) {
            mSendAnimationView.setVisibility(View.VISIBLE);

            // A failed send shows the failed icon. Any other status in this branch shows the
            // sending icon.
            if (message.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED) {
                if (this instanceof PhotoViewHolder || this instanceof VideoViewHolder) {//图片视频新样式
                    if (isGray) {
                        mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_failed_gray));
                    } else {
                        mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_failed_white));
                    }
                } else {
                    mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_failed_gray));
                }
            } else {//sending
                if (this instanceof PhotoViewHolder || this instanceof VideoViewHolder) {//图片视频新样式
                    if (isGray) {
                        mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_sending_gray));
                    } else {
                        mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_sending_white));
                    }
                } else {//  sending_gray
                    mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_sending_gray));
                }
            }
        } else if (mSendAnimationView != null && message.getStatus() == 10) {
            // The animation that matches the current stage is chosen in the order read, then
            // delivered, then sent. When it no longer needs to play, progress 1 shows its final
            // frame. Otherwise progress is set to 0 so a later callback can play it from the
            // start.
            if (!message.isNeedPlay()) {
                if (message.isRead()) {// 是否已读
                    if (this instanceof PhotoViewHolder || this instanceof VideoViewHolder) {//图片视频新样式
                        if (isGray) {
                            mSendAnimationView.setAnimation("msg_check_gray.json");
                        } else {
                            mSendAnimationView.setAnimation("msg_check_white.json");
                        }
                    } else {
                        mSendAnimationView.setAnimation("msg_check_gray.json");

                    }
                } else if (message.isReceived()) {// 是否送达
                    if (this instanceof PhotoViewHolder || this instanceof VideoViewHolder) {//图片视频新样式
                        if (isGray) {
                            mSendAnimationView.setAnimation("msg_received_gray.json");
                        } else {
                            mSendAnimationView.setAnimation("msg_received_white.json");
                        }
                    } else {
                        mSendAnimationView.setAnimation("msg_received_gray.json");
                    }
                } else {

                    if (this instanceof PhotoViewHolder || this instanceof VideoViewHolder) {//图片视频新样式
                        if (isGray) {
                            mSendAnimationView.setAnimation("msg_send_gray.json");
                        } else {
                            mSendAnimationView.setAnimation("msg_send_white.json");
                        }
                    } else {
                        mSendAnimationView.setAnimation("msg_send_gray.json");
                    }

                }
                mSendAnimationView.setVisibility(View.VISIBLE);

                mSendAnimationView.setProgress(1f);

            } else {
                mSendAnimationView.setProgress(0);
            }
        }


        // This runs on every bind and overrides the value set by applyStyle, and it does not check
        // choice mode.
        if (mSmlReply != null && style != null) {
            mSmlReply.setSwipeEnable(style.isCanLeftReplyScroll());// 判断是否允许左划回复
        }

        ((IMessage) message).setCallBack(new MassageSendCallBack() {
            @Override
            public void onProgress(int i) {
                // While unread, a visible status icon in a one-to-one chat switches back to the
                // sending drawable. Subclasses then receive the progress through onSendProgress.
                if (!message.isRead() && mSendAnimationView != null && !mMsgListAdapter.isGroup() && mSendAnimationView.getVisibility() == View.VISIBLE) {
                    if (BaseMessageViewHolder.this instanceof PhotoViewHolder || BaseMessageViewHolder.this instanceof VideoViewHolder) {//图片视频新样式
                        if (isGray) {//  sending
                            mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_sending_gray));
                        } else {
                            mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_sending_white));
                        }
                    } else {//  sending_gray
                        mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_sending_gray));
                    }
                }
                onSendProgress(i);
            }

            @Override
            public void onError(IMessage message) {
                if (message.getStatus() == 2) {// 删除消息
                    mMsgListAdapter.deleteByLocalId(message.getMsgLocalId());
                } else {
                    if (mSendAnimationView != null && !mMsgListAdapter.isGroup()) {
                        if (mSendAnimationView.getVisibility() == View.VISIBLE) {
                            if (BaseMessageViewHolder.this instanceof PhotoViewHolder || BaseMessageViewHolder.this instanceof VideoViewHolder) {//图片视频新样式
                                if (isGray) {
                                    mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_failed_gray));
                                } else {
                                    mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_failed_white));
                                }
                            } else {
                                mSendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_msg_failed_gray));
                            }
                        }
                    }

                    if (mMsgListAdapter != null) {
                        mMsgListAdapter.notifyItemChanged(position);
                    }

                    RxBus.getInstance().post(new MessageSendFailEvent(message));
                }
            }

            @Override
            public void onReceived(String s) {
                if (!message.isRead() && mSendAnimationView != null && !mMsgListAdapter.isGroup() && mSendAnimationView.getVisibility() == View.VISIBLE) {


                    // A read receipt already stored locally marks the message read and skips the
                    // delivered animation, so a late delivery event does not replace the read
                    // state.
                    if (MessageFilter.isFilterRead(message.getMsgId())) {// 本地已经存储过已读回执
                        message.setRead(true);
                        LogUtil.e("message --> id:" + message.getMsgId() + " state:" + MessageFilter.getState(message.getMsgId()));
                        return;
                    }

                    if (BaseMessageViewHolder.this instanceof PhotoViewHolder || BaseMessageViewHolder.this instanceof VideoViewHolder) {//图片视频新样式
                        if (isGray) {
                            mSendAnimationView.setAnimation("msg_received_gray.json");
                        } else {
                            mSendAnimationView.setAnimation("msg_received_white.json");
                        }
                    } else {
                        mSendAnimationView.setAnimation("msg_received_gray.json");
                    }
                    mSendAnimationView.playAnimation();
                    // Clearing needPlay makes a later rebind show the final frame instead of
                    // replaying the animation.
                    message.setNeedPlay(false);

                }
            }

            @Override
            public void onRead(String s) {
                if (mSendAnimationView != null && !mMsgListAdapter.isGroup() && mSendAnimationView.getVisibility() == View.VISIBLE) {

                    if (BaseMessageViewHolder.this instanceof PhotoViewHolder || BaseMessageViewHolder.this instanceof VideoViewHolder) {//图片视频新样式
                        if (isGray) {
                            mSendAnimationView.setAnimation("msg_check_gray.json");
                        } else {
                            mSendAnimationView.setAnimation("msg_check_white.json");
                        }
                    } else {
                        mSendAnimationView.setAnimation("msg_check_gray.json");
                    }
                    message.setNeedPlay(false);
                }
            }

            // Plays the sent animation once, only for messages still marked needPlay that are not
            // yet read, and only in one-to-one chats.
            @Override
            public void onSuccess() {
                if (mMsgListAdapter != null && message.isNeedPlay()) {

                    if (mMsgListAdapter != null) {

                        if (message.isRead()) {
                            // read 后调用success
                            return;
                        }


                        if (mSendAnimationView != null && !mMsgListAdapter.isGroup()) {


                            // If a delivery receipt is already stored, the message is marked
                            // delivered and takes its read flag from the stored read receipt, and
                            // the sent animation is skipped.
                            if (MessageFilter.isFilterReceived(message.getMsgId())) {// 本地已经存储过送达回执
                                LogUtil.e("message --> id:" + message.getMsgId() + " state:" + MessageFilter.getState(message.getMsgId()));
                                message.setMsgReceived(true);
                                message.setRead(MessageFilter.isFilterRead(message.getMsgId()));
                                return;
                            }


                            if (BaseMessageViewHolder.this instanceof PhotoViewHolder || BaseMessageViewHolder.this instanceof VideoViewHolder) {//图片视频新样式
                                if (isGray) {//  sending
                                    mSendAnimationView.setAnimation("msg_send_gray.json");
                                } else {
                                    mSendAnimationView.setAnimation("msg_send_white.json");
                                }
                            } else {//  sending_gray
                                mSendAnimationView.setAnimation("msg_send_gray.json");
                            }
                            mSendAnimationView.setVisibility(View.VISIBLE);
                            mSendAnimationView.playAnimation();
                            // Finds the list copy with the same local id, scanning linearly, and
                            // clears needPlay on both objects so neither replays the animation.
                            // The loop stops at the first match.
                            List<MsgListAdapter.Wrapper> wrapperList = mMsgListAdapter.getChatListData();
                            for (int i = 0; i < wrapperList.size(); i++) {
                                IMessage listMessage = wrapperList.get(i).getItem();
                                if (listMessage.getMsgLocalId().equals(message.getMsgLocalId())) {
                                    listMessage.setNeedPlay(false);
                                    message.setNeedPlay(false);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });


        if (mLl_translate != null) {// 翻译对应的状态

            // Status 0 hides the panel, 1 shows the translated text, and 999 shows the loading
            // indicator. Any other value leaves the panel as the last bind left it.
            switch (message.getTranslateStatus()) {
                case 0:// 不显示
                    mLl_translate.setVisibility(View.GONE);
                    break;
                case 1:// 展示字段+text字段
                    mLl_translate.setVisibility(View.VISIBLE);
                    mTranslate_loading.setVisibility(View.GONE);
                    mTranslate_success.setVisibility(View.VISIBLE);
                    mTranslate_message.setText(message.getTranslateText());
                    break;
                case 999:// loading圆圈+translate字段
                    mLl_translate.setVisibility(View.VISIBLE);
                    mTranslate_loading.setVisibility(View.VISIBLE);
                    mTranslate_success.setVisibility(View.GONE);
                    break;
            }

        }

        if (mDateTv != null) {

            // Hidden first so that every path below decides visibility from scratch for a recycled
            // holder.
            mDateTv.setVisibility(View.GONE);

            if (mData != null) {

                // With mData of size 5, position 4 is the oldest item and always shows the date,
                // while position 3 compares itself with index 4.
                if (mData.size() > (position + 1)) {

                    IMessage previousMessage = mData.get(position + 1).getItem();
                    String previousData = previousMessage.getTimeString();

                    // A blank time on this message hides the header. A blank time on the earlier
                    // message shows it. Two numeric times show it only when they fall on different
                    // days.
                    if (StringUtils.isNotBlank(message.getTimeString())) {

                        if (StringUtils.isNotBlank(previousData)) {
                            if (!TimeSwitchUtils.IsSameDay(Long.valueOf(message.getTimeString()), Long.valueOf(previousData))) {
                                mDateTv.setVisibility(View.VISIBLE);

                            } else {
                                mDateTv.setVisibility(View.GONE);
                            }
                        } else {
                            mDateTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mDateTv.setVisibility(View.GONE);
                    }


                } else {// 第一个消息，需要显示时间

                    mDateTv.setVisibility(View.VISIBLE);
                }
            } else {
                mDateTv.setVisibility(View.VISIBLE);
            }


            // Text is set only for a visible header with a parseable time, so a hidden header
            // keeps its old text.
            if (StringUtils.isNotBlank(message.getTimeString()) && mDateTv.getVisibility() == View.VISIBLE) {
                String dateStr = TimeSwitchUtils.switchDay(Long.parseLong(message.getTimeString()));
                mDateTv.setText(dateStr);
            }


        }


        // For sent messages the name is always hidden. For received messages it is handled here
        // only when the style's avatar display value is 0; other values leave the name's
        // visibility as it was.
        if (mIsSender && mDisplayNameTv != null) {// 自己发送的消息不显示名字
            mDisplayNameTv.setVisibility(View.GONE);
        } else if (mDisplayNameTv != null && style != null) {
            if (style.getAvatarIsDisplay() == 0) {// 由style控制是否显示群成员名字
                //处理成员名字是否显示
                if (mData != null) {


                    if (mData.size() > (position + 1)) {// 判断和上一条消息是否是同一人发的

                        IMessage previousMessage = mData.get(position + 1).getItem();
                        IUser lastFromUser = previousMessage.getFromUser();
                        IUser chooseFromUser = message.getFromUser();
                        // When both senders are present, both branches show the name. The name is
                        // hidden only when either sender is missing and the earlier item is an
                        // event.
                        if (lastFromUser != null && chooseFromUser != null) {

                            boolean isGroupEvent = isEvent(previousMessage);

                            // The id comparison assumes both user ids are non-null.
                            boolean isSameSender = previousMessage.getFromUser().getId().equals(message.getFromUser().getId());
                            if (mMsgListAdapter.isSender(previousMessage) == mMsgListAdapter.isSender(message)
                                    && isSameSender && mDateTv.getVisibility() == View.GONE && !isGroupEvent) {
                                // 和上一条消息发送者同一人，同样显示名字
                                mDisplayNameTv.setVisibility(View.VISIBLE);
                            } else {
                                // 和上一条消息发送者不是同一人，显示展示名字
                                mDisplayNameTv.setVisibility(View.VISIBLE);
                            }
                        } else {

                            if (isEvent(previousMessage)) {
                                mDisplayNameTv.setVisibility(View.GONE);
                            } else {
                                mDisplayNameTv.setVisibility(View.VISIBLE);
                            }
                        }


                    } else {// 第一个消息，需要显示名字

                        mDisplayNameTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDisplayNameTv.setVisibility(View.VISIBLE);
                }


            }
        }


        // Extra top spacing is considered only when the reply row is attached to a parent and the
        // day header is hidden. A visible header already separates the message, so spacing is
        // reset to 0.
        if ((mSmlReply != null && mSmlReply.getParent() != null) && (mDateTv != null && mDateTv.getVisibility() == View.GONE)) {
            if (mData != null) {


                if (mData.size() > (position + 1)) {// 判断和上一条消息是否是同一人发的

                    IMessage previousMessage = mData.get(position + 1).getItem();
                    IUser lastFromUser = previousMessage.getFromUser();
                    IUser chooseFromUser = message.getFromUser();
                    if (lastFromUser != null && chooseFromUser != null) {

                        boolean isGroupEvent = isEvent(previousMessage);

                        boolean isSameSender = previousMessage.getFromUser().getId().equals(message.getFromUser().getId());
                        // Example: the earlier item comes from user A and this one from user B,
                        // and the earlier item is not an event, so 16dp of top padding separates
                        // the two senders. Consecutive messages from the same sender get none.
                        if (!(isSameSender) && !isGroupEvent) {

                            // 和上一条消息发送者不是同一人，增加顶部间距
                            mSmlReply.setPadding(0, AppUtils.dip2px(16f), 0, 0);
                        } else {
                            mSmlReply.setPadding(0, 0, 0, 0);
                        }
                    } else {

                        mSmlReply.setPadding(0, 0, 0, 0);
                    }


                } else {// 第一个消息

                    mSmlReply.setPadding(0, 0, 0, 0);
                }
            } else {
                mSmlReply.setPadding(0, 0, 0, 0);
            }
        } else if (mSmlReply != null) {
            // Every path sets the padding explicitly, so a recycled row never keeps the 16dp gap.
            mSmlReply.setPadding(0, 0, 0, 0);
        }


    }

    /**
     * Returns null here; holders that show an image return it.
     */
    public ImageView getImageView() {
        return null;
    }

    /**
     * Same as the two-argument form with no hint, so it always searches itemView.
     */
    protected <T extends View> T findViewById(int id) {
        return findViewById(null, id);
    }

    /**
     * If the hint already has the requested id, it is returned without searching the view tree.
     * The result is cast to the caller's expected type without a check, so a wrong type fails at
     * the call site.
     */
    protected <T extends View> T findViewById(T hint, int id) {
        if (hint != null && hint.getId() == id) {
            return hint;
        }
        return itemView.findViewById(id);
    }

    /**
     * 判断是否群相关消息以及事件
     */
    public static boolean isEvent(IMessage message) {

        // True for every group event type, for types 41, 42, 51, 61 and 70, and for any message
        // whose status is 0, whatever its type. The binding code uses it to decide name visibility
        // and spacing after such items.
        return isGroupEvent(message)
                || (message.getType() == 41)
                || (message.getType() == 42)
                || (message.getType() == 51)
                || (message.getType() == 61)
                || (message.getType() == 70)
                || (message.getStatus() == 0);
    }

    /**
     * 是否群相关事件
     */
    public static boolean isGroupEvent(IMessage message) {
        // Types 11 to 20 inclusive, plus 60, 62, 63, 64, 81, 91, 92 and 93. For example, type 15
        // and type 62 match, while 21 and 61 do not; 61 is covered only by isEvent.
        return ((11 <= message.getType()) && (message.getType() <= 20))
                || (message.getType() == 60)
                || (message.getType() == 62)
                || (message.getType() == 63)
                || (message.getType() == 64)
                || (message.getType() == 81)
                || (message.getType() == 91)
                || (message.getType() == 92)
                || (message.getType() == 93);
    }

    public static boolean isCollect(String memberGroupId) {
        // Null or empty ids give false. "COLLECT" and "COLLECT_abc" give true. The match is
        // case-sensitive and checks the prefix only.
        return !TextUtils.isEmpty(memberGroupId) && memberGroupId.startsWith("COLLECT");
    }

    /**
     * Builds the one-line preview of a quoted message from its type. The type icon is hidden
     * first, so types without an icon, such as text, types 65 and 66, and unknown types, never
     * show a leftover icon. iv_reply_type, tv_reply_message and mContext must already be set.
     */
    public void upDateReplyUI(AltInfo replyInfo) {
        iv_reply_type.setVisibility(View.GONE);
        String content = "";
        if (replyInfo.getType() == 1) {// 文本
            content = replyInfo.getMessage();
        } else if (replyInfo.getType() == 4) {// 图片
            content = AppUtils.getApplication().getResources().getString(R.string.pic);
            iv_reply_type.setVisibility(View.VISIBLE);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_reply_type_picture));

        } else if (replyInfo.getType() == 5) {// 地理位置
            // The location payload is JSON parsed into MLocation. When it cannot be parsed or the
            // place name is blank, the generic location label is used.
            Type type = new TypeToken<MLocation>() {
            }.getType();
            MLocation mLocation = (MLocation) JSONUtil.toBean(replyInfo.getMessage(), type);

            if (mLocation != null && StringUtils.isNotBlank(mLocation.getName())) {
                content = mLocation.getName();
            } else {
                content = AppUtils.getApplication().getString(R.string.message_of_location);
            }

            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_reply_type_location));
            iv_reply_type.setVisibility(View.VISIBLE);
        } else if (replyInfo.getType() == 6) {// 视频
            content = AppUtils.getApplication().getString(R.string.video);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_reply_type_video));
            iv_reply_type.setVisibility(View.VISIBLE);
        } else if (replyInfo.getType() == 7) {// 音频
            content = AppUtils.getApplication().getString(R.string.voice);
            iv_reply_type.setVisibility(View.VISIBLE);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_reply_type_voice));
        } else if (replyInfo.getType() == 8) {// 自定义表情
            content = AppUtils.getApplication().getString(R.string.emoji);
            iv_reply_type.setVisibility(View.VISIBLE);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_reply_type_emoji));
        } else if (replyInfo.getType() == 9) {// 文件
            content = AppUtils.getApplication().getString(R.string.file);
            iv_reply_type.setVisibility(View.VISIBLE);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_chats_file));
        } else if (replyInfo.getType() == 10) {//名片
            content = AppUtils.getApplication().getString(R.string.card);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_chats_card));
            iv_reply_type.setVisibility(View.VISIBLE);
        } else if (replyInfo.getType() == 28) {//群名片
            content = AppUtils.getApplication().getString(R.string.group_card);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_chats_card));
            iv_reply_type.setVisibility(View.VISIBLE);
        } else if (replyInfo.getType() == 30) {//合并转发
            content = AppUtils.getApplication().getString(R.string.chat_record);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_chats_records));
            iv_reply_type.setVisibility(View.VISIBLE);
        } else if (replyInfo.getType() == 65 || replyInfo.getType() == 66) {// 取 JSON 中的 title
            // These types hold a JSON object whose "title" value becomes the preview. A missing
            // key leaves content null, which falls through to the empty-content text below.
            String title = replyInfo.getMessage();
            if (StringUtils.isNotBlank(title)) {
                Type typeToken = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> map = (Map<String, String>) JSONUtil.toBean(title, typeToken);
                if (map != null) {
                    content = map.get("title");
                }
            }
        } else if (replyInfo.getType() == 67) {//moment
            content = AppUtils.getApplication().getString(R.string.moment);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_chats_moments));
            iv_reply_type.setVisibility(View.VISIBLE);
        } else if (replyInfo.getType() == 80) {//游戏
            content = mContext.getString(R.string.group_game_title);
            iv_reply_type.setVisibility(View.VISIBLE);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_reply_type_emoji));

        }else if (replyInfo.getType() == 90){
            iv_reply_type.setVisibility(View.VISIBLE);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_chats_moments));
            content = "优惠券";
        }else if (replyInfo.getType() == 94){
            iv_reply_type.setVisibility(View.VISIBLE);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.talking_icon_transfer));
            content = "打赏";
        }else if (replyInfo.getType() == 95){
            iv_reply_type.setVisibility(View.VISIBLE);
            iv_reply_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.talking_icon_redpacket));
            content = "宝贝";
        }

        // Styles 8 and 9 prefer the added text when it is present. Style 9 with no added text
        // falls back to the raw message, while style 8 keeps the per-type label.
        if (replyInfo.getStyle() == 8 || replyInfo.getStyle() == 9) {// 添加新文字，在列表中展示
            String addMessage = replyInfo.getAddedMessage();
            if (StringUtils.isBlank(addMessage) && replyInfo.getStyle() == 9) {
                content = replyInfo.getMessage();
            } else if (StringUtils.isNotBlank(addMessage)) {
                content = replyInfo.getAddedMessage();
            }
        }


        // The mentioned members go to the EmojiTextView before the text is set. With another
        // TextView type the mentions are ignored.
        if (replyInfo.getAitInfo() != null && replyInfo.getAitInfo().getAitMembers() != null) {// 回复消息中@内容

            if (tv_reply_message instanceof EmojiTextView) {
                EmojiTextView emojiTextView = (EmojiTextView) tv_reply_message;
                emojiTextView.setAltUses(replyInfo.getAitInfo().getAitMembers());
            }
        }

        // An empty or blank result shows a fixed placeholder string, so the reply row never
        // renders empty.
        if (StringUtils.isNotBlank(content)) {
            tv_reply_message.setText(content);
        } else {
            tv_reply_message.setText(AppUtils.getApplication().getString(R.string.content_empty_snd));
        }
    }

    /**
     * Empty hook called on every send progress event; subclasses override it to draw upload
     * progress.
     */
    public void onSendProgress(int progress) {
    }

    public void onViewAttachedToWindow() {
        if (mTaskManager != null) RxDownloadManagerKt.start(mTaskManager);
    }

    /**
     * Stops downloads and the countdown while off screen. The countdown starts again only when
     * onBindPosition runs for this holder.
     */
    public void onViewDetachedFromWindow() {

        if (mTaskManager != null) RxDownloadManagerKt.stop(mTaskManager);
        if (mDestroyTimer != null) mDestroyTimer.stopTimer();
    }

    /**
     * Derives a local file name from a URL or path; content must not be null. For a file-server
     * URL such as ".../files/uuid.png?sig=1", the query is cut and "uuid.png" is returned. If that
     * name is blank, the code falls through. Other http URLs map to their MD5 plus ".jpg". Other
     * strings return their last path segment, or the whole string with the query cut off.
     */
    public String getS3uuid(String content) {

        if (content.contains(BaseConstant.fileServerUrl)) {

            try {
                if (content.contains("?")) {
                    int start = content.indexOf("?");
                    content = content.substring(0, start);
                }

                // Without any '/', lastIndexOf gives -1, so substring(0) keeps the whole string.
                int start = content.lastIndexOf("/");
                String fileName = content.substring(start + 1);

                if (StringUtils.isNotBlank(fileName)) {// 框架对于图片等文件存储采用的是uuid.xx命名，所以判断文件名是否存在

                    return fileName;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (content.startsWith("http")) {
            return Md5Utils.md5(content).trim() + ".jpg";
        } else {

            try {
                if (content.contains("?")) {
                    int start = content.indexOf("?");
                    content = content.substring(0, start);
                }

                int start = content.lastIndexOf("/");
                String fileName = content.substring(start + 1);

                if (StringUtils.isNotBlank(fileName)) {// 框架对于图片等文件存储采用的是uuid.xx命名，所以判断文件名是否存在
                    return fileName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached when the path ends in '/', for example "dir/sub/?x" becomes "dir/sub/".
            // content was already reassigned, so the query is not returned.
            return content;
        }
    }

    /*
      设置用户名前面的标签
     */
    public SpannableString getUserSpannableString(BaseMessageViewHolder chatHolder, GroupUser groupUser, boolean isSender) {
        // The span covers the whole user name, and its drawable is built from that same name. An
        // empty name gives a zero-length span range.
        String content = groupUser.getUserName();
        SpannableString spannableString = new SpannableString(content);
        BitmapDrawable groupUserDrawable = ViewUtil.createDrawable(mContext, content, isSender);
        groupUserDrawable.setBounds(0, 0, groupUserDrawable.getIntrinsicWidth(), groupUserDrawable.getIntrinsicHeight());
        spannableString.setSpan(new UserImageSpan(groupUserDrawable, 0, chatHolder, groupUser), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same drawable and span as getUserSpannableString, but returned on its own so the caller can
     * attach it to other text.
     */
    public UserImageSpan getUserImageSpan(BaseMessageViewHolder chatHolder, GroupUser groupUser, boolean isSender) {
        String content = groupUser.getUserName();
        BitmapDrawable groupUserDrawable = ViewUtil.createDrawable(mContext, content, isSender);
        groupUserDrawable.setBounds(0, 0, groupUserDrawable.getIntrinsicWidth(), groupUserDrawable.getIntrinsicHeight());
        return new UserImageSpan(groupUserDrawable, 0, chatHolder, groupUser);
    }

    public void onClickUserImageSpan(GroupUser user) {
        // Forwards the user id and robot flag from the tapped span. Nothing happens when no
        // message click listener is set.
        if (mMsgClickListener != null) mMsgClickListener.onClickUserImageSpan(user.getUserId(), user.isIoRobot());
    }

}
