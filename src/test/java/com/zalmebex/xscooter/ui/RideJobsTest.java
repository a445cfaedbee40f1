/*
 * Covers recording a ride, reviewing and deleting it, and the ride history list under Robolectric.
 * GPS fixes go through the shadow LocationManager, scooter speed and battery come from a simulated
 * scooter connected through the Bluetooth service, and server rides come from a local back-end
 * server. Each ride is written to the GPSInfoService table, which the tests read back through
 * select cursors and close. Main-looper time moves only through Ui.run, and the map is checked
 * through the activities' GoogleMap fields, one of them read by reflection.
 */
package com.zalmebex.xscooter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.zalmebex.xscooter.LocalServices;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.Ui;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.database.GPSInfo;
import com.zalmebex.xscooter.database.GPSInfoService;
import com.zalmebex.xscooter.util.ActivitiesInfo;
import com.zalmebex.xscooter.util.ChangeToHour;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.StickyListHeadersListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackEndServer;
import scooter.SimulatedScooter;

@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {
    /**
     * Two points in the shape of a stored ride's location JSON, used both as a stored ride and as
     * the matching intent extras.
     */
    private static final String TRACK = "[{\"altitude\":0,\"longitude\":114.05,\"latitude\":22.54},{\"altitude\":0,\"longitude\":114.06,\"latitude\":22.55}]";

    /** A fix from the platform's GPS, a little more than the app's 1 s update interval after the last. */
    private static void fix(double latitude, double longitude) {
        fix(latitude, longitude, 0);
    }

    /**
     * Advances the main looper first, then simulates the fix and runs the looper 10 ms more, so
     * listeners get the location before the caller asserts.
     */
    private static void fix(double latitude, double longitude, float metresPerSecond) {
        Ui.run(Duration.ofMillis(1100));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setSpeed(metresPerSecond);
        // Both timestamps come from the current clocks, so each fix is stamped later than the one
        // before.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Ui.run(Duration.ofMillis(10));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recordARide() throws Exception {
        // Only the Bluetooth permissions at first; location is granted on the map screen below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        LFBluetootService service = LocalServices.bluetoothPhone();
        service.initialize();
        SimulatedScooter scooter = new SimulatedScooter("C4:7F:51:00:00:03");
        // Speed 180 is expected to show as "18.0 km/h" and battery 64 as "64%".
        scooter.speed = 180;
        scooter.battery = 64;
        // A value is stored under the scooter's address before the service connects.
        MyApplication.preferences.edit().putString(scooter.address, "123456").commit();
        service.connect(scooter.address);

        ActivityController<GPSActivity> screen = Robolectric.buildActivity(GPSActivity.class).setup();
        GPSActivity gps = screen.get();
        Ui.run(Duration.ofMillis(10));
        // the location permission is asked on the map, and granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 1 with result 0, the value of PackageManager.PERMISSION_GRANTED.
        gps.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        // Taken before the ride starts, so it is not expected in the recorded track.
        fix(22.54000, 114.05000);

        Ui.click(gps.findViewById(R.id.home_start_ride));
        fix(22.54004, 114.05000);
        fix(22.54008, 114.05000, 7.5f);
        // The speed label follows the scooter (180 → 18.0 km/h), not the GPS fix's 7.5 m/s.
        Ui.waitUntil(() -> text(gps, R.id.main_sudu_tv).equals("18.0 km/h"));
        assertEquals("64%", text(gps, R.id.main_dianliang_tv));
        assertEquals(2, gps.mMap.getPolylines().size());
        // The second polyline holds the two fixes taken since the start.
        assertEquals(2, gps.mMap.getPolylines().get(1).getPoints().size());

        Ui.click(gps.findViewById(R.id.home_btn_pause));
        assertEquals(gps.getString(R.string.homefragment_resume), text(gps, R.id.home_btn_pause));
        // Fixes while paused must not add a polyline.
        fix(22.54012, 114.05000);
        assertEquals(2, gps.mMap.getPolylines().size());
        Ui.click(gps.findViewById(R.id.home_btn_pause));
        assertEquals(gps.getString(R.string.homefragment_pause), text(gps, R.id.home_btn_pause));
        fix(22.54016, 114.05000);
        // Real time passes as well as looper time, since fixes are stamped with
        // System.currentTimeMillis.
        Thread.sleep(1500);
        Ui.run(Duration.ofMillis(10));

        // Pauses again before stopping, so the stop happens in the paused state.
        Ui.click(gps.findViewById(R.id.home_btn_pause));
        Ui.click(gps.findViewById(R.id.home_btn_stop));
        Intent review = shadowOf(gps).getNextStartedActivity();
        assertEquals(TrackHistoryActivity.class.getName(), review.getComponent().getClassName());
        // Three points, matching the unpaused fixes at 22.54004, 22.54008 and 22.54016; the
        // pre-start fix and the paused one at 22.54012 are left out.
        assertEquals(3, new JSONArray(review.getStringExtra("location")).length());
        assertTrue(Double.parseDouble(review.getStringExtra("distance")) > 0);
        // Top speed comes from GPS: 7.5 m/s × 3.6 = 27.0 km/h.
        assertEquals(27.0, Double.parseDouble(review.getStringExtra("topSpeed")), 1e-6);
        Cursor rides = new GPSInfoService(gps).select();
        assertEquals(1, rides.getCount());
        rides.close();

        fix(22.54020, 114.05000);
        Marker end = gps.mMap.getMarkers().get(0);
        // After the stop, a new fix is shown as one marker with the red location icon.
        assertEquals(R.drawable.location_red, end.getIcon().getResourceId());

        // a second ride on the same screen, after a stop while paused: not paused, only its own points
        Ui.click(gps.findViewById(R.id.home_start_ride));
        assertEquals(gps.getString(R.string.homefragment_pause), text(gps, R.id.home_btn_pause));
        fix(22.54024, 114.05000);
        fix(22.54028, 114.05000);
        // The last polyline holds just the two new fixes, none carried over from the first ride.
        assertEquals(2, gps.mMap.getPolylines().get(gps.mMap.getPolylines().size() - 1).getPoints().size());
        Ui.click(gps.findViewById(R.id.home_btn_stop));
        rides = new GPSInfoService(gps).select();
        assertEquals(2, rides.getCount());
        rides.moveToLast();
        assertEquals(2, new JSONArray(rides.getString(rides.getColumnIndex("location"))).length());
        rides.close();
        // Powers off the scooter before the next ride.
        scooter.powerOff();

        // leaving the screen mid-ride stops the location updates and the ride clock
        Ui.run(Duration.ofMillis(10));
        Ui.click(gps.findViewById(R.id.home_start_ride));
        screen.pause().stop().destroy();
        // Destroying the activity must remove every location listener from the LocationManager.
        assertTrue(shadowOf((LocationManager) gps.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
        Ui.run(Duration.ofMillis(10));
        Thread.sleep(1100);
        // After a second of real time, nothing is queued on the main looper, so no ride timer is
        // still posting.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void reviewTheRideAndDeleteIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The stored ride matches the intent extras, so deleting from the screen empties the
        // table.
        new GPSInfoService(RuntimeEnvironment.getApplication()).insert(new GPSInfo(TRACK, "1700000000", "1.2", "600", "21.0", "7.2"));
        Intent ride = new Intent(RuntimeEnvironment.getApplication(), TrackHistoryActivity.class)
                .putExtra("location", TRACK).putExtra("timeInterval", "1700000000").putExtra("distance", "1.2")
                .putExtra("topSpeed", "21.0").putExtra("avg_speed", "7.2").putExtra("time", 600);
        ActivityController<TrackHistoryActivity> screen = Robolectric.buildActivity(TrackHistoryActivity.class, ride).setup();
        Ui.run(Duration.ofMillis(10));
        screen.pause().resume();
        Ui.run(Duration.ofMillis(10));
        TrackHistoryActivity review = screen.get();
        assertTrue(text(review, R.id.track_history_distance).startsWith("1.2"));
        // The int extra 600 s is shown as 0:10:00.
        assertEquals("0:10:00", text(review, R.id.track_history_spent_time));
        // The seconds value "1700000000" must be formatted as 1700000000000L ms, so the screen
        // scales it by 1000.
        assertEquals(ChangeToHour.changeTimeToWeek(1700000000000L), text(review, R.id.track_history_date));
        assertTrue(text(review, R.id.track_top_speed).startsWith("21.0"));
        // mMap is private, so it is read through field.
        GoogleMap map = (GoogleMap) field(TrackHistoryActivity.class, "mMap").get(review);
        // Two markers, one for each end of the two-point TRACK.
        assertEquals(2, map.getMarkers().size());
        assertEquals(2, map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size());

        Ui.click(review.findViewById(R.id.activity_do_view));
        Ui.click(review.findViewById(R.id.delete_delete));
        Ui.click(review.findViewById(R.id.dialog_ok));
        assertTrue(review.isFinishing());
        Cursor rides = new GPSInfoService(review).select();
        assertEquals(0, rides.getCount());
        rides.close();
    }

    /**
     * Looks up a declared, possibly private, field and makes it readable; it throws
     * NoSuchFieldException if the name is absent.
     */
    private static java.lang.reflect.Field field(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Builds ride n as server JSON: distance "n.0", a timeInterval n × 86400 after the base, time
     * 60n and one point whose longitude appends n to "114.0". For n = 12 that gives distance
     * "12.0" and longitude "114.012"; for n = 1, "114.01".
     */
    private static String serverRide(int n) {
        return "{\"distance\":\"" + n + ".0\",\"timeInterval\":\"" + (1700000000 + n * 86400) + "\",\"time\":\"" + (60 * n)
                + "\",\"topSpeed\":\"20.0\",\"location\":[{\"timeInterval\":\"1\",\"longitude\":\"114.0" + n
                + "\",\"latitude\":\"22.5\",\"altitude\":\"0\"}]}";
    }

    private static ListAdapter rides(StickyListHeadersListView list) {
        // The list's adapter wraps header and footer views, so the wrapped adapter counts rides
        // alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A pull that starts on the first ride's row, which takes the touch. */
    private static void pull(StickyListHeadersListView list, float dy) {
        // The press lands at the middle of the row's height, and the release comes 100 ms later
        // and dy pixels lower, with no move events between.
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    private static void loadMore(StickyListHeadersListView list) {
        // The last position of the wrapping adapter is the load-more footer; its view is clicked,
        // then the looper runs 2 s for the request.
        Ui.click(((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list));
        Ui.run(Duration.ofSeconds(2));
    }

    @Test
    public void historyListsStoredAndServerRides() throws Exception {
        BackEndServer server = LocalServices.startBackEnd();
        // Twelve server rides plus one stored ride, so a complete list holds 13.
        for (int i = 1; i <= 12; i++) server.rides.add(serverRide(i));
        new GPSInfoService(RuntimeEnvironment.getApplication()).insert(new GPSInfo(TRACK, "1700000000", "1.2", "600", "21.0", "7.2349"));

        ActivitiesAcvitity history = Robolectric.buildActivity(ActivitiesAcvitity.class).setup().get();
        StickyListHeadersListView list = history.findViewById(R.id.listView);
        assertEquals(1, rides(list).getCount());
        // Each row shows top speed and average speed, and the stored average 7.2349 appears as
        // 7.2.
        assertEquals("21.0 / 7.2 km/h", ((TextView) list.getChildAt(1).findViewById(R.id.item_activities_speed)).getText().toString());

        // refresh, load more, then the same again: every server ride once
        for (int round = 0; round < 2; round++) {
            pull(list, 200);
            Ui.run(Duration.ofSeconds(2));
            // Counts show the pages: the refresh adds 10 server rides to the stored one (11), load
            // more adds the last 2 (13), and the second round must reach the same counts without
            // duplicates.
            Ui.waitUntil(() -> list.getAdapter() != null && rides(list).getCount() == 11);
            loadMore(list);
            Ui.waitUntil(() -> rides(list).getCount() == 13);
        }
        java.util.Set<String> distances = new java.util.HashSet<>();
        for (int i = 0; i < 13; i++) distances.add(((ActivitiesInfo.ActivitiesBean) rides(list).getItem(i)).getDistance());
        // Distances are "1.2" for the stored ride and "1.0" to "12.0" for the server rides, so any
        // repeated ride would leave fewer than 13.
        assertEquals(13, distances.size());

        // each ride keeps only its own track
        rides(list).getView(12, null, list).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivitiesToHistory.class.getName(), open.getComponent().getClassName());
        JSONArray track = new JSONArray(open.getStringExtra("JsonArray"));
        assertEquals(1, track.length());
        assertEquals("114.012", track.getJSONObject(0).getString("longitude"));
        assertEquals("12.0", open.getStringExtra("distance"));
        server.stop();
    }

    @Test
    public void loadMoreWithNoRideStored() throws Exception {
        BackEndServer server = LocalServices.startBackEnd();
        server.rides.add(serverRide(1));
        ActivitiesAcvitity history = Robolectric.buildActivity(ActivitiesAcvitity.class).setup().get();
        StickyListHeadersListView list = history.findViewById(R.id.listView);
        // onLoadMore is called before any refresh, and the list must still end up with the one
        // server ride.
        history.onLoadMore();
        Ui.run(Duration.ofSeconds(2));
        Ui.waitUntil(() -> list.getAdapter() != null && rides(list).getCount() == 1);
        server.stop();
    }

    /** Without the location permission: the stored route needs none. */
    @Test
    public void onePastRide() throws Exception {
        // Here "time" is passed as a String "600", whereas TrackHistoryActivity received an int;
        // both must show 0:10:00.
        new GPSInfoService(RuntimeEnvironment.getApplication()).insert(new GPSInfo(TRACK, "1700000000", "1.2", "600", "21.0", "7.2"));
        Intent ride = new Intent(RuntimeEnvironment.getApplication(), ActivitiesToHistory.class)
                .putExtra("timeInterval", "1700000000").putExtra("distance", "1.2").putExtra("topSpeed", "21.0")
                .putExtra("avg_speed", "7.2").putExtra("time", "600").putExtra("JsonArray", TRACK);
        ActivityController<ActivitiesToHistory> screen = Robolectric.buildActivity(ActivitiesToHistory.class, ride).setup();
        Ui.run(Duration.ofMillis(10));
        screen.pause().resume();
        Ui.run(Duration.ofMillis(10));
        ActivitiesToHistory past = screen.get();
        GoogleMap map = (GoogleMap) field(ActivitiesToHistory.class, "mMap").get(past);
        assertEquals(2, map.getMarkers().size());
        assertEquals(2, map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size());
        assertEquals("1.2 km", text(past, R.id.activities_distance));
        assertEquals("21.0 km/h", text(past, R.id.activity_top_speed));
        assertEquals("7.2 km/h", text(past, R.id.activity_avg_speed));
        assertEquals("0:10:00", text(past, R.id.activities_to_history_time));

        Ui.click(past.findViewById(R.id.activities_do_view));
        Ui.click(past.findViewById(R.id.activities_to_history_delete));
        Ui.click(past.findViewById(R.id.dialog_ok));
        // After deletion, the screen opens the history list and hides its confirm dialog.
        assertEquals(ActivitiesAcvitity.class, Ui.nextStarted(past));
        Cursor rides = new GPSInfoService(past).select();
        assertEquals(0, rides.getCount());
        rides.close();
        assertFalse(past.findViewById(R.id.ll_dialog).isShown());
    }
}
