/*
 * Shows the user's contacts from the local database in an indexed list and forwards content to the
 * private channel of the contact the user taps. initData reads intent extras that pick the mode:
 * pending share URIs held by ShareManager, a single or multi-message forward, a collection item,
 * or a moment JSON. initData creates mMUsers, and initView hands that same list to the adapter and
 * decoration, so initData has to run first. loadData asks the presenter for contacts, and onLoad
 * refills the shared list. A confirmed message forward runs forwardLogic on a new thread, and that
 * method posts each send and the final finish() back to the UI thread.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;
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
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.SendingMediaInfo;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.MessageRepository;
import rendatro.cn.presenter.ForwardCreateChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.ForwardCreateChatAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IOSSelectConfDialogUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * 转发到新建聊天
 * ForwardCreateChatPresenter
 */
public class ForwardCreateChatActivity extends BaseMvpActivity<ForwardCreateChatPresenter> implements LoadCallBack<List<ContentBean>> {


    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    /**
     * The single contact list shared by reference with the adapter, SuspensionDecoration and
     * IndexBar. It is only cleared and refilled, never reassigned, so all three read the same
     * current entries.
     */
    List<ContentBean> mMUsers;
    private SuspensionDecoration mDecoration;
    /**
     * When non-blank, selects collection forwarding. It is checked before the moment branch and
     * also disables the message-forward branch.
     */
    String collectionItemID;
    /**
     * Local id of the message to forward. It also supplies the confirm-dialog text and type when
     * mForwardMessageIdList has at most one entry.
     */
    String mForwardMessageId;
    /**
     * Raw JSON of a shared moment. It is parsed for the dialog and sent unchanged as the message
     * body.
     */
    String momentJson;
    private ForwardCreateChatAdapter mAdapter;
    @BindView(R.id.rv_create_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_number)
    TextView mAddNumber;
    @BindView(R.id.divider)
    View mDivider;
    /**
     * When non-empty, this list replaces mForwardMessageId as the set of messages actually
     * forwarded. It is null when the extra is absent.
     */
    List<String> mForwardMessageIdList;
    /**
     * Optional activity name. When set, a moment share exits back to that activity instead of only
     * finishing this one.
     */
    String an;

    @Override
    public ForwardCreateChatPresenter setPresenter() {
        return new ForwardCreateChatPresenter(this);
    }

    @Override
    public void initData() {
        mMUsers = new ArrayList<>();
        Intent intent = getIntent();
        // The same five extra keys are passed on unchanged to GroupListActivity in the
        // ll_choose_group case, so the forward mode survives the switch to groups.
        collectionItemID = intent.getStringExtra("collection_select");
        mForwardMessageId = intent.getStringExtra("BC_forward");
        mForwardMessageIdList = (List<String>) intent.getSerializableExtra("BC_FORWARD_LIST");
        momentJson = intent.getStringExtra("MomentDetailBean");
        an = intent.getStringExtra("activity_name");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_forward_create_chat;
    }

    @Override
    public void initView() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Stops the soft keyboard from resizing or panning the window. The attributes are written
        // back only when the mode actually differs.
        if (attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
            getWindow().setAttributes(attributes);
        }
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        // The decoration receives the mMUsers reference here, while it is still empty; onLoad
        // later re-feeds it with the filled list.
        mDecoration = new SuspensionDecoration(mContext, mMUsers, mIndexBar);
        mRecyclerView.addItemDecoration(mDecoration);

        // indexBar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(manager)//设置RecyclerView的LayoutManager
                .setIndexSpace(AppUtils.dip2px(8f));
        // The adapter wraps the same mMUsers instance, so notifyDataSetChanged after a refill is
        // enough to show new rows.
        mAdapter = new ForwardCreateChatAdapter(mMUsers);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.sml_item:
                        // The position indexes mMUsers directly, because the adapter's data and
                        // this list are one object.
                        ContentBean contentBean = mMUsers.get(position);
                        // 加载sharemanager的逻辑
                        List<SendingMediaInfo> shareUris = ShareManager.getInstance().getShareUris();
                        // Pending share URIs take priority over every other mode. When the contact
                        // has no private channel, nothing happens at all.
                        if (null != shareUris && shareUris.size() > 0) {
                            String userName = contentBean.getTargetUser().getDisplayName("");
                            ChannelBean c = contentBean.getPrivateChannel();
                            if (null != c) {
                                IOSDialogUtil.showAlert(mActivity, AppUtils.getApplication().getResources().getString(R.string.send_to2), userName, AppUtils.getApplication().getResources().getString(R.string.cancel), (dialog, which) -> {
                                    dialog.dismiss();
                                }, AppUtils.getApplication().getResources().getString(R.string.ok), (dialog, which) -> {
                                    // Sends the queued share content to the chosen private
                                    // channel, only after the user confirms.
                                    ShareManager.getInstance().sendShareMessage(c.getId());
                                    dialog.dismiss();
                                }, false);
                            }
                        } else if (null == contentBean.getPrivateChannel()) {
                            // No private channel, so there is no conversation to forward to.
                        } else if (StringUtils.isBlank(collectionItemID) && StringUtils.isNotBlank(mForwardMessageId)) {
                            // Reached only when collectionItemID is blank, mForwardMessageId is
                            // non-blank and a private channel exists. The message is looked up by
                            // its local id.
                            MyMessage myMessage = MessageRepository.getInstance().queryMessageByLocalId(mForwardMessageId);
                            String alertMessage = myMessage.getMessage();
                            int type = 1;
                            // Worked example: a list of 3 ids gives the text "共3条消息" with type 1.
                            // A list of exactly one id, or an empty or null list, shows
                            // mForwardMessageId's own text and type.
                            if (EmptyUtil.isNotEmpty(mForwardMessageIdList) && mForwardMessageIdList.size() != 1) {
                                alertMessage = "共" + mForwardMessageIdList.size() + "条消息";
                            } else {
                                type = myMessage.getType();
                            }
                            // A one-entry list, because this screen forwards to a single contact;
                            // the confirm dialog and the loop below both take this list.
                            List<BCConversation> conversations = new ArrayList<>();
                            conversations.add(createBC(contentBean));
                            IOSSelectConfDialogUtil.showForWordAlert(mContext, conversations, alertMessage, type, (dialog, isConfirm) -> {
                                if (isConfirm) {

                                    List<BCConversation> tempconversations = conversations;
                                    for (BCConversation temp : tempconversations) {
                                        // Builds the ids to send: the whole list when it is
                                        // non-empty, otherwise the single mForwardMessageId.
                                        List<String> select = new ArrayList<>();
                                        if (EmptyUtil.isNotEmpty(mForwardMessageIdList)) {
                                            select.addAll(mForwardMessageIdList);
                                        } else {
                                            select.add(mForwardMessageId);
                                        }
                                        List<MyMessage> selectMessage = new ArrayList<>();
                                        for (String s : select) {
                                            // Messages are loaded here on the UI thread, before
                                            // the worker starts. forwardLogic then rewrites these
                                            // same objects in place.
                                            selectMessage.add(MessageRepository.getInstance().queryMessageByLocalId(s));
                                        }
                                        // One worker thread per conversation. It runs forwardLogic
                                        // and then, if the dialog returned extra text, queues a
                                        // plain text message.
                                        new Thread(() -> {
                                            forwardLogic(selectMessage, temp.getChannelId(), temp.getKeyWord());
                                        // The extra text goes out on the main looper after
                                        // forwardLogic has posted the forwarded messages.
                                        if (StringUtils.isNotBlank(temp.getKeyWord())) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 额外的文字消息
                                                    MyMessage message = new MyMessage();
                                                    message.setOriginal(false);
                                                    // The sender is the cached current user, and its id
                                                    // becomes the message's userId.
                                                    MUserInfo bean = WeTalkCacheUtil.readUserInfo();
                                                    message.setUser(bean);
                                                    message.setUserId(bean.getId());
                                                    message.setChannelId(temp.getChannelId());
                                                    message.setCreatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));
                                                    // The temp key is set after createdAt, from network
                                                    // time, just as forwardLogic does for each forwarded
                                                    // message.
                                                    message.setTempKeyByNetTime();
                                                    message.setMessage(temp.getKeyWord());
                                                    message.setType(ChatType.GENERAL_CHAT.getValue());
                                                    ChatManger.getInstance().sendMsg(message);
                                                }
                                            });
                                        }
                                        }).start();
                                    }
                                    // The dialog closes right away; sending and the activity's
                                    // finish happen later from the worker thread.
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }

                            }, true);
                        } else if (StringUtils.isNotBlank(collectionItemID)) {
                            //执行收藏好友转发的逻辑
                            AppRouterUtil.toForwardCollectionFragment(ForwardCreateChatActivity.this, createBC(contentBean), collectionItemID, "");
                        } else if (StringUtils.isNotBlank(momentJson)) {
                            //执行朋友圈分享的逻辑,先生成转发消息,然后执行发送消息的逻辑即可
                            MomentDetailBean momentDetailBean = JSONUtil.toBean(momentJson, MomentDetailBean.class);
                            // A moment that fails to parse, or has no user, shows no dialog and
                            // sends nothing.
                            if (null != momentDetailBean && null != momentDetailBean.getUser()) {
                                String name = momentDetailBean.getUser().getNickName();
                                // The owner's nickname fills the some_moment format string for the
                                // dialog text.
                                String momentalertMessage = String.format(getString(R.string.some_moment), name);
                                List<BCConversation> conversations = new ArrayList<>();
                                conversations.add(createBC(contentBean));
                                IOSSelectConfDialogUtil.showAlert(mContext, conversations, momentalertMessage, 67, (dialog, isConfirm) -> {
                                    if (isConfirm) {

                                        List<BCConversation> tempconversations = conversations;
                                        for (BCConversation temp : tempconversations) {
                                            // Each moment message is built and sent on the UI
                                            // thread inside the confirm callback; unlike
                                            // forwardLogic, no thread is started.
                                            MyMessage myMessage = new MyMessage();
                                            myMessage.setOriginal(false);
                                            myMessage.setMessage(momentJson);
                                            myMessage.setType(ChatType.MOMENT_SHARED.getValue());
                                            myMessage.setUser(WeTalkCacheUtil.readUserInfo());
                                            myMessage.setChannelId(temp.getChannelId());
                                            myMessage.setCreatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));
                                            myMessage.setTempKeyByNetTime();
                                            ChatManger.getInstance().sendMsg(myMessage);
                                        }
                                        dialog.dismiss();
                                        // With a target activity name, the app returns to that
                                        // activity; otherwise only this screen finishes.
                                        if (StringUtils.isNotBlank(an))
                                            AppUtils.getApplication().exitToActivity(an);
                                        else
                                            finish();
                                    } else {
                                        dialog.dismiss();
                                    }

                                }, true);

                            }

                        }
                        break;
                    case R.id.ll_choose_group:
                        // Opens the group list with every forward extra copied over, so choosing a
                        // group continues the same mode.
                        intent.setClass(mContext, GroupListActivity.class);
                        intent.putExtra("collection_select", collectionItemID);
                        intent.putExtra("BC_forward", mForwardMessageId);
                        intent.putExtra("BC_FORWARD_LIST", (Serializable) mForwardMessageIdList);
                        intent.putExtra("MomentDetailBean", momentJson);
                        if (StringUtils.isNotBlank(an))
                            intent.putExtra("activity_name", an);
                        startActivityWithAnim(intent);
                        break;
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward content scroll (dy > 0) shows the divider; dy of 0 or less hides
                // it.
                if (dy > 0) {
                    //向上滑
                    mDivider.setVisibility(View.VISIBLE);
                } else {
                    //向下滑
                    mDivider.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Loads contacts through the presenter with an empty keyword; the result comes back
        // through onLoad or onLoadFail.
        presenter.getContactsFromDB("");
    }

    @Override
    public void onLoad(List<ContentBean> data) {
        // 更新数据源
        mMUsers.clear();
        // Refills the existing list instead of replacing it, keeping the adapter, index bar and
        // decoration on the same reference.
        mMUsers.addAll(data);
        mAdapter.notifyDataSetChanged();
        // 设置数据
        mIndexBar.setmSourceDatas(mMUsers);
        // 刷新数据
        mDecoration.setmDatas(mMUsers);
    }


    /**
     * Failures are ignored, so the list keeps whatever it showed before.
     */
    @Override
    public void onLoadFail(String errMsg) {

    }


    /**
     * The only bound click: the cancel text closes the screen with its exit animation.
     */
    @OnClick(R.id.tv_cancels)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
        }
    }

    /**
     * Replaces the list with search results and sets the highlight keyword. Unlike onLoad, it does
     * not re-feed the index bar or the decoration.
     */
    public void searchKeyWordSuccess(String keyWord, List<ContentBean> t) {
        mMUsers.clear();
        mMUsers.addAll(t);
        mAdapter.setKeyWord(keyWord);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Clears only the highlight keyword; the current list entries stay as they are.
     */
    public void searchKeyWordFail(String keyWord, String errorCode) {
        mAdapter.setKeyWord("");
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Needs a non-null private channel, since channel.getId() is dereferenced. It prefers the
     * stored conversation for that channel and otherwise builds one from the target user. In both
     * cases the title takes the target user's name when it is non-blank, and targetUserId is
     * always set.
     */
    final BCConversation createBC(ContentBean tempUser) {
        ChannelBean channel = tempUser.getPrivateChannel();
        BCConversationDB bc = LocalRepository.getInstance().getConversationByID(channel.getId());
        BCConversation conversation;
        if (bc == null) {
            conversation = new BCConversation();
            conversation.setTitle(tempUser.getTargetUserName());
            // Both the image id and the image URL get the same resolved file URL.
            conversation.setImageId(GetFileUrlUtil.getFileUrl(tempUser.getTargetUser().getPhotoFileId()));
            conversation.setImageUrl(GetFileUrlUtil.getFileUrl(tempUser.getTargetUser().getPhotoFileId()));
            conversation.setChannelId(channel.getId());
            conversation.setChannel(channel);
            conversation.setPublicUser(tempUser.getTargetUser());
        } else {
            conversation = ObjUtil.convert(bc);
            // A stored conversation that lacks its channel object is filled from the contact's
            // private channel.
            if (conversation.getChannel() == null) {
                conversation.setChannel(channel);
            }
        }
        if (StringUtils.isNotBlank(tempUser.getTargetUserName()))
            conversation.setTitle(tempUser.getTargetUserName());
        conversation.setTargetUserId(tempUser.getTargetUserId());
        return conversation;
    }

    /**
     * Runs on the background thread started when a forward is confirmed. It rewrites each message
     * in place as a forwarded copy and posts the sends, then one finish(), to the UI thread. A null
     * or empty list sends nothing.
     */
    final void forwardLogic(List<MyMessage> forwardMessages, final String channelId, final String keyWord) {
        if (forwardMessages == null || forwardMessages.size() <= 0) {
            return;
        }
        boolean isHideGroupMemberName = false;
        // Name hiding is decided from the first message's channel only. When that channel is type
        // 2 and hides member names, every message loses its forwardedUserId.
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(forwardMessages.get(0).getChannelId());
        if (channelBean != null && channelBean.getType() == 2) {
            if (GroupInfoUtil.isHideGroupMemberName(channelBean)) {
                isHideGroupMemberName = true;
            }
        }


        // Attribution order: keep an existing forwardedUser; otherwise load the user by
        // forwardedUserId; otherwise credit the original sender. So a message never forwarded
        // before is credited to whoever wrote it.
        for (MyMessage forwardMessage : forwardMessages) {
            MUserInfo user = forwardMessage.getForwardedUser();
            if (user != null) {
                forwardMessage.setForwardedUser(user);
                forwardMessage.setForwardedUserId(user.getId());
            } else {
                if (StringUtils.isNotBlank(forwardMessage.getForwardedUserId())) {
                    forwardMessage.setForwardedUser(ObjUtil.convert(LocalRepository.getInstance().getMUserInfoDB(forwardMessage.getForwardedUserId())));
                    forwardMessage.setForwardedUserId(forwardMessage.getForwardedUserId());
                } else {
                    forwardMessage.setForwardedUser(forwardMessage.getUser());
                    forwardMessage.setForwardedUserId(forwardMessage.getUserId());
                }

            }
            if (isHideGroupMemberName) {
                // Only the id is cleared; the forwardedUser object set above is kept.
                forwardMessage.setForwardedUserId(null);
            }
            // The copy is re-sent as the current user and marked unread.
            forwardMessage.setSourceId("");
            forwardMessage.setUser(WeTalkCacheUtil.readUserInfo());
            forwardMessage.setUserId(WeTalkCacheUtil.readPersonID());
            forwardMessage.setRead(false);
            String uuid = null;
            // Image, video and file messages get a fresh random local media name. Images end in
            // .jpg, videos in .mp4, and files keep their original suffix.
            if (forwardMessage.getType() == ChatType.IMAGE_CHAT.getValue() || forwardMessage.getType() == ChatType.VIDEO_CHAT.getValue() || forwardMessage.getType() == ChatType.FILE_CHAT.getValue()) {
                uuid = UUID.randomUUID().toString();
                if (forwardMessage.getType() == ChatType.IMAGE_CHAT.getValue()) {
                    forwardMessage.setLocalMediaId(uuid + ".jpg");
                } else if (forwardMessage.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    forwardMessage.setLocalMediaId(uuid + ".mp4");
                } else if (forwardMessage.getType() == ChatType.FILE_CHAT.getValue()) {
                    String suffix = FileUtil.getFileSuffix(forwardMessage.getFileName());
                    forwardMessage.setLocalMediaId(uuid + "." + suffix);
                }
                String originUrl = forwardMessage.getMediaFilePath();
                File file = null;
                String targetPath = "";
                if (forwardMessage.getType() == ChatType.IMAGE_CHAT.getValue()) {
                    // The source path uses the message's original channel and the S3 uuid of its
                    // media path, while the target uses the destination channel. Example: an image
                    // from channel A is copied from pictures/A/<s3uuid> to
                    // pictures/<channelId>/<uuid>.jpg.
                    file = new File(FilePathUtil.getDownloadPictureFolder() + "/" + forwardMessage.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(originUrl));
                    targetPath = FilePathUtil.getDownloadPictureFolder() + "/" + channelId + "/" + uuid + ".jpg";
                } else if (forwardMessage.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    file = new File(FilePathUtil.getDownloadVideoFolder() + "/" + forwardMessage.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(originUrl));
                    targetPath = FilePathUtil.getDownloadVideoFolder() + "/" + channelId + "/" + uuid + ".mp4";
                } else if (forwardMessage.getType() == ChatType.FILE_CHAT.getValue()) {
                    file = new File(FilePathUtil.getDownloadAttachFolder() + "/" + forwardMessage.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(originUrl));
                    String suffix = FileUtil.getFileSuffix(forwardMessage.getFileName());
                    targetPath = FilePathUtil.getDownloadAttachFolder() + "/" + channelId + "/" + uuid + "." + suffix;
                }
                // The file is copied only when the source exists and is non-empty. A copy
                // IOException is printed, and the message then keeps its original media.
                if (file != null && file.exists() && file.length() > 0) {
                    //如果原始文件存在的话,执行资源复制,将新创建的资源信息添加到多媒体文件中去
                    try {
                        FileUtil.copyFile(file.getAbsolutePath(), targetPath);
                        forwardMessage.setNeedFixImage(true);
                        // After a successful copy, the message body becomes the copied file's
                        // local path, with needFixImage set.
                        forwardMessage.setMessage(targetPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This style mapping is applied again below for every message. It gives the
                    // same result twice, because 8, 9 and 10 become 10 and every other value
                    // becomes 3.
                    if (forwardMessage.getStyle() == 8 || forwardMessage.getStyle() == 9 || forwardMessage.getStyle() == 10) {
                        forwardMessage.setStyle(10);
                    } else {
                        forwardMessage.setStyle(3);
                    }
                }
            } else if (forwardMessage.getType() == ChatType.EMOJI_CHAT.getValue()) {
                // 互动表情转发时重新随机点数
                CommonEmoji emoji = JSONUtil.toBean(forwardMessage.getMessage(), CommonEmoji.class);
                // Interaction emoji get a new random value. Identifiers ending "-001" roll 1 to 3,
                // "-002" roll 1 to 6, "-003" roll 1 to 2, and any other ending gives 1.
                if (emoji != null && emoji.getType() == NzEmojiType.Emoji_Interaction.getValue()) {
                    String identify = emoji.getIdentify();
                    int number;
                    if (identify.endsWith("-001")) {
                        number = new Random().nextInt(3) + 1;
                    } else if (identify.endsWith("-002")) {
                        number = new Random().nextInt(6) + 1;
                    } else if (!identify.endsWith("-003")) {
                        number = 1;
                    } else {
                        number = new Random().nextInt(2) + 1;
                    }
                    emoji.setNumber(number);
                    forwardMessage.setMessage(JSONUtil.toJson(emoji));
                    // The re-rolled emoji is stored back as JSON and marked not clicked, so it
                    // counts as a new play.
                    forwardMessage.setClicked(false);
                }
            }
            if (forwardMessage.getStyle() == 8 || forwardMessage.getStyle() == 9 || forwardMessage.getStyle() == 10) {
                forwardMessage.setStyle(10);
            } else {
                forwardMessage.setStyle(3);
            }
            // The id is cleared so the message goes out as new; the channel is set later on the UI
            // thread.
            forwardMessage.setId("");
            // A message is posted only while the activity is not finishing; a message reached
            // after that is skipped.
            if (mActivity != null && !mActivity.isFinishing()) {
                final MyMessage msg = forwardMessage;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Channel, time and temp key are set on the UI thread right before
                        // sending. finish() runs once after all messages are sent.
                        msg.setChannelId(channelId);
                        Timestamp msgTime = new Timestamp(NetTimeUtil.currentTimeMillis());
                        msg.setCreatedAt(msgTime);
                        msg.setTempKeyByNetTime();
                        ChatManger.getInstance().sendMsg(msg);
                    }
                });
            }
        }
        // finish() is posted after every send, so on the main looper it runs behind all of them.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(() -> finish());
        }
    }
}
