/*
 * Loads a group's member list in two stages: members cached in LocalRepository are read on an IO
 * thread and shown first, then the list is fetched from the server, saved locally and shown again.
 * When both stages succeed the view receives onLoad twice. The progress HUD opened by the first
 * stage is closed when the cached list arrives and again if the server fetch fails.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.search.groupinner.GroupParticipantListActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

public class GroupParticipantListPresenter extends BasePresenter<GroupParticipantListActivity> {
    private KProgressHUD progressHUD;

    public GroupParticipantListPresenter(GroupParticipantListActivity activity) {
        this.view = activity;
    }

    /**
     * The local read is handed to addDisposable; the server request started afterwards from its
     * callback is not.
     */
    public void loadParticipantData(String channelId) {
        progressHUD = ProgressHUD.show(view);
        addDisposable(Single.create((SingleOnSubscribe<ParticipantListDto>) e -> {
            // Each stored row is converted to a ParticipantChannel bean; an empty result yields a
            // DTO holding an empty list.
            List<ParticipantChannelDB> contractList = LocalRepository.getInstance().getGroupUserList(channelId);
            List<ParticipantChannel> result = new ArrayList<>();
            for (ParticipantChannelDB db : contractList) {
                result.add(ObjUtil.convert(db));
            }
            ParticipantListDto participantListDto = new ParticipantListDto();
            participantListDto.participants = result;
            e.onSuccess(participantListDto);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                participantListDto -> {
                    progressHUD.dismiss();
                    List<ParticipantChannel> participantChannels;
                    // A null DTO or an empty list gives the view a new empty list, so onLoad is
                    // always called with a non-null list.
                    if (participantListDto != null && participantListDto.participants != null && !participantListDto.participants.isEmpty()) {
                        participantChannels = participantListDto.getExistParticipantList();
                    } else {
                        participantChannels = new ArrayList<>();
                    }
                    view.onLoad(participantChannels);
                    // The server fetch starts once the cached list has been shown.
                    loadParticipantDataForm(channelId);
                }
        ));
    }

    /**
     * The server result is saved to the local store and then handed to the view. The failure path
     * relies on progressHUD having been
     * set by loadParticipantData.
     */
    public void loadParticipantDataForm(String channelId) {
        //获取群成员数据
        GroupApiFactory.getInstance().queryGroupMembers(channelId)
                .flatMap((Function<ParticipantListDto, ObservableSource<ParticipantListDto>>) contractListDto -> {
                    // A null participants list is not saved, and a null DTO is replaced by an
                    // empty one so createData always receives a value.
                    if (contractListDto != null && contractListDto.participants != null) {
                        List<ParticipantChannel> participantList = contractListDto.participants;
                        LocalRepository.getInstance().saveAllGroupUser(participantList);
                    }
                    return RxSchedulerUtils.createData(contractListDto != null ? contractListDto : new ParticipantListDto());
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ParticipantListDto>() {
            @Override
            protected void onSuccess(ParticipantListDto channelsDto) {
                // A server response without participants skips onLoad, leaving the cached list
                // from the first stage on screen.
                if (view != null && channelsDto != null && channelsDto.participants != null) {
                    view.onLoad(channelsDto.getExistParticipantList());
                }
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                progressHUD.dismiss();
                view.onLoadFail(msg);
            }
        });
    }
}
