/*
 * Drives the friend profile screen. It resolves a user, either from a scanned QR id or from a user
 * id, by merging profile and friendship lookups and caching the result locally. It also runs the
 * per-channel settings requests: self-destruct time, self-destruct switch, first-message click
 * switch and mute. Friend adding, the blacklist check, private chat creation and group member
 * refresh go through it as well. Most methods follow one path: a request from an API factory or
 * repository, then toSimpleSingle, then a subscriber that hides any progress HUD and calls
 * NewFriendInfoActivity while view is non-null. Some results are also posted on RxBus so that
 * other screens refresh. getUserInfoFormQrId hands off to checkUserChange unless the scanned user
 * is the cached current user.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MuteBean;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.blacklist.BlackListEntityDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.SessionRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class NewFriendInfoPresenter extends BasePresenter<NewFriendInfoActivity> {

  /**
   * Only setMute and createPrivateChat use this shared field; the other methods keep their HUD in
   * a local variable. Overlapping calls to those two methods replace the field.
   */
  private KProgressHUD progressHUD;

  public NewFriendInfoPresenter(NewFriendInfoActivity view) {
    this.view = view;
  }

  /**
   * The profile is delivered to the scan callback when scanUserInfo is non-null, and to
   * onRequestLoad(false, user) otherwise.
   */
  public void checkUserChange(String userId,ScanUserInfo scanUserInfo) {
    // zip pairs the first emission of each request. If either request fails, the merged stream
    // fails and onFail runs.
    Observable.zip(UserApiFactory.getInstance().checkUserChange(userId),
        ContactApiFactory.getInstance().isFriend(userId), new BiFunction<MUserInfo, MUserInfo, MUserInfo>() {
          @Override
          public MUserInfo apply(MUserInfo userInfo, MUserInfo isFriendMUserInfo) throws Exception {
            // The merged user is the one returned by checkUserChange; only its friend flag is
            // taken from the isFriend response. If either side is null, that user passes through
            // unchanged.
            if (userInfo != null && isFriendMUserInfo != null) {
              userInfo.setFriend(isFriendMUserInfo.isFriend());
            }
            return userInfo;
          }
        }).doOnNext(new Consumer<MUserInfo>() {
      @Override
      public void accept(MUserInfo userInfo) throws Exception {
        // The merged user is written to the local database for each emission before the subscriber
        // sees it, so the cache is updated even if no view remains.
        LocalRepository.getInstance().saveMUserInfoDB(ObjUtil.convert(userInfo));
      }
    }).compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<MUserInfo>() {
          @Override
          protected void onSuccess(MUserInfo bean) {
            // The event is posted before the view check, so other listeners are updated even after
            // this screen has gone.
            RxBus.getInstance().post(new FriendInfoEvent(bean));
            if (view != null) {
              // On the scan path, the fresh profile replaces the user inside scanUserInfo before
              // the object is handed on.
              if(scanUserInfo!=null){
                scanUserInfo.setUser(bean);
                //扫一扫跳转
                view.onScanCodeRequestLoad(scanUserInfo);
              }else{
                //其他情况跳转
                view.onRequestLoad(false,bean);
              }
            }
          }

          @Override
          protected void onFail(String error) {
            // A failed lookup still opens the scan result using the data from the QR lookup. A
            // non-scan failure produces no callback.
            if (view != null) {
              if(scanUserInfo!=null){
                view.onScanCodeRequestLoad(scanUserInfo);
              }
            }
          }
        });

   
  }

  /**
   * Failures here are silent, and a null response does nothing.
   */
  public void getUserInfoFormQrId(String qrId) {
    UserApiFactory.getInstance()
        .getUserInfoFormQrId(qrId)
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<ScanUserInfo>() {
          @Override
          protected void onSuccess(ScanUserInfo scanUserInfo) {
            if (scanUserInfo != null) {
              // The comparison dereferences scanUserInfo.getUser(), so it expects the response to
              // carry a user. Scanning one's own code short-circuits to onRequestLoad(true,
              // cachedUser) with no further requests.
              if (WeTalkCacheUtil.readUserInfo() != null && WeTalkCacheUtil.readUserInfo().getId().equals(scanUserInfo.getUser().getId())) {
                if (view != null)
                  view.onRequestLoad(true,WeTalkCacheUtil.readUserInfo());
              } else {
                checkUserChange(scanUserInfo.getUser().getId(),scanUserInfo);
              }
            }
          }
          @Override
          protected void onFail(String error) {
          }
        });

  }

  /**
   * 阅后即焚设置
   */
  public void editDestructTime(String channelId, int destructTime) {
    // The HUD is a local variable captured by the callbacks, so calls to this method do not share
    // one. The channel is passed to the view only when the response is non-null.
    KProgressHUD progressHUD = ProgressHUD.show(view);
    SessionApiFactory.getInstance()
        .editDestructTime(channelId, destructTime)
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<ChannelBean>() {
          @Override
          protected void onSuccess(ChannelBean bean) {
            progressHUD.dismiss();
            if(view!=null&&bean!=null){
              view.onChannelChanged(bean);
            }
          }

          @Override
          protected void onFail(String error) {
            progressHUD.dismiss();
            ToastUtils.show(error);
          }
        });
  }

  /**
   * 阅后即焚设置
   */
  public void destructSwitch(String channelId, boolean enable) {
    // This goes through SessionRepository, not SessionApiFactory. On failure the error string is
    // parsed as JSON into HttpCodeResult and its error field is shown. A blank error, or one that
    // JSONUtil.toBean turns into null, shows nothing.
    KProgressHUD progressHUD = ProgressHUD.show(view);
    SessionRepository.getInstance()
        .updateDestruct(channelId, enable)
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<ChannelBean>() {
          @Override
          protected void onSuccess(ChannelBean bean) {
            progressHUD.dismiss();
            if (view!=null&&bean!=null) {
              view.onChannelChanged(bean);
            }
          }

          @Override
          protected void onFail(String error) {
            progressHUD.dismiss();
            if (StringUtils.isNotBlank(error)) {
              HttpCodeResult codeResult = JSONUtil.toBean(error, HttpCodeResult.class);
              if (null != codeResult) {
                ToastUtils.show(codeResult.getError());
              }
            }
          }
        });
  }
  /**
   * 第一次聊天需要点击按钮才能发送
   */
  public void needClickSwitch(String channelId, boolean enable) {
    // This uses the same pattern as editDestructTime: a local HUD, a view update only for a
    // non-null channel, and the raw error shown in a toast.
    KProgressHUD progressHUD = ProgressHUD.show(view);
    SessionApiFactory.getInstance()
        .needClickSwitch(channelId, enable)
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<ChannelBean>() {
          @Override
          protected void onSuccess(ChannelBean bean) {
            progressHUD.dismiss();
            if (view!=null&&bean!=null) {
              view.onChannelChanged(bean);
            }
          }

          @Override
          protected void onFail(String error) {
            progressHUD.dismiss();
            ToastUtils.show(error);
          }
        });
  }

  public void addFriend(MUserInfo mUserInfo, int addType, String desc) {
    // A null user returns before any HUD is shown, so nothing has to be dismissed.
    if (mUserInfo == null) return;
    KProgressHUD progressHUD = ProgressHUD.show(view);
    progressHUD.show();
    ContactApiFactory.getInstance().addFriend(desc, mUserInfo.getId(), addType, null)
        .<ContentBean>flatMap(bean -> {
          MUserInfo targetUser = bean.getTargetUser();
          if (null != targetUser) {
            MUserInfoDB mUserDB = ObjUtil.convert(targetUser);
            ChatContactDto contactDto = new ChatContactDto();
            contactDto.setReviseFlag(bean.isReviseFlag());
            contactDto.setLabel(bean.getLabel());
            // When reviseFlag is true, the revised name and its pinyin are copied. When it is
            // false, those two fields stay unset on the DTO.
            if (bean.isReviseFlag()) {
              contactDto.setTargetUserName(bean.getTargetUserName());
              contactDto.setTargetUserNamePinyin(bean.getTargetUserNamePinyin());
            }
            contactDto.setStatus(bean.getStatus());
            contactDto.setAddedFrom(bean.getAddedFrom());
            if (null != bean.getPrivateChannel()) {
              contactDto.setChatChannelDto(bean.getPrivateChannel());
            }
            // This check must come before the in-memory assignment below. If the order were
            // reversed, the check would always see a DTO and the database copy would never receive
            // the JSON.
            if (targetUser.getChatContactDto() == null) {
              if (mUserDB != null) {
                mUserDB.setChatContactDto(JSONUtil.toJson(contactDto));
              }
            }

            if (targetUser.getChatContactDto() == null) {
              targetUser.setChatContactDto(contactDto);
            }
            // Any addType other than 2 marks the cached user as a friend, for example addType 1
            // gives isFriend 1. For 2 the converted flag is kept as it was.
            if (mUserDB != null && addType != 2) {
              mUserDB.setIsFriend(1);
            }
            LocalRepository.getInstance().saveMUserInfoDB(mUserDB);
          }
          // The unchanged response is passed downstream, so the subscriber receives the same
          // ContentBean as the server returned.
          return RxSchedulerUtils.createData(bean);
        })
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<ContentBean>() {
          @Override
          protected void onSuccess(ContentBean bean) {
            progressHUD.dismiss();
            if (null != view) {
              view.addFriendSuccess(bean, addType);
            }
            //更新通讯录首页
            RxBus.getInstance().post(new ContactEvent());
          }

          @Override
          protected void onFail(String error) {
            progressHUD.dismiss();
            ToastUtils.show(error);
          }
        });
  }

  public void setMute(String channelId, boolean mute, BCConversation bcConversation) {
    // This HUD goes into the shared field, so the callbacks dismiss whichever HUD the field holds
    // when they run.
    progressHUD = ProgressHUD.show(view);
    SessionApiFactory.getInstance()
        .setMute(channelId, mute)
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<MuteBean>() {
          @Override
          protected void onSuccess(MuteBean bean) {
            progressHUD.dismiss();
            // Both RxBus events are posted only while a view is attached. The conversation event
            // carries channelId in refreshOneByChannelId, and a separate event announces that the
            // unread total changed.
            if (view != null) {
              view.setMuteSuccess(bcConversation); //回调页面
              //更新会话列表
              ConversationEvent event = new ConversationEvent(bcConversation);
              event.refreshOneByChannelId = channelId;
              RxBus.getInstance().post(event);
              RxBus.getInstance().post(new AllUnReadNumChangedEvent());
            }
          }

          @Override
          protected void onFail(String error) {
            // After base handling, setMuteFail lets the view undo its switch state.
            super.onFail(error);
            progressHUD.dismiss();
            if (view != null) {
              view.setMuteFail();
            }
          }
        });
  }

  /**
   * 获取黑名单列表
   */
  public void getBlackList(MUserInfo mUserInfo) {
    // The local blacklist is read inside the Single, and each database row is converted to a
    // BlackListUserBean. A null table yields an empty list rather than null.
    addDisposable(Single.<List<BlackListUserBean>>create(emitter -> {
      List<BlackListEntityDB> blackListDbs = LocalRepository.getInstance().getBlackList();
      List<BlackListUserBean> result = new ArrayList<>();
      if (null != blackListDbs) {
        for (BlackListEntityDB subBean : blackListDbs) {
          result.add(ObjUtil.convert(subBean));
        }
      }
      emitter.onSuccess(result);
    })
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(result -> {
          if (result != null) {
            boolean isBlack = false;
            // The scan runs only when the list is non-empty and a view is attached, and it does
            // not stop at the first match. For example, with three entries and one matching id the
            // result is true; with an empty list it is false.
            if (result.size() > 0 && view != null) {
              //检查数据
              for (BlackListUserBean bean : result) {
                if (bean.getUser().getId().equals(mUserInfo.getId())) {
                  isBlack = true;
                }
              }
            }
            view.checkUserIsAddList(isBlack);
          }
        }));
  }
  
  /**
   * A private conversation already stored locally is reused without a network call, with its
   * channel converted for the view. Otherwise a channel is created remotely under a HUD.
   */
  public void createPrivateChat(MUserInfo bean) {
    BCConversationDB bcConversationDB = LocalRepository.getInstance().getPrivateBCConversationDBByTargetUserId(bean.getId());
    if (bcConversationDB != null) {
        if (view != null) {
          view.onCreatePrivateChat(ObjUtil.convert(bcConversationDB.getChannel()),bean);
        }
    } else {
        progressHUD = ProgressHUD.show((BaseActivity) view);
        SessionApiFactory.getInstance()
            .createPrivateChat(bean.getId())
            .compose(RxSchedulerUtils::toSimpleSingle)
            .subscribe(new ResponseSubscriber<ChannelBean>() {
            @Override
            protected void onSuccess(ChannelBean channelBean) {
                progressHUD.dismiss();
                if (view != null) {
                  view.onCreatePrivateChat(channelBean,bean);
                }
            }
  
            @Override
            protected void onFail(String error) {
                progressHUD.dismiss();
              ToastUtils.show(error);
            }
        });
    }
  }

  /**
   * Fetches one member of group id identified by targetId from the server. Only success reaches
   * the view; failure gets ResponseSubscriber's default handling.
   */
  public void refreshParticipant(String id, String targetId) {
    GroupMemberRepository.getInstance().queryRemoteGroupMember(id, targetId)
            .compose(RxSchedulerUtils::toSimpleSingle)
            .subscribe(new ResponseSubscriber<ParticipantChannel>() {
              @Override
              protected void onSuccess(ParticipantChannel participantChannel) {
                if(view!=null){
                  view.onRefreshParticipant(participantChannel);
                }

              }

              @Override
              protected void onFail(String error) {
                super.onFail(error);
              }
            });
  }
}
