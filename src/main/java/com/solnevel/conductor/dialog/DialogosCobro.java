/*
 * Shared by the screens that charge a ride. dialogoCobro builds the payment dialog and remembers
 * it, and each payment button parses the four amount fields and calls one OnComunicacionCobro
 * method. confirmarValor checks an amount and, if the checks pass, neutralizes the remembered
 * dialog before running the caller's sending code. One instance therefore tracks one charge dialog
 * at a time, since building a new one replaces the reference confirmarValor acts on.
 */
package com.solnevel.conductor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.Solicitud;

import java.text.DecimalFormat;

/**
 * The dialogs that charge a finished ride, for every screen that charges one: the way of payment
 * with the amounts (dialog_cobro_forma_pago), the voucher PIN, and the check of an amount against
 * the minimum fare with the confirmation of a high one. The screen gets the chosen charge through
 * OnComunicacionCobro and sends it.
 */
public class DialogosCobro {
    /**
     * Amounts above this one are confirmed by the driver before they are sent.
     */
    private static final double VALOR_MAXIMO = 10;
    /**
     * Used for two-decimal formatting, rounding, the tariff hour comparison and neutralizing the
     * charge dialog.
     */
    private final Utilidades utilidades = new Utilidades();
    /** The charge dialog built last, closed once its charge is sent. */
    private Dialog dialogoCobro;

    /**
     * The charges of the dialog. total is the cost of the ride (with its extras); the balance and
     * the tip go apart, as the server takes them.
     */
    public interface OnComunicacionCobro {
        /**
         * numeroPasajeros is always 1 when called from this class's dialogs, which keep the
         * passengers section hidden.
         */
        void cobroEfectivo(double total, double saldoKtaxi, double propina, int numeroPasajeros);

        void cobroVaucher(double total, double saldoKtaxi, double propina, int numeroPasajeros);

        /**
         * When the call comes from dialogoVoucherPin, pin is trimmed and never empty.
         */
        void cobroVaucherPin(double total, String pin, double saldoKtaxi, double propina, int numeroPasajeros);

        void cobroVoucherClienteUido(double total, double saldoKtaxi, double propina, int numeroPasajeros);

        void cobroDineroElectronico(double total, String usuario, String pin, double saldoKtaxi, double propina, int numeroPasajeros);

        /**
         * Asks for the client's electronic-money user and PIN, then charges with them.
         */
        void createDineroElectronicoDialogo(double total, double saldoKtaxi, double propina, int numeroPasajeros);

        /**
         * Only for rides paid by credit card (payment types 6 and 7), whose button shows then.
         */
        void cobroTarjetaCredito(double total, double saldoKtaxi, double propina, int numeroPasajeros);
    }

    /**
     * Builds the charge dialog of the ride, unshown: cost, the request's balance and tip, and the
     * amount left to collect (cost less balance, never below zero, plus tip). Each way of payment
     * reports the typed amounts; PIN voucher and electronic money ask for their data first. It
     * stays open until confirmarValor sends the charge.
     */
    public Dialog dialogoCobro(Activity activity, Solicitud solicitud, double costo, OnComunicacionCobro comunicacionCobro) {
        // Inflated without a parent because AlertDialog.setView attaches it, so the root's layout
        // params from the XML are not applied.
        View vista = LayoutInflater.from(activity).inflate(R.layout.dialog_cobro_forma_pago, null, false);
        EditText etCosto = vista.findViewById(R.id.et_costo_carrera);
        EditText etSaldo = vista.findViewById(R.id.et_saldo_ktaxi);
        EditText etPropina = vista.findViewById(R.id.et_propina);
        EditText etExtras = vista.findViewById(R.id.et_extras);
        EditText etValorCobro = vista.findViewById(R.id.et_valor_cobro);
        // Without a request, balance and tip start at 0. Only the amount-to-collect field is
        // disabled here.
        double saldo = solicitud != null ? solicitud.getSaldo() : 0;
        double propina = solicitud != null ? solicitud.getPropina() : 0;
        etCosto.setText(utilidades.dosDecimales(activity, costo));
        etSaldo.setText(utilidades.dosDecimales(activity, saldo));
        etPropina.setText(utilidades.dosDecimales(activity, propina));
        etExtras.setText(utilidades.dosDecimales(activity, 0));
        // For example, cost 5.00, balance 7.00 and tip 1.00 give max(0, -2) + 1 = 1.00; with a
        // balance of 2.00 it is 3 + 1 = 4.00.
        etValorCobro.setText(utilidades.dosDecimales(activity, Math.max(0, costo - saldo) + propina));
        // Display only: it is computed once, is not updated when the other fields change, and none
        // of the buttons reads it.
        etValorCobro.setEnabled(false);
        vista.findViewById(R.id.ly_pasajeros).setVisibility(View.GONE);
        vista.findViewById(R.id.ly_voucher).setVisibility(View.VISIBLE);
        vista.findViewById(R.id.btn_electronico).setVisibility(View.VISIBLE);
        int tipoFormaPago = solicitud != null ? solicitud.getTipoFormaPago() : 0;
        // With no request, tipoFormaPago is 0, so the card button stays hidden.
        vista.findViewById(R.id.btn_registro_tarjeta_credito).setVisibility(tipoFormaPago == 6 || tipoFormaPago == 7 ? View.VISIBLE : View.GONE);

        // Not cancelable, so back and outside taps do not close it; only img_salir dismisses it
        // here.
        Dialog dialog = new AlertDialog.Builder(activity).setView(vista).setCancelable(false).create();
        // Overwrites any earlier dialog, so confirmarValor acts on the one built last.
        dialogoCobro = dialog;
        View.OnClickListener listener = v -> {
            int id = v.getId();
            if (id == R.id.img_salir) {
                dialog.dismiss();
                return;
            }
            // All four fields are parsed even if an earlier one failed, so several bad fields give
            // several notices and the focus ends on the last of them. Any null stops the charge.
            Double total = leer(activity, etCosto), saldoKtaxi = leer(activity, etSaldo),
                    valorPropina = leer(activity, etPropina), extras = leer(activity, etExtras);
            if (total == null || saldoKtaxi == null || valorPropina == null || extras == null) {
                return;
            }
            // Extras are added to the cost, while balance and tip are passed separately. For
            // example, cost 4.50 and extras 1.00 send 5.50.
            double valor = total + extras;
            if (id == R.id.btn_efectivo) {
                comunicacionCobro.cobroEfectivo(valor, saldoKtaxi, valorPropina, 1);
            } else if (id == R.id.btn_vaucher) {
                comunicacionCobro.cobroVaucher(valor, saldoKtaxi, valorPropina, 1);
            } else if (id == R.id.btn_cliente_uido) {
                comunicacionCobro.cobroVoucherClienteUido(valor, saldoKtaxi, valorPropina, 1);
            } else if (id == R.id.btn_registro_tarjeta_credito) {
                comunicacionCobro.cobroTarjetaCredito(valor, saldoKtaxi, valorPropina, 1);
            } else if (id == R.id.btn_envio_pin) {
                // The PIN dialog charges on its own through cobroVaucherPin, and the charge dialog
                // stays open behind it.
                dialogoVoucherPin(activity, valor, saldoKtaxi, valorPropina, 1, comunicacionCobro).show();
            } else if (id == R.id.btn_electronico) {
                // The screen builds the user-and-PIN dialog itself and later charges through
                // cobroDineroElectronico.
                comunicacionCobro.createDineroElectronicoDialogo(valor, saldoKtaxi, valorPropina, 1);
            }
        };
        // img_salir shares this listener but returns before any field is read.
        for (int id : new int[]{R.id.img_salir, R.id.btn_efectivo, R.id.btn_vaucher, R.id.btn_cliente_uido,
                R.id.btn_registro_tarjeta_credito, R.id.btn_envio_pin, R.id.btn_electronico}) {
            vista.findViewById(id).setOnClickListener(listener);
        }
        return dialog;
    }

    /**
     * Asks for the client's voucher PIN; an empty one leaves the dialog open.
     */
    public Dialog dialogoVoucherPin(Activity activity, double total, double saldoKtaxi, double propina, int numeroPasajeros, OnComunicacionCobro comunicacionCobro) {
        View vista = LayoutInflater.from(activity).inflate(R.layout.dialogo_pin_voucher, null, false);
        EditText etPin = vista.findViewById(R.id.et_pin_carrera);
        ((TextView) vista.findViewById(R.id.txt_voucher_pin)).setText("$ " + utilidades.dosDecimales(activity, total));
        // Cancelable, unlike the charge dialog, so back closes it without charging.
        Dialog dialog = new AlertDialog.Builder(activity).setView(vista).create();
        vista.findViewById(R.id.btn_regresar).setOnClickListener(v -> dialog.dismiss());
        vista.findViewById(R.id.btn_aceptar).setOnClickListener(v -> {
            if (etPin.getText().toString().trim().isEmpty()) {
                etPin.setError("Solicite el pin voucher al cliente");
                return;
            }
            // The dialog closes first, then the trimmed PIN is passed on; for example, " ab12 " is
            // sent as "ab12".
            dialog.dismiss();
            comunicacionCobro.cobroVaucherPin(total, etPin.getText().toString().trim(), saldoKtaxi, propina, numeroPasajeros);
        });
        return dialog;
    }

    /**
     * Runs enviar when the amount may be charged: not below the minimum fare of the running
     * service's tariff (the day or night one, by the hour; no tariff, no minimum, and a
     * discounted ride is not held to it) and, above VALOR_MAXIMO, once the driver confirms it
     * (enviar is then the listener of its Aceptar); the charge dialog closes then. Otherwise the driver is told, nothing is sent and the charge
     * dialog stays open to correct the amount.
     */
    public void confirmarValor(Activity activity, Solicitud solicitud, double valor, DialogInterface.OnClickListener enviar) {
        // Wraps enviar so the charge dialog is neutralized first. It is run either directly or as
        // the confirmation's Aceptar listener.
        DialogInterface.OnClickListener cobrar = (dialog, which) -> {
            utilidades.neutralizarDialogo(dialogoCobro);
            enviar.onClick(dialog, which);
        };
        DatosTaximetroServicioActivo tarifa = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(activity);
        // The minimum applies only when the tariff has an R part and the request, if any, has no
        // discount.
        if (tarifa.getR() != null && (solicitud == null || solicitud.getDescuento() == 0)) {
            // A true result from compararHorasFin picks cD, otherwise cN. For example, with cD
            // 1.50 and cN 1.75, a false result makes 1.70 fail against 1.75.
            double minimo = utilidades.compararHorasFin(tarifa.getR().gethN(), tarifa.getR().gethD()) ? tarifa.getR().getcD() : tarifa.getR().getcN();
            // Strictly below: a value equal to the minimum passes.
            if (valor < minimo) {
                new AlertDialog.Builder(activity).setTitle(R.string.str_alerta_min)
                        .setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.")
                        .setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss()).show();
                return;
            }
        }
        // Strictly above 10: 10.00 is sent without asking, while 10.01 asks for confirmation.
        if (valor > VALOR_MAXIMO) {
            new AlertDialog.Builder(activity).setTitle("Alerta").setCancelable(false)
                    .setMessage("¿Está seguro que el valor es: " + new DecimalFormat("####0.00").format(utilidades.round(valor, 2)) + "?")
                    .setPositiveButton("Aceptar", cobrar)
                    .setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss()).show();
        } else {
            // Below the threshold the charge goes out with no second dialog, and enviar receives a
            // null DialogInterface, so it must not rely on it.
            cobrar.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * The amount typed in the field, or null (with a notice and the focus there) when it is not
     * a number.
     */
    private static Double leer(Activity activity, EditText campo) {
        try {
            // The comma becomes a point, so "3,50" reads as 3.5. An empty field throws here and
            // counts as invalid.
            return Double.parseDouble(campo.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            Toast.makeText(activity, "El valor ingresado no es correcto", Toast.LENGTH_LONG).show();
            campo.requestFocus();
            return null;
        }
    }
}
