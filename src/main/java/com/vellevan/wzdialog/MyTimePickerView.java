/*
 * Wraps a pickerview-library time picker that is built once in the constructor and then shown or
 * closed on demand. The shorter constructors chain to the five-argument one and fill in defaults:
 * a start date at the beginning of the current year, a year-and-month column mask and an empty
 * title. Confirming writes the chosen Date back into the stored Calendar and then notifies the
 * optional SelectedListener, so ShowDialog() reopens at the last choice.
 */
package com.vellevan.wzdialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class MyTimePickerView {

    public interface SelectedListener {
        void onSelected(Date date);
    }

    private TimePickerView pvCustomTime;
    private SelectedListener selectedListener;
    private Calendar selectedDate;
    /**
     * Six flags matching the year, month, day, hour, minute and second labels. By default only the
     * year and month wheels appear.
     */
    private boolean[] type = {true, true, false, false, false, false};
    private Activity activity;
    private String title;

    public MyTimePickerView(Activity activity) {
        this(activity, Calendar.getInstance());
    }

    public MyTimePickerView(Activity activity, Calendar selectedDate) {
        // With no start date given, the five-argument constructor later fills in January 1 of the
        // current year at 00:00.
        this(activity,null,selectedDate);
    }

    public MyTimePickerView(Activity activity, Calendar startDate, Calendar selectedDate) {
        this(activity,startDate,selectedDate,null);
    }

    public MyTimePickerView(Activity activity, Calendar startDate, Calendar selectedDate, boolean[] type) {
        this(activity,startDate,selectedDate,type,"");
    }

    public MyTimePickerView(Activity activity, Calendar startDate, Calendar selectedDate, boolean[] type, String title) {
        // An empty title leaves the layout's own title text, because customLayout only sets
        // non-empty titles.
        this.title = title;
        this.activity = activity;
        if (type != null)
            this.type = type;
        if (startDate == null) {
            startDate = Calendar.getInstance();
            // Calendar.set with five fields leaves seconds and milliseconds as they were, so the
            // lower bound keeps the current second and millisecond past 00:00.
            startDate.set(startDate.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0);
        }
        initPickerView(startDate, selectedDate);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    private void initPickerView(Calendar startDate, Calendar selectedDate) {
        // This is the caller's own Calendar object; confirming a selection changes it in place
        // through setTime.
        this.selectedDate = selectedDate;
        pvCustomTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The date is stored before the listener is notified, so a listener that calls
                // ShowDialog() sees the new date.
                MyTimePickerView.this.selectedDate.setTime(date);
                if (selectedListener != null)
                    selectedListener.onSelected(date);
            }
        })
                .setRangDate(startDate, null)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {

                        if (!StringUtils.isEmpty(MyTimePickerView.this.title)) {
                            final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                            tv_title.setText(MyTimePickerView.this.title);
                        }

                        final TextView btnOk = (TextView) v.findViewById(R.id.btn_ok);
                        final TextView btnCancel = (TextView) v.findViewById(R.id.btn_cancel);

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel values to the OnTimeSelectListener
                                // above. dismiss follows, so the picker closes after that
                                // callback.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes; selectedDate keeps its previous value.
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(16)
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(true)
                .setGravity(Gravity.CENTER)
                .setDividerColor(Color.parseColor("#a9abae"))
                .setTextColorCenter(Color.parseColor("#32363b"))
                .setTextColorOut(Color.parseColor("#a3a4a6"))
                .setLineSpacingMultiplier(1.5f)
                .isDialog(false)
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    public void ShowDialog() {
        // Resets the wheels to the last confirmed date each time, discarding any unconfirmed
        // scrolling.
        pvCustomTime.setDate(selectedDate);
        pvCustomTime.show();
    }

    public void ShowDialog(Calendar calendar) {
        // Shows the given date without changing selectedDate; only confirming updates it.
        pvCustomTime.setDate(calendar);
        pvCustomTime.show();
    }

    public boolean isShow(){
        return pvCustomTime.isShowing();
    }

    public void CloseDialog() {
        // Dismisses only while showing, so calling it on a closed picker does nothing.
        if (pvCustomTime != null && pvCustomTime.isShowing())
            pvCustomTime.dismiss();
    }

}
