package com.qihoo.appstore.common.utils;

import android.content.Context;

/** The application context, set when the app starts. */
public class ContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
