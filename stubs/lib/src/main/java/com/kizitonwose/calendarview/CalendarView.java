// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): a vertical list of month grids.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Each month is its header (layout from the cv_monthHeaderResource attribute) above week rows of
 * square day cells (layout from cv_dayViewResource). A row holds seven days from firstDayOfWeek;
 * cells of neighbouring months are bound with their own DayOwner.
 */
public class CalendarView extends RecyclerView {
    private static final int MAX_WEEKS = 6;
    private int dayViewResource;
    private int monthHeaderResource;
    private DayBinder<ViewContainer> dayBinder;
    private MonthHeaderFooterBinder<ViewContainer> monthHeaderBinder;
    private YearMonth startMonth;
    private YearMonth endMonth;
    private DayOfWeek firstDayOfWeek = DayOfWeek.SUNDAY;
    private final LinearLayoutManager layoutManager;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cv_dayViewResource".equals(attrs.getAttributeName(i))) {
                dayViewResource = attrs.getAttributeResourceValue(i, 0);
            } else if ("cv_monthHeaderResource".equals(attrs.getAttributeName(i))) {
                monthHeaderResource = attrs.getAttributeResourceValue(i, 0);
            }
        }
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<?> dayBinder) {
        this.dayBinder = (DayBinder<ViewContainer>) dayBinder;
        notifyCalendarChanged();
    }

    @SuppressWarnings("unchecked")
    public void setMonthHeaderBinder(MonthHeaderFooterBinder<?> monthHeaderBinder) {
        this.monthHeaderBinder = (MonthHeaderFooterBinder<ViewContainer>) monthHeaderBinder;
        notifyCalendarChanged();
    }

    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.firstDayOfWeek = firstDayOfWeek;
        setAdapter(new MonthAdapter());
    }

    public void scrollToMonth(YearMonth month) {
        int index = indexOf(month);
        if (index >= 0) {
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    public void notifyDateChanged(LocalDate date) {
        int index = indexOf(YearMonth.from(date));
        if (getAdapter() != null && index >= 0) {
            getAdapter().notifyItemChanged(index);
        }
    }

    public void notifyCalendarChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private int indexOf(YearMonth month) {
        if (startMonth == null || month.isBefore(startMonth) || month.isAfter(endMonth)) {
            return -1;
        }
        return (month.getYear() - startMonth.getYear()) * 12 + month.getMonthValue() - startMonth.getMonthValue();
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthHolder> {
        @Override
        public int getItemCount() {
            return indexOf(endMonth) + 1;
        }

        @NonNull
        @Override
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MonthHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            holder.bind(startMonth.plusMonths(position));
        }
    }

    private class MonthHolder extends RecyclerView.ViewHolder {
        private final ViewContainer header;
        private final LinearLayout[] weeks = new LinearLayout[MAX_WEEKS];
        private final ViewContainer[][] days = new ViewContainer[MAX_WEEKS][7];

        MonthHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            header = monthHeaderResource != 0 && monthHeaderBinder != null
                    ? monthHeaderBinder.create(inflater.inflate(monthHeaderResource, root, false)) : null;
            if (header != null) {
                root.addView(header.getView());
            }
            int size = (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / 7;
            for (int w = 0; w < MAX_WEEKS; w++) {
                weeks[w] = new LinearLayout(parent.getContext());
                root.addView(weeks[w], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                for (int d = 0; d < 7; d++) {
                    View view = inflater.inflate(dayViewResource, weeks[w], false);
                    weeks[w].addView(view, new LinearLayout.LayoutParams(0, size > 0 ? size : LayoutParams.WRAP_CONTENT, 1));
                    days[w][d] = dayBinder.create(view);
                }
            }
        }

        void bind(YearMonth month) {
            if (header != null) {
                monthHeaderBinder.bind(header, new CalendarMonth(month));
            }
            LocalDate first = month.atDay(1);
            int leading = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
            int weekCount = (leading + month.lengthOfMonth() + 6) / 7;
            LocalDate date = first.minusDays(leading);
            for (int w = 0; w < MAX_WEEKS; w++) {
                weeks[w].setVisibility(w < weekCount ? View.VISIBLE : View.GONE);
                for (int d = 0; d < 7 && w < weekCount; d++) {
                    YearMonth owner = YearMonth.from(date);
                    DayOwner dayOwner = owner.equals(month) ? DayOwner.THIS_MONTH
                            : owner.isBefore(month) ? DayOwner.PREVIOUS_MONTH : DayOwner.NEXT_MONTH;
                    dayBinder.bind(days[w][d], new CalendarDay(date, dayOwner));
                    date = date.plusDays(1);
                }
            }
        }
    }
}
