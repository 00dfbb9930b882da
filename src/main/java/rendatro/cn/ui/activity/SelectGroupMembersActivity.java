/*
 * Lists the members of one group so the caller can pick one. The group's channel id and two flags
 * come from the intent, and the presenter's result fills mMUsers through onLoad. That list is
 * shared by the adapter, the floating section decoration and the side index bar. Tapping a row,
 * tapping the ll_ait_all entry, or getting a result back from SearchGroupActivity each set
 * RESULT_OK with an AitGroupUser under GROUP_AIT_USER and leave through back().
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.presenter.SelectGroupMembersPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.SelectFriendAdapter;

/**
 *
 * 群成员选择记录
 *
 */
public class SelectGroupMembersActivity
        extends BaseMvpActivity<SelectGroupMembersPresenter>
        implements LoadCallBack<List<ContentBean>> {

    public final static String GROUP_CHANNEL_ID = "group_channel_id";
    public final static String GROUP_AIT_USER = "group_ait_user";
    /**
     * Request code for SearchGroupActivity, checked again in onActivityResult.
     */
    public final static int GROUP_SEARCH = 1;
    public final static String IS_GROUP_AIT = "is_group_ait";
    public final static String IS_GROUP_GROUPING = "is_group_grouping";

    /**
     * The "" default is replaced in initData, where getStringExtra yields null if the caller left
     * out the extra.
     */
    private String channelID = "";
    private boolean is_group_ait = false;
    private boolean is_group_grouping = false;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    @BindView(R.id.rv_create_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_titles)
    TextView tvTitles;
    @BindView(R.id.tv_cancels)
    TextView tvCancels;
    @BindView(R.id.tv_ait_all)
    TextView tv_ait_all;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    @BindView(R.id.ll_ait_all)
    FrameLayout ll_ait_all;

    private SelectFriendAdapter mAdapter;
    private List<ContentBean> mMUsers;
    private SuspensionDecoration mDecoration;
    private LinearLayoutManager mManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_select_group_member;
    }

    @Override
    public SelectGroupMembersPresenter setPresenter() {
        return new SelectGroupMembersPresenter(this);
    }

    @Override
    public void initData() {
        channelID = getIntent().getStringExtra(GROUP_CHANNEL_ID);
        is_group_ait = getIntent().getBooleanExtra(IS_GROUP_AIT, false);
        is_group_grouping = getIntent().getBooleanExtra(IS_GROUP_GROUPING, false);
        mMUsers = new ArrayList<>();
    }


    @Override
    public void initView() {
        tvTitles.setText(getResources().getString(R.string.select_group_member));
        mManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        //      使用indexBar
        mDecoration = new SuspensionDecoration(mContext, mMUsers, mIndexBar);
        mDecoration.setHeaderViewCount(0);
        mRecyclerView.addItemDecoration(mDecoration);
        //indexbar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setIndexSpace(AppUtils.dip2px(8));
        mAdapter = new SelectFriendAdapter(mMUsers);
        mRecyclerView.setAdapter(mAdapter);
        // The ll_ait_all entry shows only when the caller set IS_GROUP_AIT and the current user is
        // an admin or the owner of this group; otherwise it is hidden.
        if (GroupHelper.isMyGroupAdmin(channelID) || GroupHelper.isMyGroupOwner(channelID)) {
            ll_ait_all.setVisibility(is_group_ait ? View.VISIBLE : View.GONE);
        } else {
            ll_ait_all.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        tvCancels.setOnClickListener(view -> back());

        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            switch (view.getId()) {
                case R.id.ll_item:
                    Intent intent = new Intent();
                    // The result uses the member's target user id and the name from
                    // getAltName(null).
                    ContentBean contentBean = mMUsers.get(i);
                    AitGroupUser aitGroupUser = new AitGroupUser();
                    aitGroupUser.setUserId(contentBean.getTargetUserId());
                    aitGroupUser.setUserName(contentBean.getTargetUser().getAltName(null));
                    intent.putExtra(GROUP_AIT_USER, aitGroupUser);
                    setResult(RESULT_OK, intent);
                    back();
                    break;
            }
        });

        ll_ait_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                AitGroupUser aitGroupUser = new AitGroupUser();
                // This entry returns the id "*" with the fixed label, instead of a real member.
                aitGroupUser.setUserId("*");
                aitGroupUser.setUserName("所有人");
                intent.putExtra(GROUP_AIT_USER, aitGroupUser);
                setResult(RESULT_OK, intent);
                back();
            }
        });

        // Opens member search for the same channel under the key "SELECT_CHANNEL_ID". From
        // Lollipop on, the search bar, its icon and its text are used as shared elements named
        // ll_Search, iv_Search and tv_Search; the target screen's views need matching transition
        // names for the animation.
        llSearch.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, SearchGroupActivity.class);
            intent.putExtra("SELECT_CHANNEL_ID", channelID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Pair<View, String> pairLlSearch = Pair.create(llSearch, "ll_Search");
                View ivSearch = llSearch.findViewById(R.id.iv_search);
                View tvSearch = llSearch.findViewById(R.id.tv_search);
                final Pair<View, String> pairIvSearch = Pair.create(ivSearch, "iv_Search");
                final Pair<View, String> pairTvSearch = Pair.create(tvSearch, "tv_Search");

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mActivity, pairLlSearch, pairIvSearch, pairTvSearch);
                startActivityForResult(intent, SelectGroupMembersActivity.GROUP_SEARCH, options.toBundle());
            } else {
                startActivityForResult(intent, SelectGroupMembersActivity.GROUP_SEARCH);
            }
        });
    }

    @Override
    public void loadData() {
        // The grouping flag from the intent is passed to the presenter along with the channel id.
        presenter.getGroupMember(channelID, is_group_grouping);
    }


    @Override
    public void onBackPressed() {
        // The back key goes through back() so it plays the same exit animation as the other exits.
        back();
    }

    @Override
    public void onLoad(List<ContentBean> users) {
        mMUsers.clear();
        mMUsers.addAll(users);
        mIndexBar.setmSourceDatas(mMUsers);
        mAdapter.notifyDataSetChanged();
        // The label shows how many members were loaded.
        tv_ait_all.setText("@所有人（" + mMUsers.size() + ")");
    }

    /**
     * A failed load leaves the list as it was, which is empty on the first load.
     */
    @Override
    public void onLoadFail(String err) {

    }

    @Override
    protected void onActivityResult(int requestCode,
                int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A member picked in search is passed straight up as this screen's result. Any other
        // result is ignored, and this screen stays open.
        if (requestCode == SelectGroupMembersActivity.GROUP_SEARCH && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            back();
        }
    }

    /**
     * overridePendingTransition runs right after finish, so the screen below holds still while
     * this one slides out downward.
     */
    public void back() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }
}
