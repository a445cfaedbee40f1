/*
 * Small static helpers for the map screens: converting between the search and the map coordinate
 * types, turning seconds and metres into short display text, and measuring the straight-line
 * distance between two map points.
 */
package com.zalmebex.xscooter.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {
    private static final double EARTH_RADIUS_METRES = 6371000;

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** "1 h 5 min", "12 min" or "40 s". */
    public static String getFriendlyTime(int seconds) {
        if (seconds >= 3600) {
            // Remainders are dropped: 3900 s gives 3900/3600 = 1 h and 300/60 = 5 min; 119 s gives
            // "1 min".
            return seconds / 3600 + " h " + seconds % 3600 / 60 + " min";
        }
        if (seconds >= 60) {
            return seconds / 60 + " min";
        }
        // Any value under 60, including a negative one, is shown in seconds.
        return seconds + " s";
    }

    /** "2.5 km" from 1000 m on, else "350 m". */
    public static String getFriendlyLength(int metres) {
        if (metres >= 1000) {
            // Locale.US keeps a dot as the decimal separator; 2549 m becomes 2.549 and prints as
            // "2.5 km".
            return String.format(java.util.Locale.US, "%.1f km", metres / 1000f);
        }
        return metres + " m";
    }

    /** Great-circle distance in metres. */
    public static double calculateLineDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine formula on a sphere of this radius; the min clamp keeps asin's argument at or
        // below 1 despite rounding. One degree of latitude gives about 111195 m.
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
