/*
 * Sets up app-wide state when the process starts. It opens the private shared preferences into a
 * static field that other classes read, hands the application context to ContextHolder, and keeps
 * a static list of activities.
 */
package com.zalmebex.xscooter.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.appstore.common.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Stays null until onCreate has run.
     */
    public static SharedPreferences preferences;
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(Constants.PREFERENCES_PREFENCE_NAME, Context.MODE_PRIVATE);
        ContextHolder.setContext(this);
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
