/*
 * Top bar for a group announcement screen. It shows a title, a left back or cancel control and an
 * optional right button that toggles between "edit" and "done". Three flags (editPermissions,
 * editState, isEditDataReady) decide what each control shows, and every setter that changes one of
 * them calls updateView again. Clicks are forwarded to the EventListener. A right tap outside edit
 * mode switches into edit mode itself, which reports the change through onEditStateChanged. When
 * inflated from XML on API 23 and up, the bar adds top padding equal to the status bar height.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import rendatro.cn.R;

/**
 * 群公告
 */
public class GroupAnnouncementTopBarView extends FrameLayout {
    private Context mContext;
    private TextView tvTitle;
    private View vLeft;
    private View ivGoback;
    private View tvCancel;
    private TextView vRight;
    /**
     * 时候显示完成
     */
    private boolean editPermissions;
    /**
     * 如果显示完成的话，表示是否处于可完成状态
     */
    private boolean editState;
    /**
     * 标题文字
     */
    private String centerText;
    /**
     * 编辑的数据是否齐备
     */
    private boolean isEditDataReady;
    /**
     * 状态栏是否已经切换
     */
    private boolean isOpenStatusBar;

    private EventListener listener;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public GroupAnnouncementTopBarView(Context context) {
        super(context);
        init(context, null);
    }

    public GroupAnnouncementTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GroupAnnouncementTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;

        // A view created in code has no attributes, so it starts with no permission, not in edit
        // mode and with an empty title.
        if (attrs == null) {
            editPermissions = false;
            editState = false;
            centerText = "";
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GroupAnnouncementTopBarView);
            // The styleable indices are: 0 for the title, 1 for the permission and 2 for the edit
            // state.
            editPermissions = typedArray.getBoolean(1, false);
            editState = typedArray.getBoolean(2, false);
            centerText = typedArray.getString(0);
            typedArray.recycle();
        }

        isOpenStatusBar = false;
        isEditDataReady = false;
        // The child views are looked up after inflating, and updateView runs only once they exist,
        // because it uses all of them.
        LayoutInflater.from(getContext()).inflate(R.layout.group_announcement_top_bar, this);
        tvTitle = findViewById(R.id.tv_title);
        vLeft = findViewById(R.id.left);
        ivGoback = findViewById(R.id.iv_goback);
        tvCancel = findViewById(R.id.tv_cancel);
        vRight = findViewById(R.id.right);
        updateView();
        initListener();
    }

    private void updateView() {
        tvTitle.setText(centerText);

        // With no permission, the right button is hidden and the back arrow is shown. With
        // permission but not editing, it shows "edit" in green. While editing, the back arrow is
        // swapped for cancel, and "done" is enabled in green only when the data is ready,
        // otherwise disabled in grey.
        if (editPermissions) {
            vRight.setVisibility(View.VISIBLE);

            if (editState) {
                ivGoback.setVisibility(View.INVISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                vRight.setText(R.string.me_top_rtitle);
                if (isEditDataReady) {
                    vRight.setEnabled(true);
                    vRight.setTextColor(getResources().getColor(R.color.c_29C449));
                } else {
                    vRight.setEnabled(false);
                    vRight.setTextColor(getResources().getColor(R.color.c_ADAFB3));
                }
            } else {
                ivGoback.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.INVISIBLE);
                vRight.setText(R.string.friend_edit);
                vRight.setTextColor(getResources().getColor(R.color.c_29C449));
            }

        } else {
            vRight.setVisibility(View.INVISIBLE);
            ivGoback.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.INVISIBLE);
        }
    }

    private void initListener() {
        // Every branch ends in onClickBack, so the left side reports a back tap whether it
        // currently shows the arrow or cancel.
        vLeft.setOnClickListener(view -> {
            if (editPermissions) {
                if (editState) {
                    if (listener != null)
                        listener.onClickBack();
                } else {
                    if (listener != null)
                        listener.onClickBack();
                }
            } else {
                if (listener != null)
                    listener.onClickBack();
            }
        });

        vRight.setOnClickListener(view -> {
            if (editPermissions) {
                // While editing, the button asks the listener to finish. Otherwise it enters edit
                // mode through setEditState, so the listener also gets onEditStateChanged(true).
                // Without permission the tap does nothing.
                if (editState) {
                    if (listener != null)
                        listener.onClickDoneEdit();
                } else {
                    setEditState(true);
                }
            }
        });
    }

    /**
     * 处理是否嵌入状态栏
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for views inflated from XML. isOpenStatusBar is only ever set
        // to false here, so on API 23 and up the padding is always added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isOpenStatusBar) {
                setPadding(0, getStatusBarHeight(), 0, 0);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension, and in that case the
        // method returns 0 padding.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean isEditPermissions() {
        return editPermissions;
    }

    public void setEditPermissions(boolean editPermissions) {
        // The view is only refreshed when the value really changes.
        if (this.editPermissions != editPermissions) {
            this.editPermissions = editPermissions;
            updateView();
        }
    }

    public boolean isEditState() {
        return editState;
    }

    public void setEditState(boolean editState) {
        if (this.editState != editState) {
            // The new state is stored and drawn before the listener is told, so a listener that
            // reads isEditState sees the new value.
            this.editState = editState;
            updateView();
            if (listener != null)
                listener.onEditStateChanged(editState);
        }
    }

    public void setEditDataReady(boolean editDataReady) {
        // An unchanged value returns early, so repeated calls, such as one on each text change, do
        // not redraw the bar.
        if(isEditDataReady == editDataReady)
            return;
        this.isEditDataReady = editDataReady;
        updateView();
    }

    public interface EventListener {
        void onClickBack();

        void onEditStateChanged(boolean newState);

        void onClickDoneEdit();
    }
}
