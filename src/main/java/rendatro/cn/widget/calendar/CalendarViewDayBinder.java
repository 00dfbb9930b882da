/*
 * Binds each day cell of a month calendar: days outside the displayed month are hidden, today gets
 * a label, one selected date is highlighted, and other days are dark or grey depending on whether
 * the listener reports messages for them. Tapping a day with messages replaces selectedDate, which
 * starts as today, and reports the old and new dates. The binder does not redraw cells itself, so
 * the highlight moves only when cells are bound again.
 */
package rendatro.cn.widget.calendar;

import android.view.View;
import android.widget.TextView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;

import java.time.LocalDate;

import rendatro.cn.R;
import rendatro.cn.utils.ResUtil;

public class CalendarViewDayBinder implements DayBinder<DayViewContainer> {
    private LocalDate selectedDate;
    private EventListener eventListener;

    public CalendarViewDayBinder(EventListener eventListener) {
        this.eventListener = eventListener;
        this.selectedDate = LocalDate.now();
    }

    @Override
    public DayViewContainer create(View view) {
        return new DayViewContainer(view);
    }

    @Override
    public void bind(DayViewContainer container, CalendarDay day) {
        TextView textView = container.getDayTextView();
        if (day.getOwner() == DayOwner.THIS_MONTH) {
            container.getView().setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(day.getDate().getDayOfMonth()));
        } else {
            // INVISIBLE rather than GONE keeps the cell's space so the remaining days stay in
            // their weekday columns.
            container.getView().setVisibility(View.INVISIBLE);
            textView.setText("");
        }
        container.showLabel(LocalDate.now().equals(day.getDate()));

        if (selectedDate.equals(day.getDate())) {
            container.showChecked(true);
            textView.setTextColor(ResUtil.getColor(R.color.white));
        } else {
            container.showChecked(false);
            textView.setTextColor(ResUtil.getColor(eventListener.hasMessageInDay(day) ? R.color.c_ff333333 : R.color.c_ADAFB3));
        }
        textView.setOnClickListener(view -> {
            if (eventListener.hasMessageInDay(day)) {
                // The previous date is kept so the listener receives both the old and the new
                // date.
                LocalDate oldDate = selectedDate;
                selectedDate = day.getDate();
                eventListener.onSelectedDay(oldDate, selectedDate);
            }
        });
    }

    public interface EventListener {
        boolean hasMessageInDay(CalendarDay day);

        void onSelectedDay(LocalDate oldDate, LocalDate newDate);
    }
}
