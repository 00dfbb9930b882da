/*
 * Shows the list of complaint reasons for either a user or a group and routes the chosen reason to
 * the next screen. initData reads the target user, channel and target kind from the launching
 * Intent. initView builds the header and the adapter over the shared types list. loadData asks the
 * presenter for the matching reason list, and onLoad replaces that list's contents. A tap opens
 * either the secondary options screen or the commit screen, and RxBus string events close this
 * screen once a later step is done.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.IOSDialogGrayUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.ComplaintPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.ComplaintTypesAdapter;
import rendatro.cn.widget.ComplaintTopBarView;

/**
 * Description: 举报界面
 */
public class ComplaintActivity extends BaseMvpActivity<ComplaintPresenter> implements LoadCallBack<List<ComplaintTypeBean>> {
    /**
     * Extra keys used when starting the next screens; COMPLAINT_COMMIT_OK is instead compared
     * against RxBus string events.
     */
    public static final String COMPLAINT_USER = "complaint_user";
    public static final String COMPLAINT_CHANNEL = "complaint_channel";
    public static final String COMPLAINT_TYPE = "complaint_type";
    public static final String COMPLAINT_SUBTYPE = "complaint_subtype";
    public static final String COMPLAINT_COMMIT_OK = "complaint_commit_ok";
    public static final String COMPLAINT_TYPE_DESC = "complaint_type_desc";
    public static final String COMPLAINT_SUBTITLE = "complaint_subtitle";
    public static final String COMPLAINT_TYPE_LIST = "complaint_type_list";
    public static final String COMPLAINT_TYPE_BY = "complaint_type_by"; // 类型 1 个人 2 群组
    public static final String COMPLAINT_TARGET_ID = "complaint_target_id"; // 举报对象ID

    /**
     * Values of complaintTypeBy; any other value makes loadData request nothing and keeps user
     * data out of the extras.
     */
    public static final int COMPLAINT_TYPE_PERSONAL = 1;
    public static final int COMPLAINT_TYPE_GROUP = 2;

    @BindView(R.id.topBar)
    ComplaintTopBarView topBarView;
    @BindView(R.id.rv_complaint_list)
    RecyclerView rvComplaintList;
    private ComplaintTypesAdapter mAdapter;
    private View headerView;
    private MUserInfo mUserInfo;
    private String channelID;
    /**
     * Stays -1 when the Intent lacks COMPLAINT_TYPE_BY, which matches neither kind.
     */
    private int complaintTypeBy = -1; // 类型 1 个人 2 群组
    /**
     * The same list instance is handed to the adapter, so onLoad edits it in place instead of
     * replacing the reference.
     */
    private List<ComplaintTypeBean> types;

    @Override
    public ComplaintPresenter setPresenter() {
        // Gives the presenter this activity, which implements LoadCallBack.
        return new ComplaintPresenter(this);
    }

    @Override
    public void initData() {
        types = new ArrayList<>();
        // Null when the caller did not supply the extra; it is only read for personal complaints.
        mUserInfo = (MUserInfo) getIntent().getSerializableExtra(COMPLAINT_USER);
        channelID = getIntent().getStringExtra(COMPLAINT_CHANNEL);
        complaintTypeBy = getIntent().getIntExtra(COMPLAINT_TYPE_BY, -1);
    }

    @Override
    public void initView() {
        // Needs complaintTypeBy from initData; a value other than 1 or 2 keeps the header title
        // from the layout.
        headerView = getLayoutInflater().inflate(R.layout.item_feedback_type_header, null);
        TextView tvHeaderTitle = headerView.findViewById(R.id.tv_list_title);
        if (complaintTypeBy == COMPLAINT_TYPE_PERSONAL) {
            tvHeaderTitle.setText(R.string.tips_complaint_cause);
        } else if (complaintTypeBy == COMPLAINT_TYPE_GROUP) {
            tvHeaderTitle.setText(R.string.tips_complaint_cause);
        }
        mAdapter = new ComplaintTypesAdapter(types);
        mAdapter.addHeaderView(headerView);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvComplaintList.setLayoutManager(manager);
        rvComplaintList.setAdapter(mAdapter);

    }

    @Override
    public void initListener() {

        // The top bar's right area opens an informational alert with a single confirm button that
        // only dismisses it.
        topBarView.getmFlRight().setOnClickListener(v -> {
            IOSDialogGrayUtil.showAlert(
                    this,
                    getResources().getString(R.string.complaint_notice_dialog_title),
                    getResources().getString(R.string.complaint_notice_dialog_content),
                    "",
                    null,
                    getResources().getString(R.string.complaint_notice_dialog_posstr),
                    (dialog, which) -> {
                        dialog.dismiss();
                    },
                    false
            );

        });

        // Only taps on the row view with id ll_feedback_cause_item are handled; position indexes
        // the shared types list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_feedback_cause_item) {
                // A reason with a subtitle always goes to the secondary options screen, carrying
                // its subtype list so that screen can offer the choices.
                if (StringUtils.isNotBlank(types.get(position).getSubTitle())) {
                    Intent intent = new Intent();
                    intent.setClass(ComplaintActivity.this, ComplaintSecondaryOptionsActivity.class);
                    intent.putExtra(COMPLAINT_TYPE, types.get(position).getType());
                    intent.putExtra(COMPLAINT_TYPE_DESC, types.get(position).getDesc());
                    intent.putExtra(COMPLAINT_SUBTITLE, types.get(position).getSubTitle());
                    intent.putExtra(COMPLAINT_CHANNEL, channelID);
                    // The cast makes putExtra pick its Serializable overload for the list.
                    intent.putExtra(COMPLAINT_TYPE_LIST, (Serializable) types.get(position).getSubTypes());
                    if (complaintTypeBy == COMPLAINT_TYPE_PERSONAL) {
                        intent.putExtra(COMPLAINT_USER, mUserInfo);
                    }
                    intent.putExtra(COMPLAINT_TYPE_BY, complaintTypeBy);
                    startActivityWithAnim(intent);
                } else {
                    Intent intent = new Intent();
                    // Personal complaints of type 5 also go to the secondary screen even without a
                    // subtitle; a group complaint of type 5 falls to the commit branch instead.
                    if (complaintTypeBy == COMPLAINT_TYPE_PERSONAL && types.get(position).getType() == 5) {
                        intent.setClass(ComplaintActivity.this, ComplaintSecondaryOptionsActivity.class);
                        intent.putExtra(COMPLAINT_TYPE, types.get(position).getType());
                        intent.putExtra(COMPLAINT_TYPE_DESC, types.get(position).getDesc());
                        intent.putExtra(COMPLAINT_SUBTITLE, types.get(position).getSubTitle());
                        intent.putExtra(COMPLAINT_CHANNEL, channelID);
                        intent.putExtra(COMPLAINT_TYPE_LIST, (Serializable) types.get(position).getSubTypes());
                        intent.putExtra(COMPLAINT_TYPE_BY, complaintTypeBy);
                        intent.putExtra(COMPLAINT_USER, mUserInfo);
                    } else {
                        intent.setClass(ComplaintActivity.this, ComplaintCommitActivity.class);
                        intent.putExtra(COMPLAINT_TYPE, types.get(position).getType());
                        // Sends the first subtype as the chosen subtype, since no further choice
                        // is offered on this path.
                        intent.putExtra(COMPLAINT_SUBTYPE, types.get(position).getSubTypes().get(0).getSubType());
                        intent.putExtra(COMPLAINT_CHANNEL, channelID);
                        if (complaintTypeBy == COMPLAINT_TYPE_PERSONAL) {
                            // Group complaints send no target ID here; only channelID goes with
                            // them.
                            intent.putExtra(COMPLAINT_TARGET_ID, mUserInfo.getId());
                        }
                        intent.putExtra(COMPLAINT_TYPE_BY, complaintTypeBy);
                    }
                    startActivityWithAnim(intent);
                }

            }
        });

        // 监听发送结果，关闭此页面
        addDisposable(RxBus.getInstance().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // There are two separate subscriptions on the same String stream, each finishing the
            // screen for its own event; observing on the main thread keeps finish on the UI
            // thread.
            if ("complaint_add_black_list".equals(event)) {
                finish();
            }
        }));
        addDisposable(RxBus.getInstance().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if (COMPLAINT_COMMIT_OK.equals(event)) {
                finish();
            }
        }));
    }

    @Override
    public void onLoad(List<ComplaintTypeBean> data) {
        // An empty result leaves the previous list on screen instead of clearing it.
        if (!data.isEmpty()) {
            types.clear();
            types.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFail(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.active_complaint;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Chooses the request by target kind; with -1 or any other value no list is requested and
        // the list stays empty.
        if (complaintTypeBy == COMPLAINT_TYPE_PERSONAL) {
            presenter.getComplaintTypes();
        } else if (complaintTypeBy == COMPLAINT_TYPE_GROUP) {
            presenter.getComplaintGroupTypes();
        }
    }
}
