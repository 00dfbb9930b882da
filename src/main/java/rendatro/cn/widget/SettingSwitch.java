/*
 * A settings row made of a title and a SwitchView toggle. The XML constructors read the title from
 * attribute index 1 and the initial checked state from index 0, then init inflates
 * item_setting_switch and applies them. Changes reported by the SwitchView are passed to one
 * registered listener with a haptic pulse. isChecked reads the switch itself rather than any
 * stored copy.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvelor.framework.view.switchView.SwitchView;

import rendatro.cn.R;

public class SettingSwitch extends FrameLayout {

    private String mTitle;
    private boolean mChecked;
    SwitchView mSvSwitch;
    private onSettingItemClickListener mListener;
    TextView mTvTitle;
    private View line;


    public interface onSettingItemClickListener {
        void onClick(View view, boolean isChecked);
    }

    /**
     * Without attributes, the title is null and the switch starts unchecked.
     */
    public SettingSwitch(@NonNull Context context) {
        super(context);
        init();
    }

    public SettingSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingSwitch);
        mTitle = a.getString(1);
        mChecked = a.getBoolean(0, false);
        a.recycle();
        init();
    }

    public SettingSwitch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingSwitch, defStyleAttr, 0);
        mTitle = a.getString(1);
        mChecked = a.getBoolean(0, false);
        a.recycle();
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_setting_switch, this);

        mTvTitle = findViewById(R.id.tv_title);
        mSvSwitch = findViewById(R.id.sv_switch);
        line = findViewById(R.id.line);
        mSvSwitch.setHapticFeedbackEnabled(true);

        mTvTitle.setText(mTitle);

        // The listener is not attached yet and mListener is null during construction, so setting
        // the initial state never reaches an outside callback.
        mSvSwitch.setCheckedState(mChecked);
        initListener();
    }

    private void initListener() {
        // The haptic pulse fires only when a listener is set. FLAG_IGNORE_GLOBAL_SETTING makes it
        // play even if the user has turned off haptic feedback system-wide. The callback receives
        // this row, not the inner switch.
        mSvSwitch.setOnCheckedChangeListener((view, checked) -> {
            if (mListener != null) {
                mSvSwitch.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                mListener.onClick(SettingSwitch.this, checked);
            }
        });
    }

    public void setLineGone() {
        line.setVisibility(GONE);
    }

    /**
     * Holds a single listener; a new call replaces the old one, and null silences callbacks and
     * haptics.
     */
    public void setOnSettingItemClickListener(onSettingItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Delegates to the SwitchView; whether this fires the change listener depends on how
     * SwitchView.setChecked behaves.
     */
    public void setChecked(boolean check) {
        mSvSwitch.setChecked(check);
    }

    public boolean isChecked() {
        return mSvSwitch.isChecked();
    }

    public void setSwitchEnable(boolean enable) {
        mSvSwitch.setSwitchEnable(enable);
    }
}
