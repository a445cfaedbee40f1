/*
 * Draws one ride route on an AMap map and can later take it off again. addToMap builds a single
 * polyline from the start point, every point of the RidePath and the target, then puts a start
 * marker and an end marker on the two ends. It keeps the three map objects so that removeFromMap
 * can remove them. zoomToSpan moves the camera to fit the same points, whether or not addToMap has
 * run.
 */
package com.zalmebex.xscooter.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.util.AMapUtil;

/** Draws a ride route: the path as a line, with a start and an end marker. */
public class RideRouteOverlay {
    private final AMap aMap;
    private final RidePath ridePath;
    private final LatLonPoint start;
    private final LatLonPoint target;
    /**
     * These stay null until addToMap runs, so removeFromMap skips them when nothing was drawn.
     */
    private Marker startMarker;
    private Marker endMarker;
    private Polyline pathLine;

    public RideRouteOverlay(Context context, AMap aMap, RidePath ridePath, LatLonPoint start, LatLonPoint target) {
        this.aMap = aMap;
        this.ridePath = ridePath;
        this.start = start;
        this.target = target;
    }

    public void addToMap() {
        PolylineOptions line = new PolylineOptions().color(Color.rgb(0x2E, 0x9B, 0xE6)).width(18);
        // The start and the target are added around the path's own points so that the line reaches
        // both markers even where the path's first or last point lies elsewhere.
        line.add(AMapUtil.convertToLatLng(start));
        for (LatLonPoint point : ridePath.getPolyline()) {
            line.add(AMapUtil.convertToLatLng(point));
        }
        line.add(AMapUtil.convertToLatLng(target));
        pathLine = aMap.addPolyline(line);
        startMarker = aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(start))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_green)));
        endMarker = aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(target))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_red)));
    }

    /**
     * Each object is null-checked, so calling this before addToMap does nothing.
     */
    public void removeFromMap() {
        if (pathLine != null) {
            pathLine.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
    }

    public void zoomToSpan() {
        // The bounds cover the start, the target and every path point, the same points the line is
        // drawn through.
        LatLngBounds.Builder bounds = LatLngBounds.builder()
                .include(AMapUtil.convertToLatLng(start))
                .include(AMapUtil.convertToLatLng(target));
        for (LatLonPoint point : ridePath.getPolyline()) {
            bounds.include(AMapUtil.convertToLatLng(point));
        }
        // The 50 is the padding in pixels kept between the bounds and the map's edges.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }
}
