/*
 * The activity has no layout of its own; the fragment goes straight into android.R.id.content, the
 * activity's root content view.
 */
package com.solnevel.conductor.boletines;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds NotificacionesFragment, the driver's bulletins, as its whole content.
 */
public class BoletinesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // commit is asynchronous, so the fragment's view exists only after the transaction has
            // run.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, NotificacionesFragment.newInstance()).commit();
        }
    }
}
