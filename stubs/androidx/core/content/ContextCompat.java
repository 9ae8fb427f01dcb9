package androidx.core.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Process;

/**
 * Stand-in for androidx.core's ContextCompat (no Google Maven here): each helper calls the
 * platform method that does the same on these API levels.
 */
public class ContextCompat {

    /** The receiver hears only this app's own broadcasts (Context.RECEIVER_NOT_EXPORTED). */
    public static final int RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED;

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

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Flags pass straight through; the library first throws unless exactly one of
        // RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED is set.
        return context.registerReceiver(receiver, filter, flags);
    }
}
