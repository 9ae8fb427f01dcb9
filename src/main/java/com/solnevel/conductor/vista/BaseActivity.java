/*
 * Shared helpers for the app's screens. One wait dialog at a time is kept in dialogoEspera:
 * mostrarEspera replaces it, and ocultarEspera and onDestroy close it. pedirCorreo starts the
 * system account chooser, and the connection hooks are empty so subclasses override only what they
 * need.
 */
package com.solnevel.conductor.vista;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: a blocking wait dialog, the e-mail account picker, and the Google
 * API connection hooks that screens override.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request code of the account picker; the chosen address comes back in onActivityResult under
     * AccountManager.KEY_ACCOUNT_NAME.
     */
    private static final int SOLICITUD_CORREO = 1000;
    private ProgressDialog dialogoEspera;

    /**
     * Shows a non-cancelable wait dialog with the text, replacing any one already shown.
     */
    public void mostrarEspera(String texto) {
        ocultarEspera();
        dialogoEspera = new ProgressDialog(this);
        dialogoEspera.setCancelable(false);
        dialogoEspera.setMessage(texto);
        // On a finishing activity the dialog is created but not shown; it is still stored, so a
        // later ocultarEspera clears it.
        if (!isFinishing()) {
            dialogoEspera.show();
        }
    }

    public void ocultarEspera() {
        if (dialogoEspera != null && dialogoEspera.isShowing()) {
            dialogoEspera.dismiss();
        }
        // The field is cleared even when the dialog never showed, so every call leaves no dialog
        // behind.
        dialogoEspera = null;
    }

    /**
     * Lets the user pick one of the Google accounts on the device as e-mail address.
     */
    public void pedirCorreo() {
        // Only com.google accounts are offered, with no preselected account and no extra options.
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                false, null, null, null, null);
        startActivityForResult(intent, SOLICITUD_CORREO);
    }

    public void onConnected(Bundle bundle) {
    }

    public void onConnectionSuspended(int i) {
    }

    /**
     * Hook of OnComunicacionSolicitud (GPS check at start); nothing calls it here.
     */
    public void probarGPSInicio() {
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still on screen so it does not outlive the activity's window.
        ocultarEspera();
        super.onDestroy();
    }
}
