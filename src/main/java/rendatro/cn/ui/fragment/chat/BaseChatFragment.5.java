package rendatro.cn.ui.fragment.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.selectedview.SelectableTextView;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.messages.MessageList;
import com.belvelor.imui.messages.MsgListAdapter;
import com.belvelor.imui.messages.bean.GroupCardBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.GroupInviteQRActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.MessageUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.PopupWindowList;
import rendatro.cn.widget.im.BCChatInputMenu;
import rendatro.cn.widget.imagevideo.ImageVideoController;
import rendatro.cn.widget.popmenu.SmartPopupWindow;
import rendatro.cn.widget.popmenu.WeChatPopMenu;

/**
 * Shared chat screen logic: long-press menus, text selection, multi-select mode, forwarding,
 * resending and joining a group from a card. Message lists are delivered through LoadCallBack.
 */
public abstract class BaseChatFragment extends BaseMvpFragment<BaseChatPresenter> implements LoadCallBack<List<MyMessage>> {
    protected String mChannelId;
    protected BCConversation mConversation;
    protected boolean mIsPrivate;
    protected ChatManger mChatManger;
    protected MsgListAdapter mAdapter;
    protected MsgListAdapter.SelectionListener selectionListener;
    @BindView(R.id.im_chat_list)
    MessageList mImChatList;
    @BindView(R.id.rf_message_content)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.im_input)
    BCChatInputMenu mImInput;
    @BindView(R.id.top_bar)
    View mTopBar;
    @BindView(R.id.top_bar_selection_state)
    View mTopBarSelectionState;
    @BindView(R.id.normal_state_bottom_menu)
    View normal_state_bottom_menu;
    @BindView(R.id.selection_state_bottom_menu)
    View selection_state_bottom_menu;
    @BindView(R.id.menu_transpond)
    ImageView menu_transpond;
    @BindView(R.id.menu_download)
    ImageView menu_download;
    @BindView(R.id.menu_delete)
    ImageView menu_delete;
    SelectableTextView mSelectableTextView;
    private boolean ignore;
    private WeChatPopMenu weChatPopMenu;

    /**
     * 检查是否在群内
     * 在 进群
     * 不在 跳转到申请界面
     */
    final void skipJoinGroup(GroupCardBean groupCard) {
        // Null cards and blank ids are ignored. A card for the current chat does nothing.
        if (groupCard != null && StringUtils.isNotBlank(groupCard.getId())) {
            if (mChannelId.equals(groupCard.getId())) {
                return;
            } else {
                BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(groupCard.getId());
                if (conversationDB != null) {
                    // A cached conversation with message type 62 stops here with the
                    // destroyed-group toast.
                    if (conversationDB.getMessageType() == 62) {
                        ToastUtils.show(getContext().getString(R.string.group_had_destroy));
                        return;
                    }
                }
                // If a local channel record exists, membership is checked locally. If not, the
                // server is asked for the group's members.
                ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(groupCard.getId());
                if (channelBeanDB != null) {
                    boolean isFind = GroupInfoUtil.IsInGroup(groupCard.getId(), WeTalkCacheUtil.readPersonID());
                    if (isFind) {
                        mActivity.finish();
                        // The chat screen is finished first and the group chat is opened on a
                        // later main-loop pass, so it starts after this screen has begun closing.
                        // It opens only when a MainActivity is still in the app's activity list.
                        new Handler().postDelayed(() -> {
                            for (Activity activity : AppUtils.getApplication().activitys) {
                                if (activity instanceof MainActivity) {
                                    AppRouterUtil.toGroupChatActivity(mActivity, ObjUtil.convert(channelBeanDB));
                                    break;
                                }
                            }
                        }, 0);
                    } else {
                        Intent intent = new Intent();
                        ScanUserInfo userInfo = new ScanUserInfo();
                        userInfo.setUser(WeTalkCacheUtil.readUserInfo());
                        // thumbnailId 和群名可能为空，用群名片补全
                        ChannelBean channelBean = ObjUtil.convert(channelBeanDB);
                        if (StringUtils.isBlank(channelBean.getThumbnailId())) {
                            channelBean.setThumbnailId(groupCard.getThumbnailId());
                        }
                        if (StringUtils.isBlank(channelBean.getName())) {
                            channelBean.setName(groupCard.getName());
                        }
                        userInfo.setChannel(channelBean);
                        // Opens the group invite screen with QR type "3" and the channel filled in
                        // from the card.
                        userInfo.setQrType("3");
                        intent.setClass(mContext, GroupInviteQRActivity.class);
                        intent.putExtra("SCAN_RESULT", userInfo);
                        startActivityWithAnim(intent);
                    }
                } else {
                    GroupApiFactory.getInstance().queryGroupMembers(groupCard.getId()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ParticipantListDto>() {
                        @Override
                        protected void onSuccess(ParticipantListDto data) {
                            Intent intent = new Intent();
                            ScanUserInfo userInfo = new ScanUserInfo();
                            userInfo.setUser(WeTalkCacheUtil.readUserInfo());
                            // thumbnailId 和群名可能为空，用群名片补全
                            ChannelBean channel = new ChannelBean();
                            channel.setId(groupCard.getId());
                            if (StringUtils.isBlank(channel.getThumbnailId())) {
                                channel.setThumbnailId(groupCard.getThumbnailId());
                            }
                            if (StringUtils.isBlank(channel.getName())) {
                                channel.setName(groupCard.getName());
                            }
                            userInfo.setChannel(channel);
                            userInfo.setQrType("3");
                            intent.setClass(mContext, GroupInviteQRActivity.class);
                            intent.putExtra("SCAN_RESULT", userInfo);
                            startActivityWithAnim(intent);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // 根据错误抛出的Message判断解散群聊
                            HttpCodeResult httpCode = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
                            if (httpCode != null && httpCode.getCode().equals("#9000511")) {
                                ToastUtils.show(getContext().getString(R.string.group_had_destroy));
                            }
                        }

                        @Override
                        protected void onFail(String msg) {
                            ToastUtils.show(msg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Closes the long-press menu: re-enables scrolling, clears the text selection and dismisses
     * the popup. Does nothing once the views are unbound or the activity is finishing.
     */
    final void closeMessageSelectWindow() {
        if (mRefreshLayout == null || mActivity.isFinishing())
            return;
        setRecyclerViewScrollEnable(true);
        if (mSelectableTextView != null) {
            mSelectableTextView.cancelSelectAll();
            mSelectableTextView = null;
        }
        if (weChatPopMenu.getPopupWindow() != null) {
            weChatPopMenu.getPopupWindow().dismiss();
        }
    }

    //重发发送失败的消息
    private void resendFailureMessage(MyMessage message) {
        IOSDialogUtil.showAlert(mContext, "", getResources().getString(R.string.dialog_message_resend_failure_message),
                getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Status and zero progress are reset only when a send callback is
                        // attached.
                        if (message.getCallBack() != null) {
                            message.setStatus(999);
                            message.getCallBack().onProgress(0);
                        }
                        // Order matters: the stored row is deleted, the message gets a new temp
                        // key and a network-time creation time, and the old list item is removed
                        // before the message is re-added at the start. This way it shows once, as
                        // the newest entry, and is sent again.
                        LocalRepository.getInstance().deleteOneMessageDB(message.getLocalId());
                        message.setTempKeyByNetTime();
                        message.setCreatedAt(String.valueOf(NetTimeUtil.currentTimeMillis()));
                        mAdapter.deleteByLocalId(message.getMsgLocalId(), false);
                        message.setNeedPlay(true);
                        message.setRead(false);
                        mAdapter.addToStart(message, true);
                        // Waits for the layout pass that follows addToStart, so setRead runs once
                        // the re-added message is laid out. The listener removes itself so it
                        // fires only once, and it does nothing if the list view is already
                        // unbound.
                        mImChatList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mImChatList != null) {
                                    mImChatList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    setRead();
                                }
                            }
                        });
                        mChatManger.sendMsg(message);
                    }
                }, true);
    }

    /**
     * Shows the full message menu anchored on the message view. Returns at once if a menu is
     * already showing, and disables list scrolling while it is open.
     */
    private void showPopWindows2(View anchorView, IMessage message) {
        SmartPopupWindow popupWindow = weChatPopMenu.getPopupWindow();
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        ArrayList<PopupWindowList.PopupBean> templist = new ArrayList<>();

        // A null message means the call came from the text selection handlers, so the message
        // stored on the menu is reused.
        if (weChatPopMenu.getExtra() != null && message == null) {
            message = (IMessage) weChatPopMenu.getExtra();
        }
        getPopupList(templist, message);
        int[] windowPos = new int[2];
        mImChatList.getLocationInWindow(windowPos);
        // The menu is kept inside a band that spans the full screen width and the list's height,
        // in window coordinates.
        Rect rect = new Rect(0, windowPos[1], AppUtils.getScreenWidth(), windowPos[1] + mImChatList.getHeight());
        weChatPopMenu.setOptionMenus(templist);
        // Lets the menu overlap its anchor by 10dp, converted to pixels.
        weChatPopMenu.setInvadeSize(Utils.dp2px(anchorView.getContext(), 10));
        weChatPopMenu.setExtra(message);

        if (anchorView instanceof SelectableTextView) {
            SelectableTextView textView = (SelectableTextView) anchorView;
            // When nothing is selected, the whole text is selected and the view is kept, so
            // closeMessageSelectWindow can cancel the selection later.
            if (textView.getCursorSelection().getSelectedText().length() == 0) {
                mSelectableTextView = textView;
                textView.selectAll();
            }
        }
        setRecyclerViewScrollEnable(false);
        IMessage finalMessage = message;
        weChatPopMenu.setEventListener(new WeChatPopMenu.EventListener() {
            @Override
            public void OnDismiss() {
                //关闭popupwindow
                ignore = true;
                if (finalMessage.getType() != ChatType.GENERAL_CHAT.getValue()) {
                    setRecyclerViewScrollEnable(true);
                }
            }

            @Override
            public void OnOptionClickListener(PopupWindowList.PopupBean optionMenu) {
                MyMessage message = (MyMessage) weChatPopMenu.getExtra();
                int menuId = optionMenu.getId();

                if (mImInput.isRecording()) {
                    // 如果在录音中
                    // 以下操作允许在录音中执行
                    if (menuId == 1 || menuId == 6 || menuId == 8) {
                        onclickPopup(message, menuId, anchorView);
                    } else {
                        mImInput.checkRecordVoice(isConfirmed -> {
                            if (isConfirmed) {
                                onclickPopup(message, menuId, anchorView);
                            }
                        });
                    }
                } else {
                    onclickPopup(message, menuId, anchorView);
                }
                // Runs right after the click, even when the action is still waiting for the
                // recording confirmation.
                closeMessageSelectWindow();
            }
        });
        weChatPopMenu.showMenu(getContext(), anchorView, rect);

        if (mSelectableTextView != null) {
            mSelectableTextView.setOnCursorStateChangedListener(new SelectableTextView.OnCursorStateChangedListener() {
                @Override
                public void onShowCursors(View v) {
                }

                @Override
                public void onHideCursors(View v) {
                }

                @Override
                public void onPositionChanged(View v, int cursor, int leftX, int leftY, int rightX) {
                }

                @Override
                public void onDragStarts(View v) {
                }

                @Override
                public void onDragEnd(View v) {
                    // A selection that covers the whole text brings back the full message menu. A
                    // partial selection shows the text menu.
                    if (mSelectableTextView.getText().length() == mSelectableTextView.getCursorSelection().getSelectedText().length()) {
                        showPopWindows2(mSelectableTextView, null);
                    } else {
                        showSelectableTextPopMenu(mSelectableTextView);
                    }
                }
            });
        }
    }

    /**
     * Menu for a partial text selection. It handles only copy (1), forward (2) and select all (8).
     */
    private void showSelectableTextPopMenu(View anchorView) {
        IMessage message = (IMessage) weChatPopMenu.getExtra();
        if (message == null) {
            LogUtil.e("message is null");
            return;
        }
        ArrayList<PopupWindowList.PopupBean> templist = new ArrayList<>();
        getSelectableTextPopList(templist, message);

        int[] windowPos = new int[2];
        mImChatList.getLocationInWindow(windowPos);
        Rect rect = new Rect(windowPos[0], windowPos[1], windowPos[0] + AppUtils.getScreenWidth(), windowPos[1] + mImChatList.getHeight());

        weChatPopMenu.setOptionMenus(templist);
        weChatPopMenu.setInvadeSize(Utils.dp2px(anchorView.getContext(), 10));
        weChatPopMenu.setExtra(message);

        weChatPopMenu.setEventListener(new WeChatPopMenu.EventListener() {
            @Override
            public void OnDismiss() {
            }

            @Override
            public void OnOptionClickListener(PopupWindowList.PopupBean optionMenu) {
                int menuId = optionMenu.getId();
                switch (menuId) {
                    case 1:
                        if (anchorView instanceof SelectableTextView) {
                            SelectableTextView selectableTextView = (SelectableTextView) anchorView;
                            String selectedText = selectableTextView.getCursorSelection().getSelectedText().toString();
                            StringUtils.copyText(mContext, selectedText);
                        }
                        closeMessageSelectWindow();
                        break;
                    case 2:
                        onClickForwardMessage((MyMessage) message);
                        closeMessageSelectWindow();
                        break;
                    // The open menu is dismissed before showPopWindows2 is called, because that
                    // method returns early while a menu is still showing.
                    case 8:
                        if (mSelectableTextView != null) {
                            mSelectableTextView.selectAll();
                            SmartPopupWindow popupWindow = weChatPopMenu.getPopupWindow();
                            if (popupWindow != null && popupWindow.isShowing()) {
                                weChatPopMenu.getPopupWindow().dismiss();
                            }
                            showPopWindows2(mSelectableTextView, null);
                        }
                        break;
                }
            }
        });
        weChatPopMenu.showMenu(getContext(), anchorView, rect);
    }

    /*
     * 消息菜单点击事件
     * */
    private void onclickPopup(MyMessage message, int menuId, View selectableText) {
        switch (menuId) {
            case 0:
                onClickReplyMessage(message);
                break;
            case 1:
                if (selectableText instanceof SelectableTextView) {
                    StringUtils.copyText(mContext, ((SelectableTextView) selectableText).getText().toString());
                } else {
                    //复制分享内容
                    if (message.getType() == 65) {
                        // Copies the title and subtitle joined by a newline, and a missing key
                        // becomes an empty string. For example, title "A" with no subtitle copies
                        // "A\n". A blank body copies an empty string.
                        String json = message.getMessage();
                        if (StringUtils.isNotBlank(json)) {
                            Map<String, String> controlMsg = (Map<String, String>) JSONUtil.toBean(json, new TypeToken<Map<String, String>>() {
                            }.getType());
                            String title = StringUtils.isNotBlank(controlMsg.get("title")) ? controlMsg.get("title") : "";
                            String subTitle = StringUtils.isNotBlank(controlMsg.get("subTitle")) ? controlMsg.get("subTitle") : "";
                            StringUtils.copyText(mContext, title + "\n" + subTitle);
                        } else {
                            StringUtils.copyText(mContext, "");
                        }
                    }
                    // Same as above, with the message content added as a third line.
                    if (message.getType() == 66) {
                        String json = message.getMessage();
                        if (StringUtils.isNotBlank(json)) {
                            Map<String, String> controlMsg = (Map<String, String>) JSONUtil.toBean(json, new TypeToken<Map<String, String>>() {
                            }.getType());
                            String title = StringUtils.isNotBlank(controlMsg.get("title")) ? controlMsg.get("title") : "";
                            String subTitle = StringUtils.isNotBlank(controlMsg.get("subTitle")) ? controlMsg.get("subTitle") : "";
                            String msg = StringUtils.isNotBlank(controlMsg.get("messageContent")) ? controlMsg.get("messageContent") : "";
                            StringUtils.copyText(mContext, title + "\n" + subTitle+ "\n" + msg);
                        } else {
                            StringUtils.copyText(mContext, "");
                        }
                    }
                }
                break;
            case 2:
                onClickForwardMessage(message);
                break;
            case 3:
                onClickEditMessage(message);
                break;
            case 4:
                onClickRecallMessage(message);
                break;
            case 5:
                onClickDeleteMessage(message);
                break;
            case 6:
                onClickTranslate(message);
                break;
            case 7:
                //选择聊天数据
                {
                    // Marks the long-pressed message as selected before entering selection mode,
                    // so it starts out counted.
                    MsgListAdapter.Wrapper wrapper = this.mAdapter.getChatListItemWrapperById(message.getId());
                    if (wrapper != null) {
                        wrapper.setSelected(true);
                    }
                }
                mAdapter.incrementSelectedItemsCount();
                switchSelectionState(true);
                break;
            case 9:
                //收藏
                {
                    // A type 9 original message from another sender cannot be collected.
                    if ((message.getType() == 9) && message.isOriginal() && !message.isSender()) {
                        ToastUtils.show("该文件发送者限制了转发和下载");
                        return;
                    }
                    List<MyMessage> listMessage = new ArrayList<>();
                    listMessage.add(message);
                    collectItem(listMessage);
                }
                break;
            case 10:
                ImageVideoController.getInstance().downLoad(message, 0);
                break;
        }
    }

    protected void collectItem(List<MyMessage> listMessage) {
        ((BaseChatPresenter) presenter).collectionItem(mConversation, listMessage);
    }

    /**
     * Switches the top bar, bottom menu and adapter between normal and multi-select mode.
     */
    protected void switchSelectionState(boolean flag) {
        if (flag) {
            //显示选择菜单
            mTopBar.setVisibility(View.GONE);
            mTopBarSelectionState.setVisibility(View.VISIBLE);
            // Caps the selection at 50, the same limit forwardSelectedMessage checks. Leaving
            // selection mode sets the cap back to 0.
            mAdapter.setMaxSelectedItemCount(50);
            mAdapter.enableSelectionMode(selectionListener);
            mAdapter.notifyDataSetChanged();

            normal_state_bottom_menu.setVisibility(View.GONE);
            // Icons start in the enabled state if something is already selected, for example the
            // item chosen from the long-press menu.
            enableSelectionStateBottomMenu(!mAdapter.getSelectedList().isEmpty());
            selection_state_bottom_menu.setVisibility(View.VISIBLE);
            View menuCollect = selection_state_bottom_menu.findViewById(R.id.menu_collect);
            // The collect action is hidden for private chats and for chat robots.
            if (mIsPrivate) {
                menuCollect.setVisibility(View.GONE);
            }
            if (IdentityRecognitionUtils.isChatRobot(mConversation)) {
                menuCollect.setVisibility(View.GONE);
            }
            // Closes the keyboard and the extension panel so they do not cover the selection menu.
            KeyBoardUtils.closeKeyboard(mImInput.getEditText(), mActivity);
            mImInput.hideExtendMenuContainer();
        } else {
            //隐藏选择菜单
            mTopBar.setVisibility(View.VISIBLE);
            mTopBarSelectionState.setVisibility(View.GONE);
            mAdapter.setMaxSelectedItemCount(0);
            mAdapter.disableSelectionMode();
            mAdapter.notifyDataSetChanged();

            normal_state_bottom_menu.setVisibility(View.VISIBLE);
            selection_state_bottom_menu.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the forward, collect and delete icons between their enabled and disabled drawables.
     */
    public void enableSelectionStateBottomMenu(boolean enable) {
        menu_transpond.setImageResource(enable ? R.drawable.icon_group_inner_pic_search_menu_transpond : R.drawable.icon_multi_select_forward);
        menu_download.setImageResource(enable ? R.drawable.icon_collection : R.drawable.icon_collection_disable);
        menu_delete.setImageResource(enable ? R.drawable.icon_group_inner_pic_search_menu_delete : R.drawable.icon_multi_select_delete);
    }

    /**
     * Forwards the selected messages. It does nothing on an empty selection and shows a hint for
     * unsupported types or more than 50 messages.
     */
    private void forwardSelectedMessage() {
        List<MyMessage> selectedList = mAdapter.getSelectedList();
        if (selectedList.isEmpty()) {
            return;
        }
        List<String> messageIds = new ArrayList<>();
        //是否有不支持转发的消息
        boolean motAllowedFlag = false;
        // The loop does not stop early. Any one unsupported message blocks forwarding of the whole
        // selection.
        for (MyMessage messageItem : selectedList) {
            if (messageItem.getType() == 2 || messageItem.getType() == 3) {
                motAllowedFlag = true;
            }
            if (messageItem.getSenderType() == 2) {
                motAllowedFlag = true;
            }
            if (messageItem.getType() == 80) {
                motAllowedFlag = true;
            }
            if (messageItem.getType() == 6 && !MessageUtil.isDownloadAttachment(messageItem)) {
                motAllowedFlag = true;
            }
            messageIds.add(messageItem.getMsgLocalId());
        }

        if (motAllowedFlag) {
            showHintDialog(getString(R.string.forward_unsupported_type));
            return;
        }

        if (selectedList.size() <= 50) {
            Intent intent = new Intent();
            intent.setClass(mContext, SelectRecentChatForwardActivity.class);
            // Safe to read index 0 because an empty selection returned earlier. The first id is
            // passed along with the full list.
            intent.putExtra("BC_forward", messageIds.get(0));
            intent.putExtra("BC_FORWARD_LIST", (Serializable) messageIds);
            startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            // Leaves selection mode 300 ms later, after the forward screen has started.
            selection_state_bottom_menu.postDelayed(() -> switchSelectionState(false), 300);
        } else {
            showHintDialog(getString(R.string.forward_can_no_more_than));
        }
    }

}
