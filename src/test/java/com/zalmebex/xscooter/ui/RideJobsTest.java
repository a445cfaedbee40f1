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
import android.os.SystemClock;
import android.view.MotionEvent;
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
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.StickyListHeadersListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackEndServer;
import scooter.SimulatedScooter;

@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {
    private static final String TRACK = "[{\"altitude\":0,\"longitude\":114.05,\"latitude\":22.54},{\"altitude\":0,\"longitude\":114.06,\"latitude\":22.55}]";

    /** A fix from the platform's GPS, a little more than the app's 1 s update interval after the last. */
    private static void fix(double latitude, double longitude) {
        Ui.run(Duration.ofMillis(1100));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        LFBluetootService service = LocalServices.bluetoothPhone();
        service.initialize();
        SimulatedScooter scooter = new SimulatedScooter("C4:7F:51:00:00:03");
        scooter.speed = 180;
        scooter.battery = 64;
        MyApplication.preferences.edit().putString(scooter.address, "123456").commit();
        service.connect(scooter.address);

        GPSActivity gps = Robolectric.buildActivity(GPSActivity.class).setup().get();
        Ui.run(Duration.ofMillis(10));
        // the location permission is asked on the map, and granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        fix(22.54000, 114.05000);

        Ui.click(gps.findViewById(R.id.home_start_ride));
        fix(22.54004, 114.05000);
        fix(22.54008, 114.05000);
        Ui.waitUntil(() -> text(gps, R.id.main_sudu_tv).equals("18.0 km/h"));
        assertEquals("64%", text(gps, R.id.main_dianliang_tv));
        assertEquals(2, gps.mMap.getPolylines().size());
        assertEquals(2, gps.mMap.getPolylines().get(1).getPoints().size());

        Ui.click(gps.findViewById(R.id.home_btn_pause));
        assertEquals(gps.getString(R.string.homefragment_resume), text(gps, R.id.home_btn_pause));
        fix(22.54012, 114.05000);
        assertEquals(2, gps.mMap.getPolylines().size());
        Ui.click(gps.findViewById(R.id.home_btn_pause));
        assertEquals(gps.getString(R.string.homefragment_pause), text(gps, R.id.home_btn_pause));
        fix(22.54016, 114.05000);
        Thread.sleep(1500);
        Ui.run(Duration.ofMillis(10));

        Ui.click(gps.findViewById(R.id.home_btn_stop));
        Intent review = shadowOf(gps).getNextStartedActivity();
        assertEquals(TrackHistoryActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(3, new JSONArray(review.getStringExtra("location")).length());
        assertTrue(Double.parseDouble(review.getStringExtra("distance")) > 0);
        assertEquals("18.0", review.getStringExtra("topSpeed"));
        Cursor rides = new GPSInfoService(gps).select();
        assertEquals(1, rides.getCount());
        rides.close();

        fix(22.54020, 114.05000);
        Marker end = gps.mMap.getMarkers().get(0);
        assertEquals(R.drawable.location_red, end.getIcon().getResourceId());
        scooter.powerOff();
    }

    @Test
    public void reviewTheRideAndDeleteIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new GPSInfoService(RuntimeEnvironment.getApplication()).insert(new GPSInfo(TRACK, "1700000000", "1.2", "600", "21.0", "7.2"));
        Intent ride = new Intent(RuntimeEnvironment.getApplication(), TrackHistoryActivity.class)
                .putExtra("location", TRACK).putExtra("timeInterval", 1700000000000L).putExtra("distance", "1.2")
                .putExtra("topSpeed", "21.0").putExtra("avg_speed", "7.2").putExtra("time", 600);
        TrackHistoryActivity review = Robolectric.buildActivity(TrackHistoryActivity.class, ride).setup().get();
        Ui.run(Duration.ofMillis(10));
        assertTrue(text(review, R.id.track_history_distance).startsWith("1.2"));
        assertEquals("0:10:00", text(review, R.id.track_history_spent_time));
        assertTrue(text(review, R.id.track_top_speed).startsWith("21.0"));
        GoogleMap map = reviewMap(review);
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

    private static GoogleMap reviewMap(TrackHistoryActivity review) throws Exception {
        java.lang.reflect.Field field = TrackHistoryActivity.class.getDeclaredField("mMap");
        field.setAccessible(true);
        return (GoogleMap) field.get(review);
    }

    private static String serverRide(int n) {
        return "{\"distance\":\"" + n + ".0\",\"timeInterval\":\"" + (1700000000 + n * 86400) + "\",\"time\":\"" + (60 * n)
                + "\",\"topSpeed\":\"20.0\",\"location\":[{\"timeInterval\":\"1\",\"longitude\":\"114.0" + n
                + "\",\"latitude\":\"22.5\",\"altitude\":\"0\"}]}";
    }

    private static ListAdapter rides(StickyListHeadersListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void pull(StickyListHeadersListView list, float dy) {
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    @Test
    public void historyListsStoredAndServerRides() throws Exception {
        BackEndServer server = LocalServices.startBackEnd();
        for (int i = 1; i <= 12; i++) server.rides.add(serverRide(i));
        new GPSInfoService(RuntimeEnvironment.getApplication()).insert(new GPSInfo(TRACK, "1700000000", "1.2", "600", "21.0", "7.2"));

        ActivitiesAcvitity history = Robolectric.buildActivity(ActivitiesAcvitity.class).setup().get();
        StickyListHeadersListView list = history.findViewById(R.id.listView);
        assertEquals(1, rides(list).getCount());

        pull(list, 200);
        Ui.run(Duration.ofSeconds(2));
        Ui.waitUntil(() -> list.getAdapter() != null && rides(list).getCount() == 11);
        list.getChildCount();
        Ui.run(Duration.ofSeconds(2));
        Ui.click(((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list));
        Ui.run(Duration.ofSeconds(2));
        Ui.waitUntil(() -> rides(list).getCount() == 12);

        // each ride keeps only its own track
        rides(list).getView(11, null, list).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivitiesToHistory.class.getName(), open.getComponent().getClassName());
        JSONArray track = new JSONArray(open.getStringExtra("JsonArray"));
        assertEquals(1, track.length());
        assertEquals("114.012", track.getJSONObject(0).getString("longitude"));
        assertEquals("12.0", open.getStringExtra("distance"));
        server.stop();
    }

    @Test
    public void onePastRide() throws Exception {
        new GPSInfoService(RuntimeEnvironment.getApplication()).insert(new GPSInfo(TRACK, "1700000000", "1.2", "600", "21.0", "7.2"));
        Intent ride = new Intent(RuntimeEnvironment.getApplication(), ActivitiesToHistory.class)
                .putExtra("timeInterval", "1700000000").putExtra("distance", "1.2").putExtra("topSpeed", "21.0")
                .putExtra("avg_speed", "7.2").putExtra("time", "600").putExtra("JsonArray", TRACK);
        ActivitiesToHistory past = Robolectric.buildActivity(ActivitiesToHistory.class, ride).setup().get();
        Ui.run(Duration.ofMillis(10));
        assertEquals("1.2 km", text(past, R.id.activities_distance));
        assertEquals("21.0 km/h", text(past, R.id.activity_top_speed));
        assertEquals("7.2 km/h", text(past, R.id.activity_avg_speed));
        assertEquals("0:10:00", text(past, R.id.activities_to_history_time));

        Ui.click(past.findViewById(R.id.activities_do_view));
        Ui.click(past.findViewById(R.id.activities_to_history_delete));
        Ui.click(past.findViewById(R.id.dialog_ok));
        assertEquals(ActivitiesAcvitity.class, Ui.nextStarted(past));
        Cursor rides = new GPSInfoService(past).select();
        assertEquals(0, rides.getCount());
        rides.close();
        assertFalse(past.findViewById(R.id.ll_dialog).isShown());
    }
}
