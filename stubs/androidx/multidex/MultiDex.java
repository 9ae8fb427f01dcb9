package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for androidx.multidex's MultiDex (no Google Maven here). install() does nothing: from
 * API 21 on, the runtime loads every dex file of the app itself (and on the JVM that Robolectric
 * uses there are no dex files at all).
 */
public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
