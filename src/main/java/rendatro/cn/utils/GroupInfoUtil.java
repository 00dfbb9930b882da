/*
 * Utility methods for group chats that read local repositories for members, conversations and
 * channels. The display helpers build a group's name from up to four member display names and its
 * avatar from up to four member photo ids. They read the database inside an Rx Single and write to
 * a TextView or ImageView only while the view's tag still holds the same group id. Composite
 * avatars are stored as JPEG files named by a hash of the photo ids, count and size, and the
 * group-to-path link is kept in GroupManager's groupAvatarCache so later loads can show the file
 * at once. The remaining methods answer membership, owner, admin and mute questions from local
 * member rows, and resolve short links locally before asking the server.
 */
package rendatro.cn.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.base.callback.SimpleCallback1;
import com.belvelor.framework.lib.combinebitmap.CombineBitmap;
import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.lib.combinebitmap.layout.BcTalkLayoutManager;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.GroupManager;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.UrlBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.dbmodel.channel.LocalExtendChannelDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.shortchain.UrlExtentDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;

public class GroupInfoUtil {
    /**
     * Builds a name from the first four members only, joining each non-blank display name with
     * "、"; a null or empty list gives "". Example: members A, (blank), C, D, E gives "A、C、D",
     * because the list is cut to four before blank names are dropped, so E is never read.
     */
    public static String getGroupName(List<ParticipantChannelDB> mGroupUserlist) {
        String groupName = "";
        if (mGroupUserlist == null || mGroupUserlist.size() == 0) {
            return groupName;
        }

        List<ParticipantChannelDB> mUserlist = mGroupUserlist;
        if (mGroupUserlist.size() > 4) {
            // subList is a view over the caller's list; it is only read here, so the caller's list
            // is left as it was.
            mUserlist = mGroupUserlist.subList(0, 4);
        } else {
            mUserlist = new ArrayList<>(mGroupUserlist);
        }

        for (ParticipantChannelDB user : mUserlist) {
            // Each call may query the group repository, so this costs up to four lookups.
            String alias = getGroupUserName(user);
            if (StringUtils.isNotBlank(alias)) {
                if (StringUtils.isNotBlank(groupName)) {
                    groupName += "、" + alias;

                } else {
                    if(StringUtils.isNotBlank(alias)){
                        groupName = alias;
                    }
                }
            }
        }

        return groupName;
    }


    /**
     * Returns up to four photo ids in member order, putting "" wherever a member has no user
     * record or a blank photo id, so each position still lines up with a member. Example: six
     * members where the second has no photo gives [id1, "", id3, id4].
     */
    public static List<String> getGroupAvatarUrl(List<ParticipantChannelDB> groupList){
        List<String> groupAvatarList = new ArrayList<>();
        for (ParticipantChannelDB groupUser : groupList) {
            // The size check comes before the query, so no more than four users are looked up.
            if (groupAvatarList.size() == 4) {
                break;
            }
            MUserInfo user = UserRepository.getInstance().queryUserById(groupUser.getUserId());
            if(user != null && StringUtils.isNotBlank(user.getPhotoFileId())){
                groupAvatarList.add(user.getPhotoFileId());
            }else{
                groupAvatarList.add("");
            }
        }

        return groupAvatarList;
    }


    public static void loadGroupName(String groupId, TextView tv){
        // The tag is set before the async work starts so the callback can tell whether the view
        // has since been bound to another group.
        tv.setTag(groupId);
        // A cached name shows at once; with no cache the text is cleared so a recycled view does
        // not keep the previous group's name.
        String cacheName = GroupManager.getInstance().groupNameCache.get(groupId);
        if(StringUtils.isNotBlank(cacheName)){
            tv.setText(cacheName);
        }else{
            tv.setText("");
        }
        // Recomputes the name from local members inside a Single that is scheduled by
        // RxSchedulerUtils.toSimpleSingle, and stores the result in the name cache before emitting
        // it.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            List<ParticipantChannelDB> groupUsers = LocalRepository.getInstance().getGroupUserList(groupId);
            String groupName = getGroupName(groupUsers);
            // When no member has a usable name, the R.string.group_list text is used, and this
            // fallback is cached too.
            if(StringUtils.isBlank(groupName)){
                groupName = AppUtils.getApplication().getString(R.string.group_list);
            }
            GroupManager.getInstance().groupNameCache.put(groupId, groupName);
            emitter.onSuccess(groupName);
        })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(groupName -> {
                    // Writes only if the tag still equals this groupId; a view rebound to another
                    // group meanwhile is left untouched.
                    if(groupId.equals(tv.getTag())){
                        if(StringUtils.isBlank(groupName)){
                            groupName = AppUtils.getApplication().getString(R.string.group_list);
                        }
                        tv.setText(groupName);
                    }


                });
    }



    public static void loadAvatar(Context context, String conversationId, List<String> list, ImageView imaegView){
        // Passes -1 for both resize values, which are forwarded unchanged to the image loads.
        loadAvatar(context, conversationId, list, imaegView, -1, -1);
    }
    //加载头像,如果头像只有一个,则显示正方形头像,如果有多个则显示九宫格头像
    public static void loadAvatar(Context context, String conversationId, List<String> list, ImageView imaegView, int reWidth, int reHeight){
        // Group conversations: an empty list shows the group default icon; one entry whose group
        // GroupHelper reports as having an updated avatar loads that photo directly; any other
        // list is combined at 48 dp with no group id, so groupAvatarCache is not updated on this
        // path.
        if (SessionHelper.isGroup(conversationId)) {
            if (EmptyUtil.isEmpty(list)) {
                GlideUtils.load(context, GetFileUrlUtil.getFileUrl(""),
                        imaegView, R.drawable.icon_group_default);
            } else if (list.size() == 1 && GroupHelper.hasUpdateGroupAvatar(conversationId)) {
                GlideUtils.load(context, GetFileUrlUtil.getFileUrl(list.get(0)),
                        imaegView, R.drawable.icon_group_default);
            } else {
                loadGroupAvatar(context, list, imaegView, 48, false, "", reWidth, reHeight);
            }
        } else {
            // Other conversations show the first entry, or "" when the list is empty, with the
            // single-user default avatar as the placeholder.
            String avatar = "";
            if (!EmptyUtil.isEmpty(list)) {
                avatar = list.get(0);
            }
            GlideUtils.load(context, GetFileUrlUtil.getFileUrl(avatar),
                    imaegView, R.drawable.icon_default_avatar);
        }
    }



    public static void loadGroupAvatar(Context context, String groupId, ImageView imaegView, int imageSize){
        // The tag guards the later callback, and the default icon covers the view until a cached
        // or rebuilt avatar is ready.
        imaegView.setTag(groupId);
        // 初始化默认头像
        imaegView.setImageDrawable(context.getResources()
                .getDrawable(R.drawable.icon_group_default));
        //加载头像缓存
        String cacheAvaterPath = GroupManager.getInstance().groupAvatarCache.get(groupId);
        //如果本地已经存在文件,则加载头像
        if(StringUtils.isNotBlank(cacheAvaterPath) && new File(cacheAvaterPath).exists()){
            GlideUtils.load(context, new File(cacheAvaterPath),
                    imaegView, R.drawable.icon_default_avatar);
        }

        // Rereads the members even after a cache hit, so a changed member set produces a new
        // composite file and a new cache entry.
        Single.create((SingleOnSubscribe<List<ParticipantChannelDB>>) emitter -> {
            //加载群成员
            List<ParticipantChannelDB> groupUserlist = LocalRepository.getInstance().getGroupUserList(groupId);
            emitter.onSuccess(groupUserlist);
        })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(userList -> {
                    // Only continues if the view still belongs to this group.
                    if(groupId.equals(imaegView.getTag())) {
                        List<String> list = getGroupAvatarUrl(userList);
                        // Passes groupId so the cache path for this group is refreshed.
                        loadGroupAvatar(context, list, imaegView, imageSize, groupId);
                    }

                });
    }

    /**
     * Defaults: not a side-bar image and no group id, so the avatar cache is not touched.
     */
    public static void loadGroupAvatar(Context context, List<String> list, ImageView imageView, int picSizeDp){
        loadGroupAvatar(context, list, imageView, picSizeDp, false , "");
    }

    public static void loadGroupAvatar(Context context, List<String> list, ImageView imageView, int picSizeDp, String groupID){
        loadGroupAvatar(context, list, imageView, picSizeDp, false , groupID);
    }

    /**
     * Forwards -1 for both resize values.
     */
    public static void loadGroupAvatar(Context context, List<String> list, ImageView imageView, int picSizeDp, boolean isGroupSideBar, String groupID){
        loadGroupAvatar(context, list, imageView, picSizeDp, isGroupSideBar, groupID, -1, -1);
    }


    /**
     * Combines up to four photos into one image, reusing a cached file when it exists and building
     * and saving it otherwise.
     */
    public static void loadGroupAvatar(Context context, List<String> list, ImageView imageView, int picSizeDp, boolean isGroupSideBar, String groupID, int reWidth, int reHeight){
        //最多显示4个群成员的头像,多余的被剔除
        List<String> mUserlist = list;
        // Lists longer than four are cut to their first four entries.
        if (list.size() > 4) {
            mUserlist = list.subList(0, 4);
        }

        String[] urls = new String[mUserlist.size()];

        for (int i = 0; i < mUserlist.size(); ++i) {
            if (i < 4) {
                // 取出群成员的头像
                if(StringUtils.isNotBlank(mUserlist.get(i))){
                    urls[i] = mUserlist.get(i);
                }else{
                    urls[i] = "" + i;
                }
            }
        }

        //获取本地缓存头像的路径
        StringBuilder stringBuilder = new StringBuilder();
        for(String url : urls){
            stringBuilder.append(url);
        }

        // The count and dp size are part of the sign, so the same ids at another size or count map
        // to a different file. Example: {"a","1","c"} at 48 gives
        // "a1cAvatarCount:3AvatarDpSize48".
        String picSign = stringBuilder.toString() + "AvatarCount:" + urls.length  + "AvatarDpSize" + picSizeDp;
        // Equal signs give equal keys, so the same ids, order, count and size always resolve to
        // the same file path.
        String key = Utils.hashKeyFormUrl(picSign);
        String filePath = FilePathUtil.getDownloadPictureFolder() + "/groupAvatar/" + key + ".jpg";
        //存储群id和头像的关系
        File file = new File(filePath);
        if(StringUtils.isNotBlank(groupID)){
            // The path is recorded whether or not the file exists yet; readers must check
            // existence themselves.
            GroupManager.getInstance().groupAvatarCache.put(groupID, file.getAbsolutePath());
        }
        // A non-empty cached file is reused, except for side-bar images, which always rebuild.
        if(file.exists() && file.length() > 0 && !isGroupSideBar){
            GlideUtils.load(context, file, imageView, R.drawable.icon_default_avatar, reWidth, reHeight);
        }else{
            // Loads whatever is at the path with the group default icon as the placeholder, then
            // CombineBitmap builds the composite into the view and writes it to filePath for later
            // reuse.
            GlideUtils.load(context, file, imageView, R.drawable.icon_group_default, reWidth, reHeight);
            // 九宫格头像拼接
            CombineBitmap.init(context)
                    .setLayoutManager(new BcTalkLayoutManager())
                    .setSize(picSizeDp)
                    .setPlaceholder(R.drawable.icon_default_avatar)
                    .setUrls(urls)
                    .setImageView(imageView)
                    .setCacheFilePath(filePath)
                    .build();
        }

    }




    public static String getGroupUserName(String channelId, String userId) {
        String nickName = "";
        // A missing member row gives "".
        ParticipantChannelDB groupUserInfo = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(channelId, userId);
        if (groupUserInfo != null) {
            nickName = getGroupUserName(groupUserInfo);
        }
        return nickName;
    }

    public static String getGroupUserName(ParticipantChannelDB groupUser) {
        if (groupUser == null) {
            return "";
        }


        // Converts the database row to a ParticipantChannel and applies the same naming rules.
        return getGroupUserName(ObjUtil.convert(groupUser));
    }

    /**
     * Name priority: when the channel has type 2 and hides member names, a fixed prefix plus the
     * member record id (not the user id); otherwise the contact remark, then the group nickname if
     * reviseFlag is 1, then the user's nickname, else "". Example: no remark, reviseFlag 1 and
     * userName "Bob" gives "Bob".
     */
    public static String getGroupUserName(ParticipantChannel groupUser) {
        if (groupUser == null) {
            return "";
        }

        String groupUserName = "";



        // Queries the channel on every call; a channel missing locally skips the hiding check.
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(groupUser.getChannelId());
        if(channelBean != null && channelBean.getType() == 2 && isHideGroupMemberName(channelBean)){
            return "用户" + groupUser.getId();
        }

        MUserInfo selectedUserInfo = groupUser.getUser();
        // The remark is the contact's target user name, read only when the user reports having a
        // remark.
        if (selectedUserInfo != null && selectedUserInfo.hasRemark()) {
            groupUserName = selectedUserInfo.getChatContactDto().getTargetUserName();
        }

        //如果没有备注,就判断一下是否设置了群昵称
        if (StringUtils.isBlank(groupUserName) && groupUser.getReviseFlag() == 1) {
            groupUserName = groupUser.getUserName();
        }


        // The nickname fallback needs a user object; without one, a member with no remark and
        // reviseFlag other than 1 gets "".
        if (selectedUserInfo != null && StringUtils.isBlank(groupUserName)) {
            groupUserName = selectedUserInfo.getNickName();
        }

        return groupUserName;
    }

    public static boolean isHideGroupMemberName(ChannelBean channelBean) {
        // Hiding needs both flags equal to 1; either one alone does not hide names.
        return channelBean.getHidePersonalInfo() == 1 && channelBean.getHidePersonalNickname() == 1;

    }

    /**
     * Same as getGroupUserName but without the hiding check, so the real remark or nickname comes
     * back even in groups that hide names.
     */
    public static String getAltUserName(ParticipantChannelDB groupUser) {
        if (groupUser == null) {
            return "";
        }


        return getAltUserName(ObjUtil.convert(groupUser));
    }

    /**
     * Same priority as getGroupUserName: remark, then group nickname when reviseFlag is 1, then
     * user nickname.
     */
    public static String getAltUserName(ParticipantChannel groupUser) {
        if (groupUser == null) {
            return "";
        }

        String groupUserName = "";
        MUserInfo selectedUserInfo = groupUser.getUser();
        if (selectedUserInfo != null && selectedUserInfo.hasRemark()) {
            groupUserName = selectedUserInfo.getChatContactDto().getTargetUserName();
        }

        //如果没有备注,就判断一下是否设置了群昵称
        if (StringUtils.isBlank(groupUserName) && groupUser.getReviseFlag() == 1) {
            groupUserName = groupUser.getUserName();
        }


        if (selectedUserInfo != null && StringUtils.isBlank(groupUserName)) {
            groupUserName = selectedUserInfo.getNickName();
        }

        return groupUserName;
    }


    /*
     * 判断是否在群中
     * @return true:在群中
     * @return false:不在群中，自己被删除了，或者已退群
     * */

    public static boolean IsInGroup(String groupId, String userId) {
        // With a member row, only status 10 counts as in the group. Without one, the conversation
        // decides: none, or status 12, gives false, and any other status gives true.
        ParticipantChannelDB groupUser = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(groupId,userId);
        if(groupUser == null){
            BCConversationDB bcConversationDB = LocalRepository.getInstance().getConversationByID(groupId);
            if(bcConversationDB == null || bcConversationDB.getStatus() == 12){
                return false;
            }

            return true;
        }else{
            if(groupUser.getStatus() != 10){
                return false;
            }

            return true;
        }
    }

    /*
     * 判断是否在群中
     * @return true:在群中
     * @return false:不在群中，自己被删除了，或者已退群
     * */
    public static boolean IsInGroup(BCConversation model) {
        // Only status 10 counts; a null model throws.
        if(model.getStatus() != 10){
            return false;
        }

        return true;
    }

    /**
     * 判断自己在群里是否被禁言
     * */
    public static boolean changeDisableSendPermission(BCConversation model) {
        //如果是管理,则有权限
        if (isAdminInGroup(model.getChannelId(), WeTalkCacheUtil.readPersonID())) {
            // Admin status is checked before any mute flag, so an admin gets false even when the
            // whole group or the admin personally is muted. A true result means sending is
            // disabled.
            return false;
        } else { //不是管理员
            // The conversation must carry a channel here, otherwise this throws.
            if (model.getChannel().getDisableSendMsg() == 1) { //是否全群禁言
                //禁言, 直接返回没有权限
                return true;
            } else {
                //查找群成员表中自己是否被禁言
                ParticipantChannelDB groupUser = LocalRepository.getInstance()
                        .getGroupUserByChannelIdAndUserId(model.getChannelId(), WeTalkCacheUtil.readPersonID());
                // A missing own member row counts as not muted.
                if (groupUser != null && groupUser.getDisableSendMsg() == 1) {
                    //如果被禁言,则返回没有权限
                    return true;
                } else {
                    //不禁言
                    return false;
                }
            }
        }
    }

    /**
     * 判断是否是群主
     * */
    public static boolean IsOwnerInGroup(String groupId, MUserInfo user) {
        // A null user or an empty id gives false without any lookup.
        if (user == null || TextUtils.isEmpty(user.getId())) return false;
        return IsOwnerInGroup(groupId, user.getId());
    }


    /**
     * 判断是否是群主
     * */
    public static boolean IsOwnerInGroup(String groupId, String userId) {
        // A member row answers from its owner flag; without one, the conversation's channel
        // ownerId is compared, and userId must not be null for that equals call.
        ParticipantChannelDB groupUser = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(groupId,userId);
        if(groupUser == null){
            BCConversationDB bcConversationDB = LocalRepository.getInstance().getConversationByID(groupId);
            if(bcConversationDB == null){
                return false;
            }
            ChannelBean channelBean = ObjUtil.convert(bcConversationDB).getChannel();
            String ownerId = channelBean.getOwnerId();
            return userId.equals(ownerId);
        }else{
            return groupUser.getOwner() == 1;
        }
    }

    /**
     * 判断是否是管理员
     * */
    public static boolean isAdminInGroup(String groupId, String userId) {
        ParticipantChannelDB groupUserInfo = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(groupId,userId);
        // Reads only the member row; with no row the answer is false, with no conversation
        // fallback.
        return  (groupUserInfo != null && groupUserInfo.getAdmin() == 1);
    }

    /**
     * 设置群成员禁言
     * */
    public static void setDisableSendMsg(String groupId, String userId, boolean set, long timeMillis) {
        ParticipantChannelDB groupUser = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(groupId,userId);
        // Nothing is saved when the member row is missing.
        if(groupUser != null){
            groupUser.setDisableSendMsg(set ? 1 : 0);
            // A time of 0 stores the current network time; this also happens when the mute is
            // being cleared.
            groupUser.setDisableSendMsgTimeLong(timeMillis == 0 ? NetTimeUtil.currentTimeMillis() : timeMillis);
            LocalRepository.getInstance().saveOneGroupUser(groupUser);
        }
    }

    public static boolean isDisableSendMsg(String groupId, String userId){
        ParticipantChannelDB groupUser = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(groupId,userId);

        // Reflects only the stored flag; the stored time is not considered.
        if(groupUser != null && groupUser.getDisableSendMsg() == 1){
            return true;
        }

        return false;
    }

    /**
     * 查找与这个成员的共同群聊
     * */
    public static List<String> getCommonGroupList(String userId) {
        // Takes every channel where the given user has a member row and keeps those where the
        // current user passes IsInGroup.
        List<ParticipantChannelDB> groupUserInfoModels = LocalRepository.getInstance().getAllGroupMembersByUserId(userId);
        List<String> commonGroupIds = new ArrayList<>();
        for (ParticipantChannelDB groupUser : groupUserInfoModels) {
            //先确定本人在这个群
            if(IsInGroup(groupUser.getChannelId(), WeTalkCacheUtil.readPersonID())){
                commonGroupIds.add(groupUser.getChannelId());
            }
        }
        return commonGroupIds;
    }


    /**
     * 判断是否存在共同群聊
     * */
    public static boolean hasCommonGroup(List<String> conversationIds) {
        List<BCConversation> groupUserInfos = LocalRepository.getInstance().getCommonGroupUserList(conversationIds);
        // True as soon as the repository returns any conversation for the given ids.
        if(groupUserInfos.size() > 0){
            return true;
        }

        return false;
    }


    /**
     * 存储指导信息
     * */
    public static void setGroupPopIsShowed(String groupId, boolean isShowed) {
        // Builds a fresh record holding only the channel id and the flag, so all other fields in
        // the saved object keep their defaults.
        LocalExtendChannelDB dgGroupModel = new LocalExtendChannelDB();
        dgGroupModel.setChannelId(groupId);
        dgGroupModel.setIsShowedGroupPop(isShowed ? 1 : 0);
        LocalRepository.getInstance().saveLocalExtendChannelDB(dgGroupModel);
    }

    /**
     * 获取指导信息
     * */
    public static boolean IsShowedGroupPop(String groupId) {
        LocalExtendChannelDB model = LocalRepository.getInstance().getLocalExtendChannelDB(groupId);
        // A missing record counts as not shown.
        if(model != null && model.getIsShowedGroupPop() == 1){
            return true;
        }

        return false;
    }


    public static boolean IsDissolutionGroup(BCConversation conversation){
        // A group counts as dissolved when the conversation's message type equals
        // ChatType.DISBAND_GROUP; null gives false.
        if(conversation != null && conversation.getMessageType() == ChatType.DISBAND_GROUP.getValue()){
            return true;
        }

        return false;
    }


    /**
     * 判断群聊网址是否已我们APP内
     */
    public static boolean IsSuperUrl(String link) {
        // True only when the link starts with one of AppManager's base URLs and contains "/g/"
        // anywhere. Example: base + "/g/abc" gives true; base + "/u/abc" gives false.
        if(StringUtils.isNotBlank(link)){
            for(String baseUrl : AppManager.getAllBaseUrl()){
                if(link.startsWith(baseUrl)){
                    if(link.contains("/g/")){
                        return true;
                    }
                }
            }
        }

        return false;
    }




    /**
     * Looks up the short link in local UrlExtentDB storage first and asks the server only when
     * that yields a blank long link. The callback runs only on success; a server failure shows a
     * toast and the callback is never called.
     */
    public static void getLongUrl(String shortUrl, SimpleCallback1<String> callback){
        Single.create((SingleOnSubscribe<String>) emitter -> {
            String longUrl = "";
            UrlExtentDB urlExtentDB = LocalRepository.getInstance().getUrlExtentDB(shortUrl);
            if(urlExtentDB != null && StringUtils.isNotBlank(urlExtentDB.getJson())){
                // A stored record whose JSON parses to a bean with a blank short link is treated
                // as a miss, so longUrl stays "".
                UrlBean urlBean = JSONUtil.toBean(urlExtentDB.getJson(), UrlBean.class);
                if(urlBean != null && StringUtils.isNotBlank(urlBean.getSurl())){
                    longUrl = urlBean.getLurl();
                }
            }

            emitter.onSuccess(longUrl);
        })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(s -> {
                    if(StringUtils.isNotBlank(s)){
                        callback.onSuccess(s);
                    }else{
                        GroupApiFactory.getInstance().getLongUrl(shortUrl)
                                .flatMap(urlBean -> {
                                    // The bean is stored under both its short and its long link,
                                    // so a later lookup by either one finds it locally.
                                    LocalRepository.getInstance().saveUrlExtentDB(urlBean.getSurl(), JSONUtil.toJson(urlBean));
                                    LocalRepository.getInstance().saveUrlExtentDB(urlBean.getLurl(), JSONUtil.toJson(urlBean));
                                    return RxSchedulerUtils.createData(urlBean);
                                })
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<UrlBean>() {
                                    @Override
                                    protected void onSuccess(UrlBean data) {
                                        // The long link is passed on as received, without a blank
                                        // check.
                                        callback.onSuccess(data.getLurl());
                                    }

                                    @Override
                                    protected void onFail(String message) {
                                        ToastUtils.show(message);
                                    }
                                });

                    }

                });
    }

}
