package rendatro.cn.ui.fragment.chat;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.messages.MediaPlayManager;
import com.belvelor.imui.messages.MessageList;
import com.belvelor.imui.messages.MsgListAdapter;
import com.belvelor.imui.messages.ViewHolderController;
import com.belvelor.imui.messages.VoicePlayController;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.TokboxBean;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.IOSSelectConfDialogUtil;
import rendatro.cn.utils.MyMessageBuilder;
import rendatro.cn.utils.QRCodeUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.im.BCChatInputMenu;

public abstract class BaseChatFragment extends BaseMvpFragment<BaseChatPresenter> implements LoadCallBack<List<MyMessage>> {

    @BindView(R.id.rf_message_content)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.im_chat_list)
    MessageList mImChatList;
    @BindView(R.id.im_input)
    BCChatInputMenu mImInput;
   
    @BindView(R.id.ll_voice_player)
    LinearLayout mLlVoicePlayer;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_play2x)
    ImageView mIvPlay2x;
    @BindView(R.id.fl_add_friend)
    LinearLayout mFlAddFriend;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.tv_msr)
    TextView tvMsr;

    /**
     * Once non-blank it is sent unchanged with every add-friend request.
     */
    public  String sourceFrom="";
    public  boolean isFromContact=false;
    protected BCConversation mConversation;
    protected ChatManger mChatManger;
    protected MsgListAdapter mAdapter;
    protected boolean mIsGroup;
    /**
     * Also gates the voice play button, not only calls.
     */
    protected boolean isCanPhoneByRecord = true;//是否可以打电话
    protected String mChannelId;
   
    /**
     * True only while playback was started from this screen's play button.
     */
    boolean isHasRecordStart = false;//保存暂停操作
    /**
     * Local id to jump to on the next page load; onLoad clears it after use.
     */
    protected String scrollToPositionByLocalId;
    IMessage mNeedHighLightAnimate;


    /**
     * A non-empty page is sorted by sortTime and appended; a null or empty page clears the list. A
     * pending jump target is consumed here once: scroll to it, mark read after layout, then
     * highlight it.
     */
    @Override
    public void onLoad(List<MyMessage> list) {
        if (list != null && list.size() > 0) {
            sortEmojiPackageBean(list);
            mAdapter.addToEndChronologically(list);
        } else {
            mAdapter.clear();
        }
        mRefreshLayout.finishRefresh();
        if (!TextUtils.isEmpty(scrollToPositionByLocalId)) {
            mAdapter.scrollToPositionWithOffsetByLocalId(scrollToPositionByLocalId, 1, mImChatList.getMeasuredHeight());
            setReadLayoutListener();
            // A highlight target set in advance takes precedence over the message looked up by
            // local id.
            if (mNeedHighLightAnimate == null) {
                mNeedHighLightAnimate = mAdapter.getMessageByLocalId(scrollToPositionByLocalId);
            }
            // Runs 300 ms after the scroll above.
            mRefreshLayout.postDelayed(() -> setHighLightAnimateItem(mNeedHighLightAnimate), 300);

            // Cleared so that later loads do not scroll again.
            scrollToPositionByLocalId = null;
        }
    }

  
   

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    /**
     * An empty first page leaves the current items in place. Without a last read id nothing is
     * scrolled, so the unread count is reset to 0 directly.
     */
    public void onLoadFist(List<MyMessage> list, String lastReadId) {
        if (list != null && list.size() > 0) {
            mAdapter.clear();
            sortEmojiPackageBean(list);
            mAdapter.addToEndChronologically(list);
        }
        if (StringUtils.isNotBlank(lastReadId)) {
            mAdapter.scrollToPositionWithOffset(lastReadId, 0, mImChatList.getMeasuredHeight());
            setReadLayoutListener();
        } else {
            ChatManger.getInstance().saveUnread(mChannelId,0);
        }

    }
   

    /**
     * Sorts in place, oldest first. Comparing instead of subtracting cannot overflow, and equal
     * times keep their order because Collections.sort is stable.
     */
    private void sortEmojiPackageBean(List<MyMessage> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o1.getSortTime() == o2.getSortTime()) {
                return 0;
            } else if (o1.getSortTime() > o2.getSortTime()) {
                return 1;
            } else {
                return -1;
            }
        });
    }

    /**
     * One-shot listener. It only removes itself and marks messages read once the list and activity
     * are still live, then resumes this channel's voice playback.
     */
    protected void setReadLayoutListener() {
        mImChatList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mImChatList != null && mActivity != null && !mActivity.isFinishing()) {
                    mImChatList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setRead();
                    VoicePlayController.getInstance().resumeVoicePlay(mChannelId);
                }
            }
        });
    }
   

    /**
     * Newer messages go at the start of the adapter. Read state is refreshed even when the list is
     * empty.
     */
    public void loadNewMessage(List<MyMessage> list) {
        if (list != null && list.size() > 0) {
            mAdapter.addToStartChronologically(list);
        }
        setRead();
    }

    @Override
    public void onLoadFail(String msg) {
        mRefreshLayout.finishRefresh();
    }

 


    /**
     * Only acts once the input menu is bound.
     */
    @Override
    public void onClickOtherView() {
        if (mImInput != null) {
            mImInput.onHideSoftInput();
            hidenScreenCaptureWindow();
        }
    }

    @OnClick({2131297079, 2131298370, 2131297419, 2131297166, 2131297165, 2131297295, 2131297167, 2131297445,
            2131297072, 2131298086, 2131298085, 2131297629, 2131298117, 2131297499, 2131297495, 2131296593, 2131297496,
            2131296919})
    @ClickGap(duration = 500)
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.id_screen_capture:
                sendScreenCaptureMessage();
                break;
            case R.id.tv_right:
                if (isCanPhoneByRecord) {
                    openVideoCallActivity(1);
                } else {
                    ToastUtils.show(mActivity.getResources().getString(R.string.no_phone_tips));
                }
                break;
            case R.id.iv_add_close:
                closeAddFriend();
                break;
            case R.id.iv_back:
                // Leaving waits for checkRecordVoice and only happens when it reports true.
                mImInput.checkRecordVoice(state -> {
                    if (state) {
                        finishActivityWithAnim();
                    }

                });
                break;
            // Groups open the destroy-time setting, and single chats open the chat settings.
            case R.id.ll_destroy:
                if (mIsGroup) {
                    onClickDestroyTime();
                } else {
                    skipSetting();
                }
                break;
            case R.id.ll_skip_setting:
                skipSetting();
                break;
            case R.id.tv_cancel_selection_state:
                switchSelectionState(false);
                break;
            case R.id.menu_transpond:
                forwardSelectedMessage();
                break;
            case R.id.menu_download:
                collectSelectedMessage();
                break;
            case R.id.menu_delete:
                deleteSelectedMessage();
                break;
            case R.id.tv_add_friend:{
              // sourceFrom is derived from the contact's addedFrom code only when still blank.
              // Unmapped codes and a missing contact both give "GROUP", and the value is kept for
              // later clicks.
              if (StringUtils.isBlank(sourceFrom)){
                  if (mConversation.getPublicUser()!=null&&mConversation.getPublicUser().getChatContactDto()!=null){
                      switch (mConversation.getPublicUser().getChatContactDto().getAddedFrom()){
                          case 31:sourceFrom="USERNAME";
                              break;
                          case 32:sourceFrom="QR_CODE";
                              break;
                          case 33:sourceFrom="GROUP";
                              break;
                          case 34:sourceFrom="PHONE";
                              break;
                          case 35:sourceFrom="NEARBY";
                              break;
                          case 37:sourceFrom="BC_ID";
                              break;
                          default:
                              sourceFrom="GROUP";
                              break;
                      }
                  }else{
                      sourceFrom="GROUP";
                  }
              }
                presenter.addFriend(mConversation.getTargetUserId(),sourceFrom);

            }
            case R.id.popup_unread:
                //未读消息滚动到列表底部
                mAdapter.scrollToBottom();
                setAllRead();
                break;

            case R.id.tv_add_black_list:
                IOSDialogUtil.showAlert(mActivity, "温馨提示", "确定加入黑名单吗？",
                        getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        }, getString(R.string.ok), (dialog, which) -> {
                            presenter.setBlackList(mConversation.getTargetUserId());
                            dialog.dismiss();
                        }, false);
                break;
            // Closing stops the voice and clears the resume flag.
            case R.id.iv_play_close://关闭播放声音
                mLlVoicePlayer.setVisibility(View.GONE);
                ViewHolderController.getInstance().stopVoice();
                isHasRecordStart = false;
                break;
            // The icon is toggled first, and its selected state means play. Playback only restarts
            // when CallManager has no session; otherwise a toast names the video or audio call in
            // progress.
            case R.id.iv_play://暂停或者播放
                if (isCanPhoneByRecord) {
                    mIvPlay.setSelected(!mIvPlay.isSelected());
                    if (mIvPlay.isSelected()) {//播放
                        if (CallManager.getInstance().getSession() == null) {
                            ViewHolderController.getInstance().reStartVoice();
                            isHasRecordStart = true;
                        } else {
                            if (CallManager.getInstance().isVideo()) {
                                ToastUtils.show(mActivity.getResources().getString(R.string.calling_video_disable));
                            } else {
                                ToastUtils.show(mActivity.getResources().getString(R.string.calling_audio_disable));
                            }

                        }
                    } else {//暂停
                        ViewHolderController.getInstance().pauseVoice();
                        isHasRecordStart = false;
                    }
                } else {
                    ToastUtils.show(mActivity.getResources().getString(R.string.no_phone_tips));
                }
                break;

            case R.id.iv_play2x://2倍速播放
                // Selected means double speed, unselected normal speed.
                mIvPlay2x.setSelected(!mIvPlay2x.isSelected());
                if (mIvPlay2x.isSelected()) {
                    ViewHolderController.getInstance().changePlayerSpeed(2);
                } else {
                    ViewHolderController.getInstance().changePlayerSpeed(1);
                }
                break;
            default:
                break;
        }
    }

   

    /**
     * Hides the add-friend bar and tvMsr, and shows tvFriend in their place.
     */
    public void closeAddFriend() {
        mFlAddFriend.setVisibility(View.GONE);
        tvMsr.setVisibility(View.GONE);
        tvFriend.setVisibility(View.VISIBLE);
      
    }

    /**
     * intentFrom tells the profile screen whether it was opened from a group or a single chat, and
     * START_WAY carries isFromContact.
     */
    public void skipUserSetting(MUserInfo item) {
        Intent intent = new Intent();
        intent.setClass(mContext, NewFriendInfoActivity.class);
        if (mIsGroup) {
            intent.putExtra("intentFrom", "GroupMemberActivity");
        } else {
            intent.putExtra("intentFrom", "ChatActivity");
        }
        intent.putExtra("START_WAY", isFromContact);
        intent.putExtra("UserInfo", item);
        startActivityWithAnim(intent);
    }

    /**
     * Indirection so that subclasses can override the call entry point.
     */
    protected void openVideoCallActivity(int type) {
        openVideoCallActivity2(type);
    }
    /**
     * Type 0 starts a video call and any other value an audio call. A playing voice message is
     * paused first, and the play button state is reset.
     */
    protected void openVideoCallActivity2(int type) {//type视频0，类型audio
        if (MediaPlayManager.isPlaying()) {
            ViewHolderController.getInstance().pauseVoice();
            mIvPlay.setSelected(false);
            isHasRecordStart = false;
        }
        TokboxBean tokboxInfo = new TokboxBean();
        if (type == 0) {
            //视频通话
            tokboxInfo.setType("VIDEO");
        } else {
            //audio通话
            tokboxInfo.setType("AUDIO");
        }
        tokboxInfo.setUserId(mConversation.getPublicUser().getId());
        tokboxInfo.setUserName(mConversation.getTitle());
        // The conversation image id wins. Otherwise the photo id is a JSON map such as
        // {"PBG":<photo background>,"NN":<nick name>} from the public user, or "" without one.
        String photoValue = StringUtils.isNotBlank(mConversation.getImageId()) ? mConversation.getImageId() : "";
        String photoFileID;
        if (!TextUtils.isEmpty(photoValue)) {
            photoFileID = photoValue;
        } else {
            if (mConversation.getPublicUser() != null) {
                Map<String, String> photoFile = new HashMap<>();
                photoFile.put("PBG", mConversation.getPublicUser().getPhotoBackground());
                if (mConversation.getPublicUser() != null) {
                    photoFile.put("NN", mConversation.getPublicUser().getNickName());
                } else {
                    photoFile.put("NN", "");
                }
                photoFileID = JSONUtil.toJson(photoFile);
            } else {
                photoFileID = "";
            }
        }
        tokboxInfo.setPhotoFileId(photoFileID);
        tokboxInfo.setChannelId(mChannelId);
        AppRouterUtil.toVideoCallActivity(mActivity, tokboxInfo);
    }

    protected void sendMessage(MyMessage message) {
        if (mActivity.isFinishing()) return;
        if (message == null || StringUtils.isBlank(message.getMessage())) {
            ToastUtils.show(mContext.getResources().getString(R.string.message_blank));
            return;
        }
        // Styles 2, 8, 9 and 11 depend on an earlier message. Styles 2 and 11 look it up through
        // the local id in altInfo, and 8 and 9 through their own local id. A missing record,
        // including unparsable altInfo, reports it as deleted, and status 0 reports it as
        // recalled; either way nothing is sent.
        if (message.getStyle() == 2 || message.getStyle() == 8 || message.getStyle() == 9 || message.getStyle() == 11) {//混合消息发送，判断是否已经被删除或者撤回
            MyMessageDB item = null;
            if (message.getStyle() == 2 || message.getStyle() == 11) {
                AltInfo altInfo = JSONUtil.toBean(message.getAltInfo(), new TypeToken<AltInfo>() {
                }.getType());
                if (altInfo != null) {
                    item = LocalRepository.getInstance().getOneMessageDBByLocalId(altInfo.getLocalId());
                }
            } else {
                item = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
            }
            if (item == null) {
                ToastUtils.show(mContext.getResources().getString(R.string.org_msg_delete));
                return;
            }
            if (item.getStatus() == 0) {
                ToastUtils.show(mContext.getResources().getString(R.string.org_msg_recall));
                return;
            }
        }
        // Messages that are not http links hold a local path or content URI. Audio, video and
        // images are placed under <download folder>/<channelId>/<localMediaId>, for example
        // channel c1 and media m9 give <sound folder>/c1/m9.
        if (!message.getMessage().startsWith("http")) {
            String folderPath = "";
            if (message.getType() == ChatType.AUDIO_CHAT.getValue() || message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                String localFileId = message.getLocalMediaId();
                if (message.getType() == ChatType.AUDIO_CHAT.getValue()) {
                    folderPath = FilePathUtil.getDownloadSoundFolder() + "/" + mChannelId + "/" + localFileId;
                } else if (message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    folderPath = FilePathUtil.getDownloadVideoFolder() + "/" + mChannelId + "/" + localFileId;
                }
                try {
                    if (message.getMessage().startsWith("content://")) {//其他应用选择视频、音频
                        FileUtil.copyFile(Uri.parse(message.getMessage()), folderPath);
                    } else {
                        // Only a plain path that differs from the target is copied and then
                        // deleted, so a file already in the channel folder is never removed.
                        if (!message.getMessage().equals(folderPath)) {
                            FileUtil.copyFile(message.getMessage(), folderPath);
                            //复制后删除原文件
                            FileUtil.deleteFile(message.getMessage());
                        }
                    }
                    // Width and height are only set when positive, so earlier values survive a
                    // failed read.
                    if (message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                        int[] videoWH = new int[2];
                        ImageUtil.getVideoAttribute(folderPath, videoWH);
                        if (videoWH[0] > 0) {
                            message.setFileWidth(videoWH[0]);
                        }
                        if (videoWH[1] > 0) {
                            message.setFileHeight(videoWH[1]);
                        }
                    }
                    // Size and path are only updated after a successful copy; if copying throws,
                    // the message keeps its original path and gets no size.
                    File file = new File(folderPath);
                    message.setFileSize(file.length());
                    message.setMessage(folderPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (message.getType() == ChatType.IMAGE_CHAT.getValue()) {
                String localFileId = message.getLocalMediaId();
                folderPath = FilePathUtil.getDownloadPictureFolder() + "/" + mChannelId + "/" + localFileId;
                // Dimensions are read from the URI before copying; if the copy fails the message
                // keeps the content URI.
                if (message.getMessage().startsWith("content://")) {
                    int[] ints = ImageUtil.getImageWHFormUri(Uri.parse(message.getMessage()));
                    if (ints[0] > 0) {
                        message.setFileWidth(ints[0]);
                    }
                    if (ints[1] > 0) {
                        message.setFileHeight(ints[1]);
                    }
                    try {
                        FileUtil.copyFile(Uri.parse(message.getMessage()), folderPath);
                        message.setMessage(folderPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Plain-path images are not copied; only their dimensions are read.
                    int[] ints = ImageUtil.getImageWHFormPath(message.getMessage());
                    if (ints[0] > 0) {
                        message.setFileWidth(ints[0]);
                    }
                    if (ints[1] > 0) {
                        message.setFileHeight(ints[1]);
                    }
                }
                ChannelBean currentGroup = GroupRepository.getInstance().queryGroupById(mChannelId);
                // In a type 2 group with isDisableQRCode set to 1, an image is refused if a QR
                // code can be decoded from it. The decode runs synchronously on the calling
                // thread.
                if (currentGroup != null && currentGroup.getType() == 2 && currentGroup.getIsDisableQRCode() == 1 && StringUtils.isNotBlank(message.getMessage()) && StringUtils.isNotBlank(QRCodeUtil.syncDecodeQRCode(message.getMessage()))) {
                    //禁止群成员发送二维码图片
                    ToastUtils.show("管理员禁止发送二维码图片");
                    return;
                }
            }
        }
        // Checked again because the copying and QR decoding above can take long enough for the
        // screen to close.
        if (mActivity.isFinishing() || mImChatList == null) return;
        // Styles 8 and 9 replace the existing list item in place. Every other style gets a new
        // temp key, this channel and a network-based creation time, and is added at the start of
        // the list; in both cases the message is sent below.
        if (message.getStyle() == 8 || message.getStyle() == 9) {
            mAdapter.updateMessage(message);
        } else {
            message.setTempKeyByNetTime();
            message.setChannelId(mChannelId);
            message.setCreatedAt(String.valueOf(NetTimeUtil.currentTimeMillis()));
            message.setNeedPlay(true);
            mAdapter.addToStart(message, true);
            mImChatList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mImChatList != null) {
                        mImChatList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setRead();
                    }
                }
            });
        }

        mChatManger.sendMsg(message);
    }

    private void showSendFileDialog(Uri data, File file) {
        try {
            List<BCConversation> list = new ArrayList<>();
            list.add(mConversation);
            String name = file.getName();
            IOSSelectConfDialogUtil.showAlert(mActivity, list, name, 9, (dialog, isConfirm) -> {
                if (isConfirm) {
                    dialog.dismiss();
                    try {
                        KProgressHUD progressHUD = ProgressHUD.show(mActivity);
                        addDisposable(Single.create(
                                new SingleOnSubscribe<MyMessage>() {
                                    @Override
                                    public void subscribe(SingleEmitter<MyMessage> emitter) throws Exception {
                                        // The size is taken from the source file before copying.
                                        long fileSize=file.length();
                                        String folderPath = FilePathUtil.getDownloadFileFolder() + "/" + mChannelId + "/" + name;
                                        FileUtil.copyFile(data, folderPath);
                                        MyMessage messageBean = MyMessageBuilder.buildFileMessage(folderPath, false);
                                        messageBean.setFileName(name);
                                        messageBean.setFileSize(fileSize);
                                        emitter.onSuccess(messageBean);
                                    }
                                })
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(messageBean -> {
                                    progressHUD.dismiss();
                                    sendMessage(messageBean);
                                }, throwable -> {
                                    progressHUD.dismiss();
                                    if (throwable instanceof FileNotFoundException) {
                                        ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.invalid_file));
                                    } else {
                                        ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.chat_msg_failed));
                                    }
                                }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog.dismiss();
                }
            }, true);
        } catch (Exception e) {
            LogUtil.e("onActivityResult", e);
        }
    }

    @Override
    public void loadData() {
        if (StringUtils.isNotBlank(scrollToPositionByLocalId)) {
            presenter.getAfterMessageDBAll(mChannelId, scrollToPositionByLocalId);
        } else {
            // RxJava 2 turns a null passed to onSuccess into an error, so when neither an unread
            // nor a newest message exists, the error branch below runs and loads from the
            // conversation's last read id.
            addDisposable(Single.<MyMessageDB>create(emitter -> {
                MyMessageDB messageDB = LocalRepository.getInstance().getFirstUnReadMessage(mConversation.getChannelId());
                if (messageDB == null) {
                    messageDB = LocalRepository.getInstance().getOneNewMessageDB(mConversation.getChannelId());
                }
                emitter.onSuccess(messageDB);
            }).compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(data -> {
                        if (data != null) {
                            // An id of 0 becomes "", any other id its decimal text; for example 57
                            // gives "57".
                            presenter.getContactsFromDB(mChannelId, String.valueOf(data.getId() == 0 ? "" : data.getId()));
                        } else {
                            presenter.getContactsFromDB(mChannelId, mConversation.getLastReadChatId());
                        }
                    }, throwable -> {
                        presenter.getContactsFromDB(mChannelId, mConversation.getLastReadChatId());
                    }));
        }
    }
}
