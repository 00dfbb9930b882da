/*
 * Builds the conversation rows for a user's groups and passes them to CommonGroupActivity. When
 * the user carries its own channel list, each channel becomes a row directly. Otherwise the
 * channel ids from GroupInfoUtil.getCommonGroupList are looked up in LocalRepository. The work
 * runs inside a Single tracked through addDisposable, and the view is called only on success.
 */
package rendatro.cn.presenter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.CommonGroupActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class CommonGroupPresenter extends BasePresenter<CommonGroupActivity> {

    public CommonGroupPresenter(CommonGroupActivity view) {
        this.view = view;
    }

    //同CommonGroupSearchPresenter
    public void convertData(MUserInfo data) {
        // A null user produces no rows and no view callback.
        if (data == null) return;
        addDisposable(Single.create((SingleOnSubscribe<List<BCConversation>>) e -> {
            List<BCConversation> mRoomList = new ArrayList<>();

            // Rows built from the user's own channel list all share the user's photo, resolved by
            // GetFileUrlUtil.getFileUrl and stored as both image URL and image id. Each of these
            // rows also records the user as publicUser.
            if (data.getChatChannelDtoList() != null && data.getChatChannelDtoList().size() > 0) {
                for (ChannelBean channel : data.getChatChannelDtoList()) {
                    BCConversation dto = new BCConversation();
                    dto.setTitle(channel.getName());
                    dto.setImageUrl(GetFileUrlUtil.getFileUrl(data.getPhotoFileId()));
                    dto.setImageId(GetFileUrlUtil.getFileUrl(data.getPhotoFileId()));
                    dto.setChannelId(channel.getId());
                    dto.setChannel(channel);
                    dto.setPublicUser(data);
                    dto.setUserId(WeTalkCacheUtil.readPersonID());
                    mRoomList.add(dto);
                }
            } else {
                // This branch takes name, status and type from the stored channel, and sets no
                // image or publicUser.
                List<String> commonGroupList = GroupInfoUtil.getCommonGroupList(data.getId());
                for (String channelId : commonGroupList) {
                    ChannelBean channelBean = ObjUtil.convert(LocalRepository.getInstance().getChannelByChannelId(channelId));
                    BCConversation dto = new BCConversation();
                    dto.setChannel(channelBean);
                    dto.setChannelId(channelBean.getId());
                    dto.setStatus(channelBean.getStatus());
                    dto.setType(channelBean.getType());
                    dto.setTitle(channelBean.getName());
                    dto.setUserId(WeTalkCacheUtil.readPersonID());
                    mRoomList.add(dto);
                }
            }
            e.onSuccess(mRoomList);
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(datas -> {
                    if (datas != null && view != null) {
                        //回显本地数据
                        view.onLoad(datas);
                    }
                }, Throwable::printStackTrace));

    }

}
