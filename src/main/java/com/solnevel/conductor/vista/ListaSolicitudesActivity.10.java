package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.app.ProgressDialog;
import androidx.appcompat.app.AlertDialog;
import com.solnevel.conductor.R;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.Solicitud;

import java.text.DecimalFormat;

/**
 * Activity holding the selected request and the state of the payment-collection dialog; the fields
 * below carry data between the charge flow and its confirmation callbacks.
 */
public class ListaSolicitudesActivity extends BaseConexionService
        implements OnComunicacionSocketLista, OnComunicacionListaAdapter,
        OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {
    /**
     * Last total sent to the socket as a string; it is only overwritten after a charge is actually
     * dispatched, so a cancelled or rejected entry leaves the previous value in place.
     */
    private String totalCarreraCajaTexto = "0";
    private Solicitud solicitudSeleccionada;


    private Dialog dialogCobro;
    /**
     * Totals strictly above this value require an extra "are you sure" confirmation before
     * charging; a total of exactly 10 is sent without asking.
     */
    private double valorMaximo = 10;

    private ProgressDialog progressDialog;
    private DatosTaximetroServicioActivo datosTaximetroServicioActivo;
    /**
     * Result of the schedule check against the taximeter's hour range, kept as a field and
     * reassigned on every call that reaches that check.
     */
    private boolean bandHorario;

    // Payment-collection flow: checks the fare against the taximeter minimum for the current
    // schedule and the maximum allowed value, asks the user to confirm large amounts, and then
    // sends the voucher charge through the socket service.
    public void cobroVoucherClienteUido(double total, double base, double propina, int descuento) {
        if (solicitudSeleccionada != null) {
            if (solicitudSeleccionada.getDescuento() == 0) {
                datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
                if (datosTaximetroServicioActivo.getR() != null) {
                    bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(),
                            datosTaximetroServicioActivo.getR().gethD());
                    if (bandHorario) {
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            // Minimum fare check for the schedule branch: a total below getcD()
                            // never reaches the socket and only shows the "minimum cost" alert,
                            // whose single button just closes it.
                            if (total >= datosTaximetroServicioActivo.getR().getcD()) {
                                // Only the confirmation step differs from the branch below; the
                                // charge itself, the dismissal and the waiting dialog are the
                                // same.
                                if (total > valorMaximo) {
                                    // Pattern gives at least one integer digit and exactly two
                                    // decimals, e.g. 12.5 is shown as "12.50".
                                    DecimalFormat df = new DecimalFormat("####0.00");
                                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                    alerta.setTitle("Alerta");
                                    // The value is rounded to two places before formatting so the
                                    // amount the user confirms matches what the pattern displays;
                                    // the raw total, not the rounded one, is what gets sent.
                                    alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                                    // Non-cancelable so the driver must pick "Aceptar" or
                                    // "Corregir" explicitly rather than dismissing by touching
                                    // outside.
                                    alerta.setCancelable(false);
                                    alerta.setPositiveButton("Aceptar", (dialog, which) -> {

                                        // The id is read again when the button is pressed, not
                                        // when the alert was built, so a selection cleared in the
                                        // meantime (id 0) silently skips the charge and leaves
                                        // every dialog open.
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            // Sends total, the current request id, base, tip and
                                            // discount; the reply is awaited elsewhere, which is
                                            // why the waiting dialog below cannot be cancelled.
                                            servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                            // The payment dialog is closed only after the charge
                                            // is dispatched; dialogCobro must already have been
                                            // shown, otherwise this dereferences a null field.
                                            dialogCobro.dismiss();
                                            // A new progress dialog replaces the field each time;
                                            // whoever handles the server reply is expected to
                                            // dismiss the instance stored here.
                                            progressDialog = new ProgressDialog(this);
                                            progressDialog.setMessage("Esperando confirmación");
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            // Recorded after dispatch so this field always mirrors
                                            // the last total actually sent.
                                            totalCarreraCajaTexto = String.valueOf(total);
                                        }
                                    });
                                    // "Corregir" only closes the alert, leaving the payment dialog
                                    // open so the driver can edit the amount and call this method
                                    // again.
                                    alerta.setNegativeButton("Corregir", (dialog, which) -> {
                                        dialog.dismiss();
                                    });
                                    alerta.show();
                                } else {

                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(this);
                                        // The message differs from the confirmed-large-amount path
                                        // ("Esperando confirmación"), so the text shows whether
                                        // the extra confirmation was needed.
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto = String.valueOf(total);
                                    }
                                }
                            } else {
                                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                // The title comes from a string resource while the body text is
                                // hard-coded.
                                alerta.setTitle(R.string.str_alerta_min);
                                alerta.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                alerta.setCancelable(false);
                                alerta.setPositiveButton("Corregir", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                alerta.show();
                            }
                        } else {
                            if (total > valorMaximo) {
                                DecimalFormat df = new DecimalFormat("####0.00");
                                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                alerta.setTitle("Alerta");
                                alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                                alerta.setCancelable(false);
                                alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(this);
                                        progressDialog.setMessage("Esperando confirmación");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto = String.valueOf(total);
                                    }
                                });
                                alerta.setNegativeButton("Corregir", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                alerta.show();
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                    dialogCobro.dismiss();
                                    progressDialog = new ProgressDialog(this);
                                    progressDialog.setMessage("Esperando confirmación cliente");
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    totalCarreraCajaTexto = String.valueOf(total);
                                }
                            }
                        }
                    } else {
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            // The taximeter data is loaded a second time here; getR() is not
                            // null-checked again and relies on the check made above holding for
                            // the fresh object.
                            datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
                            // Same rule as the schedule branch but with the other minimum, e.g.
                            // with getcN() = 1.50 a total of 1.49 is rejected and 1.50 passes.
                            if (total >= datosTaximetroServicioActivo.getR().getcN()) {
                                if (total > valorMaximo) {
                                    DecimalFormat df = new DecimalFormat("####0.00");
                                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                    alerta.setTitle("Alerta");
                                    alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                                    alerta.setCancelable(false);
                                    alerta.setPositiveButton("Aceptar", (dialog, which) -> {

                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                            dialogCobro.dismiss();
                                            progressDialog = new ProgressDialog(this);
                                            progressDialog.setMessage("Esperando confirmación");
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            totalCarreraCajaTexto = String.valueOf(total);
                                        }
                                    });
                                    alerta.setNegativeButton("Corregir", (dialog, which) -> {
                                        dialog.dismiss();
                                    });
                                    alerta.show();
                                } else {

                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto = String.valueOf(total);
                                    }
                                }
                            } else {
                                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                alerta.setTitle(R.string.str_alerta_min);
                                alerta.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                alerta.setCancelable(false);
                                alerta.setPositiveButton("Corregir", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                alerta.show();
                            }
                        } else {
                            if (total > valorMaximo) {
                                DecimalFormat df = new DecimalFormat("####0.00");
                                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                alerta.setTitle("Alerta");
                                alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                                alerta.setCancelable(false);
                                alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(this);
                                        progressDialog.setMessage("Esperando confirmación");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto = String.valueOf(total);
                                    }
                                });
                                alerta.setNegativeButton("Corregir", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                alerta.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                    dialogCobro.dismiss();
                                    progressDialog = new ProgressDialog(this);
                                    progressDialog.setMessage("Esperando confirmación cliente");
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    totalCarreraCajaTexto = String.valueOf(total);
                                }
                            }
                        }
                    }
                } else {
                    if (total > valorMaximo) {
                        DecimalFormat df = new DecimalFormat("####0.00");
                        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                        alerta.setTitle("Alerta");
                        alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                        alerta.setCancelable(false);
                        alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                dialogCobro.dismiss();
                                progressDialog = new ProgressDialog(this);
                                progressDialog.setMessage("Esperando confirmación");
                                progressDialog.setIndeterminate(false);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                totalCarreraCajaTexto = String.valueOf(total);
                            }
                        });

                        alerta.setNegativeButton("Corregir", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        alerta.show();
                    } else {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                            dialogCobro.dismiss();
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage("Esperando confirmación cliente");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            totalCarreraCajaTexto = String.valueOf(total);
                        }
                    }

                }
            } else {
                if (total > valorMaximo) {
                    DecimalFormat df = new DecimalFormat("####0.00");
                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                    alerta.setTitle("Alerta");
                    alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                    alerta.setCancelable(false);
                    alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                            dialogCobro.dismiss();
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage("Esperando confirmación");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            totalCarreraCajaTexto = String.valueOf(total);
                        }
                    });
                    alerta.setNegativeButton("Corregir", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    alerta.show();
                } else {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                        dialogCobro.dismiss();
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Esperando confirmación cliente");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        totalCarreraCajaTexto = String.valueOf(total);
                    }
                }
            }
        } else {
            if (total > valorMaximo) {
                DecimalFormat df = new DecimalFormat("####0.00");
                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                alerta.setTitle("Alerta");
                alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                alerta.setCancelable(false);
                alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                        dialogCobro.dismiss();
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Esperando confirmación");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        totalCarreraCajaTexto = String.valueOf(total);
                    }
                });
                alerta.setNegativeButton("Corregir", (dialog, which) -> {
                    dialog.dismiss();
                });
                alerta.show();
            } else {
                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                    servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                    dialogCobro.dismiss();
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Esperando confirmación cliente");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    totalCarreraCajaTexto = String.valueOf(total);
                }
            }
        }
    }
}
