/*
 * Screen for a group's gift ban: a switch turns the ban on or off for the whole group, and a list
 * shows the participants returned by getBanRedParticipantList. The channel id comes from the
 * "ChannelId" intent extra, and the cached ChannelBean comes from GroupRepository; both initView
 * and the switch handler read that bean. Toggling the switch sends the new state to the server
 * and, only on success, writes it into the cached bean and saves it; on failure the switch is
 * flipped back. Tapping a row's tv_message_cancel passes that user's id to the presenter, and the
 * list reloads after the member picker returns.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.GroupParticipantRepository;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.GroupBanGiftPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.red.ChooseGroupRedActivity;
import rendatro.cn.ui.adapter.red.BanLedRedPeopleAdapter;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingSwitch;

/**
 * 禁止群成员发送礼物
 */
public class GroupBanGiftActivity extends BaseMvpActivity<GroupBanGiftPresenter> implements LoadCallBack {


    @BindView(R.id.ss_ban_all)
    SettingSwitch ss_ban_all;
    @BindView(R.id.rv_ban_red)
    RecyclerView mRvMemberList;

    String mChannelId;
    private ChannelBean channelBean;
    /**
     * Shared by every switch click, so a click made while a request is still running reuses the
     * HUD that is already showing.
     */
    KProgressHUD progressHUD;
    @Override
    public int getLayoutId() {
        return R.layout.ac_ban_led_red;
    }

    @Override
    public void onLoad(Object obj) {

    }

    @Override
    public void onLoadFail(String error) {

    }

    @Override
    public GroupBanGiftPresenter setPresenter() {
        return new GroupBanGiftPresenter(this);
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        channelBean = GroupRepository.getInstance().queryGroupById(mChannelId);
    }

    private BanLedRedPeopleAdapter mListAdapter;
    private List<ParticipantChannel> data;

    @Override
    public void initView() {
        // Needs channelBean from initData to be non-null. A stored value of 1 shows the switch
        // checked; any other value shows it unchecked.
        ss_ban_all.setChecked(channelBean.getIsBanGift() == 1);
        data = new ArrayList<>();
        // The adapter keeps this same list, so loadData refreshes the rows by changing data in
        // place rather than creating a new list.
        mListAdapter = new BanLedRedPeopleAdapter(data);
        mRvMemberList.setLayoutManager(new LinearLayoutManager(mRvMemberList.getContext()));
        mRvMemberList.setAdapter(mListAdapter);
    }


    @Override
    public void initListener() {
        ss_ban_all.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                // A new HUD is created only when none is showing, so rapid clicks don't stack
                // dialogs.
                if (progressHUD == null || !progressHUD.isShowing()) {
                    progressHUD = ProgressHUD.show(mActivity);
                }
                // Sends the switch's state at request time: 1 when checked, 0 otherwise.
                RedApiFactory.getInstance().setIsBanGift(mChannelId, ss_ban_all.isChecked() ? 1 : 0)
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                            @Override
                            protected void onSuccess(@NonNull CommonResult<Object> mineDynamicDtoCommonResult) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                // The local copy is updated only after the server accepts the
                                // change. It is saved as a one-element list after passing through
                                // ObjUtil.convert.
                                channelBean.setIsBanGift(ss_ban_all.isChecked() ? 1 : 0);
                                GroupRepository.getInstance().save(Collections.singletonList(ObjUtil.convert(channelBean)));
                            }

                            @Override
                            protected void onFail(String msg) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                ToastUtils.show(msg);
                                // Flips the switch back so it again shows the state from before
                                // the click.
                                ss_ban_all.setChecked(!ss_ban_all.isChecked());
                            }
                        });
            }
        });
        mListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.tv_message_cancel) {
                    // position indexes data, the same list the adapter displays.
                    ParticipantChannel participant = data.get(position);
                    presenter.setMemberEnableRed(mChannelId, participant.getUserId());
                }
            }
        });
    }

    @Override
    public void loadData() {
        GroupParticipantRepository repository = new GroupParticipantRepository();
        repository.getGroupParticipantList(mChannelId, true)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(@NonNull ParticipantListDto participantList) {
                        List<ParticipantChannel> ltScoreGroupNoticeUsers = participantList.getBanRedParticipantList();
                        // Clearing before addAll keeps a reload from stacking a second copy of the
                        // participants.
                        data.clear();
                        data.addAll(ltScoreGroupNoticeUsers);
                        mListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    @OnClick({R.id.tv_choose_group_people})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_choose_group_people) {
            Intent intent = new Intent(mActivity, ChooseGroupRedActivity.class);
            intent.putExtra("ChannelId", mChannelId);
            // Opens the member picker for this channel under request code 1005. The list reloads
            // only when the callback's reqCode equals Activity.RESULT_OK.
            OnActivityForResultUtils.startActivityForResult(mActivity, 1005, intent, new SimpleOnActivityForResultCallback() {
                @Override
                public void success(@NonNull Integer reqCode, @Nullable Intent data) {
                    if (reqCode == Activity.RESULT_OK) {
                        loadData();
                    }

                }
            });
        }
    }
}
