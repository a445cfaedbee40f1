/* Stand-in for the AMap SDK (not available here): only the members the app calls, computing from their input. */
package com.amap.api.location;

import android.location.Location;

/** A fix handed on from the platform's LocationManager; error code 0 means a valid position. */
public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return 0;
    }
}
