package com.belvelor.framework.utils;

import com.belvelor.framework.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time labels of chat and list rows (device time zone). */
public class TimeSwitchUtils {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** Whole days between the day of time and today (0 = today, 1 = yesterday). */
    private static int daysAgo(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(NetTimeUtil.currentTimeMillis());
        for (Calendar c : new Calendar[]{then, now}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((now.getTimeInMillis() - then.getTimeInMillis()) / 86400000d);
    }

    private static boolean thisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Date as month/day, with the year when it is not this year. */
    private static String date(long time) {
        String pattern = thisYear(time)
                ? String.format(Locale.US, AppUtils.getApplication().getString(R.string.date_format), "MM", "dd")
                : String.format(Locale.US, AppUtils.getApplication().getString(R.string.date_format_y), "yyyy", "MM", "dd");
        return format(pattern, time);
    }

    public static boolean IsSameDay(long time1, long time2) {
        return format("yyyyMMdd", time1).equals(format("yyyyMMdd", time2));
    }

    /** Time of a message, "HH:mm". */
    public static String switchSendTime(long time) {
        return format("HH:mm", time);
    }

    /** Day header of the chat list: "HH:mm" today, "Yesterday", else the date. */
    public static String switchDay(long time) {
        int days = daysAgo(time);
        if (days == 0) {
            return format("HH:mm", time);
        }
        return days == 1 ? AppUtils.getApplication().getString(R.string.yesterday) : date(time);
    }

    /** Like switchDay, with the time of day after "Yesterday". */
    public static String newSwitchTime(long time) {
        return daysAgo(time) == 1 ? switchDay(time) + " " + format("HH:mm", time) : switchDay(time);
    }

    /** Date of a moment post, with its time of day. */
    public static String momentDate(long time) {
        return daysAgo(time) <= 1 ? newSwitchTime(time) : date(time) + " " + format("HH:mm", time);
    }
}
