package com.zalmebex.xscooter.util;

import android.content.Context;

public class DensityUtils {
    /** The bare language code of the app's locale, such as "zh" or "en". */
    public static String getLocaleLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
