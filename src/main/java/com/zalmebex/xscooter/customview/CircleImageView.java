/*
 * Subclass of the library's CircleImageView that only passes the context and layout attributes
 * through.
 */
package com.zalmebex.xscooter.customview;

import android.content.Context;
import android.util.AttributeSet;

/** A round avatar image. */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
