/*
 * An ImageView subclass with no behaviour of its own; its two-argument constructor lets layouts
 * inflate it from XML with attributes.
 */
package com.solnevel.wigets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the missing com.solnevel.wigets module that the ad screen shows an animated banner
 * in; here it shows the image it is given.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
