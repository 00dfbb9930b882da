/*
 * Lists the robots of one group and lets the user open a robot's settings or add a new robot.
 * loadData and RobotEvent posts on RxBus both call refreshListData, which shows a progress HUD and
 * asks GroupRobotRepository to load the channel's robots. The repository's LiveData then delivers
 * the list to an observer that hides the HUD and rebuilds displayData. refreshListData needs
 * progressHUD, which is created in initListener, and displayData, which is created in initData.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.RobotEvent;
import rendatro.cn.model.bean.RobotAddItem;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.RobotLimitItem;
import rendatro.cn.model.repository.GroupRobotRepository;
import rendatro.cn.ui.adapter.RobotListAdapter;
import rendatro.cn.utils.RecycleViewDivider;
import rendatro.cn.widget.TopBarView;

public class GroupRobotActivity extends BaseMvpActivity {

    @BindView(R.id.topBar)
    TopBarView topBarView;

    @BindView(R.id.rv)
    RecyclerView rvRobotList;

    private String mChannelId;
    private String mGroupDisplayName;
    /**
     * The same list instance is given to RobotListAdapter, so changes show after
     * notifyDataSetChanged without passing a new list.
     */
    private List<Object> displayData;
    private RobotListAdapter robotListAdapter;

    private KProgressHUD progressHUD;
    private Observer<List<RobotBean>> bobotListObserver;

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        mGroupDisplayName = getIntent().getStringExtra("GroupDisplayName");
        displayData = new ArrayList<>();
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_robot;
    }

    @Override
    public void initView() {
        // Dividers are drawn above the first row, between rows and below the last row.
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.robot_list_divider);
        divider.setShowBeginningDivider(true);
        divider.setShowMiddleDivider(true);
        divider.setShowEndingDivider(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvRobotList.setLayoutManager(manager);
        rvRobotList.addItemDecoration(divider);
        robotListAdapter = new RobotListAdapter(displayData);
        rvRobotList.setAdapter(robotListAdapter);
    }

    @Override
    public void initListener() {
        robotListAdapter.setAdapterListener(new RobotListAdapter.AdapterListener() {
            @Override
            public void onClickRobotItem(RobotBean bean) {
                // Forwards the clicked robot to RobotSettingActivity under the "RobotBean" key.
                super.onClickRobotItem(bean);
                Intent intent = new Intent(mContext, RobotSettingActivity.class);
                intent.putExtra("RobotBean", bean);
                startActivityWithAnim(intent);
            }

            @Override
            public void onClickAddRobotItem() {
                super.onClickAddRobotItem();
                // The add screen gets the channel id and group name it needs, both read from this
                // activity's intent.
                Intent intent = new Intent(mContext, RobotAddActivity.class);
                intent.putExtra("ChannelId", mChannelId);
                intent.putExtra("GroupDisplayName", mGroupDisplayName);
                startActivityWithAnim(intent);
            }
        });
        // Subscribes on the main thread and is tied to the activity through addDisposable. Any
        // change to a robot's logo, name or remark, or any robot added or removed, reloads the
        // whole list. An event with none of these flags set does nothing.
        addDisposable(RxBus.getInstance().toObservable(RobotEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(robotEvent -> {
            if(robotEvent.modifyRobotLogo || robotEvent.modifyRobotName || robotEvent.modifyRobotRemark) {
                refreshListData();
            }
            if(robotEvent.addRobot || robotEvent.removeRobot) {
                refreshListData();
            }
        }));
        progressHUD = KProgressHUD.create(this);
        bobotListObserver = new Observer<List<RobotBean>>() {
            @Override
            public void onChanged(List<RobotBean> robotBeans) {
                progressHUD.dismiss();
                displayData.clear();
                displayData.addAll(robotBeans);
                // The trailing row depends on the count: 5 robots give 5 rows plus an add row, and
                // 6 or more give the robots plus a limit row.
                if(displayData.size() >= 6) {
                    displayData.add(new RobotLimitItem());
                }else {
                    displayData.add(new RobotAddItem());
                }
                robotListAdapter.notifyDataSetChanged();
            }
        };
        // Bound to this activity's lifecycle, so lists arrive only while it is started and the
        // observer is removed on destroy.
        GroupRobotRepository.getInstance().getRobots().observe(this, bobotListObserver);
    }

    @Override
    public void loadData() {
        super.loadData();
        refreshListData();
    }

    public void refreshListData() {
        // The HUD stays on screen until the LiveData observer receives a list.
        progressHUD.show();
        GroupRobotRepository.getInstance().loadRobots(mChannelId);
    }

    /**
     * Builds between 0 and 6 robots, because (int)(Math.random()*7) falls in 0..6, each with a
     * numbered name and remark.
     */
    private List<RobotBean> getTestData() {
        int ran = (int)(Math.random()*7);
        List<RobotBean> tempList = new ArrayList<>();
        for(int i = 0; i < ran; i++) {
            RobotBean robotBean = new RobotBean();
            robotBean.setRobotName("机器人名称：" + i);
            robotBean.setRobotRemark("机器人备注：" + i);
            tempList.add(robotBean);
        }
        return tempList;
    }
}
