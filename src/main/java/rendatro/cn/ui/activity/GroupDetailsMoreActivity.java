/*
 * Hosts the extra settings screen for one group channel. The caller's intent supplies the channel
 * id, owner flag, save-to-contacts flag, name, avatar URLs and remark. Clicks then drive server
 * calls through GroupApiFactory or MessageApiFactory. Each call shows a progress HUD, runs any
 * local database and file cleanup inside the reactive chain once the server answers, and on
 * success posts RxBus events so other screens refresh. Remark edits go to
 * GroupEditRemarkNameActivity and come back as a GroupInfoEditEvent that this screen also listens
 * for. Leaving the group is gated first by owner transfer, then by the cached coupon balance.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.ResponseResult;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.red.TransferRedActivity;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

/**
 * Runs without a presenter: setPresenter returns null, and the LoadCallBack and loadData hooks are
 * left empty, so all work happens in the click handlers below.
 */
public class GroupDetailsMoreActivity extends BaseMvpActivity<BasePresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.sl_group_remark)
    SettingList mSlGroupRemark;
    @BindView(R.id.sl_clean_history)
    SettingList mSlCleanHistory;
    @BindView(R.id.sl_complaint_friend)
    SettingList mSlComplaintFriend;
    @BindView(R.id.sl_confirm)
    SettingSwitch mSlConfirm;

    /**
     * Key for every server call, local cleanup and event filter on this screen; clearChatMessages
     * and deleteAndLeaveGroup return early when it is null or empty.
     */
    private String mChannelId;
    private boolean mIsGroupOwner;
    private String mGroupName;
    /**
     * Held only so it can be passed on unchanged to the remark editor, which uses it to draw the
     * group avatar.
     */
    private List<String> mAvatarUrlList;
    /**
     * Starts from the intent, and is replaced whenever a matching GroupInfoEditEvent carries a new
     * remark.
     */
    private String mGroupRemark;
    private boolean mIsSaveAddressBook;

    @Override
    public void initData() {
        // The extra keys here must match what the launching screen puts; a missing boolean extra
        // reads as false.
        mChannelId = getIntent().getStringExtra("ChannelId");
        mIsSaveAddressBook = getIntent().getBooleanExtra("IsSaveAddressBook", false);
        mIsGroupOwner = getIntent().getBooleanExtra("IsGroupOwner", false);
        mGroupName = getIntent().getStringExtra("GroupName");
        mAvatarUrlList = (List<String>) getIntent().getSerializableExtra("AvatarUrlList");
        mGroupRemark = getIntent().getStringExtra("GroupRemark");
    }

    @Override
    public void initView() {
        // The switch starts from the value passed in, not from a server query.
        mSlConfirm.setChecked(mIsSaveAddressBook);
        setGroupRemark(mGroupRemark);
    }

    @Override
    public void initListener() {
        // Each toggle immediately sends a request; on failure setSaveAddressBook flips the switch
        // back.
        mSlConfirm.setOnSettingItemClickListener((v, isChecked) -> setSaveAddressBook(isChecked));
        // Receives events posted by the remark editor and by this screen itself, delivered on the
        // main thread so the views can be touched directly.
        addDisposable(RxBus.getInstance()
                .toObservable(GroupInfoEditEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Events for other channels are ignored, and nothing is applied while the
                    // channel id is blank.
                    if (StringUtils.isNotBlank(mChannelId) && mChannelId.equals(bean.channelId)) {
                        if (bean.updateRemark) {
                            // The assignment also updates mGroupRemark, so reopening the editor
                            // afterwards pre-fills the new remark rather than the one from the
                            // intent.
                            setGroupRemark(mGroupRemark = bean.remark);
                        }
                    }

                }));
    }

    private void setGroupRemark(String remark) {
        mSlGroupRemark.setLanguageDes(remark);
    }

    /**
     * The request carries only the channel id; the new checked state travels only in the posted
     * event.
     */
    private void setSaveAddressBook(boolean isChecked) {
        KProgressHUD progressHUD = ProgressHUD.show(this);
        GroupApiFactory.getInstance()
                .setSaveAddressBook(mChannelId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        progressHUD.dismiss();
                        // Other listeners can tell this event apart from a remark change by
                        // updateSaveAddressBookState, and read the new state from
                        // checkedSaveAddressBook.
                        GroupInfoEditEvent event = new GroupInfoEditEvent(mChannelId);
                        event.updateSaveAddressBookState = true;
                        event.checkedSaveAddressBook = isChecked;
                        RxBus.getInstance().post(event);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        progressHUD.dismiss();
                        // Restores the state the switch had before the tap, so the UI matches the
                        // server again.
                        mSlConfirm.setChecked(!isChecked);
                    }
                });
    }

    /**
     * Forwards exactly the extras GroupEditRemarkNameActivity reads in its initData, under the
     * same keys.
     */
    @OnClick(R.id.sl_group_remark)
    public void editGroupRemark() {
        Intent intent = new Intent(mContext, GroupEditRemarkNameActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("GroupName", mGroupName);
        intent.putExtra("AvatarUrlList", (Serializable) mAvatarUrlList);
        intent.putExtra("GroupRemark", mGroupRemark);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.sl_complaint_friend)
    public void complaintGroup() {
        Intent intent = new Intent();
        intent.setClass(mContext, ComplaintActivity.class);
        // The complaint screen is told the target is a group and which channel, through its own
        // extra keys.
        intent.putExtra("complaint_type_by", ComplaintActivity.COMPLAINT_TYPE_GROUP);
        intent.putExtra("complaint_channel", mChannelId);
        startActivityWithAnim(intent);
    }

    @Override
    public void loadData() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.active_group_details_more;
    }

    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void onLoadFail(String status) {

    }

    /**
     * Shows a sheet with one red HTML-styled entry; picking it clears the history, and cancel only
     * dismisses the dialog.
     */
    @OnClick(R.id.sl_clean_history)
    public void showClearChatMessages() {
        List<String> titles = new ArrayList<>();
        titles.add("<font size=\"10\" color=\"red\">" + getString(R.string.clean_history) + "</font>");
        SheetDialogUtil.showTextTitleAlert(mContext, null, titles, getString(R.string.cancel), which -> clearChatMessages(), dialog -> dialog.dismiss());
    }

    /**
     * Server history is cleared first, then local messages and chat files for the channel are
     * deleted inside flatMap. The local data is therefore removed only after the server call emits
     * a result.
     */
    private void clearChatMessages() {
        if (TextUtils.isEmpty(mChannelId)) {
            return;
        }
        KProgressHUD progressHUD = ProgressHUD.show(this);
        MessageApiFactory.getInstance()
                .clearMessageByChannelId(mChannelId)
                .flatMap(data -> {
                    LocalRepository.getInstance().deleteAllMessageDBByChannelId(mChannelId);
                    FileUtil.deleteChatFileByChannelId(mChannelId);
                    return RxSchedulerUtils.createData(data);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ResponseResult>() {
                    @Override
                    protected void onSuccess(ResponseResult data) {
                        progressHUD.dismiss();
                        // The event carries an empty BCConversation with only the channel id set,
                        // plus isClear, so listeners know to empty that chat rather than remove
                        // it.
                        ConversationEvent event = new ConversationEvent(new BCConversation());
                        event.isClear = true;
                        event.channelId = mChannelId;
                        event.conversation.setChannelId(mChannelId);
                        RxBus.getInstance().post(event);
                        // After clearing, navigation is driven by ChatActivity's simple name so
                        // the user leaves these settings screens.
                        AppUtils.getApplication().exitToActivity(ChatActivity.class.getSimpleName());
                    }

                    @Override
                    protected void onFail(String message) {
                        progressHUD.dismiss();
                        ToastUtils.show(message);
                    }
                });

    }

    @OnClick(R.id.ll_delete)
    public void showDeleteAndLeaveGroup() {
        // A group owner must hand over ownership before leaving while other members remain. For
        // example, an owner whose local member list holds 3 entries gets the transfer prompt. An
        // owner alone in the group, a non-owner, or a null list falls through to the plain confirm
        // dialog.
        List<ParticipantChannelDB> groupUser4List = LocalRepository.getInstance().getGroupUser4List(mChannelId);
        if (mIsGroupOwner && groupUser4List != null && groupUser4List.size() > 1) {
            //如果是群主必须先转让权限
            List<String> titles = new ArrayList<>();
            titles.add("<font size=\"10\" color=\"red\">" + getString(R.string.transfer_of_authority) + "</font>");
            SheetDialogUtil.showTextTitleAlert(mContext, getString(R.string.tips_transfer_of_authority), titles, getString(R.string.cancel), which -> {
                // Opens the transfer screen with flags that ask it to transfer ownership and then
                // exit the group.
                Intent intent = new Intent(this, GroupTransferActivity.class);
                intent.putExtra("ChannelId", mChannelId);
                intent.putExtra("PageName", EditGroupInfoActivity.class.getSimpleName());
                intent.putExtra("TRANSFER_GROUP", true);
                intent.putExtra("EXIT_GROUP", true);
                startActivity(intent);
            }, dialog -> {
                dialog.dismiss();
            });
        } else {
            List<String> titles = new ArrayList<>();
            titles.add("<font size=\"10\" color=\"red\">" + getString(R.string.ok) + "</font>");
            // Confirming here does not leave yet; it first goes through the coupon check in
            // deleteAndLeaveGroup1.
            SheetDialogUtil.showTextTitleAlert(mContext, getString(R.string.tips_transfer_of_a), titles, getString(R.string.cancel), which -> deleteAndLeaveGroup1(), dialog -> dialog.dismiss());
        }

    }

    // 删除之前检查是否有优惠券
    public void deleteAndLeaveGroup1() {
        // The user's coupon count for this group is read from the local cache, keyed by channel
        // id. Any value above zero blocks leaving: a cached "3" parses to 3.0, so the dialog
        // offers TransferRedActivity instead. Otherwise the leave request goes out.
        String myAmount = WeTalkCacheUtil.read("myAmount" + mChannelId);
        double parseDouble = StringUtils.parseDouble(myAmount);
        if(parseDouble > 0){
            List<String> titles = new ArrayList<>();
            titles.add("<font size=\"10\" color=\"red\">" + getString(R.string.ok) + "</font>");
            SheetDialogUtil.showTextTitleAlert(mContext, "你还有"+myAmount+"个优惠券不能退出群，请先转出优惠券", titles, getString(R.string.cancel), which -> {
                // 转出优惠卷
                Intent intent = new Intent(mActivity, TransferRedActivity.class);
                intent.putExtra("group_channel_id",mChannelId);
                startActivityWithAnim(intent);
            }, dialog -> {
                dialog.dismiss();
            });
        }else {
            deleteAndLeaveGroup();
        }
    }

    /**
     * Asks the server to remove the user from the group, then clears all local traces before the
     * subscriber runs.
     */
    public void deleteAndLeaveGroup() {
        if (TextUtils.isEmpty(mChannelId)) {
            return;
        }
        KProgressHUD progressHUD = ProgressHUD.show(this);
        GroupApiFactory.getInstance()
                .leaveGroup(mChannelId)
                .flatMap(data -> {
                    // Local cleanup removes the channel's messages, the user's own member row,
                    // chat files, the chat entry and the channel record, then signals an
                    // unread-count refresh.
                    LocalRepository.getInstance().deleteAllMessageDBByChannelId(mChannelId);

                    LocalRepository.getInstance().deleteGroupMember(mChannelId, WeTalkCacheUtil.readPersonID());
                    FileUtil.deleteChatFileByChannelId(mChannelId);
                    LocalRepository.getInstance().deleteChat(mChannelId);
                    LocalRepository.getInstance().deleteChannelByChannelId(mChannelId);
                    RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                    return RxSchedulerUtils.createData(data);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        progressHUD.dismiss();
                        ToastUtils.show(getString(R.string.tips_you_have_back_group));
                        // Listeners receive the channel in deletedChannelIds with isDelete set.
                        // The same id also goes out on EventBus as "delete_session", so
                        // subscribers on either bus drop the conversation.
                        ConversationEvent event = new ConversationEvent(new BCConversation());
                        event.isDelete = true;
                        event.deletedChannelIds = new ArrayList<>();
                        event.deletedChannelIds.add(mChannelId);
                        RxBus.getInstance().post(event);
                        EventBusUtil.post("delete_session", mChannelId);
                        // Navigation is again keyed on ChatActivity's simple name, this time
                        // through exitToActivityBefore.
                        AppUtils.getApplication().exitToActivityBefore(ChatActivity.class.getSimpleName());
                    }

                    @Override
                    protected void onFail(String message) {
                        progressHUD.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }

}
