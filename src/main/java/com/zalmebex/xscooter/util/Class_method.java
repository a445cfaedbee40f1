package com.zalmebex.xscooter.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

public class Class_method {
    public static void set_ui_fonts(int[] Ids, Activity activity) {
        Typeface Roboto_Thin = Typeface.createFromAsset(activity.getAssets(),
                "fonts/MyriadPro-Regular.ttf");
        for (int i = 0; i < Ids.length; i++) {
            TextView Aa = (TextView) activity.findViewById(Ids[i]);
            Aa.setTypeface(Roboto_Thin);
        }
    }
}
