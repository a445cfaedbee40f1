/*
 * Replaces the platform Geocoder's name search under Robolectric with a lookup in a static table
 * that tests fill through add. A query returns the stored places whose lower-cased name contains
 * the lower-cased query, up to maxResults of them, and the Resetter empties the table after each
 * test so places never leak between tests.
 */
package com.zalmebex.xscooter.ui;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The platform's Geocoder as the tests give it: the places it knows, found by name. */
@Implements(Geocoder.class)
public class PlacesGeocoder {
    /**
     * Keyed by the lower-cased name, so adding "Park" and then "park" keeps only the second
     * address.
     */
    private static final Map<String, Address> places = new HashMap<>();

    public static void add(String name, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setFeatureName(name);
        address.setAddressLine(0, name + ", Springfield");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.put(name.toLowerCase(Locale.US), address);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Map.Entry<String, Address> place : places.entrySet()) {
            // Matches come in HashMap order, so which ones survive the cap is not fixed: with "oak
            // park" and "park lane" stored, "park" with maxResults 1 returns either one.
            if (place.getKey().contains(locationName.toLowerCase(Locale.US)) && found.size() < maxResults) {
                found.add(place.getValue());
            }
        }
        return found;
    }

    @Resetter
    public static void reset() {
        places.clear();
    }
}
