/* Stand-in for Google Play services maps and location (not available here): only the members the app calls. */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
}
