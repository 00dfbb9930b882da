/*
 * Holds the day number text and the today label of one calendar cell, looked up once from its
 * layout, and toggles their visibility and selected background for CalendarViewDayBinder.
 */
package rendatro.cn.widget.calendar;

import android.view.View;
import android.widget.TextView;

import com.kizitonwose.calendarview.ui.ViewContainer;

import rendatro.cn.R;
import rendatro.cn.utils.ResUtil;

public class DayViewContainer extends ViewContainer {
    private TextView dayTextView;
    private TextView label;

    public DayViewContainer(View view) {
        super(view);
        dayTextView = view.findViewById(R.id.calendarDayText);
        label = view.findViewById(R.id.label);
    }

    public TextView getDayTextView() {
        return dayTextView;
    }

    public void showLabel(boolean show) {
        // INVISIBLE keeps the label's space, so the cell's layout does not shift between days.
        label.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showChecked(boolean checked) {
        if (checked) {
            dayTextView.setBackgroundResource(R.drawable.bg_calendar_day_selected);
        } else {
            dayTextView.setBackgroundColor(ResUtil.getColor(R.color.c_transparent));
        }
    }
}
