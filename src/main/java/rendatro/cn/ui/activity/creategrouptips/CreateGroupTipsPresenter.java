/*
 * Creates a group from member ids in two chained requests. The first creates the group, turns the
 * reply into a BCConversation and saves it locally. The second fetches and stores the group's
 * members, then asks the view to open the conversation. The view is set to loading at the start.
 * Each callback shown hides the indicator when a view is attached, either directly or through the
 * member fetch.
 */
package rendatro.cn.ui.activity.creategrouptips;

import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.ObjUtil;

public class CreateGroupTipsPresenter extends CreateGroupTipsContract.Presenter  {

    public CreateGroupTipsPresenter(CreateGroupTipsContract.View view) {
        super(view);
    }

    @Override
    public void createGroup(List<String> ids) {
        view.showLoading();
        // The three leading arguments are passed as empty strings, and only the member ids vary.
        GroupApiFactory.getInstance()
                .createGroup("","","",ids)
                .map(new Function<ChannelBean, List<BCConversation>>() {
                    @Override
                    public List<BCConversation> apply(ChannelBean channelBean) throws Exception {
                        // The conversion may give null; it is saved only when non-null, and the
                        // null is still passed on inside the list.
                        BCConversation bcConversation = ObjUtil.convertConversation(channelBean);
                        if (bcConversation != null) {
                            LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bcConversation));
                        }
                        // RxJava 2 emits no null, so the conversation goes on wrapped in a list.
                        return Collections.singletonList(bcConversation);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<BCConversation>>() {
                    @Override
                    protected void onSuccess(List<BCConversation> result) {
                        // The list always has exactly one element, which may be null.
                        BCConversation bcConversation = result.get(0);
                        if (bcConversation != null) {
                            bcConversation.setUpdatedAtLong(1L);
                            getGroupMemberList(bcConversation);
                        }else if (view != null) {
                            view.hideLoading();
                            // A null conversation counts as failure, and no member fetch follows.
                            view.onLoadFail("创建群聊失败，返回为空");
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (view != null) {
                            view.hideLoading();
                            // Create failures are shown as a toast, not sent to onLoadFail.
                            ToastUtils.show(msg);
                        }
                    }
                });

    }

    /**
     * The member list is refreshed before opening the chat. The server's participants are saved
     * first, then the list is rebuilt from the local store for this channel. If the reply or its
     * participants are null, the save is skipped but the local list is still read.
     */
    private void getGroupMemberList(BCConversation bcConversation) {
        GroupApiFactory.getInstance()
                .queryGroupMembers(bcConversation.getChannelId())
                .flatMap(new Function<ParticipantListDto, ObservableSource<ParticipantListDto>>() {
                    @Override
                    public ObservableSource<ParticipantListDto> apply(ParticipantListDto dto) throws Exception {
                        if (dto != null && dto.participants != null) {
                            List<ParticipantChannel> list = dto.participants;
                            LocalRepository.getInstance().saveAllGroupUser(list);
                        }
                        List<ParticipantChannel> participantChannelList = new ArrayList<>();
                        List<ParticipantChannelDB> temps = LocalRepository.getInstance().getGroupUserList(bcConversation.getChannelId());
                        for (ParticipantChannelDB temp : temps) {
                            participantChannelList.add(ObjUtil.convert(temp));
                        }
                        ParticipantListDto newDto = new ParticipantListDto();
                        newDto.participants = participantChannelList;
                        // The rebuilt list, not the server reply, is sent downstream as a new
                        // observable.
                        return RxSchedulerUtils.createData(newDto);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto participantListDto) {
                        if (view != null) {
                            view.hideLoading();
                            view.onLoad(bcConversation);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The base failure handling runs first. The chat is then opened anyway,
                        // since the group already exists by this point.
                        super.onFail(msg);
                        if (view != null) {
                            view.hideLoading();
                            view.onLoad(bcConversation);
                        }
                    }
                });
    }
}
