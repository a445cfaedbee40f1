/*
 * Converts integer second counts into hour/minute/second text, formats epoch-millisecond
 * timestamps as English date, weekday or time strings, and reads the device's 12/24-hour setting.
 * Every method is static and independent of the others. The duration formatters split the total
 * with 3600 and 60 divisors. The timestamp formatters build a new SimpleDateFormat on each call,
 * so no formatter instance is shared between calls or threads.
 */
package com.zalmebex.xscooter.util;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChangeToHour {
    /**
     * Splits seconds into whole hours, then minutes and seconds of the remainder. For 3725, hour
     * is 1, left is 125, min is 2 and sec is 5, giving "1 h 2 m 5 s". Input below 3600 leaves hour
     * at 0. Negative input gives negative parts, since Java's / and % keep the sign: -61 gives "0
     * h -1 m -1 s".
     */
    public static String change(int time) {
        StringBuffer String_sec = new StringBuffer();
        int min = 0;
        int sec = 0;
        int hour = 0;
        int left = time % 3600;

        if (time >= 3600) {
            hour = time / 3600;
            if (left != 0) {
                if (left >= 60) {
                    min = left / 60;
                    if ((sec = left % 60) == 0) {
                        sec = 0;
                    }
                } else {
                    sec = left;
                }
            }
        } else {
            min = time / 60;
            if ((sec = time % 60) == 0) {
                sec = 0;
            }
        }
        String_sec.append(hour + " h " + min + " m " + sec + " s");
        return String_sec.toString();
    }

    /**
     * Same split as change, but produces "H:MM:SS". Minutes and seconds below 10 get a leading
     * zero; hours are never padded. For 3725 the result is "1:02:05", and for 59 it is "0:00:59".
     */
    public static String changeTomin(int time) {
        StringBuffer String_sec = new StringBuffer();
        int hour = 0;

        String min = "00";
        String sec = "00";

        int left = time % 3600;

        // When left is 0 (an exact number of hours), min and sec keep their "00" defaults, so 7200
        // gives "2:00:00".
        if (time >= 3600) {
            hour = time / 3600;
            if (left != 0) {
                if (left >= 60) {
                    int a = left / 60;
                    if (a < 10) {
                        min = "0" + a;
                    } else {
                        min = "" + a;
                    }

                    a = left % 60;
                    if (a != 0) {
                        if (a < 10) {
                            sec = "0" + a;
                        } else {
                            sec = "" + a;
                        }
                    } else {
                        sec = "00";
                    }

                } else {
                    // A remainder under a minute sets only the seconds and minutes stay "00", so
                    // 3605 gives "1:00:05".
                    if (left < 10) {
                        sec = "0" + left;
                    } else {
                        sec = "" + left;
                    }
                }
            }
        } else {
            int a = time / 60;
            if (a < 10) {
                min = "0" + a;
            } else {
                min = "" + a;
            }

            a = time % 60;
            if (a != 0) {
                if (a < 10) {
                    sec = "0" + a;
                } else {
                    sec = "" + a;
                }
            } else {
                sec = "00";
            }
        }
        String_sec.append(hour + ":" + min + ":" + sec);
        return String_sec.toString();
    }

    /**
     * The pattern gives an abbreviated English month, an unpadded day and a four-digit year,
     * rendered in the default time zone. A null timestamp throws NullPointerException when it is
     * unboxed for new Date.
     */
    public static String changeTimeToDate(Long timestamp) {
        String sdf = "MMM d yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sdf, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * "E" yields the abbreviated English weekday name, such as "Mon".
     */
    public static String changeTimeToWeek(Long timestamp) {
        String sdf = "E";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sdf, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(timestamp));
    }

    public static String getStringDateShort(Long timestamp) {
        Date currentTime = new Date(timestamp);
        // Unlike its neighbours, no Locale is passed here, so the default locale applies; "HH" is
        // the 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(currentTime);
    }

    public static String changeTimeToDetailDate(Long timestamp) {
        String sdf = "MMM d, yyyy - HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sdf, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * Same date part as changeTimeToDetailDate, but "h:mm aa" gives a 12-hour clock with an AM/PM
     * marker instead of "HH:mm".
     */
    public static String changeTimeToDetailDate2(Long timestamp) {
        String sdf = "MMM d, yyyy - h:mm aa";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sdf, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * Returns true only when the system TIME_12_24 value is exactly "12". Null (unset), "24" or
     * any other value all give false.
     */
    public static boolean getTime_12_24(Context context) {
        String strTimeFormat = Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
        if (strTimeFormat == null || !"24".equals(strTimeFormat)) {
            if (strTimeFormat != null && "12".equals(strTimeFormat)) {
                return true;
            }
        }

        return false;
    }
}
