package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for androidx.appcompat's Toolbar (no Google Maven here): the platform
 * android.widget.Toolbar, so it can be the activity's action bar.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
