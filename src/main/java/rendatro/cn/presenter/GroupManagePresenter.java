/*
 * Group settings changes for a channel go to the server through GroupApiFactory, SessionApiFactory
 * or SessionRepository, and once the server call emits a result, a flatMap step mirrors the change
 * into LocalRepository before the result reaches the subscriber. Each public method first returns
 * silently if no activity was given, then shows a progress HUD on that activity, and its
 * ResponseSubscriber dismisses the HUD on both paths and calls Listener on success. Because the
 * local write sits inside flatMap, it runs only when the server call emits, so a failed request
 * leaves the cached conversation and channel as they were.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.SessionRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.GroupManagementActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class GroupManagePresenter extends BasePresenter {
    /**
     * Receives each request's outcome; the success callbacks get back the flag or timer the caller
     * passed in, not a value read from the server response.
     */
    private final Listener listener;
    /**
     * Serves both as the context for the progress HUD and as the guard: every public method
     * returns without doing anything while it is null.
     */
    private final GroupManagementActivity activity;
    /**
     * Holds the HUD for the calls that assign it here (invite confirm, personal info, nickname,
     * screenshot and add-member); their callbacks read the field when they run, so they dismiss
     * whichever HUD it holds at that moment. The other methods keep their HUD in a local variable
     * instead.
     */
    private KProgressHUD progressHUD;

    public GroupManagePresenter(GroupManagementActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Callbacks for the group management screen: a success callback for each setting and a failure
     * callback for some of them, on top of the loading callbacks inherited from LoadCallBack.
     */
    public interface Listener extends LoadCallBack {
        void setInviteConfirmSuccess();

        void setInviteConfirmFail();

        void allowSearchByGroupIdSuccess(boolean isAllow);

        void allowSearchByGroupIdFail();

        void hidePersonalInfoSuccess(boolean isHidePersonalInfo);

        void hidePersonalInfoFail();

        void hidePersonalNickNameSuccess(boolean isHidePersonalNickName);

        void disbandGroupSuccess();

        void disbandGroupFail();

        void setAutomaticClearanceSuccess(boolean isClearance, int timer);

        void setAutomaticClearanceFail();

        void updateScreenShopSuccess(boolean hideScreenShot);

        void updateAddMemberSuccess(boolean hideAddMember);
    }

    /**
     * setInviteAudit receives only channelId; isInvite is used only for the local copy, where it
     * is stored on the cached channel as 1 for true and 0 for false.
     */
    public void switchInviteConfirm(String channelId, boolean isInvite) {
        if (activity == null) {
            return;
        }
        progressHUD = ProgressHUD.show(activity);
        GroupApiFactory.getInstance().setInviteAudit(channelId).flatMap((Function<Map, ObservableSource<Map>>) map -> {
            // The cached conversation is converted to its bean form to reach the embedded
            // ChannelBean, edited there, then converted back and saved; when no conversation is
            // cached for this id the local step is skipped and the server result still flows on.
            BCConversationDB bcConversationDB = LocalRepository.getInstance().getConversationByID(channelId);
            if (bcConversationDB != null) {
                BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                ChannelBean channel = bcConversation.getChannel();
                if (channel != null) {
                    channel.setInviteAudit(isInvite ? 1 : 0);
                }
                BCConversationDB conversationDB = ObjUtil.convert(bcConversation);
                LocalRepository.getInstance().saveBCConversation(conversationDB);
            }
            // Re-emits the unchanged server map, so the subscriber sees the server response and
            // the local update happens only as a side effect of this step.
            return RxSchedulerUtils.createData(map);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                progressHUD.dismiss();
                listener.setInviteConfirmSuccess();
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                progressHUD.dismiss();
                listener.setInviteConfirmFail();
            }
        });
    }

    /**
     * Unlike the other setters this one updates two local records, the channel inside the cached
     * conversation and the standalone channel record, so code reading either one sees the new
     * setting. The flag is stored as a boolean here rather than as 1 or 0.
     */
    public void allowSearchByGroupId(String channelId, boolean isAllow) {
        if (activity == null) {
            return;
        }
        // Local HUD captured by the callbacks below, so this call dismisses its own HUD regardless
        // of what the shared field holds.
        KProgressHUD progressHUD = ProgressHUD.show(activity);
        GroupApiFactory.getInstance().setFindByGroupId(channelId)
                .flatMap((Function<Map, ObservableSource<Map>>) map -> {
                    BCConversationDB bcConversationDB = LocalRepository.getInstance().getConversationByID(channelId);
                    if (bcConversationDB != null) {
                        BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                        ChannelBean channel = bcConversation.getChannel();
                        if (channel != null) {
                            channel.setFindByGroupNum(isAllow);
                        }
                        BCConversationDB conversationDB = ObjUtil.convert(bcConversation);
                        LocalRepository.getInstance().saveBCConversation(conversationDB);
                    }
                    //更新CHannel
                    ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(channelId);
                    if (channelBeanDB != null) {
                        ChannelBean channelBean = ObjUtil.convert(channelBeanDB);
                        if (channelBean != null) {
                            channelBean.setFindByGroupNum(isAllow);
                        }
                        LocalRepository.getInstance().saveChannel(ObjUtil.convert(channelBean));
                    }

                    return RxSchedulerUtils.createData(map);
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                progressHUD.dismiss();
                listener.allowSearchByGroupIdSuccess(isAllow);
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                progressHUD.dismiss();
                listener.allowSearchByGroupIdFail();
            }
        });
    }

    /**
     * Same flow as switchInviteConfirm, except the flag is also sent to the server; the cached
     * channel stores it as hidePersonalInfo 1 for true and 0 for false.
     */
    public void hidePersonalInfo(String channelId, boolean isHidePersonalInfo) {
        if (activity == null) {
            return;
        }
        progressHUD = ProgressHUD.show(activity);
        GroupApiFactory.getInstance().hidePersonalInfo(channelId, isHidePersonalInfo).flatMap((Function<Map, ObservableSource<Map>>) map -> {
            BCConversationDB bcConversationDB = LocalRepository.getInstance().getConversationByID(channelId);
            if (bcConversationDB != null) {
                BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                ChannelBean channel = bcConversation.getChannel();
                if (channel != null) {
                    channel.setHidePersonalInfo(isHidePersonalInfo ? 1 : 0);
                }
                BCConversationDB conversationDB = ObjUtil.convert(bcConversation);
                LocalRepository.getInstance().saveBCConversation(conversationDB);
            }
            return RxSchedulerUtils.createData(map);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                progressHUD.dismiss();
                listener.hidePersonalInfoSuccess(isHidePersonalInfo);
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                progressHUD.dismiss();
                listener.hidePersonalInfoFail();
            }
        });
    }

    /**
     * Same flow as hidePersonalInfo, applied to the nickname flag: the flag goes to the server and
     * the cached channel's hidePersonalNickname becomes 1 or 0.
     */
    public void hidePersonalNickName(String channelId, boolean isHidePersonalNickName) {
        if (activity == null) {
            return;
        }
        progressHUD = ProgressHUD.show(activity);
        GroupApiFactory.getInstance().hidePersonalNickname(channelId, isHidePersonalNickName).flatMap((Function<Map, ObservableSource<Map>>) map -> {
            BCConversationDB bcConversationDB = LocalRepository.getInstance().getConversationByID(channelId);
            if (bcConversationDB != null) {
                BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                ChannelBean channel = bcConversation.getChannel();
                if (channel != null) {
                    channel.setHidePersonalNickname(isHidePersonalNickName ? 1 : 0);
                }
                BCConversationDB conversationDB = ObjUtil.convert(bcConversation);
                LocalRepository.getInstance().saveBCConversation(conversationDB);
            }
            return RxSchedulerUtils.createData(map);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                progressHUD.dismiss();
                listener.hidePersonalNickNameSuccess(isHidePersonalNickName);
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                progressHUD.dismiss();
            }
        });
    }

    /**
     * Disbands the group on the server, passing an empty string as the second argument, and only
     * after the server emits removes what is stored locally for this channel.
     */
    public void disbandGroup(String channelId) {
        if (activity == null) {
            return;
        }
        KProgressHUD progressHUD = ProgressHUD.show(activity);
        GroupApiFactory.getInstance().disbandGroup(channelId, "")
                .flatMap((Function<Map, ObservableSource<Map>>) map -> {
                    //删除所有消息记录、自己的群成员记录、聊天文件、聊天窗和群组
                    LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                    // Only the current user's member row is removed, keyed by the person id read
                    // from WeTalkCacheUtil; rows for other members are left in place.
                    LocalRepository.getInstance().deleteGroupMember(channelId, WeTalkCacheUtil.readPersonID());
                    FileUtil.deleteChatFileByChannelId(channelId);
                    LocalRepository.getInstance().deleteChat(channelId);
                    LocalRepository.getInstance().deleteChannelByChannelId(channelId);
                    // Announced on RxBus after the deletions so subscribers learn that the total
                    // unread count has changed now that this channel's messages are gone.
                    RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                    return RxSchedulerUtils.createData(map);
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                progressHUD.dismiss();
                listener.disbandGroupSuccess();
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                progressHUD.dismiss();
                listener.disbandGroupFail();
                // Besides notifying the listener, this failure path shows the server message as a
                // toast.
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Turning clearance off needs only updateDestruct(false); turning it on chains
     * updateDestruct(true) and then editDestructTime with the timer, so the timer reaches the
     * server only when enabling. For example (id, true, 30) issues both calls and caches the
     * channel returned by the second, while (id, false, 30) issues one call yet still reports 30
     * to the listener.
     */
    public void setAutomaticClearance(String channelId, boolean isClearance, int timer) {
        if (activity == null) {
            return;
        }
        KProgressHUD progressHUD = ProgressHUD.show(activity);
        if (!isClearance) {
            SessionRepository.getInstance().updateDestruct(channelId, false)
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<ChannelBean>() {
                        @Override
                        protected void onSuccess(ChannelBean channelBean) {
                            progressHUD.dismiss();
                            listener.setAutomaticClearanceSuccess(isClearance, timer);
                        }

                        @Override
                        protected void onFail(String msg) {
                            // Both branches report a failure through a toast with the server
                            // message and then setAutomaticClearanceFail.
                            progressHUD.dismiss();
                            ToastUtils.show(msg);
                            listener.setAutomaticClearanceFail();
                        }
                    });
        } else {
            // The ChannelBean emitted by updateDestruct is dropped; only the result of
            // editDestructTime continues down the chain.
            SessionRepository.getInstance().updateDestruct(channelId, true)
                    .flatMap((Function<ChannelBean, Observable<ChannelBean>>) channelBean ->
                            SessionApiFactory.getInstance().editDestructTime(channelId, timer))
                    .flatMap((Function<ChannelBean, ObservableSource<ChannelBean>>) channelBean -> {
                        // Only the enabling branch writes the channel to LocalRepository, and it
                        // saves the bean returned by the server rather than a locally edited copy.
                        LocalRepository.getInstance().saveChannel(ObjUtil.convert(channelBean));
                        return RxSchedulerUtils.createData(channelBean);
                    }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ChannelBean>() {
                @Override
                protected void onSuccess(ChannelBean channelBean) {
                    progressHUD.dismiss();
                    listener.setAutomaticClearanceSuccess(isClearance, timer);
                }

                @Override
                protected void onFail(String msg) {
                    progressHUD.dismiss();
                    ToastUtils.show(msg);
                    listener.setAutomaticClearanceFail();
                }
            });
        }
    }

    /**
     * hideScreenShot true is sent to the server and cached as 1, false as 0, in the cached
     * channel's isEnableScreenshot; this endpoint emits a CommonResult instead of a Map, but the
     * local mirroring follows the same convert, edit, convert back and save steps.
     */
    public void setChatChannelCanScreenshot(String channelId, boolean hideScreenShot) {
        if (activity == null) {
            return;
        }
        progressHUD = ProgressHUD.show(activity);
        GroupApiFactory.getInstance().setChatChannelCanScreenshot(channelId, hideScreenShot ? 1 : 0)
                .flatMap((Function<CommonResult<Object>, ObservableSource<CommonResult<Object>>>) map -> {
                    BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(channelId);
                    if (conversationDB != null) {
                        BCConversation bcConversation = ObjUtil.convert(conversationDB);
                        ChannelBean channel = bcConversation.getChannel();
                        if (channel != null) {
                            channel.setIsEnableScreenshot(hideScreenShot ? 1 : 0);
                        }
                        BCConversationDB bcConversationDB = ObjUtil.convert(bcConversation);
                        LocalRepository.getInstance().saveBCConversation(bcConversationDB);
                    }

                    return RxSchedulerUtils.createData(map);
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<Object>>() {
            @Override
            protected void onSuccess(CommonResult<Object> objectCommonResult) {
                progressHUD.dismiss();
                listener.updateScreenShopSuccess(hideScreenShot);
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                progressHUD.dismiss();
            }
        });
    }

    /**
     * Same steps as setChatChannelCanScreenshot, writing 1 or 0 into the cached channel's
     * isCanAddMemberFriend and reporting the passed flag on success.
     */
    public void setChatChannelCanAddMemberFriend(String channelId, boolean hideAddMenber) {
        if (activity == null) {
            return;
        }
        progressHUD = ProgressHUD.show(activity);
        GroupApiFactory.getInstance().setChatChannelCanAddMemberFriend(channelId, hideAddMenber ? 1 : 0)
                .flatMap((Function<CommonResult<Object>, ObservableSource<CommonResult<Object>>>) map -> {
                    BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(channelId);
                    if (conversationDB != null) {
                        BCConversation bcConversation = ObjUtil.convert(conversationDB);
                        ChannelBean channel = bcConversation.getChannel();
                        if (channel != null) {
                            channel.setIsCanAddMemberFriend(hideAddMenber ? 1 : 0);
                        }
                        BCConversationDB bcConversationDB = ObjUtil.convert(bcConversation);
                        LocalRepository.getInstance().saveBCConversation(bcConversationDB);
                    }

                    return RxSchedulerUtils.createData(map);
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<Object>>() {
            @Override
            protected void onSuccess(CommonResult<Object> objectCommonResult) {
                progressHUD.dismiss();
                listener.updateAddMemberSuccess(hideAddMenber);
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                progressHUD.dismiss();
            }
        });
    }
}
