/* Stand-in for the AMap SDK (not available here): only the members the app calls, computing from their input. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Hands a place name on to the platform's Geocoder and answers on the main thread. */
public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private static final int CODE_SEARCH_FAILED = 1900;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> found = new ArrayList<>();
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    List<Address> addresses = geocoder.getFromLocationName(query.getLocationName(), 10);
                    if (addresses != null) {
                        for (Address address : addresses) {
                            // The adcode slot gets the platform's postal code here, while the AMap
                            // SDK fills it with an administrative division code, and the address
                            // text is the first address line, else the feature name, else the
                            // locality.
                            found.add(new GeocodeAddress(describe(address), address.getPostalCode(),
                                    new LatLonPoint(address.getLatitude(), address.getLongitude())));
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    code = CODE_SEARCH_FAILED;
                }
                final GeocodeResult result = new GeocodeResult(query, found);
                final int answer = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(result, answer);
                        }
                    }
                });
            }
        }).start();
    }

    private static String describe(Address address) {
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        return address.getFeatureName() != null ? address.getFeatureName() : address.getLocality();
    }
}
