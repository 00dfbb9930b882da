/*
 * Loads the user's group channels into SavedGroupListActivity, either straight from the local
 * channel store or after refreshing that store from the server. getGroupListFormNet fetches the
 * channels, converts them and saves them through LocalRepository. When the result is not empty, it
 * calls searchTempList with an empty keyword, so the view is rebuilt from the database rather than
 * from the response. searchTempList reads the database inside a Single, wraps the kept channels as
 * BCConversation rows and passes them to view.onLoad.
 */
package rendatro.cn.presenter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.OwnerGroupChannelDto;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SavedGroupListActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class SavedGroupListPresenter extends BasePresenter<SavedGroupListActivity> {

    public SavedGroupListPresenter(SavedGroupListActivity view) {
        this.view = view;
    }




    /**
     * Builds conversation rows for the stored channels that getGroupChannelListByLike returns for
     * keyWord; getGroupListFormNet passes an empty keyword after a refresh. The result reaches the
     * view only if it is non-null and a view is still attached, and errors are only printed.
     */
    public void searchTempList(String keyWord) {

        Single<List<BCConversation>> single = Single.create((SingleOnSubscribe<List<BCConversation>>) e -> {
            List<ChannelBeanDB> channelBeanDBS = LocalRepository.getInstance().getGroupChannelListByLike(keyWord);
            List<BCConversation> conversations = new ArrayList<>();
            for (ChannelBeanDB db : channelBeanDBS) {
                // The row is converted first because the participant and status checks below read
                // the ChannelBean, not the database row.
                ChannelBean bean = ObjUtil.convert(db);
                // skip channels without a participant or whose participant status is 19
                if (bean.getParticipant() == null||bean.getParticipant().getStatus()==19) {
                    continue;
                }
                BCConversation bcConversation = new BCConversation();
                bcConversation.setChannel(bean);
                bcConversation.setChannelId(bean.getId());
                bcConversation.setStatus(bean.getStatus());
                bcConversation.setType(bean.getType());
                bcConversation.setTitle(bean.getName());
                // Each row is stamped with the cached person ID, the same ID that
                // getGroupListFormNet sends to the server.
                bcConversation.setUserId(WeTalkCacheUtil.readPersonID());
                conversations.add(bcConversation);
            }
            e.onSuccess(conversations);
        });

        // The subscription goes through addDisposable, so BasePresenter keeps hold of it together
        // with its other subscriptions.
        addDisposable(single.compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(data -> {
                    if (data != null && view != null) {
                        view.onLoad(data);
                    }
                }, e->e.printStackTrace()));
    }


    /**
     * Requests the channels for the cached person ID with 2 as the first argument, and saves them
     * locally inside flatMap before anything reaches the subscriber. Failures are ignored.
     */
    public void getGroupListFormNet() {
        GroupApiFactory.getInstance().getMyPointChannel(2,WeTalkCacheUtil.readPersonID())
                .flatMap(baseResult -> {
                    if (baseResult != null && baseResult.getData() != null) {
                        OwnerGroupChannelDto ownerGroupChannelDto = baseResult.getData();
                        List<ChannelBean> channelBeans = ownerGroupChannelDto.getChatChannelDto();
                        List<ChannelBeanDB> channelBeanDBS = new ArrayList<>();
                        if (channelBeans != null && channelBeans.size() > 0) {
                            for (ChannelBean bean : channelBeans) {
                                ChannelBeanDB channelBeanDB = ObjUtil.convert(bean);
                                channelBeanDBS.add(channelBeanDB);
                            }
                        }
                        // The save still runs when the response holds no channels; in that case an
                        // empty list is passed to saveChannelList.
                        LocalRepository.getInstance().saveChannelList(channelBeanDBS);
                    }
                    // A missing response or missing data is replaced by an empty
                    // OwnerGroupChannelDto, so the chain still emits a value, and its channel list
                    // is then checked in onSuccess.
                    return RxSchedulerUtils.createData(baseResult != null && baseResult.getData() != null ? baseResult.getData() : new OwnerGroupChannelDto());
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<OwnerGroupChannelDto>() {
                    @Override
                    protected void onSuccess(OwnerGroupChannelDto data) {
                        // The view is reloaded only when the server returned at least one channel;
                        // an empty or missing list leaves the view as it is.
                        if (data != null && data.getChatChannelDto()!=null&& data.getChatChannelDto().size()>0) {
                            if (view != null){
                                searchTempList("");
                            }
                        }

                    }

                    @Override
                    protected void onFail(String errorMsg) {

                    }
                });
    }


}
