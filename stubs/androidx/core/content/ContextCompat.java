package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

/**
 * Stand-in for androidx.core's ContextCompat (no Google Maven here): each helper calls the
 * platform method that does the same on these API levels.
 */
public class ContextCompat {

    protected ContextCompat() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
