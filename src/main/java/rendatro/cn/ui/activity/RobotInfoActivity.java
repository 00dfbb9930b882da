/*
 * Shows a robot's avatar, name, remark and group name, and shows a settings entry when allowed.
 * initData reads the robot id, group name, settings flag and an optional RobotBean from the
 * intent, and every screen update goes through updateView, which reads the shared robotBean field.
 * When no bean is passed in, loadData calls getRobotInfo. That method draws any locally stored
 * copy first, then always fetches from the network, saves the result locally and redraws.
 * RobotEvent messages on RxBus reload the data after edits, or close the screen when the robot is
 * removed.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.RobotEvent;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.dbmodel.robot.RobotBeanDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SingleInfoItemView;

public class RobotInfoActivity extends BaseMvpActivity {

    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.item_group_name)
    SingleInfoItemView itemGroupName;
    @BindView(R.id.item_setting)
    SingleInfoItemView itemSetting;

    private String mRobotId;
    private String mGroupDisplayName;
    private boolean mEnableSetting;
    /**
     * Shared state: replaced by the local result, then by the network result, and handed to the
     * settings page on click.
     */
    private RobotBean robotBean;

    @Override
    public void initData() {
        mRobotId = getIntent().getStringExtra("RobotId");
        mGroupDisplayName = getIntent().getStringExtra("GroupDisplayName");
        mEnableSetting = getIntent().getBooleanExtra("EnableSetting", false);
        // May be null, in which case initView draws nothing and loadData fetches the robot.
        robotBean = (RobotBean) getIntent().getSerializableExtra("RobotBean");
    }

    @Override
    public void initView() {
        if (robotBean != null) {
            updateView();
        }
    }

    @Override
    public void initListener() {
        itemSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until some robot data has been loaded.
                if (robotBean == null) {
                    return;
                }
                enterRobotSettingPage(robotBean);
            }
        });
        addDisposable(RxBus.getInstance().toObservable(RobotEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((event) -> {
            // Any change to logo, name or remark reloads through getRobotInfo, so the local copy
            // is drawn and then the network copy is fetched again.
            if (event.modifyRobotLogo || event.modifyRobotName || event.modifyRobotRemark) {
                getRobotInfo(mRobotId);
            }
            if (event.removeRobot) {
                finish();
            }
        }));
    }

    @Override
    public void loadData() {
        super.loadData();
        // When the intent already carried a RobotBean, no local or network fetch happens on open;
        // only a later RobotEvent triggers one.
        if (robotBean == null) {
            getRobotInfo(mRobotId);
        }
    }

    private void getRobotInfo(String robotId) {
        KProgressHUD progressHUD = ProgressHUD.show(this);
        // The local lookup runs inside a Single so it can be moved off the main thread by
        // toSimpleSingle.
        Single.create(new SingleOnSubscribe<RobotBean>() {
            @Override
            public void subscribe(SingleEmitter<RobotBean> emitter) throws Exception {
                RobotBeanDB robotBeanDB = LocalRepository.getInstance().getGroupRobotBy(robotId);
                if (robotBeanDB != null) {
                    emitter.onSuccess(ObjUtil.convert(robotBeanDB));
                } else {
                    // A Single cannot emit null, so a bean whose id is null serves as the
                    // not-found result and is checked in onSuccess.
                    RobotBean robotBean = new RobotBean();
                    robotBean.setId(null);
                    emitter.onSuccess(robotBean);
                }
            }
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new SingleObserver<RobotBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(RobotBean hashMap) {
                        // The HUD covers only the local read, not the network call that follows.
                        progressHUD.dismiss();
                        // Both branches fetch from the network; a local hit only lets the screen
                        // draw before the network data arrives.
                        if (hashMap.getId() == null) {
                            getRobotInfoFromNet(robotId);
                        } else {
                            robotBean = hashMap;
                            updateView();
                            getRobotInfoFromNet(robotId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressHUD.dismiss();
                    }
                });
    }

    private void getRobotInfoFromNet(String robotId) {
        SessionApiFactory.getInstance().getRobotDetail(robotId).flatMap(new Function<RobotBean, ObservableSource<RobotBean>>() {
            @Override
            public ObservableSource<RobotBean> apply(RobotBean robotBean) throws Exception {
                // The fetched robot is saved locally inside flatMap, so the cache is updated
                // before the UI receives it.
                LocalRepository.getInstance().saveOneGroupRobot(robotBean);
                return RxSchedulerUtils.createData(robotBean);
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<RobotBean>() {
            @Override
            protected void onSuccess(RobotBean robotBean) {
                // Overwrites the shared field, so a later settings click passes the network copy.
                RobotInfoActivity.this.robotBean = robotBean;
                updateView();
            }

            @Override
            protected void onFail(String errorMsg) {
                // On failure the current robotBean and the view are left unchanged.
                super.onFail(errorMsg);
            }
        });
    }

    private void updateView() {
        if (robotBean == null) {
            return;
        }
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(robotBean.getRobotLogo()), rivAvatar, R.drawable.icon_default_avatar);
        tvName.setText(robotBean.getRobotName());
        tvRemark.setText(robotBean.getRobotRemark());
        itemGroupName.setItemInfo(mGroupDisplayName);
        // The intent flag decides visibility first; status 0 then hides the item regardless. For
        // example, EnableSetting true with status 0 gives GONE.
        itemSetting.setVisibility(mEnableSetting ? View.VISIBLE : View.GONE);
        if (robotBean.getStatus() == 0) {
            itemSetting.setVisibility(View.GONE);
        }
    }

    private void enterRobotSettingPage(RobotBean robotBean) {
        Intent intent = new Intent(mContext, RobotSettingActivity.class);
        intent.putExtra("RobotBean", robotBean);
        startActivityWithAnim(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_robot_info;
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter, because this screen loads its data directly through LocalRepository and
        // SessionApiFactory.
        return null;
    }
}
