/*
 * Keeps four strings, a base path and a patch path with an MD5 for each, in the private
 * "diff_update" preferences. load fills the fields from storage, giving null for any key never
 * saved, and save writes all four back together.
 */
package com.qihoo.appstore.common.diff;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.appstore.common.utils.ContextHolder;

/** The downloaded base and patch libraries with their MD5s, kept in the app's preferences. */
class UpdatePaths {
    String basePath;
    String baseMd5;
    String patchPath;
    String patchMd5;

    private static SharedPreferences preferences() {
        return ContextHolder.getContext().getSharedPreferences("diff_update", Context.MODE_PRIVATE);
    }

    void load() {
        SharedPreferences preferences = preferences();
        basePath = preferences.getString("basePath", null);
        baseMd5 = preferences.getString("baseMd5", null);
        patchPath = preferences.getString("patchPath", null);
        patchMd5 = preferences.getString("patchMd5", null);
    }

    void save() {
        // commit writes to storage before returning, so a load that follows sees these values.
        preferences().edit().putString("basePath", basePath).putString("baseMd5", baseMd5)
                .putString("patchPath", patchPath).putString("patchMd5", patchMd5).commit();
    }
}
