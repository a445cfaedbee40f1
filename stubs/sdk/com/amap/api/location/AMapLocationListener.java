/* Stand-in for the AMap SDK (not available here): only the members the app calls, computing from their input. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
