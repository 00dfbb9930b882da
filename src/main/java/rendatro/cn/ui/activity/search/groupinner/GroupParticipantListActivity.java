/*
 * Shows a channel's members in a vertical list with an alphabetical index bar and sticky section
 * headers, where an extra head row at position 0 opens a member search. initData creates mUsers
 * with that head row, and initView hands this same list object to the decoration and the adapter.
 * loadData asks the presenter for the members, and onLoad refills the list in place with the head
 * row put back first. Tapping a member row opens that member's chat list for the channel.
 */
package rendatro.cn.ui.activity.search.groupinner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.ComprehensiveSearchType;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.presenter.GroupParticipantListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.ComprehensiveSearchSubdivideActivity;
import rendatro.cn.ui.adapter.ParticipantAdapter;

public class GroupParticipantListActivity extends BaseMvpActivity<GroupParticipantListPresenter> implements LoadCallBack {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;

    private String mChannelId;
    private LinearLayoutManager mLayoutManager;
    /**
     * One list object is shared by the decoration, the index bar and the adapter; it is changed in
     * place and never reassigned after initData, so all three see each update.
     */
    private List<ParticipantChannel> mUsers;
    private ParticipantAdapter mParticipantAdapter;
    private SuspensionDecoration mDecoration;

    /**
     * Extras key set to true on the search intent that the head row opens.
     */
    public static final String VIEW_CHAT_LOGS = "VIEW_CHAT_LOGS";

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_participant_list;
    }

    @Override
    public GroupParticipantListPresenter setPresenter() {
        return new GroupParticipantListPresenter(this);
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        mUsers = new ArrayList<>();
        // Seeding the head row here lets the search entry appear before members load, because
        // initView passes this same list to the adapter.
        mUsers.add(createHeadData());
    }

    @Override
    public void initView() {
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The decoration reads mUsers directly, so it picks up onLoad's changes without being
        // rebuilt.
        mDecoration = new SuspensionDecoration(mContext, mUsers, mIndexBar);
        mDecoration.setHeaderViewCount(0);
        mRecyclerView.addItemDecoration(mDecoration);

        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mLayoutManager)//设置RecyclerView的LayoutManager
                .setIndexSpace(AppUtils.dip2px(8));
        // The adapter shares the same list, so adapter positions and mUsers indexes match one to
        // one.
        mParticipantAdapter = new ParticipantAdapter(mUsers);
        mRecyclerView.setAdapter(mParticipantAdapter);
    }


    @Override
    public void initListener() {
        mParticipantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        // position indexes mUsers directly, with the head row counted at index 0.
                        ParticipantChannel bcParticipantChannel = mUsers.get(position);
                        Intent intent = new Intent(GroupParticipantListActivity.this, ParticipantChatListActivity.class);
                        intent.putExtra("ChannelId", bcParticipantChannel.getChannelId());
                        intent.putExtra("UserId", bcParticipantChannel.getUserId());
                        startActivityWithAnim(intent);
                        break;
                    case R.id.ll_search:
                        // A size of 1 or less means only the head row is present, because no
                        // members have loaded; for example, 3 members give a size of 4 and the
                        // search opens.
                        if (mUsers.size() <= 1) {
                            ToastUtils.show(getString(R.string.there_no_menber_select));
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setClass(mContext, ComprehensiveSearchSubdivideActivity.class);
                            // The search opens with an empty keyword and the keyboard flag, and it
                            // is scoped to this channel by ParticipantChannelId.
                            intent2.putExtra("ComprehensiveSearchType", ComprehensiveSearchType.GROUP_PARTICIPANT);
                            intent2.putExtra("KeyWord", "");
                            intent2.putExtra("OPEN_KEY_BOARD", true);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(VIEW_CHAT_LOGS, true);
                            intent2.putExtra("ParticipantChannelId", mChannelId);
                            intent2.putExtras(bundle);
                            startActivityWithAnim(intent2);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The result arrives later in onLoad or onLoadFail.
        presenter.loadParticipantData(mChannelId);
    }

    @Override
    public void onLoad(Object obj) {
        // Unchecked cast: the presenter must deliver a List of ParticipantChannel, or this throws
        // ClassCastException.
        List<ParticipantChannel> list = (List<ParticipantChannel>) obj;
        mUsers.clear();
        mUsers.addAll(list);
        // The head row is re-added at index 0 after clearing, so it stays first; for example, 5
        // members give 6 rows.
        mUsers.add(0, createHeadData());
        // The index bar gets the refreshed list before the adapter redraws.
        mIndexBar.setmSourceDatas(mUsers);
        mParticipantAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the non-member row: item type 1, the search tag as its index tag, and marked as top.
     */
    private ParticipantChannel createHeadData() {
        ParticipantChannel searchChannel = new ParticipantChannel();
        searchChannel.setUserName("-_-!");
        searchChannel.setBaseIndexTag("🔍");
        searchChannel.setItemType(1);
        searchChannel.setTop(true);
        return searchChannel;
    }

    /**
     * On failure the list stays as it was, which is only the head row if nothing has loaded yet.
     */
    @Override
    public void onLoadFail(String failMsg) {
    }
}
