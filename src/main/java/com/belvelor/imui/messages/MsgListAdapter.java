package com.belvelor.imui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.manager.LayoutInflaterCaches;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.ImageLoader;
import com.belvelor.imui.commons.ViewHolder;
import com.belvelor.imui.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter of the chat message list. Position 0 is the newest message (the list is laid out
 * reversed), so the item at position + 1 is the older neighbour.
 */
public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {

    private final String mSenderId;
    private final HoldersConfig mHolders;
    private final ImageLoader mImageLoader;
    private final List<Wrapper> mItems = new ArrayList<>();
    private MessageListStyle mStyle;
    private RecyclerView.LayoutManager mLayoutManager;
    private MessageList mImChatList;
    private String mChannelId;
    private boolean mIsGroup;
    private boolean mIsAdmin;
    private boolean mShowRed;
    private int mMaxSelectedItemCount;
    private int mSelectedCount;
    private SelectionListener mSelectionListener;
    private OnMsgClickListener<MESSAGE> mMsgClickListener;
    private OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    private OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    private OnAvatarLongClickListener<MESSAGE> mAvatarLongClickListener;
    private OnMsgStatusViewClickListener<MESSAGE> mMsgStatusViewClickListener;
    private OnJumpMsgClickListener<MESSAGE> mJumpMsgClickListener;

    public MsgListAdapter(String senderId, ImageLoader imageLoader) {
        this(senderId, new HoldersConfig(), imageLoader);
    }

    public MsgListAdapter(String senderId, HoldersConfig holders, ImageLoader imageLoader) {
        mSenderId = senderId;
        mHolders = holders;
        mImageLoader = imageLoader;
        ViewHolderController.getInstance().setMsgListAdapter(this);
    }

    void setStyle(MessageListStyle style) {
        mStyle = style;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null && mImChatList != null) return mImChatList.getLayoutManager();
        return mLayoutManager;
    }

    public void setImChatList(MessageList imChatList) {
        mImChatList = imChatList;
    }

    @Override
    public int getItemViewType(int position) {
        IMessage message = mItems.get(position).item;
        return mHolders.entryOf(message) * 2 + (isSender(message) ? 1 : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (mStyle == null) mStyle = new MessageListStyle(context);
        int entry = viewType / 2;
        boolean isSender = viewType % 2 == 1;
        int layout = isSender ? mHolders.sendLayouts[entry] : mHolders.receiveLayouts[entry];
        View view = LayoutInflaterCaches.getView(layout);
        if (view == null) view = LayoutInflater.from(context).inflate(layout, parent, false);
        BaseMessageViewHolder holder;
        try {
            holder = mHolders.holders[entry].getDeclaredConstructor(View.class, boolean.class).newInstance(view, isSender);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + mHolders.holders[entry].getName(), e);
        }
        holder.mContext = context;
        holder.mDensity = context.getResources().getDisplayMetrics().density;
        holder.mImageLoader = mImageLoader;
        holder.setAdapter(this);
        holder.applyStyle(mStyle);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        Wrapper wrapper = mItems.get(position);
        holder.itemView.setTag(wrapper.item);
        if (holder instanceof BaseMessageViewHolder) {
            BaseMessageViewHolder h = (BaseMessageViewHolder) holder;
            h.mPosition = position;
            h.mIsSelected = wrapper.selected;
            h.mData = mItems;
            h.mMsgClickListener = mMsgClickListener;
            h.mMsgLongClickListener = mMsgLongClickListener;
            h.mAvatarClickListener = mAvatarClickListener;
            h.mAvatarLongClickListener = mAvatarLongClickListener;
            h.mMsgStatusViewClickListener = mMsgStatusViewClickListener;
            h.mJumpMsgClickListener = mJumpMsgClickListener;
            h.mOnItemClickListener = v -> toggleSelection(holder.getAdapterPosition());
        }
        holder.onBind(wrapper.item);
        holder.onBindPosition(position, wrapper.item);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BaseMessageViewHolder) ((BaseMessageViewHolder) holder).onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BaseMessageViewHolder) ((BaseMessageViewHolder) holder).onViewDetachedFromWindow();
    }

    // ---- selection mode ----

    public void enableSelectionMode(SelectionListener listener) {
        mSelectionListener = listener;
        if (mStyle != null) mStyle.setEnableChoice(true);
    }

    public void disableSelectionMode() {
        mSelectionListener = null;
        if (mStyle != null) mStyle.setEnableChoice(false);
        for (Wrapper wrapper : mItems) {
            wrapper.selected = false;
        }
        mSelectedCount = 0;
    }

    public void setMaxSelectedItemCount(int maxSelectedItemCount) {
        mMaxSelectedItemCount = maxSelectedItemCount;
    }

    public void incrementSelectedItemsCount() {
        mSelectedCount++;
    }

    @SuppressWarnings("unchecked")
    public List<MESSAGE> getSelectedList() {
        List<MESSAGE> list = new ArrayList<>();
        for (Wrapper wrapper : mItems) {
            if (wrapper.selected) list.add((MESSAGE) wrapper.item);
        }
        return list;
    }

    private void toggleSelection(int position) {
        if (position < 0 || position >= mItems.size() || mStyle == null || !mStyle.isEnableChoice()) return;
        Wrapper wrapper = mItems.get(position);
        if (!wrapper.selected && mMaxSelectedItemCount > 0 && mSelectedCount >= mMaxSelectedItemCount) {
            if (mSelectionListener != null) mSelectionListener.overMaxSelectedItemCount();
            return;
        }
        wrapper.selected = !wrapper.selected;
        mSelectedCount += wrapper.selected ? 1 : -1;
        notifyItemChanged(position);
        if (mSelectionListener != null) mSelectionListener.onSelectionChanged(mSelectedCount);
    }

    // ---- data ----

    public void addToStart(MESSAGE message, boolean scroll) {
        mItems.add(0, new Wrapper(message));
        notifyItemRangeInserted(0, 1);
        if (scroll) scrollToBottom();
    }

    /**
     * Newer messages, in any order; the newest ends at position 0.
     */
    public void addToStartChronologically(List<MESSAGE> messages) {
        List<MESSAGE> sorted = sorted(messages);
        Collections.reverse(sorted);
        for (MESSAGE message : sorted) {
            mItems.add(0, new Wrapper(message));
        }
        notifyItemRangeInserted(0, sorted.size());
    }

    /**
     * Older messages, in any order; they are appended newest first.
     */
    public void addToEndChronologically(List<MESSAGE> messages) {
        int oldSize = mItems.size();
        for (MESSAGE message : sorted(messages)) {
            mItems.add(new Wrapper(message));
        }
        notifyItemRangeInserted(oldSize, messages.size());
        if (oldSize > 0) notifyItemChanged(oldSize - 1);
    }

    /**
     * Inserts the message where its sort time belongs.
     */
    public void addToListByCreateTime(MESSAGE message, boolean scroll) {
        int index = 0;
        while (index < mItems.size() && mItems.get(index).item.getSortTime() > message.getSortTime()) {
            index++;
        }
        mItems.add(index, new Wrapper(message));
        notifyItemInserted(index);
        if (index > 0) notifyItemChanged(index - 1);
        if (scroll) scrollToBottom();
    }

    public void updateMessage(MESSAGE message) {
        int position = getMessagePositionByLocalId(message.getMsgLocalId());
        if (position < 0) position = getMessagePositionById(message.getMsgId());
        if (position >= 0) {
            mItems.get(position).item = message;
            notifyItemChanged(position);
        }
    }

    public void updateMessageById(String localId, BaseMessageOperator operator) {
        int position = getMessagePositionByLocalId(localId);
        if (position < 0) return;
        IMessage old = mItems.get(position).item;
        if (operator.isSameId(old) && operator.isInProgress(old)) {
            mItems.get(position).item = operator.updateMessage(old);
            notifyItemChanged(position);
        }
    }

    public void delete(MESSAGE message) {
        int position = getMessagePositionByLocalId(message.getMsgLocalId());
        if (position >= 0) {
            if (mItems.remove(position).selected) mSelectedCount--;
            notifyItemRemoved(position);
            if (position > 0) notifyItemChanged(position - 1);
        }
    }

    public void delete(List<MESSAGE> messages) {
        for (MESSAGE message : messages) delete(message);
    }

    public void deleteByLocalId(String localId) {
        deleteByLocalId(localId, true);
    }

    /**
     * With animate false the whole list is refreshed instead of animating the removal.
     */
    public void deleteByLocalId(String localId, boolean animate) {
        int position = getMessagePositionByLocalId(localId);
        if (position < 0) return;
        if (mItems.remove(position).selected) mSelectedCount--;
        if (animate) {
            notifyItemRemoved(position);
            if (position > 0) notifyItemChanged(position - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    public void deleteListById(List<String> ids) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (ids.contains(mItems.get(i).item.getMsgId()) && mItems.remove(i).selected) mSelectedCount--;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        mSelectedCount = 0;
        notifyDataSetChanged();
    }

    public void destroy() {
        mImChatList = null;
        mSelectionListener = null;
    }

    public List<Wrapper> getChatListData() {
        return mItems;
    }

    @SuppressWarnings("unchecked")
    public List<MESSAGE> getMessageList() {
        List<MESSAGE> list = new ArrayList<>();
        for (Wrapper wrapper : mItems) {
            list.add((MESSAGE) wrapper.item);
        }
        return list;
    }

    /**
     * Image (4) and video (6) messages, oldest first.
     */
    @SuppressWarnings("unchecked")
    public List<MESSAGE> getImageOrVideoList() {
        List<MESSAGE> list = new ArrayList<>();
        for (int i = mItems.size() - 1; i >= 0; i--) {
            IMessage message = mItems.get(i).item;
            if (message.getType() == 4 || message.getType() == 6) list.add((MESSAGE) message);
        }
        return list;
    }

    public int getMessagePositionById(String id) {
        for (int i = 0; i < mItems.size(); i++) {
            if (id != null && id.equals(mItems.get(i).item.getMsgId())) return i;
        }
        return -1;
    }

    public int getMessagePositionByLocalId(String localId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (localId != null && localId.equals(mItems.get(i).item.getMsgLocalId())) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public MESSAGE getMessageById(String id) {
        int position = getMessagePositionById(id);
        return position < 0 ? null : (MESSAGE) mItems.get(position).item;
    }

    @SuppressWarnings("unchecked")
    public MESSAGE getMessageByLocalId(String localId) {
        int position = getMessagePositionByLocalId(localId);
        return position < 0 ? null : (MESSAGE) mItems.get(position).item;
    }

    public Wrapper getChatListItemWrapperById(String id) {
        int position = getMessagePositionById(id);
        return position < 0 ? null : mItems.get(position);
    }

    /**
     * The next newer voice message from someone else that has not been listened to, or null.
     */
    public IMessage getNextVoiceMessage(String localId) {
        int position = getMessagePositionByLocalId(localId);
        for (int i = position - 1; i >= 0 && position > 0; i--) {
            IMessage message = mItems.get(i).item;
            if (message.getType() == 7 && !isSender(message) && !message.isVoiceRead()) return message;
        }
        return null;
    }

    public void scrollToBottom() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) layoutManager.scrollToPosition(0);
    }

    public void scrollToPositionById(String id) {
        int position = getMessagePositionById(id);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (position >= 0 && layoutManager != null) layoutManager.scrollToPosition(position);
    }

    /**
     * Scrolls so that the message (shifted by extra positions) sits in the middle of a list of the
     * given height.
     */
    public void scrollToPositionWithOffset(String id, int extra, int listHeight) {
        scrollWithOffset(getMessagePositionById(id), extra, listHeight);
    }

    public void scrollToPositionWithOffsetByLocalId(String localId, int extra, int listHeight) {
        scrollWithOffset(getMessagePositionByLocalId(localId), extra, listHeight);
    }

    private void scrollWithOffset(int position, int extra, int listHeight) {
        if (position < 0) return;
        int target = Math.min(position + extra, mItems.size() - 1);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(target, listHeight / 2);
        } else if (layoutManager != null) {
            layoutManager.scrollToPosition(target);
        }
    }

    private List<MESSAGE> sorted(List<MESSAGE> messages) {
        List<MESSAGE> list = new ArrayList<>(messages);
        Collections.sort(list, new Comparator<MESSAGE>() {
            @Override
            public int compare(MESSAGE a, MESSAGE b) {
                return Long.compare(b.getSortTime(), a.getSortTime());
            }
        });
        return list;
    }

    // ---- state ----

    public boolean isSender(IMessage message) {
        return message.getFromUser() != null && TextUtils.equals(message.getFromUser().getId(), mSenderId);
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public boolean isCollect() {
        return BaseMessageViewHolder.isCollect(mChannelId);
    }

    public boolean isGroup() {
        return mIsGroup;
    }

    public void setGroup(boolean group) {
        mIsGroup = group;
    }

    public boolean isAdmin() {
        return mIsAdmin;
    }

    public void setAdmin(boolean admin) {
        mIsAdmin = admin;
    }

    /** Whether gift prices are shown in this channel. */
    public void setShowRed(boolean showRed) {
        mShowRed = showRed;
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        mMsgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        mMsgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        mAvatarClickListener = listener;
    }

    public void setOnAvatarLongClickListener(OnAvatarLongClickListener<MESSAGE> listener) {
        mAvatarLongClickListener = listener;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<MESSAGE> listener) {
        mMsgStatusViewClickListener = listener;
    }

    public void setOnJumpMsgClickListener(OnJumpMsgClickListener<MESSAGE> listener) {
        mJumpMsgClickListener = listener;
    }

    /**
     * One row of the list: the message and whether it is selected.
     */
    public static class Wrapper<DATA extends IMessage> {
        private DATA item;
        private boolean selected;

        public Wrapper(DATA item) {
            this.item = item;
        }

        public DATA getItem() {
            return item;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Which holder class and which send/receive layout shows each kind of message.
     */
    public static class HoldersConfig {
        private static final int EVENT = 0, TEXT = 1, CALL_VIDEO = 2, CALL_VOICE = 3, PHOTO = 4, EMOJI = 5,
                VIDEO = 6, VOICE = 7, FILE = 8, CARD = 9, GROUP_CARD = 10, RED = 11, SM_TEXT = 12, SM_RICH_TEXT = 13;

        @SuppressWarnings("rawtypes")
        final Class<? extends BaseMessageViewHolder>[] holders = new Class[]{
                EventViewHolder.class, TxtViewHolder.class, TxtViewHolder.class, TxtViewHolder.class,
                PhotoViewHolder.class, PhotoViewHolder.class, VideoViewHolder.class, VoiceViewHolder.class,
                FileViewHolder.class, CardViewHolder.class, GroupCardViewHolder.class, TxtViewHolder.class,
                SMTextViewHolder.class, SMRichTextViewHolder.class};
        final int[] sendLayouts = {
                R.layout.item_event_message, R.layout.item_send_text, R.layout.item_send_call_video, R.layout.item_send_call_voice,
                R.layout.item_send_photo, R.layout.item_send_emoji, R.layout.item_send_video, R.layout.item_send_voice,
                R.layout.item_send_file, R.layout.item_send_card, R.layout.item_send_group_card, R.layout.item_send_red,
                R.layout.item_receive_system_message_text, R.layout.item_receive_system_message_rich_text};
        final int[] receiveLayouts = {
                R.layout.item_event_message, R.layout.item_receive_txt, R.layout.item_receive_call_video, R.layout.item_receive_call_voice,
                R.layout.item_receive_photo, R.layout.item_receive_emoji, R.layout.item_receive_video, R.layout.item_receive_voice,
                R.layout.item_receive_file, R.layout.item_receive_card, R.layout.item_receive_group_card, R.layout.item_receive_red,
                R.layout.item_receive_system_message_text, R.layout.item_receive_system_message_rich_text};

        int entryOf(IMessage message) {
            if (message.getType() == -1 || BaseMessageViewHolder.isEvent(message)) return EVENT;
            switch (message.getType()) {
                case 2:
                    return CALL_VIDEO;
                case 3:
                    return CALL_VOICE;
                case 4:
                    return PHOTO;
                case 6:
                    return VIDEO;
                case 7:
                    return VOICE;
                case 8:
                    return EMOJI;
                case 9:
                    return FILE;
                case 10:
                    return CARD;
                case 28:
                    return GROUP_CARD;
                case 65:
                    return SM_RICH_TEXT;
                case 66:
                    return SM_TEXT;
                case 90:
                case 94:
                case 95:
                    return RED;
                default:
                    return TEXT;
            }
        }
    }

    public interface DefaultMessageViewHolder {
        void applyStyle(MessageListStyle style);
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);

        void overMaxSelectedItemCount();
    }

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        /**
         * @return true when the click was consumed without action
         */
        boolean onMessageClick(MESSAGE message);

        default void onReplyMessageClick(MESSAGE message) {
        }

        default void onImageMessageClick(View view, MESSAGE message) {
        }

        default void onReEdit(MESSAGE message) {
        }

        default void onClickUserImageSpan(String userId, boolean isRobot) {
        }

        default void onClickAltUserImageSpan(String userId) {
        }

        default void onUrlClickListener(String url) {
        }
    }

    public interface OnMsgLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(View view, MESSAGE message);
    }

    public interface OnAvatarClickListener<MESSAGE extends IMessage> {
        void onAvatarClick(MESSAGE message);
    }

    public interface OnAvatarLongClickListener<MESSAGE extends IMessage> {
        void onAvatarLongClick(MESSAGE message);
    }

    public interface OnMsgStatusViewClickListener<MESSAGE extends IMessage> {
        void onStatusViewClick(MESSAGE message);
    }

    public interface OnJumpMsgClickListener<MESSAGE extends IMessage> {
        void onJumpMsgClick(MESSAGE message);
    }

    /**
     * Rewrites one listed message in {@link #updateMessageById}.
     */
    public interface BaseMessageOperator {
        boolean isSameId(IMessage message);

        boolean isInProgress(IMessage message);

        IMessage updateMessage(IMessage message);
    }
}
