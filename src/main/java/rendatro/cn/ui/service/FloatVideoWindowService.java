/*
 * Shows a small draggable overlay window for as long as the service lives. onCreate first adds the
 * inflated layout to the window manager, then attaches the touch listener to a child of that
 * layout, so the two steps must stay in that order. The params object in wmParams is created once,
 * then changed in place and passed back through updateViewLayout on each drag step. onDestroy
 * removes the same view, and bound clients reach the running instance through MyBinder.
 */
package rendatro.cn.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;

public class FloatVideoWindowService extends Service {
    private static final String TAG = "FloatVideoWindowService";
    /**
     * 小浮窗口布局
     */
    private LinearLayout smallSizePreviewLayout;
    private int mStartX;
    private int mStartY;
    private boolean isMove;
    private View mFloatingLayout;
    private int mTouchStartX;
    private int mTouchStartY;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;

    public FloatVideoWindowService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initWindow must run first, because initFloating looks up its view inside
        // mFloatingLayout, which stays null until initWindow inflates it.
        initWindow();
        initFloating();
        initSurface();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private synchronized void initSurface() {

    }

    @Override
    public void onDestroy() {
        // An overlay added through WindowManager stays on screen after the service stops unless it
        // is removed here.
        if (mFloatingLayout != null) {
            //移除悬浮窗口
            mWindowManager.removeView(mFloatingLayout);
        }
    }

    private void initWindow() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        wmParams = getWindowParams();
        wmParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // With RIGHT gravity, x is the distance from the right edge, so the window starts 10 dp in
        // from the right; y is 110 raw pixels from the top, not converted from dp.
        wmParams.x = AppUtils.dip2px(10.0F);
        wmParams.y = 110;
        mFloatingLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_chat_service_float_layout, null);
        mWindowManager.addView(mFloatingLayout, wmParams);
    }

    private WindowManager.LayoutParams getWindowParams() {
        wmParams = new WindowManager.LayoutParams();
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
        // releases take TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        //FLAG_NOT_FOCUSABLE不可聚焦         FLAG_NOT_TOUCH_MODAL不阻塞事件传递到后面的窗口
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Width is 26% of the screen, and height is 26% of a 4:3 height derived from it. With a
        // 1080 px screen, 1080*4/3 = 1440, which gives 280 by 374 after truncation.
        int screenWidth = AppUtils.getScreenWidth();
        int height = screenWidth * 4 / 3;
        wmParams.width = (int) (screenWidth * 0.26);
        wmParams.height = (int) (height * 0.26);
        return wmParams;
    }

    private void initFloating() {
        smallSizePreviewLayout = mFloatingLayout.findViewById(R.id.small_size_preview);
        smallSizePreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        smallSizePreviewLayout.setOnTouchListener(new FloatingListener());
    }

    public class MyBinder extends Binder {
        // 声明一个方法，getService。（提供给客户端调用）
        public FloatVideoWindowService getService() {
            // 返回当前服务实例，供客户端调用其公共方法
            return FloatVideoWindowService.this;
        }
    }

    /**
     * Drags the window with the finger and reports on release whether the touch moved, so that a
     * drag does not also count as a click.
     */
    private class FloatingListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    //获取相对屏幕的坐标，即以屏幕左上角为原点
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int mMoveStartX = (int) event.getRawX();
                    int mMoveStartY = (int) event.getRawY();
                    // 更新浮动窗口位置参数
                    wmParams.x -= mMoveStartX - mTouchStartX;
                    wmParams.y += mMoveStartY - mTouchStartY;
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams);
                    // Resetting the baseline makes each MOVE apply only the step since the
                    // previous one, not the total distance from the press.
                    mTouchStartX = mMoveStartX;
                    mTouchStartY = mMoveStartY;
                    break;
                case MotionEvent.ACTION_UP:
                    // 抬起时判断是否发生了移动
                    int mMoveEndX = (int) event.getX();
                    int mMoveEndY = (int) event.getY();
                    // A change of at least one pixel in either view-local coordinate counts as a
                    // move.
                    if (Math.abs(mStartX - mMoveEndX) >= 1 || Math.abs(mStartY - mMoveEndY) >= 1) {
                        isMove = true;
                    }
            }
            // isMove is false on DOWN and MOVE, so the view still receives those events and stays
            // clickable. Returning true on a moved UP keeps that UP from the view, so no click
            // fires.
            return isMove;
        }
    }
}
