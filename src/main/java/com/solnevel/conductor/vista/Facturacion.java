/*
 * Collects the customer's invoice data after a ride and hands the charge to the map screen.
 * Payment figures and an optional ride request arrive as intent extras in onCreate. With a
 * request, the form is prefilled from it; without one, it is locked to generic final-consumer
 * values. The switch moves between those two modes and reuses the same fill methods. The charge
 * button reads the request's payment type and calls the matching charge method on the shared map
 * activity, which does the actual charging.
 */
package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.Solicitud;

public class Facturacion extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    TextView txtApp, txtFacFormaPago, txtTipoFactura,txtFacValor;
    EditText txtFacUsuario, txtFacDni, txtFacDireccion, txtFacCorreo, txtFacCelular, txtFacDetalle;
    /**
     * Spinner entries by index: 0 is the prompt, and 1 is the entry ActivarConsumidorFinal
     * selects; the fill methods rely on this order.
     */
    private static final String[] tipoIdentificacion = {"Seleccionar tipo", "Cédula", "Pasaporte", "RUC"};
    Spinner spinner;
    Switch swFacturacion;
    SharedPreferences spLogin;
    Button btnCobrar;
    Solicitud solicitudSeleccionada;
    Dialog dialogoVoucherPin;
    MapaBaseActivity mapaBaseActivity;
    Utilidades utilidades;
    private SharedPreferences spParametrosConfiguracion;
    /**
     * Amounts copied from the intent extras; each stays 0.0 when its key or the whole bundle is
     * absent.
     */
    double costo, saldoKtaxi, propina,costoCarrera, extra;
    double tag;
    int numeroPasajero = 0, numeroPasajeros;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facturacion);
        Toolbar toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        utilidades = new Utilidades();
        // Charging is delegated to the map screen through its static reference, not through an
        // activity result.
        mapaBaseActivity = MapaBaseActivity.mapaActiva;
        spParametrosConfiguracion = getApplicationContext().getSharedPreferences("parametros_configuracion", Context.MODE_PRIVATE);

        Bundle bundle = this.getIntent().getExtras();
        txtApp = findViewById(R.id.txt_app);
        txtApp.setText("Facturación");
        spLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
        spinner = findViewById(R.id.spinner);
        swFacturacion = findViewById(R.id.sw_fac);
        txtTipoFactura = findViewById(R.id.txt_tipo_factura);
        txtFacUsuario = findViewById(R.id.fac_usuario);
        txtFacDni = findViewById(R.id.fac_dni);
        txtFacDireccion = findViewById(R.id.fac_direccion);
        txtFacCorreo = findViewById(R.id.fac_correo);
        txtFacCelular = findViewById(R.id.fac_celular);
        txtFacValor = findViewById(R.id.fac_valor);
        txtFacDetalle = findViewById(R.id.fac_detalle);
        txtFacFormaPago = findViewById(R.id.fac_forma_pago);
        btnCobrar = findViewById(R.id.btn_cobrar);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tipoIdentificacion);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // With no extras, solicitudSeleccionada stays null and all amounts stay zero, so the
        // final-consumer branch below runs.
        if (bundle != null) {
            solicitudSeleccionada = bundle.getParcelable("solicitud");
            costo = bundle.getDouble("costo", 0.00);
            saldoKtaxi = bundle.getDouble("saldoKtaxi", 0.00);
            propina = bundle.getDouble("propina", 0.00);
            numeroPasajero = bundle.getInt("numeroPasajero", 0);
            costoCarrera = bundle.getDouble("costoCarrera", 0.00);
            numeroPasajeros = bundle.getInt("numeroPasajeros", 0);
            extra = bundle.getDouble("extra", 0.00);
        }

        // This runs before the switch listener is attached, so the setChecked call inside
        // ActivarFacturacion fires no callback here.
        if (solicitudSeleccionada != null) {
            ActivarFacturacion(txtFacUsuario, txtFacDni, txtFacDireccion, txtFacCelular, txtFacCorreo);
        } else {
            ActivarConsumidorFinal(txtFacUsuario, txtFacDni, txtFacDireccion, txtFacCelular, txtFacCorreo);
        }

        // Turning the switch on without a request clears and unlocks the fields for manual entry
        // and prefills the stored city. The amount and payment labels keep whatever the
        // final-consumer fill wrote.
        swFacturacion.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                txtTipoFactura.setText("Generar factura");
                if (solicitudSeleccionada != null) {
                    // The switch is already checked when this runs, so the setChecked(true) inside
                    // ActivarFacturacion changes nothing and does not call back into this
                    // listener.
                    ActivarFacturacion(txtFacUsuario, txtFacDni, txtFacDireccion, txtFacCelular, txtFacCorreo);
                } else {
                    txtFacUsuario.setText(null);
                    txtFacDni.setText(null);
                    txtFacCelular.setText(null);
                    txtFacCorreo.setText(null);
                    txtFacDireccion.setText(null);

                    txtFacCorreo.setEnabled(true);
                    txtFacCelular.setEnabled(true);
                    txtFacDireccion.setEnabled(true);
                    txtFacUsuario.setEnabled(true);
                    txtFacDni.setEnabled(true);
                    spinner.setEnabled(true);
                    swFacturacion.setEnabled(true);
                    spinner.setSelection(0);
                    txtFacDireccion.setText(spLogin.getString("ciudad",""));
                }
            } else {
                txtTipoFactura.setText("Consumidor final");
                ActivarConsumidorFinal(txtFacUsuario, txtFacDni, txtFacDireccion, txtFacCelular, txtFacCorreo);
            }
        });

        // Without a request the charge is always taken as cash with the stored amounts; the form
        // contents are not read here.
        btnCobrar.setOnClickListener(view -> {
            if (solicitudSeleccionada != null) {
                // Formas de pago 0 y 4 se cobran en efectivo; otras no listadas no hacen nada
                switch (solicitudSeleccionada.getTipoFormaPago()) {
                    case 0:
                    case 4:
                        mapaBaseActivity.cobroEfectivo(costo, saldoKtaxi, propina, numeroPasajero, costoCarrera, numeroPasajeros, extra, tag);
                        break;
                    case 7:
                        // The card path receives neither the extra amount nor tag.
                        mapaBaseActivity.cobroTarjetaCredito(costo, saldoKtaxi, propina, numeroPasajero, costoCarrera, numeroPasajeros);
                        break;
                    case 5:
                        // The call-center voucher path takes no amounts.
                        mapaBaseActivity.cobroVoucherCallCenter();
                        break;
                }
            } else {
                 mapaBaseActivity.cobroEfectivo(costo, saldoKtaxi, propina, numeroPasajero, costoCarrera, numeroPasajeros, extra,tag);
            }
        });
    }
    /**
     * Fills the invoice form from the selected request and unlocks every field for editing. It
     * needs solicitudSeleccionada to be non-null, which both callers check first.
     */
    public void ActivarFacturacion(EditText nombres, EditText cedula, EditText direccion, EditText celular, EditText correo) {
        nombres.setText(solicitudSeleccionada.getNombresCliente());
        cedula.setText(solicitudSeleccionada.getCedula());
        correo.setText(solicitudSeleccionada.getCorreo());
        celular.setText(solicitudSeleccionada.getCelular());
        // For example, a costoCarrera of 3.5 shows as "3.50" followed by the currency text from
        // the configuration preferences. The format uses the default locale, so the decimal
        // separator can differ.
        txtFacValor.setText(String.format("%.2f", costoCarrera)+" "+utilidades.ejecutarMoneda(spParametrosConfiguracion));
        swFacturacion.setChecked(true);
        txtTipoFactura.setText("Generar factura");
        txtFacFormaPago.setText(utilidades.tipoFormaPagoSolicitud(solicitudSeleccionada.getTipoFormaPago()));
        // Prefers the neighborhood, then the main street, then the cross street, and adds an "S/N
        // - " prefix at each step that falls through. With an empty neighborhood and main street
        // "Av. X", this gives "S/N - Av. X". When all three are null or empty, it gives "S/N - S/N
        // - S/N".
        direccion.setText(solicitudSeleccionada.getBarrio() != null && !solicitudSeleccionada.getBarrio().isEmpty() ? solicitudSeleccionada.getBarrio() : "S/N - " + (solicitudSeleccionada.getCallePrincipal() != null && !solicitudSeleccionada.getCallePrincipal().isEmpty() ? solicitudSeleccionada.getCallePrincipal() : "S/N - " + (solicitudSeleccionada.getCalleSecundaria() != null && !solicitudSeleccionada.getCalleSecundaria().isEmpty() ? solicitudSeleccionada.getCalleSecundaria() : "S/N")));
        correo.setEnabled(true);
        celular.setEnabled(true);
        direccion.setEnabled(true);
        nombres.setEnabled(true);
        cedula.setEnabled(true);
        spinner.setEnabled(true);
        swFacturacion.setEnabled(true);
        // Resets the spinner to the prompt, so the identification type must be picked again.
        spinner.setSelection(0);
    }
    /**
     * Writes fixed placeholder identity values and locks the fields so they cannot be edited. The
     * switch stays enabled, so the user can still change to invoice mode.
     */
    public void ActivarConsumidorFinal(EditText nombres, EditText cedula, EditText direccion, EditText celular, EditText correo) {
        nombres.setText("Consumidor final");
        cedula.setText("9999999999999");
        celular.setText("1234567890");
        correo.setText("consumidor@facturas.example");
        txtFacDetalle.setText("Servicio de movilización");
        txtFacValor.setText(String.format("%.2f", costoCarrera)+" "+utilidades.ejecutarMoneda(spParametrosConfiguracion));
        direccion.setText(spLogin.getString("ciudad",""));
        txtFacFormaPago.setText("EFECTIVO");

        correo.setEnabled(false);
        celular.setEnabled(false);
        direccion.setEnabled(false);
        nombres.setEnabled(false);
        cedula.setEnabled(false);
        spinner.setEnabled(false);
        // Index 1 selects the "Cédula" entry for the placeholder identification.
        spinner.setSelection(1);
    }

    /**
     * The chosen identification type is not acted on; the spinner only shows the selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
