/*
 * Shows the second step of a complaint flow. It reads the chosen complaint type, its child
 * options, the reported user and the channel from the launching Intent. It then lists those
 * options in a RecyclerView or, for type 5 against a person, shows a single fixed option with a
 * next button. initData must run before initView and initListener, because both branch on the
 * fields it fills, and each item listener uses the adapter that initView created on that same
 * branch. Picking an option forwards the type, subtype, channel and target kind to
 * ComplaintThirdlyOptionsActivity or ComplaintCommitActivity, and RxBus messages close this screen
 * when the flow ends further on.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.ComplaintChildTypeBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.ComplaintPresenter;
import rendatro.cn.ui.adapter.ComplaintOptionAdapter;

/**
 * setPresenter returns null, and nothing in this class calls a presenter; the bound views below
 * are filled by ComplaintSecondaryOptionsActivity_ViewBinding.
 */
public class ComplaintSecondaryOptionsActivity extends BaseMvpActivity<ComplaintPresenter> {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ll_show_a)
    LinearLayout llShowA;
    @BindView(R.id.tv_complaint_type_five)
    TextView tvComplaintTypeFive;
    @BindView(R.id.rv_show_b)
    RecyclerView rvShowB;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Created in initView on the list paths only; it stays null when type 5 for a person shows the
     * single-option panel instead.
     */
    private ComplaintOptionAdapter mAdapter;
    /**
     * Stays -1 when the extra is absent; the list is still shown in that case, but item taps do
     * nothing.
     */
    private int complaintType = -1;
    /**
     * Both strings are overwritten in initData and can become null if the extras are missing, so
     * initView checks them with isNotBlank before use.
     */
    private String complaintDesc = "";
    private String complaintSubtitle = "";
    private MUserInfo mUserInfo;
    /**
     * Click positions are used directly as indexes into this list, and the type 5 panel always
     * reads its first entry.
     */
    private List<ComplaintChildTypeBean> datas;
    private String channelID;
    private View headerView;
    /**
     * Intent key for the picked ComplaintChildTypeBean; ComplaintThirdlyOptionsActivity reads it
     * back with this same constant.
     */
    public static final String COMPLAINT_TYPE_ITEM = "complaint_type_item";
    @BindView(R.id.iv_goback)
    ImageView iv_goback;
    /**
     * Compared with ComplaintActivity.COMPLAINT_TYPE_PERSONAL and COMPLAINT_TYPE_GROUP, and -1
     * when the extra is absent.
     */
    private int complaintTypeBy = -1;

    @Override
    public void initData() {
        complaintType = getIntent().getIntExtra("complaint_type", -1);
        complaintDesc = getIntent().getStringExtra("complaint_type_desc");
        complaintSubtitle = getIntent().getStringExtra("complaint_subtitle");
        mUserInfo = (MUserInfo) getIntent().getSerializableExtra("complaint_user");
        // Unchecked cast: the sender must put a Serializable List of ComplaintChildTypeBean under
        // this key.
        datas = (List<ComplaintChildTypeBean>) getIntent().getSerializableExtra("complaint_type_list");
        channelID = getIntent().getStringExtra("complaint_channel");
        complaintTypeBy =getIntent().getIntExtra("complaint_type_by", -1);
    }

    @Override
    public void initView() {
        if (StringUtils.isNotBlank(complaintDesc)){
            title.setText(complaintDesc);
        }

        // Inflated with no parent so the adapter can take it as a header row; it is built on every
        // path, even the type 5 personal one where no adapter uses it.
        headerView = getLayoutInflater().inflate(R.layout.item_feedback_type_header, null);
        TextView tv_list_title = headerView.findViewById(R.id.tv_list_title);
        if (StringUtils.isNotBlank(complaintSubtitle)){
            tv_list_title.setText(complaintSubtitle);
        }
        // Every type other than 5 shows the list; type 5 shows the single panel only for a
        // personal complaint and otherwise falls back to the same list set-up.
        if (complaintType !=5){
            llShowA.setVisibility(View.GONE);
            rvShowB.setVisibility(View.VISIBLE);
            mAdapter = new ComplaintOptionAdapter(datas);
            mAdapter.addHeaderView(headerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvShowB.setLayoutManager(linearLayoutManager);
            rvShowB.setAdapter(mAdapter);
        }else {
            if (complaintTypeBy == ComplaintActivity.COMPLAINT_TYPE_PERSONAL){
                llShowA.setVisibility(View.VISIBLE);
                rvShowB.setVisibility(View.GONE);
                // Only the first option is shown; a null or empty list leaves the panel text as
                // the layout sets it.
                if (datas!=null&&!datas.isEmpty()){
                    ComplaintChildTypeBean bean = datas.get(0);
                    tvComplaintTypeFive.setText(bean.getSubTypeDesc());
                }
            }else {
                llShowA.setVisibility(View.GONE);
                rvShowB.setVisibility(View.VISIBLE);
                mAdapter = new ComplaintOptionAdapter(datas);
                mAdapter.addHeaderView(headerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rvShowB.setLayoutManager(linearLayoutManager);
                rvShowB.setAdapter(mAdapter);
            }
        }




    }

    @Override
    public void initListener() {
        iv_goback.setOnClickListener(view -> {
            finishActivityWithAnim();
        });
        // These branches mirror initView, so mAdapter is used here only on paths where initView
        // created it.
        if (complaintType != 5){
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // A complaint type of -1, meaning the extra was absent, makes the tap do nothing.
                if (complaintType != -1) {
                    Intent intent = new Intent();
                    // A personal complaint goes to a third step with the whole option and the
                    // user; any other target goes straight to the commit screen with only the
                    // subtype id.
                    if (complaintTypeBy==ComplaintActivity.COMPLAINT_TYPE_PERSONAL){
                        intent.setClass(this, ComplaintThirdlyOptionsActivity.class);
                        intent.putExtra("complaint_user", mUserInfo);
                        intent.putExtra(COMPLAINT_TYPE_ITEM, datas.get(position));
                    }else {
                        intent.setClass(this, ComplaintCommitActivity.class);
                        intent.putExtra("complaint_subtype", datas.get(position).getSubType());
                    }
                    intent.putExtra("complaint_channel", channelID);
                    intent.putExtra("complaint_type",complaintType);
                    intent.putExtra("complaint_type_by",complaintTypeBy);
                    startActivityWithAnim(intent);
                }
            });
        }else {
            if (complaintTypeBy == ComplaintActivity.COMPLAINT_TYPE_PERSONAL){
                tvNext.setOnClickListener(view -> {
                    Intent intent = new Intent();
                    intent.setClass(this, ComplaintCommitActivity.class);
                    if (complaintTypeBy==ComplaintActivity.COMPLAINT_TYPE_PERSONAL){
                        intent.putExtra("complaint_target_id", mUserInfo.getId());

                    }
                    intent.putExtra("complaint_type",complaintType);
                    // Sends the first option's subtype, the same entry initView showed in the
                    // panel.
                    intent.putExtra("complaint_subtype", datas.get(0).getSubType());
                    intent.putExtra("complaint_channel", channelID);
                    intent.putExtra("complaint_type_by",complaintTypeBy);
                    startActivityWithAnim(intent);
                });
            }else  if (complaintTypeBy == ComplaintActivity.COMPLAINT_TYPE_GROUP){
                mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    Intent intent = new Intent();
                    intent.setClass(this, ComplaintCommitActivity.class);
                    intent.putExtra("complaint_type",complaintType);
                    intent.putExtra("complaint_subtype", datas.get(position).getSubType());
                    intent.putExtra("complaint_channel", channelID);
                    intent.putExtra("complaint_type_by",complaintTypeBy);
                    startActivityWithAnim(intent);
                });

            }

        }
        // ComplaintThirdlyOptionsActivity posts this message after a block succeeds; a personal
        // complaint then closes this step as well, so the user leaves the whole flow.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    if (ComplaintThirdlyOptionsActivity.COMPLAINT_ADD_BLACK_LIST.equals(status)) {
                        if (complaintTypeBy == ComplaintActivity.COMPLAINT_TYPE_PERSONAL){
                            finish();
                        }
                    }
                })
        );

        // Posted when the complaint is committed; this screen closes so it is not left behind the
        // finished flow.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    if ("complaint_commit_ok".equals(status)) {
                        finish();
                    }
                })
        );

    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.active_complaint_secondary_options;
    }

    @Override
    public ComplaintPresenter setPresenter() {
        // No presenter is created for this screen.
        return null;
    }

}
