/*
 * Static date helpers: formatting epoch values into fixed patterns, reading today's year, month,
 * day and weekday in UTC+8, parsing date strings, and comparing or bucketing time spans. Most
 * formatters build a fresh SimpleDateFormat per call; only parse uses the two shared static
 * formats. Some methods take seconds and multiply by 1000, while others take milliseconds, so
 * callers must match each method's unit.
 */
package rendatro.cn.utils;

import com.belvelor.framework.utils.NetTimeUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtls {
    /**
     * Used only by parse: format1 for full 19-character timestamps, format2 for dates.
     */
    private static DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Expects seconds since the epoch; sjc_sj2 below is the millisecond variant.
     */
    public  static String sjc_sj(long time) {
        Date date =new Date(time *1000);
        SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sim.format(date);

    }
    public  static String sjc_sj2(long time) {
        Date date =new Date(time );
        SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sim.format(date);

    }

    /**
     * 时间转换
     */
    public static String sjc_sj_ymd(long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sim.format(date);
    }

    /**
     * 时间转换(MM-dd HH:mm)
     */
    public static String sjc_sj_mdhm(long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat sim = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
        return sim.format(date);
    }

    /**
     * 时分转换(HH:mm)
     */
    public static String sjc_sj_hm(long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat sim = new SimpleDateFormat("HH:mm", Locale.US);
        return sim.format(date);
    }

    /*获取星期几*/
    public  static  String getWeek(){
        // Reads DAY_OF_WEEK in UTC+8 regardless of the device zone. It maps 1 (Sunday) through 7
        // (Saturday) to a weekday character appended to the fixed prefix.
        String Week = "星期";
        String str = "";
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        str = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(str)) {
            str = "天";
        } else if ("2".equals(str)) {
            str = "一";
        } else if ("3".equals(str)) {
            str = "二";
        } else if ("4".equals(str)) {
            str = "三";
        } else if ("5".equals(str)) {
            str = "四";
        } else if ("6".equals(str)) {
            str = "五";
        } else if ("7".equals(str)) {
            str = "六";
        }
        return Week+str;
    }
    /*日期截取*/
    public static String getDay(long time) {
        // Takes milliseconds and uses the default zone, unlike the UTC+8 getters below.
        Date date = new Date(time);
        SimpleDateFormat sim = new SimpleDateFormat("dd", Locale.US);
        return sim.format(date);
    }
    /*月份截取*/
    public static int getMonth(){
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int _year = c.get(Calendar.YEAR);
        int  _month =  c.get(Calendar.MONTH);
        int  _day =  c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1.
        return _month +1;
    }
    /*天截取*/
    public static int getDay(){
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int _year = c.get(Calendar.YEAR);
        int  _month =  c.get(Calendar.MONTH);
        return c.get(Calendar.DAY_OF_MONTH);
    }
    /*年截取*/
    public static int getYear(){
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int _year = c.get(Calendar.YEAR);
        int  _month =  c.get(Calendar.MONTH);
        int  _day =  c.get(Calendar.DAY_OF_MONTH);
        return _year;
    }
    /*时间转换*/
    public static long getTimeFormatLong(String bonusTime){
        // Tries a pattern with date, time, milliseconds and a zone suffix. If that fails, the
        // string is read as a plain number, which throws NumberFormatException when it is neither.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ", Locale.US);
        Date date = null;
        try {
            date = df.parse(bonusTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date == null) {
            return Long.parseLong(bonusTime);
        }
        return date.getTime();
    }

    /**
     * 判断时间是否在一天以内
     *
     * @param time 需要判断的时间 time.lang.Long类型
     * @return true  在一天以内
     * false  在一天以外
     */
    public static boolean isInOneDay(long time) {
        Date date = new Date();
        long now = date.getTime();
        // True only for times from now back to exactly 24 hours. A future time gives a negative
        // diff and false.
        long diff = now - time;
        if (diff < 0) {
            return false;
        }
        double hour = 1000 * 3600;
        double v = diff * 1.00 / hour;
        if (v <= 24) {
            return true;
        }
        return false;
    }

    public static boolean isLatestWeek(Date lastDate, Date date) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date);
        // Steps back seven calendar days from date, then requires lastDate to be strictly later
        // than that point.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        Date latest = calendar.getTime();
        return (latest.getTime() < lastDate.getTime());
    }

    public static Date parse(String date) {
        Date d = null;
        try {
            // A 19-character string matches the full yyyy-MM-dd HH:mm:ss layout; any other length,
            // including null, goes to the date-only format. A null or unparsable string is caught
            // and replaced by the current time.
            if (date == null || date.length() != 19) {
                d = format2.parse(date);
            } else {
                d = format1.parse(date);
            }
        } catch (ParseException | NullPointerException e) {
            d = new Date();
        }
        return d;
    }

    public static boolean IsInHours(int hour, long time) {
        if (hour <= 0) {
            return true;
        }
        // A non-positive hour disables the check. 60L forces long arithmetic so hour × 3,600,000
        // cannot overflow int. Example: hour = 2 allows up to 7,200,000 ms since time, judged by
        // NetTimeUtil's clock.
        if (NetTimeUtil.currentTimeMillis() - time > hour * 60L * 60 * 1000) {
            return false;
        }
        return true;
    }

    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        int timeDistance = 0;
        // Counts calendar days in the default zone. It adds the full length of each year from
        // year1 up to year2 − 1 (366 for leap years by the Gregorian rule), then adds the
        // day-of-year difference. Example: the last day of a 365-day year to the first day of the
        // next gives 365 + (1 − 365) = 1.
        if (year1 != year2) {
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            timeDistance += (day2 - day1);

        } else {
            timeDistance = (day2 - day1);
            System.out.println("判断day2 - day1 : " + timeDistance);
        }
        return timeDistance;
    }

    /**
     * @param time 时间戳
     * @return 返回东八区凌晨的时间戳
     */
    public static long getBeijingTimeOfDayStart(long time) {
        return getTimeOfDayStart(time, TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * @param time 时间戳
     * @return 返回本地时区凌晨的时间戳
     */
    public static long getDefaultTimeOfDayStart(long time) {
        return getTimeOfDayStart(time, TimeZone.getDefault());
    }

    /**
     * @param time     时间戳
     * @param timeZone 指定的时区
     * @return 返回指定时区凌晨的时间戳
     */
    public static long getTimeOfDayStart(long time, TimeZone timeZone) {
        // Only the raw offset is applied, so daylight-saving shifts are ignored. Adding the offset
        // gives local wall-clock milliseconds, and the remainder modulo one day is the time since
        // local midnight. Example: in UTC+8 at local 10:00 the remainder is 36,000,000, so ten
        // hours are subtracted.
        int dstOffset1 = timeZone.getRawOffset();
        return time - (time + dstOffset1) % (24 * 60 * 60 * 1000);
    }

    /**
     * Takes a duration in seconds and reports only the largest whole unit, truncated: 90,000 gives
     * 1 with the day suffix and 5,400 gives 1 with the hour suffix. Zero or a negative value
     * reaches the final fallback text.
     */
    public static String getTime(long time) {
        long d = time / (24 * 3600);
        if (d > 0) {
            return d + "天";
        }
        d = time / (3600);
        if (d > 0) {
            return d + "小时";
        }
        d = time / (60);
        if (d > 0) {
            return d + "分钟";
        }
        if (time > 0) {
            return time + "秒";
        }

        return "不限制";
    }

}
