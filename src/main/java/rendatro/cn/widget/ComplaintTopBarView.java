/*
 * Title bar for complaint screens with a back text, a title and a right-hand slot. The XML
 * constructors read the title and status-bar flag before init inflates the layout, so init can
 * apply the title. When the view is inflated from XML on API 23 and up and the flag is false,
 * onFinishInflate adds top padding equal to the status bar height. The back text finishes the
 * activity only when the context is a BaseMvpActivity.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;

public class ComplaintTopBarView extends FrameLayout {
    private Context mContext;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private FrameLayout mFlRight;
    private ImageView mIvRight;


    /**
     * False means the bar is padded down below the status bar.
     */
    private boolean isOpenStatusBar = false;

    private String mTitle;


    /**
     * With no attributes the title stays empty and isOpenStatusBar stays false.
     */
    public ComplaintTopBarView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }


    public ComplaintTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Reads the TopBarView styleable: index 2 is the status-bar flag and index 4 the title.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TopBarView);
        isOpenStatusBar = a.getBoolean(2, false);
        mTitle = a.getString(4);
        a.recycle();
        init();
    }

    public ComplaintTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TopBarView, defStyleAttr, 0);
        isOpenStatusBar = a.getBoolean(2, false);
        mTitle = a.getString(4);
        a.recycle();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.complaint_top_bar, this);
        mTvLeft = view.findViewById(R.id.tv_left);
        mTvTitle = view.findViewById(R.id.tv_title);
        mFlRight = view.findViewById(R.id.fl_right);
        mIvRight = view.findViewById(R.id.iv_right);
        if (StringUtils.isNotBlank(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        // Only a context that is directly a BaseMvpActivity gets the back action; other contexts
        // leave the back text without a listener.
        if (mContext != null && mContext instanceof BaseMvpActivity) {
            mTvLeft.setOnClickListener(v -> ((BaseMvpActivity) mContext).finishActivityWithAnim());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for XML inflation, so a bar built in code gets no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isOpenStatusBar) {
            this.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimen and returns 0 if it is not found.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }
        return result;
    }


    /**
     * Only matters before onFinishInflate; changing it later does not change padding already
     * applied.
     */
    public void setOpenStatusBar(boolean isOpenStatusBar) {
        this.isOpenStatusBar = isOpenStatusBar;
    }


    /**
     * Exposes the back and right views so screens can replace their text or listeners.
     */
    public TextView getmTvLeft() {
        return mTvLeft;
    }

    public FrameLayout getmFlRight() {
        return mFlRight;
    }

}
