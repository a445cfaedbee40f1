package com.zalmebex.xscooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does in the tests: taps, types and waits while the main looper runs. */
public class Ui {
    /** ButterKnife's listeners take one tap until the main looper runs, so each tap runs it. */
    public static void click(View view) {
        try {
            view.performClick();
        } finally {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), for up to 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The class of the next activity the app started, passing over requests to the system; null if none. */
    public static Class<?> nextStarted(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                try {
                    return Class.forName(next.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }
}
