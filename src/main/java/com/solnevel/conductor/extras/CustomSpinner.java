/*
 * Spinner that adds nothing of its own and only passes its constructor arguments to Spinner.
 */
package com.solnevel.conductor.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner of the e-mail field on the forms; the screens only show it, open it and reset its
 * selection, so it is a plain Spinner that can be declared in a layout.
 */
public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so without it the view could not be
     * declared in XML.
     */
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
