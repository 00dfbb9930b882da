/*
 * Shows a full-screen popup with one wheel of text entries, a title, a close icon and a submit
 * button, configured through the nested Builder, which writes straight into this picker's fields
 * and hands back the same instance. Nothing reaches the views until showAtLocation, which runs
 * init to copy those fields onto the views and wheel, then dims the host Activity's window before
 * showing. Turning the wheel keeps the selected text and its index in fields, and submit passes
 * both to the pick listener. dismiss restores brightness, so shows and dismisses must alternate
 * for the dim toggle to stay in step.
 */
package com.vellevan.wzdialog.pupop;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.vellevan.wzdialog.R;
import com.vellevan.wzdialog.adapter.RowPickerAdapter;
import com.vellevan.wzdialog.listener.OnSingleRowPickerListener;
import com.vellevan.wzdialog.utils.AnimUtils;
import com.vellevan.wzdialog.weight.OnWheelChangedListener;
import com.vellevan.wzdialog.weight.OnWheelScrollListener;
import com.vellevan.wzdialog.weight.WheelView;

import java.util.ArrayList;

/**
 * 单列选择弹窗
 */
public class SingleRowPicker extends PopupWindow {
    private String title;
    private String submitStr;

    /**
     * Text sizes in sp, because TextView.setTextSize(float) uses sp. The selected entry gets the
     * max size and every other entry the min size.
     */
    private int maxTextSize = 24;
    private int minTextSize = 14;
    private String defaultSelect = "";// 默认选中项
    /**
     * False while the window behind is at full brightness. toggleBright() flips it when its
     * animation starts.
     */
    private boolean bright = false;

    private Context context;
    /**
     * Start of the submit button's gradient. init applies it only when endColor is also set.
     */
    private String startColor;
    // 背景色渐变结束色
    private String endColor;
    // 提交文字颜色
    private String submitColor;
    private WheelView wv_single_row_picker;

    /**
     * 监听选择器弹窗
     **/
    private OnSingleRowPickerListener onSingleRowPickerListener = new OnSingleRowPickerListener() {
        @Override
        public void onPicker(String s, int i) {
        }
    };
    private OnSingleRowPickerListener onSubmitListener = onSingleRowPickerListener;
    private boolean isOutsideTouchable;

    /**
     * Entries on the wheel. setDates swaps in the caller's list reference, and that list must hold
     * an entry at position when the popup is shown.
     */
    private ArrayList<String> mDates = new ArrayList<>();
    private RowPickerAdapter mAdapter;

    private TextView tv_submit;
    private ImageView iv_close;
    private int closeIv;
    private TextView tv_title;
    /**
     * Index of the selected entry. It seeds the wheel on each show and then follows the wheel, so
     * a later show starts at the last pick.
     */
    private int position = 0;

    public SingleRowPicker(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.pup_single_row_picker, null);// 自定义View
        wv_single_row_picker = view.findViewById(R.id.wv_single_row_picker);
        tv_submit = view.findViewById(R.id.tv_submit);
        iv_close = view.findViewById(R.id.iv_close);
        tv_title = view.findViewById(R.id.tv_title);

        animUtils = new AnimUtils();
        setContentView(view);
    }

    /**
     * Dims and fades the host Activity's own window, not this popup, because level goes to both
     * dimAmount and alpha. The cast throws if the context is not an Activity.
     */
    public void setBackGroundLevel(float level) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = level;
        params.alpha = level;
        ((Activity) context).getWindow().setAttributes(params);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * The order matters: init builds the content and window settings, and toggleBright starts the
     * dimming, both before the window appears.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        init(SingleRowPicker.this);
        toggleBright();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Runs on every show, so Builder changes made after create still apply, and each run builds a
     * fresh adapter.
     */
    private void init(SingleRowPicker singleRowPicker) {
        if (!TextUtils.isEmpty(singleRowPicker.title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(singleRowPicker.submitStr)) {
            tv_submit.setText(singleRowPicker.submitStr);
        }
        // Color strings go through Color.parseColor, which throws IllegalArgumentException on a
        // format it does not accept.
        if (!TextUtils.isEmpty(singleRowPicker.submitColor)) {
            tv_submit.setTextColor(Color.parseColor(singleRowPicker.submitColor));
        }
        if (!TextUtils.isEmpty(singleRowPicker.startColor) && !TextUtils.isEmpty(singleRowPicker.endColor)) {
            int[] colorsStartToEnd = {Color.parseColor(singleRowPicker.startColor), Color.parseColor(singleRowPicker.endColor)};
            // The button's background from the layout must be a GradientDrawable or this cast
            // throws. Its colors are replaced in place.
            GradientDrawable grad = (GradientDrawable) tv_submit.getBackground();
            grad.setColors(colorsStartToEnd);
        }
        // The default close listener does nothing, so the icon closes the popup only if the
        // caller's listener calls dismiss. Submit does not dismiss either.
        iv_close.setOnClickListener(onCloseListener);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleRowPicker.onSingleRowPickerListener.onPicker(defaultSelect, position);
            }
        });
        singleRowPicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        singleRowPicker.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        singleRowPicker.setFocusable(true);
        singleRowPicker.setAnimationStyle(R.style.AnimUp);
        singleRowPicker.setBackgroundDrawable(new ColorDrawable(0x00000000));
        singleRowPicker.setOutsideTouchable(singleRowPicker.isOutsideTouchable);


        mAdapter = new RowPickerAdapter(context, mDates, position, maxTextSize, minTextSize);
        wv_single_row_picker.setVisibleItems(5);
        wv_single_row_picker.setViewAdapter(mAdapter);
        wv_single_row_picker.setCurrentItem(position);

        // An empty list, or a position outside it, throws IndexOutOfBoundsException here.
        defaultSelect = mDates.get(position);
        wv_single_row_picker.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the label back from the adapter at the wheel's current item, which keeps
                // defaultSelect and position in step for submit.
                String selectVal = (String) mAdapter.getItemText(wheel.getCurrentItem());
                singleRowPicker.defaultSelect = selectVal;
                singleRowPicker.position = wheel.getCurrentItem();
                setTextviewSize(selectVal, mAdapter);
            }
        });

        wv_single_row_picker.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String selectVal = (String) mAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(selectVal, mAdapter);
            }
        });
        // A resource id above zero replaces the layout's close image; zero keeps it.
        if (singleRowPicker.closeIv > 0) {
            iv_close.setImageResource(singleRowPicker.closeIv);
        }
    }

    /**
     * Calls super first, then the brightness toggle. That toggle follows the dimming done at show,
     * so it restores brightness instead of dimming.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        toggleBright();
    }

    /**
     * Each setter writes to the one picker made in the constructor, and create returns it, so
     * calling create twice yields the same window.
     */
    public static class Builder {
        SingleRowPicker singleRowPicker;

        public Builder(Context context) {
            singleRowPicker = new SingleRowPicker(context);
        }

        public Builder setIsOutsideTouchable(boolean isOutsideTouchable) {
            singleRowPicker.isOutsideTouchable = isOutsideTouchable;
            return this;
        }

        public Builder setTitle(String title) {
            singleRowPicker.title = title;
            return this;
        }

        public Builder setSubmitStr(String submitStr) {
            singleRowPicker.submitStr = submitStr;
            return this;
        }

        /**
         * Takes color resource ids and turns them into strings through ColorUtils; init parses
         * those strings again. The String overload stores the strings as given.
         */
        public Builder setStartColor(int startColor, int endColor) {
            singleRowPicker.startColor = ColorUtils.int2RgbString(ColorUtils.getColor(startColor));
            singleRowPicker.endColor = ColorUtils.int2RgbString(ColorUtils.getColor(endColor));
            return this;
        }

        public Builder setStartColor(String startColor, String endColor) {
            singleRowPicker.startColor = startColor;
            singleRowPicker.endColor = endColor;
            return this;
        }

        public Builder setSubmitTextColor(int submitColor) {
            singleRowPicker.submitColor = ColorUtils.int2RgbString(ColorUtils.getColor(submitColor));
            return this;
        }

        public Builder setSubmitTextColor(String submitColor) {
            singleRowPicker.submitColor = submitColor;
            return this;
        }

        /**
         * The first listener goes to the close icon. The second receives the selected text and
         * index on submit.
         */
        public Builder setOnListener(View.OnClickListener onCloseListener, OnSingleRowPickerListener onTimePickListener) {
            singleRowPicker.onCloseListener = onCloseListener;
            singleRowPicker.onSingleRowPickerListener = onTimePickListener;
            return this;
        }

        /**
         * Stored, but init then sets defaultSelect from the entry at position, so setPosition
         * decides where the wheel starts.
         */
        public Builder setDefaultSelect(String defaultSelect) {
            singleRowPicker.defaultSelect = defaultSelect;
            return this;
        }

        public Builder setDates(ArrayList<String> dates) {
            singleRowPicker.mDates = dates;
            return this;
        }

        public Builder setPosition(int position) {
            singleRowPicker.position = position;
            return this;
        }

        public Builder setCloseIv(int resId) {
            singleRowPicker.closeIv = resId;
            return this;
        }

        public SingleRowPicker create() {
            return singleRowPicker;
        }
    }

    private AnimUtils animUtils;

    // 在变暗与恢复之间切换背景亮度
    private void toggleBright() {
        // toBright keeps the old flag: false on the first call, which dims, and true on the next,
        // which restores.
        final boolean toBright = bright;
        bright = !bright;
        animUtils.setValueAnimator(backLevel, 1.0f, 200);
        animUtils.addUpdateListener(new AnimUtils.UpdateListener() {
            @Override
            public void progress(float progress) {
                // With backLevel 0.7 while dimming, progress 0.7 gives alpha 1.0 and progress 1.0
                // gives alpha 0.7, which mirrors the range. While restoring, alpha is progress
                // itself.
                bgAlpha = toBright ? progress : 1.0f + backLevel - progress;
                setBackGroundLevel(bgAlpha);
            }
        });
        animUtils.addEndListner(new AnimUtils.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
            }
        });
        animUtils.startAnimator();
    }

    private float bgAlpha = 0.0f;
    private float backLevel = 0.7f;
    private View.OnClickListener onCloseListener = onClickListener;

    /**
     * Matches by text, so every view whose label equals the selection is enlarged. A null
     * selection throws on equals.
     */
    public void setTextviewSize(String curriteItemText, RowPickerAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        TextView textvew = null;
        for (int i = 0; i < size; i++) {
            textvew = (TextView) arrayList.get(i);
            if (curriteItemText.equals(textvew.getText().toString())) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }
}
