/*
 * Changes who may send messages in a group channel and reads back the muted members, with a
 * progress HUD shown during each request. setGroupShutupAll mutes or unmutes the whole group and
 * setMemberShutup does the same for one member. After the server accepts either change, the same
 * flag is written into the local database before the result reaches the subscriber, so local data
 * already matches when the listener hears of success. Results go to the optional EventListener set
 * through setEventListener, and each request casts the view to BaseActivity to show its HUD.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupParticipantRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * groupShutup
 */
public class GroupShutupPresenter extends BasePresenter {

    /**
     * Source of the muted-member query used by getDisableSendMsgList; it is created once in the
     * constructor.
     */
    private GroupParticipantRepository groupParticipantRepository;
    /**
     * May be null; each callback checks it first, so results are dropped when no listener has been
     * set.
     */
    private EventListener eventListener;

    /**
     * Success and failure callbacks for the three requests; the success methods carry the value
     * that was set or read.
     */
    public interface EventListener {
        void setGroupShutupAllSuccess(boolean disableSendMsg);

        void setGroupShutupAllFail();

        void setMemberShutupSuccess(boolean disableSendMsg,String userId);

        void setMemberShutupFail();

        void getDisableSendMsgListSuccess(ParticipantListDto data);

        void getDisableSendMsgListFail();
    }

    /**
     * The stored view must be a BaseActivity, or the cast made when each request shows its HUD
     * throws ClassCastException.
     */
    public GroupShutupPresenter(LoadCallBack view) {
        this.view = view;
        groupParticipantRepository = new GroupParticipantRepository();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 1(全体禁言)
     */
    public void setGroupShutupAll(boolean disableSendMsg, String channelId) {
        // Mode 0 is the group-wide setting; in this mode the id list carries a single empty string
        // instead of member ids.
        KProgressHUD progressHUD = ProgressHUD.show((BaseActivity) view); // showing loding UI
        List<String> ids = new ArrayList<>();
        ids.add("");
        GroupApiFactory.getInstance().disableSendMsgSetting(disableSendMsg, channelId, 0, ids)
                .flatMap((Function<Map, ObservableSource<Map>>) map -> {
                    // Runs only after the server call succeeds: the stored conversation is
                    // converted, its channel flag is set to 1 for muted or 0 for unmuted, and it
                    // is converted back and saved. With no conversation row or no channel, nothing
                    // local changes, yet success is still reported.
                    BCConversationDB bcConversationDB = LocalRepository.getInstance().getConversationByID(channelId);
                    if(bcConversationDB !=null){
                        BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                        if(bcConversation.getChannel()!=null){
                            bcConversation.getChannel().setDisableSendMsg(disableSendMsg ? 1 : 0);
                            LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bcConversation));
                        }
                    }
                    // Re-emits the server map unchanged, so the subscriber receives the original
                    // response.
                    return RxSchedulerUtils.createData(map);

                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        // The HUD is dismissed before the listener runs, so it is already closed
                        // when the listener reacts.
                        progressHUD.dismiss();
                        if (eventListener != null) {
                            eventListener.setGroupShutupAllSuccess(disableSendMsg);
                        }
                    }

                    @Override
                    protected void onFail(String errorMessage) {
                        // On failure the HUD is closed, the message shown and the listener told.
                        progressHUD.dismiss();
                        ToastUtils.show(errorMessage);
                        if (eventListener != null) {
                            eventListener.setGroupShutupAllFail();
                        }
                    }
                });
    }

    /**
     * 2(成员禁言)
     */
    public void setMemberShutup(boolean disableSendMsg, String channelId, String userId) {
        // Mode 1 targets single members; the list holds just this one user id.
        KProgressHUD progressHUD = ProgressHUD.show((BaseActivity) view); // showing loding UI
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        GroupApiFactory.getInstance().disableSendMsgSetting(disableSendMsg, channelId, 1, ids)
            .flatMap(new Function<Map, ObservableSource<Map>>() {
                @Override
                public ObservableSource<Map> apply(Map map) throws Exception {
                    // Only the first local row whose user id matches is updated and saved. If the
                    // member is not in the local list for this channel, the server change still
                    // stands and success is reported without any local write.
                    List<ParticipantChannelDB> daos = LocalRepository.getInstance().getGroupUserList(channelId);
                    for(ParticipantChannelDB item : daos){
                        if(userId.equals(item.getUserId())){
                            item.setDisableSendMsg(disableSendMsg ? 1 : 0);
                            LocalRepository.getInstance().saveOneGroupUser(item);
                            break;
                        }
                    }
                    return RxSchedulerUtils.createData(map);
                }
            }).compose(RxSchedulerUtils::toSimpleSingle)
            .subscribe(new ResponseSubscriber<Map>() {
                @Override
                protected void onSuccess(Map map) {
                    progressHUD.dismiss();
                    if (eventListener != null) {
                        // Passes back the new state together with the user id, which tells the
                        // listener which member changed.
                        eventListener.setMemberShutupSuccess(disableSendMsg,userId);
                    }
                }

                @Override
                protected void onFail(String errorMessage) {
                    progressHUD.dismiss();
                    ToastUtils.show(errorMessage);
                    if (eventListener != null) {
                        eventListener.setMemberShutupFail();
                    }
                }
            });
    }

    /**
     * 查询禁言列表
     */
    public void getDisableSendMsgList(String channelId, boolean disableSendMsg) {
        // The query goes through the repository with the channel and the flag, and the returned
        // ParticipantListDto is handed to the listener as is.
        KProgressHUD progressHUD = ProgressHUD.show((BaseActivity) view); // showing loading UI
        groupParticipantRepository.getDisableSendMsgList(channelId, disableSendMsg)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto data) {
                        progressHUD.dismiss();
                        if (eventListener != null) {
                            eventListener.getDisableSendMsgListSuccess(data);
                        }
                    }

                    @Override
                    protected void onFail(String errorMessage) {
                        // A failure here only closes the HUD.
                        progressHUD.dismiss();
                    }
                });
    }
}
