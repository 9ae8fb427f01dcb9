package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.solnevel.conductor.R;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.Solicitud;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the driver's request list. It receives socket, adapter, nearby-tracking and
 * map-provider callbacks through the interfaces it implements.
 */
public class ListaSolicitudesActivity extends BaseConexionService implements
        OnComunicacionSocketLista, OnComunicacionListaAdapter,
        OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {
    private Solicitud solicitudSeleccionada;
    private ProgressDialog progressDialog;
    private SharedPreferences spParametrosConfiguracion;
    private Dialog dialogCobro;
    private DatosTaximetroServicioActivo datosTaximetroServicioActivo;
    /**
     * Threshold for charges. Any value strictly above it (for example 10.01) needs an extra
     * "Aceptar" confirmation before it is sent. A value of exactly 10 is sent straight away.
     */
    private double valorMaximo=10;
    /**
     * Last charged amount as raw text from String.valueOf, not the two-decimal format. For
     * example, 12.5 is stored as "12.5". It keeps "0" until a charge is actually sent.
     */
    private String totalCarreraCajaTexto = "0";
    /**
     * Result of the schedule comparison in cobroVaucher. It chooses whether getcD() or getcN() is
     * the minimum accepted value. It is overwritten on each call that reaches that check.
     */
    private boolean bandHorario;

    /**
     * Shows or hides the passenger block using the stored "datos_configuracion" JSON array. The
     * block is visible only when an entry with id 17 has h == 1. Each entry can change the
     * visibility, so the last relevant entry in the array decides the result. An entry with no
     * "id" hides the block, even after an earlier id-17 entry showed it.
     */
    public void definirPasajero(LinearLayout llPasajero) {
        // If the preference is missing, the default "" sends this straight to the hidden branch
        // below.
        String datos_configuracion = spParametrosConfiguracion.getString("datos_configuracion", "");
        // The length check repeats isEmpty. A non-empty string is still parsed as an array, and
        // any text that is not an array ends in the catch.
        if (!datos_configuracion.isEmpty() && datos_configuracion.length() > 0) {
            try {
                JSONArray jsonAArray = new JSONArray(datos_configuracion);
                for (int i = 0; i < jsonAArray.length(); i++) {
                    JSONObject dato = jsonAArray.getJSONObject(i);
                    if (dato.has("id")) {
                        // Other ids are skipped without touching visibility. Only the "id" key's
                        // presence, or id 17, has an effect.
                        if (dato.getInt("id") == 17) {
                            // getInt throws if an id-17 entry has no "h" or a non-numeric "h". The
                            // catch below then hides the block.
                            if (dato.getInt("h") == 1) {
                                llPasajero.setVisibility(View.VISIBLE);
                            } else {
                                llPasajero.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        llPasajero.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                llPasajero.setVisibility(View.GONE);
            }
        } else {
            llPasajero.setVisibility(View.GONE);
        }
    }




    /**
     * Sends a voucher charge of valor for the currently selected request. The pre, descuentoValor2
     * and especial arguments are passed through unchanged. The minimum-fare check against the
     * taximeter data runs only when a request is selected and its discount is 0. With a discount,
     * or with no selected request, only the valorMaximo confirmation applies. Every branch sends
     * the charge the same way: send, close dialogCobro, then show a blocking progress dialog until
     * the client confirms. The request id used comes from servicioSocket, not from
     * solicitudSeleccionada. An id of 0 blocks the charge with a toast.
     */
    public void cobroVaucher(final double valor,double pre,double descuentoValor2,int especial) {
        if (solicitudSeleccionada != null) {
            // Exact float comparison. Any non-zero discount, however small, skips the minimum-fare
            // check.
            if (solicitudSeleccionada.getDescuento()==0f){
                // Revisiión de horario
                datosTaximetroServicioActivo = new DatosTaximetroServicioActivo();
                // The result replaces the new instance just built. Later lines read only the
                // returned object.
                datosTaximetroServicioActivo = datosTaximetroServicioActivo.obtenerDatosTaximetro(ListaSolicitudesActivity.this);

                // If getR() is null, there is no minimum to compare against. Control falls to the
                // else branch, which only applies the valorMaximo confirmation.
                if (datosTaximetroServicioActivo.getR()!=null) {
                    // The true branch uses getcD() as the minimum, and the false branch uses
                    // getcN().
                    bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(), datosTaximetroServicioActivo.getR().gethD());
                    if (bandHorario) {
                        // Pattern "####0.00" always prints at least one integer digit and exactly
                        // two decimals. For example, 12.5 is shown as "12.50" and 0.5 as "0.50".
                        final DecimalFormat formateador = new DecimalFormat("####0.00");
                        // Payment type 4 skips the minimum check entirely. It still gets the
                        // valorMaximo confirmation.
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            // The minimum is inclusive. A value equal to getcD() is accepted.
                            if (valor >= datosTaximetroServicioActivo.getR().getcD()) {
                                if (valor > valorMaximo) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                    alertDialog.setTitle("Alerta");
                                    alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                                    // Not cancelable, so the driver must choose "Aceptar" or
                                    // "Corregir". Tapping outside cannot leave the charge
                                    // half-decided.
                                    alertDialog.setCancelable(false);
                                    alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                                        // The id is read when "Aceptar" is pressed, not when the
                                        // dialog opened. A selection cleared in between produces
                                        // the toast instead of a charge.
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            // The order matters. The charge is sent before
                                            // dialogCobro is closed and before the waiting dialog
                                            // appears, so the driver cannot re-enter a value while
                                            // the request is in flight.
                                            servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                            dialogCobro.dismiss();
                                            // A new ProgressDialog is created on every charge and
                                            // stored in the field. The socket callbacks that end
                                            // the wait must use this latest instance.
                                            progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                            progressDialog.setMessage("Esperando confirmación cliente");
                                            progressDialog.setIndeterminate(false);
                                            // Not cancelable. It stays until code elsewhere
                                            // dismisses it after the client's answer.
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            // Saved only after the send call. A rejected or
                                            // blocked charge leaves the previous text in place.
                                            totalCarreraCajaTexto=String.valueOf(valor);
                                        } else {
                                            Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    // "Corregir" only closes the confirmation. dialogCobro stays
                                    // open, so the value can be edited and submitted again.
                                    alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                    alertDialog.show();
                                } else {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto=String.valueOf(valor);
                                    } else {
                                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                alertDialog.setTitle(R.string.str_alerta_min);
                                alertDialog.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                alertDialog.setCancelable(false);
                                // The only button is "Corregir". No path from this alert sends a
                                // charge.
                                alertDialog.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
                                alertDialog.show();
                            }
                        } else {
                            if (valor > valorMaximo) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                alertDialog.setTitle("Alerta");
                                alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto=String.valueOf(valor);
                                    } else {
                                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                    }
                                });
                                alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                alertDialog.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                    dialogCobro.dismiss();
                                    progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                    progressDialog.setMessage("Esperando confirmación cliente");
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    totalCarreraCajaTexto=String.valueOf(valor);
                                } else {
                                    Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            // The taximeter data is loaded again here, even though it was just
                            // loaded above. Its getR() was already found non-null on this path.
                            datosTaximetroServicioActivo = new DatosTaximetroServicioActivo();
                            datosTaximetroServicioActivo = datosTaximetroServicioActivo.obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                            // The minimum is inclusive here too. A value equal to getcN() passes.
                            if (valor >= datosTaximetroServicioActivo.getR().getcN()) {
                                if (valor > valorMaximo) {
                                    final DecimalFormat formateador = new DecimalFormat("####0.00");
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                    alertDialog.setTitle("Alerta");
                                    alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                            dialogCobro.dismiss();
                                            progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                            progressDialog.setMessage("Esperando confirmación cliente");
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            totalCarreraCajaTexto=String.valueOf(valor);
                                        } else {
                                            Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                    alertDialog.show();
                                } else {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto=String.valueOf(valor);
                                    } else {
                                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                alertDialog.setTitle(R.string.str_alerta_min);
                                alertDialog.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
                                alertDialog.show();
                            }
                        } else {
                            if (valor > valorMaximo) {
                                final DecimalFormat formateador = new DecimalFormat("####0.00");
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                alertDialog.setTitle("Alerta");
                                alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto=String.valueOf(valor);
                                    } else {
                                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                    }
                                });
                                alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                alertDialog.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                    dialogCobro.dismiss();
                                    progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                    progressDialog.setMessage("Esperando confirmación cliente");
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    totalCarreraCajaTexto=String.valueOf(valor);
                                } else {
                                    Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }else{
                    if (valor > valorMaximo) {
                        final DecimalFormat formateador = new DecimalFormat("####0.00");
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                        alertDialog.setTitle("Alerta");
                        alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                dialogCobro.dismiss();
                                progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                progressDialog.setMessage("Esperando confirmación cliente");
                                progressDialog.setIndeterminate(false);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                totalCarreraCajaTexto=String.valueOf(valor);
                            } else {
                                Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                            }
                        });
                        alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                        alertDialog.show();
                    } else {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                            dialogCobro.dismiss();
                            progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                            progressDialog.setMessage("Esperando confirmación cliente");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            totalCarreraCajaTexto=String.valueOf(valor);
                        } else {
                            Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }else{
                if (valor > valorMaximo) {
                    final DecimalFormat formateador = new DecimalFormat("####0.00");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                    alertDialog.setTitle("Alerta");
                    alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                            dialogCobro.dismiss();
                            progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                            progressDialog.setMessage("Esperando confirmación cliente");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            totalCarreraCajaTexto=String.valueOf(valor);
                        } else {
                            Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                        }
                    });
                    alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                    alertDialog.show();
                } else {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                        dialogCobro.dismiss();
                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                        progressDialog.setMessage("Esperando confirmación cliente");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        totalCarreraCajaTexto=String.valueOf(valor);
                    } else {
                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            // The same valorMaximo rule applies on every path, so large values always need
            // confirmation.
            if (valor > valorMaximo) {
                final DecimalFormat formateador = new DecimalFormat("####0.00");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                alertDialog.setTitle("Alerta");
                alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                        dialogCobro.dismiss();
                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                        progressDialog.setMessage("Esperando confirmación cliente");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        totalCarreraCajaTexto=String.valueOf(valor);
                    } else {
                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                    }
                });
                alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            } else {
                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                    servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                    dialogCobro.dismiss();
                    progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                    progressDialog.setMessage("Esperando confirmación cliente");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    totalCarreraCajaTexto=String.valueOf(valor);
                } else {
                    Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
