package com.solnevel.conductor.vista;

import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import com.solnevel.conductor.R;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.Solicitud;

import java.text.DecimalFormat;

public class ListaSolicitudesActivity extends BaseConexionService implements OnComunicacionSocketLista, OnComunicacionListaAdapter, OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {

    /**
     * Holds the last total sent as text from String.valueOf, for example "12.5". It starts as "0"
     * until a charge is made.
     */
    private String totalCarreraCajaTexto = "0";

    private Solicitud solicitudSeleccionada;
    private Dialog dialogCobro;
    private DatosTaximetroServicioActivo datosTaximetroServicioActivo;
    /**
     * Set on each charge attempt where getR() is not null. Otherwise it keeps the previous value.
     */
    private boolean bandHorario = false;
    /**
     * Totals strictly above this value need explicit confirmation before being sent.
     */
    private double valorMaximo = 10.00;

    /**
     * Runs the cash charge for the current trip after checks on the entered total. If the
     * service's payment type is not 0, the driver must first confirm a cash charge. Each charge
     * path dismisses dialogCobro, records the total in totalCarreraCajaTexto and sends it through
     * servicioSocket. An amount rejected as below the minimum leaves dialogCobro open, so the
     * driver can correct it.
     */
    public void cobroEfectivo(final double totalCarrera, final double aporte, final double metros, final int tiempo) {
        // Payment type 0 on the service skips this confirmation and goes straight to the same
        // checks in the else branch. Any other value asks first.
        if (servicioSocket.getTipoFormaPago() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
            builder.setTitle("Información");
            // Only payment type 4 gets a "No" button. For other types the dialog cannot be
            // cancelled and offers only "Si", so the driver can only proceed.
            if (servicioSocket.getTipoFormaPago() == 4) {
                builder.setMessage("Esta solicitud se realizó con Saldo Clipp, es necesario pagar la diferencia con efectivo.");
                builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());
            } else {
                builder.setMessage("Esta solicitud se realizó con otra forma de pago, desea cobrar con efectivo.");
            }
            // Everything inside this listener runs only after "Si" is pressed. Nothing is charged
            // while the confirmation is showing.
            builder.setCancelable(false).setPositiveButton("Si", (dialog, id) -> {
                // Without a selected request, no minimum check is possible. Only the upper-limit
                // confirmation is applied, in the else branch.
                if (solicitudSeleccionada != null) {

                    // An exact comparison with 0.00. Any non-zero discount, even a tiny one, skips
                    // the minimum check and applies only the upper-limit confirmation.
                    if (solicitudSeleccionada.getDescuento() == 0.00) {
                        // The data is reloaded each time a charge is attempted rather than reused
                        // from the field, so the checks use current values.
                        datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                        // When getR() returns null, there is nothing to compare against. The
                        // minimum check is skipped and only the upper-limit confirmation remains.
                        if (datosTaximetroServicioActivo.getR() != null) {
                            // The result is kept in the bandHorario field. True selects the
                            // getcD() threshold below, and false selects getcN().
                            bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(),
                                    datosTaximetroServicioActivo.getR().gethD());

                            if (bandHorario) {
                                // Requests with payment type 4 are not held to the minimum. Only
                                // the upper-limit confirmation applies to them.
                                if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                                    // The comparison is inclusive, so a total equal to the
                                    // threshold is accepted.
                                    if (totalCarrera >= datosTaximetroServicioActivo.getR().getcD()) {
                                        // The comparison is strict. With valorMaximo at 10.00, a
                                        // total of 10.00 is charged at once, while 10.01 first
                                        // asks the driver to confirm the amount.
                                        if (totalCarrera > valorMaximo) {
                                            // The pattern always shows two decimals, for example
                                            // 12.5 as "12.50". The decimal separator follows the
                                            // device's default locale.
                                            DecimalFormat formateador = new DecimalFormat("####0.00");
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                            builder2.setTitle("Alerta");
                                            builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                            // The dialog cannot be dismissed by touching outside
                                            // it, so the driver must choose either Aceptar or
                                            // Corregir.
                                            builder2.setCancelable(false);
                                            builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                                // dialogCobro is closed only when the amount is
                                                // accepted. Corregir closes just this alert, so the
                                                // entry dialog stays open for editing.
                                                dialogCobro.dismiss();
                                                // A non-zero order id takes precedence, and the
                                                // charge goes through the order call instead of the
                                                // request call.
                                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    // The wait indicator is shown after the send call is
                                                    // made.
                                                    mostrarEspera("Enviando datos.");
                                                } else {

                                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                        mostrarEspera("Enviando datos.");
                                                    } else {
                                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                        mostrarEspera("Enviando datos.");
                                                    }
                                                }
                                                // In this path the total is recorded after the send
                                                // call. String.valueOf gives, for example, "12.5"
                                                // for 12.5.
                                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            });
                                            // Nothing is sent when the driver chooses to correct
                                            // the amount.
                                            builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                            builder2.show();
                                        } else {
                                            // At or below valorMaximo, the charge goes out without
                                            // a second confirmation. The total is recorded before
                                            // dialogCobro is dismissed.
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            dialogCobro.dismiss();
                                            // Same routing as the confirmed path: a non-zero order
                                            // id takes precedence over the request id.
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                }
                                            }
                                        }
                                    } else {
                                        // A total below the threshold is rejected. Nothing is sent
                                        // and dialogCobro stays open for a new value.
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                        builder2.setTitle(R.string.str_alerta_min);
                                        builder2.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                        builder2.setCancelable(false);
                                        // The only button is Corregir, so the driver must change
                                        // the amount before any charge can be sent.
                                        builder2.setPositiveButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder2.show();
                                    }
                                } else {
                                    // Payment type 4 skips the minimum but still asks for
                                    // confirmation above valorMaximo.
                                    if (totalCarrera > valorMaximo) {
                                        DecimalFormat formateador = new DecimalFormat("####0.00");
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                        builder2.setTitle("Alerta");
                                        builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                            dialogCobro.dismiss();
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                }
                                            }
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        });
                                        builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder2.show();
                                    } else {
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        dialogCobro.dismiss();
                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // This path is reached when bandHorario is false. It compares
                                // against getcN() instead of getcD().
                                if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                                    // The data is loaded again here, after the load and null check
                                    // made above.
                                    datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                                    // The comparison is inclusive, like the getcD() check.
                                    if (totalCarrera >= (datosTaximetroServicioActivo.getR().getcN())) {
                                        if (totalCarrera > valorMaximo) {
                                            DecimalFormat formateador = new DecimalFormat("####0.00");
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                            builder2.setTitle("Alerta");
                                            builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                            builder2.setCancelable(false);
                                            builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                                dialogCobro.dismiss();
                                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {

                                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                        mostrarEspera("Enviando datos.");
                                                    } else {
                                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                        mostrarEspera("Enviando datos.");
                                                    }
                                                }
                                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            });
                                            builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                            builder2.show();
                                        } else {
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            dialogCobro.dismiss();
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                }
                                            }
                                        }
                                    } else {
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                        builder2.setTitle(R.string.str_alerta_min);
                                        builder2.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder2.show();
                                    }
                                } else {
                                    // Payment type 4 in this path is also exempt from the minimum.
                                    if (totalCarrera > valorMaximo) {
                                        DecimalFormat formateador = new DecimalFormat("####0.00");
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                        builder2.setTitle("Alerta");
                                        builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                            dialogCobro.dismiss();
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                }
                                            }
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        });
                                        builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder2.show();
                                    } else {
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        dialogCobro.dismiss();
                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // This path is reached when getR() is null: no minimum, only the
                            // upper-limit confirmation.
                            if (totalCarrera > valorMaximo) {
                                DecimalFormat formateador = new DecimalFormat("####0.00");
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                builder2.setTitle("Alerta");
                                builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                builder2.setCancelable(false);
                                builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                    dialogCobro.dismiss();
                                    if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                        servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {

                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        }
                                    }
                                    totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                });
                                builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                builder2.show();
                            } else {
                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                dialogCobro.dismiss();
                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                } else {

                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    } else {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    }
                                }
                            }
                        }
                    } else {
                        // This path is reached when the request has a discount: no minimum, only
                        // the upper-limit confirmation.
                        if (totalCarrera > valorMaximo) {
                            DecimalFormat formateador = new DecimalFormat("####0.00");
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                            builder2.setTitle("Alerta");
                            builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                            builder2.setCancelable(false);
                            builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                dialogCobro.dismiss();
                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {

                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    }
                                }
                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                            });
                            builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                            builder2.show();
                        } else {
                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                            dialogCobro.dismiss();
                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                } else {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                }
                            }
                        }
                    }

                } else {
                    // This path is reached when no request is selected. Only the upper limit is
                    // checked, and the send still receives the null solicitudSeleccionada.
                    if (totalCarrera > valorMaximo) {
                        DecimalFormat formateador = new DecimalFormat("####0.00");
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                        builder2.setTitle("Alerta");
                        builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                        builder2.setCancelable(false);
                        builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                            dialogCobro.dismiss();
                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                }
                            }
                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                        });
                        builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                        builder2.show();
                    } else {
                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                        dialogCobro.dismiss();
                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                        } else {

                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            } else {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            }
                        }
                    }
                }
            }).show();
        } else {

            // Payment type 0 runs the same chain of checks, without asking the driver to confirm a
            // cash charge first.
            if (solicitudSeleccionada != null) {

                // Exact comparison with 0.00, as in the confirmed path: any discount skips the
                // minimum check.
                if (solicitudSeleccionada.getDescuento() == 0.00) {
                    datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                    if (datosTaximetroServicioActivo.getR() != null) {
                        // The result again selects getcD() when true and getcN() when false.
                        bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(),
                                datosTaximetroServicioActivo.getR().gethD());

                        if (bandHorario) {
                            if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                                // The comparison is inclusive: a total equal to the threshold
                                // passes.
                                if (totalCarrera >= datosTaximetroServicioActivo.getR().getcD()) {
                                    // Strictly above valorMaximo asks for confirmation. Exactly
                                    // 10.00 is charged at once.
                                    if (totalCarrera > valorMaximo) {
                                        DecimalFormat formateador = new DecimalFormat("####0.00");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        builder.setTitle("Alerta");
                                        builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                            dialogCobro.dismiss();
                                            // In this path the total is recorded before the send
                                            // call, right after dialogCobro is dismissed.
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            // A non-zero order id takes precedence over the
                                            // request id.
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                }
                                            }
                                        });
                                        builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder.show();
                                    } else {
                                        // In this path, a charge without confirmation also shows
                                        // the wait indicator.
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        dialogCobro.dismiss();

                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            }
                                        }
                                    }
                                } else {
                                    // A total below the threshold is rejected. Nothing is sent and
                                    // dialogCobro stays open.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(R.string.str_alerta_min);
                                    builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                    builder.show();
                                }
                            } else {
                                // Payment type 4 is exempt from the minimum and checked only
                                // against valorMaximo.
                                if (totalCarrera > valorMaximo) {
                                    DecimalFormat formateador = new DecimalFormat("####0.00");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle("Alerta");
                                    builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                        dialogCobro.dismiss();
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                    builder.show();
                                } else {
                                    totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                    dialogCobro.dismiss();

                                    if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                        servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {

                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        }
                                    }
                                }
                            }
                        } else {
                            // This path is reached when bandHorario is false. The threshold is
                            // getcN(), loaded again here.
                            if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                                datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                                // The comparison is inclusive, as with getcD().
                                if (totalCarrera >= datosTaximetroServicioActivo.getR().getcN()) {
                                    if (totalCarrera > valorMaximo) {
                                        DecimalFormat formateador = new DecimalFormat("####0.00");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        builder.setTitle("Alerta");
                                        builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                            dialogCobro.dismiss();
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                }
                                            }
                                        });
                                        builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder.show();
                                    } else {
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        dialogCobro.dismiss();

                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            }
                                        }
                                    }
                                } else {
                                    // Below the getcN() threshold, nothing is sent and the driver
                                    // is asked to correct the amount.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(R.string.str_alerta_min);
                                    builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                    builder.show();
                                }
                            } else {
                                if (totalCarrera > valorMaximo) {
                                    DecimalFormat formateador = new DecimalFormat("####0.00");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle("Alerta");
                                    builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                        dialogCobro.dismiss();
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                    builder.show();
                                } else {
                                    totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                    dialogCobro.dismiss();

                                    if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                        servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {

                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // This path is reached when getR() is null: only the upper-limit
                        // confirmation applies.
                        if (totalCarrera > valorMaximo) {
                            DecimalFormat formateador = new DecimalFormat("####0.00");
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Alerta");
                            builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                dialogCobro.dismiss();
                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {

                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    }
                                }
                            });
                            builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                            builder.show();
                        } else {
                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                            dialogCobro.dismiss();

                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                }
                            }
                        }
                    }
                } else {
                    // This path is reached when the request has a non-zero discount: only the
                    // upper-limit confirmation applies.
                    if (totalCarrera > valorMaximo) {
                        DecimalFormat formateador = new DecimalFormat("####0.00");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Alerta");
                        builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                            dialogCobro.dismiss();
                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                }
                            }
                        });
                        builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                        builder.show();
                    } else {
                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                        dialogCobro.dismiss();

                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            mostrarEspera("Enviando datos.");
                        } else {

                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            }
                        }
                    }
                }

            } else {
                // This path is reached when no request is selected: only the upper limit is
                // checked before sending.
                if (totalCarrera > valorMaximo) {
                    DecimalFormat formateador = new DecimalFormat("####0.00");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alerta");
                    builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                        dialogCobro.dismiss();
                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            mostrarEspera("Enviando datos.");
                        } else {

                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            }
                        }
                    });
                    builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                    builder.show();
                } else {
                    totalCarreraCajaTexto = String.valueOf(totalCarrera);
                    dialogCobro.dismiss();

                    if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                        servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                        mostrarEspera("Enviando datos.");
                    } else {

                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            mostrarEspera("Enviando datos.");
                        } else {
                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            mostrarEspera("Enviando datos.");
                        }
                    }
                }
            }
        }
    }

}
