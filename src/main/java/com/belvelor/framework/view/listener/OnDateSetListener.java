package com.belvelor.framework.view.listener;

import com.belvelor.framework.view.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog dialog, long millseconds);
}
