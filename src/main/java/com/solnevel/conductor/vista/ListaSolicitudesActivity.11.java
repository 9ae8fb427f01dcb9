package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.solnevel.conductor.R;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.DatosTaximetro;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.Solicitud;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaSolicitudesActivity extends BaseConexionService implements OnComunicacionSocketLista, OnComunicacionListaAdapter, OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {

    private SharedPreferences spParametrosConfiguracion;
    private Solicitud solicitudSeleccionada;

    private ProgressDialog progressDialog;
    private Dialog dialogCobro;

    private DatosTaximetro datosTaximetro;
    private DatosTaximetroServicioActivo datosTaximetroServicioActivo;
    private TableRow rowTiempoEspera;
    private TextView tvCosotoArranque, tvDistanciaRecorrida, tvVelocidad, tvHoraInicio;
    private TextView tvValorDistancia, tvTiempoEspera, tvValorTiempo, tvTiempo, tvSubTotal;

    /**
     * Nombramos el valor total de la carrera
     */
    private String totalCarrera;
    private String totalCarreraCajaTexto = "0";
    private int valorEditarCostoC;

    private boolean bandHorario;
    private double valorMaximo = 10.00d;

    public void cobroDineroElectronico(double valorC, String tipoCobro, String referencia, double baseImpuestos, double baseImpuestos12, int carreraCompartida) {
        if (solicitudSeleccionada != null) {
            if (solicitudSeleccionada.getDescuento() == 0) {
                datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
                if (datosTaximetroServicioActivo.getR() != null) {
                    bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(), datosTaximetroServicioActivo.getR().gethD());
                    if (bandHorario) {
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            // The lower limit applies only when there is no discount, the tariff
                            // data has an R section and the payment type is not 4. During the
                            // hours checked above it is getcD(); outside them it is getcN() (line
                            // 123). A value exactly equal to the minimum is accepted.
                            if (valorC >= datosTaximetroServicioActivo.getR().getcD()) {
                                // valorMaximo starts at 10.00 and is replaced in definirHindCobro
                                // by ten times the hinted fare. Values above it need explicit
                                // confirmation. A value exactly equal to it is charged without
                                // asking.
                                if (valorC > valorMaximo) {
                                    DecimalFormat df = new DecimalFormat("####0.00");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle("Alerta");
                                    builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Aceptar", (dialog, which) -> {
                                        // The charge is sent only while the socket service holds a
                                        // selected request id other than 0. With id 0, pressing
                                        // Aceptar does nothing and the charge dialog stays open.
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            // The order matters: send the charge, close the entry
                                            // dialog, show the blocking wait dialog, then remember
                                            // the charged value. dialogCobro must already exist
                                            // here, because it is dismissed without a null check.
                                            servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                            dialogCobro.dismiss();
                                            presentarDialogoCobro("Esperando confirmación");
                                            // totalCarreraCajaTexto keeps the value actually sent,
                                            // not the meter total held in totalCarrera.
                                            totalCarreraCajaTexto = String.valueOf(valorC);
                                        }
                                    });
                                    builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                    builder.show();
                                } else {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                        dialogCobro.dismiss();
                                        presentarDialogoCobro("Esperando confirmación");
                                        totalCarreraCajaTexto = String.valueOf(valorC);
                                    }
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(R.string.str_alerta_min);
                                builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            }
                        } else {
                            // Payment type 4 skips the minimum-fare check, but the upper-limit
                            // confirmation still applies.
                            if (valorC > valorMaximo) {
                                DecimalFormat df = new DecimalFormat("####0.00");
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("Alerta");
                                builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                        dialogCobro.dismiss();
                                        presentarDialogoCobro("Esperando confirmación");
                                        totalCarreraCajaTexto = String.valueOf(valorC);
                                    }
                                });
                                builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                    dialogCobro.dismiss();
                                    presentarDialogoCobro("Esperando confirmación");
                                    totalCarreraCajaTexto = String.valueOf(valorC);
                                }
                            }
                        }
                    } else {
                        // Outside the hours checked above, the night minimum getcN() is used
                        // instead of getcD().
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            // The tariff data is loaded again here, and getR() is read without
                            // another null check. This relies on the R section that line 57 found
                            // on the earlier load.
                            datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
                            if (valorC >= datosTaximetroServicioActivo.getR().getcN()) {
                                if (valorC > valorMaximo) {
                                    DecimalFormat df = new DecimalFormat("####0.00");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle("Alerta");
                                    builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Aceptar", (dialog, which) -> {
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                            dialogCobro.dismiss();
                                            presentarDialogoCobro("Esperando confirmación");
                                            totalCarreraCajaTexto = String.valueOf(valorC);
                                        }
                                    });
                                    builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                    builder.show();
                                } else {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                        dialogCobro.dismiss();
                                        presentarDialogoCobro("Esperando confirmación");
                                        totalCarreraCajaTexto = String.valueOf(valorC);
                                    }
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(R.string.str_alerta_min);
                                builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            }
                        } else {
                            if (valorC > valorMaximo) {
                                DecimalFormat df = new DecimalFormat("####0.00");
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("Alerta");
                                builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                        dialogCobro.dismiss();
                                        presentarDialogoCobro("Esperando confirmación");
                                        totalCarreraCajaTexto = String.valueOf(valorC);
                                    }
                                });
                                builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                    dialogCobro.dismiss();
                                    presentarDialogoCobro("Esperando confirmación");
                                    totalCarreraCajaTexto = String.valueOf(valorC);
                                }
                            }
                        }
                    }

                } else {

                    // With no R section in the tariff data there is no minimum to enforce, so only
                    // the upper-limit confirmation is applied.
                    if (valorC > valorMaximo) {
                        DecimalFormat df = new DecimalFormat("####0.00");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Alerta");
                        builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Aceptar", (dialog, which) -> {
                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                dialogCobro.dismiss();
                                presentarDialogoCobro("Esperando confirmación");
                                totalCarreraCajaTexto = String.valueOf(valorC);
                            }
                        });
                        builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                        builder.show();
                    } else {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                            dialogCobro.dismiss();
                            presentarDialogoCobro("Esperando confirmación");
                            totalCarreraCajaTexto = String.valueOf(valorC);
                        }
                    }

                }
            } else {
                // A request with a discount skips the minimum-fare check, so a discounted fare
                // below the minimum can still be charged.
                if (valorC > valorMaximo) {
                    DecimalFormat df = new DecimalFormat("####0.00");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alerta");
                    builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Aceptar", (dialog, which) -> {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                            dialogCobro.dismiss();
                            presentarDialogoCobro("Esperando confirmación");
                            totalCarreraCajaTexto = String.valueOf(valorC);
                        }
                    });
                    builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                    builder.show();
                } else {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                        dialogCobro.dismiss();
                        presentarDialogoCobro("Esperando confirmación");
                        totalCarreraCajaTexto = String.valueOf(valorC);
                    }
                }

            }
        } else {
            // With no selected request there is nothing to compare against, so only the
            // upper-limit confirmation is applied.
            if (valorC > valorMaximo) {
                DecimalFormat df = new DecimalFormat("####0.00");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Alerta");
                builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                builder.setCancelable(false);
                builder.setPositiveButton("Aceptar", (dialog, which) -> {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                        dialogCobro.dismiss();
                        presentarDialogoCobro("Esperando confirmación");
                        totalCarreraCajaTexto = String.valueOf(valorC);
                    }
                });
                builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                builder.show();
            } else {
                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                    servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                    dialogCobro.dismiss();
                    presentarDialogoCobro("Esperando confirmación");
                    totalCarreraCajaTexto = String.valueOf(valorC);
                }
            }

        }
    }


    /**
     * Establecemos el Hind para colocar el valor al momento de facturar
     */
    public void definirHindCobro(EditText tvHindCobro) {
        try {
            // The configuration is a JSON array stored as text under "datos_configuracion". An
            // empty string means no configuration, and the generic hint is used.
            String datosConfiguracion = spParametrosConfiguracion.getString("datos_configuracion", "");
            // This local flag shadows the bandHorario field, so calling this method never changes
            // the field used by cobroDineroElectronico.
            boolean bandHorario = false;
            if (datosConfiguracion.length() > 0) {
                JSONArray jsonArrayConfiguracion = new JSONArray(datosConfiguracion);
                // Every entry sets the hint, so the last entry in the array decides which hint is
                // shown. valorMaximo changes only for an entry with id 12 and h == 1, and
                // otherwise keeps its previous value.
                for (int i = 0; i < jsonArrayConfiguracion.length(); i++) {
                    JSONObject jsonObjectConfiguracion = jsonArrayConfiguracion.getJSONObject(i);
                    if (jsonObjectConfiguracion.has("id")) {
                        switch (jsonObjectConfiguracion.getInt("id")) {
                            case 12:
                                if (jsonObjectConfiguracion.getInt("h") == 1) {
                                    // vd must hold at least four comma-separated parts. Part 0 is
                                    // the day example fare, part 1 the other-hours fare, and parts
                                    // 2 and 3 are the hours passed to compararHorasFin. Only
                                    // JSONException is caught, so a short list or a non-numeric
                                    // fare throws out of this method.
                                    String horarioDiurnoN = jsonObjectConfiguracion.getString("vd");
                                    String[] horario = horarioDiurnoN.split(",");
                                    bandHorario = utilidades.compararHorasFin(horario[2], horario[3]);
                                    if (bandHorario) {
                                        tvHindCobro.setHint("Ejm: " + horario[0] + " " + jsonObjectConfiguracion.getString("nb"));
                                        // The confirmation limit is ten times the hinted fare. For
                                        // example, vd "1.50,1.75,…" during the checked hours gives
                                        // the hint "Ejm: 1.50 <nb>" and valorMaximo 15.0.
                                        valorMaximo = Double.parseDouble(horario[0]) * 10;
                                    } else {
                                        tvHindCobro.setHint("Ejm: " + horario[1] + " " + jsonObjectConfiguracion.getString("nb"));
                                        // Outside the checked hours the second fare is used. For
                                        // example, 1.75 gives valorMaximo 17.5.
                                        valorMaximo = Double.parseDouble(horario[1]) * 10;
                                    }
                                } else {
                                    boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
                                    if (bandHorarioAux) {
                                        tvHindCobro.setHint(R.string.valor);
                                    } else {
                                        tvHindCobro.setHint(R.string.valor);
                                    }
                                }
                                break;
                            default:
                                boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
                                if (bandHorarioAux) {
                                    tvHindCobro.setHint(R.string.valor);
                                } else {
                                    tvHindCobro.setHint(R.string.valor);
                                }
                                break;
                        }
                    } else {
                        boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
                        if (bandHorarioAux) {
                            tvHindCobro.setHint(R.string.valor);
                        } else {
                            tvHindCobro.setHint(R.string.valor);
                        }
                    }
                }
            } else {
                boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
                if (bandHorarioAux) {
                    tvHindCobro.setHint(R.string.valor);
                } else {
                    tvHindCobro.setHint(R.string.valor);
                }
            }
        } catch (JSONException e) {
            // Malformed configuration JSON falls back to the generic hint and leaves valorMaximo
            // unchanged.
            boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
            if (bandHorarioAux) {
                tvHindCobro.setHint(R.string.valor);
            } else {
                tvHindCobro.setHint(R.string.valor);
            }
        }
    }

    /**
     * Validamos el estado de la bateria para informar al usuario si existe
     * alguna restricción en el uso de la aplicación a segundo plano
     */
    public void preguntarEstadobateria() {
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The warning is shown only while power-save mode is on. Nothing happens otherwise.
        final boolean isSaver = pm.isPowerSaveMode();
        if (isSaver) {
            new AlertDialog.Builder(this)
                    .setMessage("Usted se encuentra en modo ahorro de energía, si usa este modo puede producir que la aplicación no trabaje de forma eficiente.")
                    .setTitle("Alerta")
                    .setPositiveButton("Cambiar", (dialog, which) -> {
                        dialog.cancel();
                        // The dialog is cancelled before opening the battery settings screen, so
                        // it is not left open when the user returns.
                        utilidades.abrirIntentBatery(this);
                    })
                    .setNegativeButton("Ignorar", (dialog, which) -> dialog.cancel())
                    .show();
        }
    }

    /**
     * Presentamos al usuario un diálogo para indicar que la carrera
     * está en proceso de cobro
     */
    public void presentarDialogoCobro(String mensaje) {
        // The charge entry dialog is closed first so that the wait dialog is the only one on
        // screen.
        if (dialogCobro != null && dialogCobro.isShowing()) {
            dialogCobro.dismiss();
        }
        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
        progressDialog.setMessage(mensaje);
        progressDialog.setIndeterminate(false);
        // The wait dialog cannot be cancelled by the user. It stays until code elsewhere dismisses
        // progressDialog, for example when the charge is confirmed.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reports the live meter state. Costs arrive as decimal strings and are reformatted; the other
     * fields are shown as received.
     */
    @Override
    public void notificarRastreo(final int editarCosto, final int mostrarEspera, final String tiempoEspera, final String valorTiempoEspera, final String velocidad, final String distancia, final String subtotal, final String valorDistancia, final String tiempoTotal, final String horaInicio, final String costoArranque, final String totalCarrera) {
        // Views may only be changed on the UI thread, so all updates are posted there. This is
        // needed because the callback can arrive from another thread.
        runOnUiThread(() -> {
            // Stores the latest editing permission so it can be checked later, when the fare is
            // edited.
            valorEditarCostoC = editarCosto;
            // The waiting-time row is shown only when mostrarEspera is exactly 1; any other value
            // hides it.
            if (mostrarEspera == 1) {
                rowTiempoEspera.setVisibility(View.VISIBLE);
            } else {
                rowTiempoEspera.setVisibility(View.GONE);
            }
            // The parameter totalCarrera shadows the field, so the field must be written through
            // the qualified name. Both this total and the subtotal need numeric strings and a
            // tariff with an R section, because they are rounded using getvV() before formatting
            // to two decimals.
            ListaSolicitudesActivity.this.totalCarrera = utilidades.dosDecimales(ListaSolicitudesActivity.this, utilidades.valorDecimalTaximetro(Double.parseDouble(totalCarrera), datosTaximetro.getR().getvV()));
            tvSubTotal.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, utilidades.valorDecimalTaximetro(Double.parseDouble(subtotal), datosTaximetro.getR().getvV())));
            tvHoraInicio.setText(horaInicio);
            tvDistanciaRecorrida.setText(distancia);
            tvVelocidad.setText(velocidad);
            tvTiempo.setText(tiempoTotal);
            tvCosotoArranque.setText(costoArranque);
            tvValorDistancia.setText(valorDistancia);
            tvTiempoEspera.setText(tiempoEspera);
            tvValorTiempo.setText(valorTiempoEspera);
        });
    }
}
