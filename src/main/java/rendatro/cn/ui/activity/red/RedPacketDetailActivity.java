/*
 * Shows the detail of one packet whose GiftBean arrives in the intent under RED_MSG. initData sets
 * gid to the channel id only when GroupRepository marks that channel as a group session, and
 * initView then hands gid to the adapter, so initData has to run first for group naming to apply.
 * loadData fetches the detail by packet id and fills the shared datas list newest first. It also
 * sets the summary line, picked by packet type and status, plus the blessing text and the sender's
 * name and avatar.
 */
package rendatro.cn.ui.activity.red;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.model.RedStatus;
import com.belvelor.framework.model.RedType;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.messages.bean.GiftBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.red.RedDetailResponse;
import rendatro.cn.model.cache.session.SessionType;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.red.RedPeopleAdapter;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

/**
 * @ Description: 查看红包
 */
public class RedPacketDetailActivity extends BaseMvpActivity {
    /**
     * Intent extra key for a Serializable GiftBean. Both initData and loadData read the channel id
     * and packet id from it.
     */
    public static final String RED_MSG = "RED_MSG";
    @BindView(R.id.iv_red_people_head)
    ImageView iv_red_people_head;
    @BindView(R.id.tv_send_name)
    TextView tv_send_name;
    @BindView(R.id.tv_send_red_content)
    TextView tv_send_red_content;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.rv_red_people)
    RecyclerView mRecyclerView;
    /**
     * List owned jointly with the adapter. It is refilled in place with clear and addAll, so the
     * adapter keeps the same reference.
     */
    private List<RedDetailResponse.RedUserDTO> datas = new ArrayList<>();
    private RedPeopleAdapter mAdapter;
    /**
     * Stays null for non-group channels. A blank value makes the sender name come from UserHelper
     * instead of the group member name.
     */
    private String gid;

    @Override
    public void initData() {
        GiftBean redMsg = (GiftBean) getIntent().getSerializableExtra(RED_MSG);
        String channelId = redMsg.getChannelId();
        // Only a group-typed session sets gid; any other type leaves it null.
        if (GroupRepository.getInstance().queryGroupById(channelId).getType() == SessionType.Group.type) {
            gid = channelId;
        }
    }

    @Override
    public void initView() {
        mAdapter = new RedPeopleAdapter(datas);
        // The adapter gets the value gid holds at this moment, so a later change to gid would not
        // reach it.
        mAdapter.setGid(gid);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, this list takes no part in nested scrolling with its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        GiftBean redMsg = (GiftBean) getIntent().getSerializableExtra(RED_MSG);

        // Looks up the detail by the packet id from the intent. Every view update below runs
        // inside these callbacks.
        RedApiFactory.getInstance().getRedDetail(redMsg.getRedPacket()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<RedDetailResponse>>() {
            @Override
            protected void onSuccess(CommonResult<RedDetailResponse> data) {
                // This local list shadows the field, which is why the field is reached through
                // RedPacketDetailActivity.this.
                List<RedDetailResponse.RedUserDTO> datas = data.getData().getList();

                // A null or empty list leaves any rows already shown untouched.
                if (datas != null && datas.size() > 0) {
                    RedPacketDetailActivity.this.datas.clear();
                    // Sorts by receive_at in descending order. For example, times 100, 300 and 200
                    // become 300, 200, 100, and equal times keep their order because
                    // Collections.sort is stable.
                    Collections.sort(datas, (o1, o2) -> {
                        if (o1.getReceive_at() == o2.getReceive_at()) {
                            return 0;
                        }
                        return o1.getReceive_at() > o2.getReceive_at() ? -1 : 1;
                    });
                    RedPacketDetailActivity.this.datas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }
                RedDetailResponse.RedUserDTO fromInfo = data.getData().getFromInfo();

                GiftBean redInfo = data.getData().getRedInfo();
                if (redInfo != null) {
                    // This status value picks the summary text in every branch except the transfer
                    // one.
                    int isActiveByDB = redInfo.getIsActiveByDB();
                    // Transfer packets show only the total amount, whatever their status.
                    if (RedType.TRANSFER.value() == redInfo.getRedType()) {
                        // Every branch formats amounts through DataUtils.divisions with a divisor
                        // of 1.
                        String total_money = DataUtils.divisions(redInfo.getTotalAmount(), 1);
                        tv_total_money.setText("\u8d60\u9001\u4f18\u60e0\u5238\uff1a" + total_money + "\u70b9,\u8d60\u9001\u6210\u529f");
                    } else if (RedType.ORDINARY.value() == redInfo.getRedType()) {
                        // Ordinary packets check four statuses. Any other status leaves the
                        // summary text unchanged.
                        if (RedStatus.NOT_RECEIVED.value() == isActiveByDB) {
                            tv_total_money.setText(redInfo.getTotalPacket() + "\u4e2a\u4f18\u60e0\u5238\uff0c\u5171" + DataUtils.divisions(redInfo.getTotalAmount(), 1) + "\u70b9,\u7b49\u5f85\u5bf9\u65b9\u9886\u53d6");
                        } else if (RedStatus.RECEIVED.value() == isActiveByDB) {
                            tv_total_money.setText(redInfo.getTotalPacket() + "\u4e2a\u4f18\u60e0\u5238\uff0c\u5171" + DataUtils.divisions(redInfo.getTotalAmount(), 1) + "\u70b9");
                        } else if (RedStatus.REFUNDED.value() == isActiveByDB) {
                            // Refunded packets also show the amount returned, taken from
                            // getBackAmount.
                            tv_total_money.setText(redInfo.getTotalPacket() + "\u4e2a\u4f18\u60e0\u5238\uff0c\u5171" + DataUtils.divisions(redInfo.getTotalAmount(), 1) + "\u70b9,\u5df2\u8fc7\u671f\u3002\u9000\u56de" + DataUtils.divisions(redInfo.getBackAmount(), 1) + "\u70b9");
                        } else if (RedStatus.NOT_EXCLUSIVE.value() == isActiveByDB) {
                            tv_total_money.setText(redInfo.getTotalPacket() + "\u4e2a\u4f18\u60e0\u5238\uff0c\u5171" + DataUtils.divisions(redInfo.getTotalAmount(), 1) + "\u70b9,\u5df2\u9886\u5b8c");
                        }
                    } else if (RedStatus.NOT_RECEIVED.value() == isActiveByDB) {
                        tv_total_money.setText(redInfo.getTotalPacket() + "\u4e2a\u4f18\u60e0\u5238\uff0c\u5171\u4f18\u60e0\u5238\u4f18\u60e0\u5238" + DataUtils.divisions(redInfo.getTotalAmount(), 1) + "\u70b9,\u7b49\u5f85\u9886\u53d6");
                    } else if (RedStatus.RECEIVED.value() == isActiveByDB) {
                        tv_total_money.setText(redInfo.getTotalPacket() + "\u4e2a\u4f18\u60e0\u5238\uff0c\u5171" + DataUtils.divisions(redInfo.getTotalAmount(), 1) + "\u70b9");
                    } else if (RedStatus.REFUNDED.value() == isActiveByDB) {
                        tv_total_money.setText("\u4f18\u60e0\u5238\u91d1\u989d" + DataUtils.divisions(redInfo.getTotalAmount(), 1) + "\u70b9,\u5df2\u8fc7\u671f\u3002\u9000\u56de" + DataUtils.divisions(redInfo.getBackAmount(), 1) + "\u70b9");
                    } else if (RedStatus.NOT_EXCLUSIVE.value() == isActiveByDB) {
                        tv_total_money.setText(redInfo.getTotalPacket() + "\u4e2a\u4f18\u60e0\u5238\uff0c\u5171" + DataUtils.divisions(redInfo.getTotalAmount(), 1) + "\u70b9,\u5df2\u9886\u5b8c");
                    }
                    // The blessing is set only when redInfo is present; otherwise the view keeps
                    // its layout text.
                    tv_send_red_content.setText(redInfo.getBlessing());
                }

                if (fromInfo != null) {
                    // In a group, the group member name comes first. Outside a group, the
                    // UserHelper display name is used. In both cases a blank result falls back to
                    // the nickname from the response.
                    if (StringUtils.isNotBlank(gid)) {
                        String groupUserName = GroupInfoUtil.getGroupUserName(gid, fromInfo.getUserId());
                        if (!StringUtils.isNotBlank(groupUserName)) {
                            groupUserName = fromInfo.getNickname();
                        }
                        tv_send_name.setText(groupUserName);
                    } else {
                        String displayName = UserHelper.getDisplayName(fromInfo.getUserId());
                        if (!StringUtils.isNotBlank(displayName)) {
                            displayName = fromInfo.getNickname();
                        }
                        tv_send_name.setText(displayName);
                    }
                    // The avatar is looked up by user id through UserHelper rather than taken from
                    // fromInfo, and the default avatar is the placeholder.
                    String fileUrl = GetFileUrlUtil.getFileUrl(UserHelper.getAvatar(fromInfo.getUserId()));
                    GlideUtils.load(RedPacketDetailActivity.this.mContext, fileUrl, iv_red_people_head, R.drawable.icon_default_avatar);
                }
            }

            @Override
            protected void onFail(String message) {
                // On failure only a toast is shown, and every view keeps its previous content.
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_red_packet_detail;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
