/*
 * Sends a debug-level message to Logcat; a null message is logged as the text "null".
 */
package com.solnevel.conductor.extras;

/**
 * Debug logging shortcut used by the map and presenter classes.
 */
public class ExtraLog {

    public static void Log(String tag, String mensaje) {
        android.util.Log.d(tag, String.valueOf(mensaje));
    }
}
