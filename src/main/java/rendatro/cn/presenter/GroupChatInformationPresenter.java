/*
 * Toggles mute and sticky-on-top for a group conversation through the session API. On success each
 * method writes the new flag into mConversation, saves it with saveBCConversationAndUpdateUI and
 * reports to the activity; on failure it passes the message to the activity. Both methods assume
 * mConversation has been set before a request succeeds, because onSuccess dereferences it without
 * a check. One progressHUD field serves both requests and is reassigned each time a request
 * starts.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.MuteBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.GroupChatInformationActivity;
import rendatro.cn.widget.ProgressHUD;

public class GroupChatInformationPresenter extends BasePresenter<GroupChatInformationActivity> {
    /**
     * Reassigned by each request; the callbacks dismiss whichever HUD the field holds when they
     * run.
     */
    private KProgressHUD progressHUD;
    public GroupChatInformationPresenter(GroupChatInformationActivity view){
        this.view = view;
    }
    /**
     * Filled in from outside; both success paths mutate and save this object, so it must not be
     * null by then.
     */
    public BCConversation mConversation;
    public void setGroupMute(String channelId, boolean mute) {
        progressHUD = ProgressHUD.show(view);
        SessionApiFactory.getInstance().setMute(channelId,mute)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MuteBean>() {
                    @Override
                    protected void onSuccess(MuteBean muteBean) {
                        progressHUD.dismiss();
                        // When the view is gone, the local conversation is not updated or saved
                        // either, even though the server already accepted the change.
                        if(view==null) return;
                        mConversation.setMuteNotifications(mute);
                        LocalRepository.getInstance().saveBCConversationAndUpdateUI(mConversation);
                        // Only a mute change posts this event, so listeners can recount unread
                        // totals; a sticky change does not.
                        RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                        view.setMuteSuccess(channelId);
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The base failure handling runs first, then the HUD is closed and the
                        // view gets the error.
                        super.onFail(msg);
                        progressHUD.dismiss();
                        if(view==null) return;
                        view.setMuteFail(channelId,msg);
                    }
                });
    }


    public void setGroupStick(String channelId, boolean stick) {
        progressHUD = ProgressHUD.show(view);
        SessionApiFactory.getInstance().setSticky(channelId,stick)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map muteBean) {
                        progressHUD.dismiss();
                        if(view==null) return;
                        // Same order as for mute: flag the in-memory conversation, persist it,
                        // then tell the view.
                        mConversation.setStickyOnTop(stick);
                        LocalRepository.getInstance().saveBCConversationAndUpdateUI(mConversation);
                        view.setStickySuccess(channelId);
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        progressHUD.dismiss();
                        if(view==null) return;
                        view.setStickyFail(channelId,msg);
                    }
                });
    }
}
