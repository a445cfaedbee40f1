package com.qihoo.appstore.common.utils;

import android.content.Context;

import java.io.File;

/** Native libraries kept in the app's private "libs" folder. */
public class LibUtil {
    public static String getPath(String name) {
        return new File(ContextHolder.getContext().getDir("libs", Context.MODE_PRIVATE), name).getAbsolutePath();
    }

    /** Loads the library; false if it cannot be loaded. */
    public static boolean load(String path) {
        try {
            System.load(path);
            return true;
        } catch (Throwable e) {
            LogUtil.log("LibUtil", "load failed " + path + " " + e);
            return false;
        }
    }
}
