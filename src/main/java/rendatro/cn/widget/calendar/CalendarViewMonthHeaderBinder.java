/*
 * Fills each month header, through MonthHeaderViewContainer, with the month value followed by the
 * 月 suffix, e.g. 3 gives "3月".
 */
package rendatro.cn.widget.calendar;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;

public class CalendarViewMonthHeaderBinder implements MonthHeaderFooterBinder<MonthHeaderViewContainer> {
    @Override
    public MonthHeaderViewContainer create(View view) {
        return new MonthHeaderViewContainer(view);
    }

    @Override
    public void bind(MonthHeaderViewContainer container, CalendarMonth calendarMonth) {
        container.setDateText(calendarMonth.getMonth() + "月");
    }
}
