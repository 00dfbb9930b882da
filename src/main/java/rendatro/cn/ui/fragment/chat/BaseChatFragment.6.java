package rendatro.cn.ui.fragment.chat;
import android.content.Intent;

import butterknife.BindView;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.DialogUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.TextColorUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.TranslateUtilV2;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.messages.MsgListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RFNetUtil;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.PopupWindowList;
import rendatro.cn.widget.im.BCChatInputMenu;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

/**
 * Base screen for chat views. It builds the long-press menu for a message and runs the reply,
 * copy, forward, edit, recall, delete, collect and translate actions against the presenter and the
 * input bar.
 */
public abstract class BaseChatFragment extends BaseMvpFragment<BaseChatPresenter> implements LoadCallBack<List<MyMessage>> {

    @BindView(R.id.im_input)
    BCChatInputMenu mImInput;
    protected BCConversation mConversation;
    protected MsgListAdapter mAdapter;
    private String mForwardMessageId;
    private List<String> mForwardMessageIdList;
    protected boolean mIsGroup;
    protected boolean mIsPrivate;
    protected String mChannelId;
    /**
     * These default to a state where sending is allowed. The reply, edit and recall menu items
     * require mIsInGroup to be true and the other three flags to be false.
     */
    protected boolean mIsInGroup = true;
    protected boolean mIsDisableSend= false;
    protected boolean mIsExitPrivate = false;
    protected boolean mIsOffLinePrivate = false;

    /**
     * desc   : 收藏多条消息
     */
    private void collectSelectedMessage() {
        List<MyMessage> messages = mAdapter.getSelectedList();
        if (messages.isEmpty()) return;
        List<MyMessage> collectlist = new ArrayList<>();
        boolean isHaveNull = false;
        for (MyMessage myMessage : messages) {
            // A single blocked message in the selection stops the whole collection; nothing is
            // collected partially. A message is blocked by any of these types, a blank server id,
            // sender type 2, or type 67.
            if (myMessage.getType() == 2 || myMessage.getType() == 3 || myMessage.getType() == 10 || myMessage.getType() == 28 || myMessage.getType() == 8 || myMessage.getType() == 30 || myMessage.getType() == 65 || myMessage.getType() == 66 || myMessage.getType() == 80) isHaveNull = true;
            if (StringUtils.isBlank(myMessage.getId())) isHaveNull = true;
            if (myMessage.getSenderType() == 2) isHaveNull = true;
            if (myMessage.getType() == 67) isHaveNull = true;
            collectlist.add(myMessage);
        }
        if (isHaveNull) {
            showHintDialog(getString(R.string.collect_mutil_tips));
            return;
        }
        presenter.collectionItem(mConversation, collectlist);
    }

    private void showHintDialog(String message) {
        IOSDialogUtil.showAlert(mContext, "", message, "",
                (dialog, which) -> dialog.dismiss(),
                getResources().getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                }, false);
    }
    /**
     * desc   : 删除多条消息
     */
    private void deleteSelectedMessage() {
        List<MyMessage> messages = mAdapter.getSelectedList();
        if (messages.isEmpty()) return;
        List<MyMessage> deleteList = new ArrayList<>();
        boolean isContainInvalid = false;
        boolean isContainHuDong = false;
        for (MyMessage myMessage : messages) {
            WeTalkCacheUtil.readPersonID().equals(myMessage.getUserId());
            // Both flags only ever go from false to true, so one matching message decides for the
            // whole selection.
            if (!isContainHuDong) {
                isContainHuDong = NzEmojiManager.IsHudongEmoji(myMessage);
            }
            if (!isContainInvalid) {
                isContainInvalid = myMessage.getStatus() == 999 || myMessage.getStatus() == -1;
            }
            deleteList.add(myMessage);

        }


        String Ptitle = getString(R.string.select_delete_way);
        String title = "<font size=\"10\" color=\"" + "#ADAFB3" + "\">" + Ptitle + "</font>";
        List<DialogUtil.ListItem> groupDeleItem = new ArrayList<>();
        //私聊 删除 相关信息
        if (mIsPrivate) {
            if(isContainInvalid){
                String title_ForOther = "<font size=\"10\" color=\"red\">" + getString(R.string.only_from_me ) + "</font>";
                groupDeleItem.add(new DialogUtil.ListItem(1, title_ForOther, 0));
            }else {
                String title_ForOther = "<font size=\"10\" color=\"red\">" +String.format(Locale.US,getString(R.string.from_me_and_other_delete),SessionHelper.getDisplayName(mConversation) ) + "</font>";
                groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
            }
            Ptitle = getString(R.string.really_delete_message);
            title = "<font size=\"10\" color=\"" + "#ADAFB3" + "\">" + Ptitle + "</font>";
            //收藏 刪除該消息
        } else if (SessionHelper.isCollect(mChannelId)) {
            String title_ForOther = "<font size=\"10\" color=\"red\">" + getString (R.string.delete_msg_from_me) + "</font>";
            groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
        } else {
            boolean isGroup = SessionHelper.isGroup(mConversation.getChannelId());
            boolean isAdmin = false;
            // Admin or owner rights count in groups; outside groups, the VIP flag stands in for
            // admin.
            if (isGroup) isAdmin = GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID()) || GroupInfoUtil.IsOwnerInGroup(mChannelId, WeTalkCacheUtil.readPersonID());
            else isAdmin= WeTalkCacheUtil.isVipV2();
            // The delete-for-everyone item (id 0) needs all four conditions together. The only-me
            // item (id 1) below is always added.
            if (!isContainInvalid && !isContainHuDong && !IdentityRecognitionUtils.isChatRobot(mConversation)  && isAdmin) {
                String title_ForOther = TextColorUtil.getColorTextHtml(10, "red", isGroup ? getString(R.string.delete_for_everyone) : String.format(Locale.US, getString(R.string.from_me_and_other_delete), SessionHelper.getDisplayName(mConversation)));
                groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
            }
            String title_ForMe = "<font size=\"10\" color=\"red\">" + getString(R.string.only_from_me) + "</font>";
            groupDeleItem.add(new DialogUtil.ListItem(1, title_ForMe, 0));
        }
        SheetDialogUtil.showTextTitleAlert(mActivity, groupDeleItem, title, getResources().getString(R.string.cancel),
                which -> {
                    //删除群消息
                    if (mIsGroup && !true ) {
                        presenter.deleteMessage(mChannelId, deleteList, 1);
                    } else {
                        // Choice 0 deletes with mode 2 and choice 1 with mode 1. These match the
                        // ListItem ids built above.
                        switch (which) {
                            case 0:
                                presenter.deleteMessage(mChannelId, deleteList, 2);
                                break;
                            case 1:
                                presenter.deleteMessage(mChannelId, deleteList, 1);
                                break;
                        }
                    }
                },
                dialog -> dialog.dismiss());
    }

    /**
     * desc   : 删除某一消息
     */
    private void onClickDeleteMessage(MyMessage message) {
        String title = getDeleteTitle(message);
        List<DialogUtil.ListItem> groupDeleItem = getDeleteItem(message);
        SheetDialogUtil.showTextTitleAlert(mActivity, groupDeleItem, title, getResources().getString(R.string.cancel),
                which -> {
                    // The message is read again by local id when the user confirms. It may have
                    // been deleted (null) or recalled (status 0) while the sheet was open; in both
                    // cases a toast is shown and nothing is deleted.
                    MyMessageDB messageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
                    if (messageDB == null) {
                        ToastUtils.show(mContext.getResources().getString(R.string.org_msg_delete));
                        return;
                    }
                    if (messageDB.getStatus() == 0) {
                        ToastUtils.show(mContext.getResources().getString(R.string.org_msg_recall));
                        return;
                    }
                    List<MyMessage> deleteList = new ArrayList<>();
                    deleteList.add(message);
                    boolean isAdmin = GroupHelper.isMyGroupAdmin(mChannelId) || GroupHelper.isMyGroupOwner(mChannelId);
                    boolean isGroup = mIsGroup;
                    // In a group, a member who is neither admin nor owner and did not send the
                    // message always gets mode 1, whatever item was picked.
                    if (isGroup && !isAdmin && !WeTalkCacheUtil.readPersonID().equals(message.getUserId())) {
                        presenter.deleteMessage(mChannelId, deleteList, 1);
                    } else {
                        switch (which) {
                            case 0:
                                presenter.deleteMessage(mChannelId, deleteList, 2);
                                break;
                            case 1:
                                presenter.deleteMessage(mChannelId, deleteList, 1);
                                break;
                        }
                    }
                },
                dialog -> dialog.dismiss());
    }

    /**
     * desc   : 获取删除消息的标题
     */
    private String getDeleteTitle(MyMessage message) {
        String ptitle = getString(R.string.select_delete_way);
        String title = TextColorUtil.getColorTextHtml(10, "#ADAFB3", ptitle);
            // Status -1 or 999 keeps the "select delete way" title. Otherwise, group messages from
            // someone else and every private-chat message get the "really delete" title.
            if (!(message.getStatus() == -1 || message.getStatus() == 999)) {
                boolean isGroup = SessionHelper.isGroup(mConversation.getChannelId());
                if ((isGroup && !WeTalkCacheUtil.readPersonID().equals(message.getUserId()))||mIsPrivate) {
                    ptitle = getString(R.string.really_delete_message);
                    title = TextColorUtil.getColorTextHtml(10, "#ADAFB3", ptitle);
                }
            }
        return title;
    }

    /**
     * desc   : 获取删除消息的item
     */
    private List<DialogUtil.ListItem> getDeleteItem(MyMessage message) {
        // The checks below return early, so their order matters. They run collection, then status
        // -1/999, then non-group non-VIP, then another member's group message without admin
        // rights, then private chat, then permission. Example: a group admin deleting someone
        // else's text message falls through to the end and gets two items, delete-for-everyone (0)
        // and only-me (1).
        List<DialogUtil.ListItem> groupDeleItem = new ArrayList<>();
            //收藏 刪除該消息
        if (SessionHelper.isCollect(mChannelId)) {
            String title = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.delete_msg_from_me));
            groupDeleItem.add(new DialogUtil.ListItem(0, title, 0));
            return groupDeleItem;
        }
            //该状态的消息只能删除自己的
        if (message.getStatus() == -1
                || message.getStatus() == 999) {
            String title = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.only_from_me));
            groupDeleItem.add(new DialogUtil.ListItem(1, title, 0));
            return groupDeleItem;
        }
            //非群聊且非会员 只能删除自己的
        boolean isGroup = SessionHelper.isGroup(mConversation.getChannelId());
        boolean isVip = WeTalkCacheUtil.isVipV2();
        if (!isGroup && !isVip) {
            String title = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.only_from_me ));
            groupDeleItem.add(new DialogUtil.ListItem(1, title, 0));
            return groupDeleItem;
        }
        boolean isAdmin = GroupHelper.isMyGroupAdmin(mChannelId) || GroupHelper.isMyGroupOwner(mChannelId);
        if (isGroup && !WeTalkCacheUtil.readPersonID().equals(message.getUserId()) && !isAdmin) {
            String title = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.chat_list_item_delete));
            groupDeleItem.add(new DialogUtil.ListItem(1, title, 0));
            return groupDeleItem;
        }
            //私聊 只有双方删除的选项
        if (mIsPrivate) {
                String strTitle = String.format(Locale.US,getString(R.string.from_me_and_other_delete),SessionHelper.getDisplayName(mConversation));
                String title_ForOther = "<font size=\"10\" color=\"red\">" + strTitle + "</font>";
                groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
                return groupDeleItem;
        }
            //判断否有权限 删除别人 的消息
        boolean canDelete = false;
        if (isGroup) {
                canDelete = GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID()) || GroupInfoUtil.IsOwnerInGroup(mChannelId, WeTalkCacheUtil.readPersonID());
        }else {
            canDelete= WeTalkCacheUtil.isVipV2();
        }
        // Interactive emoji, chat-robot conversations, type 80 and missing permission all limit
        // the choice to only-me.
        if (NzEmojiManager.IsHudongEmoji(message) ||IdentityRecognitionUtils.isChatRobot(mConversation) ||message.getType() == 80|| !canDelete ) {
            String title_ForMe2 = TextColorUtil.getColorTextHtml(10, "red",getString(R.string.only_from_me));
            groupDeleItem.add(new DialogUtil.ListItem(1, title_ForMe2, 0));
            return groupDeleItem;
        }
            //可以删除自己和别人的
        String title_ForOther = TextColorUtil.getColorTextHtml(10, "red", isGroup ? getString(R.string.delete_for_everyone) : String.format(Locale.US, getString(R.string.from_me_and_other_delete), SessionHelper.getDisplayName(mConversation)));
        groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
        String title_ForMe = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.only_from_me));
        groupDeleItem.add(new DialogUtil.ListItem(1, title_ForMe, 0));
        return groupDeleItem;

    }

    /**
     * desc   : 撤回消息
     */
    private void onClickRecallMessage(MyMessage message) {

        List<String> groupDeleItem = new ArrayList<>();
        String title = "<font size=\"10\" color=\"" + "#ADAFB3" + "\">" + getString(R.string.is_recall_message) + "</font>";
        String title_ForMe = "<font size=\"10\" color=\"red\">" + getResources().getString(R.string.ok) + "</font>";
        groupDeleItem.add(title_ForMe);
        SheetDialogUtil.showTextTitleAlert(mActivity, title, groupDeleItem, getResources().getString(R.string.cancel),
                which -> {
                    MyMessageDB messageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
                    if (messageDB == null) {
                        ToastUtils.show(mContext.getResources().getString(R.string.org_msg_delete));
                        return;
                    }
                    // The confirm sheet has a single item, so only index 0 recalls.
                    if (which == 0) presenter.recallMessage(message);
                },
                dialog -> dialog.dismiss());
    }

    private void onClickEditMessage(MyMessage message) {
        mImInput.setEditStatus(message);
    }

    private void onClickForwardMessage(MyMessage message) {
        // Type 9 messages flagged original can be forwarded only by their sender.
        if (message.getType() == 9) {
            if (message.isOriginal() && !message.isSender()) {
                ToastUtils.show("该文档发送者限制了转发和下载");
                return;
            }
        }

        Intent intent = new Intent(mContext, SelectRecentChatForwardActivity.class);
        // Only the local id is passed; the forward screen resolves the message itself.
        intent.putExtra("BC_forward", message.getLocalId());
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }
    /**
     * This runs only when a single pending id is set. When no list was given, that id alone is
     * used. Ids missing from the local store are skipped, and the input bar changes only if at
     * least one message was found. Both fields are cleared afterwards, so each pending forward is
     * applied once.
     */
    private void onForwardMessage() {
        if (StringUtils.isNotBlank(mForwardMessageId)) {
            if (mForwardMessageIdList == null) {
                mForwardMessageIdList = new ArrayList<>();
                mForwardMessageIdList.add(mForwardMessageId);
            }
            final List<MyMessage> forwardMsgs = new ArrayList<>();
            for (String messageId : mForwardMessageIdList) {
                MyMessageDB messageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(messageId);
                if (messageDB != null) {
                    final MyMessage msg = ObjUtil.convert(messageDB);
                    // Each forwarded copy takes the destruct flag of the current channel, not the
                    // one it was stored with.
                    msg.setDestruct(mConversation.getChannel().isDestruct());
                    ObjUtil.setMyMessageAltUserName(msg, false);
                    forwardMsgs.add(msg);
                }
            }
            if (!forwardMsgs.isEmpty()){
                mImInput.setForwardStatus(forwardMsgs);
            }
            mForwardMessageIdList = null;
            mForwardMessageId = null;
        }
    }

    private void onClickReplyMessage(MyMessage message) {
        MyMessage onReplyMsg = JSONUtil.toBean(JSONUtil.toJson(message), MyMessage.class);
        mImInput.setReplyStatus(onReplyMsg);
    }

    private void onClickTranslate(MyMessage message) {
        // The segments are joined with ''' as a marker, and the marker becomes \r\n after
        // translation. Example: type 66 with title "A", subTitle "B" and content "C" sends
        // "A'''B'''C"; a result of "X'''Y'''Z" shows as three lines. Type 65 sends only title and
        // subTitle.
        String destString = "";
        if (message.getType() == 1) {
            destString = message.getMessage();
        } else if (message.getType() == 65 || message.getType() == 66) {
            Map<String, String> map = JSONUtil.toBean(message.getMessage(), new TypeToken<Map<String, String>>() {
            }.getType());
            if (map != null) {
                StringBuilder strtRich = new StringBuilder();
                String title = map.get("title");
                String subTitle = map.get("subTitle");
                String messageContent = map.get("messageContent");
                if (StringUtils.isNotBlank(title)) {
                    strtRich.append(title + "'''");
                }
                if (StringUtils.isNotBlank(subTitle)) {
                    strtRich.append(subTitle);
                }
                if (message.getType() == 66) {
                    strtRich.append("'''");
                    strtRich.append(messageContent);
                }
                destString = strtRich.toString();
            }
        } else  {
            if (StringUtils.isNotBlank(message.getAddedMessage())) {
                destString = message.getAddedMessage();
            }
        }

        // Nothing to translate leaves the message untouched, with no status change or request.
        if (StringUtils.isBlank(destString)) {
            return;
        }
        // Status 999 is set and the row refreshed before the request. The callback then sets
        // status 1, stores the text and saves the message locally.
        message.setTranslateStatus(999);
        int position = mAdapter.getMessagePositionByLocalId(message.getLocalId());
        mAdapter.notifyItemRangeChanged(position, 1);
        TranslateUtilV2.translate(AppLanguageUtils.getCurrentLanguageForGoogleNet(), destString, new TranslateUtilV2.TranslateCallback() {
            @Override
            public void onTranslateDone(String dest) {
            String plainText = Pattern.compile("'''").matcher(dest).replaceAll("\r\n");
            message.setTranslateStatus(1);
            message.setTranslateText(plainText);
            ObjUtil.setTransMyMessageAltUserName(message, false);
            LocalRepository.getInstance().saveOneMessage(message, mIsGroup);
            // The row position is looked up again by local id when the result arrives, since the
            // list may have changed while waiting.
            int position = mAdapter.getMessagePositionByLocalId(message.getLocalId());
            mAdapter.notifyItemRangeChanged(position, 1);
        }
        });
    }
    public void leftScrollReply(Object data) {
        // The reply opens only when checkRecordVoice reports true.
        mImInput.checkRecordVoice(isState -> {
            if (isState) onClickReplyMessage((MyMessage) data);
        });

    }

    /**
     * Appends menu entries in display order. The ids identify the action: 0 reply, 1 copy, 2
     * forward, 3 edit, 4 recall, 5 delete, 6 translate, 7 multiple choice, 9 favorite, 10 save.
     * Types 2, 3 and any type not listed get delete only.
     */
    private void getPopupList(List<PopupWindowList.PopupBean> operationList, IMessage iMessage) {
        int itemViewType = iMessage.getType();
        String messageId = ((MyMessage) iMessage).getId();
        boolean isSender = mAdapter.isSender(iMessage);
        if (itemViewType == 2 || itemViewType == 3) {
            PopupWindowList.PopupBean delete = new PopupWindowList.PopupBean();
            delete.setName(getString(R.string.chat_list_item_delete));
            delete.setId(5);
            operationList.add(delete);
        } else if (itemViewType == 1 || itemViewType == 6 || itemViewType == 4 || itemViewType == 7 || itemViewType == 8 || itemViewType == 9 || itemViewType == 10 || itemViewType == 28 || itemViewType == 5 || itemViewType == 30 || itemViewType == 65 || itemViewType == 66 || itemViewType == 67 || itemViewType == 80) {
            // Reply is hidden for types 65 and 66, chat robots, messages without a server id, and
            // when sending is blocked for any reason.
            if (!IdentityRecognitionUtils.isChatRobot(mConversation) && StringUtils.isNotBlank(messageId) && mIsInGroup &&!mIsDisableSend&&!mIsExitPrivate&&!mIsOffLinePrivate && itemViewType != 65 && itemViewType != 66) {
                PopupWindowList.PopupBean reply = new PopupWindowList.PopupBean();
                reply.setName(getString(R.string.reply));
                reply.setId(0);
                operationList.add(reply);
            }
            if (itemViewType == 1 || itemViewType == 66||itemViewType==65) {
                PopupWindowList.PopupBean copy = new PopupWindowList.PopupBean();
                copy.setName(getString(R.string.copy));
                copy.setId(1);
                operationList.add(copy);
            }

                // A type 9 file can be forwarded only once its download exists and is non-empty.
                // Type 80 is never forwardable.
                boolean canClickFile = true;
                if (itemViewType == 9) {
                    File file = new File(FilePathUtil.getDownloadAttachFolder() + "/" + iMessage.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(iMessage.getMediaFilePath()));
                    canClickFile = file.exists() && file.length() > 0;
                }
                if ( itemViewType== 80) {
                    canClickFile = false;
                }

                boolean isServe = ((MyMessage) iMessage).getSenderType() == 2;
                // Forward, favorite, edit and recall are never offered in private chats.
                if (StringUtils.isNotBlank(messageId) && !mIsPrivate&&canClickFile) {
                    PopupWindowList.PopupBean forward = new PopupWindowList.PopupBean();
                    forward.setName(getString(R.string.forward));
                    forward.setId(2);
                    operationList.add(forward);
                }

            if (itemViewType == 1 || itemViewType == 4|| itemViewType == 5|| itemViewType == 6 ||  itemViewType == 7 || itemViewType == 9) {
                if (!isServe && StringUtils.isNotBlank(messageId)&&!mIsPrivate) {
                    PopupWindowList.PopupBean collect = new PopupWindowList.PopupBean();
                    collect.setName(getString(R.string.favorite));
                    collect.setId(9);
                    operationList.add(collect);
                }
            }
            if (itemViewType == ChatType.IMAGE_CHAT.getValue()) {
                PopupWindowList.PopupBean saveIcon = new PopupWindowList.PopupBean();
                saveIcon.setName("保存");
                saveIcon.setId(10);
                operationList.add(saveIcon);
            }

            if (StringUtils.isNotBlank(messageId) && mIsInGroup && !mIsDisableSend&&!mIsExitPrivate && !mIsPrivate&&!mIsOffLinePrivate) {
                if (isSender  && itemViewType != 5 && itemViewType != 7 &&  itemViewType != 8 && itemViewType != 9 && itemViewType != 10&& itemViewType!= 28&& itemViewType != 30 && itemViewType != 67&&itemViewType != 80 && ((MyMessage) iMessage).getStyle() != 3 && ((MyMessage) iMessage).getStyle() != 10) {
                    PopupWindowList.PopupBean edit = new PopupWindowList.PopupBean();
                    edit.setName(getString(R.string.friend_edit));
                    edit.setId(3);
                    operationList.add(edit);
                }
            }
            boolean isManager = GroupHelper.isMyGroupAdmin(mChannelId) || GroupHelper.isMyGroupOwner(mChannelId);
            //撤销消息
            if (isManager&&StringUtils.isNotBlank(messageId) && isSender &&!mIsDisableSend&& mIsInGroup&&  !mIsPrivate&&!mIsExitPrivate&&!mIsOffLinePrivate &&itemViewType!= 80) {
                PopupWindowList.PopupBean recall = new PopupWindowList.PopupBean();
                recall.setName(getString(R.string.recover));
                recall.setId(4);
                operationList.add(recall);
            }

                PopupWindowList.PopupBean delete = new PopupWindowList.PopupBean();
                delete.setName(getString(R.string.chat_list_item_delete));
                delete.setId(5);
                operationList.add(delete);

            //翻译
            if (RFNetUtil.isNetworkConnected()) {
                if (itemViewType == 1 || itemViewType == 65 || itemViewType == 66) {
                    PopupWindowList.PopupBean trans = new PopupWindowList.PopupBean();
                    trans.setName(getString(R.string.translate_bt));
                    trans.setId(6);
                    operationList.add(trans);
                } else {
                    if (StringUtils.isNotBlank(iMessage.getAddedMessage())) {
                        PopupWindowList.PopupBean trans = new PopupWindowList.PopupBean();
                        trans.setName(getString(R.string.translate_bt));
                        trans.setId(6);
                        operationList.add(trans);
                    }
                }
            }

        }else {
            PopupWindowList.PopupBean delete = new PopupWindowList.PopupBean();
            delete.setName(getString(R.string.chat_list_item_delete));
            delete.setId(5);
            operationList.add(delete);
        }
        //以下类型展示多选
        if (itemViewType > 0 && itemViewType < 11 ||itemViewType== 30||itemViewType==67 || itemViewType==65||itemViewType == 66||itemViewType == 80 ) {
            PopupWindowList.PopupBean mutliChose = new PopupWindowList.PopupBean();
            mutliChose.setName(getString(R.string.multiple_choice));
            mutliChose.setId(7);
            operationList.add(mutliChose);
        }
    }

}
