/*
 * Shows one group-join message, which is loaded from the local store by the id in the
 * bc_message_id extra and displayed either as an invitation or as a join application, depending on
 * the message style. initData picks the mode, initView fills the header for that mode and builds
 * the invitee grid, loadData asks the presenter for the invitee list, and onLoad fills the grid.
 * The confirm button calls the presenter. On success the stored message gets a new style, is saved
 * and handed to StompWebSocketManger, and its local id is returned as the activity result.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OperatorBean;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.GroupInviteDetailPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.GroupInviteesAdapter;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.TopBarView;

/**
 * 邀请加入群聊详情
 */
public class GroupInviteDetailActivity extends BaseMvpActivity<GroupInviteDetailPresenter> implements LoadCallBack<List<OperatorBean>> {
    public static final String BC_MESSAGE_ID = "bc_message_id";
    //加入方式字段
    public static final String JOIN_WAY = "JOIN_WAY";
    public static final int INVITE = 0;
    public static final int APPLY = 1;
    /**
     * This is the message converted from mMessageDB, and the page reads from it. mMessageDB is the
     * copy that gets updated and saved on confirm.
     */
    private MyMessage mMyMessage;
    private MyMessageDB mMessageDB;
    /**
     * Holds either INVITE or APPLY. It is set once in initData and read by initView, loadData and
     * onLoad.
     */
    private int jolinWay;

    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.iv_inviter_avatar)
    ImageView ivInviterAvatar;
    @BindView(R.id.tv_inviter_name)
    TextView tvInviterName;
    @BindView(R.id.tv_number_of_invitations)
    TextView tvNumberOfInvitations;
    @BindView(R.id.tv_invitation_reason)
    TextView tvInvitationReason;
    @BindView(R.id.fl_invitees)
    View flInvitees;
    @BindView(R.id.rv_invitees)
    RecyclerView rvInvitees;
    @BindView(R.id.btn_invite_confirm)
    TextView btnInviteConfirm;
    private GroupInviteesAdapter groupInviteesAdapter;
    /**
     * dataSource holds every invitee received. displayDataSource is what the adapter shows, which
     * is at most ten items until the more item is clicked.
     */
    private List<OperatorBean> dataSource;
    private List<OperatorBean> displayDataSource;

    @Override
    public GroupInviteDetailPresenter setPresenter() {
        return new GroupInviteDetailPresenter(this);
    }

    @Override
    public void initData() {
        String MessageId = getIntent().getStringExtra(BC_MESSAGE_ID);
        mMessageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(MessageId);
        mMyMessage = ObjUtil.convert(mMessageDB);
        // Styles 85 and 90 select the application page, and every other style is treated as an
        // invitation.
        if (mMyMessage.getStyle() == 85 || mMyMessage.getStyle() == 90) {
            jolinWay = APPLY;
        } else {
            jolinWay = INVITE;
        }

    }

    @Override
    public void initView() {
        if (jolinWay == INVITE) {
            initInvitePage();
        } else {
            initApplyPage();
        }
    }

    private void initInvitePage() {
        // The avatar comes from the locally stored user record of the operator. With no operator
        // id or no stored record, the default avatar is shown.
        if (mMyMessage == null || mMyMessage.getOperators() == null || mMyMessage.getOperators().getUserId() == null) {
            GlideUtils.load(mContext, "", ivInviterAvatar, R.drawable.icon_default_avatar);
        } else {
            MUserInfoDB userInfoDB = LocalRepository.getInstance().getMUserInfoDB(mMyMessage.getOperators().getUserId());
            if (userInfoDB != null) {
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(userInfoDB.getPhotoFileId()), ivInviterAvatar, R.drawable.icon_default_avatar);
            } else {
                GlideUtils.load(mContext, "", ivInviterAvatar, R.drawable.icon_default_avatar);
            }
        }
        if (mMyMessage == null ||mMyMessage.getOperators()==null)
            tvInviterName.setText("");
        else
            tvInviterName.setText(mMyMessage.getOperators().getUserName());
        String format;
        if (mMyMessage == null ||mMyMessage.getOperated()==null) {
             format = String.format(Locale.US, getString(R.string.group_number_of_invitations), "0");

        } else {
            // The count is the size of the operated list, so an invitation to three users puts 3
            // into the formatted string.
            format = String.format(Locale.US, getString(R.string.group_number_of_invitations), "" + mMyMessage.getOperated().size());
        }

        tvNumberOfInvitations.setText(format);
        // The reason stays hidden until getInviteReasonSuccess receives non-empty text.
        tvInvitationReason.setVisibility(View.GONE);
        tvInvitationReason.setText("");
        initList();
    }

    private void initApplyPage() {
        topBarView.getTv_title().setText(getString(R.string.into_the_group_of_validation));
        // The applicant is the first operated entry. Its avatar is not loaded here but later in
        // onLoad, from the first result.
        if (mMyMessage == null || mMyMessage.getOperated() == null || mMyMessage.getOperated().isEmpty()) {
            tvInviterName.setText("");
            GlideUtils.load(mContext, "", ivInviterAvatar, R.drawable.icon_default_avatar);
        } else {
            OperatorBean operatorBean = mMyMessage.getOperated().get(0);
            tvInviterName.setText(operatorBean.getUserName());
        }
        if (mMyMessage.getStyle() == 85) {
            tvNumberOfInvitations.setText(getString(R.string.search_group_num_apply_into_group));
        } else if (mMyMessage.getStyle() == 90) {
            tvNumberOfInvitations.setText(getString(R.string.search_group_url_apply_into_group));
        }
        initList();
        // INVISIBLE rather than GONE keeps the invitee area's space in the layout while hiding it.
        flInvitees.setVisibility(View.INVISIBLE);
        btnInviteConfirm.setText(getString(R.string.permission_remind_page_line_agree));
    }

    private void initList() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        rvInvitees.setLayoutManager(layoutManager);
        rvInvitees.setHasFixedSize(true);
        //计算item 间隔
        int w1 = AppUtils.dip2px(42);
        int w2 = AppUtils.dip2px(46);
        int w3 = AppUtils.getScreenWidth() - w1 * 2 - w2 * 5;
        int space = w3 / 20;
        rvInvitees.addItemDecoration(new SpaceItemDecoration(space, 5));
        // Both lists and the adapter are created here, so initListener and onLoad depend on
        // initList having run during initView.
        dataSource = new ArrayList<>();
        displayDataSource = new ArrayList<>();
        groupInviteesAdapter = new GroupInviteesAdapter(displayDataSource);
        rvInvitees.setAdapter(groupInviteesAdapter);
    }

    @Override
    public void initListener() {
        // Clicking the more item replaces the trimmed list with every invitee received so far.
        groupInviteesAdapter.setEventListener(new GroupInviteesAdapter.EventListener() {
            @Override
            public void onClickMore() {
                displayDataSource.clear();
                displayDataSource.addAll(dataSource);
                groupInviteesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClickParticipant(OperatorBean operatorBean) {
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        if (jolinWay == INVITE) {
            // The invite request passes the message's user id, and the application request passes
            // an empty string in that place.
            presenter.getInviteeData(mMyMessage.getOperated(), mMyMessage.getMessage(), mMyMessage.getChannelId(), mMyMessage.getUserId());
        } else {
            presenter.getInviteeData(mMyMessage.getOperated(), mMyMessage.getMessage(), mMyMessage.getChannelId(), "");
        }
    }

    private void setTestData() {
        List<OperatorBean> data = new ArrayList<>();
        // Fills the grid with 30 numbered entries that share the operator's avatar, plus a fixed
        // reason, going through the same getInviteReasonSuccess and onLoad paths as real data.
        String photoFileId = LocalRepository.getInstance().getMUserInfoDB(mMyMessage.getOperators().getUserId()).getPhotoFileId();
        for (int i = 0; i < 30; i++) {
            OperatorBean item = new OperatorBean();
            item.setPhotoFileId(photoFileId);
            item.setUserName(getString(R.string.display_name) + i);
            data.add(item);
        }
        getInviteReasonSuccess(getString(R.string.this_reason));
        onLoad(data);
    }

    @Override
    public void onLoad(List<OperatorBean> result) {
       // Only the application page takes its avatar from the result, using the first entry.
       if (jolinWay == APPLY && result!=null && !result.isEmpty()){
            GlideUtils.load(mContext,GetFileUrlUtil.getFileUrl(result.get(0).getPhotoFileId()), ivInviterAvatar, R.drawable.icon_default_avatar);
        }
        if (result != null && !result.isEmpty()) {
            // Results are appended to dataSource across calls, but the branch for ten or fewer
            // items shows only this result.
            dataSource.addAll(result);
            //超过10个item 最后放置占位特殊item
            if (dataSource.size() > 10) {
                displayDataSource.clear();
                for (int i = 0; i < 9; i++) {
                    displayDataSource.add(dataSource.get(i));
                }
                OperatorBean SpecialItem = new OperatorBean();
                SpecialItem.setItemType(1);
                displayDataSource.add(SpecialItem);
            } else {
                displayDataSource.clear();
                displayDataSource.addAll(result);
            }
            groupInviteesAdapter.notifyDataSetChanged();
        } else {
            // A null or empty result clears both lists, so the grid shows nothing.
            dataSource.clear();
            displayDataSource.clear();
            groupInviteesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFail(String error) {

    }


    @OnClick(R.id.btn_invite_confirm)
    public void inviteConfirm(){
        presenter.confirm(mMyMessage.getMessage(),mMyMessage.getChannelId());
    }

    /**
     * Marks the stored message with style 30, saves it, and passes a fresh conversion to
     * StompWebSocketManger.handleMessage. It then returns RESULT_OK with the message's local id
     * and closes the screen.
     */
    public void inviteConfirmSuccess() {
        mMessageDB.setStyle(30);
        LocalRepository.getInstance().saveOneMessageDB(mMessageDB);
        StompWebSocketManger.getInstance().handleMessage(ObjUtil.convert(mMessageDB));
        Intent intent = new Intent();
        intent.putExtra(BC_MESSAGE_ID,mMessageDB.getLocalId());
        setResult(RESULT_OK,intent);
        finishActivityWithAnim();

    }

    public void inviteConfirmFail(String msg) {
        ToastUtils.show(msg);
    }

    public void getInviteReasonSuccess(String detail) {
        // Empty or null text hides the reason view instead of showing a blank line.
        if (TextUtils.isEmpty(detail)) {
            tvInvitationReason.setVisibility(View.GONE);
            return;
        }
        tvInvitationReason.setVisibility(View.VISIBLE);
        tvInvitationReason.setText(detail);
    }

    public void getInviteReasonFail(String msg) {
        tvInvitationReason.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_invite_detail;
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final int column;

        public SpaceItemDecoration(int space, int column) {
            this.space = space;
            this.column = column;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the left offset is set, to the column index times space, where the column index
            // is the adapter position modulo column. With space 6 and five columns, the cells are
            // shifted by 0, 6, 12, 18 and 24 pixels.
            int position = (parent.getChildAdapterPosition(view) % column);
            outRect.left = space * position;
        }
    }
}
