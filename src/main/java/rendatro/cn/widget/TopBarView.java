/*
 * Builds a title bar from the top_bar layout with a back area, a title, optional left and right
 * texts, a more icon and a right container. Getters expose these views so screens can change them.
 * The XML constructors read five styleable values by index before init runs, because init writes
 * the title and texts into the views. When the context is a BaseActivity, the back area and the
 * cancel text finish it with a vertical or a default animation, chosen by finishVertical. After
 * inflation from XML, the bar adds top padding equal to the status bar height unless
 * isOpenStatusBar is set.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvelor.framework.base.BaseActivity;

import rendatro.cn.R;

public class TopBarView extends FrameLayout {
    private ConstraintLayout mTop_bar;
    private FrameLayout      mIv_back;
    private ImageView        mIv_goback;
    private ImageView        mIv_More;
    private TextView         mTv_cancel;
    private TextView         mTv_title;
    private TextView         mTv_right;
    private FrameLayout      mFl_right;

    private boolean isOpenStatusBar;
    private boolean finishVertical;
    private Context mContext;
    private String mTitle;
    private String leftText;
    private String rightText;

    /**
     * With no attributes, the title and both texts are null. The title shows as empty, and the
     * optional views keep the visibility set in the layout.
     */
    public TopBarView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Indices: 0 is the vertical-finish flag, 1 the left text, 2 the status bar flag, 3 the
        // right text and 4 the title. They must match the styleable order.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TopBarView);
        isOpenStatusBar = a.getBoolean(2, false);
        finishVertical = a.getBoolean(0, false);
        mTitle = a.getString(4);
        leftText = a.getString(1);
        rightText = a.getString(3);
        a.recycle();
        init();
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TopBarView, defStyleAttr, 0);
        isOpenStatusBar = a.getBoolean(2, false);
        finishVertical = a.getBoolean(0, false);
        mTitle = a.getString(4);
        leftText = a.getString(1);
        rightText = a.getString(3);
        a.recycle();
        init();
    }

    private void init() {
        View topbarView = LayoutInflater.from(getContext()).inflate(R.layout.top_bar, this);
        mTop_bar = topbarView.findViewById(R.id.top_bar);
        mIv_back = topbarView.findViewById(R.id.iv_back);
        mFl_right = topbarView.findViewById(R.id.fl_right);
        mTv_cancel = topbarView.findViewById(R.id.tv_cancel);
        mTv_title = topbarView.findViewById(R.id.tv_title);
        mTv_right = topbarView.findViewById(R.id.tv_right);
        mIv_goback = topbarView.findViewById(R.id.iv_goback);
        mIv_More = topbarView.findViewById(R.id.iv_more);
        // Listeners are attached only when the context is a BaseActivity, because finishActivity
        // casts the context. Any other context leaves both views without a listener here.
        if (mContext != null && mContext instanceof BaseActivity) {
            mIv_back.setOnClickListener(v -> {
                finishActivity();
            });
            mTv_cancel.setOnClickListener(v -> {
                finishActivity();
            });
        }
        mTv_title.setText(mTitle);
        // A left text takes the place of the back arrow. INVISIBLE keeps the arrow's space in the
        // layout, and the cancel text is shown with that string.
        if (!TextUtils.isEmpty(leftText)) {
            getIv_goback().setVisibility(View.INVISIBLE);
            getTv_cancel().setVisibility(View.VISIBLE);
            getTv_cancel().setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            getTv_right().setVisibility(View.VISIBLE);
            getTv_right().setText(rightText);
        }
    }

    private void finishActivity() {
        if (finishVertical) {
            ((BaseActivity) mContext).finishActivityWithVerticalAnim();
        } else {
            ((BaseActivity) mContext).finishActivityWithAnim();
        }
    }

    /**
     * The padding is applied once, here, after the constructor has read isOpenStatusBar. Calling
     * setOpenStatusBar later does not change padding that has already been set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies only on API 23 and above. It sets the left, right and bottom padding to 0 and
        // the top padding to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !this.isOpenStatusBar) {
            setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. An id of 0 means the dimension
     * was not found, and 0 is returned.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                                                      "android");
        // 根据资源ID获取响应的尺寸值
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public void setOpenStatusBar(boolean openStatusBar) {
        isOpenStatusBar = openStatusBar;
    }

    public FrameLayout getIv_back() {
        return mIv_back;
    }

    public TextView getTv_right() {
        return mTv_right;
    }

    public TextView getTv_title() {
        return mTv_title;
    }

    public ImageView getIv_goback() {
        return mIv_goback;
    }

    public ImageView getIv_More() {
        return mIv_More;
    }

    public TextView getTv_cancel() {
        return mTv_cancel;
    }

    public FrameLayout getFl_right() {
        return mFl_right;
    }

    public boolean isFinishVertical() {
        return finishVertical;
    }

    public void setFinishVertical(boolean finishVertical) {
        this.finishVertical = finishVertical;
    }
}
