/*
 * Robolectric tests that drive the app's settings, speed, lights, cyclocomputer, self-check and
 * version screens against a SimulatedScooter on the Bluetooth shadows. They check that each UI
 * action changes the scooter's kept state, the stored preferences and the view state. Each test
 * runs in order: setup grants permissions, initializes the phone's Bluetooth service and creates
 * the scooter; connect() links and authenticates; open() starts a screen and waits for traffic;
 * teardown powers the scooter off. Timing rests on the scooter's own thread: it answers a write 20
 * ms later and pushes status frames every 1000 ms after connecting. For that reason the helpers
 * mix Ui.run with real sleeps.
 */
package com.zalmebex.xscooter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmebex.xscooter.LocalServices;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.Ui;
import com.zalmebex.xscooter.bluetooth.LFBluetootService;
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
public class ScooterSettingsTest {
    /**
     * Serves both as the device address and as the preferences key under which the app's stored
     * password is read and rewritten.
     */
    private static final String ADDRESS = "C4:7F:51:00:00:02";
    private SimulatedScooter scooter;
    private LFBluetootService service;

    @Before
    public void phoneNearScooter() throws Exception {
        // The scan, connect and fine-location permissions are granted on the shadow application
        // before the service is initialized.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        // The field is static, so each test sets it again; lnx01 is also the simulated scooter's
        // default model.
        NewMainActivity.vehicle_type = "lnx01";
        service = LocalServices.bluetoothPhone();
        service.initialize();
        // The constructor installs the connection interceptor on the shadow device, so the scooter
        // must exist before connect() calls service.connect.
        scooter = new SimulatedScooter(ADDRESS);
    }

    @After
    public void stopScooter() {
        // When a test has already powered the scooter off, gatt is null here. Only the push cancel
        // and the connected-list removal run again, and both are harmless a second time.
        scooter.powerOff();
    }

    /** Connects with the stored password and waits for the scooter's CODE_OK. */
    private void connect() throws Exception {
        // The value must match the scooter's password, 123456 by default, or its CODE= check
        // answers CODE_NG. commit() writes the value synchronously, before connect starts.
        MyApplication.preferences.edit().putString(ADDRESS, "123456").commit();
        service.connect(ADDRESS);
        Ui.waitUntil(() -> service.connectionState == LFBluetootService.STATE_CONNECTED);
    }

    /** Opens a screen and lets its first queries and one round of status frames arrive. */
    private <T extends Activity> T open(Class<T> screen) throws Exception {
        // setup() takes the activity through create, start and resume.
        T activity = Robolectric.buildActivity(screen).setup().get();
        Ui.run(Duration.ofSeconds(1));
        // A real sleep, since status frames come from the scooter's thread: 1200 ms exceeds the
        // 1000 ms first-push delay, so at least one round of frames has been sent.
        Thread.sleep(1200);
        // Handles on the main looper the frames that arrived during the sleep.
        Ui.run(Duration.ofMillis(10));
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForReply() throws Exception {
        // Gives the command time to be written, then sleeps past the scooter's 20 ms reply delay,
        // then runs again so the reply is handled.
        Ui.run(Duration.ofMillis(400));
        Thread.sleep(100);
        Ui.run(Duration.ofMillis(10));
    }

    @Test
    public void settingsChangeTheScooter() throws Exception {
        connect();
        SettingActivity settings = open(SettingActivity.class);

        // Switching the unit must write +UNIT=1, deselect the button and store the unit
        // preference. getBoolean defaults to true, so a missing key also fails the assertion.
        Ui.click(settings.findViewById(R.id.setting_per_btn));
        waitForReply();
        Ui.waitUntil(() -> scooter.unit == 1 && !settings.findViewById(R.id.setting_per_btn).isSelected());
        assertFalse(MyApplication.preferences.getBoolean(Constants.PREFERENCES_UNIT_IS_KPH, true));

        // Expected to clear the scooter's cruise flag, which starts at 1, through +CRZE=0.
        Ui.click(settings.findViewById(R.id.setting_walk_mode_btn));
        waitForReply();
        Ui.waitUntil(() -> scooter.cruise == 0 && !settings.findViewById(R.id.setting_walk_mode_btn).isSelected());

        // startMode starts at 1; the zero-start radio must send +ZSST=0.
        Ui.click(settings.findViewById(R.id.radio_zero_start));
        waitForReply();
        Ui.waitUntil(() -> scooter.startMode == 0 && ((RadioButton) settings.findViewById(R.id.radio_zero_start)).isChecked());

        Ui.click(settings.findViewById(R.id.table_auto_shutdown));
        // The auto-shutdown dialog is fetched as the latest dialog, so no other dialog may open
        // between the click and this line.
        Dialog shutdown = ShadowDialog.getLatestDialog();
        ((RadioButton) shutdown.findViewById(R.id.shutdown30)).setChecked(true);
        shutdown.findViewById(R.id.btn_shutdown_ok).performClick();
        // The scooter stores everything after +STBY= verbatim, so the 30-minute choice must be
        // written as the three digits 030 (default 010).
        Ui.waitUntil(() -> "030".equals(scooter.standBy));

        Ui.click(settings.findViewById(R.id.setting_setname));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.connect_pwd_edit)).setText("Fast one");
        rename.findViewById(R.id.connect_ok_btn).performClick();
        // The scooter stores the SN+ suffix verbatim, space included.
        Ui.waitUntil(() -> "Fast one".equals(scooter.name));

        Ui.click(settings.findViewById(R.id.setting_setpwd));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.tv_content_p0)).setText("123456");
        ((EditText) password.findViewById(R.id.tv_content_p1)).setText("12345");
        ((EditText) password.findViewById(R.id.tv_content_p2)).setText("12345");
        password.findViewById(R.id.ble_set_ok).performClick();
        assertEquals(settings.getString(R.string.validation_error_password_too_short), ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.tv_content_p1)).setText("654321");
        ((EditText) password.findViewById(R.id.tv_content_p2)).setText("654321");
        password.findViewById(R.id.ble_set_ok).performClick();
        Ui.waitUntil(() -> "654321".equals(scooter.password));
        // After a successful change, the app must overwrite the stored password under ADDRESS, or
        // the next connect would fail the CODE= check.
        assertEquals("654321", MyApplication.preferences.getString(ADDRESS, null));
        assertFalse(scooter.received.contains("SC+12345"));
    }

    @Test
    public void scooterCommandsNeedAConnection() throws Exception {
        // No connect() here, so the service never reached STATE_CONNECTED.
        SettingActivity settings = open(SettingActivity.class);
        Ui.click(settings.findViewById(R.id.setting_setname));
        assertEquals(settings.getString(R.string.toast_Disconnected), ShadowToast.getTextOfLatestToast());
        Ui.click(settings.findViewById(R.id.setting_setpwd));
        assertEquals(settings.getString(R.string.toast_Disconnected), ShadowToast.getTextOfLatestToast());
        Ui.click(settings.findViewById(R.id.table_setting_speed));
        // The speed screen must not be started while disconnected.
        assertEquals(null, Ui.nextStarted(settings));

        // a scooter that drops away takes the connection with it
        connect();
        // Lets the post-connect traffic settle before the scooter drops the link.
        Ui.run(Duration.ofSeconds(1));
        // powerOff sends STATE_DISCONNECTED through the wrapped GATT callback to the app's
        // callback.
        scooter.powerOff();
        Ui.waitUntil(() -> service.connectionState != LFBluetootService.STATE_CONNECTED);
        Ui.run(Duration.ofMillis(10));
        ShadowToast.reset();
        Ui.click(settings.findViewById(R.id.setting_setname));
        assertEquals(settings.getString(R.string.toast_Disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lightsWithoutTheServiceAndAfterClosing() throws Exception {
        // Destroys the service first, so the lights screen runs without it; the clicks and the
        // timed run only need to not throw.
        service.onDestroy();
        ActivityController<LightsActivity> controller = Robolectric.buildActivity(LightsActivity.class).setup();
        LightsActivity lights = controller.get();
        Ui.click(lights.findViewById(R.id.h_red));
        Ui.click(lights.findViewById(R.id.lights_color_on));
        Ui.run(Duration.ofMillis(300));
        controller.destroy();
        // After destroy, no registered receiver may be an inner or anonymous class of
        // LightsActivity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.broadcastReceiver.getClass().getEnclosingClass() == LightsActivity.class));
    }

    @Test
    public void speedLimitsAreSentAndTheReportShown() throws Exception {
        connect();
        SpeedControlActivity speed = open(SpeedControlActivity.class);
        SeekBar adv = speed.findViewById(R.id.speed_control_adv_seekBar);
        // Programmatic setProgress does not call onStopTrackingTouch, so the test calls it itself
        // to trigger the send.
        adv.setProgress(4);
        speed.onStopTrackingTouch(adv);
        Ui.waitUntil(() -> scooter.advLimit == 250);
        // Progress 4 gives AA 02 09 32 6E 00FA 07 BB: begin 50, inter 110, adv 250. Checksum:
        // AA^02^09^32^6E^00^FA = 07.
        assertTrue(scooter.received.contains("AA0209326E00FA07BB"));
        // Covers the next one-second status push, which also carries the 0xA6 report.
        Ui.run(Duration.ofMillis(900));
        Ui.waitUntil(() -> text(speed, R.id.show_receive).contains("Receive:AAA6"));
        assertEquals("25", text(speed, R.id.speed_control_adv_tv));

        // a report whose checksum does not match is ignored
        byte[] bad = {(byte) 0xAA, (byte) 0xA6, 0x09, 0x32, 0x6E, 0x01, 0x2C, 0x00, (byte) 0xBB};
        scooter.send(bad);
        Ui.run(Duration.ofMillis(10));
        assertEquals("25", text(speed, R.id.speed_control_adv_tv));
    }

    @Test
    public void ambientLights() throws Exception {
        connect();
        LightsActivity lights = open(LightsActivity.class);
        // The scooter starts with light mode AE, which the screen must show as off.
        assertFalse(lights.findViewById(R.id.lights_color_on).isSelected());

        Ui.click(lights.findViewById(R.id.lights_color_on));
        waitForReply();
        Ui.waitUntil(() -> lights.findViewById(R.id.lights_color_on).isSelected());
        // The scooter takes the mode from the two characters after LGHT+ and the colour from
        // characters 9 to 15.
        assertEquals("A4", scooter.lightMode);

        Ui.click(lights.findViewById(R.id.light_solid_select));
        Ui.click(lights.findViewById(R.id.lights_random));
        Ui.waitUntil(() -> "A0".equals(scooter.lightMode));
        Ui.click(lights.findViewById(R.id.h_blue));
        // Picking a colour must send colour 0000FF and switch the mode back to A4 after random set
        // A0.
        Ui.waitUntil(() -> "0000FF".equals(scooter.lightColor) && "A4".equals(scooter.lightMode));

        Ui.click(lights.findViewById(R.id.lights_color_on));
        waitForReply();
        Ui.waitUntil(() -> !lights.findViewById(R.id.lights_color_on).isSelected());
        assertEquals("AE", scooter.lightMode);
    }

    @Test
    public void cyclocomputerLevel() throws Exception {
        connect();
        // Set before open so the screen's +TIM=L? query is answered with L5, which must select the
        // medium button.
        scooter.cyclocomputer = "L5";
        CyclocomputerActivity cyclo = open(CyclocomputerActivity.class);
        Ui.waitUntil(() -> cyclo.findViewById(R.id.cyclo_medium_btn).isSelected());
        Ui.click(cyclo.findViewById(R.id.cyclo_high_btn));
        waitForReply();
        Ui.waitUntil(() -> cyclo.findViewById(R.id.cyclo_high_btn).isSelected());
        assertEquals("L7", scooter.cyclocomputer);
        assertFalse(cyclo.findViewById(R.id.cyclo_medium_btn).isSelected());
    }

    private static int shown(Activity activity, int id) {
        // Robolectric's shadow drawable records the resource id the drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void selfCheckShowsEachFault() throws Exception {
        // Two fault bits set (bits 0 and 2), sent as the third byte of each 0xA3 frame.
        scooter.faults = 0b0101;
        connect();
        CheckInfoActivity check = open(CheckInfoActivity.class);
        Ui.click(check.findViewById(R.id.check_start_btn));
        // Ten seconds of looper time for the self-check to reach 100%.
        Ui.run(Duration.ofSeconds(10));
        assertEquals("100%", text(check, R.id.check_percent_text));
        // Hall and battery must show the error icon while motor and gyroscope stay normal.
        Ui.waitUntil(() -> shown(check, R.id.lanix_check_hall) == R.drawable.check_error_icon);
        assertEquals(R.drawable.check_error_icon, shown(check, R.id.lanix_check_battery));
        assertEquals(R.drawable.check_noraml_icon, shown(check, R.id.lanix_check_moto));
        assertEquals(R.drawable.check_noraml_icon, shown(check, R.id.lanix_check_gyroscope));
    }

    @Test
    public void versionsFromTheScooter() throws Exception {
        // These bytes go out in the 0xA3 frame. The screen must show 23 as 2.3 and 5 as 0.5.
        scooter.software = 23;
        scooter.firmware = 5;
        connect();
        LogInfoActivity versions = open(LogInfoActivity.class);
        Ui.waitUntil(() -> text(versions, R.id.set_detai_software).equals("2.3"));
        assertEquals("0.5", text(versions, R.id.set_detai_firmware));
    }
}
