package com.belvelor.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.belvelor.framework.R;
import com.belvelor.framework.event.Event;
import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.utils.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen: animated start/finish, swipe-back, keyboard helpers, RxJava disposables disposed with
 * the activity, and EventBus Events handed to onMessageEvent.
 */
public class BaseActivity extends AppCompatActivity {

    public Context mContext;
    public BaseActivity mActivity;
    /** Views whose touches do not close the keyboard (besides the focused EditText). */
    public List<View> mObjects = new ArrayList<>();
    public SwipeBackLayout mSwipeBackLayout;

    private CompositeDisposable mDisposable;
    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    public interface OnDispatchTouchEventListener {
        void onDispatchTouchEvent(MotionEvent ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mSwipeBackLayout = new SwipeBackLayout(this);
        if (openEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isFinishing()) {
            mSwipeBackLayout.attachToActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openEventBus()) {
            EventBusUtil.unregister(this);
        }
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.dispose();
    }

    /** Whether this screen receives EventBus Events (onMessageEvent). */
    protected boolean openEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event<Object> event) {
        onMessageEvent(event.eventName, event.data);
    }

    /** Called on the main thread for every EventBusUtil.post while the screen exists. */
    public <T> void onMessageEvent(String type, T data) {
    }

    /** Disposed in onDestroy; after that, added disposables are disposed at once. */
    public void addDisposable(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void finishActivityWithAnim() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void startActivityWithVerticalAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }

    public void finishActivityWithVerticalAnim() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }

    public void openKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (token != null && imm != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight();
    }

    /** White status bar with dark icons. */
    public void setStatusBar(boolean isOnlyWhite) {
        StatusBarUtils.transparencyBar(this, Color.WHITE);
        StatusBarUtils.setStatusBarIconLight(this);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        onDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDispatchTouchEventListener != null) {
            onDispatchTouchEventListener.onDispatchTouchEvent(ev);
        }
        hideInputWhenTouchOtherView(this, ev, null);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On a touch down outside the focused EditText, mObjects and excludeViews, hides the keyboard.
     */
    public void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> excludeViews) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (!(focus instanceof EditText) || isTouchInView(focus, ev)) {
            return;
        }
        List<View> views = new ArrayList<>(mObjects);
        if (excludeViews != null) {
            views.addAll(excludeViews);
        }
        for (View v : views) {
            if (isTouchInView(v, ev)) {
                return;
            }
        }
        hideKeyboard(focus.getWindowToken());
    }

    private static boolean isTouchInView(View view, MotionEvent ev) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight())
                .contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /** A touch landed outside the input area; screens with an input panel close it. */
    public void onClickOtherView() {
    }

    /** A message row was swiped left to reply; the chat screen handles it. */
    public void leftScrollReply(Object message) {
    }
}
