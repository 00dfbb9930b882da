/*
 * Splash screen. The Lottie logo fades in and plays, then the welcome text, the slogan and the
 * next button appear in staggered fade-and-slide animations. initData reads whether the guide page
 * is still due, keeps any notification payload from the Intent, and records that this screen has
 * been shown. Tapping next pulses the button and opens the guide page if it is due. Otherwise it
 * opens the main screen when logged in or the login screen when not, and the notification payload
 * goes on to the guide or main screen. Two text links open the user agreement and the privacy
 * policy in a web screen.
 */
package rendatro.cn.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.belvelor.framework.utils.CacheAppData;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.LoginManager;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.EaseCubicInterpolator;
import rendatro.cn.utils.WeTalkCacheUtil;

public class WelcomeActivity extends BaseMvpActivity {

    @BindView(R.id.icon)
    LottieAnimationView icon;
    @BindView(R.id.welcomes)
    View welcomes;
    @BindView(R.id.slogan)
    View slogan;
    @BindView(R.id.bt_next)
    View next;
    private boolean showGuidePageActivity;
    private String notificationRawData;

    @Override
    public void initData() {
        // The default of true means the guide page is shown whenever no value has been stored yet.
        showGuidePageActivity = CacheAppData.getInstance().readBoolean("ShowGuidePageActivity", true);
        notificationRawData = getIntent().getStringExtra("notificationRawData");
        // Stored as false as soon as data loads, before the user has tapped next.
        CacheAppData.getInstance().keepBoolean("ShowWelcomeActivity", false);
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        animatePage();
    }

    private void animatePage() {
        // Hidden so that none of the three shows before its delayed animation starts.
        welcomes.setVisibility(View.INVISIBLE);
        slogan.setVisibility(View.INVISIBLE);
        next.setVisibility(View.INVISIBLE);

        AlphaAnimation logoAnimation = new AlphaAnimation(0f, 1f);
        logoAnimation.setDuration(500L);
        AnimationSet welcomesAnimation = getWidgetAnimation();
        AnimationSet sloganAnimation = getWidgetAnimation();
        AnimationSet nextAnimation = getWidgetAnimation();

        // The logo is drawn at 1.3 times its size for the whole screen.
        icon.setScaleX(1.3f);
        icon.setScaleY(1.3f);
        icon.startAnimation(logoAnimation);
        icon.playAnimation();
        // Start times are 500 ms for the welcome text, 750 ms for the slogan and 250 plus the
        // set's 1000 ms duration, i.e. 1250 ms, for the next button. The null checks cover views
        // that unbind() has already cleared when the delay fires.
        new Handler().postDelayed(() -> {
            if (welcomes != null) {
                welcomes.setVisibility(View.VISIBLE);
                welcomes.startAnimation(welcomesAnimation);
            }
        }, 500L);
        new Handler().postDelayed(() -> {
            if (slogan != null) {
                slogan.setVisibility(View.VISIBLE);
                slogan.startAnimation(sloganAnimation);
            }
        }, 750L);
        new Handler().postDelayed(() -> {
            if (next != null) {
                next.setVisibility(View.VISIBLE);
                next.startAnimation(nextAnimation);
            }
        }, 250L + sloganAnimation.getDuration());
    }

    /**
     * Builds a new 1000 ms set that combines a fade-in with an upward slide; each view is given
     * its own instance from a separate call.
     */
    private AnimationSet getWidgetAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        // ABSOLUTE offsets are in pixels, so the view moves from 52 px below its place up to 0,
        // with no horizontal movement.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                52f,
                Animation.ABSOLUTE,
                0f
        );
        translateAnimation.setInterpolator(new EaseCubicInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(alphaAnimation);
        animation.addAnimation(translateAnimation);
        // The set's duration is passed to both child animations, so the fade and the slide each
        // last 1000 ms.
        animation.setDuration(1000L);
        return animation;
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
    }

    @OnClick({R.id.bt_next, R.id.tv_agreement, R.id.tv_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(next, "scaleX", 1f, 1.1f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(next, "scaleY", 1f, 1.1f, 1f);
                AnimatorSet animation = new AnimatorSet();
                animation.playTogether(scaleX, scaleY);
                animation.setDuration(250L);
                // The pulse is only started; navigation below goes ahead without waiting for it to
                // end.
                animation.start();
                if (showGuidePageActivity) {
                    Intent intent = new Intent(mContext, GuidePageActivity.class);
                    intent.putExtra("notificationRawData", notificationRawData);
                    startActivity(intent);
                    overridePendingTransition(R.anim.screen_alpha_in, R.anim.screen_alpha);
                    // Finishing here keeps back on the guide page from returning to this screen.
                    finish();
                    return;
                }
                skip();
                break;
            case R.id.tv_agreement:
                AppRouterUtil.toWebActivity(this, getResources().getString(R.string.user_agreement), AppManager.getAgreement());//用户协议
                break;
            case R.id.tv_policy:
                AppRouterUtil.toWebActivity(this, getResources().getString(R.string.tv_policy), AppManager.getPolicy());//隐私政策
                break;
            default:
                break;
        }
    }

    private void skip() {
        if (WeTalkCacheUtil.isLogin()) {
            Intent i = new Intent();
            i.setClass(mContext, MainActivity.class);
            i.putExtra("notificationRawData", notificationRawData);
            startActivityWithAnim(i);
        } else {
            Intent i = new Intent(mContext, LoginManager.getLoginActivityClass());
            // The login screen is told it is opened first in the flow; no notification payload is
            // passed to it.
            i.putExtra("isFirst", true);
            startActivityWithAnim(i);
        }
        finish();
    }

}
