/*
 * Drives the app end to end against a SimulatedScooter under Robolectric. Each test grants the
 * Bluetooth and location permissions, starts the phone-side Bluetooth service and the main
 * activity, and connects through the scan screen. It then checks what the scooter received and
 * what the dashboard shows. Passwords are stored in the app preferences under the scooter's
 * address, so a stored entry lets a later scan connect without a prompt, and three wrong entries
 * leave none. connectFromDiscover must run before answerPasswordPrompt, while connected seeds the
 * password first so no prompt appears.
 */
package com.zalmebex.xscooter.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmebex.xscooter.LocalServices;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.Ui;
import com.zalmebex.xscooter.ui.NewMainActivity;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import scooter.SimulatedScooter;

@RunWith(RobolectricTestRunner.class)
public class ScooterJobsTest {
    /**
     * Serves both as the simulated scooter's address and as the preference key under which the app
     * keeps that scooter's password.
     */
    private static final String ADDRESS = "C4:7F:51:00:00:01";
    private SimulatedScooter scooter;
    private NewMainActivity main;
    private ActivityController<NewMainActivity> controller;

    @Before
    public void startApp() throws Exception {
        // Granted before the activity is built, because setup runs its create, start and resume
        // steps at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        LocalServices.bluetoothPhone();
        scooter = new SimulatedScooter(ADDRESS);
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = controller.get();
        // The service instance must exist once setup returns, since several tests call it directly
        // through getInstent.
        assertTrue(LFBluetootService.getInstent() != null);
    }

    @After
    public void stopScooter() {
        // Runs after every test, passed or failed, so each simulated scooter is powered off before
        // the next test builds a new one.
        scooter.powerOff();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Opens the scan screen, waits for the scooter's row and taps it. */
    private void connectFromDiscover() throws Exception {
        // The scan screen is built as its own activity rather than reached by a click, and the
        // scooter starts advertising only after it is set up.
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        scooter.advertise();
        ListView list = discover.findViewById(R.id.discover_list);
        // Expects exactly one row, so any second advertiser in range would keep this wait from
        // passing.
        Ui.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(ADDRESS, ((android.bluetooth.BluetoothDevice) list.getAdapter().getItem(0)).getAddress());
        // A null view and id 0 are passed because only the position, the first row, matters to the
        // item click.
        list.performItemClick(null, 0, 0);
    }

    private void answerPasswordPrompt(String password) throws Exception {
        // Requires a showing dialog that holds the password field, which tells the prompt apart
        // from any other dialog that might be latest.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.connect_pwd_edit) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.connect_pwd_edit)).setText(password);
        prompt.findViewById(R.id.connect_ok_btn).performClick();
    }

    @Test
    public void findConnectAndUnlockWithThePassword() throws Exception {
        connectFromDiscover();
        answerPasswordPrompt("123456");
        // Waits until the entered password is stored under the scooter's address.
        Ui.waitUntil(() -> "123456".equals(MyApplication.preferences.getString(ADDRESS, null)));
        assertTrue(scooter.received.contains("CODE=123456"));

        // the next scan connects by itself, with the stored password
        scooter.powerOff();
        // Lets 100 ms pass so the power-off is handled before a new scan starts.
        Ui.run(Duration.ofMillis(100));
        LFBluetootService.getInstent().startScan();
        scooter.advertise();
        Ui.waitUntil(scooter::isConnected);
        // Two copies are expected: one from answering the prompt, one sent on the automatic
        // reconnect with the stored password.
        Ui.waitUntil(() -> scooter.received.stream().filter("CODE=123456"::equals).count() == 2);
    }

    @Test
    public void aServiceCreatedAgainFindsTheScooter() throws Exception {
        // Destroying the first service checks that a second instance replaces the static one
        // returned by getInstent and can still find and connect.
        LFBluetootService.getInstent().onDestroy();
        LFBluetootService second = LocalServices.bluetoothPhone();
        assertTrue(second.initialize());
        assertSame(second, LFBluetootService.getInstent());
        connectFromDiscover();
        Ui.waitUntil(scooter::isConnected);
    }

    @Test
    public void threeWrongPasswordsDropTheScooter() throws Exception {
        connectFromDiscover();
        // Each of three rounds answers with a wrong password and waits until the scooter has that
        // many copies (1, 2, 3). Only after the first two does the prompt have to show again,
        // since the third ends the connection.
        for (int i = 0; i < 3; i++) {
            answerPasswordPrompt("000000");
            final int sent = i + 1;
            Ui.waitUntil(() -> scooter.received.stream().filter("CODE=000000"::equals).count() == sent);
            if (i < 2) {
                Ui.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
            }
        }
        Ui.waitUntil(() -> !scooter.isConnected());
        // After three failures no password may remain stored for the address.
        assertNull(MyApplication.preferences.getString(ADDRESS, null));
        Ui.waitUntil(() -> main.getString(R.string.bluetooth_alert_connect_error3_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void connected() throws Exception {
        // commit writes the preference at once. With the password already stored, the connection
        // goes straight on to the status queries without a prompt.
        MyApplication.preferences.edit().putString(ADDRESS, "123456").commit();
        connectFromDiscover();
        // GETDEVID comes first, and after one second the queries for unit, headlight, mode and
        // lock are all expected.
        Ui.waitUntil(() -> scooter.received.contains("GETDEVID"));
        Ui.run(Duration.ofSeconds(1));
        Ui.waitUntil(() -> scooter.received.containsAll(java.util.Arrays.asList("+UNIT=?", "HLGT=?", "+MODE=?", "+LOCK=?")));
    }

    @Test
    public void dashboardShowsTheScooterInKmhOrMph() throws Exception {
        scooter.model = "qw49";
        scooter.battery = 55;
        scooter.speed = 250;
        scooter.trip = 123;
        scooter.odometer = 45678;
        connected();
        // The simulated values are in tenths: speed 250 shows as 25, odometer 45678 as 4567.8,
        // trip 123 as 12.3.
        Ui.waitUntil(() -> text(R.id.main_speed).equals("25") && text(R.id.main_odo).equals("4567.8"));
        Ui.waitUntil(() -> "qw49".equals(NewMainActivity.vehicle_type));
        assertEquals("12.3", text(R.id.main_trip));
        assertEquals("Km/h", text(R.id.main_speed_per));

        // Unit 1 plus a fresh +UNIT=? query makes the app show miles. 25 km/h times about 0.621 is
        // 15.5, shown as 15 on the dashboard and 15.5 mph as top speed, while trip 12.3 km becomes
        // 7.6.
        scooter.unit = 1;
        LFBluetootService.getInstent().sendString("+UNIT=?");
        Ui.waitUntil(() -> text(R.id.main_speed_per).equals("mph") && text(R.id.main_speed).equals("15"));
        assertEquals("7.6", text(R.id.main_trip));
        Ui.click(main.findViewById(R.id.more_bottom_btn));
        Ui.waitUntil(() -> text(R.id.more_top_speed).equals("15.5 mph"));
    }

    @Test
    public void lockHeadlightAndModeFollowTheScooter() throws Exception {
        connected();
        // Each control click is followed by a short run so the command can reach the scooter
        // before the selected state and the scooter's own field are checked.
        Ui.click(main.findViewById(R.id.main_lock_btn));
        Ui.run(Duration.ofMillis(400));
        Ui.waitUntil(() -> main.findViewById(R.id.main_lock_btn).isSelected());
        assertEquals(1, scooter.lock);
        assertEquals(main.getString(R.string.lock_text), text(R.id.lock_text));

        Ui.click(main.findViewById(R.id.main_headlight_btn));
        Ui.run(Duration.ofMillis(300));
        Ui.waitUntil(() -> main.findViewById(R.id.main_headlight_btn).isSelected());
        assertEquals(1, scooter.headlight);

        Ui.click(main.findViewById(R.id.main_mode_btn));
        Ui.run(Duration.ofMillis(300));
        // One press of the mode button moves to mode 2, which the screen labels with the
        // normal-mode text.
        Ui.waitUntil(() -> text(R.id.main_modes_text00).equals("2"));
        assertEquals(2, scooter.mode);
        assertEquals(main.getString(R.string.main_normal_text), text(R.id.main_modes_text));
    }

    @Test
    public void moreTabShowsSpeedAndDistanceAndADisconnectResetsBoth() throws Exception {
        scooter.speed = 183;
        scooter.trip = 57;
        connected();
        Ui.click(main.findViewById(R.id.more_bottom_btn));
        // Both values are in tenths: 183 gives 18.3 km/h top speed, 57 gives 5.7 km distance.
        Ui.waitUntil(() -> text(R.id.more_top_speed).equals("18.3 km/h") && text(R.id.more_distance_traveled).equals("5.7 Km"));
        scooter.speed = 120;
        scooter.pushStatus();
        Ui.waitUntil(() -> text(R.id.main_speed).equals("12"));
        // Top speed keeps the highest value seen: a later push of 120 updates the current speed to
        // 12 but leaves 18.3.
        assertEquals("18.3 km/h", text(R.id.more_top_speed));
        scooter.unit = 1;
        // The scooter and the stored preference both switch to miles, and pause/resume makes the
        // More tab show it again. 18.3 km/h is about 11.3 mph.
        MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_UNIT_IS_KPH, false).commit();
        controller.pause().resume();
        Ui.waitUntil(() -> text(R.id.more_top_speed).equals("11.3 mph"));

        scooter.powerOff();
        // Losing the scooter resets top speed, distance and current speed to zero, in the unit now
        // chosen.
        Ui.waitUntil(() -> text(R.id.more_top_speed).equals("0 mph"));
        assertEquals("0 mile", text(R.id.more_distance_traveled));
        assertEquals("0", text(R.id.main_speed));
    }
}
