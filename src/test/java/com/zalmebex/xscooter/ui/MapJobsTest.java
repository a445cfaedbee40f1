/*
 * Runs the map features of the main screen. A place search or a spoken destination yields a route
 * to the end point, cancel clears it, arriving near the end shows a dialog, and first-use guides
 * appear only once. PlacesGeocoder is installed as a shadow, so place names resolve to coordinates
 * added in setUp, and positions come from the shadow LocationManager. The end point and the
 * searched address are static fields, so setUp clears them before each test. Guides are skipped
 * through two preferences.
 */
package com.zalmebex.xscooter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.Ui;
import com.zalmebex.xscooter.customview.useGuide;
import com.zalmebex.xscooter.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class MapJobsTest {
    private ActivityController<NewMainActivity> controller;
    private NewMainActivity main;

    @Before
    public void dashboardWithOwnPosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The only place the geocoder knows; a search for "central" is expected to match it.
        PlacesGeocoder.add("Central Park", 22.5500, 114.0600);
        // Static fields outlive a single test, so a route or address left by an earlier test is
        // cleared here.
        GaoDeMainFragment.mEndPoint = null;
        NewMainActivity.search_result_address = null;
    }

    private void openDashboard() {
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = controller.get();
        // Every dashboard starts at the same fix, south-west of the added place.
        moveTo(22.5431, 114.0579);
    }

    private void skipGuides() {
        MyApplication.preferences.edit().putBoolean("isFirstLaunchMain", false).putBoolean("isFirstLaunchMap", false).commit();
    }

    private void moveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Three seconds of simulated time let the fix reach the dashboard.
        Ui.run(Duration.ofSeconds(3));
    }

    private AMap map() {
        // Assumes the dashboard fragment is the first one in the manager.
        return ((GaoDeMainFragment) main.getSupportFragmentManager().getFragments().get(0)).mapView.getMap();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void placeSearchPlansTheRideRouteUntilArrival() throws Exception {
        skipGuides();
        openDashboard();
        Ui.click(main.findViewById(R.id.search_btn));
        // The click only records the started search screen, so the test builds that screen itself.
        assertEquals(MapSearchActivity.class, Ui.nextStarted(main));

        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.map_search_edit)).setText("central");
        ListView results = search.findViewById(R.id.map_search_list);
        // Typing alone drives the search. The list must hold exactly the one matching place.
        Ui.waitUntil(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        // Choosing a result finishes the search screen, and the main screen picks up the choice on
        // resume.
        assertTrue(search.isFinishing());

        controller.pause().resume();
        assertEquals("Central Park, Springfield", text(R.id.search_btn));
        Ui.run(Duration.ofMillis(100));
        assertEquals(1, map().getPolylines().size());
        // One route line and two markers, start and end. The camera sits at the midpoint latitude,
        // (22.5431 + 22.55) / 2 = 22.54655.
        assertEquals(2, map().getMapScreenMarkers().size());
        assertEquals((22.5431 + 22.55) / 2, map().getCameraPosition().target.latitude, 1e-6);
        assertTrue(text(R.id.main_eta_text), text(R.id.main_eta_text).matches("\\d+ min"));
        // The start lies about 0.0069 degrees of latitude and 0.0021 of longitude from the end,
        // roughly 800 m, so the distance has three digits in metres.
        assertTrue(text(R.id.main_to_arrival_text), text(R.id.main_to_arrival_text).matches("\\d{3} m"));

        // The new fix is about 25 m from the end point, close enough for the arrival dialog with
        // its OK button.
        moveTo(22.5498, 114.0599);
        Dialog arrived = ShadowDialog.getLatestDialog();
        assertTrue(arrived.isShowing());
        assertTrue(arrived.findViewById(R.id.blt_set_ok_fix) != null);
    }

    @Test
    public void cancelClearsTheRoute() throws Exception {
        skipGuides();
        openDashboard();
        // Setting the static end point directly and resuming makes the dashboard plan the route
        // without a search.
        GaoDeMainFragment.mEndPoint = new com.amap.api.services.core.LatLonPoint(22.55, 114.06);
        controller.pause().resume();
        Ui.run(Duration.ofMillis(100));
        assertEquals(1, map().getPolylines().size());
        // speak_search_btn acts as cancel here: it removes the line and markers and restores the
        // where-to text.
        Ui.click(main.findViewById(R.id.speak_search_btn));
        assertTrue(map().getPolylines().isEmpty());
        assertTrue(map().getMapScreenMarkers().isEmpty());
        assertEquals(main.getString(R.string.where_to_text), text(R.id.search_btn));
    }

    /**
     * Clicks the voice button, checks that RECORD_AUDIO is the first permission requested, and
     * grants it with result 0, PERMISSION_GRANTED. It then returns the recogniser request the
     * activity started.
     */
    private ShadowActivity.IntentForResult askByVoice() {
        Ui.click(main.findViewById(R.id.dash_speak_btn));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void voiceDestinationIsRoutedOnceAFixHasCome() throws Exception {
        skipGuides();
        // The dashboard is built without a fix, so the spoken destination is known before any own
        // position.
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = controller.get();
        ShadowActivity.IntentForResult recognise = askByVoice();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.intent.getAction());
        shadowOf(main).receiveResult(recognise.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("sing me a song"))));
        // A phrase with no destination in it gets the speaker hint toast.
        assertEquals(main.getString(R.string.speaker_no_check_text), ShadowToast.getTextOfLatestToast());

        // The permission is already granted, so this click starts the recogniser without asking
        // again.
        Ui.click(main.findViewById(R.id.dash_speak_btn));
        recognise = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(recognise.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Navigate to Central Park"))));
        Ui.waitUntil(() -> GaoDeMainFragment.mEndPoint != null);
        // The end point is set, but no route is drawn until an own position arrives.
        assertTrue(map().getPolylines().isEmpty());
        moveTo(22.5431, 114.0579);
        Ui.waitUntil(() -> map().getPolylines().size() == 1);
        // Marker 1 is the end point at Central Park.
        assertEquals(22.55, map().getMapScreenMarkers().get(1).getPosition().latitude, 1e-6);
    }

    @Test
    public void withoutARecogniserAHintShows() throws Exception {
        skipGuides();
        openDashboard();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // checkActivities makes starting an activity with no handler fail, as when no speech
        // recogniser is installed. The app is then expected to show its hint dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Ui.click(main.findViewById(R.id.dash_speak_btn));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.hint_ok_btn) != null);
    }

    /**
     * Returns the useGuide overlay among the content view's children, or null when no guide is
     * shown.
     */
    private useGuide guide() {
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof useGuide) return (useGuide) content.getChildAt(i);
        }
        return null;
    }

    /** Taps the guide's button as often as it has steps. */
    private void tapThrough(useGuide guide, int steps) {
        for (int i = 0; i < steps; i++) {
            // Draws the guide first so its current step is laid out, then taps at the horizontal
            // centre and 70% down plus 5 px, where the step's button is expected.
            guide.draw(new Canvas(Bitmap.createBitmap(Math.max(1, guide.getWidth()), Math.max(1, guide.getHeight()), Bitmap.Config.ARGB_8888)));
            long now = SystemClock.uptimeMillis();
            guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, guide.getWidth() / 2f, guide.getHeight() * 0.7f + 5, 0));
        }
    }

    @Test
    public void guidesShowOnce() throws Exception {
        openDashboard();
        useGuide mainGuide = guide();
        assertTrue(mainGuide != null);
        // The main guide has three steps and the map guide four. After the last tap the overlay is
        // gone and its preference is false.
        tapThrough(mainGuide, 3);
        assertNull(guide());
        assertFalse(MyApplication.preferences.getBoolean("isFirstLaunchMain", true));

        // The arrow-down button opens the map view, whose own guide appears within two seconds.
        Ui.click(main.findViewById(R.id.main_arrow_down_btn));
        Ui.run(Duration.ofSeconds(2));
        useGuide mapGuide = guide();
        assertTrue(mapGuide != null);
        tapThrough(mapGuide, 4);
        assertNull(guide());
        assertFalse(MyApplication.preferences.getBoolean("isFirstLaunchMap", true));

        // A second dashboard reads both stored flags and shows no guide, while the map view still
        // opens.
        openDashboard();
        Ui.click(main.findViewById(R.id.main_arrow_down_btn));
        Ui.run(Duration.ofSeconds(2));
        assertNull(guide());
        assertEquals(View.VISIBLE, main.findViewById(R.id.map_framelayout).getVisibility());
    }
}
