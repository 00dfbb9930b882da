/*
 * Lets the user pick one member of a channel to mute, showing only members who are neither owner
 * nor admin. The channel id comes from the launching intent. The presenter is asked for the full
 * member list on load, or for search results while the search box has text. Its success callbacks
 * refill one shared list that backs the adapter. Tapping a row asks the presenter to mute that
 * user. On a successful mute the screen posts a GroupInfoEditEvent on RxBus and closes.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.presenter.GroupDesignateMemberShutupPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.groupshutup.GroupShutupMemberListAdapter;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.widget.TopBarView;

public class GroupDesignateMemberShutupActivity extends BaseMvpActivity<GroupDesignateMemberShutupPresenter> implements LoadCallBack {
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.rv_member_list)
    RecyclerView mRvMemberList;


    /**
     * The same list instance is handed to the adapter, so both success callbacks change it in
     * place rather than replacing it. It is typed Object because it holds ParticipantChannel rows
     * for the full list and GroupParticipantSearchResult rows for searches.
     */
    private List<Object> sourceData;
    private String mChannelId;
    private GroupShutupMemberListAdapter groupShutupMemberListAdapter;

    @Override
    public void initData() {
        // getStringExtra returns null when the launching intent has no "ChannelId" extra, and that
        // null is then passed to every presenter call.
        mChannelId = this.getIntent().getStringExtra("ChannelId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_designate_member_shutup;
    }

    @Override
    public void initView() {
        mTopBar.getIv_goback().setVisibility(View.INVISIBLE);
        mTopBar.getTv_cancel().setVisibility(View.VISIBLE);
        sourceData = new ArrayList<>();
        // The adapter wraps sourceData directly, so initListener, which uses this adapter, depends
        // on initView having run first.
        groupShutupMemberListAdapter = new GroupShutupMemberListAdapter(sourceData, false, false);
        mRvMemberList.setLayoutManager(new LinearLayoutManager(mRvMemberList.getContext()));
        mRvMemberList.setAdapter(groupShutupMemberListAdapter);
    }

    @Override
    public void initListener() {
        // Tapping the top bar's back view closes the screen without muting anyone.
        mTopBar.getIv_back().setOnClickListener(v -> finishActivityWithAnim());
        // The search label is hidden while the field has focus or is empty. It shows only when
        // focus leaves with text still in the field.
        mEtSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTvSearch.setVisibility(View.INVISIBLE);
            } else if (mEtSearch.getText().toString().isEmpty()) {
                mTvSearch.setVisibility(View.INVISIBLE);
            } else {
                mTvSearch.setVisibility(View.VISIBLE);
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit triggers a presenter call: typing "ab" searches "a" and then "ab".
                // Clearing the field, or leaving only spaces, reloads the full list. Non-blank
                // queries are sent untrimmed.
                if (s.toString().trim().isEmpty()) {
                    presenter.getMemberList(mChannelId);
                } else {
                    presenter.searchMember(s.toString());
                }
            }
        });
        // The adapter calls the overload that matches the row type: full-list rows carry getUserId
        // and search rows carry getTargetUserId.
        groupShutupMemberListAdapter.setAdapterListener(new GroupShutupMemberListAdapter.AdapterListener() {
            @Override
            public void onClickItem(ParticipantChannel item) {
                super.onClickItem(item);
                // The leading true asks the presenter to set the mute on, not lift it.
                presenter.setMemberShutup(true, mChannelId, item.getUserId());
            }

            @Override
            public void onClickItem(GroupParticipantSearchResult item) {
                super.onClickItem(item);
                presenter.setMemberShutup(true, mChannelId, item.getTargetUserId());
            }
        });
    }

    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String errorMsg) {

    }


    @Override
    public void loadData() {
        super.loadData();
        // Fills the list initially with the same call used when the search box is cleared.
        presenter.getMemberList(mChannelId);
    }


    @Override
    public GroupDesignateMemberShutupPresenter setPresenter() {
        return new GroupDesignateMemberShutupPresenter(this);
    }

    /**
     * A new filtered list is built before sourceData is replaced, so an empty input clears the
     * displayed rows. For example, an owner, an admin and two plain members leave two rows.
     */
    public void getMemberListSuccess(List<ParticipantChannel> participantChannelList) {
        List<Object> list = new ArrayList<>();
        if (!participantChannelList.isEmpty()) {
            for (ParticipantChannel participantChannel : participantChannelList) {
                if (!participantChannel.isOwner() && !participantChannel.isAdmin()) {
                    list.add(participantChannel);
                }
            }
        }
        sourceData.clear();
        sourceData.addAll(list);
        groupShutupMemberListAdapter.notifyDataSetChanged();
    }

    public void getMemberListFail() {

    }

    public void searchMemberSuccess(List<GroupParticipantSearchResult> dataList) {
        List<Object> list = new ArrayList<>();
        if (!dataList.isEmpty()) {
            for (GroupParticipantSearchResult result : dataList) {
                // Owner and admin flags are read from each result's nested ParticipantChannel, but
                // the result itself is stored, so taps go to the search-row overload.
                if (!result.getParticipantChannel().isOwner() && !result.getParticipantChannel().isAdmin()) {
                    list.add(result);
                }
            }
        }
        sourceData.clear();
        sourceData.addAll(list);
        groupShutupMemberListAdapter.notifyDataSetChanged();
    }

    public void searchMemberFail() {

    }

    public void setMemberShutupSuccess(boolean status, String channelId, String userId) {
        // Only a true status posts the event, which carries the muted user's id, and closes the
        // screen. A false status leaves the screen open unchanged.
        if (status) {
            GroupInfoEditEvent groupInfoEditEvent = new GroupInfoEditEvent(userId);
            RxBus.getInstance().post(groupInfoEditEvent);
            finishActivityWithAnim();
        }
    }

    public void setMemberShutupFail() {

    }
}
