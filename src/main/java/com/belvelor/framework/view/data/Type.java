package com.belvelor.framework.view.data;

/**
 * Which wheels a {@link com.belvelor.framework.view.TimePickerDialog} shows.
 */
public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH
}
