/*
 * Manages muting for one group: a switch for muting the whole group and a list of members muted
 * one by one. User actions go to GroupShutupPresenter, and its success callbacks update
 * mDisableSendMsg and sourceData before switchPageState redraws visibility. The whole-group switch
 * and the member list are never shown together. After a successful whole-group change this screen
 * posts a GroupInfoEditEvent, and its own subscription to that event reloads the muted list for
 * the same channel.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.presenter.GroupShutupPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.groupshutup.GroupShutupMemberListAdapter;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class GroupShutupActivity extends BaseMvpActivity<GroupShutupPresenter> implements LoadCallBack, GroupShutupPresenter.EventListener {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.ss_group_shutup_all)
    SettingSwitch mSsGroupShutupAll;
    @BindView(R.id.item_group_designate_member_shutup)
    SettingList mItemGroupDesignateMemberShutup;
    @BindView(R.id.tv_member_list_title)
    TextView mTvMemberListTitle;
    @BindView(R.id.rv_member_list)
    RecyclerView mRvMemberList;

    private String mChannelId;
    /**
     * Starts from the "DisableSendMsg" extra, defaulting to false, and changes only in
     * setGroupShutupAllSuccess.
     */
    private boolean mDisableSendMsg;
    private GroupShutupMemberListAdapter groupShutupMemberListAdapter;
    /**
     * Shared with the adapter. It holds the ParticipantChannel entries from the presenter's
     * muted-member list.
     */
    private List<Object> sourceData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_shutup;
    }

    @Override
    public GroupShutupPresenter setPresenter() {
        GroupShutupPresenter groupShutupPresenter = new GroupShutupPresenter(this);
        groupShutupPresenter.setEventListener(this);
        return groupShutupPresenter;
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        mDisableSendMsg = getIntent().getBooleanExtra("DisableSendMsg", false);
    }

    @Override
    public void initView() {
        sourceData = new ArrayList<>();
        groupShutupMemberListAdapter = new GroupShutupMemberListAdapter(sourceData, true, false);
        mRvMemberList.setLayoutManager(new LinearLayoutManager(mRvMemberList.getContext()));
        mRvMemberList.setAdapter(groupShutupMemberListAdapter);

    }

    private void updateView() {
        switchPageState(mDisableSendMsg);
    }

    /**
     * INVISIBLE keeps the hidden rows' layout space. When the group is fully muted, the designate
     * entry, title and list are all hidden. Otherwise the list and its title appear only if
     * sourceData has entries.
     */
    private void switchPageState(boolean disableSendMsg) {
        mSsGroupShutupAll.setChecked(disableSendMsg);
        if(disableSendMsg) {
            mItemGroupDesignateMemberShutup.setVisibility(View.INVISIBLE);
            mTvMemberListTitle.setVisibility(View.INVISIBLE);
            mRvMemberList.setVisibility(View.INVISIBLE);
        }else {
            mItemGroupDesignateMemberShutup.setVisibility(View.VISIBLE);
            if(sourceData.isEmpty()) {
                mTvMemberListTitle.setVisibility(View.INVISIBLE);
                mRvMemberList.setVisibility(View.INVISIBLE);
            }else {
                // The adapter is refreshed only when the list will be shown. An empty list is just
                // hidden.
                groupShutupMemberListAdapter.notifyDataSetChanged();
                mTvMemberListTitle.setVisibility(View.VISIBLE);
                mRvMemberList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initListener() {
        // The checked state is never changed by the click handler. It comes only from
        // switchPageState after the presenter reports success, so a failed request leaves the
        // switch as it was.
        mSsGroupShutupAll.setSwitchEnable(false);
        mSsGroupShutupAll.setOnClickListener(v -> {
            // Requests the opposite of the last confirmed state, for example true when the group
            // is currently unmuted.
            presenter.setGroupShutupAll(!mDisableSendMsg, mChannelId);
        });
        mItemGroupDesignateMemberShutup.setOnClickListener(v -> {
            Intent mIntent = new Intent(this, GroupDesignateMemberShutupActivity.class);
            mIntent.putExtra("ChannelId", mChannelId);
            startActivity(mIntent);
        });

        groupShutupMemberListAdapter.setAdapterListener(new GroupShutupMemberListAdapter.AdapterListener() {
            @Override
            public void onClickRemoveItem(ParticipantChannel infoBean) {
                super.onClickRemoveItem(infoBean);
                // Asks to unmute this member. The row is removed only when setMemberShutupSuccess
                // reports it.
                presenter.setMemberShutup(false, mChannelId, infoBean.getUserId());
            }
        });
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Ignores events for other channels or when no channel id was passed. This also
            // catches the event this screen posts after a whole-group change.
            if(mChannelId != null && mChannelId.equals(event.channelId)) {
                presenter.getDisableSendMsgList(mChannelId, false);
            }
        }));
    }

    @Override
    public void loadData() {
        super.loadData();
        // Draws the state from the intent first. The member list stays hidden until
        // getDisableSendMsgListSuccess fills sourceData.
        updateView();
        presenter.getDisableSendMsgList(mChannelId, true);
    }

    @Override
    public void onLoad(Object obj) {

    }

    @Override
    public void onLoadFail(String errorMsg) {

    }

    /************************ 回调 *****************************/

    @Override
    public void setGroupShutupAllSuccess(boolean disableSendMsg) {
        // Stores the confirmed state before redrawing, so the next switch tap requests the
        // opposite of this value.
        this.mDisableSendMsg = disableSendMsg;
        updateView();
        RxBus.getInstance().post(new GroupInfoEditEvent(mChannelId));
    }

    @Override
    public void setGroupShutupAllFail() {

    }

    @Override
    public void getDisableSendMsgListSuccess(ParticipantListDto listDto) {
        sourceData.clear();
        // Replaces the list contents in place so the adapter keeps the same list instance.
        sourceData.addAll(listDto.participants);
        updateView();
    }

    @Override
    public void getDisableSendMsgListFail() {

    }

    @Override
    public void setMemberShutupSuccess(boolean status, String userId) {
        // A success with status true changes nothing here. Only unmuting removes a row.
        if (!status) {
            // Iterates sourceData as ParticipantChannel entries. The loop breaks right after the
            // removal, so iteration never continues over the modified list, and only the first
            // entry with that user id is removed.
            for (ParticipantChannel member : (List<ParticipantChannel>) (List) sourceData) {
                if(member.getUserId().equals(userId)) {
                    sourceData.remove(member);
                    break;
                }
            }
            updateView();
        }
    }

    @Override
    public void setMemberShutupFail() {

    }
}
