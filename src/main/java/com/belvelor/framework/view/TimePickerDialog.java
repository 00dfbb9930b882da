package com.belvelor.framework.view;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belvelor.framework.view.data.Type;
import com.belvelor.framework.view.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Bottom dialog with year/month(/day) wheels limited to [min, max]; "sure" reports the picked day (00:00) in ms.
 */
public class TimePickerDialog extends DialogFragment {
    private Builder mBuilder;
    private NumberPicker mYear, mMonth, mDay;

    private static TextView text(LinearLayout parent, CharSequence s, int color, float weight) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        parent.addView(tv, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(mBuilder.cyclic);
        if (mBuilder.wheelItemTextSize > 0 && Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBuilder.wheelItemTextSize, getResources().getDisplayMetrics()));
        }
        picker.setOnValueChangedListener((p, oldVal, newVal) -> updateRanges());
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mBuilder == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(requireContext());
        bar.setBackgroundColor(mBuilder.themeColor);
        TextView cancel = text(bar, getString(android.R.string.cancel), mBuilder.cancelColor, 0);
        text(bar, mBuilder.title, mBuilder.toolBarTextColor, 1);
        TextView sure = text(bar, getString(android.R.string.ok), mBuilder.sureColor, 0);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(requireContext());
        mYear = wheel(wheels);
        mMonth = wheel(wheels);
        if (mBuilder.type == Type.YEAR_MONTH_DAY) {
            mDay = wheel(wheels);
        }
        root.addView(wheels);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(mBuilder.min, Math.min(mBuilder.max, mBuilder.current)));
        Calendar min = calendar(mBuilder.min);
        Calendar max = calendar(mBuilder.max);
        mYear.setMinValue(min.get(Calendar.YEAR));
        mYear.setMaxValue(max.get(Calendar.YEAR));
        mYear.setValue(c.get(Calendar.YEAR));
        updateRanges();
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        updateRanges();
        if (mDay != null) {
            mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        }
        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            if (mBuilder.callBack != null) {
                mBuilder.callBack.onDateSet(this, selectedMillis());
            }
            dismiss();
        });
        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /**
     * Narrows the month and day wheels to what the min and max allow for the chosen year and month.
     */
    private void updateRanges() {
        Calendar min = calendar(mBuilder.min);
        Calendar max = calendar(mBuilder.max);
        int year = mYear.getValue();
        mMonth.setMinValue(year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1);
        mMonth.setMaxValue(year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12);
        if (mDay == null) return;
        int month = mMonth.getValue();
        Calendar c = calendar(0);
        c.set(year, month - 1, 1);
        int from = 1, to = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == min.get(Calendar.YEAR) && month == min.get(Calendar.MONTH) + 1) from = min.get(Calendar.DAY_OF_MONTH);
        if (year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1) to = max.get(Calendar.DAY_OF_MONTH);
        mDay.setMinValue(from);
        mDay.setMaxValue(to);
    }

    private long selectedMillis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, mDay == null ? 1 : mDay.getValue());
        return c.getTimeInMillis();
    }

    public static class Builder {
        private int themeColor = 0xFFFFFFFF, cancelColor = 0xFF212121, sureColor = 0xFF212121, toolBarTextColor = 0xFF212121;
        private Type type = Type.YEAR_MONTH_DAY;
        private String title = "";
        private boolean cyclic;
        private long min = 0, max = 4102444800000L, current = System.currentTimeMillis();
        private int wheelItemTextSize;
        private OnDateSetListener callBack;

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSureColor(int color) {
            sureColor = color;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            toolBarTextColor = color;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            min = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            max = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            current = millis;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            wheelItemTextSize = size;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mBuilder = this;
            return dialog;
        }
    }
}
