package com.belvelor.framework.utils.timing;

import com.belvelor.framework.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Records named steps of a task and logs the time each took. */
public class TimingRecorder {
    private static final Map<String, List<Object[]>> records = new HashMap<>();

    public static synchronized void addRecord(String tag, String step) {
        List<Object[]> list = records.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            records.put(tag, list);
        }
        list.add(new Object[]{step, System.currentTimeMillis()});
    }

    /** Adds the last step, logs every step's duration and the total, and forgets the tag. */
    public static synchronized void logTime(String tag, String step) {
        addRecord(tag, step);
        List<Object[]> list = records.remove(tag);
        long first = (long) list.get(0)[1];
        long prev = first;
        StringBuilder sb = new StringBuilder(tag).append(':');
        for (Object[] r : list) {
            long t = (long) r[1];
            sb.append(' ').append(r[0]).append(" +").append(t - prev).append("ms;");
            prev = t;
        }
        sb.append(" total ").append(prev - first).append("ms");
        LogUtil.d("TimingRecorder", sb.toString());
    }
}
