package com.zalmebex.xscooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.zalmebex.xscooter.bluetooth.LFBluetootService;
import com.zalmebex.xscooter.util.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackEndServer;

/**
 * What the host provides around the app here: the back-end replacement on this machine (with the
 * app's settings pointed at it), and a phone whose Bluetooth is on and that runs the app's
 * Bluetooth service when it is bound.
 */
public class LocalServices {
    public static BackEndServer startBackEnd() throws Exception {
        BackEndServer server = new BackEndServer(0, 0, 20);
        Constants.MY_BASE_URL = server.baseUrl() + "LANIX/Model/";
        Constants.MY_BASE_PIC = server.baseUrl();
        Constants.SMTP_URL = server.baseUrl() + "APP/user/smtp.php";
        Constants.ACTIVITIES_URL = server.baseUrl() + "JetSon/getActivity.php";
        Constants.SOCKET_CHAT_ADDRESS = server.chatAddress();
        return server;
    }

    /**
     * Turns Bluetooth on and makes binding LFBluetootService run a fresh instance of it, as Android
     * would. The service keeps itself in a static field, so an instance left by an earlier run in
     * this JVM is destroyed first.
     */
    public static LFBluetootService bluetoothPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter.getDefaultAdapter().enable();
        if (LFBluetootService.getInstent() != null) {
            LFBluetootService.getInstent().onDestroy();
        }
        Intent intent = new Intent(app, LFBluetootService.class);
        LFBluetootService service = Robolectric.buildService(LFBluetootService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LFBluetootService.class), service.onBind(intent));
        return service;
    }
}
