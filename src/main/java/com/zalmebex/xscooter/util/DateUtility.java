/*
 * Converts between Date and text in two fixed patterns, always with Locale.US. A new
 * SimpleDateFormat is made on every call because that class is not thread-safe.
 */
package com.zalmebex.xscooter.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtility {
    /**
     * Twenty-four-hour clock; shared by the format and the parse method.
     */
    private static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String dateToLongString(Date date) {
        return new SimpleDateFormat(LONG_FORMAT, Locale.US).format(date);
    }

    public static String dateToShortString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Text that does not match the long pattern yields null rather than an exception, so callers
     * must check for null.
     */
    public static Date stringToLongDate(String text) {
        try {
            return new SimpleDateFormat(LONG_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
