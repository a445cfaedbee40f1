package com.zalmebex.xscooter.util;

import android.content.Context;
import android.util.AttributeSet;

/** The dashboard's speed ring: the round progress bar drawn by CheckRoundProgressBar. */
public class RoundProgressBar extends CheckRoundProgressBar {
    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
