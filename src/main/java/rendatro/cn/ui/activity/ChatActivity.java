/*
 * Hosts one conversation screen and picks its fragment from the channel of the BCConversation
 * extra. initView and onNewIntent both check that extra, set or clear FLAG_SECURE and show the
 * fragment under the tag "ChatFragment". mChatFragment is shared state: back presses, outside
 * clicks and reply gestures all go to it. onStop copies the adapter's first message into the
 * stored conversation and the in-memory list, then saves the draft and the read state. onDestroy
 * starts a background delete of destroy messages for the current channel and drops the current
 * conversation.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.WindowManager;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.manager.LayoutInflaterCaches;
import com.belvelor.framework.utils.log.LogUtil;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.fragment.chat.BaseChatFragment;
import rendatro.cn.ui.fragment.chat.ChatCollectFragment;
import rendatro.cn.ui.fragment.chat.ChatFragment;
import rendatro.cn.ui.fragment.chat.ChatGroupFragment;
import rendatro.cn.ui.fragment.chat.ChatPrivateFragment;
import rendatro.cn.utils.WeTalkCacheUtil;

public class ChatActivity extends BaseMvpActivity {
    /**
     * Keys for intent extras. Only BC_CONVERSATION is read here, but buildFragment passes the
     * whole extras bundle to the fragment as its arguments, so the other keys reach the fragment
     * through it.
     */
    public static final String BC_CONVERSATION = "BCConversation";
    public static final String BC_FORWARD = "BC_forward";
    public static final String BC_FORWARD_LIST = "BC_FORWARD_LIST";
    public static final String FROM_LABEL = "from_label";
    public static final String SCROLL_TO_POSITION_BY_ID = "SCROLL_TO_POSITION_BY_ID";
    public static final String OPEN_KEY_BOARD = "OPEN_KEY_BOARD";
    /**
     * Assigned only in buildFragment; it stays null when initView finishes early.
     */
    private BaseChatFragment mChatFragment;


    public BaseChatFragment getChatFragment() {
        return mChatFragment;
    }

    @Override
    public void initView() {

        BCConversation bcConversation = (BCConversation) getIntent().getSerializableExtra(BC_CONVERSATION);
        // Without a conversation or channel, the activity finishes before any fragment is built.
        if (bcConversation == null || bcConversation.getChannel() == null) {
            finish();
            return;
        }

        // FLAG_SECURE keeps the window from being captured in screenshots or shown on non-secure
        // displays.
        if (WeTalkCacheUtil.isCustomer(bcConversation.getTargetUserId())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        buildFragment(bcConversation.getChannel(), getIntent());

        switchContent(R.id.contentFL, mChatFragment, "ChatFragment");
    }

    /**
     * Channel type 5 gives the private fragment and type 2 the group fragment. Type 3 gives the
     * collect fragment when its subtype is 3, so type 3 with subtype 1 gives the group fragment.
     * Every other type gives ChatFragment. The method also stores the result in mChatFragment, so
     * a new intent changes the fragment used by every other method.
     */
    private BaseChatFragment buildFragment(ChannelBean channelBean, Intent data) {
        switch (channelBean.getType()) {
            case 5:
                mChatFragment = new ChatPrivateFragment();
                break;
            case 2:
                mChatFragment = new ChatGroupFragment();
                break;
            case 3:
                if (channelBean.getSubtype() == 3) {
                    mChatFragment = new ChatCollectFragment();
                } else {
                    mChatFragment = new ChatGroupFragment();
                }
                break;
            default:
                mChatFragment = new ChatFragment();
                break;
        }
        mChatFragment.setArguments(data.getExtras());
        return mChatFragment;
    }

    @Override
    public void onClickOtherView() {
        if (mChatFragment != null) {
            mChatFragment.onClickOtherView();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment returns true; with a null fragment, back does
        // nothing.
        if (mChatFragment != null && mChatFragment.onBackPressed()) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new conversation,
        // including the one in onDestroy.
        setIntent(intent);
        setIntentData(intent);
    }

    /**
     * A new intent replaces the shown fragment under the same tag, and FLAG_SECURE is set or
     * cleared for its conversation as initView decides it. One without a conversation or
     * channel finishes the activity instead.
     */
    private void setIntentData(Intent data) {
        BCConversation bcConversation = (BCConversation) data.getSerializableExtra(BC_CONVERSATION);
        if (bcConversation == null || bcConversation.getChannel() == null) {
            finish();
            return;
        }

        // Unlike initView, this path also clears the flag, because an earlier conversation may
        // have set it on the same window.
        if (WeTalkCacheUtil.isCustomer(bcConversation.getTargetUserId())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        BaseChatFragment chatFragment = buildFragment(bcConversation.getChannel(), data);
        switchContent(R.id.contentFL, chatFragment, "ChatFragment");
  }

    @Override
    public void onStop() {
        super.onStop();
        // Nothing is saved unless there is a current conversation and a fragment with an adapter.
        if (ChatManger.getInstance().getCurrentConversation() == null ||
                this.mChatFragment == null ||
                this.mChatFragment.getAdapter() == null) {
            return;
        }

        if (WeTalkCacheUtil.readUserInfo() != null && WeTalkCacheUtil.readUserInfo().isShowInputState()) {
            ChatManger.getInstance().sendKeyboardInputting(100);
        }

        ChatManger instance = ChatManger.getInstance();
        BCConversationDB currentConversationDB = instance.getCurrentConversationDB();
        List<MyMessage> messageList = this.mChatFragment.getAdapter().getMessageList();
        MyMessage lessMyMessage = null;
        // The first entry of the adapter's list is copied into the conversation records below; an
        // empty list leaves it null and skips that copy.
        if (messageList.size() > 0) {
            lessMyMessage = messageList.get(0);
        }

        if (currentConversationDB != null) {
            final String channelId =  currentConversationDB.getChannelId();
            // Both refreshes run on a new plain thread, using the channel id captured in a final
            // local.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChatManger.getInstance().refreshOneNewMsgDBByChannelId(channelId);
                    ChatManger.getInstance().refreshUnReadByChannelId(channelId);
                }
            }).start();
        }

        if (currentConversationDB != null && lessMyMessage != null) {
            currentConversationDB.setMessage(lessMyMessage.getMessage());
            currentConversationDB.setMessageType(lessMyMessage.getType());
            currentConversationDB.setSendAt(lessMyMessage.getCreatedAt().toString());
            currentConversationDB.setSendAtLong(lessMyMessage.getCreatedAt().getTime());

            // Updates only the first in-memory conversation with the same channel id. For a
            // message with status 10 that is not an event chat, it stops without posting;
            // otherwise it posts a ConversationEvent with refreshAll set.
            for (BCConversation bcConversation : ChatManger.getInstance().getConversationList()) {
                if (bcConversation.getChannelId().equals(currentConversationDB.getChannelId())) {
                    bcConversation.setMessage(lessMyMessage.getMessage());
                    bcConversation.setSendAt(lessMyMessage.getCreatedAt().toString());
                    bcConversation.setSendAtLong(lessMyMessage.getCreatedAt().getTime());
                    if (lessMyMessage.getStatus() == 10
                            && lessMyMessage.getType() != ChatType.EVENT_CHAT.getValue()) {
                        break;
                    }
                    ConversationEvent event = new ConversationEvent(null);
                    event.refreshAll = true;
                    RxBus.getInstance().post(event);
                    break;
                }
            }
        }

        // Called even when currentConversationDB is null, with the fragment's current draft.
        instance.setCurrentConversationDraftMessage(currentConversationDB, this.mChatFragment.getDraftMessage());

        if (currentConversationDB != null) {
            instance.setConversationsIsRead(currentConversationDB);
        }

    }

    @Override
    protected void onDestroy() {
        // Everything after super.onDestroy sits in this try, so one step throwing skips the rest;
        // the exception is only logged.
        try {
            super.onDestroy();
            if (ChatManger.getInstance().getCurrentConversation() != null) {
                String channelId = ChatManger.getInstance().getCurrentConversation().getChannelId();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LocalRepository.getInstance().deleteAllDestroyMessageDBByChannelId(channelId);
                    }
                }).start();
            }

            // Reads the conversation from the current intent, which onNewIntent may have replaced.
            BCConversation bcConversation = (BCConversation) getIntent().getSerializableExtra(BC_CONVERSATION);
            ChatManger.getInstance().deleteCurrentConversation(bcConversation);

            LayoutInflaterCaches.checkLayoutRes();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void leftScrollReply(Object data) {
        // Passed straight to the fragment with no null check, unlike the other forwarding methods.
        mChatFragment.leftScrollReply(data);
    }
}
