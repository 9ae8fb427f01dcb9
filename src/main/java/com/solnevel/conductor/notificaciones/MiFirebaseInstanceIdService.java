/*
 * Reacts to a refreshed push token by saving it, sending it to the server and announcing it inside
 * the app. onTokenRefresh reads the current token from FirebaseInstanceId, stores it through
 * storeRegIdInPref, passes it to sendRegistrationToServer and finally sends a local
 * "registrationComplete" broadcast with it as the "token" extra. sendRegistrationToServer chooses
 * between a user-linked and an anonymous registration using the "login" preferences.
 */
package com.solnevel.conductor.notificaciones;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.solnevel.conductor.presentador.RegistrarTokenPush;

public class MiFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = MiFirebaseInstanceIdService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "onTokenRefresh: "+refreshedToken );
        storeRegIdInPref(refreshedToken);
        sendRegistrationToServer(refreshedToken);
        // Only receivers registered with LocalBroadcastManager in this process for this action see
        // the token.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        //enviar el token al servidor
        Log.e(TAG, "sendRegistrationToServer: "+token );
        SharedPreferences preferenceslogin = getSharedPreferences("login", MODE_PRIVATE);

        // A missing "logeado" flag counts as logged out, so the anonymous path runs; a missing
        // idUsuario would send 0.
        if (preferenceslogin.getBoolean("logeado", false)) {
            //actualizar token
            RegistrarTokenPush registrarTokenPush = new RegistrarTokenPush(MiFirebaseInstanceIdService.this);
            registrarTokenPush.registrarToken(preferenceslogin.getInt("idUsuario", 0), token, true);
        }else {
            RegistrarTokenPush registrarTokenPush = new RegistrarTokenPush(MiFirebaseInstanceIdService.this);
            registrarTokenPush.registrarTokenAnonimo(token);
        }
    }


    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.apply();
    }

}
