/*
 * Formats epoch milliseconds as a 24-hour date-time string in the device's default time zone.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils_Utils {

    /**
     * 毫秒转为全日期
     */
    public static String millisecondConvertFullDate(long millisecond) {
        Date date = new Date();
        date.setTime(millisecond);
        // Each call builds its own formatter, so concurrent calls share no SimpleDateFormat state.
        // For example, 0 in a UTC zone gives 1970-01-01 00:00:00.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

}
