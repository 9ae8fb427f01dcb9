package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.solnevel.conductor.R;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.Solicitud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver-side activity that builds the payment and passenger controls for a ride and shows or
 * hides the wait dialog. Most of its logic reads the bound socket service, so calls that touch
 * servicioSocket assume mBound is true.
 */
public class ListaSolicitudesActivity extends BaseConexionService implements OnComunicacionSocketLista,
                OnComunicacionListaAdapter, OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {
    public Dialog pDialogo;
    public int numeroPasajeros = 1;
    private boolean isDialogoEspera;
    private Solicitud solicitudSeleccionada;
    private SharedPreferences spParametrosConfiguracion;
    private Dialog dialogCobro;
    private Dialog dialogoDineroElectronico;
    private Dialog dialogoVoucherPin;
    private double valorCarrera;
    private double propina = 0;
    private double saldoKtaxi = 0;
    private double costo = 0;


    public void definirFormaDePago(LinearLayout layoutvaucher, Button btnDineroElectronico, Button btnPayPhone) {
        // The configuration is stored as a JSON array of objects with an "id" and an "h" flag,
        // where h == 1 means enabled. An empty string skips both the loop and the forced
        // visibility below.
        String datos = spParametrosConfiguracion.getString("datos_configuracion", "");
        if (datos.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(datos);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("id")) {
                        switch (jsonObject.getInt("id")) {
                            case 18://Vaucher

                                if (jsonObject.getInt("h") == 1) {
                                    // With h == 1 the voucher row is shown only when the service
                                    // has a selected request whose payment type is 1, and it is
                                    // hidden when there is no request. Unlike the else branch,
                                    // this branch reads servicioSocket without checking mBound.
                                    if (servicioSocket.solicitudSeleccionada != null &&
                                            servicioSocket.solicitudSeleccionada.getTipoFormaPago() != 1)
                                        layoutvaucher.setVisibility(View.GONE);

                                    else if (servicioSocket.solicitudSeleccionada != null)
                                        layoutvaucher.setVisibility(View.VISIBLE);
                                    else
                                        layoutvaucher.setVisibility(View.GONE);

                                } else {
                                    // With h other than 1 the row is changed only while the
                                    // service is bound; when unbound its visibility is left as it
                                    // was.
                                    if (mBound) {
                                        if (servicioSocket.solicitudSeleccionada != null &&
                                                servicioSocket.solicitudSeleccionada.getTipoFormaPago() == 1)
                                            layoutvaucher.setVisibility(View.VISIBLE);
                                        else
                                            layoutvaucher.setVisibility(View.GONE);
                                    }
                                }

                                break;
                            case 17://Dinero electronico
                            case 19://Dinero electronico
                                if (jsonObject.getInt("h") == 1) {
                                    btnDineroElectronico.setVisibility(View.VISIBLE);
                                } else {
                                    btnDineroElectronico.setVisibility(View.GONE);
                                }
                                break;
                            case 20://Pay phone

                                if (jsonObject.getInt("h") == 1) {
                                    btnPayPhone.setVisibility(View.VISIBLE);
                                } else {
                                    btnPayPhone.setVisibility(View.GONE);
                                }

                                break;
                        }
                    }
                }
            } catch (JSONException e) {

            }

            // This runs after the configuration loop and only turns views on, so a selected
            // request's payment type forces its control visible even when the configuration flag
            // hid it. It reads this activity's solicitudSeleccionada, not the one held by the
            // service.
            if (solicitudSeleccionada != null) {
                switch (solicitudSeleccionada.getTipoFormaPago()) {
                    case 1:
                        //voucher
                        layoutvaucher.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        //Dinero electronico
                        btnDineroElectronico.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        //paypahone
                        btnPayPhone.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Steps the passenger count shown in txtPasajero within the range 1 to 6 and shows a toast at
     * either limit. parseInt throws if the text is not an integer.
     */
    public View.OnClickListener clickPasajero(final TextView txtPasajero) {
        return view -> {
            int numPasajero = Integer.parseInt(txtPasajero.getText().toString());
            int id = view.getId();
            if (id == R.id.btn_mas_pasajero) {
                if (numPasajero == 6) {
                    Toast.makeText(this, "Este es el numero maximo permitido",
                            Toast.LENGTH_LONG).show();
                } else {
                    txtPasajero.setText(String.valueOf(numPasajero + 1));
                }
            } else if (id == R.id.btn_menos_pasajero) {
                if (numPasajero == 1) {
                    Toast.makeText(this, "Este es el numero mínimo permitido",
                            Toast.LENGTH_LONG).show();
                } else {
                    txtPasajero.setText(String.valueOf(numPasajero - 1));
                }
            }
        };
    }

    /**
     * Returns false for empty text or a lone ".", the two inputs a decimal field can hold that
     * parseDouble would reject. Other malformed text, such as "1.2.3", still passes.
     */
    public boolean provarCampos(EditText editText) {
        if (editText.getText().toString().isEmpty()) {
            return false;
        } else {
            if (editText.getText().toString().equals(".")) {
                return false;
            } else {
                return true;
            }
        }
    }

    public void definirIconoFormaDePago(ImageView imgFp) {
        if (mBound) {
            // The type codes follow the same numbering as definirFormaDePago: 1 voucher, 2
            // electronic money, 3 PayPhone. Any unlisted type, including 5, gets the cash icon.
            switch (servicioSocket.getTipoFormaPago()) {
                case 1://Voucher
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.voucherapp));
                    break;
                case 2://Dinero electronico
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_dinero_electronico));
                    break;
                case 3://Pay Phone
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_icon_payphone));
                    break;
                case 4://Saldo ktaxi
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_saldo_ktaxi));
                    break;
                case 6://tarjeta
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_icon_tarjeta_credito));
                    break;
                default:
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_efectivo));
                    break;
            }
        }
    }

    /**
     * Fields are validated in a fixed order: valor, costo, saldo, propina. The first invalid field
     * is reset to "0.0", gets focus, and stops the click. A null field keeps the value stored from
     * the previous click.
     */
    public View.OnClickListener definirFormaPago(EditText txtvalor, EditText txtCosto,
                                                 EditText txtSaldoKtaxi, EditText txtPropina,
                                                 TextView txtPasajero) {
        return view -> {

            if (txtvalor != null) {
                if (provarCampos(txtvalor)) {
                    valorCarrera = Double.parseDouble(txtvalor.getText().toString());
                } else {
                    Toast.makeText(this, "El valor ingresado no es correcto", Toast.LENGTH_LONG).show();
                    txtvalor.setText("0.0");
                    txtvalor.requestFocus();
                    return;
                }
            }
            if (txtCosto != null) {
                if (provarCampos(txtCosto)) {
                    costo = Double.parseDouble(txtCosto.getText().toString());
                } else {
                    Toast.makeText(this, "El valor ingresado no es correcto", Toast.LENGTH_LONG).show();
                    txtCosto.setText("0.0");
                    txtCosto.requestFocus();
                    return;
                }
            }
            if (txtSaldoKtaxi != null) {
                if (provarCampos(txtSaldoKtaxi)) {
                    saldoKtaxi = Double.parseDouble(txtSaldoKtaxi.getText().toString());
                } else {
                    Toast.makeText(this, "El valor ingresado no es correcto", Toast.LENGTH_LONG).show();
                    txtSaldoKtaxi.setText("0.0");
                    txtSaldoKtaxi.requestFocus();
                    return;
                }
            }
            if (txtPropina != null) {
                if (provarCampos(txtPropina)) {
                    propina = Double.parseDouble(txtPropina.getText().toString());
                } else {
                    Toast.makeText(this, "El valor ingresado no es correcto", Toast.LENGTH_LONG).show();
                    txtPropina.setText("0.0");
                    txtPropina.requestFocus();
                    return;
                }
            }

            if (txtPasajero != null) {
                numeroPasajeros = Integer.parseInt(txtPasajero.getText().toString());
            }
            int id = view.getId();
            // The voucher, PIN and UIDO charges use valorCarrera, while the electronic and cash
            // charges use costo.
            if (id == R.id.btn_vaucher) {

                cobroVaucher(valorCarrera, saldoKtaxi, propina, numeroPasajeros);

            } else if (id == R.id.btn_envio_pin) {

                dialogoVoucherPin = createVoucherPinDialogo(valorCarrera, saldoKtaxi, propina, numeroPasajeros);
                dialogoVoucherPin.show();

            } else if (id == R.id.btn_cliente_uido) {

                cobroVoucherClienteUido(valorCarrera, saldoKtaxi, propina, numeroPasajeros);

            } else if (id == R.id.btn_pay_phone) {
                //TODO falta implementar para pay pahone
            } else if (id == R.id.btn_electronico) {
                dialogoDineroElectronico = createDineroElectronicoDialogo(costo, saldoKtaxi, propina, numeroPasajeros);
                dialogoDineroElectronico.show();
            } else if (id == R.id.btn_efectivo) {
                cobroEfectivo(costo, saldoKtaxi, propina, numeroPasajeros);
            } else if (id == R.id.img_salir) {
                if (dialogCobro != null && dialogCobro.isShowing()) {
                    dialogCobro.dismiss();
                }
            }
        };
    }

    public AlertDialog createVoucherPinDialogo(double valorCarrera, double saldoKtaxi, double propina, int numeroPasajeros) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialogo_pin_voucher, null);
        final EditText txtPin = dialogView.findViewById(R.id.et_pin_carrera);
        TextView txtValor = dialogView.findViewById(R.id.txt_voucher_pin);
        // The amount is shown with a comma as the decimal separator. For example, 2.5 is shown as
        // "$ 2,5".
        txtValor.setText("$ " + String.valueOf(valorCarrera).replace(".", ","));
        Button btnRegresar = dialogView.findViewById(R.id.btn_regresar);
        Button btnAceptar = dialogView.findViewById(R.id.btn_aceptar);

        btnRegresar.setOnClickListener((View v) -> {
            // This checks the field set by definirFormaPago after create returns, so it assumes
            // the dialog was stored there before it was shown.
            if (dialogoVoucherPin != null && dialogoVoucherPin.isShowing()) {
                dialogoVoucherPin.dismiss();
            }
        });
        btnAceptar.setOnClickListener((View v) -> {
            // An empty PIN only triggers a spoken prompt and leaves the dialog open. Any non-empty
            // PIN is charged, and the dialog is then closed.
            if (txtPin.getText().toString().isEmpty()) {
                servicioSocket.reproducirTextAudio.speak("Solicite el pin voucher al cliente");
            } else {
                cobroVaucherPin(valorCarrera, txtPin.getText().toString(), saldoKtaxi,
                        propina, numeroPasajeros);
                if (dialogoVoucherPin != null && dialogoVoucherPin.isShowing()) {
                    dialogoVoucherPin.dismiss();
                }
            }
        });
        builder.setView(dialogView);
        return builder.create();
    }

    public AlertDialog createDineroElectronicoDialogo(double valorCarrera, double saldoKtaxi, double propina, int numeroPasajeros) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialogo_dinero_electronico, null);
        final EditText txtUsuario = dialogView.findViewById(R.id.et_usuario_dinero_electronico);
        final EditText txtPin = dialogView.findViewById(R.id.et_pin_dinero_electronico);
        Button btnRegresar = dialogView.findViewById(R.id.btn_regresar);
        Button btnAceptar = dialogView.findViewById(R.id.btn_aceptar);

        View.OnClickListener listener = view -> {
            int id = view.getId();
            if (id == R.id.btn_regresar) {
                if (dialogoDineroElectronico != null && dialogoDineroElectronico.isShowing()) {
                    dialogoDineroElectronico.dismiss();
                }
            } else if (id == R.id.btn_aceptar) {
                // The user and PIN are passed as typed, with no empty check, unlike the voucher
                // PIN dialog.
                cobroDineroElectronico(valorCarrera, txtUsuario.getText().toString(),
                        txtPin.getText().toString(), saldoKtaxi, propina, numeroPasajeros);
                if (dialogoDineroElectronico != null && dialogoDineroElectronico.isShowing()) {
                    dialogoDineroElectronico.dismiss();
                }
            }
        };

        btnRegresar.setOnClickListener(listener);
        btnAceptar.setOnClickListener(listener);

        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void mostrarEspera(String texto) {

        // Each call creates a new dialog and drops the reference to any earlier one still showing.
        // That earlier dialog then can no longer be closed through ocultarEspera.
        pDialogo = new ProgressDialog(this);
        pDialogo.setCancelable(false);
        pDialogo.setTitle(texto);

        // Showing a dialog on a finishing activity fails, so show is skipped in that case.
        // isDialogoEspera is still set to true.
        if (!isFinishing()) {
            pDialogo.show();
        }
        isDialogoEspera = true;
    }

    @Override
    public void ocultarEspera() {
        // The dismissal is posted 100 ms later on the UI thread's looper, which myLooper returns
        // inside runOnUiThread. A mostrarEspera call in that gap replaces pDialogo, so the new
        // dialog is the one dismissed.
        runOnUiThread(() -> new Handler(Looper.myLooper()).postDelayed(() -> {
            try {
                if (pDialogo != null && pDialogo.isShowing()) {
                    pDialogo.dismiss();
                    isDialogoEspera = false;
                }
            } catch (IllegalArgumentException e) {
                e.getMessage();
            }
        }, 100));
    }
}
