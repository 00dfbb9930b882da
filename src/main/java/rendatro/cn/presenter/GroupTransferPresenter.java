/*
 * Loads a group's members for choosing a new owner, then transfers ownership to the chosen member.
 * loadParticipantData fetches members from the server, stores them locally and gives the view the
 * list rebuilt from the local table. transferGroupOwner sends the change and reports the outcome
 * through Listener. Both methods cast the view to Context to show a progress HUD, keep that HUD in
 * the shared progressHUD field, and dismiss it in their callbacks.
 */
package rendatro.cn.presenter;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * 转让管理权
 */
public class GroupTransferPresenter extends BasePresenter {
    /**
     * Declared in this class, so this.view here refers to this LoadCallBack field.
     */
    private LoadCallBack view;
    private Listener listener;
    /**
     * Holds the HUD of the latest request; each callback dismisses whatever HUD the field holds at
     * the moment it runs.
     */
    private KProgressHUD progressHUD;

    public interface Listener {

        void transferGroupOwnerSucess(String channelId, String newOwnerId);

        void transferGroupOwnerFail();
    }

    public GroupTransferPresenter(LoadCallBack view, Listener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void loadParticipantData(String channelId) {
        progressHUD = ProgressHUD.show((Context) view);
        GroupApiFactory.getInstance().queryGroupMembers(channelId)
            .flatMap(new Function<ParticipantListDto, ObservableSource<ParticipantListDto>>() {
                @Override
                public ObservableSource<ParticipantListDto> apply(ParticipantListDto participantListDto) throws Exception {
                    // The server list is saved only when it is present; the result is then read
                    // back from the local table, so the view gets what that table holds for the
                    // channel after the save.
                    if(participantListDto !=null && participantListDto.participants !=null){
                        List<ParticipantChannel> datas = participantListDto.participants;
                        LocalRepository.getInstance().saveAllGroupUser(datas);
                    }

                    List<ParticipantChannel> list = new ArrayList<>();
                    List<ParticipantChannelDB> daos = LocalRepository.getInstance().getGroupUserList(channelId);
                    for(ParticipantChannelDB item : daos){
                        list.add(ObjUtil.convert(item));
                    }
                    ParticipantListDto dto = new ParticipantListDto();
                    dto.participants = list;
                    return RxSchedulerUtils.createData(dto);
                }
            })
            .compose(RxSchedulerUtils::toSimpleSingle)
            .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                @Override
                protected void onSuccess(ParticipantListDto data) {
                    progressHUD.dismiss();
                    List<ParticipantChannel> list;
                    // A null or empty list becomes a fresh empty list; otherwise
                    // getExistParticipantList decides which participants are passed on.
                    if (data == null || data.participants == null || data.participants.isEmpty()) {
                        list = new ArrayList<>();
                    } else {
                        list = data.getExistParticipantList();
                    }
                    view.onLoad(list);
                }

                @Override
                protected void onFail(String errorMessage) {
                    // The base failure handling runs first; then the HUD is closed and the view
                    // gets the same message.
                    super.onFail(errorMessage);
                    progressHUD.dismiss();
                    view.onLoadFail(errorMessage);
                }
            });
    }

    // 转让管理权
    public void transferGroupOwner(String channelId, String newOwnerId) {
        progressHUD = ProgressHUD.show((Context) view); // showing loding UI
        GroupApiFactory.getInstance().transferGroupOwner(channelId, newOwnerId)
            .compose(RxSchedulerUtils::toSimpleSingle)
            .subscribe(new ResponseSubscriber<Map>() {
                @Override
                protected void onSuccess(Map map) {
                    progressHUD.dismiss();
                    // The listener gets back the same channel and owner ids that were sent.
                    listener.transferGroupOwnerSucess(channelId, newOwnerId);
                }

                @Override
                protected void onFail(String errorMessage) {
                    super.onFail(errorMessage);
                    progressHUD.dismiss();
                    listener.transferGroupOwnerFail();
                }
            });
    }
}
