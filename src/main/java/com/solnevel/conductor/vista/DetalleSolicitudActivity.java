/*
 * Ride history detail. onCreate installs the toolbar as the action bar with an up arrow, reads the
 * ride from its extra and writes its fields into the layout's text views. The amount is formatted
 * through Utilidades in the currency read from the "parametros_configuracion" preferences. Both
 * the up arrow and a null extra end the screen, and the contact button only opens the dialer.
 */
package com.solnevel.conductor.vista;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.ItemHistorialSolicitud;

import butterknife.ButterKnife;

/**
 * Detail of one ride of the history, opened from HistorialRecyclerAdapter with the ride as the
 * "itemHistorialSolicitud" extra: client, date, address, payment (with the voucher pin) and, in
 * llDatosConductor, the company and plate. Views and the contact button come from
 * DetalleSolicitudActivity_ViewBinding.
 */
public class DetalleSolicitudActivity extends AppCompatActivity {

    LinearLayout llDatosConductor;
    Toolbar toolbar;
    Button btnContactar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_solicitud);
        ButterKnife.bind(this);
        // setSupportActionBar must run before getSupportActionBar; without it there is no bar to
        // get and no up arrow shows.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ItemHistorialSolicitud solicitud = (ItemHistorialSolicitud) getIntent().getSerializableExtra("itemHistorialSolicitud");
        // A null ride finishes and returns before any field is read.
        if (solicitud == null) {
            finish();
            return;
        }
        Utilidades utilidades = new Utilidades();
        // The payment line joins the type name from tipoFormaPagoSolicitud, a colon, the amount as
        // dosDecimales formats it and the upper-cased currency. For example, an amount of 3.5
        // gives the type name, ": ", the formatted 3.5 and the currency code.
        SharedPreferences spParametrosConfiguracion = getSharedPreferences("parametros_configuracion", MODE_PRIVATE);
        ((TextView) findViewById(R.id.tvNombre)).setText(solicitud.getNombre());
        ((TextView) findViewById(R.id.tvFecha)).setText(solicitud.getFecha() + " " + solicitud.getHora());
        ((TextView) findViewById(R.id.tvDireccion)).setText(solicitud.getCallePrincipal() + " y " + solicitud.getCalleSecundaria() + ".");
        ((TextView) findViewById(R.id.tvBarrio)).setText(solicitud.getBarrioCliente());
        ((TextView) findViewById(R.id.tvFormaPago)).setText(utilidades.tipoFormaPagoSolicitud(solicitud.getTipo()) + ": "
                + utilidades.dosDecimales(this, solicitud.getCobro_forma_pago()) + " "
                + utilidades.ejecutarMoneda(spParametrosConfiguracion).toUpperCase());
        // Only a voucher ride (tipo 1) has a pin.
        if (solicitud.getTipo() == 1) {
            // The pin row is made visible only here. For any other type it keeps the layout's
            // visibility and tvPinVaucher stays unset.
            findViewById(R.id.llPinVaucher).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvPinVaucher)).setText(solicitud.getPin());
        }
        ((TextView) llDatosConductor.findViewById(R.id.tvEmpresa)).setText(solicitud.getNbE());
        ((TextView) llDatosConductor.findViewById(R.id.tvPlaca)).setText(solicitud.getPlaca());
    }

    /**
     * Contact button: opens the phone's dialer (the ride keeps no phone number to fill in).
     */
    public void onViewClicked() {
        // ACTION_DIAL with no data opens the dialer empty, and it needs no call permission because
        // nothing is dialled until the user presses call.
        startActivity(new Intent(Intent.ACTION_DIAL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. Finishing returns to the screen
        // below instead of starting a new one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
