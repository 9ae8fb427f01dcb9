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
 * Activity that validates a voucher charge entered with a PIN and sends it through servicioSocket,
 * showing a blocking wait dialog until the answer arrives.
 */
public class ListaSolicitudesActivity extends BaseConexionService implements OnComunicacionSocketLista, OnComunicacionListaAdapter,
		OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {

	private Dialog dialogCobro;
	private Solicitud solicitudSeleccionada;
	private String totalCarreraCajaTexto = "0";
	private DatosTaximetroServicioActivo datosTaximetroServicioActivo;
	private boolean bandHorario;
	// Los cobros mayores a este valor piden confirmación antes de enviarse
	private double valorMaximo = 10;
	private ProgressDialog progressDialog;

	/**
	 * A null solicitudSeleccionada, or one with a non-zero discount, skips every minimum-fare
	 * check and goes straight to the confirmation threshold.
	 */
	@Override
	public void cobroVaucherPin(double totalCarrera, String clavePin, double idSerMovil, double cliente, int idSolicitud) {
		if (solicitudSeleccionada != null) {
			if (solicitudSeleccionada.getDescuento() == 0) {
				datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
				if (datosTaximetroServicioActivo.getR() != null) {
					// bandHorario picks which minimum applies: getcD() when compararHorasFin is
					// true, getcN() otherwise. Both read from the same getR() object.
					bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(), datosTaximetroServicioActivo.getR().gethD());
					if (bandHorario) {
						// Payment type 4 is exempt from the minimum fare; only the valorMaximo
						// confirmation still applies to it.
						if (solicitudSeleccionada.getTipoFormaPago() != 4) {
							// Inclusive bound: an amount equal to the minimum passes, e.g. minimum
							// 1.50 and amount 1.50 continues to the next check.
							if (totalCarrera >= datosTaximetroServicioActivo.getR().getcD()) {
								// Strictly greater: with valorMaximo 10, an amount of 10.00 is
								// sent directly and 10.01 asks for confirmation.
								if (totalCarrera > valorMaximo) {
									DecimalFormat df = new DecimalFormat("####0.00");
									AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
									builderConfirmar.setTitle("Alerta");
									// The shown amount is rounded to two places and formatted with
									// at least one integer digit, e.g. 12.345 shows as "12.35" and
									// 0.5 as "0.50", while the unrounded totalCarrera is what gets
									// sent.
									builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
									// Non-cancelable so the driver must choose Aceptar or
									// Corregir; a back press cannot dismiss it without a decision.
									builderConfirmar.setCancelable(false);
									builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
										// Checked again inside the button handler, not when the
										// dialog is built, so the selected request id is read at
										// the moment the driver presses Aceptar. If it is 0 by
										// then, nothing is sent and the charge dialog stays open.
										if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
											servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
													servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
											// The charge dialog is closed only after a send, so
											// after Corregir or a minimum-fare rejection the
											// driver can edit the amount again.
											dialogCobro.dismiss();
											progressDialog = new ProgressDialog(this);
											progressDialog.setMessage("Esperando confirmación");
											progressDialog.setIndeterminate(false);
											// The wait dialog cannot be dismissed by the user;
											// whatever handles the server reply has to close
											// progressDialog, otherwise the screen stays blocked.
											progressDialog.setCancelable(false);
											progressDialog.show();
											// Kept as text so later steps can reuse the charged
											// amount; it is stored only after a send, so it keeps
											// its previous value ("0" at first) when the id is 0
											// or the driver cancels.
											totalCarreraCajaTexto = String.valueOf(totalCarrera);
										}
									});
									// Closes only the confirmation; nothing is sent and
									// dialogCobro stays open for a new value.
									builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
									builderConfirmar.show();
								} else {
									if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
										servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
												servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
										dialogCobro.dismiss();
										progressDialog = new ProgressDialog(this);
										// Direct sends (amounts up to valorMaximo) show a
										// different wait message from confirmed ones.
										progressDialog.setMessage("Esperando confirmación cliente");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										totalCarreraCajaTexto = String.valueOf(totalCarrera);
									}
								}
							} else {
								// Amount below the night/day minimum: the charge is rejected here
								// and nothing is sent.
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle(R.string.str_alerta_min);
								builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
								builder.setCancelable(false);
								builder.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
								builder.show();
							}
						} else {
							if (totalCarrera > valorMaximo) {
								DecimalFormat df = new DecimalFormat("####0.00");
								AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
								builderConfirmar.setTitle("Alerta");
								builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
								builderConfirmar.setCancelable(false);
								builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
									if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
										servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
												servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
										dialogCobro.dismiss();
										progressDialog = new ProgressDialog(this);
										progressDialog.setMessage("Esperando confirmación");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										totalCarreraCajaTexto = String.valueOf(totalCarrera);
									}
								});
								builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
								builderConfirmar.show();
							} else {
								if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
									servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
											servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
									dialogCobro.dismiss();
									progressDialog = new ProgressDialog(this);
									progressDialog.setMessage("Esperando confirmación cliente");
									progressDialog.setIndeterminate(false);
									progressDialog.setCancelable(false);
									progressDialog.show();
									totalCarreraCajaTexto = String.valueOf(totalCarrera);
								}
							}
						}
					} else {
						if (solicitudSeleccionada.getTipoFormaPago() != 4) {
							// The taximeter data is loaded again here although it was already
							// loaded above; getR() was checked non-null on that earlier object,
							// not on this one.
							datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
							// Alternate schedule branch compares against getcN() instead of
							// getcD(), with the same inclusive bound.
							if (totalCarrera >= datosTaximetroServicioActivo.getR().getcN()) {
								if (totalCarrera > valorMaximo) {
									DecimalFormat df = new DecimalFormat("####0.00");
									AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
									builderConfirmar.setTitle("Alerta");
									builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
									builderConfirmar.setCancelable(false);
									builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
										if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
											servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
													servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
											dialogCobro.dismiss();
											progressDialog = new ProgressDialog(this);
											progressDialog.setMessage("Esperando confirmación");
											progressDialog.setIndeterminate(false);
											progressDialog.setCancelable(false);
											progressDialog.show();
											totalCarreraCajaTexto = String.valueOf(totalCarrera);
										}
									});
									builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
									builderConfirmar.show();
								} else {
									if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
										servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
												servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
										dialogCobro.dismiss();
										progressDialog = new ProgressDialog(this);
										progressDialog.setMessage("Esperando confirmación cliente");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										totalCarreraCajaTexto = String.valueOf(totalCarrera);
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
							if (totalCarrera > valorMaximo) {
								DecimalFormat df = new DecimalFormat("####0.00");
								AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
								builderConfirmar.setTitle("Alerta");
								builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
								builderConfirmar.setCancelable(false);
								builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
									if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
										servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
												servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
										dialogCobro.dismiss();
										progressDialog = new ProgressDialog(this);
										progressDialog.setMessage("Esperando confirmación");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										totalCarreraCajaTexto = String.valueOf(totalCarrera);
									}
								});
								builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
								builderConfirmar.show();
							} else {
								if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
									servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
											servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
									dialogCobro.dismiss();
									progressDialog = new ProgressDialog(this);
									progressDialog.setMessage("Esperando confirmación cliente");
									progressDialog.setIndeterminate(false);
									progressDialog.setCancelable(false);
									progressDialog.show();
									totalCarreraCajaTexto = String.valueOf(totalCarrera);
								}
							}
						}
					}
				} else {
					if (totalCarrera > valorMaximo) {
						DecimalFormat df = new DecimalFormat("####0.00");
						AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
						builderConfirmar.setTitle("Alerta");
						builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
						builderConfirmar.setCancelable(false);
						builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
							if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
								servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
										servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
								dialogCobro.dismiss();
								progressDialog = new ProgressDialog(this);
								progressDialog.setMessage("Esperando confirmación");
								progressDialog.setIndeterminate(false);
								progressDialog.setCancelable(false);
								progressDialog.show();
								totalCarreraCajaTexto = String.valueOf(totalCarrera);
							}
						});
						builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
						builderConfirmar.show();
					} else {
						if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
							servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
									servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
							dialogCobro.dismiss();
							progressDialog = new ProgressDialog(this);
							progressDialog.setMessage("Esperando confirmación cliente");
							progressDialog.setIndeterminate(false);
							progressDialog.setCancelable(false);
							progressDialog.show();
							totalCarreraCajaTexto = String.valueOf(totalCarrera);
						}
					}
				}
			} else {
				if (totalCarrera > valorMaximo) {
					DecimalFormat df = new DecimalFormat("####0.00");
					AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
					builderConfirmar.setTitle("Alerta");
					builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
					builderConfirmar.setCancelable(false);
					builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
						if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
							servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
									servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
							dialogCobro.dismiss();
							progressDialog = new ProgressDialog(this);
							progressDialog.setMessage("Esperando confirmación");
							progressDialog.setIndeterminate(false);
							progressDialog.setCancelable(false);
							progressDialog.show();
							totalCarreraCajaTexto = String.valueOf(totalCarrera);
						}
					});
					builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
					builderConfirmar.show();
				} else {
					if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
						servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
								servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
						dialogCobro.dismiss();
						progressDialog = new ProgressDialog(this);
						progressDialog.setMessage("Esperando confirmación cliente");
						progressDialog.setIndeterminate(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
						totalCarreraCajaTexto = String.valueOf(totalCarrera);
					}
				}
			}
		} else {
			if (totalCarrera > valorMaximo) {
				DecimalFormat df = new DecimalFormat("####0.00");
				AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
				builderConfirmar.setTitle("Alerta");
				builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
				builderConfirmar.setCancelable(false);
				builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
					if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
						servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
								servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
						dialogCobro.dismiss();
						progressDialog = new ProgressDialog(this);
						progressDialog.setMessage("Esperando confirmación");
						progressDialog.setIndeterminate(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
						totalCarreraCajaTexto = String.valueOf(totalCarrera);
					}
				});
				builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
				builderConfirmar.show();
			} else {
				if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
					servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
							servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
					dialogCobro.dismiss();
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage("Esperando confirmación cliente");
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(false);
					progressDialog.show();
					totalCarreraCajaTexto = String.valueOf(totalCarrera);
				}
			}
		}
	}
}
