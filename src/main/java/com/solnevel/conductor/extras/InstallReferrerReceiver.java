/*
 * Receives a broadcast carrying a "referrer" extra and stores it under the key "codigo" in a
 * private preferences file. Static helpers read that code back or wipe the file. All three use the
 * file named by NAME_PREFERENCE_CODIGO_REFERIDO, so a saved code is returned until
 * clearCodigoReferido runs.
 */
package com.solnevel.conductor.extras;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class InstallReferrerReceiver extends BroadcastReceiver {
    public static final String NAME_PREFERENCE_CODIGO_REFERIDO = "codigo_referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");

        // Null, empty and any value containing utm_source return early without writing, so a code
        // saved earlier is kept.
        if (referrer == null || referrer.isEmpty() || referrer.contains("utm_source")) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREFERENCE_CODIGO_REFERIDO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("codigo", referrer);
        editor.apply();
    }

    public static String getCodigoReferido(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREFERENCE_CODIGO_REFERIDO, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved.
        if (sharedPreferences.contains("codigo")) return sharedPreferences.getString("codigo", "");
        return "";
    }

    public static void clearCodigoReferido(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREFERENCE_CODIGO_REFERIDO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clearing removes every key in this preferences file, not only "codigo".
        editor.clear();
        editor.apply();
    }
}
