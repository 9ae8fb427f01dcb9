/*
 * Shows the detail of a recharge package and lets the driver buy it. onCreate displays the price
 * passed in the extras and asks PresenterDetallePaquete for the full detail, signed with a
 * timestamp and two hashes of the package id. resultadoRecargaPaquete fills the remaining fields
 * and only then wires the buy button. A confirmed purchase goes through PresenterComprarPaquete,
 * and respuestaComprarPaquete hides the inherited wait indicator and closes on success.
 */
package com.solnevel.conductor.vista;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.MetodosValidacion;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.OnComunicacionComprarPaquete;
import com.solnevel.conductor.interfaces.OnComunicacionRecargaPaquete;
import com.solnevel.conductor.modelo.DetallePaquete;
import com.solnevel.conductor.modelo.ResponseApi;
import com.solnevel.conductor.presentador.PresenterComprarPaquete;
import com.solnevel.conductor.presentador.PresenterDetallePaquete;

import java.util.Calendar;

public class DetallePaqueteRecarga extends BaseConexionService implements OnComunicacionRecargaPaquete, OnComunicacionComprarPaquete {
    PresenterDetallePaquete presenterRecargaPaquete;
    Utilidades utilidades;
    LinearLayoutCompat contDetalle;
    ProgressBar progressBar;
    TextView txtValorPaquete, txtCredito, txtPromocional, txtTotal, txtCostoCarrera, txtDescripcion, txtDetalleDescripcion;
    Button btnComprar;
    PresenterComprarPaquete presenterComprarPaquete;
    SharedPreferences spLogin, spParametrosConfiguracion;
    /**
     * Currency label appended, in upper case, to every amount on this screen.
     */
    String moneda;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recarga_paquete);
        utilidades = new Utilidades();
        spLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
        spParametrosConfiguracion = getApplicationContext().getSharedPreferences("parametros_configuracion", Context.MODE_PRIVATE);
        moneda = utilidades.ejecutarMoneda(spParametrosConfiguracion);
        Bundle bundle = getIntent().getExtras();
        contDetalle = findViewById(R.id.cont_detalle);
        progressBar = findViewById(R.id.progress_espera);
        txtValorPaquete = findViewById(R.id.txt_valor_paquete);
        txtCredito = findViewById(R.id.txt_credito);
        txtPromocional = findViewById(R.id.txt_promocional);
        txtTotal = findViewById(R.id.txt_total);
        txtCostoCarrera = findViewById(R.id.txt_costo_carrera);

        txtDescripcion = findViewById(R.id.txt_descripcion_paquete);
        txtDetalleDescripcion = findViewById(R.id.txt_detalle_descripcion);
        btnComprar = findViewById(R.id.btn_comprar);

        presenterRecargaPaquete = new PresenterDetallePaquete(this);
        presenterComprarPaquete = new PresenterComprarPaquete(this);
        // Current time in milliseconds as text; the same string is sent as a field and used in
        // both hashes, so they must be built from this one value.
        String tiempo = String.valueOf(Calendar.getInstance().getTime().getTime());
        // The first hash is MD5 over SHA256(id) followed by the time; the second is SHA256 over
        // the time followed by MD5(id). Both use the same order as the purchase request.
        presenterRecargaPaquete.consultarDetallePaquete(bundle.getInt("idPaquete"),
                tiempo, MetodosValidacion.MD5(utilidades.SHA256(String.valueOf(bundle.getInt("idPaquete"))) + tiempo),
                utilidades.SHA256(tiempo + MetodosValidacion.MD5(String.valueOf(bundle.getInt("idPaquete")))));


        // Package value and credit both show the "valor" extra before the server detail arrives.
        txtValorPaquete.setText(utilidades.dosDecimales(getApplicationContext(), bundle.getDouble("valor")) + " " + moneda.toUpperCase());
        txtCredito.setText(utilidades.dosDecimales(getApplicationContext(), bundle.getDouble("valor")) + " " + moneda.toUpperCase());


    }

    @Override
    public void resultadoRecargaPaquete(DetallePaquete detallePaquete) {
        // A null detail is ignored, leaving the progress bar visible.
        if (detallePaquete == null) {
            return;
        }
        if (detallePaquete.getEn() == 1) {
            // The progress bar is swapped for the detail block only on success.
            progressBar.setVisibility(View.GONE);
            contDetalle.setVisibility(View.VISIBLE);
            txtDescripcion.setText(detallePaquete.getP().getDescripcion());
            txtDetalleDescripcion.setText(detallePaquete.getP().getDescripcionLarga());
            txtTotal.setText(utilidades.dosDecimales(getApplicationContext(), detallePaquete.getP().getTotal()) + " " + moneda.toUpperCase());
            // isPorcentaje 0 labels the ride cost with the currency, any other value with "%".
            txtCostoCarrera.setText(utilidades.dosDecimales(getApplicationContext(), detallePaquete.getP().getCostoCarrera()) + " " + (detallePaquete.getP().getIsPorcentaje() == 0 ? moneda.toUpperCase() : "%"));
            txtPromocional.setText(utilidades.dosDecimales(getApplicationContext(), detallePaquete.getP().getValor_promocion()) + " " + moneda.toUpperCase());
            // The listener is set only here, so the button does nothing until a valid detail
            // arrives; a new detail replaces it.
            btnComprar.setOnClickListener(view -> {
                // The timestamp is taken at the click, not at the confirmation, and feeds both
                // purchase hashes.
                String tiempo = String.valueOf(Calendar.getInstance().getTime().getTime());
                new AlertDialog.Builder(this)
                        .setMessage("¿Está seguro de realizar la compra del paquete?")
                        .setTitle("CONFIRMACIÓN")
                        .setPositiveButton("ACEPTAR", (dialog, which) -> {
                            dialog.dismiss();
                            mostrarEspera("Espere por favor...");
                            // The second hash uses the city id and the third the package id, each
                            // paired with the same timestamp.
                            presenterComprarPaquete.comprarPaquete(detallePaquete.getP().getIdPaquete(), VariablesGlobales.NUM_ID_APLICATIVO, spLogin.getInt("idUsuario", 0), spLogin.getInt("idCiudad", 0), tiempo, utilidades.SHA256(tiempo + MetodosValidacion.MD5(String.valueOf(spLogin.getInt("idCiudad", 0)))), MetodosValidacion.MD5(utilidades.SHA256(String.valueOf(detallePaquete.getP().getIdPaquete())) + tiempo));
                        })
                        .setNegativeButton("CANCELAR", (dialog, which) -> dialog.dismiss())
                        .show();
            });
        } else {
            // On failure both the detail block and the progress bar are hidden, leaving only the
            // message.
            contDetalle.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Paquete no disponible", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void respuestaComprarPaquete(ResponseApi responseApi) {
        // A null answer returns before the wait indicator is touched.
        if (responseApi == null) {
            return;
        }
        ocultarEspera();
        // The server message is shown in both cases; only success closes the screen.
        if (responseApi.getEn() == 1) {
            Toast.makeText(this, responseApi.getM(), Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, responseApi.getM(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected byte[] concat(byte[] bs, byte[] bs1) {
        return new byte[0];
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }
}
