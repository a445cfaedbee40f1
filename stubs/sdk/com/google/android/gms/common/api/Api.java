/* Stand-in for Google Play services maps and location (not available here): only the members the app calls. */
package com.google.android.gms.common.api;

/** An API a client can be built with. */
public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
