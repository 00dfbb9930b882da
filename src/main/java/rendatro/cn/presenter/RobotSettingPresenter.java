/*
 * Applies setting changes to a group robot. Each public method shows a progress HUD, sends one
 * request, and updates the cached robot inside flatMap once the server replies. On success it
 * dismisses the HUD and posts a RobotEvent on RxBus with one flag set that names the change.
 * Listeners learn of results only through that event; on failure the default ResponseSubscriber
 * handling runs and no event is posted. The view is cast to Context for the HUD, so the
 * LoadCallBack passed in must also be a Context.
 */
package rendatro.cn.presenter;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.RobotEvent;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.dbmodel.robot.RobotBeanDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * Uses the raw BasePresenter type, so view is held without its type and is cast wherever a Context
 * is needed.
 */
public class RobotSettingPresenter extends BasePresenter {

    public RobotSettingPresenter(LoadCallBack view) {
        this.view = view;
    }

    public void modifyRobotLogo(final String robotId, final String logoUrl) {
        // The HUD is a local variable, so each call owns its own indicator and dismisses only that
        // one.
        KProgressHUD progressHUD = ProgressHUD.show((Context) view);
        // modifyRobot takes logo, name and remark in that order; only the logo slot is filled
        // here. flatMap sits before compose, so an exception thrown by the local write also
        // reaches the subscriber's error path.
        SessionApiFactory.getInstance().modifyRobot(robotId, logoUrl, null, null)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map map) throws Exception {

                        // The local copy is written only after the server call emits, and only if
                        // the robot is already cached. With no cached row nothing is written
                        // locally, but success is still reported.
                        RobotBeanDB robotBeanDB = LocalRepository.getInstance().getGroupRobotBy(robotId);
                        if (null != robotBeanDB) {
                            RobotBean robotBean = ObjUtil.convert(robotBeanDB);
                            robotBean.setRobotLogo(logoUrl);
                            LocalRepository.getInstance().saveOneGroupRobot(robotBean);
                        }
                        // An empty map replaces the server reply, so onSuccess never sees the
                        // response body.
                        return RxSchedulerUtils.createData(new HashMap());
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        RobotEvent robotEvent = new RobotEvent();
                        // Only this flag is set on the event, which is how listeners tell a logo
                        // change from the other edits.
                        robotEvent.modifyRobotLogo = true;
                        RxBus.getInstance().post(robotEvent);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // On failure flatMap never ran, so the cached robot is untouched; only the
                        // default handling and the HUD dismissal take place.
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * Same flow as the logo change, with only the name slot of modifyRobot filled.
     */
    public void modifyRobotName(final String robotId, final String robotName) {
        KProgressHUD progressHUD = ProgressHUD.show((Context) view);
        SessionApiFactory.getInstance().modifyRobot(robotId, null, robotName, null)
                .flatMap(new Function<Map, ObservableSource<Map>>() {

                    @Override
                    public ObservableSource<Map> apply(Map objectObjectHashMap) throws Exception {
                        // Reads the cached row by robot id, converts it to a RobotBean, and saves
                        // the bean back with the new name.
                        RobotBeanDB robotBeanDB = LocalRepository.getInstance().getGroupRobotBy(robotId);
                        if (null != robotBeanDB) {
                            RobotBean robotBean = ObjUtil.convert(robotBeanDB);
                            robotBean.setRobotName(robotName);
                            LocalRepository.getInstance().saveOneGroupRobot(robotBean);
                        }
                        return RxSchedulerUtils.createData(new HashMap());
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        RobotEvent robotEvent = new RobotEvent();
                        robotEvent.modifyRobotName = true;
                        RxBus.getInstance().post(robotEvent);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * The remark goes in the third slot of modifyRobot, and the cached robot's remark is updated
     * once the server accepts it.
     */
    public void modifyRobotRemark(final String robotId, final String remark) {
        KProgressHUD progressHUD = ProgressHUD.show((Context) view);
        SessionApiFactory.getInstance().modifyRobot(robotId, null, null, remark)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map objectObjectHashMap) throws Exception {
                        RobotBeanDB robotBeanDB = LocalRepository.getInstance().getGroupRobotBy(robotId);
                        if (null != robotBeanDB) {
                            RobotBean robotBean = ObjUtil.convert(robotBeanDB);
                            robotBean.setRobotRemark(remark);
                            LocalRepository.getInstance().saveOneGroupRobot(robotBean);
                        }
                        return RxSchedulerUtils.createData(new HashMap());
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        RobotEvent robotEvent = new RobotEvent();
                        robotEvent.modifyRobotRemark = true;
                        RxBus.getInstance().post(robotEvent);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * openPush is not sent to the server; the request names only the robot, and the flag only sets
     * the cached pushStatus.
     */
    public void modifyRobotPushStatus(final String robotId, final boolean openPush) {
        KProgressHUD progressHUD = ProgressHUD.show((Context) view);
        SessionApiFactory.getInstance().modifyRobotPushStatus(robotId)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map objectObjectHashMap) throws Exception {
                        RobotBeanDB robotBeanDB = LocalRepository.getInstance().getGroupRobotBy(robotId);
                        if (null != robotBeanDB) {
                            RobotBean robotBean = ObjUtil.convert(robotBeanDB);
                            // Enabled maps to 10 and disabled to 0 in the cached bean; for
                            // example, openPush true stores 10.
                            robotBean.setPushStatus(openPush ? 10 : 0);
                            LocalRepository.getInstance().saveOneGroupRobot(robotBean);
                        }
                        // Unlike the field edits above, the server's own reply map is passed on to
                        // onSuccess.
                        return RxSchedulerUtils.createData(objectObjectHashMap);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        RobotEvent robotEvent = new RobotEvent();
                        robotEvent.modifyRobotPushStatus = true;
                        RxBus.getInstance().post(robotEvent);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * As with push status, isNeedSign is not sent: the request names only the robot, and the flag
     * only sets the cached needSign value.
     */
    public void modifySignatureProtectStatus(final String robotId, final boolean isNeedSign) {
        KProgressHUD progressHUD = ProgressHUD.show((Context) view);
        SessionApiFactory.getInstance().modifyRobotSignStatus(robotId)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map objectObjectHashMap) throws Exception {
                        RobotBeanDB robotBeanDB = LocalRepository.getInstance().getGroupRobotBy(robotId);
                        if (null != robotBeanDB) {
                            RobotBean robotBean = ObjUtil.convert(robotBeanDB);
                            robotBean.setNeedSign(isNeedSign);
                            LocalRepository.getInstance().saveOneGroupRobot(robotBean);
                        }
                        return RxSchedulerUtils.createData(objectObjectHashMap);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        RobotEvent robotEvent = new RobotEvent();
                        robotEvent.modifySignatureProtectStatus = true;
                        RxBus.getInstance().post(robotEvent);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * The server returns the whole updated robot, and it is saved over the local copy without
     * first looking up the cached row.
     */
    public void resetWebhookAddress(final String robotId) {
        KProgressHUD progressHUD = ProgressHUD.show((Context) view);
        SessionApiFactory.getInstance().resetRobotAccessKey(robotId)
                .flatMap(new Function<RobotBean, ObservableSource<RobotBean>>() {
                    @Override
                    public ObservableSource<RobotBean> apply(RobotBean bean) throws Exception {

                        // This runs before onSuccess, so listeners of the event can read the new
                        // values from the local store.
                        LocalRepository.getInstance().saveOneGroupRobot(bean);

                        return RxSchedulerUtils.createData(bean);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(
                        new ResponseSubscriber<RobotBean>() {
                            @Override
                            protected void onSuccess(RobotBean robotBean) {
                                progressHUD.dismiss();
                                RobotEvent robotEvent = new RobotEvent();
                                robotEvent.resetWebhookAddress = true;
                                RxBus.getInstance().post(robotEvent);
                            }

                            @Override
                            protected void onFail(String errorMsg) {
                                super.onFail(errorMsg);
                                progressHUD.dismiss();
                            }
                        });
    }

    /**
     * Same save-then-notify flow as resetWebhookAddress, using the API key reset endpoint and the
     * resetApiKey flag.
     */
    public void resetApiKey(final String robotId) {
        KProgressHUD progressHUD = ProgressHUD.show((Context) view);
        SessionApiFactory.getInstance().resetRobotApiKey(robotId)
                .flatMap(new Function<RobotBean, ObservableSource<RobotBean>>() {
                    @Override
                    public ObservableSource<RobotBean> apply(RobotBean bean) throws Exception {

                        LocalRepository.getInstance().saveOneGroupRobot(bean);

                        return RxSchedulerUtils.createData(bean);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(
                        new ResponseSubscriber<RobotBean>() {
                            @Override
                            protected void onSuccess(RobotBean robotBean) {
                                progressHUD.dismiss();
                                RobotEvent robotEvent = new RobotEvent();
                                robotEvent.resetApiKey = true;
                                RxBus.getInstance().post(robotEvent);
                            }

                            @Override
                            protected void onFail(String errorMsg) {
                                super.onFail(errorMsg);
                                progressHUD.dismiss();
                            }
                        });
    }

    /**
     * The robot is deleted on the server first, and the local row is dropped only after that
     * succeeds, so a failed request keeps the cached robot.
     */
    public void removeRobot(final String robotId) {
        KProgressHUD progressHUD = ProgressHUD.show((Context) view);
        SessionApiFactory.getInstance().delRobot(robotId)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map map) throws Exception {
                        LocalRepository.getInstance().deleteRobot(robotId);
                        // An empty map is emitted so that onSuccess runs and posts removeRobot.
                        return RxSchedulerUtils.createData(new HashMap());
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        RobotEvent robotEvent = new RobotEvent();
                        robotEvent.removeRobot = true;
                        RxBus.getInstance().post(robotEvent);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                    }
                });
    }
}
