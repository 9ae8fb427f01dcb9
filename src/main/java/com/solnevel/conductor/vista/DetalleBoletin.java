/*
 * Shows one bulletin from its intent extra. onCreate fills the subject and text, then either turns
 * the detail line into a link to the bulletin's URL or hides that line when the URL is null or
 * empty. A missing extra closes the screen before any view is touched, and the exit target only
 * finishes.
 */
package com.solnevel.conductor.vista;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.DatosNotificacion;

import butterknife.ButterKnife;

/**
 * Detail of a bulletin of type 1, opened from NotificacionesFragment with the "datosNotificacion"
 * extra: subject, text and, when it has a URL, its link underlined, which opens the URL. The exit
 * button closes it. Views are bound by DetalleBoletin_ViewBinding.
 */
public class DetalleBoletin extends AppCompatActivity {

    ImageView imvFotoBoletin;
    TextView tvAsunto;
    TextView tvMesaje;
    Button accionSalir;
    TextView tvVerDetalle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_boletin);
        ButterKnife.bind(this);

        // A missing extra finishes and returns at once, so the setText calls below never receive a
        // null notification.
        DatosNotificacion datosNotificacion = (DatosNotificacion) getIntent().getSerializableExtra("datosNotificacion");
        if (datosNotificacion == null) {
            finish();
            return;
        }
        tvAsunto.setText(datosNotificacion.getAsunto());
        tvMesaje.setText(datosNotificacion.getBoletin());
        // The link text comes from getVinculo, while the address opened comes from getUrl. The
        // click lambda captures this local, which must stay effectively final.
        String url = datosNotificacion.getUrl();
        if (url != null && !url.isEmpty()) {
            new Utilidades().subrayarTextoConAcciones(datosNotificacion.getVinculo(), tvVerDetalle);
            tvVerDetalle.setOnClickListener(v -> {
                // With no app able to open the URL the tap is ignored, as in the question dialog.
                try {
                    // ACTION_VIEW lets the system pick an app for the URL's scheme; no browser is
                    // named.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the line takes no room when there is nothing to open.
            tvVerDetalle.setVisibility(View.GONE);
        }
    }

    /**
     * Click target of accionSalir, as the binding sets it.
     */
    public void onViewClicked() {
        finish();
    }
}
