/*
 * Static helpers for activities: tint the status bar, hide the soft keyboard, check for a
 * connected network and show the terms-of-use alert.
 */
package com.zalmebex.xscooter.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.zalmebex.xscooter.R;

public class SystemUtility {

    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        // Takes a color resource id, not a color value; ContextCompat resolves it to the color.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void hideIM(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view only supplies the window token, so any view in the same window serves.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service or no active network both count as offline.
        return info != null && info.isConnected();
    }

    public static void dialogAgreeType(Activity activity, int type) {
        // Only type 0 shows anything; any other value returns without a dialog.
        if (type == 0) {
            DialogUtility.alert(activity, activity.getString(R.string.terms_of_use_title),
                    activity.getString(R.string.terms_of_use_text), null, null);
        }
    }
}
