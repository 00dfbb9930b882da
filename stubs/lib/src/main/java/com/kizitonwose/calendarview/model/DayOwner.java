// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview): which month a grid cell belongs to.
package com.kizitonwose.calendarview.model;

public enum DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
