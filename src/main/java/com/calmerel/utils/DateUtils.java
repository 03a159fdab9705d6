/*
 * Turns server times into display text. stampToDate formats unix seconds as a local date-time.
 * fromToday parses a date string through parse and sorts its age into minutes, hours or days. Both
 * hand unusable input back unchanged instead of throwing.
 */
package com.calmerel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the lists show them. The server's times are either unix seconds (stampToDate) or date
 * strings "yyyy-MM-dd HH:mm[:ss]" (fromToday).
 */
public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Tried longest first because parse ignores trailing text: "yyyy-MM-dd HH:mm" alone would
     * accept a string with seconds and drop them. A bare date parses as local midnight.
     */
    private static final String[] PARSE_FORMATS = {"yyyy-MM-dd HH:mm:ss", DATE_FORMAT, "yyyy-MM-dd"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Unix seconds to "yyyy-MM-dd HH:mm", e.g. "1500000000" → "2017-07-14 10:40" in UTC+8, in the device's time zone.
     * Anything that is not a number is returned as it is (null as "").
     */
    public static String stampToDate(String timestamp) {
        if (timestamp == null) {
            return "";
        }
        long seconds;
        try {
            // Whitespace around the number is allowed; a value with a decimal point or letters
            // fails here and is returned as it came.
            seconds = Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return timestamp;
        }
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * A date string as time before now: under a minute "刚刚", then "N分钟前", "N小时前", "N天前"
     * up to 30 days, and after that the date itself (yyyy-MM-dd). A string that is not a date, or
     * a time in the future, is returned as it is.
     */
    public static String fromToday(String fulltime) {
        if (fulltime == null) {
            return "";
        }
        Date date = parse(fulltime.trim());
        if (date == null) {
            return fulltime;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 0) {
            return fulltime;
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        // Example: a post 50 hours old gives diff / DAY = 2, shown as "2天前"; integer division
        // always rounds down.
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date parse(String text) {
        for (String format : PARSE_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            sdf.setLenient(false);
            try {
                return sdf.parse(text);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }
}
