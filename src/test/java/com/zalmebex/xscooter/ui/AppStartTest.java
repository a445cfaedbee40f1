/*
 * Covers the start of the app. LauncherActivity chooses the next screen from stored preferences
 * and the user's permission answers, SelectCarActivity stores a model, and NewMainActivity
 * switches tabs and centres its map on the own position. Each test builds activities with
 * Robolectric, lets simulated time pass with Ui.run, and reads which activity was started through
 * Ui.nextStarted. Permissions and the Bluetooth LE feature are granted before each test, so the
 * launcher only asks when a test denies some.
 */
package com.zalmebex.xscooter.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.Ui;
import com.zalmebex.xscooter.account.LoginActivity;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /**
     * Builds a fresh launcher, lets three seconds of simulated time pass, and returns the class it
     * started, or null if none.
     */
    private Class<?> launchedFrom() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Ui.run(Duration.ofSeconds(3));
        return Ui.nextStarted(launcher);
    }

    @Test
    public void launcherPicksTheScreenForTheStoredState() {
        // Preferences persist within the test, so each step builds on the last. A fresh state
        // leads to model selection, first use false leads to login, and a logged-in user reaches
        // the main screen.
        assertEquals(SelectCarActivity.class, launchedFrom());
        MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_IS_FIRST_USE, false).commit();
        assertEquals(LoginActivity.class, launchedFrom());
        MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_IS_LOGIN, true).commit();
        assertEquals(NewMainActivity.class, launchedFrom());
    }

    /** Hands the launcher the user's answer, as the system does when its dialog closes. */
    private static void answer(Activity launcher, String[] asked, int[] answer) {
        // Clears the flag Activity sets while a permission request is pending. Without this, the
        // launcher's next request would be ignored and the test could not see it.
        ReflectionHelpers.setField(Activity.class, launcher, "mHasCurrentPermissionsRequest", false);
        // The launcher is expected to use request code 101.
        launcher.onRequestPermissionsResult(101, asked, answer);
    }

    @Test
    public void launcherGoesOnOnlyWithEveryPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.BLUETOOTH_SCAN);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Ui.run(Duration.ofSeconds(3));
        // Only the two denied permissions are requested, in this order.
        String[] asked = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.BLUETOOTH_SCAN};
        assertArrayEquals(asked, shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        // Images granted, scan denied. Images is also granted in the shadow, so any retry asks
        // only for scan.
        int[] answer = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        // denied once: asked again, and nothing opens
        shadowOf(launcher.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, true);
        shadowOf(launcher).clearNextStartedActivities();
        answer(launcher, asked, answer);
        assertNull(Ui.nextStarted(launcher));
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN},
                shadowOf(launcher).getLastRequestedPermission().requestedPermissions);

        // denied for good: told, and the app stops asking
        shadowOf(launcher.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, false);
        answer(launcher, asked, answer);
        assertNull(Ui.nextStarted(launcher));
        assertTrue(launcher.isFinishing());
        assertEquals(launcher.getString(R.string.permission_denied_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modelChoiceNeedsAPickAndStoresIt() {
        SelectCarActivity activity = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        // Confirming without a pick shows the hint toast and opens nothing.
        Ui.click(activity.findViewById(R.id.select_confirm));
        assertEquals(activity.getString(R.string.text_hint_selectcar), ShadowToast.getTextOfLatestToast());
        assertNull(Ui.nextStarted(activity));

        Ui.click(activity.findViewById(R.id.btn_car_x8p));
        // Picking a model selects its button and leaves the other model's button unselected.
        assertTrue(activity.findViewById(R.id.btn_car_x8p).isSelected());
        assertFalse(activity.findViewById(R.id.btn_car_x9).isSelected());
        Ui.click(activity.findViewById(R.id.select_confirm));
        assertFalse(MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_FIRST_USE, true));
        // The x8p button stores lnx03 as the vehicle type, ends first use and opens login.
        assertEquals("lnx03", MyApplication.preferences.getString(Constants.PREFERENCES_VEHICLE_TYPE, null));
        assertEquals(LoginActivity.class, Ui.nextStarted(activity));
    }

    /**
     * Returns the first visible fragment in the activity's manager, or null if none is visible.
     */
    private static Fragment shown(NewMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void mainScreenSwitchesTabs() {
        MyApplication.preferences.edit().putString(Constants.PREFERENCES_VEHICLE_TYPE, "qw49").commit();
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The vehicle type stored in preferences is copied into the static field when the screen
        // is created.
        assertEquals("qw49", NewMainActivity.vehicle_type);
        assertTrue(shown(activity) instanceof GaoDeMainFragment);
        Ui.click(activity.findViewById(R.id.more_bottom_btn));
        assertTrue(shown(activity) instanceof MoreFragment);
        Ui.click(activity.findViewById(R.id.main_bottom_btn));
        assertTrue(shown(activity) instanceof GaoDeMainFragment);
    }

    @Test
    public void dashboardMapFollowsOwnPosition() {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Feeds a GPS fix through the shadow LocationManager. Three seconds of simulated time let
        // the dashboard move its camera there.
        shadowOf(locationManager).simulateLocation(fix);
        Ui.run(Duration.ofSeconds(3));

        GaoDeMainFragment dashboard = (GaoDeMainFragment) shown(activity);
        LatLng target = dashboard.mapView.getMap().getCameraPosition().target;
        assertEquals(22.5431, target.latitude, 1e-6);
        assertEquals(114.0579, target.longitude, 1e-6);
    }
}
