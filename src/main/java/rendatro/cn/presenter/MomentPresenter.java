/*
 * Presenter for the moments feed activity: each public method sends one request through
 * MomentApiFactory, subscribes with a ResponseSubscriber and hands the result to a matching
 * activity callback. Besides loading the list and details, it handles like, unlike, ignore, delete
 * and complaint actions. The like handlers change the card's MomentDetailBean only after the
 * server call succeeds. They touch the passed-in widgets only if the widget tag still matches the
 * moment id, because by then a widget may be showing another moment. Ignore and delete show a
 * progress HUD that both outcomes dismiss.
 */
package rendatro.cn.presenter;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.StringUtils;

import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.moment.MomentApiFactory;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.moment.MomentCardViewBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.bean.moment.MomentListBean;
import rendatro.cn.model.bean.moment.MomentUnreadBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.moment.MomentActivity;
import rendatro.cn.widget.ProgressHUD;

public class MomentPresenter extends BasePresenter<MomentActivity> {


    /**
     * Stores the activity in the view field inherited from BasePresenter, which every callback
     * below reads.
     */
    public MomentPresenter(MomentActivity view) {
        this.view = view;
    }

    /**
     * 获取与当前用户未读相关数量
     */
    public void getMomentUnread(){
        // Success and failure go straight to the activity with no null check on view, so the view
        // field is expected to still be set when the response arrives.
        MomentApiFactory.getInstance().queryMomentUnread()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MomentUnreadBean>() {
                    @Override
                    protected void onSuccess(MomentUnreadBean momentUnreadBean) {
                        view.getMomentUnreadSuccess(momentUnreadBean);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        view.getMomentUnreadFail(message);
                    }
                });
    }

    /**
     * 获取动态list
     */
    public void getMomentList(double lat, double lon, int momentId, int pageCount, int pageType) {
        // This request composes with RxSchedulers.io_main() rather than toSimpleSingle, and
        // momentId is passed back with the list so the activity receives the id it asked with.
        MomentApiFactory.getInstance().queryMomentList(lat, lon, momentId, pageCount, pageType)
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<MomentListBean>() {
                    @Override
                    protected void onSuccess(MomentListBean momentListBean) {
                        view.getMomentListSuccess(momentId, momentListBean);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        view.getMomentListFail(message);
                    }
                });
    }



    /**
     * 点赞
     */
    public void giveThumbUp(View view, TextView num, MomentCardViewBean bean) {
        // The id is read once before the request; the success callback compares it with the
        // widget's tag to detect that the widget has since been bound to another moment.
        int item = bean.getMomentId();
        MomentApiFactory.getInstance().giveThumbUp(1, item, "")
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        MomentDetailBean contentBean = bean.getContentBean();
                        // The like flag is set only after the server reports success, so if two
                        // quick taps send two requests, the second success finds isThumb true and
                        // stops; a count of 5 becomes 6, not 7.
                        if (contentBean.isThumb()) {
                            // 已经点赞过的情况下，控制点击事件只执行一次
                            return;
                        }
                        // 点赞数量+1
                        contentBean.setThumb(true);
                        contentBean.setThumbs(contentBean.getThumbs() + 1);
                        // 控件仍对应当前动态时才更新显示
                        if (String.valueOf(item).equals(String.valueOf(view.getTag()))) {
                            // The tag check above compares string forms, so a tag of Integer 42 or
                            // String "42" matches id 42, while a null tag becomes "null" and never
                            // matches.
                            num.setText(String.valueOf(contentBean.getThumbs()));
                            // The listener is added after playAnimation starts, and its end
                            // handler removes every animator listener on the view, so listeners
                            // from earlier taps do not pile up.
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
                            // The widget now belongs to another moment, so its animation is
                            // cancelled and does not run on that item; the bean count has still
                            // been updated.
                            if (view instanceof LottieAnimationView) {
                                ((LottieAnimationView) view).cancelAnimation();
                            }
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // On failure the bean and the widgets are left unchanged.
                        super.onFail(message);
                    }
                });

    }

    /**
     * 点赞--取消
     */
    public void backoutThumbUp(View view, TextView num, MomentCardViewBean bean) {
        int item = bean.getMomentId();
        // Mirrors giveThumbUp: the bean changes only on success, and only a widget whose tag
        // matches is redrawn.
        MomentApiFactory.getInstance().backoutThumbUp(1, bean.getMomentId(), "")
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        MomentDetailBean contentBean = bean.getContentBean();
                        // The decrement runs only while the bean is marked liked, so a repeated
                        // success cannot lower the count twice.
                        if (contentBean.isThumb()) {

                            contentBean.setThumb(false);
                            // 点赞数量-1
                            contentBean.setThumbs(contentBean.getThumbs() - 1);
                            // Inside this method the name view is the widget parameter, which
                            // shadows the presenter field; the activity is reached as
                            // MomentPresenter.this.view to load the string resource.
                            if (String.valueOf(item).equals(String.valueOf(view.getTag()))) {
                                String thumbs = null;
                                // A positive count is shown as a number; at zero or below the
                                // R.string.prise text is shown instead, so unliking a moment with
                                // 1 like shows the text, not 0.
                                if (contentBean.getThumbs() > 0) {
                                    // 点赞数量
                                    thumbs = String.valueOf(contentBean.getThumbs());
                                } else {
                                    // 等于0的时候显示字符串赞
                                    thumbs = MomentPresenter.this.view.getResources().getString(R.string.prise);
                                }
                                num.setText(thumbs);
                                // setProgress(0) puts the Lottie animation back to its first
                                // frame.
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
    public void ignoreMoment(int momentId) {
        // The HUD is shown against the activity before the request, and both onSuccess and onFail
        // dismiss it; the activity is notified only on success, with the same id.
        KProgressHUD progressHUD = ProgressHUD.show(view);
        MomentApiFactory.getInstance().indifferentMoment(String.valueOf(momentId))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        view.ignoreMomentSuccess(momentId);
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
    public void deleteMoment(int momentId) {
        // Same pattern as ignoreMoment: the HUD is shown first and dismissed on either outcome,
        // and the activity is called with the id only on success.
        KProgressHUD progressHUD = ProgressHUD.show(view);
        MomentApiFactory.getInstance().deleteMoment(String.valueOf(momentId))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        view.deleteMomentSuccess(momentId);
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
        // Failures stop after the base handler runs; the activity only hears about a successful
        // detail load.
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
        // The card bean is not sent to the server; it is passed back with the type list so the
        // activity knows which card the complaint list is for.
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
        // A blank id or blank content ends the call with no request and no callback. complaintType
        // must be non-null, since its fields are read below.
        if (StringUtils.isBlank(momentId)) {
            return;
        }
        if (StringUtils.isBlank(content)) {
            return;
        }
        // Only the first sub-type is sent, and 0 is used when the list is null, empty or starts
        // with null; with sub-types whose getSubType values are 3 and 7, the request carries 3.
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
