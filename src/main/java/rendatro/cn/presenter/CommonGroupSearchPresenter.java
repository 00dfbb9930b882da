/*
 * Builds the same group conversation rows as CommonGroupPresenter, and filters a given list of
 * conversations by a keyword. Filtering runs in a Single tracked through addDisposable. Each
 * conversation that passes the group checks is kept when its title contains the key. Otherwise it
 * is kept when one of its stored members matches by display name, by username, or by phone when
 * the phone is shown. Results go to searchKeyWordSuccess together with the key, and errors go to
 * searchKeyWordFail.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.CommonGroupSearchActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * 单纯的过滤搜索 有关键字的
 */

public class CommonGroupSearchPresenter extends BasePresenter<CommonGroupSearchActivity> {

    public CommonGroupSearchPresenter(CommonGroupSearchActivity view) {
        this.view = view;
    }

    //同CommonGroupPresenter
    public void convertData(MUserInfo data) {
        if (data == null) return;
        addDisposable(Single.create((SingleOnSubscribe<List<BCConversation>>) e -> {
            List<BCConversation> mRoomList = new ArrayList<>();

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

    /**
     * 两种已联系人/群组、群成员的搜索过滤
     *
     * @param key
     * @param originalList 原所有联系人的数据
     */
    public void searchTempList(final String key, final List<BCConversation> originalList) {
        addDisposable(Single.create((SingleOnSubscribe<List<BCConversation>>) e -> {
            List<BCConversation> mCommonGroupSearchList = new ArrayList<>();
            for (BCConversation info : originalList) {

                if (!GroupHelper.isInGroup(info.getChannelId(), info.getUserId()) ||
                        GroupHelper.isDisableSendMsgToMe(info.getChannelId()) || GroupHelper.isDissolutionGroup(info)) {
                    //不在群内、被禁言或群组已解散的跳过
                    continue;
                }
                // Matching uses String.contains, so it is case-sensitive and an empty key matches
                // every non-blank title. A title match adds the conversation without setting a
                // keyword. A blank or non-matching title falls through to the member search.
                if (StringUtils.isNotBlank(info.getTitle())) {
                    if (info.getTitle().contains(key)) {
                        mCommonGroupSearchList.add(info);
                    } else {
                        checkGroupMember(key, info, mCommonGroupSearchList);
                    }
                } else {
                    checkGroupMember(key, info, mCommonGroupSearchList);
                }

            }
            // Output order follows originalList. Each conversation appears at most once, because
            // checkGroupMember stops at the first matching member.
            e.onSuccess(mCommonGroupSearchList);
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(tempList -> {
                    if (tempList != null) {
                        if (view != null) {
                            view.searchKeyWordSuccess(key, tempList);
                        }
                    } else {
                        if (view != null) {
                            view.searchKeyWordFail(key, "");
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.searchKeyWordFail(key, "");
                    }
                }));
    }

    /**
     * Looks up the conversation's stored members and checks each member's channel display name,
     * then username, then phone, stopping at the first member that matches. The matched text is
     * written into the shared BCConversation through setKeyWord, so the object in originalList
     * keeps this keyword afterwards. A channel with no stored members adds nothing.
     */
    private void checkGroupMember(String key, BCConversation info, List<BCConversation> mCommonGroupSearchList) {
        List<ParticipantChannelDB> participantChannelDBList = LocalRepository.getInstance().getGroupUserList(info.getChannelId());
        if (participantChannelDBList == null || participantChannelDBList.isEmpty()) {
            return;
        }

        for (ParticipantChannelDB participantChannelDB : participantChannelDBList) {
            MUserInfo userInfo = UserRepository.getInstance().queryUserById(participantChannelDB.getUserId());
            // Example with key "42": a member with display name "Dana" and username "dana42" fails
            // the display-name test but passes the username test. The keyword then becomes the
            // group_member string followed by ":Dana(dana42)".
            if (StringUtils.isNotBlank(userInfo.getDisplayName(info.getChannelId())) && (userInfo.getDisplayName(info.getChannelId()).contains(key))) {
                String displayName = userInfo.getDisplayName(info.getChannelId());
                info.setKeyWord(view.getString(R.string.group_member) + ":" + displayName);
                mCommonGroupSearchList.add(info);
                break;
            } else if (StringUtils.isNotBlank(userInfo.getUsername()) && userInfo.getUsername().contains(key)) {
                String username = userInfo.getUsername();
                info.setKeyWord(view.getString(R.string.group_member) + ":" + userInfo.getDisplayName(info.getChannelId())
                        + "(" + username + ")");
                mCommonGroupSearchList.add(info);
                break;
            } else {
                // The phone is searched only when the member's isShowPhone flag is set, and the
                // keyword shows the phone code joined directly to the number.
                if (userInfo.isShowPhone() && StringUtils.isNotBlank(userInfo.getPhone()) && userInfo.getPhone().contains(key)) {
                    String fullPhone = userInfo.getPhoneCode() + userInfo.getPhone();
                    info.setKeyWord(view.getString(R.string.group_member) + ":" + userInfo.getDisplayName(info.getChannelId())
                            + "(" + fullPhone + ")");
                    mCommonGroupSearchList.add(info);
                    break;
                }
            }
        }
    }
}
