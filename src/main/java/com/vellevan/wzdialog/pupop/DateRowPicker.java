/*
 * Shows a full-screen popup with wheel pickers for year, month and, optionally, day, and reports
 * the chosen values through an OnDateClickListener when the submit view is tapped. A Builder fills
 * the fields, and showAtLocation runs init, which defaults the date to today when none was given,
 * builds the year list from the current year down to 1951, and wires wheel listeners that rebuild
 * the month and day lists whenever a higher wheel changes. The shared fields month and day hold
 * the last selectable month and day. setYear, setMonth and calDays refresh them, and must run
 * before initMonths or initDays reads them. The lists are cut off at today's date. Showing and
 * dismissing each run an animation that dims or restores the host Activity window.
 */
package com.vellevan.wzdialog.pupop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellevan.wzdialog.R;
import com.vellevan.wzdialog.adapter.RowPickerAdapter;
import com.vellevan.wzdialog.listener.OnDateClickListener;
import com.vellevan.wzdialog.utils.AnimUtils;
import com.vellevan.wzdialog.weight.OnWheelChangedListener;
import com.vellevan.wzdialog.weight.OnWheelScrollListener;
import com.vellevan.wzdialog.weight.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class DateRowPicker extends PopupWindow {
    /**
     * Must be an Activity, because setBackGroundLevel casts it to reach the window it dims.
     */
    private Context context;
    private WheelView wv_year_row_picker;
    private WheelView wv_month_row_picker;
    private WheelView wv_day_row_picker;
    private TextView tv_submit;
    private TextView iv_close;
    private TextView tv_title;
    private int closeIv;
    private RowPickerAdapter mDayAdapter;
    private RowPickerAdapter mYearAdapter;
    private RowPickerAdapter mMonthAdapter;
    /**
     * Text sizes passed to each adapter and applied by setTextviewSize: maxTextSize for the item
     * matching the selection, minTextSize for the rest.
     */
    private int maxTextSize = 24;
    private int minTextSize = 14;
    /**
     * The current fields hold wheel positions as suffixed text such as "3月" or "15日". init only
     * fills them from today when all three are empty.
     */
    private String currentYear;
    private String currentMonth;
    private String currentDay;
    /**
     * False until the first show, so the first toggleBright run dims and the next one restores.
     */
    private boolean bright = false;
    /**
     * Last selectable day of the chosen month, read by initDays: a bare count such as "30", or
     * today's "N日" when the month is this month.
     */
    private String day;
    /**
     * Last selectable month of the chosen year: "12" for past years, today's "N月" for this year.
     * It is set by setYear and setDate and read by initMonths and setMonth.
     */
    private String month;
    /**
     * Values passed to the submit listener. selectYear keeps its 年 suffix, selectMonth loses its 月
     * suffix when the month wheel sets it, and selectDay keeps its 日 suffix.
     */
    private String selectYear;
    private String selectMonth;
    private String selectDay;
    private ArrayList<String> arry_years = new ArrayList<String>();
    private ArrayList<String> arry_months = new ArrayList<String>();
    private ArrayList<String> arry_days = new ArrayList<String>();
    private boolean isShowDay = true;
    private String title;
    private String submitStr;
    private String startColor;
    private String endColor;
    private String submitColor;
    /**
     * Lowest window alpha and dim amount reached while the popup is shown; 1 means no dimming.
     */
    private float backLevel = 0.7f;
    private float bgAlpha = 0f;
    private boolean isOutsideTouchable;
    // 默认空实现的监听
    private View.OnClickListener onCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    private OnDateClickListener onSubmitListener = new OnDateClickListener() {
        @Override
        public void onDate(String year, String month, String day) {
        }
    };
    private AnimUtils animUtils;

    public DateRowPicker(Context context) {
        super(context);
        this.context = context;
        // Only views are bound here. Sizes, texts, data and listeners are set in init on each
        // show, so Builder values take effect at show time.
        final View view = View.inflate(this.context, R.layout.pup_date_row_picker, null);
        wv_year_row_picker = (WheelView) view.findViewById(R.id.wv_year_row_picker);
        wv_month_row_picker = (WheelView) view.findViewById(R.id.wv_month_row_picker);
        wv_day_row_picker = (WheelView) view.findViewById(R.id.wv_day_row_picker);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        iv_close = (TextView) view.findViewById(R.id.iv_close);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        animUtils = new AnimUtils();
        setContentView(view);
    }

    /**
     * Sets both the dim amount behind the window and the window alpha to level; a
     * ClassCastException follows if context is not an Activity.
     */
    public void setBackGroundLevel(float level) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = level;
        params.alpha = level;
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // init must run before the popup appears so the wheels have adapters, and toggleBright
        // then starts the dimming run.
        init(DateRowPicker.this);
        toggleBright();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 初始赋值
     */
    private void init(final DateRowPicker rowPicker) {
        // Today is used only when no date was given at all, and setDate then also fills the month
        // and day limits. If a year or month was given while isShowDay is true, currentDay must be
        // set too, since its number picks the day wheel's starting item below.
        if (TextUtils.isEmpty(currentYear) && TextUtils.isEmpty(currentMonth) && TextUtils.isEmpty(currentDay)) {
            rowPicker.currentYear = getYear();
            rowPicker.currentMonth = getMonth();
            if (isShowDay) {
                rowPicker.currentDay = getDay();
            }
            initData();
        }

        // An empty title or submit text keeps the layout's own text.
        if (!TextUtils.isEmpty(rowPicker.title)) {
            rowPicker.tv_title.setText(rowPicker.title);
        }
        if (!TextUtils.isEmpty(rowPicker.submitStr)) {
            rowPicker.tv_submit.setText(rowPicker.submitStr);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(rowPicker.submitColor)) {
            rowPicker.tv_submit.setTextColor(Color.parseColor(rowPicker.submitColor));
        }

        // Both ends of the gradient are needed, and the submit view's background must be a
        // GradientDrawable for the cast to work.
        if (!TextUtils.isEmpty(rowPicker.startColor) && !TextUtils.isEmpty(rowPicker.endColor)) {
            int[] colors = {Color.parseColor(rowPicker.startColor), Color.parseColor(rowPicker.endColor)};
            GradientDrawable drawable = (GradientDrawable) rowPicker.tv_submit.getBackground();
            drawable.setColors(colors);
        }

        rowPicker.iv_close.setOnClickListener(rowPicker.onCloseListener);
        // The listener reads the select fields at tap time, so it reports whatever the wheels last
        // wrote.
        rowPicker.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowPicker.onSubmitListener.onDate(selectYear, selectMonth, selectDay);
            }
        });
        rowPicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rowPicker.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rowPicker.setFocusable(true);
        rowPicker.setAnimationStyle(R.style.AnimUp);
        rowPicker.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rowPicker.setOutsideTouchable(rowPicker.isOutsideTouchable);
        // With isShowDay off, the day wheel is hidden and never gets an adapter or listeners.
        if (!rowPicker.isShowDay) {
            rowPicker.wv_day_row_picker.setVisibility(View.GONE);
        }

        //初始年份：
        initYears();
        // setYear returns the item index, counting down from the current year at 0, so the year
        // two before the current one gives index 2. As a side effect it sets the month limit read
        // next.
        mYearAdapter = new RowPickerAdapter(context, arry_years, setYear(rowPicker.currentYear), maxTextSize, minTextSize);
        rowPicker.wv_year_row_picker.setVisibleItems(5);
        rowPicker.wv_year_row_picker.setViewAdapter(mYearAdapter);
        rowPicker.wv_year_row_picker.setCurrentItem(setYear(rowPicker.currentYear));

        //初始月份：
        initMonths(Integer.parseInt(month.replace("月", "")));
        // setMonth also runs calDays, which updates day before initDays reads it.
        mMonthAdapter = new RowPickerAdapter(context, arry_months, setMonth(rowPicker.currentMonth), maxTextSize, minTextSize);
        rowPicker.wv_month_row_picker.setVisibleItems(5);
        rowPicker.wv_month_row_picker.setViewAdapter(mMonthAdapter);
        rowPicker.wv_month_row_picker.setCurrentItem(setMonth(rowPicker.currentMonth));

        //初始日期：
        if (isShowDay) {
            initDays(Integer.parseInt(day.replace("日", "")));
            // Day items start at 1日, so the index is the day number minus one: "15日" gives 14.
            mDayAdapter = new RowPickerAdapter(context, arry_days, Integer.parseInt(rowPicker.currentDay.replace("日", "")) - 1, maxTextSize, minTextSize);
            rowPicker.wv_day_row_picker.setVisibleItems(5);
            rowPicker.wv_day_row_picker.setViewAdapter(mDayAdapter);
            rowPicker.wv_day_row_picker.setCurrentItem(Integer.parseInt(currentDay.replace("日", "")) - 1);

        }

        // Changing the year refreshes the month limit, rebuilds the months from 1月 and resets both
        // lower wheels to their first item.
        rowPicker.wv_year_row_picker.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String year_num = mYearAdapter.getItemText(wheel.getCurrentItem()).toString();
                rowPicker.selectYear = year_num;
                setTextviewSize(year_num, mYearAdapter);
                rowPicker.currentYear = year_num;
                setYear(rowPicker.currentYear);
                initMonths(Integer.parseInt(rowPicker.month.replace("月", "")));
                mMonthAdapter = new RowPickerAdapter(context, arry_months, 0, maxTextSize, minTextSize);
                rowPicker.wv_month_row_picker.setVisibleItems(5);
                rowPicker.wv_month_row_picker.setViewAdapter(mMonthAdapter);
                rowPicker.wv_month_row_picker.setCurrentItem(0);
                // Days are recomputed for 1月, the month the wheel was just reset to, before the
                // day list is rebuilt.
                calDays(rowPicker.currentYear, arry_months.get(0));
                if (isShowDay) {
                    initDays(Integer.parseInt(day.replace("日", "")));
                    mDayAdapter = new RowPickerAdapter(context, arry_days, 0, maxTextSize, minTextSize);
                    rowPicker.wv_day_row_picker.setViewAdapter(mDayAdapter);
                    rowPicker.wv_day_row_picker.setCurrentItem(0);
                }
            }
        });
        rowPicker.wv_year_row_picker.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String year_num = mYearAdapter.getItemText(wheel.getCurrentItem()).toString();
                setTextviewSize(year_num, mYearAdapter);
            }
        });
        rowPicker.wv_month_row_picker.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // selectMonth is stored without its 月 suffix.
                String month_num = mMonthAdapter.getItemText(wheel.getCurrentItem()).toString();
                rowPicker.selectMonth = month_num.replace("月", "");
                setTextviewSize(month_num, mMonthAdapter);
                // Called for its calDays side effect, which refreshes day for the chosen month;
                // the returned index is not needed here.
                setMonth(month_num);
                if (isShowDay) {
                    initDays(Integer.parseInt(day.replace("日", "")));
                    mDayAdapter = new RowPickerAdapter(context, arry_days, 0, maxTextSize, minTextSize);
                    rowPicker.wv_day_row_picker.setVisibleItems(5);
                    rowPicker.wv_day_row_picker.setViewAdapter(mDayAdapter);
                    rowPicker.wv_day_row_picker.setCurrentItem(0);
                }
                calDays(rowPicker.currentYear, month);
            }
        });
        rowPicker.wv_month_row_picker.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String month_num = mMonthAdapter.getItemText(wheel.getCurrentItem()).toString();
                setTextviewSize(month_num, mMonthAdapter);
            }
        });

        if (isShowDay) {
            wv_day_row_picker.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    String day_num = mDayAdapter.getItemText(wheel.getCurrentItem()).toString();
                    setTextviewSize(day_num, mDayAdapter);
                    rowPicker.selectDay = day_num;
                }
            });
            wv_day_row_picker.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String day_num = mDayAdapter.getItemText(wheel.getCurrentItem()).toString();
                    setTextviewSize(day_num, mDayAdapter);
                }
            });
        }

    }

    @Override
    public void dismiss() {
        // The window is restored after the popup closes, because this second toggleBright run
        // counts back up to full brightness.
        super.dismiss();
        toggleBright();
    }

    private void toggleBright() {
        // Flipping at the start keeps show and dismiss alternating between dimming and restoring,
        // even when dismiss comes before the dimming run ends.
        final boolean toBright = bright;
        bright = !bright;
        animUtils.setValueAnimator(backLevel, 1f, 200L);
        animUtils.addUpdateListener(new AnimUtils.UpdateListener() {
            @Override
            public void progress(float progress) {
                // Progress runs from backLevel up to 1 over 200 ms. While toBright is false (on
                // show) the alpha falls from 1 to backLevel; once toBright is true (on dismiss) it
                // rises back to 1. With backLevel 0.7, progress 0.7 gives 0.7 + 1 - 0.7 = 1.0, and
                // progress 1.0 gives 0.7.
                bgAlpha = toBright ? progress : backLevel + 1f - progress;
                setBackGroundLevel(bgAlpha);
            }
        });
        animUtils.startAnimator();
    }

    /**
     * Walks the adapter's text views, enlarging each one whose text equals the given item and
     * shrinking all the others. Several views with the same text would all be enlarged.
     */
    public void setTextviewSize(String curriteItemText, RowPickerAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    /**
     * 获取当前年
     */
    public String getYear() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR); // 获取年份
        return year + "年";
    }

    /**
     * 获取当前月
     */
    public String getMonth() {
        Calendar ca = Calendar.getInstance();
        int month = ca.get(Calendar.MONTH);// 获取月份
        // Calendar.MONTH counts from 0, so January becomes "1月".
        return (month + 1) + "月";
    }

    /**
     * 获取当前天
     */
    public String getDay() {
        Calendar ca = Calendar.getInstance();
        int day = ca.get(Calendar.DATE);// 获取日
        return day + "日";
    }

    /**
     * 设为当前日期
     */
    public void initData() {
        setDate(getYear(), getMonth(), getDay());
    }

    /**
     * Builds years from the current year down to 1951, newest first, because the loop stops before
     * 1950; index 0 is the current year.
     */
    public void initYears() {
        arry_years.clear();
        int year = Integer.parseInt(getYear().replace("年", ""));
        while (year > 1950) {
            arry_years.add(year + "年");
            year--;
        }
    }

    /**
     * Fills "1月" through "monthNum月". A count of zero or less leaves the list empty.
     */
    public void initMonths(int monthNum) {
        arry_months.clear();
        for (int m = 1; m <= monthNum; m++) {
            arry_months.add(m + "月");
        }
    }

    public void initDays(int dayNum) {
        arry_days.clear();
        for (int d = 1; d <= dayNum; d++) {
            arry_days.add(d + "日");
        }
    }

    /**
     * Sets the selected and current values to the given date. It then limits month to today's
     * month when year is the current year, else "12", and calDays sets day to match. year and
     * month must carry their 年 and 月 suffixes for the equality checks against today.
     */
    public void setDate(String year, String month, String day) {
        selectYear = "" + year;
        selectMonth = "" + month;
        if (isShowDay) {
            selectDay = "" + day;
        }
        currentYear = year;
        currentMonth = month;
        if (isShowDay) {
            currentDay = day;
        }

        if (getYear().equals(year)) {
            this.month = getMonth();
        } else {
            this.month = "12";
        }

        calDays(year, month);
    }

    /**
     * Returns the position of year in the list initYears builds by counting down from the current
     * year. A year outside that range, such as 1950, yields the list length. It also stores the
     * month limit for that year in month.
     */
    public int setYear(String year) {
        int yearIndex = 0;
        if (!year.equals(getYear())) {
            this.month = "12";
        } else {
            this.month = getMonth();
        }

        int year_num = Integer.parseInt(getYear().replace("年", ""));
        while (year_num > 1950) {
            if (year_num == Integer.parseInt(year.replace("年", ""))) {
                return yearIndex;
            } else {
                yearIndex++;
            }
            year_num--;
        }
        return yearIndex;
    }

    /**
     * Runs calDays for month, then counts positions below the month limit. A match at m returns m
     * - 1. Otherwise the loop ends at limit - 1, which is also the index of the limit month
     * itself, so "12" in a past year gives 11 and a month later than allowed is clamped to the
     * last item.
     */
    public int setMonth(String month) {
        int monthIndex = 0;
        calDays(currentYear, month);
        for (int m = 1; m < Integer.parseInt(this.month.replace("月", "")); m++) {
            if (Integer.parseInt(month.replace("月", "")) == m) {
                return monthIndex;
            } else {
                monthIndex++;
            }

        }
        return monthIndex;
    }

    /**
     * Sets day to the month's length, with February at 29 in leap years (divisible by 4 but not by
     * 100, or divisible by 400); a year divisible by 100 but not 400 gives 28. When year and month
     * are today's, day is cut to today's date instead. Nothing changes when isShowDay is false,
     * and a month number outside 1 to 12 leaves day as it was.
     */
    public void calDays(String year, String month) {
        int yearNum = Integer.parseInt(year.replace("年", ""));
        boolean leayyear = (yearNum % 4 == 0 && yearNum % 100 != 0) || yearNum % 400 == 0;
        if (isShowDay) {
            for (int i = 1; i <= 12; i++) {
                switch (Integer.parseInt(month.replace("月", ""))) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        day = "31";
                        break;
                    case 2:
                        if (leayyear) {
                            day = "29";
                        } else {
                            day = "28";
                        }
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        day = "30";
                        break;
                }

            }
            if (year.equals(getYear()) && month.equals(getMonth())) {
                day = getDay();
            }
        }

    }

    /**
     * Each setter writes straight into the one DateRowPicker made in the constructor, and create
     * returns that same instance, so later setter calls still change it.
     */
    public static class Builder {
        DateRowPicker dateRowPicker;

        public Builder(Context context) {
            dateRowPicker = new DateRowPicker(context);
        }

        public Builder setIsOutsideTouchable(boolean isOutsideTouchable) {
            dateRowPicker.isOutsideTouchable = isOutsideTouchable;
            return this;
        }

        public Builder setTitle(String title) {
            dateRowPicker.title = title;
            return this;
        }

        public Builder setSubmitStr(String submitStr) {
            dateRowPicker.submitStr = submitStr;
            return this;
        }

        public Builder setStartColor(String startColor, String endColor
        ) {
            dateRowPicker.startColor = startColor;
            dateRowPicker.endColor = endColor;
            return this;
        }

        public Builder setIsShowDay(boolean isShowDay) {
            dateRowPicker.isShowDay = isShowDay;
            return this;
        }

        public Builder setSubmitTextColor(String submitColor
        ) {
            dateRowPicker.submitColor = submitColor;
            return this;
        }

        public Builder setOnListener(View.OnClickListener close, OnDateClickListener submit) {
            this.dateRowPicker.onCloseListener = close;
            this.dateRowPicker.onSubmitListener = submit;
            return this;
        }

        /**
         * The strings should carry the 年, 月 and 日 suffixes that the wheels and calDays compare
         * against.
         */
        public Builder setYMDDate(String currentYear, String currentMonth, String currentDay) {
            dateRowPicker.currentYear = currentYear;
            dateRowPicker.currentMonth = currentMonth;
            dateRowPicker.currentDay = currentDay;

            dateRowPicker.selectYear = "" + currentYear;
            dateRowPicker.selectMonth = "" + currentMonth;
            dateRowPicker.selectDay = "" + currentDay;
            return this;
        }

        /**
         * Leaves currentDay unset, so it fits pickers built with setIsShowDay(false).
         */
        public Builder setYMDate(String currentYear, String currentMonth) {
            dateRowPicker.currentYear = currentYear;
            dateRowPicker.currentMonth = currentMonth;

            dateRowPicker.selectYear = "" + currentYear;
            dateRowPicker.selectMonth = "" + currentMonth;
            return this;
        }

        public Builder setBackLevel(float backLevel
        ) {
            dateRowPicker.backLevel = backLevel;
            return this;
        }

        public Builder setCloseIv(int closeIv
        ) {
            dateRowPicker.closeIv = closeIv;
            return this;
        }

        public DateRowPicker create() {
            return dateRowPicker;
        }
    }
}
