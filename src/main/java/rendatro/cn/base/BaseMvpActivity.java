/*
 * Template base activity. onCreate sets the layout, binds views, creates the presenter and then
 * runs the subclass hooks in a fixed order. onDestroy tears down the presenter and the view
 * bindings. A duplicate splash launch that is not the task root, or that was brought to front, is
 * finished before any setup. Landscape starts are switched to portrait unless orientation is
 * enabled. The class also provides a fragment replace helper, a fast-click check, result
 * forwarding to the Facebook helper, and a keyboard-resize helper that sizes the content view to
 * the visible window height.
 */
package rendatro.cn.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StatusBarUtils;

import rendatro.cn.SplashActivity;
import rendatro.cn.utils.FacebookKit;

/**
 * @ProjectName: RendaTro
 * @Description: Activity基类
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity {

    public Unbinder unbinder;
    public T presenter;

    private long lastClickTime;
    /**
     * Fast-click threshold in milliseconds; a gap equal to it still counts as fast.
     */
    private final int MIN_CLICK_DELAY_TIME = 1000;

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private int mStatusBarHeight;
    /**
     * Read once in onCreate, so setOrientationEnabled must be called before super.onCreate to
     * affect the landscape check.
     */
    private boolean mEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so presenter and unbinder stay null; the null checks in
        // onDestroy cover this path.
        if (isNoTaskRoot(this)) return;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // 设置Presenter
        presenter = setPresenter();
        // In landscape with orientation not enabled, only portrait is requested and the hook chain
        // is skipped for this instance.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !mEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Hook order: onCreateFirst, initData, initView, afterInitView, initListener,
            // loadData. Subclasses may rely on data being ready before their views are set up.
            onCreateFirst(savedInstanceState);
            initData();
            initView();
            afterInitView();
            initListener();
            loadData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activity销毁时，将Presenter一并销毁
        if (presenter != null) {
            // The presenter is destroyed before its reference is cleared, and unbinding follows.
            presenter.onDestroy();
            presenter = null;
        }
        // 解除 ButterKnife 注册
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 设置是否允许横屏
     */
    public void setOrientationEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 设置标题栏顶部内边距为状态栏高度
     */
    public void setTitleBarPadding(@NonNull final View view) {
        // Replaces all four paddings: left, right and bottom become 0 and top becomes the status
        // bar height.
        view.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    //-------------------------------------Android Bug 5497 解决方案 Start------------------------------------------
    @SuppressLint("ObsoleteSdkInt")
    private void androidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if(content == null){
            return;
        }
        // The first child of the content frame is the layout set by setContentView, and it is the
        // view that gets resized.
        mChildOfContent = content.getChildAt(0);
        mStatusBarHeight = StatusBarUtils.getStatusBarHeight();

        // Every global layout pass re-checks the visible height, which is how keyboard show and
        // hide events are noticed.
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (null != mChildOfContent && null != mChildOfContent.getViewTreeObserver()) {
                mChildOfContent.getViewTreeObserver()
                        .addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }

        // The cast assumes the child sits in the FrameLayout content container.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Acts only when the visible height changes. The requestLayout below triggers another
        // layout pass, and this check stops it from repeating.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A loss of more than a quarter of the root height is treated as the keyboard.
            // Example: root 2000 and visible 1200 give a difference of 800, above 500, so the
            // height becomes 1200. Visible 1900 gives 100, so the height stays 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect rect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        // Height of the window area not covered by system UI or the keyboard.
        return (rect.bottom - rect.top);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void removeOnGlobalLayoutListener() {
        // Must be given the same listener instance that was added; the field keeps that reference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (null != mChildOfContent && null != mChildOfContent.getViewTreeObserver()) {
                mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }
    }
//-------------------------------------Android Bug 5497 解决方案 End------------------------------------------

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isFastClick() {
        long currentTime = NetTimeUtil.currentTimeMillis();
        long delTime = currentTime - lastClickTime;
        // The timestamp updates on every call, even a fast one. Calls at 0, 800 and 1600 ms after
        // a long gap return false, then true, then true.
        lastClickTime = currentTime;
        return delTime <= MIN_CLICK_DELAY_TIME;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaches FacebookKit as well as the normal handling.
        FacebookKit.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 替换 Activity 根 Fragment
     */
    @SuppressWarnings("unchecked")
    protected <T extends BaseMvpFragment> T switchContent(@IdRes int id, @NonNull T target,
                                                          @Nullable String tag) {
        // Replaces whatever fragment is in the container with id. The method's T is its own type
        // parameter and shadows the class's presenter type.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (tag != null) {
            fragmentTransaction.replace(id, target, tag);
        } else {
            fragmentTransaction.replace(id, target);
        }
        try {
            // Allows committing after the state has been saved, at the cost of the change possibly
            // being lost on restore. Any failure is only printed, and target is still returned.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * 如果不是主activity立即destroy;
     */
    private boolean isNoTaskRoot(Activity activity) {
        // Applies only to SplashActivity: it is finished if it is not the task root or the intent
        // carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, and destroyNoTaskRoot runs before finish.
        if (activity instanceof SplashActivity && (!isTaskRoot() || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
            destroyNoTaskRoot();
            finish();
            return true;
        }
        return false;
    }

    /**
     * 通知子类需要destroy
     */
    protected void destroyNoTaskRoot(){
    }

    /**
     * 设置BaseActivity布局资源 由子类设置
     */
    public abstract int getLayoutId();

    /**
     * 设 置 Presenter 由子类来设置
     */
    public abstract T setPresenter();

    /**
     * 做数据的初始化和Intent传值 由子类设置
     */
    public abstract void initData();

    /**
     * 做View的初始化 由子类设置
     */
    public abstract void initView();

    /**
     * Runs right after initView and before initListener.
     */
    protected void afterInitView(){
        //由子类设置
    }

    /**
     * Runs before initData with the saved state, only on the non-early-return path of onCreate.
     */
    public void onCreateFirst(Bundle savedInstanceState){
        //由子类设置
    }


    /**
     * 加载数据 由子类设置
     */
    public void loadData() {
    }

    /**
     * 设置监听 由子类设置
     */
    public abstract void initListener();
}
