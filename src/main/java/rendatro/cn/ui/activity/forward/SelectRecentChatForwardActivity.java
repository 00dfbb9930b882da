/*
 * Lets the user pick a recent conversation to receive content handed in by the launching intent:
 * items shared from other apps through ShareManager, a moment serialized as JSON, one or more
 * local chat message ids, or a collection item. initData reads the extras, initView builds a
 * RecyclerView over a list that the presenter's search results replace, and initListener wires up
 * the search box, row clicks and the scroll divider. A row click checks the sources in a fixed
 * order and acts on the first that applies: pending share URIs, then the moment JSON, then message
 * ids (only when no collection item is set), then the collection item. Message forwarding runs
 * forwardLogic on a background thread, which rewrites each message for the target channel and
 * posts the sends and a finish() to the main thread.
 */
package rendatro.cn.ui.activity.forward;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.emoji.emoji.CommonEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.ShareManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.SendingMediaInfo;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.MessageRepository;
import rendatro.cn.ui.activity.ForwardCreateChatActivity;
import rendatro.cn.ui.adapter.search.SearchAdapter;
import rendatro.cn.ui.adapter.search.bean.content.BaseSearchResult;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IOSSelectConfDialogUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.QRCodeUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class SelectRecentChatForwardActivity extends BaseMvpActivity<RecentChatPresenter> implements RecentChatContract.View {

    public static final String FROM_ACTIVITY = "from_activity";
    @BindView(R.id.et_search_text)
    EditText mEtSearchText;
    /**
     * Collection item id from the intent; it is null when the extra is absent or equal to "0", and
     * a non-blank value turns off message forwarding on row click.
     */
    String collectionItemID;

    /**
     * Detail id passed with collectionItemID to the collection forward screen; "0" is stored as
     * null.
     */
    String collectionDetailID;
    /**
     * Local id of the message to forward; it decides which branch a row click takes and supplies
     * the message shown in the confirm dialog.
     */
    String mForwardMessageId;
    /**
     * Local ids of every message to forward, already reversed by initData; when non-empty it takes
     * the place of mForwardMessageId as the set of messages that are sent.
     */
    List<String> mForwardMessageIdList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_recent_forward;
    }

    /**
     * The cancel button closes with the slide-out animation, the clear icon empties the search box
     * (which fires the text watcher), and the group row opens a new-chat picker.
     */
    @OnClick({R.id.tv_cancels, R.id.ll_choose_group, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                back();
                break;
            case R.id.ll_choose_group:
                // Hands every forwarding extra this screen received to ForwardCreateChatActivity
                // under the same keys, so the picker can forward the same content to a chat it
                // creates.
                Intent intent = new Intent();
                intent.setClass(mContext, ForwardCreateChatActivity.class);
                intent.putExtra("collection_select", collectionItemID);
                intent.putExtra("BC_forward", mForwardMessageId);
                intent.putExtra("BC_FORWARD_LIST", (Serializable) mForwardMessageIdList);
                intent.putExtra("MomentDetailBean", momentJason);
                // activity_name is passed on only when it holds text, so a blank name never
                // reaches the next screen.
                if (StringUtils.isNotBlank(activityName)) {
                    intent.putExtra("activity_name", activityName);
                }
                startActivityWithAnim(intent);
                break;
            case R.id.iv_clear:
                mEtSearchText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad(Object result) {

    }

    @Override
    public void onLoadFail(String error) {

    }

    @Override
    public RecentChatPresenter setPresenter() {
        return new RecentChatPresenter(this);
    }

    @BindView(R.id.rv_create_list)
    RecyclerView mRecyclerView;

    /**
     * Adapter over sourceData; searchKeyWordSuccess changes that list in place and then notifies
     * this adapter.
     */
    SearchAdapter mAdapter;

    /**
     * Moment JSON from the intent; a non-blank value changes the title and sends row clicks down
     * the moment-sharing branch.
     */
    String momentJason;


    @Override
    public void initData() {
        mSwipeBackLayout.setEdgeTrackingEnabled(8);

        // Reads the launch extras before the views are set up, because initView needs momentJason
        // to pick the title.
        Intent intent = getIntent();
        collectionItemID = intent.getStringExtra("collection_select");
        // Treats the id "0" as no collection item, so the later blank checks see it as absent.
        collectionItemID = "0".equals(collectionItemID) ? null : collectionItemID;

        collectionDetailID = intent.getStringExtra("collection_detail_id");
        collectionDetailID = "0".equals(collectionDetailID) ? null : collectionDetailID;

        mForwardMessageId = intent.getStringExtra("BC_forward");
        mForwardMessageIdList = (List<String>) intent.getSerializableExtra("BC_FORWARD_LIST");
        if (mForwardMessageIdList != null && mForwardMessageIdList.size() > 1) {
            // Reverses the list in place when it has two or more ids, e.g. [a, b, c] becomes [c,
            // b, a]; this reversed order is the order forwardLogic sends in and the order passed
            // to the group picker.
            Collections.reverse(mForwardMessageIdList);
        }
        // Picks up content shared into the app from other apps
        ShareManager.getInstance().handleIntent(intent);
        momentJason = intent.getStringExtra("MomentDetailBean");

        activityName = intent.getStringExtra("activity_name");
        System.gc();
    }

    @Override
    public void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams wParams = window.getAttributes();
        // Forces SOFT_INPUT_ADJUST_NOTHING so the keyboard does not resize or pan the window, and
        // calls setAttributes only when the mode actually differs.
        if (wParams.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            wParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
            window.setAttributes(wParams);
        }
        // The title changes only in moment-sharing mode; otherwise the layout's own title stays.
        if (StringUtils.isNotBlank(momentJason)) {
            tvTitle.setText(getString(R.string.shared_to));
        }
        initSearchResultListView();
    }

    @BindView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;

    /**
     * Backing list shared with mAdapter; it must stay the same instance, because the adapter was
     * built on it.
     */
    private List<Object> sourceData;

    private void initSearchResultListView() {
        sourceData = new ArrayList<>();
        mAdapter = new SearchAdapter(sourceData);


        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        // The list sits inside a NestedScrollView, so turning off its own nested scrolling lets
        // the outer view do the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Text of the previous edit, used to detect the step from some text to blank.
     */
    private String lastSearchKey;


    @Override
    public void initListener() {
        mEtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newText = editable.toString();

                // The clear icon shows only while the box holds non-blank text.
                mIvClear.setVisibility(StringUtils.isNotBlank(newText) ? View.VISIBLE : View.GONE);

                // Searches when the new text is non-blank or the previous text was non-blank. For
                // example, typing "ab" queries "ab", deleting back to "" queries "" once, and
                // another blank edit after that sends no query.
                if (StringUtils.isNotBlank(newText) || (StringUtils.isNotBlank(lastSearchKey))) {
                    presenter.querySessionByKey(newText);
                }
                // Updated after the check so the next edit compares against this text.
                lastSearchKey = newText;
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // The cast requires every row in the adapter's data to be a BaseSearchResult; the
                // conversation it holds is the forward target for every branch below.
                BaseSearchResult item = (BaseSearchResult) mAdapter.getData().get(position);
                BCConversation bcConversation = item.bcConversation;
                // Content shared from another app takes priority over every other source, whatever
                // extras this screen received.
                List<SendingMediaInfo> shareUris = ShareManager.getInstance().getShareUris();

                // Content shared from another app
                if (null != shareUris && shareUris.size() > 0) {

                    // The dialog body is the text of the clicked row's name view, taken straight
                    // from the row's view.
                    String message = ((TextView) view.findViewById(R.id.tv_main_name)).getText().toString();

                    IOSDialogUtil.showAlert(mActivity, AppUtils.getApplication().getResources().getString(R.string.send_to2), message, AppUtils.getApplication().getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss(),
                            AppUtils.getApplication().getResources().getString(R.string.ok), (dialog, which) -> {
                                // The channel id is the only thing passed on; ShareManager sends
                                // the share URIs it stored in handleIntent.
                                ShareManager.getInstance().sendShareMessage(bcConversation.getChannelId());
                                dialog.dismiss();
                            }, false);

                } else {

                    // Sharing a moment
                    if (StringUtils.isNotBlank(momentJason)) {
                        // The moment branch runs only when the JSON parses into a bean that has a
                        // user, since the dialog title needs that user's nick name.
                        MomentDetailBean momentDetailBean = JSONUtil.toBean(momentJason, MomentDetailBean.class);
                        if (momentDetailBean != null && momentDetailBean.getUser() != null) {
                            String name = String.format(getString(R.string.some_moment), momentDetailBean.getUser().getNickName());
                            List<BCConversation> list = new ArrayList<>();
                            list.add(bcConversation);
                            IOSSelectConfDialogUtil.showAlert(mContext, list, name, 67, (dialogsel, isOk) -> {
                                if (isOk) {
                                    // Builds one MOMENT_SHARED message per conversation in the
                                    // list, with the raw moment JSON as its body and the cached
                                    // current user as sender.
                                    for (BCConversation bcconversation : list) {
                                        MyMessage myMessage = new MyMessage();
                                        myMessage.setOriginal(false);
                                        myMessage.setMessage(momentJason);
                                        myMessage.setType(ChatType.MOMENT_SHARED.getValue());
                                        MUserInfo muserInfo = WeTalkCacheUtil.readUserInfo();
                                        myMessage.setUser(muserInfo);
                                        myMessage.setChannelId(bcconversation.getChannelId());
                                        Timestamp timestamp = new Timestamp(NetTimeUtil.currentTimeMillis());
                                        myMessage.setCreatedAt(timestamp);
                                        // Each message gets its temp key from network time right
                                        // after its creation time, then goes to ChatManger.
                                        myMessage.setTempKeyByNetTime();
                                        ChatManger.getInstance().sendMsg(myMessage);
                                    }
                                    dialogsel.dismiss();
                                    // Closes this screen once the moment has been sent; a
                                    // cancelled dialog leaves the screen open.
                                    finish();
                                } else {
                                    dialogsel.dismiss();
                                }
                            }, true);
                        }
                    } else {
                        // Forwarding chat messages
                        if (StringUtils.isBlank(collectionItemID) && StringUtils.isNotBlank(mForwardMessageId)) {
                            // Loads the single forwarded message only to build the confirm
                            // dialog's preview text and type.
                            MyMessage myMessage = MessageRepository.getInstance().queryMessageByLocalId(mForwardMessageId);
                            String mgs = myMessage.getMessage();
                            int type = 1;
                            // With two or more ids, for example 3, the preview is a summary string
                            // built from the count and type stays 1. With one id, or a null or
                            // empty list, the preview is that message's own body and type.
                            if (EmptyUtil.isNotEmpty(mForwardMessageIdList) && mForwardMessageIdList.size() != 1) {
                                mgs = "\u5171" + mForwardMessageIdList.size() + "\u6761\u6d88\u606f";
                            } else {
                                type = myMessage.getType();
                            }
                            List<BCConversation> list = new ArrayList<>();
                            list.add(bcConversation);

                            // The forward runs only when the dialog reports isOk; either way the
                            // dialog is dismissed.
                            IOSSelectConfDialogUtil.showForWordAlert(mContext, list, mgs, type, (dialogs, isOk) -> {
                                if (isOk) {
                                    for (BCConversation bcconversation : list) {
                                        // Ids are copied into a fresh list for each target
                                        // conversation, and the list falls back to the single id
                                        // when no id list was passed.
                                        List<String> tempForwardIDList = new ArrayList<>();

                                        if (EmptyUtil.isNotEmpty(mForwardMessageIdList)) {
                                            tempForwardIDList.addAll(mForwardMessageIdList);
                                        } else {
                                            tempForwardIDList.add(mForwardMessageId);
                                        }

                                        ArrayList<MyMessage> messages = new ArrayList<>();
                                        // Each id is read again from MessageRepository, so
                                        // forwardLogic works on the objects the repository returns
                                        // for those ids.
                                        for (String mId : tempForwardIDList) {
                                            MyMessage tempMyMessage = MessageRepository.getInstance().queryMessageByLocalId(mId);
                                            messages.add(tempMyMessage);
                                        }

                                        // forwardLogic copies files and may decode QR codes, so it
                                        // runs off the main thread; the dialog is dismissed
                                        // without waiting for it.
                                        new Thread(() -> {
                                        // The keyword stored on the conversation is passed
                                        // through, and if it is non-blank it also becomes a
                                        // separate text message below.
                                        forwardLogic(messages, bcconversation.getChannelId(), bcconversation.getKeyWord());

                                        // Sends the typed note after the forwarded messages
                                        if (StringUtils.isNotBlank(bcconversation.getKeyWord())) {
                                            // Posted to the main thread after forwardLogic has
                                            // posted its copies, so the note follows them.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The note is a plain GENERAL_CHAT message from the
                                                    // cached current user, sent to the same channel,
                                                    // with its time and temp key from network time.
                                                    MyMessage tempMessage = new MyMessage();
                                                    tempMessage.setOriginal(false);

                                                    MUserInfo muserInfo = WeTalkCacheUtil.readUserInfo();
                                                    tempMessage.setUser(muserInfo);
                                                    tempMessage.setUserId(muserInfo.getId());

                                                    tempMessage.setChannelId(bcconversation.getChannelId());
                                                    Timestamp timestamp = new Timestamp(NetTimeUtil.currentTimeMillis());
                                                    tempMessage.setCreatedAt(timestamp);
                                                    tempMessage.setTempKeyByNetTime();
                                                    tempMessage.setMessage(bcconversation.getKeyWord());
                                                    tempMessage.setType(ChatType.GENERAL_CHAT.getValue());
                                                    ChatManger.getInstance().sendMsg(tempMessage);
                                                }
                                            });
                                        }
                                        }).start();
                                    }
                                    dialogs.dismiss();
                                } else {
                                    dialogs.dismiss();
                                }
                            }, true);

                        } else {
                            // Forwarding a collection item
                            if (StringUtils.isNotBlank(collectionItemID)) {
                                // Collection items go to the collection forward screen with the
                                // chosen conversation; if neither a message id nor a collection id
                                // is set, the click does nothing.
                                AppRouterUtil.toForwardCollectionFragment(SelectRecentChatForwardActivity.this, bcConversation, collectionItemID, collectionDetailID);
                            }
                        }
                    }
                }
            }
        });

        // The divider under the header shows only while the content is scrolled down from the top.
        mNslContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0) {
                    mDivider.setVisibility(View.VISIBLE);
                } else {
                    mDivider.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Loads every session only for a logged-in user; otherwise it shows an alert whose single OK
     * button closes the screen.
     */
    @Override
    public void loadData() {
        if (WeTalkCacheUtil.isLogin()) {
            presenter.queryAllSession();
        } else {
            IOSDialogUtil.showAlert(mActivity, null, mContext.getString(R.string.go_login_try), null, null, AppUtils.getApplication().getResources().getString(R.string.ok), (dialog, which) -> {
                finish();
                dialog.dismiss();
            }, false);
        }
    }

    /**
     * Replaces the list contents with the presenter's results and ignores the key that produced
     * them.
     */
    @Override
    public void searchKeyWordSuccess(String key, List<Object> resultList) {
        sourceData.clear();
        sourceData.addAll(resultList);
        mAdapter.notifyDataSetChanged();
    }

    String activityName;

    /**
     * Back goes through back() so system back uses the same exit animation as the cancel button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Passes a new share intent that reaches this running instance to ShareManager as well, as
     * initData does for the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Picks up content shared into the app from other apps
        ShareManager.getInstance().handleIntent(intent);
    }

    @BindView(R.id.iv_clear)
    ImageView mIvClear;

    /**
     * Copies the given messages into the target channel and sends them as the current user.
     *
     * @param list
     */
    final void forwardLogic(List<MyMessage> list, String finalChannelId, String finalKeyWord) {
        // An empty or null list does nothing, and finish() is not posted either.
        if (list != null && list.size() > 0) {
            // Whether member names are hidden is decided once, from the first message's channel,
            // and then applied to every message in the list.
            String channelId = list.get(0).getChannelId();
            ChannelBean groupById = GroupRepository.getInstance().queryGroupById(channelId);
            // True only when the source is a group of type 2 and GroupInfoUtil hides member
            // names; in that case the forwarded user id is cleared further down.
            boolean isHideGroupMemberName = groupById != null && groupById.getType() == 2 && GroupInfoUtil.isHideGroupMemberName(groupById);
            for (MyMessage originalMsg : list) {
                // Keep the original author as the forwarded user
                MUserInfo originalMsgForwardedUser = originalMsg.getForwardedUser();
                // The forwarded user is chosen in this order: the user already on the message,
                // then a local lookup by forwarded user id, then the message's own author. So a
                // message forwarded again still credits the first author.
                if (originalMsgForwardedUser != null) {
                    originalMsg.setForwardedUser(originalMsgForwardedUser);
                    originalMsg.setForwardedUserId(originalMsgForwardedUser.getId());
                } else {
                    if (StringUtils.isNotBlank(originalMsg.getForwardedUserId())) {
                        originalMsg.setForwardedUser(ObjUtil.convert(LocalRepository.getInstance().getMUserInfoDB(originalMsg.getForwardedUserId())));
                        originalMsg.setForwardedUserId(originalMsg.getForwardedUserId());
                    } else {
                        originalMsg.setForwardedUser(originalMsg.getUser());
                        originalMsg.setForwardedUserId(originalMsg.getUserId());
                    }
                }

                // In a hidden-name group the forwarded user id is cleared, though the forwarded
                // user object set above stays on the message.
                if (isHideGroupMemberName) {
                    originalMsg.setForwardedUserId(null);
                }
                // The copy does not carry over the source id or the read state of the original.
                originalMsg.setSourceId("");

                // The forwarded copy is sent by the current user
                originalMsg.setUser(WeTalkCacheUtil.readUserInfo());
                originalMsg.setUserId(WeTalkCacheUtil.readPersonID());

                originalMsg.setRead(false);
                // Image, video and file messages are renamed with a fresh UUID so their local copy
                // does not clash with the original's file.
                if (originalMsg.getType() == ChatType.IMAGE_CHAT.getValue() ||
                        originalMsg.getType() == ChatType.VIDEO_CHAT.getValue()
                        || originalMsg.getType() == ChatType.FILE_CHAT.getValue()
                ) {

                    // Media messages get a fresh local file copied into the target channel's folder
                    String uuid = UUID.randomUUID().toString();
                    if (originalMsg.getType() == ChatType.IMAGE_CHAT.getValue()) {
                        originalMsg.setLocalMediaId(uuid + ".jpg");
                    } else if (originalMsg.getType() == ChatType.VIDEO_CHAT.getValue()) {
                        originalMsg.setLocalMediaId(uuid + ".mp4");
                    } else if (originalMsg.getType() == ChatType.FILE_CHAT.getValue()) {
                        // A file keeps the suffix of its original file name, e.g. "report.pdf"
                        // gives uuid + ".pdf".
                        originalMsg.setLocalMediaId(uuid + "." + FileUtil.getFileSuffix(originalMsg.getFileName()));
                    }

                    // The source path is built from the download folder, the source channel id
                    // (not yet changed to the target) and the S3 uuid taken from the media path.
                    // The target path uses the target channel id and the new UUID name.
                    String msg = originalMsg.getMediaFilePath();
                    File originalMsgFile = null;
                    String forTargetFilePath = "";
                    if (originalMsg.getType() == ChatType.IMAGE_CHAT.getValue()) {
                        originalMsgFile = new File(FilePathUtil.getDownloadPictureFolder() + "/" + originalMsg.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(msg));
                        forTargetFilePath = FilePathUtil.getDownloadPictureFolder() + "/" + finalChannelId + "/" + uuid + ".jpg";
                        // Target channel may forbid images containing QR codes
                        ChannelBeanDB targetChannel = LocalRepository.getInstance().getChannelByChannelId(finalChannelId);
                        // The QR check runs only for images, only when the target channel's flag
                        // equals 1 and the source file exists and is non-empty; a non-blank decode
                        // result blocks the image.
                        if (targetChannel != null && targetChannel.getIsDisableQRCode() == 1 && originalMsgFile.exists()
                                && originalMsgFile.length() > 0
                                && StringUtils.isNotBlank(QRCodeUtil.syncDecodeQRCode(originalMsgFile.getAbsolutePath()))) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show("\u7ba1\u7406\u5458\u7981\u6b62\u53d1\u9001\u4e8c\u7ef4\u7801\u56fe\u7247");
                                }
                            });
                            // Returning ends forwardLogic: messages earlier in the list were
                            // already posted, but this one and any later ones are not sent, and
                            // the closing finish() is not posted.
                            return;
                        }
                    } else if (originalMsg.getType() == ChatType.VIDEO_CHAT.getValue()) {
                        originalMsgFile = new File(FilePathUtil.getDownloadVideoFolder() + "/" + originalMsg.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(msg));
                        forTargetFilePath = FilePathUtil.getDownloadVideoFolder() + "/" + finalChannelId + "/" + uuid + ".mp4";
                    } else if (originalMsg.getType() == ChatType.FILE_CHAT.getValue()) {
                        originalMsgFile = new File(FilePathUtil.getDownloadAttachFolder() + "/" + originalMsg.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(msg));
                        forTargetFilePath = FilePathUtil.getDownloadAttachFolder() + "/" + finalChannelId + "/" + uuid + "." + FileUtil.getFileSuffix(originalMsg.getFileName());
                    }

                    // The copy and the message rewrite happen only if the source file exists and
                    // is not empty. Otherwise the message keeps its original body. If copyFile
                    // throws, the message also keeps its original body.
                    if (originalMsgFile != null && originalMsgFile.exists() && originalMsgFile.length() > 0) {
                        try {
                            FileUtil.copyFile(originalMsgFile.getAbsolutePath(), forTargetFilePath);
                            // After a successful copy the message body becomes the new local path
                            // and the message is flagged with setNeedFixImage(true).
                            originalMsg.setNeedFixImage(true);
                            originalMsg.setMessage(forTargetFilePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (originalMsg.getStyle() == 8 || originalMsg.getStyle() == 9 ||
                                originalMsg.getStyle() == 10) {
                            originalMsg.setStyle(10);
                        } else {
                            originalMsg.setStyle(3);
                        }
                    }
                } else if (originalMsg.getType() == ChatType.EMOJI_CHAT.getValue()) {
                    // Interaction emoji get a newly rolled number
                    CommonEmoji commonEmoji = JSONUtil.toBean(originalMsg.getMessage(), CommonEmoji.class);
                    // Only interaction emoji are re-rolled, and only when the body parses as
                    // CommonEmoji.
                    if (commonEmoji != null && commonEmoji.getType() == NzEmojiType.Emoji_Interaction.getValue()) {
                        int number = 1;
                        String identify = commonEmoji.getIdentify();
                        // The identify suffix sets the range: "-001" gives 1 to 3, "-002" gives 1
                        // to 6, "-003" gives 1 to 2, and any other suffix keeps 1.
                        if (identify.endsWith("-001")) {
                            number = new Random().nextInt(3) + 1;
                        } else if (identify.endsWith("-002")) {
                            number = new Random().nextInt(6) + 1;
                        } else if (identify.endsWith("-003")) {
                            number = new Random().nextInt(2) + 1;
                        }
                        commonEmoji.setNumber(number);
                        originalMsg.setMessage(JSONUtil.toJson(commonEmoji));
                        // The re-rolled emoji is serialized back into the body and marked as not
                        // clicked.
                        originalMsg.setClicked(false);
                    }
                }

                // For every message type, style 8, 9 or 10 becomes 10 and any other style becomes
                // 3; for example style 9 becomes 10 and style 1 becomes 3.
                if (originalMsg.getStyle() == 8 || originalMsg.getStyle() == 9 ||
                        originalMsg.getStyle() == 10) {
                    originalMsg.setStyle(10);
                } else {
                    originalMsg.setStyle(3);
                }

                // The copy is sent with an empty id instead of the original's id.
                originalMsg.setId("");

                // No copy is sent once the activity is finishing; finish() runs once after the
                // last message is posted.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            // The target channel is set only inside the posted runnable, so
                            // getChannelId() keeps returning the source channel while this loop
                            // builds the source file paths.
                            originalMsg.setChannelId(finalChannelId);
                            // The creation time and temp key are taken when the runnable runs on
                            // the main thread, so each copy gets the network time of its own send.
                            Timestamp timestamp = new Timestamp(NetTimeUtil.currentTimeMillis());
                            originalMsg.setCreatedAt(timestamp);

                            originalMsg.setTempKeyByNetTime();


                            ChatManger.getInstance().sendMsg(originalMsg);
                        }
                    });
                }
            }
            // finish() is posted after every send runnable; the main thread runs posted runnables
            // in order, so all the sends run before the screen closes.
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.runOnUiThread(() -> finish());
            }
        }

    }

    /**
     * overridePendingTransition comes right after finish() so the slide-out-bottom exit replaces
     * the default close animation.
     */
    public void back() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }

    @BindView(R.id.divider)
    View mDivider;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.nsl_content)
    NestedScrollView mNslContent;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets ShareManager release the share state it holds when this screen goes away.
        ShareManager.getInstance().onDestroy();
    }
}
