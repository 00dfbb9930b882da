/*
 * Turns timestamps into display strings for chat and presence. A time today shows as hours and
 * minutes, recent days as a yesterday or weekday label, older times as a date, and short gaps as
 * minutes or hours ago. Labels and date templates come from app string resources fetched through
 * the application context, so that context must be available. Day boundaries use the default time
 * zone. switchTime and formatConversationTime also read the clock from NetTimeUtil alongside the
 * device clock.
 */
package rendatro.cn.utils;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.SystemUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rendatro.cn.R;

public class TimeSwitchUtils {

    /**
     * Takes epoch milliseconds and renders them in the fixed pattern, so switchTime can parse them
     * back and apply its relative-label logic.
     */
    public static String times(long time){

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        String format = simpleDateFormat.format(time);
        return switchTime(format, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 时间格式化
     *
     * @param timeState
     * @param dateFormat
     * @return
     */
    public static String switchTime(String timeState, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            boolean isLargeWeek = false;
            Calendar c1 = Calendar.getInstance(Locale.US);
            // If timeState does not parse, the catch below runs and timeState is returned
            // unchanged.
            c1.setTime(sdf.parse(timeState));
            // 今天星期几
            Date today = new Date();
            Calendar c2 = Calendar.getInstance(Locale.US);
            c2.setTime(today);
            // DAY_OF_WEEK gives Sunday 1, Monday 2 and so on up to Saturday 7. The next step
            // counts whole days elapsed since the time. It marks the time as within this week when
            // that count is below this value and today is not Monday, so on Mondays anything older
            // than yesterday shows as a date.
            int week2 = c2.get(Calendar.DAY_OF_WEEK);
            // 大于最新的星期天
            isLargeWeek = (NetTimeUtil.currentTimeMillis() - c1.getTimeInMillis()) / (24 * 60 * 60 * 1000) < week2 && week2 != 2;
            // Local midnight today is found by formatting and reparsing the date only, and the
            // time is subtracted from it. Zero or negative means today; up to one day means
            // yesterday. Example: today Wednesday 15:00 and a message Monday 10:00 give between =
            // 38 h and 2 elapsed days, which is below 4, so Monday's label is returned.
            long between = sdf2.parse(sdf2.format(new Date())).getTime() - c1.getTimeInMillis();

            if (between > 0 && between <= 24 * 60 * 60 * 1000) {
                // The hour is not zero-padded but the minute is, giving e.g. 9:05.
                return AppUtils.getApplication().getString(R.string.yesterday) + c1.get(Calendar.HOUR_OF_DAY) + ":" + (c1.get(Calendar.MINUTE) > 9 ? c1.get(Calendar.MINUTE) : ("0" + c1.get(Calendar.MINUTE)));
            } else if (between <= 0)// 当前天
            {
                return c1.get(Calendar.HOUR_OF_DAY) + ":" + (c1.get(Calendar.MINUTE) > 9 ? c1.get(Calendar.MINUTE) : ("0" + c1.get(Calendar.MINUTE)));
            } else if (between > 24 * 60 * 60 * 1000 && between <= 6 * 24 * 60 * 60 * 1000 && isLargeWeek)// 一周内
            {
                // 根据语言设置国际化
                switch (c1.get(Calendar.DAY_OF_WEEK)) {
                    // Reached for a time more than one and at most six days before today's
                    // midnight that still counts as this week. The label comes from that weekday's
                    // resource.
                    case Calendar.MONDAY:
                        return AppUtils.getApplication().getString(R.string.monday);
                    case Calendar.TUESDAY:
                        return AppUtils.getApplication().getString(R.string.tuesday);
                    case Calendar.WEDNESDAY:
                        return AppUtils.getApplication().getString(R.string.wednesday);
                    case Calendar.THURSDAY:
                        return AppUtils.getApplication().getString(R.string.thursday);
                    case Calendar.FRIDAY:
                        return AppUtils.getApplication().getString(R.string.friday);
                    case Calendar.SATURDAY:
                        return AppUtils.getApplication().getString(R.string.saturday);
                    case Calendar.SUNDAY:
                        return AppUtils.getApplication().getString(R.string.sunday);
                }
            } else if (between > 6 * 24 * 60 * 60 * 1000 || !isLargeWeek) {
                // Returns only the text before the first space, so the result follows whatever
                // layout dateFormat has.
                return timeState.split(" ")[0];
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached after a parse failure.
        return timeState;
    }

    /*根据系统语言截取时间*/
    public static String formatConversationTime(long time) {
        // Reads the device's 12/24-hour setting once to choose between H:mm and the AM/PM resource
        // templates. Any exception below yields an empty string.
        boolean is24HR = SystemUtils.is24HR(AppUtils.getApplication());
        try {
            String timeState = "";
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar timeCalendar = Calendar.getInstance(Locale.US);
            timeCalendar.setTimeInMillis(time);
            Calendar todayCalendar = Calendar.getInstance(Locale.US);
            // 今天
            Date today = new Date();
            todayCalendar.setTime(today);
            int week2 = todayCalendar.get(Calendar.DAY_OF_WEEK);
            long currentTime = NetTimeUtil.currentTimeMillis() - timeCalendar.getTimeInMillis();
            // As in switchTime, the distance from local midnight today decides whether the time
            // counts as today, yesterday or an older date.
            long between = sdf2.parse(sdf2.format(new Date())).getTime() - timeCalendar.getTimeInMillis();
            SimpleDateFormat df = new SimpleDateFormat("HH", Locale.US);
            Date d = new Date(time);
            // Hour of day (0–23) of the time. It picks AM when below 12 and serves as the fallback
            // for 12 o'clock in the PM branch.
            int now = Integer.parseInt(df.format(d));
            if (between <= 0)// 当前天
            {
                // In the PM branch Calendar.HOUR is 0 at noon, so now keeps 12; otherwise now
                // becomes HOUR, zero-padded to two digits. Example: 12:05 gives 12:05 and 15:07
                // gives 03:07 inside the pm_ch template. The AM branch pads HOUR the same way, so
                // 00:30 stays 00:30.
                timeState = is24HR ? (timeCalendar.get(Calendar.HOUR_OF_DAY) + ":" + (timeCalendar.get(Calendar.MINUTE) > 9 ? timeCalendar.get(Calendar.MINUTE) : ("0" + timeCalendar.get(Calendar.MINUTE)))):
                        (now < 12) ?String.format(Locale.US, AppUtils.getApplication().getString(R.string.am_ch), (timeCalendar.get(Calendar.HOUR) > 9 ? timeCalendar.get(Calendar.HOUR) : ("0" + timeCalendar.get(Calendar.HOUR))) + ":" + (timeCalendar.get(Calendar.MINUTE) > 9 ? timeCalendar.get(Calendar.MINUTE) : ("0" + timeCalendar.get(Calendar.MINUTE)))):
                                String.format(Locale.US, AppUtils.getApplication().getString(R.string.pm_ch), (now = timeCalendar.get(Calendar.HOUR) == 0 ? now : timeCalendar.get(Calendar.HOUR)) > 9 ? now + ":" + (timeCalendar.get(Calendar.MINUTE) > 9 ? timeCalendar.get(Calendar.MINUTE) : ("0" + timeCalendar.get(Calendar.MINUTE))):
                                        "0" + now + ":" + (timeCalendar.get(Calendar.MINUTE) > 9 ? timeCalendar.get(Calendar.MINUTE) : ("0" + timeCalendar.get(Calendar.MINUTE))));
            } else if (between > 0 && between <= 24 * 60 * 60 * 1000) {
                // Yesterday shows only the label, with no clock time.
                timeState = AppUtils.getApplication().getString(R.string.yesterday);
            } else if (todayCalendar.get(Calendar.YEAR) > timeCalendar.get(Calendar.YEAR)) {
                // For an earlier calendar year, the resource template receives the field letters
                // yyyy, MM and dd in that order, and the resulting pattern formats the time.
                String format = String.format(Locale.US, AppUtils.getApplication().getString(R.string.date_format_y), "yyyy", "MM", "dd");
                timeState = new SimpleDateFormat(format, Locale.US).format(new Date(time));
            } else {
                String format = String.format(Locale.US, AppUtils.getApplication().getString(R.string.date_format), "MM", "dd");
                // Same year but two or more days back: only month and day fill the template.
                timeState = new SimpleDateFormat(format, Locale.US).format(new Date(time));
            }
            return timeState;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 显示在消息列表中左下角的时间
     *
     * @param time
     * @return
     */
    public static String getListDisplayTime(long time) {
        // Uses the device clock and default zone throughout. Times before local midnight today
        // show yesterday's label or a date; times from today show elapsed minutes or hours.
        Calendar messageTime = Calendar.getInstance(Locale.US);
        messageTime.setTimeInMillis(time);
        Calendar currentCalendar = Calendar.getInstance(Locale.US);
        Calendar todayStart = Calendar.getInstance(Locale.US);
        todayStart.setTimeInMillis(currentCalendar.getTimeInMillis());
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        Calendar yesterdayStart = Calendar.getInstance(Locale.US);
        yesterdayStart.setTimeInMillis(currentCalendar.getTimeInMillis());
        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.SECOND, 0);
        yesterdayStart.set(Calendar.MILLISECOND, 0);
        // Calendar.add rolls back across month and year boundaries, so on the first of a month
        // this lands on the last day of the previous month.
        yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);

        if (messageTime.before(todayStart)) {
            //如果今年
            if (messageTime.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                long messageTimeStamp = messageTime.getTimeInMillis();
                long todayStartTimeStamp = todayStart.getTimeInMillis();
                long yesterdayStartTimeStamp = yesterdayStart.getTimeInMillis();
                if (messageTimeStamp < todayStartTimeStamp && messageTimeStamp >= yesterdayStartTimeStamp) {
                    return ResUtil.getString(R.string.moment_card_view_time4);
                } else {
                    // Same year, two or more days back.
                    return new SimpleDateFormat("MM-dd", Locale.US).format(messageTime.getTime());
                }
            } else {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(messageTime.getTime());
            }
        } else {
            long messageTimeStamp = messageTime.getTimeInMillis();
            long currentTimeStamp = currentCalendar.getTimeInMillis();
            long timeDifferenceMs = currentTimeStamp - messageTimeStamp;
            // A time later than now gives a negative difference and also lands in this case.
            if (timeDifferenceMs < 60 * 1000) {
                // 小于1分钟
                return ResUtil.getString(R.string.moment_card_view_time1);
            }
            if (timeDifferenceMs < 60 * 60 * 1000) {
                // 小于60分钟：显示多少分钟前
                int minutes = (int) (timeDifferenceMs / (60.0 * 1000));
                if (minutes == 1) {
                    return minutes + ResUtil.getString(R.string.moment_card_view_time2);
                } else {
                    return minutes + ResUtil.getString(R.string.moment_card_view2_time2);
                }
            }

            //单位多少小时前
            int hours = (int) (timeDifferenceMs / (60.0 * 60 * 1000));
            // Whole hours, truncated: 2 h 59 min gives 2 with the plural suffix. The value stays
            // below 24 because the time is today.
            if (hours == 1) {
                return hours + ResUtil.getString(R.string.moment_card_view_time3);
            } else {
                return hours + ResUtil.getString(R.string.moment_card_view2_time3);
            }
        }
    }

    /**
     * getOnlineString
     * 在线显示
     */
    public static String getOnlineString(long time, long nowDate) {
        long between = 0;
        String onlineStr = AppUtils.getApplication().getString(R.string.just_now_online);
        // nowDate comes from the caller, and the thresholds assume both values are in
        // milliseconds. The bands are: under a minute, under an hour in whole minutes, under a day
        // in whole hours, and otherwise the offline label. A negative gap counts as just now.
        // Example: 90 minutes gives 1 in the hour template.
        between = nowDate - time;

        if (between < 60 * 1000) {
            onlineStr = AppUtils.getApplication().getString(R.string.just_now_online);
        } else if (between < 60 * 60 * 1000 && between >= 60 * 1000) {
            String format = String.format(Locale.US, AppUtils.getApplication().getString(R.string.before_min_online), between / (60 * 1000));
            onlineStr = format;
        } else if (between < 24 * 60 * 60 * 1000 && between >= 60 * 60 * 1000) {
            String format = String.format(Locale.US, AppUtils.getApplication().getString(R.string.before_hour_online), between / (60 * 60 * 1000));
            onlineStr = format;
        } else if (between >= 24 * 60 * 60 * 1000) {
            onlineStr = AppUtils.getApplication().getString(R.string.opposite_offline);
        }
        return onlineStr;
    }

}
