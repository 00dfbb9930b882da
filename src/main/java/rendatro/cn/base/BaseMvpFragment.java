/*
 * Base fragment that inflates its view once and keeps it in rootView, so later onCreateView calls
 * return the same view. ButterKnife binding and the presenter are set up on each view creation,
 * while the init hook chain runs only on the first. RxJava disposables collected through
 * addDisposable are disposed with the presenter in onDestroy. Keyboard, status-bar padding and
 * animated navigation helpers assume onCreateView has already set mContext, mActivity and
 * rootView.
 */
package rendatro.cn.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.base.EventBusFragment;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import rendatro.cn.R;

/**
 * @ProjectName: RendaTro
 * @Description: Fragment基类
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends EventBusFragment {

    private static final String TAG = "BaseMvpFragment";

    public View rootView;
    public T presenter;
    public BaseMvpActivity mActivity;
    public Context mContext;
    public Unbinder unbinder;

    private long lastClickTime;
    /**
     * Half the activity's threshold; a gap of exactly 500 ms counts as fast.
     */
    private final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Cleared after the first onViewCreated, so later view creations skip the hook chain and keep
     * the existing view state.
     */
    private boolean repeatView = true;

    private CompositeDisposable mDisposable;

    /**
     * 设置Fragment布局视图
     */
    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is reused, so its state survives the fragment being put on and taken off
        // the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Binds again on each view creation; the matching unbind is in onDestroyView.
        unbinder = ButterKnife.bind(getFragment(), rootView);
        presenter = setPresenter();
        // The host must be a BaseMvpActivity, or this cast throws ClassCastException.
        mActivity = (BaseMvpActivity) getActivity();
        mContext = getContext();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d(TAG, "current --> " + this);
        if (repeatView) {
            repeatView = false;
            initData();
            // The padding goes after initData and before initView, so view setup sees the final
            // top inset.
            setTitleBarPadding();
            initView();
            initListener();
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 获取当前Fragment
     */
    public Fragment getFragment() {
        return this;
    }

    /**
     * 设置Presenter
     */
    public abstract T setPresenter();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 设置监听
     */
    public abstract void initListener();

    public boolean onBackPressed() {
        return true;
    }

    public void onClickOtherView() {}

    public void finishRefresh(SmartRefreshLayout refreshLayout){
    }

    public boolean isFastClick() {
        long currentTime = NetTimeUtil.currentTimeMillis();
        long delTime = currentTime - lastClickTime;
        lastClickTime = currentTime;
        // Like the activity version, the timestamp updates on every call.
        return delTime <= MIN_CLICK_DELAY_TIME;
    }

    /**
     * The composite is created lazily on first use. After onDestroy disposes it, any disposable
     * added to it is disposed at once, as RxJava does for a disposed CompositeDisposable.
     */
    protected void addDisposable(@NonNull Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragment销毁时，将Presenter一并销毁
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(IBinder token) {
        // A null token does nothing. mContext must already be set by onCreateView.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 打开软键盘
     */
    public void openKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the system status bar dimension by name. If the resource is absent, the height
        // is 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setTitleBarPadding() {
        int statusBarHeight = getStatusBarHeight();
        // Overwrites all root paddings with a top-only inset. It runs once, because it is part of
        // the one-time hook chain.
        rootView.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * 启动新Activity 有进入动画
     */
    public void startActivityWithAnim(Intent intent) {
        // The new screen slides in from the right while this one slides out to the left.
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 销毁当前Activity 有退出动画
     */
    public void finishActivityWithAnim() {
        // The override is applied after finish so the closing transition uses the reverse slide.
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
