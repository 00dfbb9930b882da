/*
 * Shows the extra settings for one contact: remark name, label, blocklist switch,
 * screenshot-notice switch, complaint, delete friend, common groups, contact group and sharing the
 * contact card. The intent supplies the user and an optional channel. initData asks the presenter
 * for the blocklist state, and initView fills the rows through updateView and reads the screenshot
 * flag from the local channel record. Listeners pass toggles and taps to the presenter or open
 * other screens. The public success and fail methods set each switch to its final state, update
 * local storage and post bus events. Bus subscriptions redraw the rows on friend-info events and
 * re-query the blocklist on blocklist event strings, including the ones this screen posts itself.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.BlackUserBean;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContactGroupBean;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dao.DBFactory;
import rendatro.cn.model.dbmodel.blacklist.BlackListEntityDB;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.FriendInfoMorePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.share.SharedContactActivity;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

/**
 * The two LoadCallBack methods have empty bodies here; outcomes reach the view through the named
 * public methods further down.
 */
public class FriendInfoMoreActivity extends BaseMvpActivity<FriendInfoMorePresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.ll_remark_name)
    SettingList slRemarkName;
    @BindView(R.id.ll_label_name)
    SettingList ll_label_name;
    @BindView(R.id.ss_setting_black)
    SettingSwitch mSsBlack;
    @BindView(R.id.ss_screenshot)
    SettingSwitch ss_screenshot;
    @BindView(R.id.ll_complaint)
    SettingList mLlComplaint;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_common_group)
    SettingList llCommonGroup;
    @BindView(R.id.ll_shared_contact)
    SettingList llSharedContact;
    @BindView(R.id.ll_contact_group)
    SettingList llContactGroup;

    /**
     * The contact being shown. updateView merges remark and label fields into its contact record,
     * so this copy is the one handed to child screens and events.
     */
    private MUserInfo mMUserInfo;
    private ChannelBean mChannelBean;
    /**
     * Blocklist entry for this user, kept so that deleteBlackListSuccess can remove the matching
     * local record. It is set by checkUserIsAddList or addToBlackListSuccess and stays null if
     * neither ran.
     */
    private BlackListUserBean blackListUserBean;
    /**
     * Local channel record, loaded only when the user carries a contact with a channel; while it
     * is null the screenshot switch handler does nothing.
     */
    private ChannelBeanDB mChannelBeanDB;
    public static final String COMMON_GROUP_LABEL = "common_group_label";
    /**
     * Posted after a successful add; this screen's own String subscriber also matches it and
     * queries the blocklist again.
     */
    public static final String BLACK_LIST_CHANGE_EVENT = "black_list_change_event";

    @Override
    public int getLayoutId() {
        return R.layout.activity_frend_info_more;
    }

    @Override
    public FriendInfoMorePresenter setPresenter() {
        return new FriendInfoMorePresenter(this);
    }

    @Override
    public void initData() {
        mMUserInfo = (MUserInfo) getIntent().getSerializableExtra("UserInfo");
        mChannelBean = (ChannelBean) getIntent().getSerializableExtra("Channel");
        // Without a user no blocklist query runs, so the block switch keeps its default state.
        if (mMUserInfo != null) {
            // 获取黑名单
            presenter.getBlackList(mMUserInfo);
        }
    }

    @Override
    public void initView() {
        topBarView.getTv_title().setText(R.string.friend_details_more);

        updateView(mMUserInfo);
        if (mMUserInfo.getChatContactDto() != null && mMUserInfo.getChatContactDto().getChatChannelDto() != null) {
            mChannelBeanDB = LocalRepository.getInstance().getChannelByChannelId(mMUserInfo.getChatContactDto().getChatChannelDto().getId());
            if (mChannelBeanDB != null) {
                // Only a stored flag of exactly 1 counts as enabled; if no local channel record is
                // found, the switch is left untouched.
                ss_screenshot.setChecked(mChannelBeanDB.getIsEnableScreenshot() == 1);
            }
        }
    }

    @Override
    public void initListener() {
        // 黑名单设置
        mSsBlack.setOnSettingItemClickListener((buttonView, isChecked) -> {
            // Turning blocking on first asks for confirmation; turning it off goes straight to the
            // presenter.
            if (isChecked) {
                // 添加到黑名单
                List<String> titles = new ArrayList<>();
                // The confirm entry is wrapped in a red font tag, and it is the only entry in the
                // list.
                String oky = "<font size=\"10\" color=\"red\">" + getString(R.string.ok) + "</font>";
                titles.add(oky);
                SheetDialogUtil.showTextTitleAlert(this, getString(R.string.tips_add_block_list),
                        titles, getString(R.string.cancel), i -> {
                            if (mMUserInfo != null) {
                                presenter.setBlackList(isChecked, mMUserInfo);
                            }
                        }, di -> {
                            // Cancelling turns the switch back off, because the tap that opened
                            // the dialog had already checked it.
                            mSsBlack.setChecked(false);
                            di.dismiss();
                        });
            } else {
                // 移出黑名单
                if (mMUserInfo != null) {
                    presenter.setBlackList(isChecked, mMUserInfo);
                }
            }
        });

        // 投诉用户
        mLlComplaint.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, ComplaintActivity.class);
            // The channel id comes from the intent channel first, then from the contact's channel,
            // and is otherwise an empty string.
            String channelId = "";
            if (mChannelBean != null) {
                channelId = mChannelBean.getId();
            } else {
                if (mMUserInfo.getChatContactDto() != null && mMUserInfo.getChatContactDto().getChatChannelDto() != null)
                    channelId = mMUserInfo.getChatContactDto().getChatChannelDto().getId();
            }
            intent.putExtra("complaint_type_by", ComplaintActivity.COMPLAINT_TYPE_PERSONAL);
            intent.putExtra("complaint_channel", channelId);
            intent.putExtra("complaint_user", mMUserInfo);
            startActivityWithAnim(intent);
        });

        // 删除好友
        llDelete.setOnClickListener(view -> {
            if (mMUserInfo != null) {
                List<String> titles = new ArrayList<>();
                String oky = "<font size=\"10\" color=\"red\">" + getString(R.string.delete_friend) + "</font>";
                titles.add(oky);
                SheetDialogUtil.showTextTitleAlert(mContext, null,
                        titles, getString(R.string.cancel), i -> {
                            // Only index 1 is skipped; any other index deletes the friend by
                            // channel id and user id, provided the contact has a channel.
                            if(i!=1){
                                if(mMUserInfo!=null && mMUserInfo.getChatContactDto()!=null && mMUserInfo.getChatContactDto().getChatChannelDto()!=null){
                                    String channel=mMUserInfo.getChatContactDto().getChatChannelDto().getId();
                                    String userid=mMUserInfo.getId();
                                    presenter.deleteFriend(channel,userid);
                                }
                            }
                        }, di -> {
                            di.dismiss();
                        });
            }
        });

        // 备注名称
        slRemarkName.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mActivity, EditRemarkActivity.class);
            intent.putExtra("intentFrom", "ChatActivity");
            intent.putExtra("UserInfo", mMUserInfo);
            startActivityWithAnim(intent);
        });

        // 标签名称
        ll_label_name.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mActivity, EditLabelActivity.class);
            intent.putExtra("UserInfo", mMUserInfo);
            startActivityWithAnim(intent);
        });
        //更改联系人分组
        llContactGroup.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mActivity, ContactChangeGroupActivity.class);
            intent.putExtra("UserInfo", mMUserInfo);
            startActivityWithAnim(intent);
        });

        // 共同群聊
        llCommonGroup.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mActivity, CommonGroupActivity.class);
            intent.putExtra(COMMON_GROUP_LABEL, mMUserInfo);
            startActivityWithAnim(intent);
        });

        // 共享联系人
        llSharedContact.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(this, SharedContactActivity.class);
            // 转发消息实例
            MyMessage message = new MyMessage();
            message.setMessage(JSONUtil.toJson(mMUserInfo));
            message.setType(ChatType.Card_CHAT.getValue());
            message.setUser(WeTalkCacheUtil.readUserInfo());
            message.setShareText(mMUserInfo.getDisplayName(""));
            intent.putExtra("Share_Message", message);
            startActivityWithAnim(intent);
        });

        // 截屏通知
        ss_screenshot.setOnSettingItemClickListener((view, isChecked) -> {
            if (mChannelBeanDB != null) {
                // The value sent is the inverse of the stored flag, not isChecked. For example, a
                // stored 1 requests false. updateScreenShopSuccess later stores the result and
                // sets the switch from it.
                presenter.setChatChannelCanScreenshot(mChannelBeanDB.getId(), mChannelBeanDB.getIsEnableScreenshot() != 1);
            }
        });

        // 更新好友信息
        addDisposable(RxBus.getInstance().toObservable(FriendInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(friendInfoEvent -> {
                    // Friend-info events are observed on the main thread because updateView
                    // touches views.
                    updateView(friendInfoEvent.user);
                }));
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(picker -> {
                    // Both the add event and the removal string trigger a fresh query, so the
                    // posts from the methods below also cause a re-query here.
                    if (BLACK_LIST_CHANGE_EVENT.equals(picker) || "remove_some_black_list".equals(picker)) {
                        //有删除或者增加操作
                        presenter.getBlackList(mMUserInfo);
                    }
                }));
    }

    /**
     * 其他界面更新此页
     */
    private void updateView(MUserInfo user) {
        if (user != null) {
            // Non-friends have the remark, label and delete rows hidden.
            if (user.isFriend()) {
                slRemarkName.setVisibility(View.VISIBLE);
                llDelete.setVisibility(View.VISIBLE);
                ll_label_name.setVisibility(View.VISIBLE);
                // 从明细中读取出备注
                if (user.getChatContactDto() != null) {
                    // The incoming contact record is either adopted whole, or only its revise
                    // flag, label and target name are copied. The copy keeps mMUserInfo's other
                    // contact fields, such as its channel.
                    if (mMUserInfo.getChatContactDto() == null) {
                        mMUserInfo.setChatContactDto(user.getChatContactDto());
                    } else {
                        mMUserInfo.getChatContactDto().setReviseFlag(user.getChatContactDto().getReviseFlag());
                        mMUserInfo.getChatContactDto().setLabel(user.getChatContactDto().getLabel());
                        mMUserInfo.getChatContactDto().setTargetUserName(user.getChatContactDto().getTargetUserName());
                    }
                    // The remark row shows the target name only when the revise flag is set;
                    // otherwise it shows the not-set text.
                    if (user.getChatContactDto().getReviseFlag()) {
                        slRemarkName.setLanguageDes(user.getChatContactDto().getTargetUserName());
                    } else {
                        slRemarkName.setLanguageDes(getString(R.string.is_not_set));
                    }
                    String label = user.getChatContactDto().getLabel();
                    if (StringUtils.isNotBlank(label)) {
                        ll_label_name.setLanguageDes(label);
                    } else {
                        ll_label_name.setLanguageDes(getString(R.string.is_not_set));
                    }
                } else {
                    slRemarkName.setLanguageDes(getString(R.string.is_not_set));
                    ll_label_name.setLanguageDes(getString(R.string.is_not_set));
                }
            } else {
                ll_label_name.setVisibility(View.GONE);
                slRemarkName.setVisibility(View.GONE);
                llDelete.setVisibility(View.GONE);
            }

            // 共同频道
            if (user.getChatChannelDtoList() != null && !user.getChatChannelDtoList().isEmpty()) {
                // The server list is preferred when it is non-empty; otherwise groups are counted
                // locally by user id. For example, an empty list with three local matches shows 3
                // followed by the unit string.
                llCommonGroup.setLanguageDes(user.getChatChannelDtoList().size() + getString(R.string.people_unit));
            } else {
                int size = GroupInfoUtil.getCommonGroupList(user.getId()).size();
                llCommonGroup.setLanguageDes(size + getString(R.string.people_unit));
            }
        }
        // The contact-group row is hidden in both branches; the shared-contact row is shown only
        // for friends.
        if (user != null && user.isFriend()) {
            llContactGroup.setVisibility(View.GONE);
            llSharedContact.setVisibility(View.VISIBLE);
        } else {
            llSharedContact.setVisibility(View.GONE);
            llContactGroup.setVisibility(View.GONE);
        }
        // The lookup uses mMUserInfo's id, not the argument's. If there is no contact row or no
        // group matches its tag, the fixed fallback label is used.
        ContactDBBean dataBean = DBFactory.getContactDao().queryByUserId(mMUserInfo.getId());
        if (dataBean != null) {
            ContactGroupBean contactGroup = WeTalkCacheUtil.getContactGroupListByTag(dataBean.getGroupTag());
            if (contactGroup != null) {
                llContactGroup.setLanguageDes(contactGroup.getName());
            } else {
                llContactGroup.setLanguageDes("未分组");
            }
        } else {
            llContactGroup.setLanguageDes("未分组");
        }
    }

    @Override
    public void onLoad(Object data) {
    }

    @Override
    public void onLoadFail(String msg) {
    }

    /**
     * 添加成功
     */
    public void addToBlackListSuccess() {
        // Builds a blocklist entry stamped with network-time milliseconds, copying the profile
        // fields from mMUserInfo, and attaches the channel only when the contact has one.
        BlackListUserBean bean = new BlackListUserBean();
        bean.setBlockTimeLong(NetTimeUtil.currentTimeMillis());

        BlackUserBean user = new BlackUserBean();
        user.setTitle(mMUserInfo.getDisplayName(""));
        user.setUserNamePinyin(mMUserInfo.getUserNamePinyin());
        user.setUsername(mMUserInfo.getUsername());
        user.setPhotoFileId(mMUserInfo.getPhotoFileId());
        user.setPhotoBackground(mMUserInfo.getPhotoBackground());
        if (mMUserInfo.getChatContactDto() != null && mMUserInfo.getChatContactDto().getChatChannelDto() != null) {
            user.setChatChannelDto(mMUserInfo.getChatContactDto().getChatChannelDto());
        }
        user.setPhoneHidden(mMUserInfo.isPhoneHidden());
        user.setPhone(mMUserInfo.getPhone());
        user.setPhoneCode(mMUserInfo.getPhoneCode());
        user.setNickname(mMUserInfo.getNickName());
        user.setFirstName(mMUserInfo.getFirstName());
        user.setLastName(mMUserInfo.getLastName());
        user.setId(mMUserInfo.getId());
        user.setGender(mMUserInfo.getGender());
        user.setContactNumber(mMUserInfo.getContactNumber());
        bean.setUser(user);

        // Kept so that a later removal on this screen deletes the same local record.
        blackListUserBean = bean;
        LocalRepository.getInstance().addBlackList(ObjUtil.convert(bean));
        // Posted after the local insert, so a re-query triggered by it already sees the new entry.
        RxBus.getInstance().post(BLACK_LIST_CHANGE_EVENT);
        // 恢复黑名单开关状态
        mSsBlack.setChecked(true);
    }

    /**
     * 添加失败
     */
    public void addToBlackListFail() {
        // Reverts the switch to off because the add did not take effect.
        mSsBlack.setChecked(false);
    }

    /**
     * 移出成功
     */
    public void deleteBlackListSuccess() {
        // The local record is deleted only when an entry is known; the removal event is posted
        // either way.
        if (blackListUserBean != null) {
            BlackListEntityDB db = ObjUtil.convert(blackListUserBean);
            LocalRepository.getInstance().deleteBlackList(db);
        }
        RxBus.getInstance().post("remove_some_black_list");
        // 恢复黑名单开关状态
        mSsBlack.setChecked(false);
    }

    /**
     * 移出失败
     */
    public void deleteBlackListFail() {
        // Puts the switch back on because the user stays blocked.
        mSsBlack.setChecked(true);
    }

    /**
     * 删除好友成功关闭界面
     */
    public void deleteFriendSucess() {
        // 关闭好友页和个人信息界面
        AppUtils.getApplication().finishActivity(NewFriendInfoActivity.class);
        // Closes both this screen and the friend profile screen. The user is then marked as a
        // non-friend and the remark is cleared, so subscribers to the delete event receive the
        // updated state.
        finishActivityWithAnim();
        // 发送删除好友事件
        mMUserInfo.setFriend(false);
        ChatContactDto chatContactDto = mMUserInfo.getChatContactDto();
        if (chatContactDto != null) {
            chatContactDto.setReviseFlag(false);
            chatContactDto.setTargetUserName("");
        }
        RxBus.getInstance().post(new FriendDeleteEvent(mMUserInfo));
    }

    /**
     * 设置截屏成功
     */
    public void updateScreenShopSuccess(int isEnabled) {
        // Stores the new flag so that the next toggle requests its inverse.
        mChannelBeanDB.setIsEnableScreenshot(isEnabled);
        ss_screenshot.setChecked(isEnabled == 1);
    }
    
    public void deleteFriendFail() {
        // 删除好友失败不影响黑名单开关状态
    }

    /**
     * 查看好友是否屏蔽
      * @param isContain 是否包含
     * @param bean 屏蔽对象
     */
    public void checkUserIsAddList(boolean isContain,BlackListUserBean bean){
        // A false result leaves the switch unchanged; a null bean keeps any entry already held.
        if(isContain){
            if(bean!=null){
                blackListUserBean=bean;
            }
            mSsBlack.setChecked(true);
        }
    }
}
