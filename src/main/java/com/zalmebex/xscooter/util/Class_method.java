/*
 * Loads one Typeface from the app's assets on each call and applies it to every TextView whose id
 * is listed, looking the views up in the activity's current content view.
 */
package com.zalmebex.xscooter.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

public class Class_method {
    public static void set_ui_fonts(int[] Ids, Activity activity) {
        Typeface myriadPro = Typeface.createFromAsset(activity.getAssets(),
                "fonts/MyriadPro-Regular.ttf");
        for (int i = 0; i < Ids.length; i++) {
            // Each id must resolve to a TextView in that layout. A missing id makes findViewById
            // return null, and setTypeface then throws.
            TextView textView = activity.findViewById(Ids[i]);
            textView.setTypeface(myriadPro);
        }
    }
}
