/*
 * Drives the app screen by screen in one Robolectric run. It enables Bluetooth LE support, starts
 * the local back end and a simulated scooter, then builds the launcher activity. For each screen
 * it lets the main looper run, grants any permission requests, saves a PNG and follows the next
 * activity the screen started. The loop ends when a screen starts no activity of this app, so
 * there is one picture per screen reached.
 */
package com.zalmebex.xscooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.BackEndServer;
import scooter.SimulatedScooter;

/**
 * The start command (see README): runs the app in Robolectric as Android would, from the
 * manifest's launcher intent, with the back-end replacement running on this machine and the
 * simulated scooter advertising nearby, answering permission requests as a user tapping Allow, following
 * each activity that is started, and saving a picture of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With this feature flag set, PackageManager.hasSystemFeature reports Bluetooth LE as
        // present.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        SCREENS.mkdirs();
        BackEndServer backEnd = LocalServices.startBackEnd();
        System.out.println("Back end replacement at " + backEnd.baseUrl());
        // Must come before the first activity is built, so that binding the Bluetooth service
        // reaches the prepared instance.
        LocalServices.bluetoothPhone();
        // run() calls scooter.advertise, so the field must be set before the loop starts.
        scooter = new SimulatedScooter("C4:7F:51:00:00:01");
        System.out.println("Simulated scooter " + scooter.address + " advertising nearby");

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int step = 0;
        while (intent != null) {
            // Resolves the target class by name; a target that is not an Activity fails here with
            // ClassCastException.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, postCreate, resume and visible, as
            // a launched screen would be.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            run();
            answerPermissionRequests(activity);
            // Step numbers prefix the file names, so the third screen, of class X, is saved as
            // 03-X.png.
            step++;
            System.out.println("Reached " + screen.getSimpleName());
            save(activity, String.format("%02d-%s.png", step, screen.getSimpleName()));
            intent = nextScreen(activity);
        }
    }

    /** The next activity the screen started; requests to the system (no component of this app) are passed over. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    private static SimulatedScooter scooter;

    private static void run() {
        scooter.advertise();
        // Re-advertises, then advances the main looper's clock by 3 s, running every task due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void answerPermissionRequests(Activity activity) {
        ShadowActivity.PermissionsRequest request;
        ShadowActivity.PermissionsRequest answered = null;
        // getLastRequestedPermission keeps returning the latest request until a new one is made,
        // so the loop stops when there is none or the same one comes back.
        while ((request = shadowOf(activity).getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every permission reads as granted.
            int[] granted = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // The result may lead the activity to make another request, which the next pass
            // answers.
            run();
        }
    }

    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1, because createBitmap rejects a zero size when
        // the decor view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
