/*
 * Displays one saved collection: who it came from, when, and the list of collected messages.
 * initData reads an item id, a JSON payload and a message record from the Intent, and stores the
 * record on the CollectViewHolderController singleton, which onDestroy clears. loadData asks the
 * presenter to fetch by id when one is given, otherwise to parse the JSON. queryResult or
 * getDataByJson then refill the datas list that the adapter was built around, after marking
 * per-sender headers. Taps on pictures, files and locations decrypt the stored message with its
 * channel id and open the image viewer, the file screen or the map, and the forward button opens
 * the recent-chat picker for the loaded item.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.Base64Util;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.commons.models.MLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.CollectionMessageBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.presenter.CollectionDetailsPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.ViewHolder.CollectViewHolderController;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.ui.adapter.CollectionDetailAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.TopBarView;
import rendatro.cn.widget.imagevideo.CustomPreViewUI;
import rendatro.cn.widget.imagevideo.ViewerHelper;

public class CollectionDetailsActivity extends BaseMvpActivity<CollectionDetailsPresenter> implements LoadCallBack {
    @BindView(R.id.topBar)
    TopBarView topBarView;

    @BindView(R.id.tv_from)
    TextView tvFrom;

    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Not bound by id like the other views; initView takes it from the top bar, so initListener
     * must run after initView or its setOnClickListener call throws a NullPointerException.
     */
    FrameLayout fl_right;

    @BindView(R.id.rl_collect_list)
    RecyclerView rlCollectList;

    private CollectionDetailAdapter mAdapter;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place, never
     * reassigned, and each refill is followed by notifyDataSetChanged.
     */
    private List<CollectionDetailBean> datas;

    private String collectionItemId;
    private String collectionJson;

    private MyMessage mMsg_record;

    /**
     * Set only by queryResult; it stays null for JSON-based loads, in which case the forward click
     * does nothing.
     */
    private CollectItemBean collectItemBean;
    @Override
    public CollectionDetailsPresenter setPresenter() {
        return new CollectionDetailsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_details;
    }

    @Override
    public void initData() {
        collectionItemId = getIntent().getStringExtra("collection_item_id");
        collectionJson = getIntent().getStringExtra("collection_json");
        mMsg_record = (MyMessage) getIntent().getSerializableExtra("msg_record");
        datas = new ArrayList<>();
        // Shares the message record with the view-holder controller singleton; onDestroy resets
        // that singleton.
        CollectViewHolderController.getInstance().mMsgRecord = mMsg_record;
    }

    @Override
    public void initView() {
        topBarView.getTv_title().setText(getString(R.string.detail));
        fl_right = topBarView.getFl_right();
        // The forward button is made visible only for id-based loads; nothing here shows it for
        // JSON input.
        if (StringUtils.isNotBlank(collectionItemId)) {
            fl_right.setVisibility(View.VISIBLE);
        }
        ((ImageView) fl_right.findViewById(R.id.iv_more)).setImageResource(R.drawable.icon_forward_enable);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mAdapter = new CollectionDetailAdapter(datas);
        // Voice playback in the list is enabled only when the collection was loaded by id.
        mAdapter.setAllowVoice(StringUtils.isNotBlank(collectionItemId));
        rlCollectList.setLayoutManager(manager);
        rlCollectList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            switch (view.getId()) {
                case R.id.iv_pic:
                    // Only entries of type 4 or 6 open the viewer; other types fall through to
                    // break.
                    if (datas.get(i).getType() == 4 || datas.get(i).getType() == 6) {
                        CollectionDetailBean collectionDetailBean = datas.get(i);
                        final List<CollectionDetailBean> adapterData = mAdapter.getData();
                        List<MyMessage> sources = new ArrayList<>();

                        MyMessage currentMessage = null;
                        // Builds the viewer's gallery from every image or video entry in the whole
                        // adapter list, not just the tapped one, so the viewer can page through
                        // all of them in list order.
                        for (CollectionDetailBean bean : adapterData) {
                            if (bean.getType() == ChatType.IMAGE_CHAT.getValue() || bean.getType() == ChatType.VIDEO_CHAT.getValue()) {
                                MyMessage pMyMessage = new MyMessage();
                                pMyMessage.setCollectId(bean.getCollectionId());
                                pMyMessage.setId(bean.getId());
                                pMyMessage.setChannelId(bean.getChannelId());
                                pMyMessage.setCreatedAt(bean.getCreatedAt());
                                pMyMessage.setUser(bean.getUser());
                                pMyMessage.setMessage(decryptMessage(bean.getMessage(), bean.getChannelId()));

                                pMyMessage.setType(bean.getType());
                                pMyMessage.setFileHeight(bean.getFileHeight());
                                pMyMessage.setFileWidth(bean.getFileWidth());
                                pMyMessage.setUserId(bean.getUserId());
                                pMyMessage.setTempKey(bean.getTempKey());
                                // Marks each gallery message for network loading.
                                pMyMessage.setLoadNet(true);
                                // The tapped entry is found by matching collectionLocalId, and the
                                // viewer opens on it; if nothing matches, currentMessage stays
                                // null.
                                if (bean.getCollectionLocalId().equals(collectionDetailBean.getCollectionLocalId())) {
                                    currentMessage = pMyMessage;
                                }
                                sources.add(pMyMessage);
                            }
                        }
                        CustomPreViewUI customPreViewUI = new CustomPreViewUI();
                        customPreViewUI.setCanDelete(false);
                        customPreViewUI.setCanDownLoad(true);
                        customPreViewUI.setCanShare(true);
                        // The preview allows download and share but not delete.
                        ViewerHelper.INSTANCE.provideImageViewerBuilder(mActivity, currentMessage, sources, customPreViewUI).show();
                    }
                    break;
                case R.id.ll_file_box:
                    CollectionDetailBean collectionDetailBean = datas.get(i);
                    // A blank message skips the file screen entirely; the decrypted message is
                    // what the file screen receives.
                    if (StringUtils.isNotBlank(collectionDetailBean.getMessage())) {
                        MyMessage myMessage = new MyMessage();
                        myMessage.setChannelId(collectionDetailBean.getChannelId());
                        myMessage.setFileName(collectionDetailBean.getFileName());
                        myMessage.setTempKey(collectionDetailBean.getTempKey());
                        myMessage.setUserId(collectionDetailBean.getUserId());
                        myMessage.setMessage(decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId()));
                        myMessage.setCollectId(collectionDetailBean.getCollectionId());
                        myMessage.setId(collectionDetailBean.getId());
                        AppRouterUtil.toFileActivity(this, myMessage);
                    }
                    break;

                case R.id.ll_location:
                    if (StringUtils.isNotBlank(datas.get(i).getMessage())) {
                        // The stored location is decrypted and then parsed as MLocation JSON; when
                        // parsing yields null, no map screen is opened.
                        MLocation locationBean = JSONUtil.toBean(decryptMessage(datas.get(i).getMessage(), datas.get(i).getChannelId()), MLocation.class);
                        if (locationBean != null) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MapDetailActivity.class);
                            intent.putExtra("location_info", locationBean);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        });

        fl_right.setOnClickListener(v -> {
            if (collectItemBean != null) {
                // Items whose itemType is 3 are not forwarded; the user only sees the
                // voice_forward_tips toast.
                if (collectItemBean.getItemType() == 3) {
                    ToastUtils.show(getString(R.string.voice_forward_tips));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SelectRecentChatForwardActivity.class);
                    intent.putExtra("collection_select", collectItemBean.getId());
                    // BC_forward is the plain string concatenation of tempKey and userId, e.g.
                    // tempKey "k1" and userId "u9" give "k1u9".
                    intent.putExtra("BC_forward", collectItemBean.getTempKey() + collectItemBean.getUserId());
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // An item id takes priority over the JSON payload; with both blank, nothing is loaded and
        // the list stays empty.
        if (StringUtils.isNotBlank(collectionItemId)) {
            presenter.getCollectionItemById(collectionItemId);
        } else if (StringUtils.isNotBlank(collectionJson)) {
            presenter.parseCollectionJSON(collectionJson);
        }
    }

    /**
     * Both LoadCallBack methods are left empty, so results shown on screen come only through
     * queryResult and getDataByJson.
     */
    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String msg) {

    }

    public void queryResult(CollectItemBean item) {
        // A null item leaves the screen and collectItemBean unchanged.
        if (item != null) {
            collectItemBean = item;
            // The source remark wins over the source name; with neither, the label is the "from"
            // text followed by a space.
            if (StringUtils.isNotBlank(item.getSourceRemark())) {
                tvFrom.setText(getString(R.string.from) + " " + item.getSourceRemark());
            } else if (StringUtils.isNotBlank(item.getSourceName())) {
                tvFrom.setText(getString(R.string.from) + " " + item.getSourceName());
            } else {
                tvFrom.setText(getString(R.string.from) + " ");
            }

            Date d = new Date(item.getCreatedAtLong());
            // The year string resource is used as a format whose placeholder is filled with
            // "yyyy", and the result becomes the SimpleDateFormat pattern. Locale.US fixes how the
            // digits and names are formatted.
            String dateformat = String.format(getString(R.string.year), "yyyy");
            SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.US);
            String text = sdf.format(d);

            tvDate.setText(text);
            // When details are null, the list keeps whatever it showed before.
            if (item.getCollectDetails() != null) {
                // Header flags are set on the incoming beans before they are copied into datas, so
                // the adapter sees them on its first redraw.
                setHeaderTag(item.getCollectDetails());
                datas.clear();
                datas.addAll(item.getCollectDetails());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void getDataByJson(CollectionMessageBean messageBean) {
        // Only the title is shown here; tvDate and collectItemBean are left untouched.
        tvFrom.setText(messageBean.getTitle());
        if (messageBean.getMessage() != null) {
            setHeaderTag(messageBean.getMessage());
            datas.clear();
            datas.addAll(messageBean.getMessage());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The superclass cleanup runs before the shared controller state is released.
        super.onDestroy();
        CollectViewHolderController.getInstance().onDestroy();
    }

    // Shows the header on the first item of each run of items from the same user.
    private void setHeaderTag(List<CollectionDetailBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Example: user ids u1, u1, u2, u1 flag the first, third and fourth items, since each
        // differs from the one before it.
        String dealUid = "";
        for (CollectionDetailBean detailBean : data) {
            if (!dealUid.equals(detailBean.getUserId())) {
                // Flags are only ever set to true here, never cleared, so a bean already flagged
                // stays flagged.
                detailBean.setShowHeader(true);
            }
            dealUid = detailBean.getUserId();
        }
    }

    private String decryptMessage(String message, String channelId) {
        // A blank message or a blank channel id yields an empty string rather than the original
        // text.
        if (StringUtils.isNotBlank(message) && StringUtils.isNotBlank(channelId)) {
            // Only Base64-looking text is AES-decrypted, with the channel id as key; anything else
            // is returned unchanged.
            if (Base64Util.isBase64(message)) {
                return AesCBCUtil.decrypt(message, channelId);
            }
        } else {
            return "";
        }
        return message;
    }

}
