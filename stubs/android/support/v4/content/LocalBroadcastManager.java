package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the support library's LocalBroadcastManager (no Google Maven here): the broadcast
 * is sent through the context, limited to this app's own package, so it stays in the app.
 */
public final class LocalBroadcastManager {
    private final Context context;

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context.getApplicationContext());
    }

    public void sendBroadcast(Intent intent) {
        // Sent as a system broadcast, unlike the library's in-process delivery.
        context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
    }
}
