// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): a month shown by the calendar.
package com.kizitonwose.calendarview.model;

import java.time.YearMonth;

public final class CalendarMonth {
    private final YearMonth yearMonth;

    public CalendarMonth(YearMonth yearMonth) {
        this.yearMonth = yearMonth;
    }

    /**
     * 1 (January) to 12.
     */
    public int getMonth() {
        return yearMonth.getMonthValue();
    }
}
