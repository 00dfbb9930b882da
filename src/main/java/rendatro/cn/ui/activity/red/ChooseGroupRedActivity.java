/*
 * Lists a group channel's members so one can be picked and barred from receiving red packets. The
 * presenter loads the full list at start or searches while the user types. getMemberListSuccess
 * and searchMemberSuccess take the results, drop owners and admins, and refill the single list the
 * adapter is bound to. Tapping a member not yet barred asks the presenter to bar them, and
 * setMemberShutupSuccess closes the screen with RESULT_OK.
 */
package rendatro.cn.ui.activity.red;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.presenter.red.GroupMemberBanRedPresenter;
import rendatro.cn.ui.adapter.groupshutup.GroupShutupMemberListAdapter;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.widget.TopBarView;

/**
 * 选择禁止领取红包的群成员
 */
public class ChooseGroupRedActivity extends BaseMvpActivity<GroupMemberBanRedPresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.rv_member_list)
    RecyclerView mRvMemberList;

    private GroupShutupMemberListAdapter groupShutupMemberListAdapter;
    /**
     * Shared with the adapter by reference, so it is always refilled in place with clear and
     * addAll. It holds ParticipantChannel items after a full load and GroupParticipantSearchResult
     * items after a search.
     */
    private List<Object> sourceData;
    /**
     * Read from the "ChannelId" extra and passed to each presenter call that needs the group.
     */
    private String mChannelId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_member_ban_red;
    }

    @Override
    public GroupMemberBanRedPresenter setPresenter() {
        return new GroupMemberBanRedPresenter(this);
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
    }

    @Override
    public void initView() {
        mTopBar.getIv_goback().setVisibility(View.INVISIBLE);
        mTopBar.getTv_cancel().setVisibility(View.VISIBLE);
        sourceData = new ArrayList<>();
        groupShutupMemberListAdapter = new GroupShutupMemberListAdapter(sourceData, false, true);
        mRvMemberList.setLayoutManager(new LinearLayoutManager(mRvMemberList.getContext()));
        mRvMemberList.setAdapter(groupShutupMemberListAdapter);
    }

    @Override
    public void initListener() {
        mTopBar.getIv_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnim();
            }
        });
        // The search label shows only when the field loses focus while holding text; gaining focus
        // or having empty text hides it.
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvSearch.setVisibility(View.INVISIBLE);
                } else {
                    if (mEtSearch.getText().toString().isEmpty()) {
                        mTvSearch.setVisibility(View.INVISIBLE);
                    } else {
                        mTvSearch.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only input reloads the full member list. Other input goes to
                // the search untrimmed, e.g. " ab" searches for " ab".
                if (editable.toString().trim().isEmpty()) {
                    presenter.getMemberList(mChannelId);
                } else {
                    presenter.searchMember(editable.toString());
                }
            }
        });
        groupShutupMemberListAdapter.setAdapterListener(new GroupShutupMemberListAdapter.AdapterListener() {
            @Override
            public void onClickItem(ParticipantChannel channel) {
                super.onClickItem(channel);
                // Only members whose disable flag is 0 trigger a request; tapping a member who is
                // already barred does nothing beyond the base handling.
                if (channel.getDisableReceiveGift() == 0) {
                    presenter.setMemberDisableRed(mChannelId, channel.getUserId());
                }
            }

            @Override
            public void onClickItem(GroupParticipantSearchResult result) {
                super.onClickItem(result);
                if (result.getParticipantChannel().getDisableReceiveGift() == 0) {
                    // A search result is identified by its target user id rather than by the
                    // nested participant's id.
                    presenter.setMemberDisableRed(mChannelId, result.getTargetUserId());
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // First fetch of the full member list once the views and listeners are set up.
        presenter.getMemberList(mChannelId);
    }

    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String data) {

    }

    /**
     * Owners and admins are skipped so they can't be picked; five members including one owner and
     * one admin give three rows. An empty list clears the screen.
     */
    public void getMemberListSuccess(List<ParticipantChannel> data) {
        List<ParticipantChannel> tempList = new ArrayList<>();
        if (!data.isEmpty()) {
            for (ParticipantChannel channel : data) {
                if (channel.isOwner() || channel.isAdmin()) {
                    continue;
                }
                tempList.add(channel);
            }
        }
        sourceData.clear();
        sourceData.addAll(tempList);
        groupShutupMemberListAdapter.notifyDataSetChanged();
    }

    public void searchMemberSuccess(List<GroupParticipantSearchResult> data) {
        List<GroupParticipantSearchResult> tempList = new ArrayList<>();
        if (!data.isEmpty()) {
            for (GroupParticipantSearchResult groupParticipantSearchResult : data) {
                if (groupParticipantSearchResult.getParticipantChannel().isOwner() || groupParticipantSearchResult.getParticipantChannel().isAdmin()) {
                    continue;
                }
                tempList.add(groupParticipantSearchResult);
            }
        }
        sourceData.clear();
        sourceData.addAll(tempList);
        groupShutupMemberListAdapter.notifyDataSetChanged();
    }

    /**
     * The channel and user ids are not used; any success just returns RESULT_OK to the caller and
     * closes.
     */
    public void setMemberShutupSuccess(String channelId, String userId) {  //设置成功后返回
        setResult(RESULT_OK);
        finishActivityWithAnim();
    }
}
