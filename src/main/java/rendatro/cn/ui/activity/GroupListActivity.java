/*
 * Shows the user's group conversations and turns a tap on one into the destination of whatever
 * this screen was opened for: pending shared media, forwarded chat messages, a collection item, a
 * moment, or else simply opening that chat. initData reads the intent extras into fields, and
 * initView then builds the list and a search header around the adapter created there. The activity
 * serves as the presenter's load callback, so onLoad refills the shared mMUsers list that the
 * adapter and the click handler both read. Forwarding prepares the messages on a worker thread in
 * forwardLogic, posts each send back to the UI thread, and finishes after the last one.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.emoji.emoji.CommonEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.ShareManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.SendingMediaInfo;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.MessageRepository;
import rendatro.cn.presenter.GroupListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.GroupListAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IOSSelectConfDialogUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

/**
 * Implementing LoadCallBack is how the presenter built in setPresenter delivers search results
 * back to onLoad and onLoadFail.
 */
public class GroupListActivity extends BaseMvpActivity<GroupListPresenter> implements LoadCallBack<List<BCConversation>> {
    @BindView(R.id.topBar)
    TopBarView normalStateTopBar;
    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;

    private LinearLayout mHeaderView;
    private GroupListAdapter mAdapter;
    /**
     * This is the same list object handed to the adapter in initData, so onLoad must change it in
     * place rather than replace it, or the adapter would keep showing stale rows.
     */
    List<SelectedWrapper<BCConversation>> mMUsers;
    /**
     * These extras pick the click path in a fixed priority: the forward id is used only when
     * collectionItemID is blank, and momentJson only when both of those paths are skipped.
     */
    String mForwardMessageId, collectionItemID, momentJson;
    /**
     * When non-empty, this list replaces mForwardMessageId as the set of messages to forward, and
     * its size drives the dialog preview text.
     */
    List<String> mForwardMessageIdList;
    //真正入口的Activity名称
    String an;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public GroupListPresenter setPresenter() {
        return new GroupListPresenter(this);
    }

    @Override
    public void initData() {
        // The list and adapter are created here because initView adds a header to mAdapter, so
        // initData has to run first.
        mMUsers = new ArrayList<>();
        mAdapter = new GroupListAdapter(mMUsers);

        Intent intent = getIntent();
        collectionItemID = intent.getStringExtra("collection_select");
        mForwardMessageId = intent.getStringExtra("BC_forward");
        // Unchecked cast of an optional extra; it is null when the extra is absent, which the
        // later EmptyUtil checks tolerate.
        mForwardMessageIdList = (List<String>) intent.getSerializableExtra("BC_FORWARD_LIST");
        momentJson = intent.getStringExtra("MomentDetailBean");

        an = intent.getStringExtra("activity_name");
    }

    @Override
    public void initView() {
        initHeaderSearchBar();
        initListContent();
    }

    public void initHeaderSearchBar() {
        mHeaderView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_chat_list_head, null);
        mAdapter.addHeaderView(mHeaderView);
        // The search screen receives the same forward, collection and moment extras, so it can
        // carry on the flow that this screen was opened for.
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SearchGroupChatActivity.class);
                intent.putExtra("BC_forward", mForwardMessageId);
                intent.putExtra("BC_FORWARD_LIST", (Serializable) mForwardMessageIdList);
                intent.putExtra("collection_select", collectionItemID);
                intent.putExtra("MomentDetailBean", momentJson);

                // The activity name is copied only when it is non-blank, so a missing name is not
                // forwarded as an empty extra.
                if(StringUtils.isNotBlank(an)){
                    intent.putExtra("activity_name", an);
                }

                // On Lollipop and later, the header, its icon and its text are paired with
                // transition names, and those names are how the shared-element animation matches
                // views on the next screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Pair<View, String> pair1 = Pair.create(v, "ll_Search");
                    View ivSearch = v.findViewById(R.id.iv_search);
                    View tvSearch = v.findViewById(R.id.tv_search);
                    Pair<View, String> pair2 = Pair.create(ivSearch, "iv_Search");
                    Pair<View, String> pair3 = Pair.create(tvSearch, "tv_Search");
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, pair1, pair2, pair3);
                    startActivity(intent, compat.toBundle());
                    // The slide animation is applied right after startActivity so that it covers
                    // this transition.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    startActivityWithAnim(intent);
                }
            }
        });
    }

    private void initListContent() {
        mRvChatList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The view's size is fixed regardless of how many conversations the adapter holds, so list
        // changes do not trigger a relayout of the RecyclerView itself.
        mRvChatList.setHasFixedSize(true);
        mRvChatList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on item_content_view are handled, and clicks on any other child view
                // of a row are ignored.
                switch (view.getId()) {
                    case R.id.item_content_view://转发到某个用户
                        //分享通道
                        List<SendingMediaInfo> shareUris = ShareManager.getInstance().getShareUris();
                        if (shareUris != null && shareUris.size() > 0) {
                            // The dialog shows the name taken from the tapped row's own text view,
                            // not read from the conversation object.
                            String name = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
                            BCConversation item = mMUsers.get(position).getItem();
                            // With a null conversation no dialog is shown, but the return below
                            // still stops the other paths.
                            if (item != null) {
                                IOSDialogUtil.showAlert(mActivity, AppUtils.getApplication().getResources().getString(R.string.send_to2),
                                        name, AppUtils.getApplication().getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss(),
                                        AppUtils.getApplication().getResources().getString(R.string.ok), (dialog, which) -> {
                                            ShareManager.getInstance().sendShareMessage(item.getChannelId());
                                            dialog.dismiss();
                                        }, false);
                            }
                            return;
                        }
                        Intent intent = new Intent();
                        // Example: collection_select blank and BC_forward set leads here, while a
                        // non-blank collection_select goes to the collection path even when
                        // BC_forward is also set.
                        if (StringUtils.isBlank(collectionItemID) && StringUtils.isNotBlank(mForwardMessageId)) {
                            BCConversation item = mMUsers.get(position).getItem();

                            // This single message supplies the dialog preview: its text and type
                            // are used unless several ids are being forwarded.
                            MyMessage myMessage = MessageRepository.getInstance().queryMessageByLocalId(mForwardMessageId);
                            String message = myMessage.getMessage();
                            int type = 1;
                            // Example: a list of 3 ids gives the preview "共3条消息" with type 1,
                            // while a missing list or a list of exactly 1 id keeps the message's
                            // own text and type.
                            if(EmptyUtil.isNotEmpty(mForwardMessageIdList) && mForwardMessageIdList.size() != 1){
                                message = "共" + mForwardMessageIdList.size() + "条消息";
                            } else {
                                type = myMessage.getType();
                            }
                            // The dialog and the loop below work on a list, but this path always
                            // fills it with the one tapped conversation.
                            List<BCConversation> conversations = new ArrayList<>();
                            conversations.add(item);

                            IOSSelectConfDialogUtil.showForWordAlert(mContext, conversations, message, type, (dialog, result) -> {
                                if (result) {
                                    for (BCConversation chatList : conversations) {
                                        // For each target, the id list becomes the whole forward
                                        // list if there is one, otherwise the single forward id.
                                        List<String> forwardMessageId = new ArrayList<>();
                                        if(EmptyUtil.isNotEmpty(mForwardMessageIdList)){
                                            forwardMessageId.addAll(mForwardMessageIdList);
                                        }else{
                                            forwardMessageId.add(mForwardMessageId);
                                        }

                                        // The messages are looked up again from the repository for
                                        // each target conversation before forwardLogic rewrites
                                        // them.
                                        List<MyMessage> messageList = new ArrayList<>();
                                        for (String id : forwardMessageId){
                                            MyMessage newMessage = MessageRepository.getInstance().queryMessageByLocalId(id);
                                            messageList.add(newMessage);
                                        }

                                        // forwardLogic copies media files, so it runs on its own
                                        // thread, and it posts the actual sends back to the UI
                                        // thread itself.
                                        new Thread(() ->
                                                forwardLogic(messageList, chatList.getChannelId(), chatList.getKeyWord())).start();

                                        // A conversation that carries a keyword also gets that
                                        // keyword as a plain text message, posted 200 ms later
                                        // through a Handler on the looper of the thread running
                                        // this callback.
                                        if(StringUtils.isNotBlank(chatList.getKeyWord())){
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The keyword message is built from scratch with the
                                                    // cached current user as sender, a network-clock
                                                    // timestamp and a temp key, and it is sent as a
                                                    // general chat message.
                                                    MyMessage keywordMsg = new MyMessage();
                                                    keywordMsg.setOriginal(false);
                                                    MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
                                                    keywordMsg.setUser(mUserInfo);
                                                    keywordMsg.setUserId(mUserInfo.getId());
                                                    keywordMsg.setChannelId(chatList.getChannelId());
                                                    keywordMsg.setCreatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));
                                                    keywordMsg.setTempKeyByNetTime();
                                                    keywordMsg.setMessage(chatList.getKeyWord());
                                                    keywordMsg.setType(ChatType.GENERAL_CHAT.getValue());
                                                    ChatManger.getInstance().sendMsg(keywordMsg);
                                                }
                                            }, 200);
                                        }
                                    }
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }, true);
                        } else if (StringUtils.isNotBlank(collectionItemID)) {
                            // The collection path hands the tapped conversation and collection id
                            // to the router with an empty last argument, and this screen stays
                            // open.
                            AppRouterUtil.toForwardCollectionFragment(GroupListActivity.this, mMUsers.get(position).getItem(), collectionItemID, "");
                        } else if(StringUtils.isNotBlank(momentJson)){
                            BCConversation item = mMUsers.get(position).getItem();
                            if(item != null){
                                // The moment JSON is parsed only to read the author's nickname for
                                // the dialog, and the unparsed JSON string itself becomes the body
                                // of the message sent.
                                MomentDetailBean detailBean = JSONUtil.toBean(momentJson, MomentDetailBean.class);

                                // When the JSON does not parse or has no user, nothing is shown or
                                // sent.
                                if(detailBean != null && detailBean.getUser() != null){
                                    String message = String.format(getString(R.string.some_moment), detailBean.getUser().getNickName());

                                    List<BCConversation> conversations = new ArrayList<>();
                                    conversations.add(item);

                                    IOSSelectConfDialogUtil.showAlert(mContext, conversations,
                                            message, 67, (dialog, result) -> {
                                                if (result) {
                                                    for (BCConversation chatList : conversations) {
                                                        // Each target gets a newly built MOMENT_SHARED
                                                        // message from the cached current user, stamped with
                                                        // network time.
                                                        MyMessage momentMessage = new MyMessage();
                                                        momentMessage.setOriginal(false);
                                                        momentMessage.setMessage(momentJson);
                                                        momentMessage.setType(ChatType.MOMENT_SHARED.getValue());
                                                        momentMessage.setUser(WeTalkCacheUtil.readUserInfo());
                                                        momentMessage.setChannelId(chatList.getChannelId());
                                                        momentMessage.setCreatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));
                                                        momentMessage.setTempKeyByNetTime();
                                                        ChatManger.getInstance().sendMsg(momentMessage);
                                                    }
                                                    dialog.dismiss();
                                                    //分享成功后直接跳转到界面
                                                    if (StringUtils.isNotBlank(an)) {
                                                        // With an entry activity name, the app exits back to
                                                        // that activity; otherwise only this screen is
                                                        // closed.
                                                        AppUtils.getApplication().exitToActivity(an);
                                                    } else {
                                                        finish();
                                                    }
                                                } else {
                                                    dialog.dismiss();
                                                }

                                    }, true);
                                }
                            }

                        } else {
                            // With no share, forward, collection or moment data, a tap opens the
                            // conversation in ChatActivity, passing it as a Serializable extra
                            // under "BCConversation".
                            AppUtils.getApplication().exitToActivityBefore(ChatActivity.class.getSimpleName());
                            intent.setClass(mContext, ChatActivity.class);
                            intent.putExtra("BCConversation", (Serializable) mMUsers.get(position).getItem());
                            startActivityWithAnim(intent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Loading starts a presenter search with an empty keyword, and the results arrive in
        // onLoad.
        presenter.searchTempList("");
    }

    /**
     * Failures are ignored, so the list keeps whatever it showed before.
     */
    @Override
    public void onLoadFail(String errorMsg) {
    }

    @Override
    public void onLoad(List<BCConversation> userInfo) {
        // The list is cleared first, so a null result leaves it empty; each conversation is
        // wrapped in a SelectedWrapper before the adapter is told that everything changed.
        mMUsers.clear();
        if (userInfo != null) {
            for (BCConversation item : userInfo) {
                mMUsers.add(new SelectedWrapper<>(item));
            }
        }
        mAdapter.notifyDataSetChanged();
    }



    /**
     * Runs off the UI thread and rewrites each message in place as a new outgoing message from the
     * current user to channelId. A null or empty list does nothing, and then the activity is not
     * finished either. keyWord is not read here.
     */
    final void forwardLogic(List<MyMessage> messageList, String channelId, String keyWord) {
        if (messageList != null && messageList.size() > 0) {
            // The source group of the first message decides for all of them: if it is a type 2
            // group whose member names are hidden, every forwarded message loses its forwarded
            // user id.
            ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(messageList.get(0).getChannelId());
            boolean deleteGroupMemberName = channelBean != null && channelBean.getType() == 2
                    && GroupInfoUtil.isHideGroupMemberName(channelBean);
            for (MyMessage myMessage : messageList) {
                // The original author is kept in this order: an existing forwarded user, then the
                // user loaded from the local database by forwarded user id, then the message's own
                // sender.
                if(myMessage.getForwardedUser() != null){
                    myMessage.setForwardedUser(myMessage.getForwardedUser());
                    myMessage.setForwardedUserId(myMessage.getForwardedUser().getId());
                }else{
                    if(StringUtils.isNotBlank(myMessage.getForwardedUserId())){
                        myMessage.setForwardedUser(ObjUtil.convert(LocalRepository.getInstance().getMUserInfoDB(myMessage.getForwardedUserId())));
                        myMessage.setForwardedUserId(myMessage.getForwardedUserId());
                    } else{
                        myMessage.setForwardedUser(myMessage.getUser());
                        myMessage.setForwardedUserId(myMessage.getUserId());
                    }
                }
                if (deleteGroupMemberName) {
                    myMessage.setForwardedUserId(null);
                }
                myMessage.setSourceId("");//转发的时候设置为空
                // The sender is replaced by the current user from the cache, and the read flag is
                // reset so that the message goes out as unread.
                myMessage.setUser(WeTalkCacheUtil.readUserInfo());
                myMessage.setUserId(WeTalkCacheUtil.readPersonID());
                myMessage.setRead(false);
                if (myMessage.getType() == ChatType.IMAGE_CHAT.getValue()
                        || myMessage.getType() == ChatType.VIDEO_CHAT.getValue()
                        || myMessage.getType() == ChatType.FILE_CHAT.getValue()) {//将图片,视频 转发到文件夹
                    // A fresh UUID names the local copy, with the extension chosen by type: .jpg
                    // for images, .mp4 for videos, and the file name's own suffix for files.
                    String uuid = UUID.randomUUID().toString();
                    if (myMessage.getType() == ChatType.IMAGE_CHAT.getValue()) {
                        myMessage.setLocalMediaId(uuid + ".jpg");
                    } else if (myMessage.getType() == ChatType.VIDEO_CHAT.getValue()) {
                        myMessage.setLocalMediaId(uuid + ".mp4");
                    } else if (myMessage.getType() == ChatType.FILE_CHAT.getValue()) {
                        myMessage.setLocalMediaId(uuid + "." + FileUtil.getFileSuffix(myMessage.getFileName()));
                    }

                    String serverMediaPath = myMessage.getMediaFilePath();
                    File file = null;
                    String createName = "";
                    if (myMessage.getType() == ChatType.IMAGE_CHAT.getValue()) {
                        // The source path uses the message's original channel, which is still set
                        // at this point because channelId is applied only later in the posted
                        // runnable. Example: an image from channel A sent to channel B is copied
                        // from pictures/A/<s3 uuid> to pictures/B/<uuid>.jpg.
                        file = new File(FilePathUtil.getDownloadPictureFolder() + "/" + myMessage.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(serverMediaPath));
                        createName = FilePathUtil.getDownloadPictureFolder() + "/" + channelId + "/" + uuid + ".jpg";
                    } else if (myMessage.getType() == ChatType.VIDEO_CHAT.getValue()) {
                        file = new File(FilePathUtil.getDownloadVideoFolder() + "/" + myMessage.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(serverMediaPath));
                        createName = FilePathUtil.getDownloadVideoFolder() + "/" + channelId + "/" + uuid + ".mp4";
                    } else if (myMessage.getType() == ChatType.FILE_CHAT.getValue()) {
                        file = new File(FilePathUtil.getDownloadAttachFolder() + "/" + myMessage.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(serverMediaPath));
                        createName = FilePathUtil.getDownloadAttachFolder() + "/" + channelId + "/" + uuid + "." + FileUtil.getFileSuffix(myMessage.getFileName());
                    }
                    // Only a cached, non-empty source file is copied. Otherwise the message keeps
                    // its existing media fields. An IOException here is only printed, and the
                    // message then also keeps its existing media fields.
                    if (file != null && file.exists() && file.length() > 0) {
                        try {
                            FileUtil.copyFile(file.getAbsolutePath(), createName);
                            // After a successful copy, the message body becomes the new local path
                            // and the image flag is set, so the send works from the copied file.
                            myMessage.setNeedFixImage(true);
                            myMessage.setMessage(createName);
                            if (myMessage.getStyle() == 8
                                    || myMessage.getStyle() == 9
                                    || myMessage.getStyle() == 10) {
                                myMessage.setStyle(10);
                            } else {
                                myMessage.setStyle(3);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (myMessage.getType() == ChatType.EMOJI_CHAT.getValue()) {
                    //互动表情转发时重新随机结果
                    CommonEmoji emoji = JSONUtil.toBean(myMessage.getMessage(), CommonEmoji.class);
                    // An interaction emoji gets a new random result: ids ending in -001 give 1 to
                    // 3, -002 give 1 to 6, -003 give 1 to 2, and any other id gives 1. Its clicked
                    // state is then reset.
                    if (emoji != null && emoji.getType() == NzEmojiType.Emoji_Interaction.getValue()) {
                        String identify = emoji.getIdentify();
                        int number;
                        if (identify.endsWith("-001")) {
                            number = new Random().nextInt(3) + 1;
                        } else if (identify.endsWith("-002")) {
                            number = new Random().nextInt(6) + 1;
                        } else if (identify.endsWith("-003")) {
                            number = new Random().nextInt(2) + 1;
                        } else {
                            number = 1;
                        }
                        emoji.setNumber(number);
                        // The emoji is written back as JSON, so the new number travels inside the
                        // message body.
                        myMessage.setMessage(JSONUtil.toJson(emoji));
                        myMessage.setClicked(false);
                    }
                }

                // This style rule runs for every message type: styles 8, 9 and 10 become 10, and
                // all others become 3.
                if (myMessage.getStyle() == 8
                        || myMessage.getStyle() == 9
                        || myMessage.getStyle() == 10) {
                    myMessage.setStyle(10);
                } else {
                    myMessage.setStyle(3);
                }
                // Clearing the id makes the message go out as a new one rather than as the stored
                // original.
                myMessage.setId("");

                // finish() is called after the last send. Once the activity reports finishing,
                // the remaining messages in the loop are not posted.
                final boolean isLast = myMessage == messageList.get(messageList.size() - 1);
                if (mActivity != null && !mActivity.isFinishing()) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The target channel, a fresh network timestamp and the temp key are
                            // set here on the UI thread, right before the send.
                            myMessage.setChannelId(channelId);
                            Timestamp timestamp = new Timestamp(NetTimeUtil.currentTimeMillis());
                            myMessage.setCreatedAt(timestamp);
                            myMessage.setTempKeyByNetTime();
                            ChatManger.getInstance().sendMsg(myMessage);
                            if (isLast) {
                                finish();
                            }
                        }
                    };
                    mActivity.runOnUiThread(runnable);
                }
            }
        }
    }
}
