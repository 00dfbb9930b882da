/*
 * Loads and resolves join-group confirmation messages for one channel. getData reads stored
 * messages from LocalRepository, keeps those created within 3 days of NetTimeUtil's current time,
 * and passes them to the view. ignoreSelected and inviteSelected send the selected messages to the
 * group API. They then rewrite each message's style code, run MessageHelper.decryptMsg on it, and
 * save the list locally before reporting back. Every operation shows a progress HUD, which both
 * callbacks dismiss.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.NetTimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.helper.MessageHelper;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ApplyJoinGroupMessage;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.ApplyJoinGroupMessageListActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.TimeUtls;
import rendatro.cn.widget.ProgressHUD;

public class ApplyJoinGroupMessageListPresenter extends BasePresenter<ApplyJoinGroupMessageListActivity> {

    public ApplyJoinGroupMessageListPresenter(ApplyJoinGroupMessageListActivity mView) {
        this.view = mView;
    }

    /**
     * The database read and the filtering run inside the Observable body, so they happen only when
     * the chain is subscribed. A null or empty stored list produces an empty result, not a
     * failure.
     */
    public void getData(final String channelId) {

        final KProgressHUD progressHUD = ProgressHUD.show(view);

        Observable.create(new ObservableOnSubscribe<List<MyMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MyMessage>> emitter) throws Exception {

                List<MyMessage> resultList = new ArrayList<>();

                List<MyMessageDB> list = LocalRepository.getInstance().getJoinGroupConfirmMsg(channelId);

                //列表不为空,则1.转javabean 2.本地对比 距离当前日期是否不超过3天。是则保存，否则丢弃（不显示）
                if (list != null && !list.isEmpty()) {
                    for (MyMessageDB dbMessage : list) {
                        MyMessage message = ObjUtil.convert(dbMessage);
                        // Current time is read from NetTimeUtil.currentTimeMillis for each
                        // message. The message time comes from its createdAt value in
                        // milliseconds.
                        Date currentDate = new Date(NetTimeUtil.currentTimeMillis());
                        Date msgDate = new Date(message.getCreatedAtLong());
                        long day = TimeUtls.differentDays(msgDate, currentDate);
                        // The cutoff is inclusive: a difference of 3 keeps the message, while 4
                        // drops it from the result.
                        if (day <= 3) {
                            resultList.add(message);
                        }
                    }
                }
                // Emits exactly one list, possibly empty, and then completes.
                emitter.onNext(resultList);
                emitter.onComplete();
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<List<MyMessage>>() {
            @Override
            protected void onSuccess(List<MyMessage> result) {
                progressHUD.dismiss();
                view.loadApplyListSuccess(result);
            }

            @Override
            protected void onFail(String msg) {
                progressHUD.dismiss();
            }
        });
    }

    /**
     * Builds two parallel lists from the selection. One holds the MyMessage objects to update
     * locally; the other holds their getMessage() values, which are sent with the reason to
     * inviteReject.
     */
    public void ignoreSelected(final List<ApplyJoinGroupMessage> selectedItemList, String reason) {
        KProgressHUD progressHUD = ProgressHUD.show(view);

        final List<MyMessage> ignoreList = new ArrayList<>();
        List list = new ArrayList<>();

        for (ApplyJoinGroupMessage item : selectedItemList) {
            ignoreList.add(item.getExtraData());
            list.add(item.getExtraData().getMessage());
        }

        GroupApiFactory.getInstance().inviteReject(list, reason)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map map) throws Exception {
                        for (MyMessage message : ignoreList) {
                            // Style 29 becomes 50, 85 becomes 87, and 90 becomes 92. Any other
                            // style is left unchanged, but the message is still decrypted and
                            // saved.
                            if (message.getStyle() == 29) {
                                message.setStyle(50);
                            } else if (message.getStyle() == 85) {
                                message.setStyle(87);
                            } else if (message.getStyle() == 90) {
                                message.setStyle(92);
                            }
                            MessageHelper.decryptMsg(message);
                        }
                        LocalRepository.getInstance().saveMessageList(ignoreList, true);
                        return RxSchedulerUtils.createData(map);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        progressHUD.dismiss();
                        view.ignoreSelectedSuccess(selectedItemList);
                    }

                    // On failure the same style rewrite, decrypt and save run here, and the view
                    // still receives ignoreSelectedSuccess. Ignored items are therefore reported
                    // the same way whether or not the server call succeeded.
                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        progressHUD.dismiss();
                        for (MyMessage message : ignoreList) {
                            if (message.getStyle() == 29) {
                                message.setStyle(50);
                            } else if (message.getStyle() == 85) {
                                message.setStyle(87);
                            } else if (message.getStyle() == 90) {
                                message.setStyle(92);
                            }
                            MessageHelper.decryptMsg(message);
                        }
                        LocalRepository.getInstance().saveMessageList(ignoreList, true);
                        view.ignoreSelectedSuccess(selectedItemList);
                    }
                });
    }

    /**
     * Follows the same flow as ignoreSelected but calls batchInviteConfirm. Every selected message
     * is set to style 30, whatever its previous style was.
     */
    public void inviteSelected(final List<ApplyJoinGroupMessage> selectedItemList, String reason) {

        KProgressHUD progressHUD = ProgressHUD.show(view);

        final List<MyMessage> invitedList = new ArrayList<>();
        List list = new ArrayList<>();
        for (ApplyJoinGroupMessage item : selectedItemList) {
            invitedList.add(item.getExtraData());
            list.add(item.getExtraData().getMessage());
        }

        GroupApiFactory.getInstance().batchInviteConfirm(list, reason)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map map) throws Exception {
                        for (MyMessage message : invitedList) {
                            message.setStyle(30);
                            MessageHelper.decryptMsg(message);
                        }
                        LocalRepository.getInstance().saveMessageList(invitedList, true);
                        return RxSchedulerUtils.createData(map);
                    }
                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        progressHUD.dismiss();
                        view.inviteSelectedSuccess(selectedItemList);
                    }

                    // Unlike ignoreSelected, failure here neither saves the messages nor calls
                    // inviteSelectedSuccess. Apart from the base handling, it only dismisses the
                    // HUD.
                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        progressHUD.dismiss();
                    }
                });
    }
}
