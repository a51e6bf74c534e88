package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown on screens.
 */
public class DataConvertUtil {
    /** The time (in milliseconds) in the pattern, e.g. "yyyy/MM/dd". */
    public static String getRefreshTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** A time written "yyyy-MM-dd HH:mm:ss" in the pattern; other text as it is. */
    public static String getRefreshTime(String time, String pattern) {
        try {
            return getRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime(), pattern);
        } catch (Exception e) {
            return time;
        }
    }
}
