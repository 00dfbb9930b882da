/*
 * Shows a preview card for one saved collection item and, when confirmed, forwards it as a chat
 * message to the conversation passed in the arguments. initData resolves the item, either from
 * local storage or from the chat record held by CollectViewHolderController, and initView and the
 * send button both read the state it sets. initView fills the card by item kind and opens a detail
 * child fragment on tap; an RxBus "close_fragment" event removes the last one opened. On send,
 * text and merged records go straight to send, while media first goes through sendMedia, which
 * copies the file between collection storage and the target chat's storage and downloads it from
 * S3 when missing.
 */
package rendatro.cn.ui.fragment.collection;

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
import com.belvelor.imui.commons.models.CollectChatBean;
import com.belvelor.imui.commons.models.MLocation;
import com.belvelor.imui.view.RoundImageView;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rendatro.cn.R;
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
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.ViewHolder.CollectViewHolderController;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.QRCodeUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class CollectionForwardFragment extends BaseMvpFragment {

    /**
     * The views bound below come from this layout, and every detail fragment opened from the card
     * is added into its fl_container_fl container.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_card_forward;
    }

    @BindView(R.id.button_pos)
    Button button_pos;

    @BindView(R.id.iv_file_type_icon)
    ImageView ivFileTypeIcon;
    @BindView(R.id.tv_data_type)
    TextView tvDataType;
    @BindView(R.id.tv_tiles)
    TextView tvTiles;
    @BindView(R.id.rv_heads)
    RecyclerView rvHeads;

    @BindView(R.id.ll_forward_content)
    LinearLayout llForwardContent;
    @BindView(R.id.ll_forward_image)
    FrameLayout llForwardImage;
    @BindView(R.id.button_neg)
    Button buttonNeg;

    @BindView(R.id.iv_item_image)
    ImageView ivItemImage;
    @BindView(R.id.iv_play_icon)
    ImageView ivPlayIcon;


    /**
     * Conversations listed in rvHeads. initData adds only the BC_LIST conversation, so the list
     * stays empty when that argument is missing and the heads section is then left untouched.
     */
    private List<BCConversation> data;
    /**
     * Target of every message built by the send button: its channel id becomes the message channel
     * and keys the local paths media is copied to.
     */
    private BCConversation bcConversation;
    /**
     * The item being forwarded. It stays null when neither lookup in initData finds it; the send
     * button then only shows the unsupported-type toast, and initView leaves the card as laid out.
     */
    private CollectItemBean collectItemBean;
    /**
     * The detail fragment opened most recently. Each open path assigns it before adding, because
     * the close_fragment event removes exactly this instance.
     */
    private BaseMvpFragment baseMvpFragment;

    /**
     * Raw "collection_select" argument, used for cached video lookups and sent as the collectId of
     * merged records.
     */
    private String collectionID;

    /**
     * Nothing is fetched here; all state comes from the arguments in initData.
     */
    @Override
    public void loadData() {

    }

    /**
     * Reads the arguments and resolves collectItemBean. The local lookup in getCBbyID is tried
     * first, and the in-memory chat record is the fallback.
     */
    @Override
    public void initData() {
        data = new ArrayList<>();

        String collectID = getArguments().getString("collection_select");
        String collectDetailId = getArguments().getString("collection_detail_id");
        collectionID = collectID;
        // The serialized BCConversation is the single forward target; when it is absent, data
        // stays empty.
        BCConversation bcConversation1 = (BCConversation) getArguments().getSerializable("BC_LIST");
        bcConversation = bcConversation1;
        if (bcConversation != null) {
            data.add(bcConversation);
        }

        collectItemBean = getCBbyID(collectID, collectDetailId);
        // Fallback for items not in local storage: the detail is taken from the message record
        // currently held by CollectViewHolderController.
        if (collectItemBean == null) {
            if (CollectViewHolderController.getInstance().mMsgRecord != null) {
                CollectChatBean collectChatBean = JSONUtil.toBean(CollectViewHolderController.getInstance().mMsgRecord.getMessage(), CollectChatBean.class);
                if (collectChatBean != null) {
                    // The record's message is serialized back to JSON and parsed with a TypeToken
                    // to get typed CollectionDetailBean objects.
                    List<CollectionDetailBean> collectionDetailBeans = JSONUtil.toBean(JSONUtil.toJson(collectChatBean.getMessage()), new TypeToken<List<CollectionDetailBean>>() {
                    }.getType());
                    CollectionDetailBean collectionDetailBean = null;
                    if (collectionDetailBeans != null) {
                        for (CollectionDetailBean db : collectionDetailBeans) {
                            // The first detail whose id equals collectDetailId is used; with no
                            // match, collectItemBean stays null.
                            if (db.getId().equals(collectDetailId)) {
                                collectionDetailBean = db;
                                break;
                            }
                        }
                    }
                    if (collectionDetailBean != null) {
                        // Decrypted with the detail's channel id before being stored, so the
                        // preview and the forwarded message carry the plain text.
                        String message = ChatManger.getInstance().decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId());
                        collectionDetailBean.setMessage(message);
                        // Builds a single-detail item that is never a chat record. Its item kind
                        // comes from the detail's message type, and its source name is the
                        // record's title.
                        collectItemBean = new CollectItemBean();
                        List<CollectionDetailBean> collectionDetailList = new ArrayList<>();
                        collectionDetailList.add(collectionDetailBean);
                        collectItemBean.setId(collectID);
                        collectItemBean.setChatRecord(false);
                        setItemTypeByMessageType(collectItemBean, collectionDetailBean.getType());
                        collectItemBean.setSourceName(collectChatBean.getTitle());
                        collectItemBean.setCollectDetails(collectionDetailList);
                    }
                }
            }
        }
    }

    /**
     * Fills the card from collectItemBean and the heads list from data. Chat records show the
     * record icon and a title. Single items are switched on itemType: 1 shows text, 2 an image, 4
     * a video thumbnail, 5 a location name and 6 a file name. Any other value, such as 3 (mapped
     * from message type 7), leaves the card as laid out.
     */
    @Override
    public void initView() {
        if (collectItemBean != null) {
            if (collectItemBean.isChatRecord()) {
                ivFileTypeIcon.setVisibility(View.VISIBLE);
                llForwardContent.setVisibility(View.VISIBLE);
                llForwardImage.setVisibility(View.GONE);
                ivFileTypeIcon.setImageResource(R.drawable.icon_chats_record);
                // Item type 2 gets the fixed group-records title. Any other type formats and_chat
                // with the current user's nickname and the item's source name.
                if (collectItemBean.getType() == 2) {
                    tvDataType.setText(R.string.group_chat_records);
                } else {
                    String userName = WeTalkCacheUtil.readUserInfo().getNickName();
                    String sourceName = collectItemBean.getSourceName();

                    String and_chat = String.format(getString(R.string.and_chat), userName, sourceName);
                    tvDataType.setText(and_chat);
                }

            } else {
                switch (collectItemBean.getItemType()) {
                    case 1:
                        ivFileTypeIcon.setVisibility(View.GONE);
                        if (collectItemBean != null) {
                            // Mention tokens are replaced with readable names before display, and
                            // the same text is what ForwardTextFragment receives.
                            String message = collectItemBean.getCollectDetails().get(0).getMessage();
                            message = replaceAit(message, this.collectItemBean.getCollectDetails().get(0));
                            setText(tvDataType, message);

                            // setCompoundDrawables draws nothing unless bounds are set, so the
                            // detail arrow is sized to 20dp square first.
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_page);
                            drawable.setBounds(0, 0, AppUtils.dip2px(20), AppUtils.dip2px(20));
                            tvDataType.setCompoundDrawables(null, null, drawable, null);
                            // The lambda needs an effectively final variable, and message was
                            // reassigned above.
                            String finalMessage = message;
                            tvDataType.setOnClickListener(v -> {
                                ForwardTextFragment forwardTextFragment = new ForwardTextFragment();
                                baseMvpFragment = forwardTextFragment;
                                Bundle bundle = new Bundle();
                                bundle.putString("TEXT_CONTEXT", finalMessage);
                                forwardTextFragment.setArguments(bundle);
                                // commitAllowingStateLoss still commits after the fragment state
                                // is saved; the added fragment may then be lost on restore.
                                getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_container_fl, forwardTextFragment).commitAllowingStateLoss();
                            });
                        }
                        break;
                    case 2:
                        llForwardContent.setVisibility(View.GONE);
                        llForwardImage.setVisibility(View.VISIBLE);
                        ivPlayIcon.setVisibility(View.GONE);
                        // The first detail's message value is the image source handed to Glide,
                        // with a grey placeholder colour.
                        GlideUtils.loadRoundTransformAddPH(mContext, collectItemBean.getCollectDetails().get(0).getMessage(), ivItemImage, 0, R.color.c_ADAFB3);
                        ivItemImage.setOnClickListener(v -> {
                            ForwardImageFragment forwardImageFragment = new ForwardImageFragment();
                            baseMvpFragment = forwardImageFragment;
                            Bundle bundle = new Bundle();
                            bundle.putString("IMAGE_URL", collectItemBean.getCollectDetails().get(0).getMessage());
                            forwardImageFragment.setArguments(bundle);
                            getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_container_fl, forwardImageFragment).commitAllowingStateLoss();
                        });
                        break;
                    case 4:
                        llForwardContent.setVisibility(View.GONE);
                        llForwardImage.setVisibility(View.VISIBLE);
                        ivPlayIcon.setVisibility(View.VISIBLE);
                        GlideUtils.loadRoundTransformAddPH(mContext, collectItemBean.getCollectDetails().get(0).getMessage(), ivItemImage, 0, R.color.c_ADAFB3);

                        // The video opens only once a non-empty local copy exists under the
                        // collection's video path; otherwise it is downloaded first.
                        ivItemImage.setOnClickListener(v -> {
                            String videoPath = CollectionManager.getCollectVideoPath(collectionID, collectItemBean.getCollectDetails().get(0).getMessage());
                            if (StringUtils.isNotBlank(videoPath)) {
                                File file = new File(videoPath);
                                // File.length() is 0 for a missing file, so this single check
                                // covers both a missing and an empty cache.
                                if (file.length() > 0) {
                                    ForwardVideoFragment forwardVideoFragment = new ForwardVideoFragment();
                                    baseMvpFragment = forwardVideoFragment;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("COLLECTION_ID", collectItemBean.getId());
                                    bundle.putString("VIDEO_URL", collectItemBean.getCollectDetails().get(0).getMessage());
                                    forwardVideoFragment.setArguments(bundle);
                                    getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                            .add(R.id.fl_container_fl, forwardVideoFragment).commitAllowingStateLoss();
                                } else {
                                    // The S3 key is
                                    // "chatFile/channels/<channelId>/users/<userId>/video/" plus
                                    // getS3uuid of the message; channel "c1" and user "u1" give
                                    // "chatFile/channels/c1/users/u1/video/…". The download lands
                                    // under a fresh random name and is then copied to the
                                    // collection video path.
                                    downMedia("chatFile/channels/" + collectItemBean.getCollectDetails().get(0).getChannelId() + "/users/" + collectItemBean.getCollectDetails().get(0).getUserId() + "/video/" + GetFileUrlUtil.getS3uuid(collectItemBean.getCollectDetails().get(0).getMessage()), CollectionManager.getCollectVideoPath(collectItemBean.getCollectDetails().get(0).getCollectionId(), collectItemBean.getCollectDetails().get(0).getMessage()),
                                            ChatManger.getMsgVideoPath(collectItemBean.getCollectDetails().get(0).getCollectionId(), UUID.randomUUID().toString() + ".jpg"), (result) -> {
                                                // Only a successful download and copy opens the
                                                // player. downMedia has already shown a toast when
                                                // the file came back empty.
                                                if (result) {
                                                    ForwardVideoFragment forwardVideoFragment = new ForwardVideoFragment();
                                                    baseMvpFragment = forwardVideoFragment;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("COLLECTION_ID", collectItemBean.getId());
                                                    bundle.putString("VIDEO_URL", collectItemBean.getCollectDetails().get(0).getMessage());
                                                    forwardVideoFragment.setArguments(bundle);
                                                    getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .add(R.id.fl_container_fl, forwardVideoFragment).commitAllowingStateLoss();
                                                }
                                            });
                                }
                            }
                        });
                        break;
                    case 5:
                        ivFileTypeIcon.setVisibility(View.VISIBLE);
                        ivFileTypeIcon.setImageResource(R.drawable.icon_type_location);

                        // The detail message is MLocation JSON. Its name is shown, and the raw
                        // JSON string is passed to the location fragment.
                        MLocation bean = JSONUtil.toBean(collectItemBean.getCollectDetails().get(0).getMessage(), MLocation.class);
                        CollectionDetailBean collectionDetailBean = collectItemBean.getCollectDetails().get(0);
                        setText(tvDataType, bean.getName());

                        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_detail_page);
                        drawable1.setBounds(0, 0, AppUtils.dip2px(20), AppUtils.dip2px(20));
                        tvDataType.setCompoundDrawables(null, null, drawable1, null);

                        tvDataType.setOnClickListener(v -> {
                            ForwardLocationFragment forwardTextFragment = new ForwardLocationFragment();
                            baseMvpFragment = forwardTextFragment;
                            Bundle bundle = new Bundle();
                            bundle.putString("LOCATION_STR", collectionDetailBean.getMessage());
                            forwardTextFragment.setArguments(bundle);
                            getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fl_container_fl, forwardTextFragment).commitAllowingStateLoss();
                        });
                        break;
                    case 6:
                        ivFileTypeIcon.setVisibility(View.VISIBLE);
                        ivFileTypeIcon.setImageResource(R.drawable.icon_type_file);
                        CollectionDetailBean collectionDetailBean1 = collectItemBean.getCollectDetails().get(0);
                        String fileName = collectionDetailBean1.getFileName();
                        setText(tvDataType, fileName);
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_page);
                        drawable.setBounds(0, 0, AppUtils.dip2px(20), AppUtils.dip2px(20));
                        tvDataType.setCompoundDrawables(null, null, drawable, null);
                        tvDataType.setOnClickListener(v -> {

                            // 8: the file is a video
                            if (FileMsgTypeUtil.getFileMsgType(collectionDetailBean1.getFileName()) == 8) {
                                // Same cache-or-download flow as the video case, except that the
                                // S3 key uses the "/file/" segment.
                                String videoPath = CollectionManager.getCollectVideoPath(collectionID, collectItemBean.getCollectDetails().get(0).getMessage());
                                if (StringUtils.isNotBlank(videoPath)) {
                                    File file = new File(videoPath);
                                    if (file.length() > 0) {
                                        ForwardVideoFragment forwardVideoFragment = new ForwardVideoFragment();
                                        baseMvpFragment = forwardVideoFragment;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("COLLECTION_ID", collectItemBean.getId());
                                        bundle.putString("VIDEO_URL", collectItemBean.getCollectDetails().get(0).getMessage());
                                        forwardVideoFragment.setArguments(bundle);
                                        getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                .add(R.id.fl_container_fl, forwardVideoFragment).commitAllowingStateLoss();
                                    } else {
                                        downMedia("chatFile/channels/" + collectItemBean.getCollectDetails().get(0).getChannelId() + "/users/" + collectItemBean.getCollectDetails().get(0).getUserId() + "/file/" + GetFileUrlUtil.getS3uuid(collectItemBean.getCollectDetails().get(0).getMessage()), CollectionManager.getCollectVideoPath(collectItemBean.getCollectDetails().get(0).getCollectionId(), collectItemBean.getCollectDetails().get(0).getMessage()),
                                                ChatManger.getMsgVideoPath(collectItemBean.getCollectDetails().get(0).getCollectionId(), UUID.randomUUID().toString() + ".jpg"), (result) -> {
                                                    if (result) {
                                                        ForwardVideoFragment forwardVideoFragment = new ForwardVideoFragment();
                                                        baseMvpFragment = forwardVideoFragment;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("COLLECTION_ID", collectItemBean.getId());
                                                        bundle.putString("VIDEO_URL", collectItemBean.getCollectDetails().get(0).getMessage());
                                                        forwardVideoFragment.setArguments(bundle);
                                                        getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                                .add(R.id.fl_container_fl, forwardVideoFragment).commitAllowingStateLoss();
                                                    }
                                                });
                                    }
                                }
                            } else {
                                // Non-video files open ForwardWebFragment. The assignment inside
                                // add keeps baseMvpFragment pointing at it for close_fragment.
                                getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .add(R.id.fl_container_fl, baseMvpFragment = ForwardWebFragment.getForwardFileFragment(collectionDetailBean1)).commitAllowingStateLoss();
                            }
                        });
                        break;
                }
            }

        }

        // Heads section: one target gets the send_to title and a one-column grid; more targets get
        // send_to_other, a five-column grid, and the count on the send button, so 3 targets append
        // "(3)" to the send label.
        if (!data.isEmpty()) {
            if (data.size() > 1) {
                tvTiles.setText(R.string.send_to_other);
                String send = getString(R.string.send);
                button_pos.setText(send + "(" + data.size() + ")");
            } else {
                tvTiles.setText(R.string.send_to);
            }
            HeaderAdapter headerAdapter = new HeaderAdapter(data);
            GridLayoutManager gridLayoutManager;
            if (data.size() == 1)
                gridLayoutManager = new GridLayoutManager(mContext, 1);
            else
                gridLayoutManager = new GridLayoutManager(mContext, 5);
            rvHeads.setLayoutManager(gridLayoutManager);
            rvHeads.setAdapter(headerAdapter);
        }
    }

    /**
     * Result callback of downMedia: true only when the download is non-empty and the copy into the
     * collection path finished without error.
     */
    public interface DownFileListener {
        void downFile(boolean isSuccess);
    }

    /**
     * Shows a HUD and downloads S3 key FileUrl to downPath, then copies it to collectionPath
     * inside a Single composed with RxSchedulerUtils.toSimpleSingle. The listener gets exactly one
     * result per outcome.
     */
    private void downMedia(String FileUrl, String collectionPath, String downPath, DownFileListener listener) {
        KProgressHUD kProgressHUD = ProgressHUD.show(mActivity);
        S3UploadManager.getInstance().s3DownloadFile(FileUrl, new File(downPath), new MyResultListener<StorageDownloadFileResult>() {
            @Override
            public void onResult(StorageDownloadFileResult result) {
                kProgressHUD.dismiss();
                // The download result object is not inspected; only the size of the downloaded
                // file decides success.
                if (new File(downPath).length() > 0) {
                    Disposable subscribe = Single.create((SingleOnSubscribe<String>) emitter -> {
                        FileUtil.copyFile(downPath, collectionPath);
                        emitter.onSuccess("");
                    }).compose(RxSchedulerUtils::toSimpleSingle)
                            .subscribe((s) -> {
                                listener.downFile(true);
                            }, e -> {
                                e.printStackTrace();
                                ToastUtils.show(mContext.getString(R.string.chat_msg_failed));
                                listener.downFile(false);
                            });
                    // Kept with addDisposable like the fragment's other subscriptions.
                    addDisposable(subscribe);

                } else {
                    ToastUtils.show(mContext.getString(R.string.chat_msg_failed));
                    listener.downFile(false);
                }
            }

            @Override
            public void onError(StorageException e) {
                // On a download error the listener gets false, but no toast is shown, unlike the
                // empty-file branch.
                kProgressHUD.dismiss();
                listener.downFile(false);
            }

            @Override
            public void onProgressChanged(long transferred, long total, int percentage) {

            }
        });
    }

    /**
     * No presenter; this fragment talks to the managers directly.
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    /**
     * Wires the close_fragment event, cancel and send. The send handler depends on collectItemBean
     * and bcConversation having been set in initData.
     */
    @Override
    public void initListener() {
        // Listens for String events on RxBus and handles them on the main thread; "close_fragment"
        // removes the detail fragment stored in baseMvpFragment.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((action) -> {
                    if ("close_fragment".equals(action)) {
                        getChildFragmentManager().beginTransaction().remove(baseMvpFragment).commitAllowingStateLoss();
                    }
                }));

        // Cancel is only reported to the listener registered in CollectionManager; nothing is
        // closed here.
        buttonNeg.setOnClickListener(v -> {
            if (CollectionManager.getInstance().getListener() != null) {
                CollectionManager.getInstance().getListener().onCancel();
            }
        });
        button_pos.setOnClickListener(v -> {
            if (collectItemBean == null) {
                ToastUtils.show(mContext.getString(R.string.forward_unsupported_type));
                return;
            }
            // Chat records are always sent as ChatType.COLLECTION; any other item uses the message
            // type of its first detail.
            int type;
            if (collectItemBean.isChatRecord())
                type = ChatType.COLLECTION.getValue();
            else
                type = collectItemBean.getCollectDetails().get(0).getType();
            //判断是否合并转发
            MyMessage messageBean = new MyMessage();
            // Fields shared by every kind: sender, target channel from bcConversation,
            // network-time timestamp, and a temp key derived from that time.
            messageBean.setOriginal(false);
            MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
            messageBean.setUser(userInfo);
            messageBean.setUserId(WeTalkCacheUtil.readPersonID());
            messageBean.setChannelId(bcConversation.getChannelId());
            messageBean.setCreatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));
            messageBean.setTempKeyByNetTime();
            if (type == ChatType.COLLECTION.getValue()) {

                // Each detail with a non-blank message is decrypted and has its mentions resolved;
                // the result is copied into decryptMsg with the sender's nickname. Blank ones are
                // left as they are.
                for (CollectionDetailBean cb : collectItemBean.getCollectDetails()) {
                    if (StringUtils.isNotBlank(cb.getMessage())) {
                        setCollectionDetailBeanAltUserName(cb);
                        cb.setDecryptMsg(cb.getMessage());
                        cb.setNickName(cb.getUser().getNickname());
                    }
                }
                CollectionMessageBean bean = new CollectionMessageBean();

                // Uses the same title rule as the preview: item type 2 gets a fixed group title,
                // and others format R.string.and with the user's nickname and the source name.
                bean.setTitle(collectItemBean.getType() == 2 ? "群组的聊天记录" : String.format(getString(R.string.and), userInfo.getNickname(), collectItemBean.getSourceName()));
                bean.setMessage(collectItemBean.getCollectDetails());
                bean.setCollectId(collectionID);
                messageBean.setMessage(JSONUtil.toJson(bean));
                messageBean.setType(ChatType.COLLECTION.getValue());
                send(messageBean);
            } else {
                CollectionDetailBean collectionDetailBean = collectItemBean.getCollectDetails().get(0);
                // A non-blank addedMessage takes precedence over the detail's own type; it is sent
                // as a general chat message containing only that text.
                if (StringUtils.isNotBlank(collectionDetailBean.getAddedMessage())) {
                    messageBean.setType(ChatType.GENERAL_CHAT.getValue());
                    messageBean.setMessage(collectionDetailBean.getAddedMessage());
                    send(messageBean);
                } else {
                    // Media is not sent by reference. The local file is copied into the target
                    // chat's storage, and the message carries that local path.
                    if (type == ChatType.IMAGE_CHAT.getValue() || type == ChatType.VIDEO_CHAT.getValue() || type == ChatType.FILE_CHAT.getValue() || type == ChatType.AUDIO_CHAT.getValue()) {
                        messageBean.setType(type);
                        messageBean.setFileName(collectionDetailBean.getFileName());
                        messageBean.setFileSize(collectionDetailBean.getFileSize());
                        messageBean.setFileWidth(collectionDetailBean.getFileWidth());
                        messageBean.setFileHeight(collectionDetailBean.getFileHeight());
                        // The same random "<uuid>.jpg" local media id names the copied file for
                        // all four media types.
                        String uuid = UUID.randomUUID().toString() + ".jpg";
                        messageBean.setLocalMediaId(uuid);

                        // Image: the source is the collection's picture path, and the target is
                        // the chat picture path under the destination channel. The S3 fallback is
                        // the original upload's path plus "/" and getS3uuid.
                        if (type == ChatType.IMAGE_CHAT.getValue()) {
                            String s3uuid = collectionDetailBean.getMessage();
                            String collectionImagePath = CollectionManager.getCollectPicturePath(collectionDetailBean.getCollectionId(), s3uuid);
                            String msgPath = ChatManger.getMsgPicturePath(bcConversation.getChannelId(), messageBean.getLocalMediaId());
                            messageBean.setMessage(msgPath);

                            // This message only carries the original channel and type so
                            // getMessageS3Path can rebuild the upload location of the sender's
                            // file.
                            MyMessage serverMessage = new MyMessage();
                            serverMessage.setChannelId(collectionDetailBean.getChannelId());
                            serverMessage.setType(collectionDetailBean.getType());
                            String filePath = S3UploadManager.getInstance().getMessageS3Path(serverMessage,collectionDetailBean.getUserId()) + "/" + GetFileUrlUtil.getS3uuid(collectionDetailBean.getMessage());
                            sendMedia(messageBean, filePath, collectionImagePath, msgPath);
                        } else if (type == ChatType.VIDEO_CHAT.getValue()) {
                            String s3uuid = collectionDetailBean.getMessage();
                            String videoPath = CollectionManager.getCollectVideoPath(collectionDetailBean.getCollectionId(), s3uuid);
                            String msgPath = ChatManger.getMsgVideoPath(bcConversation.getChannelId(), messageBean.getLocalMediaId());
                            messageBean.setMessage(msgPath);

                            MyMessage serverMessage = new MyMessage();
                            serverMessage.setChannelId(collectionDetailBean.getChannelId());
                            serverMessage.setType(collectionDetailBean.getType());
                            String filePath = S3UploadManager.getInstance().getMessageS3Path(serverMessage,collectionDetailBean.getUserId()) + "/" + GetFileUrlUtil.getS3uuid(collectionDetailBean.getMessage());
                            sendMedia(messageBean, filePath, videoPath, msgPath);
                        } else if (type == ChatType.AUDIO_CHAT.getValue()) {

                            String s3uuid = collectionDetailBean.getMessage();
                            String soundPath = CollectionManager.getCollectSoundPath(collectionDetailBean.getCollectionId(), s3uuid);
                            String msgPath = ChatManger.getMsgSoundPath(bcConversation.getChannelId(), messageBean.getLocalMediaId());
                            messageBean.setMessage(msgPath);

                            MyMessage serverMessage = new MyMessage();
                            serverMessage.setChannelId(collectionDetailBean.getChannelId());
                            serverMessage.setType(collectionDetailBean.getType());
                            String filePath = S3UploadManager.getInstance().getMessageS3Path(serverMessage,collectionDetailBean.getUserId()) + "/" + GetFileUrlUtil.getS3uuid(collectionDetailBean.getMessage());
                            sendMedia(messageBean, filePath, soundPath, msgPath);
                        } else if (type == ChatType.FILE_CHAT.getValue()) {
                            String s3uuid = collectionDetailBean.getMessage();
                            String attachPath = CollectionManager.getCollectAttachPath(collectionDetailBean.getCollectionId(), s3uuid);
                            String msgPath = ChatManger.getMsgAttachPath(bcConversation.getChannelId(), messageBean.getLocalMediaId());
                            messageBean.setMessage(msgPath);

                            MyMessage serverMessage = new MyMessage();
                            serverMessage.setChannelId(collectionDetailBean.getChannelId());
                            serverMessage.setType(collectionDetailBean.getType());
                            String filePath = S3UploadManager.getInstance().getMessageS3Path(serverMessage,collectionDetailBean.getUserId()) + "/" + GetFileUrlUtil.getS3uuid(collectionDetailBean.getMessage());
                            sendMedia(messageBean, filePath, attachPath, msgPath);
                        }

                    } else {
                        // Any other type is sent as its message text after mention tokens are
                        // replaced.
                        messageBean.setType(type);
                        String message = collectionDetailBean.getMessage();
                        message = replaceAit(message, collectionDetailBean);
                        messageBean.setMessage(message);
                        send(messageBean);
                    }
                }

            }
        });
    }

    /**
     * Dispatches one message, then always notifies the CollectionManager listener and navigates
     * away, even when the QR check blocks sending.
     */
    private void send(MyMessage msg) {
        boolean isBanQrCode = false;
        // Only group channels of type 2 with isDisableQRCode == 1 are checked. The message value,
        // which for media is the local path set earlier, goes to syncDecodeQRCode, and a non-blank
        // decode blocks the send with a fixed toast.
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(msg.getChannelId());
        if (channelBean != null) {
            if (channelBean.getType() == 2) {
                if (channelBean.getIsDisableQRCode() == 1) {
                    if (StringUtils.isNotBlank(msg.getMessage()) && StringUtils.isNotBlank(QRCodeUtil.syncDecodeQRCode(msg.getMessage()))) {
                        isBanQrCode = true;
                        ToastUtils.show("管理员禁止发送二维码图片");
                    }
                }
            }
        }
        // An allowed message gets status 999 and the current person id. It is then handed to the
        // Stomp manager's handleMessage and only afterwards to ChatManger.sendMsg.
        if (!isBanQrCode) {
            ToastUtils.show(mContext.getString(R.string.sended));
            msg.setNeedPlay(true);
            msg.setStatus(999);
            msg.setUserId(WeTalkCacheUtil.readPersonID());
            StompWebSocketManger.getInstance().handleMessage(msg);
            ChatManger.getInstance().sendMsg(msg);
        }
        if (CollectionManager.getInstance().getListener() != null) {
            CollectionManager.getInstance().getListener().onPostClick();
        }
        // If any ChatActivity is in the app's activity list, the stack unwinds to it; otherwise it
        // unwinds to just before SelectRecentChatForwardActivity.
        boolean isChatActivity = false;
        for (Activity activity : AppUtils.getApplication().activitys) {
            if (activity instanceof ChatActivity) {
                isChatActivity = true;
                break;
            }
        }
        if (isChatActivity) {
            AppUtils.getApplication().exitToActivity(ChatActivity.class.getSimpleName());
        } else {
            AppUtils.getApplication().exitToActivityBefore(SelectRecentChatForwardActivity.class.getSimpleName());
        }
    }

    /**
     * path is the collection-side file, target is the chat-side copy, and S3Path is where the file
     * is fetched from when path has no content. The message is sent only once target holds data.
     */
    private void sendMedia(MyMessage msg, String S3Path, String path, String target) {
        KProgressHUD kProgressHUD = ProgressHUD.show(mActivity);
        File file = new File(path);
        // Local file present: it is copied to target and sent only if the copy is non-empty; a
        // failed or empty copy shows a toast and sends nothing.
        if (file.exists() && file.length() > 0) {
            Disposable subscribe = Single.create((SingleOnSubscribe<String>) emitter -> {
                FileUtil.copyFile(path, target);
                emitter.onSuccess("");
            }).compose(RxSchedulerUtils::toSimpleSingle).subscribe((s) -> {
                kProgressHUD.dismiss();
                if (new File(target).length() > 0) {
                    send(msg);
                } else {
                    ToastUtils.show(mContext.getString(R.string.chat_msg_failed));

                }
            }, e -> {
                ToastUtils.show(mContext.getString(R.string.chat_msg_failed));
                kProgressHUD.dismiss();
                e.printStackTrace();
            });
            addDisposable(subscribe);
        } else {
            // A download error dismisses the HUD and shows the failure toast; nothing is sent.
            S3UploadManager.getInstance().s3DownloadFile(S3Path, new File(target), new MyResultListener<StorageDownloadFileResult>() {
                // The download goes straight to the chat-side target. It is then copied back to
                // path, so the next forward of this item finds it locally.
                @Override
                public void onResult(StorageDownloadFileResult result) {
                    kProgressHUD.dismiss();
                    // A failed copy back still sends, because target already holds the downloaded
                    // file.
                    if (new File(target).length() > 0) {
                        Disposable subscribe = Single.create((SingleOnSubscribe<String>) emitter -> {
                            FileUtil.copyFile(target, path);
                            emitter.onSuccess("");
                        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe((s) -> {
                            send(msg);
                        }, e -> {
                            e.printStackTrace();
                            send(msg);
                        });
                        addDisposable(subscribe);
                    } else {
                        // An empty download sends nothing.
                        ToastUtils.show(mContext.getString(R.string.chat_msg_failed));
                    }
                }

                @Override
                public void onError(StorageException e) {
                    kProgressHUD.dismiss();
                    ToastUtils.show(mContext.getString(R.string.chat_msg_failed));
                }

                @Override
                public void onProgressChanged(long transferred, long total, int percentage) {

                }
            });
        }

    }

    /**
     * Looks up the item to forward. With only collectId set, it returns the whole stored item. With
     * both ids set, it returns that item reduced to the single detail whose local id is detailId +
     * collectId, for example "d5" + "c2" gives "d5c2". With collectId blank, it returns null.
     */
    private CollectItemBean getCBbyID(String collectId, String detailId) {
        CollectItemBean bean = null;
        if (StringUtils.isNotBlank(collectId) && StringUtils.isBlank(detailId)) {
            bean = ObjUtil.convert(LocalRepository.getInstance().getCollectionItemById(collectId));
        } else if (StringUtils.isNotBlank(collectId) && StringUtils.isNotBlank(detailId)) {
            bean = ObjUtil.convert(LocalRepository.getInstance().getCollectionItemById(collectId));
            CollectionDetailBean collectDetailByLocalId = LocalRepository.getInstance().getCollectDetailByLocalId(detailId + collectId);
            // The item kind is set from the matching detail before the detail list is replaced.
            if (collectDetailByLocalId != null && bean != null) {
                setItemTypeByMessageType(bean, collectDetailByLocalId.getType());
            }
            // If the detail id has no stored match, the whole item is returned unchanged,
            // including its chat-record flag.
            if (bean != null && collectDetailByLocalId != null) {
                bean.getCollectDetails().clear();
                bean.getCollectDetails().add(collectDetailByLocalId);
                bean.setChatRecord(false);
            }
        }
        return bean;
    }

    /** Maps the message type of a detail to the item type (message type -> item type). */
    private static void setItemTypeByMessageType(CollectItemBean bean, int type) {
        // Message types not listed here, such as 2 or 3, leave itemType unchanged. For example,
        // message type 6 becomes item type 4, which initView shows as a video thumbnail with a
        // play icon.
        switch (type) {
            case 1:
                bean.setItemType(1);
                break;
            case 4:
                bean.setItemType(2);
                break;
            case 5:
                bean.setItemType(5);
                break;
            case 6:
                bean.setItemType(4);
                break;
            case 7:
                bean.setItemType(3);
                break;
            case 9:
                bean.setItemType(6);
                break;
        }
    }

    /**
     * Renders one avatar per target conversation. A single target shows its name and a full-size
     * avatar; several targets show 38dp avatars only.
     */
    class HeaderAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {
        public HeaderAdapter(List<BCConversation> data) {
            super(R.layout.item_heads_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BCConversation item) {
            RoundImageView imageView = helper.getView(R.id.riv_avatar);
            TextView textView = helper.getView(R.id.tv_name);
            if (getData().size() == 1) {
                // Types other than 2 use the public user's photo, with the title or the visitor
                // string as the name.
                if (item.getType() != 2) {
                    textView.setText(StringUtils.isNotBlank(item.getTitle()) ? item.getTitle() : mContext.getString(R.string.visitor));
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(item.getPublicUser().getPhotoFileId()), imageView, R.drawable.icon_default_avatar);
                } else {
                    // A group's name falls back from its title, to a name built from the local
                    // member list, to the group_list string.
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(item.getChannelId());
                    if (StringUtils.isNotBlank(item.getTitle())) {
                        textView.setText(item.getTitle());
                    } else {
                        String groupName = GroupInfoUtil.getGroupName(groupUserList);
                        textView.setText(StringUtils.isNotBlank(groupName) ? groupName : mContext.getString(R.string.group_list));
                    }
                    String thumbnailId = item.getChannel().getThumbnailId();
                    // A group thumbnail is used when one is set or when no members are stored;
                    // otherwise a composite is built from member avatar URLs, at size 24 here and
                    // 38 below.
                    if (!StringUtils.isBlank(thumbnailId) || groupUserList == null || groupUserList.size() <= 0) {
                        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), imageView, R.drawable.icon_group_default);
                    } else {
                        List<String> stringList = GroupInfoUtil.getGroupAvatarUrl(groupUserList);
                        GroupInfoUtil.loadGroupAvatar(mContext, stringList, imageView, 24);
                    }
                }

            } else {
                // Several targets: the name is hidden and the avatar is shrunk to 38dp square.
                textView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = AppUtils.dip2px(38);
                lp.height = AppUtils.dip2px(38);
                imageView.setLayoutParams(lp);
                if (item.getType() != 2) {
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(item.getPublicUser().getPhotoFileId()), imageView, R.drawable.icon_default_avatar);
                } else {
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(item.getChannelId());
                    String thumbnailId = item.getChannel().getThumbnailId();
                    if (!StringUtils.isBlank(thumbnailId) || groupUserList == null || groupUserList.size() <= 0) {
                        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), imageView, R.drawable.icon_group_default);
                    } else {
                        List<String> stringList = GroupInfoUtil.getGroupAvatarUrl(groupUserList);
                        GroupInfoUtil.loadGroupAvatar(mContext, stringList, imageView, 38);
                    }
                }

            }

        }
    }

    /**
     * Shows text in tvDataType, allowing up to two lines. Overlong text with at least three
     * characters before its last dot is shortened in the middle, keeping the extension and the
     * three characters before it, for example "longreportname.pdf" becomes "longrep..ame.pdf".
     */
    private void setText(TextView tv, String text) {
        tvDataType.setText(text);
        // Runs after layout so that getLineCount and getWidth reflect the measured text.
        tvDataType.post(() -> {
            if (tvDataType.getLineCount() > 1) {
                float oldTextWidth = tvDataType.getPaint().measureText(text);
                // The budget is two lines' worth of view width, e.g. a 300px view allows 600px of
                // text.
                float newMaxWidth = tvDataType.getWidth() * 2;
                if (newMaxWidth >= oldTextWidth) {
                    tvDataType.setText(text);
                } else {
                    int point = text.lastIndexOf(".");
                    // A text with no dot (index -1) or fewer than three characters before its last
                    // dot is shown unchanged.
                    if (point < 3) {
                        tvDataType.setText(text);
                    } else {
                        String startStr = text.substring(0, point - 3);
                        String endStr = ".." + text.substring(point - 3, text.length());
                        float startWidth = tvDataType.getPaint().measureText(startStr);
                        float endWidth = tvDataType.getPaint().measureText(endStr);
                        // When the kept end alone is wider than two lines, shortening cannot help,
                        // so the full text is kept.
                        if (endWidth > newMaxWidth) {
                            tvDataType.setText(text);
                        } else {
                            // The start is trimmed one character at a time until start + end/4
                            // fits in the width left after the end, or is empty. For example,
                            // with max 600 and end 60, the start must be at most 525px.
                            while (startStr.length() > 0 && startWidth + endWidth / 4 > newMaxWidth - endWidth) {
                                startStr = startStr.substring(0, startStr.length() - 1);
                                startWidth = tvDataType.getPaint().measureText(startStr);
                            }
                            String result = startStr + endStr;
                            tvDataType.setText(result);
                        }
                    }
                }
            } else
                tvDataType.setText(text);
        });
    }

    private String replaceAit(String message, CollectionDetailBean collectionDetailBean) {
        if (StringUtils.isNotBlank(message)) {
            message = message.replace("[@*]", AppUtils.getApplication().getString(R.string.all)).replace("(@*)", AppUtils.getApplication().getString(R.string.all));
            if (collectionDetailBean != null) {
                AitInfo aitInfo = collectionDetailBean.getAitInfo();
                if (aitInfo != null && aitInfo.getAitMembers() != null && aitInfo.getAitMembers().size() > 0) {
                    for (AitGroupUser user : aitInfo.getAitMembers()) {
                        String userId = user.getUserId();
                        String userName = user.getUserName();

                        message = message.replace("[@" + userId + "]", " @" + userName + " ").replace("(@" + userId + ")", " @" + userName + " ");
                    }
                }
            }
        }
        return message;
    }

    public void setCollectionDetailBeanAltUserName(CollectionDetailBean cb) {
        if (cb != null) {
            AitInfo aitInfo = cb.getAitInfo();
            String message = cb.getMessage();
            if (StringUtils.isNotBlank(message)) {
                String decrypt = AesCBCUtil.decrypt(message, cb.getChannelId());
                message = StringUtils.isNotBlank(decrypt) ? decrypt : message;
                message = message.replace("[@*]", AppUtils.getApplication().getString(R.string.all));

                if (aitInfo != null && aitInfo.getAitMembers() != null && aitInfo.getAitMembers().size() > 0) {
                    for (AitGroupUser user : aitInfo.getAitMembers()) {
                        String userId = user.getUserId();
                        String userName = user.getUserName();
                        message = message.replace("[@" + userId + "]", " @" + userName + " ");
                    }
                }
                cb.setMessage(message);
            }
        }
    }
}
