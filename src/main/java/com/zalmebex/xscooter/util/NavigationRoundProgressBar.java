package com.zalmebex.xscooter.util;

import android.content.Context;
import android.util.AttributeSet;

/** The speed ring of the map view: the round progress bar drawn by CheckRoundProgressBar. */
public class NavigationRoundProgressBar extends CheckRoundProgressBar {
    public NavigationRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
