/*
 * Shows a confirmation dialog for forwarding one collected item to a chat, then sends it. initData
 * loads the item from the local repository by collection id and optional detail id. If that finds
 * nothing, it falls back to picking the matching detail out of the chat record held by
 * CollectViewHolderController. initView draws a preview chosen by item type, plus the recipient
 * avatars. A tap on the preview opens a detail fragment, which a "close_fragment" RxBus event
 * removes again. The send button builds a MyMessage; text-like content goes straight to send,
 * while media first gets its file into the target message path, by a local copy or a download.
 */
package rendatro.cn.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.model.AitInfo;
import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileMsgTypeUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.imui.commons.models.CollectChatBean;
import com.belvelor.imui.commons.models.MLocation;
import com.belvelor.imui.view.RoundImageView;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.CollectionManager;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.CollectionMessageBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.ViewHolder.CollectViewHolderController;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.ui.fragment.collection.ForwardFileFragment;
import rendatro.cn.ui.fragment.collection.ForwardImageFragment;
import rendatro.cn.ui.fragment.collection.ForwardLocationFragment;
import rendatro.cn.ui.fragment.collection.ForwardTextFragment;
import rendatro.cn.ui.fragment.collection.ForwardVideoFragment;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * initView and initListener both read collectItemBean, data and bcConversation, so they rely on
 * initData having run first; setPresenter returns null, so no presenter backs this screen.
 */
public class CollectionForwardActivity extends BaseMvpActivity {

    @BindView(R.id.button_neg)
    Button buttonNeg;
    @BindView(R.id.button_pos)
    Button button_pos;
    @BindView(R.id.rv_heads)
    RecyclerView rvHeads;
    @BindView(R.id.tv_data_type)
    EmojiTextView tvDataType;
    @BindView(R.id.tv_tiles)
    TextView tvTiles;
    @BindView(R.id.ll_forward_content)
    LinearLayout llForwardContent;
    @BindView(R.id.ll_forward_image)
    FrameLayout llForwardImage;
    @BindView(R.id.iv_item_image)
    ImageView ivItemImage;
    @BindView(R.id.iv_file_type_icon)
    ImageView ivFileTypeIcon;
    @BindView(R.id.iv_play_icon)
    ImageView ivPlayIcon;
    /**
     * Item being forwarded, or null when neither lookup in initData finds it. On the detail-id
     * paths it carries exactly one detail and is flagged as not a chat record.
     */
    private CollectItemBean collectItemBean;
    /**
     * Recipient conversations shown in the header grid; the code here adds at most one, taken from
     * the intent.
     */
    private List<BCConversation> data;
    /**
     * Collection id from the "collection_select" extra; used for the repository lookup and written
     * as collectId into a forwarded chat-record message.
     */
    private String collectionID;
    /**
     * Last detail fragment opened by a preview tap; it stays null until a tap happens, and the
     * "close_fragment" handler removes whatever it holds.
     */
    private BaseMvpFragment baseMvpFragment;
    /**
     * Target conversation; its channel id becomes the outgoing message's channel and names the
     * destination media paths in the button handler.
     */
    private BCConversation bcConversation;
    /**
     * Optional detail id from the intent; when non-blank it narrows the item to that single
     * detail.
     */
    private String collectionDetailId;

    @Override
    public void initData() {

        data = new ArrayList<>();
        // Both ids may be absent; getCBbyID then returns null and only the chat-record fallback
        // below can supply an item.
        collectionID = getIntent().getStringExtra("collection_select");
        collectionDetailId = getIntent().getStringExtra("collection_detail_id");
        // When this extra is missing, data stays empty and initView skips the header grid
        // entirely.
        bcConversation = (BCConversation) getIntent().getSerializableExtra("BC_LIST");
        if (bcConversation != null) {
            data.add(bcConversation);
        }
        // Primary lookup is the local repository; the fallback below runs only when that yields
        // nothing and a record is held by the controller singleton.
        collectItemBean = getCBbyID(collectionID, collectionDetailId);
        if (collectItemBean == null && CollectViewHolderController.getInstance().mMsgRecord != null) {
            // The record's message body is JSON for a CollectChatBean whose message field holds
            // the list of collected details.
            CollectChatBean collectChatBean = JSONUtil.toBean(CollectViewHolderController.getInstance().mMsgRecord.getMessage(), CollectChatBean.class);
            if (collectChatBean != null) {
                // The untyped message object is serialized back to JSON, then parsed with a
                // TypeToken so the list elements become CollectionDetailBean instances.
                String temp = JSONUtil.toJson(collectChatBean.getMessage());
                List<CollectionDetailBean> chat = JSONUtil.toBean(temp, new TypeToken<List<CollectionDetailBean>>() {
                }.getType());
                CollectionDetailBean collectionDetailBean = null;
                if (chat != null) {
                    for (CollectionDetailBean collectionBean : chat) {
                        // The first detail whose id equals collectionDetailId is taken. A null
                        // detail id never matches, because equals(null) is false, so the item
                        // stays null.
                        if (collectionBean.getId().equals(collectionDetailId)) {
                            collectionDetailBean = collectionBean;
                            break;
                        }
                    }
                }
                if (collectionDetailBean != null) {
                    String message = collectionDetailBean.getMessage();
                    // Decrypted with the detail's own channel id before it is stored, so the
                    // previews and fragments get readable text.
                    message = ChatManger.getInstance().decryptMessage(message, collectionDetailBean.getChannelId());
                    collectionDetailBean.setMessage(message);

                    // Builds a one-detail item flagged as not a chat record, so initView takes its
                    // per-type preview branch.
                    collectItemBean = new CollectItemBean();
                    List<CollectionDetailBean> collectionDetailList = new ArrayList<>();
                    collectionDetailList.add(collectionDetailBean);
                    collectItemBean.setId(collectionID);
                    collectItemBean.setChatRecord(false);
                    // Maps the message type to the preview type, e.g. message type 4 becomes item
                    // type 2, which initView shows as an image without a play icon.
                    setItemTypeByMessageType(collectItemBean, collectionDetailBean.getType());
                    collectItemBean.setSourceName(collectChatBean.getTitle());
                    collectItemBean.setCollectDetails(collectionDetailList);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_card_forward;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // With a null item no preview is set up, but the recipient header below is still filled.
        if (collectItemBean != null) {
            if (!collectItemBean.isChatRecord()) {
                // Item types come from setItemTypeByMessageType. Type 3, and any value not listed,
                // falls to default and leaves the layout as inflated.
                switch (collectItemBean.getItemType()) {
                    case 1:
                        ivFileTypeIcon.setVisibility(View.GONE);
                        String collectText = "";
                        if (collectItemBean != null) {
                            // Only the first detail is previewed, so the detail list must be
                            // non-empty here.
                            collectText = collectItemBean.getCollectDetails().get(0).getMessage();
                            // Mention markers are replaced with readable names before display, and
                            // the same replaced text is what the text fragment receives.
                            collectText = replaceAit(collectText, collectItemBean.getCollectDetails().get(0));
                            setText(tvDataType, collectText);
                            // setCompoundDrawables draws nothing without bounds, hence the
                            // explicit 20dp square setBounds before attaching the arrow.
                            Drawable right = getResources().getDrawable(R.drawable.icon_detail_page);
                            right.setBounds(0, 0, AppUtils.dip2px(20), AppUtils.dip2px(20));
                            tvDataType.setCompoundDrawables(null, null, right, null);
                            // Copied into a final local because the lambda cannot capture
                            // collectText, which is reassigned above.
                            String finalCollectText = collectText;
                            tvDataType.setOnClickListener(view -> {
                                ForwardTextFragment forwardTextFragment = new ForwardTextFragment();
                                baseMvpFragment = forwardTextFragment;
                                Bundle bundle = new Bundle();
                                bundle.putString("TEXT_CONTEXT", finalCollectText);
                                forwardTextFragment.setArguments(bundle);
                                // The fragment is added over fl_container_fl rather than replacing
                                // it; commitAllowingStateLoss avoids the exception a plain commit
                                // throws after state has been saved.
                                getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_container_fl, forwardTextFragment).commitAllowingStateLoss();
                            });
                        }
                        break;
                    case 2:
                        // Image preview hides the text row and shows the image frame; the detail's
                        // message is handed to Glide as the image source.
                        llForwardContent.setVisibility(View.GONE);
                        llForwardImage.setVisibility(View.VISIBLE);
                        ivPlayIcon.setVisibility(View.GONE);
                        GlideUtils.loadRoundTransformAddPH(mContext, collectItemBean.getCollectDetails().get(0).getMessage(), ivItemImage, 0, R.color.c_ADAFB3);
                        ivItemImage.setOnClickListener(view -> {
                            ForwardImageFragment forwardImageFragment = new ForwardImageFragment();
                            baseMvpFragment = forwardImageFragment;
                            Bundle bundle = new Bundle();
                            bundle.putString("IMAGE_URL", collectItemBean.getCollectDetails().get(0).getMessage());
                            forwardImageFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_container_fl, forwardImageFragment).commitAllowingStateLoss();
                        });
                        break;
                    // Location preview: the detail's message is JSON for an MLocation; only its
                    // name is shown, while the fragment receives the raw JSON string.
                    case 5:
                        ivFileTypeIcon.setVisibility(View.VISIBLE);
                        ivFileTypeIcon.setImageResource(R.drawable.icon_type_location);
                        String locationString = collectItemBean.getCollectDetails().get(0).getMessage();
                        MLocation mLocation = JSONUtil.toBean(locationString, MLocation.class);
                        setText(tvDataType, mLocation.getName());
                        Drawable right = getResources().getDrawable(R.drawable.icon_detail_page);
                        right.setBounds(0, 0, AppUtils.dip2px(20), AppUtils.dip2px(20));
                        tvDataType.setCompoundDrawables(null, null, right, null);
                        tvDataType.setOnClickListener(view -> {
                            ForwardLocationFragment forwardLocationFragment = new ForwardLocationFragment();
                            baseMvpFragment = forwardLocationFragment;
                            Bundle bundle = new Bundle();
                            bundle.putString("LOCATION_STR", collectItemBean.getCollectDetails().get(0).getMessage());
                            forwardLocationFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_container_fl, forwardLocationFragment).commitAllowingStateLoss();
                        });

                        break;
                    case 6:
                        ivFileTypeIcon.setVisibility(View.VISIBLE);
                        ivFileTypeIcon.setImageResource(R.drawable.icon_type_file);
                        // The file name drives both the label and the file type, and that type is
                        // computed once here rather than on each tap.
                        String fileName = collectItemBean.getCollectDetails().get(0).getFileName();
                        setText(tvDataType, fileName);
                        Drawable righ1 = getResources().getDrawable(R.drawable.icon_detail_page);
                        righ1.setBounds(0, 0, AppUtils.dip2px(20), AppUtils.dip2px(20));
                        tvDataType.setCompoundDrawables(null, null, righ1, null);
                        int fileMsgType = FileMsgTypeUtil.getFileMsgType(fileName);
                        tvDataType.setOnClickListener(view -> {
                            ForwardFileFragment forwardFileFragment = new ForwardFileFragment();
                            baseMvpFragment = forwardFileFragment;
                            Bundle bundle = new Bundle();
                            bundle.putString("FILE_NAME", fileName);
                            bundle.putInt("FILE_TYPE", fileMsgType);
                            forwardFileFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_container_fl, forwardFileFragment).commitAllowingStateLoss();
                        });
                        break;
                    // Video preview uses the same frame as the image case but shows the play icon;
                    // its fragment also gets the collection id.
                    case 4:
                        llForwardContent.setVisibility(View.GONE);
                        llForwardImage.setVisibility(View.VISIBLE);
                        ivPlayIcon.setVisibility(View.VISIBLE);
                        GlideUtils.loadRoundTransformAddPH(mContext, collectItemBean.getCollectDetails().get(0).getMessage(), ivItemImage, 0, R.color.c_ADAFB3);
                        ivItemImage.setOnClickListener(view -> {
                            ForwardVideoFragment forwardVideoFragment = new ForwardVideoFragment();
                            baseMvpFragment = forwardVideoFragment;
                            Bundle bundle = new Bundle();
                            bundle.putString("COLLECTION_ID", collectItemBean.getId());
                            bundle.putString("VIDEO_URL", collectItemBean.getCollectDetails().get(0).getMessage());
                            forwardVideoFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_container_fl, forwardVideoFragment).commitAllowingStateLoss();
                        });
                        break;
                    default:
                        break;
                }
            } else {
                // Chat records always show the record icon and the text row, never the image
                // frame.
                ivFileTypeIcon.setVisibility(View.VISIBLE);
                llForwardContent.setVisibility(View.VISIBLE);
                llForwardImage.setVisibility(View.GONE);
                ivFileTypeIcon.setImageResource(R.drawable.icon_chats_record);
                // Type 2 gets the fixed group label; any other type formats and_chat with the
                // current user's nickname and the item's source name.
                if (collectItemBean.getType() == 2) {
                    tvDataType.setText(R.string.group_chat_records);
                } else {
                    MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
                    String nickname = mUserInfo.getNickName();
                    String name = collectItemBean.getSourceName();
                    tvDataType.setText(String.format(getString(R.string.and_chat), nickname, name));
                }
            }
        }

        if (!data.isEmpty()) {
            // With several recipients the title switches and the send button shows the count, e.g.
            // three recipients give the send label followed by "(3)".
            if (data.size() > 1) {
                tvTiles.setText(R.string.send_to_other);
                button_pos.setText(getString(R.string.send) + "(" + data.size() + ")");
            } else {
                tvTiles.setText(R.string.send_to);
            }
            HeaderAdapter headerAdapter = new HeaderAdapter(data);

            GridLayoutManager gridLayoutManager;
            // One recipient gets a single-column row that shows a name; several get a five-column
            // grid of avatars only.
            if (data.size() == 1) {
                gridLayoutManager = new GridLayoutManager(this, 1);
            } else {
                gridLayoutManager = new GridLayoutManager(this, 5);
            }
            rvHeads.setLayoutManager(gridLayoutManager);
            rvHeads.setAdapter(headerAdapter);
        }
    }

    /**
     * Binds one conversation to an avatar and name; the layout changes with the size of the whole
     * list rather than the position of the row.
     */
    class HeaderAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {

        public HeaderAdapter(List<BCConversation> data) {
            super(R.layout.item_heads_layout, data);
        }

        @SuppressLint("CheckResult")
        @Override
        protected void convert(BaseViewHolder baseViewHolder, BCConversation bcConversation) {
            RoundImageView riv_avatar = baseViewHolder.getView(R.id.riv_avatar);
            TextView tv_name = baseViewHolder.getView(R.id.tv_name);
            // Single-recipient mode keeps the name visible and the avatar at its layout size;
            // multi-recipient mode is the else branch.
            if (getData().size() == 1) {

                int channelType = bcConversation.getType();
                // Type 2 is handled as a group: the member list from the local repository serves
                // both the fallback name and the composite avatar.
                if (channelType == 2) {
                    // 群组
                    String channelId = bcConversation.getChannelId();
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(channelId);
                    // Name priority: the conversation title, then a name built from the members,
                    // then the generic group_list string when that is blank too.
                    if (StringUtils.isNotBlank(bcConversation.getTitle())) {
                        tv_name.setText(bcConversation.getTitle());
                    } else {
                        String sysGroupName = GroupInfoUtil.getGroupName(groupUserList);
                        if (!StringUtils.isNotBlank(sysGroupName)) {
                            sysGroupName = mContext.getString(R.string.group_list);
                        }
                        tv_name.setText(sysGroupName);
                    }

                    String thumbnailId = bcConversation.getChannel().getThumbnailId();
                    // A composite avatar is drawn from the members only when there is no thumbnail
                    // id and the member list is non-empty; otherwise the thumbnail URL loads, with
                    // the group placeholder.
                    if (StringUtils.isBlank(thumbnailId) && groupUserList != null && groupUserList.size() > 0) {
                        GroupInfoUtil.loadGroupAvatar(mContext, GroupInfoUtil.getGroupAvatarUrl(groupUserList), riv_avatar, 24);
                    } else {
                        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), riv_avatar, R.drawable.icon_group_default);
                    }
                } else {
                    // 单聊
                    tv_name.setText(StringUtils.isNotBlank(bcConversation.getTitle()) ? bcConversation.getTitle() : mContext.getString(R.string.visitor));
                    // The direct-chat avatar comes from the public user's photo file id, with the
                    // default avatar as placeholder.
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(bcConversation.getPublicUser().getPhotoFileId()), riv_avatar, R.drawable.icon_default_avatar);
                }
            } else {
                // Multi-recipient mode hides the name and forces every avatar to 38dp square
                // before loading it.
                tv_name.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = riv_avatar.getLayoutParams();
                layoutParams.width = AppUtils.dip2px(38);
                layoutParams.height = AppUtils.dip2px(38);
                riv_avatar.setLayoutParams(layoutParams);
                int channelType = bcConversation.getType();
                if (channelType == 2) {
                    // 群组
                    String channelId = bcConversation.getChannelId();
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(channelId);
                    String thumbnailId = bcConversation.getChannel().getThumbnailId();
                    // Same avatar rule as the single-recipient branch, only passed 38 instead of
                    // 24 for the composite avatar.
                    if (StringUtils.isBlank(thumbnailId) && groupUserList != null && groupUserList.size() > 0) {
                        GroupInfoUtil.loadGroupAvatar(mContext, GroupInfoUtil.getGroupAvatarUrl(groupUserList), riv_avatar, 38);
                    } else {
                        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), riv_avatar, R.drawable.icon_group_default);
                    }
                } else {
                    // 单聊
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(bcConversation.getPublicUser().getPhotoFileId()), riv_avatar, R.drawable.icon_default_avatar);
                }
            }

        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListener() {
        // Listens for String events on the main thread; only "close_fragment" acts, by removing
        // the last opened detail fragment. The subscription is registered with addDisposable.
        addDisposable(RxBus.getInstance().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            if ("close_fragment".equals(aBoolean)) {
                getSupportFragmentManager().beginTransaction().remove(baseMvpFragment).commitAllowingStateLoss();
            }
        }));
        buttonNeg.setOnClickListener(view -> {
            // Cancel just closes the dialog; nothing is sent.
            finish();
        });

        button_pos.setOnClickListener(view -> {
            int msgType;
            // A chat record is always sent as the COLLECTION type; anything else keeps the message
            // type of its first detail.
            if (collectItemBean.isChatRecord()) {
                msgType = ChatType.COLLECTION.getValue();
            } else {
                msgType = collectItemBean.getCollectDetails().get(0).getType();
            }
            // A fresh outgoing message for the target conversation: marked not original, stamped
            // with the current user and a NetTimeUtil timestamp, and given a temp key.
            MyMessage mMyMsg = new MyMessage();
            mMyMsg.setOriginal(false);
            final MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
            mMyMsg.setUser(mUserInfo);
            mMyMsg.setUserId(WeTalkCacheUtil.readPersonID());
            mMyMsg.setChannelId(bcConversation.getChannelId());
            Timestamp timestamp = new Timestamp(NetTimeUtil.currentTimeMillis());
            mMyMsg.setCreatedAt(timestamp);
            mMyMsg.setTempKeyByNetTime();

            if (msgType == ChatType.COLLECTION.getValue()) {
                // Each non-blank detail is decrypted and mention-replaced in place, then that text
                // is copied into decryptMsg and the nickname is taken from the detail's user.
                for (CollectionDetailBean collectionDetailBean : collectItemBean.getCollectDetails()) {
                    if (StringUtils.isNotBlank(collectionDetailBean.getMessage())) {
                        setCollectionDetailBeanAltUserName(collectionDetailBean);
                        collectionDetailBean.setDecryptMsg(collectionDetailBean.getMessage());
                        collectionDetailBean.setNickName(collectionDetailBean.getUser().getNickname());
                    }
                }
                // The whole detail list, a title and the collection id are wrapped in a
                // CollectionMessageBean and sent as its JSON.
                CollectionMessageBean messageBean = new CollectionMessageBean();
                // Type 2 gets a fixed group title; otherwise the "and" format joins the current
                // user's nickname with the item's source name.
                String title = collectItemBean.getType() == 2 ? "群组的聊天记录" : String.format(getString(R.string.and), mUserInfo.getNickname(), collectItemBean.getSourceName());
                messageBean.setTitle(title);
                messageBean.setMessage(collectItemBean.getCollectDetails());
                messageBean.setCollectId(collectionID);
                mMyMsg.setMessage(JSONUtil.toJson(messageBean));
                mMyMsg.setType(ChatType.COLLECTION.getValue());
                send(mMyMsg);
            } else {
                CollectionDetailBean localCollectionDetailBean = collectItemBean.getCollectDetails().get(0);
                // When the detail carries added text, only that text goes out, as a general chat
                // message, and the detail's own content is not sent.
                if (StringUtils.isNotBlank(localCollectionDetailBean.getAddedMessage())) {
                    mMyMsg.setType(ChatType.GENERAL_CHAT.getValue());
                    mMyMsg.setMessage(localCollectionDetailBean.getAddedMessage());
                    send(mMyMsg);
                } else {
                    // The four file-backed types copy the file metadata and then each take their
                    // own branch below, which ends in sendMedia.
                    if (msgType == ChatType.IMAGE_CHAT.getValue() || msgType == ChatType.VIDEO_CHAT.getValue() || msgType == ChatType.FILE_CHAT.getValue() || msgType == ChatType.AUDIO_CHAT.getValue()) {
                        mMyMsg.setType(msgType);
                        mMyMsg.setFileName(localCollectionDetailBean.getFileName());
                        mMyMsg.setFileSize(localCollectionDetailBean.getFileSize());
                        mMyMsg.setFileWidth(localCollectionDetailBean.getFileWidth());
                        mMyMsg.setFileHeight(localCollectionDetailBean.getFileHeight());

                        // Every file-backed type gets a random local media id ending in ".jpg",
                        // and that id names the destination file in the target channel.
                        String localMediaId = UUID.randomUUID().toString() + ".jpg";
                        mMyMsg.setLocalMediaId(localMediaId);
                        if (msgType == ChatType.IMAGE_CHAT.getValue()) {
                            // Source is the cached copy under the collection; destination is the
                            // message picture path in the target channel, and it is also stored as
                            // the message body.
                            String collectMsgPicturePath = CollectionManager.getCollectPicturePath(localCollectionDetailBean.getCollectionId(), localCollectionDetailBean.getMessage());
                            String msgPicturePath = ChatManger.getMsgPicturePath(bcConversation.getChannelId(), localMediaId);
                            mMyMsg.setMessage(msgPicturePath);
                            // A throwaway message carrying the source channel and type, used only
                            // so getS3Path can build the remote key of the original upload.
                            MyMessage myMessage = new MyMessage();
                            myMessage.setChannelId(localCollectionDetailBean.getChannelId());
                            myMessage.setType(localCollectionDetailBean.getType());
                            String s3Path = getS3Path(localCollectionDetailBean, myMessage);
                            sendMedia(mMyMsg, s3Path, collectMsgPicturePath, msgPicturePath);
                            return;
                        }

                        if (msgType == ChatType.VIDEO_CHAT.getValue()) {
                            // Same pattern as the image branch, but using the collection video
                            // path and the message video path.
                            String collectMsgPicturePath = CollectionManager.getCollectVideoPath(localCollectionDetailBean.getCollectionId(), localCollectionDetailBean.getMessage());
                            String msgPicturePath = ChatManger.getMsgVideoPath(bcConversation.getChannelId(), localMediaId);
                            mMyMsg.setMessage(msgPicturePath);
                            MyMessage myMessage = new MyMessage();
                            myMessage.setChannelId(localCollectionDetailBean.getChannelId());
                            myMessage.setType(localCollectionDetailBean.getType());
                            String s3Path = getS3Path(localCollectionDetailBean, myMessage);
                            sendMedia(mMyMsg, s3Path, collectMsgPicturePath, msgPicturePath);
                            return;
                        }

                        if (msgType == ChatType.AUDIO_CHAT.getValue()) {
                            String collectMsgSoundPath = CollectionManager.getCollectSoundPath(localCollectionDetailBean.getCollectionId(), localCollectionDetailBean.getMessage());
                            String msgPicturePath = ChatManger.getMsgSoundPath(bcConversation.getChannelId(), localMediaId);
                            mMyMsg.setMessage(msgPicturePath);
                            MyMessage myMessage = new MyMessage();
                            myMessage.setChannelId(localCollectionDetailBean.getChannelId());
                            myMessage.setType(localCollectionDetailBean.getType());
                            // Audio builds its remote path differently: the message S3 path for
                            // the original sender, then "/" and the uuid taken from the stored
                            // message.
                            String path = S3UploadManager.getInstance().getMessageS3Path(myMessage, localCollectionDetailBean.getUserId());
                            path += "/" + GetFileUrlUtil.getS3uuid(localCollectionDetailBean.getMessage());
                            sendMedia(mMyMsg, path, collectMsgSoundPath, msgPicturePath);
                            return;
                        }

                        if (msgType == ChatType.FILE_CHAT.getValue()) {
                            // Files use the attachment paths; the remote key is built the same way
                            // as for images and video.
                            String collectMsgPicturePath = CollectionManager.getCollectAttachPath(localCollectionDetailBean.getCollectionId(), localCollectionDetailBean.getMessage());
                            String msgAttachPath = ChatManger.getMsgAttachPath(bcConversation.getChannelId(), localMediaId);
                            mMyMsg.setMessage(msgAttachPath);
                            MyMessage myMessage = new MyMessage();
                            myMessage.setChannelId(localCollectionDetailBean.getChannelId());
                            myMessage.setType(localCollectionDetailBean.getType());
                            String s3Path = getS3Path(localCollectionDetailBean, myMessage);
                            sendMedia(mMyMsg, s3Path, collectMsgPicturePath, msgAttachPath);
                            return;
                        }
                        return;
                    }
                    // Text, location and other non-file types are sent with their mention markers
                    // replaced, using the same rule as the text preview.
                    mMyMsg.setType(msgType);
                    String collectionDetailBeanAltUserName = replaceAit(localCollectionDetailBean.getMessage(), localCollectionDetailBean);
                    mMyMsg.setMessage(collectionDetailBeanAltUserName);
                    send(mMyMsg);
                }
            }
        });
    }

    /**
     * Extracts the uuid from the stored message and asks S3UploadManager for the transfer key
     * under the source message's channel and type and the original sender's user id.
     */
    private String getS3Path(CollectionDetailBean localCollectionDetailBean, MyMessage myMessage) {
        String uuid = GetFileUrlUtil.getS3uuid(localCollectionDetailBean.getMessage());
        return S3UploadManager.getInstance().getTransferKey(myMessage, localCollectionDetailBean.getUserId(), uuid);
    }

    private void send(MyMessage mMyMsg) {
        // The toast appears before the message is handed off, so it does not reflect whether
        // delivery later succeeds.
        ToastUtils.show(mContext.getString(R.string.sended));
        mMyMsg.setNeedPlay(true);
        mMyMsg.setStatus(999);
        // The user id is set again here, so it is present on every path that reaches send.
        mMyMsg.setUserId(WeTalkCacheUtil.readPersonID());
        // The message goes first to the socket manager's handleMessage and then to
        // ChatManger.sendMsg, in that order.
        StompWebSocketManger.getInstance().handleMessage(mMyMsg);
        ChatManger.getInstance().sendMsg(mMyMsg);
        // After finishing, the stack unwinds to an open ChatActivity when one exists; otherwise it
        // unwinds to before SelectRecentChatForwardActivity.
        finish();
        Optional<Activity> first = AppUtils.getApplication().activitys.stream().filter(activity -> activity instanceof ChatActivity).findFirst();
        if (first.isPresent()) {
            AppUtils.getApplication().exitToActivity(ChatActivity.class.getSimpleName());
        } else {
            AppUtils.getApplication().exitToActivityBefore(SelectRecentChatForwardActivity.class.getSimpleName());
        }
    }

    /**
     * Places the media file at msgPicturePath before sending, copying from the collection cache
     * when present and downloading otherwise; the progress HUD is dismissed on every outcome.
     */
    @SuppressLint("CheckResult")
    private void sendMedia(MyMessage message, String path, String collectMsgPicturePath, String msgPicturePath) {
        final KProgressHUD progress = ProgressHUD.show(mActivity);
        File file = new File(collectMsgPicturePath);
        // A zero-length cache file counts as missing, so an empty leftover file also leads to a
        // download.
        if (!file.exists() || file.length() <= 0) {
            // The download writes straight into the new message's file. It is then copied back
            // into the collection cache, so a later forward can take the copy branch. The message
            // is sent once that copy finishes, whether or not it succeeds.
            S3UploadManager.getInstance().s3DownloadFile(path, new File(msgPicturePath), new MyResultListener<StorageDownloadFileResult>() {
                                @Override
                                public void onResult(StorageDownloadFileResult t) {
                                    progress.dismiss();
                                    // Success is judged by the destination file's length rather
                                    // than by the result object, so an empty download is treated
                                    // as a failure.
                                    if (new File(msgPicturePath).length() > 0) {
                                        Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {
                                                    FileUtil.copyFile(msgPicturePath, collectMsgPicturePath);
                                                    emitter.onSuccess("");
                                                }
                                        ).compose(RxSchedulerUtils::toSimpleSingle)
                                                .subscribe(s -> {
                                                    send(message);
                                                }, throwable -> {
                                                    // A failed copy back to the cache only skips the
                                                    // cache; the downloaded file is still sent.
                                                    throwable.printStackTrace();
                                                    send(message);
                                                });

                                        // Registered with the activity so the pending copy
                                        // subscription is tracked by addDisposable.
                                        addDisposable(disposable);
                                    } else {
                                        // An empty download shows the failure toast; nothing is
                                        // sent and the dialog stays open.
                                        ToastUtils.show(mContext.getString(R.string.chat_msg_failed));
                                    }
                                }

                                @Override
                                public void onError(StorageException exception) {
                                    // A storage error hides the progress HUD; nothing is sent
                                    // and the failure toast is shown.
                                    progress.dismiss();
                                    ToastUtils.show(mContext.getString(R.string.chat_msg_failed));
                                }

                                @Override
                                public void onProgressChanged(long progress, long total, int percentage) {

                                }
                            }
            );
        } else {
            // Cache present: the cached file is copied into the message path inside a Single
            // composed with RxSchedulerUtils.toSimpleSingle.
            Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {
                        FileUtil.copyFile(collectMsgPicturePath, msgPicturePath);
                        emitter.onSuccess("");
                    }
            ).compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(s -> {
                        progress.dismiss();
                        // The copy result is checked by length too; an empty destination shows the
                        // failure toast instead of sending.
                        if (new File(msgPicturePath).length() > 0) {
                            send(message);
                        } else {
                            ToastUtils.show(mContext.getString(R.string.chat_msg_failed));
                        }
                    }, throwable -> {
                        // A thrown copy error shows the failure toast and does not send.
                        progress.dismiss();
                        ToastUtils.show(mContext.getString(R.string.chat_msg_failed));
                        throwable.printStackTrace();
                    });

            addDisposable(disposable);
        }
    }

    /**
     * A blank collection id returns null. A collection id alone returns the stored item as is.
     * With a detail id, the item is narrowed to the detail whose local id is the detail id
     * followed by the collection id, e.g. "d1" and "c9" give "d1c9".
     */
    private CollectItemBean getCBbyID(String collectionID, String detailId) {
        CollectItemBean collectItemBean = null;
        if (StringUtils.isNotBlank(collectionID) && StringUtils.isBlank(detailId)) {
            collectItemBean = ObjUtil.convert(LocalRepository.getInstance().getCollectionItemById(collectionID));
        } else if (StringUtils.isNotBlank(collectionID) && StringUtils.isNotBlank(detailId)) {
            collectItemBean = ObjUtil.convert(LocalRepository.getInstance().getCollectionItemById(collectionID));
            // When this detail is missing, the item is returned un-narrowed, with its stored
            // details, item type and chat-record flag unchanged.
            CollectionDetailBean collectDetailBean = LocalRepository.getInstance().getCollectDetailByLocalId(detailId + collectionID);
            if (collectDetailBean != null && collectItemBean != null) {
                setItemTypeByMessageType(collectItemBean, collectDetailBean.getType());
            }

            if (collectItemBean != null && collectDetailBean != null) {
                // The detail list is cleared and refilled in place, so getCollectDetails must
                // return a non-null, mutable list.
                collectItemBean.getCollectDetails().clear();
                collectItemBean.getCollectDetails().add(collectDetailBean);
                collectItemBean.setChatRecord(false);
            }
        }
        return collectItemBean;
    }

    /** Maps the message type of a detail to the item type used by initView. */
    private static void setItemTypeByMessageType(CollectItemBean collectItemBean, int type) {
        // Message types not listed here leave itemType untouched; message type 7 maps to item type
        // 3, which initView has no preview case for.
        switch (type) {
            case 1:
                collectItemBean.setItemType(1);
                break;
            case 4:
                collectItemBean.setItemType(2);
                break;
            case 7:
                collectItemBean.setItemType(3);
                break;
            case 6:
                collectItemBean.setItemType(4);
                break;
            case 5:
                collectItemBean.setItemType(5);
                break;
            case 9:
                collectItemBean.setItemType(6);
                break;
        }
    }

    /**
     * Shows the text, then re-checks it in post() so measuring happens after layout, when getWidth
     * and getLineCount hold real values.
     */
    private void setText(TextView textView, String collectText) {

        tvDataType.setText(collectText);
        tvDataType.post(() -> {
            // Single-line text is left as is; only wrapped text goes on to the shortening check.
            if (tvDataType.getLineCount() > 1) {
                float textLineWidth = tvDataType.getPaint().measureText(collectText);
                // The budget is two lines' width, so text whose measured width fits within twice
                // the view width is shown in full.
                float textViewLineWidth = tvDataType.getWidth() * 2;
                if (textViewLineWidth >= textLineWidth) {
                    tvDataType.setText(collectText);
                } else {

                    float rightWidth = 0f, leftWidth = 0f;
                    // Shortening needs a dot at index 3 or later; a missing dot (-1) or an early
                    // one shows the full text.
                    Integer index = collectText.lastIndexOf(".");
                    if (index >= 3) {
                        // keep the extension visible and shorten the part before it
                        String newString = collectText.substring(index - 3, collectText.length());
                        String leftString = collectText.substring(0, index - 3);
                        newString = ".." + newString;
                        leftWidth = tvDataType.getPaint().measureText(leftString);
                        rightWidth = tvDataType.getPaint().measureText(newString);
                        // If even the tail alone is wider than the budget, shortening is abandoned
                        // and the full text is shown.
                        if (rightWidth > textViewLineWidth) {
                            tvDataType.setText(collectText);
                            return;
                        }
                        // Cuts one character at a time from the head until head width plus 1.25
                        // times the tail width fits the budget, or the head is empty. For example,
                        // with a 600px budget and a 100px tail, the head must shrink to 475px or
                        // less.
                        while (leftString.length() > 0 && leftWidth + (rightWidth / 4) > textViewLineWidth - rightWidth) {
                            leftString = leftString.substring(0, leftString.length() - 1);
                            leftWidth = tvDataType.getPaint().measureText(leftString);
                        }
                        // The trimmed head is joined to the ".."-prefixed tail, keeping the
                        // extension visible.
                        tvDataType.setText(leftString + newString);
                    } else {
                        tvDataType.setText(collectText);
                    }
                }
            } else {
                tvDataType.setText(collectText);
            }
        });
    }

    private String replaceAit(String message, CollectionDetailBean collectionDetailBean) {
        if (StringUtils.isNotBlank(message)) {
            //替换群组所有人的消息格式
            String allAitId = "*";
            String allAitName = AppUtils.getApplication().getString(R.string.all);
            message = message.replace("[@" + allAitId + "]", allAitName);
            message = message.replace("(@" + allAitId + ")", allAitName);

            if (collectionDetailBean != null) {
                AitInfo aitInfo = collectionDetailBean.getAitInfo();
                if (aitInfo != null) {
                    // Member replacement only runs when the detail has a non-empty mention list;
                    // unknown ids are left as raw markers.
                    if (aitInfo.getAitMembers() != null && aitInfo.getAitMembers().size() > 0) {
                        for (AitGroupUser aitGroupUser : aitInfo.getAitMembers()) {
                            String aitId = aitGroupUser.getUserId();
                            String aitName = aitGroupUser.getUserName();
                            message = message.replace("[@" + aitId + "]", " @" + aitName + " ");
                            message = message.replace("(@" + aitId + ")", " @" + aitName + " ");
                        }
                    }
                }
            }

        }
        return message;
    }

    public void setCollectionDetailBeanAltUserName(CollectionDetailBean collectionDetailBean) {
        if (collectionDetailBean != null) {
            AitInfo aitInfo = collectionDetailBean.getAitInfo();
            String message = collectionDetailBean.getMessage();
            if (StringUtils.isNotBlank(message)) {
                // Decryption uses the detail's own channel id, not the target conversation's
                // channel.
                String decrypted = AesCBCUtil.decrypt(message, collectionDetailBean.getChannelId());
                if (StringUtils.isNotBlank(decrypted)) {
                    message = decrypted;
                }
                String allAitId = "*";
                message = message.replace("[@" + allAitId + "]", AppUtils.getApplication().getString(R.string.all));
                if (aitInfo != null) {
                    if (aitInfo.getAitMembers() != null && aitInfo.getAitMembers().size() > 0) {
                        for (AitGroupUser aitGroupUser : aitInfo.getAitMembers()) {
                            String aitId = aitGroupUser.getUserId();
                            String aitName = aitGroupUser.getUserName();
                            message = message.replace("[@" + aitId + "]", " @" + aitName + " ");
                        }
                    }
                }
                // The rewritten text replaces the bean's message, and the send handler then copies
                // it into decryptMsg.
                collectionDetailBean.setMessage(message);
            }
        }
    }

}
