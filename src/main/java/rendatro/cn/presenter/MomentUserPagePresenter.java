/*
 * Presenter for a single user's moments page: it loads the page data and handles like, unlike,
 * ignore, delete, detail and complaint actions for the cards shown there. Each action makes one
 * MomentApiFactory request whose result goes to a MomentUserPageActivity callback. Like and unlike
 * change the card's MomentDetailBean only after a successful response, and redraw the passed
 * widgets only when their tag still equals the moment id. Ignore and delete pass the whole
 * MomentCardViewBean back to the activity on success, and show a progress HUD that either outcome
 * dismisses.
 */
package rendatro.cn.presenter;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.StringUtils;

import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.moment.MomentApiFactory;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.moment.MomentCardViewBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.bean.moment.MomentHomepageBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.moment.MomentUserPageActivity;
import rendatro.cn.widget.ProgressHUD;

public class MomentUserPagePresenter extends BasePresenter<MomentUserPageActivity> {
    public MomentUserPagePresenter(MomentUserPageActivity view) {
        this.view = view;
    }

    /**
     * userId, page and pageSize go to the API unchanged; both callbacks call the activity with no
     * null check on view.
     */
    public void getData(String userId, int page, int pageSize){
        MomentApiFactory.getInstance().getMomentHomepage(userId, page, pageSize)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MomentHomepageBean>() {
                    @Override
                    protected void onSuccess(MomentHomepageBean momentHomepageBean) {
                        view.onLoad(momentHomepageBean);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        view.onLoadFail(message);
                    }
                });
    }

    /**
     * 点赞
     */
    public void giveThumbUp(View view, TextView num, MomentCardViewBean bean) {
        // The moment id is captured before the request and compared with the widget's tag on
        // success, because the widget may have been rebound to a different card by then.
        int item = bean.getMomentId();
        MomentApiFactory.getInstance().giveThumbUp(1, item, "")
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        MomentDetailBean contentBean = bean.getContentBean();
                        // Since the flag is set only on success, a second success for the same
                        // card returns early, so two overlapping requests on a count of 2 leave it
                        // at 3.
                        if (contentBean.isThumb()) {
                            // 已经点赞过的情况下，控制点击事件只执行一次
                            return;
                        }
                        // 点赞数量+1
                        contentBean.setThumb(true);
                        contentBean.setThumbs(contentBean.getThumbs() + 1);
                        // 控件仍对应当前动态时才更新显示
                        if (String.valueOf(item).equals(String.valueOf(view.getTag()))) {
                            // Tags are compared as strings, so Integer and String tags both match
                            // the id, while a null tag gives "null" and never matches.
                            num.setText(String.valueOf(contentBean.getThumbs()));
                            if (view instanceof LottieAnimationView) {
                                ((LottieAnimationView) view).playAnimation();
                                ((LottieAnimationView) view).addAnimatorListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        ((LottieAnimationView) view).removeAllAnimatorListeners();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }
                        } else {
                            // When the widget now shows another card, any running animation is
                            // cancelled, but the bean keeps its new count.
                            if (view instanceof LottieAnimationView) {
                                ((LottieAnimationView) view).cancelAnimation();
                            }
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // Failure leaves the bean and the widgets as they were.
                        super.onFail(message);
                    }
                });

    }

    /**
     * 点赞--取消
     */
    public void backoutThumbUp(View view, TextView num, MomentCardViewBean bean) {
        int item = bean.getMomentId();
        MomentApiFactory.getInstance().backoutThumbUp(1, bean.getMomentId(), "")
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        MomentDetailBean contentBean = bean.getContentBean();
                        // Decrements only while the bean is marked liked, so repeated successes
                        // cannot push the count down twice.
                        if (contentBean.isThumb()) {

                            contentBean.setThumb(false);
                            // 点赞数量-1
                            contentBean.setThumbs(contentBean.getThumbs() - 1);
                            if (String.valueOf(item).equals(String.valueOf(view.getTag()))) {
                                // Unlike the feed presenter, the count is shown as a number even
                                // at zero, so unliking a card with 1 like displays 0.
                                num.setText(String.valueOf(contentBean.getThumbs()));
                                // setProgress(0) returns the Lottie animation to its first frame.
                                if (view instanceof LottieAnimationView) {
                                    ((LottieAnimationView) view).setProgress(0);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                    }
                });

    }

    /**
     * 忽略
     */
    public void ignoreMoment(MomentCardViewBean item) {
        // The HUD is shown before the request and dismissed on both success and failure; only
        // success tells the activity, handing back the same card bean.
        KProgressHUD progressHUD = ProgressHUD.show(view);
        MomentApiFactory.getInstance().indifferentMoment(String.valueOf(item.getMomentId()))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        view.ignoreMomentSuccess(item);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * 删除动态
     */

    public void deleteMoment(MomentCardViewBean item) {
        // Same flow as ignoreMoment, using the delete request.
        KProgressHUD progressHUD = ProgressHUD.show(view);
        MomentApiFactory.getInstance().deleteMoment(String.valueOf(item.getMomentId()))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        view.deleteMomentSuccess(item);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * 获取动态详情
     */
    public void getMomentDetail(String momentId) {
        // Errors stop after the base onFail; the activity is called only when a detail arrives and
        // the view is set.
        MomentApiFactory.getInstance().getMomentDetail(momentId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MomentDetailBean>() {
                    @Override
                    protected void onSuccess(MomentDetailBean momentDetailBean) {
                        if (view != null) {
                            view.getMomentDetailSuccess(momentDetailBean);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);

                    }
                });
    }

    /**
     * 获取动态投诉数据
     */
    public void getMomentComplaintTypes(MomentCardViewBean momentCardViewBean) {
        // The card bean is carried through to showComplaintList so the activity can tie the
        // returned types to that card.
        MomentApiFactory.getInstance().getMomentComplaintType()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<ComplaintTypeBean>>() {
                    @Override
                    protected void onSuccess(List<ComplaintTypeBean> complaintTypeBeans) {
                        if (view != null) {
                            view.showComplaintList(momentCardViewBean, complaintTypeBeans);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);

                    }
                });
    }

    /**
     * 提交用户动态的投诉
     */
    public void postMomentComplaint(String momentId, String content, ComplaintTypeBean complaintType) {
        // A blank id or blank content returns with no request or callback; complaintType itself
        // must not be null, as it is dereferenced below.
        if (StringUtils.isBlank(momentId)) {
            return;
        }
        if (StringUtils.isBlank(content)) {
            return;
        }
        // subType stays 0 when the sub-types are null, empty or start with null; otherwise the
        // first entry's value is sent, so sub-types 4 and 9 send 4.
        int subType = 0;
        if (complaintType.getSubTypes() != null && !complaintType.getSubTypes().isEmpty()
                && complaintType.getSubTypes().get(0) != null) {
            subType = complaintType.getSubTypes().get(0).getSubType();
        }
        MomentApiFactory.getInstance().postMomentComplaint(momentId, content, subType, complaintType.getType())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        if (view != null) {
                            view.successComplaint();
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);

                    }
                });
    }

}
