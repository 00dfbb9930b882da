package rendatro.cn.model.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.architecture.AppExecutors;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.RobotListDto;
import rendatro.cn.model.dbmodel.robot.RobotBeanDB;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.ObjUtil;

/**
 * Singleton with one LiveData shared by all channels. Observers see the robots of whichever
 * channel was refreshed last.
 */
public class GroupRobotRepository {
    private static final GroupRobotRepository ourInstance = new GroupRobotRepository();

    public static GroupRobotRepository getInstance() {
        return ourInstance;
    }

    private GroupRobotRepository() {
    }

    final MutableLiveData<List<RobotBean>> data = new MutableLiveData<List<RobotBean>>();

    public LiveData<List<RobotBean>> getRobots() {
        return data;
    }

    /**
     * Returns the same object as getRobots. The new value arrives later, asynchronously.
     */
    public LiveData<List<RobotBean>> loadRobots(final String channelId) {
        refreshRobots(channelId);
        return data;
    }

    public void refreshRobots(final String channelId) {
        refreshRobots(channelId, true);
    }

    /**
     * The stored robots are posted first. With requestNet, a second value follows once the network
     * result has been saved.
     */
    public void refreshRobots(final String channelId, boolean requestNet) {

        AppExecutors.getInstance().diskIO().submit(new Runnable() {
            @Override
            public void run() {

                List<RobotBean> robots = new ArrayList<>();
                List<RobotBeanDB> temp = LocalRepository.getInstance().getGroupRobotList(channelId);
                for (RobotBeanDB robotBeanDB : temp) {
                    // Only robots with status 10 are shown.
                    if (robotBeanDB.getStatus() != 10) {
                        continue;
                    }
                    robots.add(ObjUtil.convert(robotBeanDB));
                }

                setRobotsValue(robots);

                if (!requestNet) {
                    return;
                }

                fetchRobotsFromNetwork(channelId);
            }
        });

    }

    private void fetchRobotsFromNetwork(String channelId) {
        SessionApiFactory.getInstance().getRobotList(channelId).flatMap(new Function<RobotListDto, ObservableSource<RobotListDto>>() {
            @Override
            public ObservableSource<RobotListDto> apply(RobotListDto robots) throws Exception {

                // All stored robots of the channel are deleted before the response is checked. A
                // null response therefore leaves the channel with no robots stored.
                LocalRepository.getInstance().deleteGroupRobots(channelId);

                if (robots != null && robots.robots != null) {
                    for (RobotBean bean : robots.robots) {
                        LocalRepository.getInstance().saveOneGroupRobot(bean);
                    }
                }

                List<RobotBean> robotBeans = new ArrayList<>();
                DBRepository dbRepository = LocalRepository.getInstance();
                List<RobotBeanDB> robotBeanDBList = dbRepository.getGroupRobotList(channelId);
                for (RobotBeanDB groupDB : robotBeanDBList) {
                    if (groupDB.getStatus() != 10) {
                        continue;
                    }
                    RobotBean robotBean = ObjUtil.convert(groupDB);
                    robotBeans.add(robotBean);
                }

                RobotListDto robotListDto = new RobotListDto();
                robotListDto.robots = robotBeans;
                return RxSchedulerUtils.createData(robotListDto);
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<RobotListDto>() {
            @Override
            protected void onSuccess(RobotListDto robots) {
                // On a null result or a failure, the LiveData keeps the value loaded from the
                // database.
                if (robots != null && robots.robots != null) {
                    setRobotsValue(robots.robots);
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                super.onFail(errorMsg);
            }
        });
    }

    /**
     * setValue must run on the main thread. Posting it there lets this be called from disk or
     * network threads.
     */
    private void setRobotsValue(final List<RobotBean> robots) {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                data.setValue(robots);
            }
        });
    }

}
