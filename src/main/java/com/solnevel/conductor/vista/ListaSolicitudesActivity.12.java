package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.DecodeHereMap;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.DatosEnvioTaximetro;
import com.solnevel.conductor.modelo.DatosTaximetro;
import com.solnevel.conductor.modelo.MensajeDeuda;
import com.solnevel.conductor.modelo.ResponseApi;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.presentador.MapaPresenter;
import com.solnevel.conductor.presentador.PresenteRastreoCercano;
import com.solnevel.conductor.presentador.PublicidadPresenter;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.wigets.LayoutPublicitario;
import com.solnevel.wigets.modelo.RespuestaPublicidad;
import java.util.List;

public class ListaSolicitudesActivity extends BaseConexionService
        implements OnComunicacionSocketLista, OnComunicacionListaAdapter,
        OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {

    private Dialog dialogoEspera;
    private Solicitud solicitudSeleccionada;
    private Dialog dialogoTiempo;
    private String totalCarreraCajaTexto = "0";
    private String totalCarreraTemporal;
    private ProgressDialog pDialog;
    private Dialog dialogCorazon;
    private Dialog dialogOtraApp;
    private PresenteRastreoCercano presenteRastreoCercano;
    private LayoutPublicitario lyPublicidad;
    private PublicidadPresenter publicidadPresenter;
    private View inclTaximetro;
    private TextView tvHoraInicio, tvDistanciaRecorrida, tvVelocidad, tvTiempo, tvCosotoArranque, tvValorDistancia, tvTiempoEspera, tvValorTiempo, tvSubTotal;
    private String totalCarrera;
    private DatosTaximetro datosTaximetro;

    @Override
    public void envioCobro(final String mensaje, final int ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ocultarEspera();
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                // A value of -2 clears both the cash and the card charge for the selected request
                // before alerting, -1 only alerts, and 1 clears the cash charge with no request
                // and sets the driver free. Any other value only hides the wait dialog.
                switch (ok) {
                    case -2:
                        servicioSocket.setCobroEfectivo(0, "", solicitudSeleccionada);
                        servicioSocket.setCobroTarjetaCredito(0, "", solicitudSeleccionada);
                        builder.setMessage(mensaje)
                                .setTitle("Alerta")
                                .setPositiveButton("Aceptar",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                // After the driver accepts the alert, the fare is
                                                // shown again so the charge can be retried.
                                                presentarValorCobro();
                                            }
                                        });
                        // Showing a dialog on a finishing activity would attach it to a window
                        // that is going away, so the alert is skipped in that case.
                        if (!isFinishing()) {
                            builder.show();
                        }
                        break;

                    case -1:
                        builder.setMessage(mensaje)
                                .setTitle("Alerta")
                                .setPositiveButton("Aceptar",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                presentarValorCobro();
                                            }
                                        });
                        if (!isFinishing()) {
                            builder.show();
                        }
                        break;

                    case 1:
                        servicioSocket.setCobroEfectivo(0, "", null);
                        cambiarEstadoLibre();
                        break;
                }
            }
        });
    }

    public void peticionDePublicidad(int idTipoPublicidad, int idUbicacionPublicidad) {
        // A new presenter is created on every request, and the ad listener is replaced each time
        // as well.
        publicidadPresenter = new PublicidadPresenter();
        publicidadPresenter.getPublicidad(VariablesGlobales.NUM_ID_APLICATIVO, spLogin.getInt("idCiudad", 0), idTipoPublicidad, idUbicacionPublicidad, spLogin.getInt("idVehiculo", 0), spLogin.getInt("idUsuario", 0), respuestaPublicidad -> {
            // The ad is loaded only when there is a response and its getEn() flag equals 1.
            if (respuestaPublicidad != null && respuestaPublicidad.getEn() == 1) {
                lyPublicidad.cargarPublicidad(respuestaPublicidad);
            }
        }, this);
        lyPublicidad.setTimeViewListener(new LayoutPublicitario.TimeViewListener() {
            @Override
            public void otraPantalla(final RespuestaPublicidad respuestaPublicidad) {
                Intent varIntent = new Intent(ListaSolicitudesActivity.this, ComponentePublicitarioActivity.class);
                varIntent.putExtra("respuestaPublicitaria", respuestaPublicidad);
                startActivity(varIntent);
            }

            @Override
            public void onClosePublicidad() {

            }
        });
    }

    public double totalCarrera(double distanciaRecorrida, double distanciaExcenta, double valorArranque) {
        // The exempt distance is subtracted first. For example, 5.0 travelled, 1.5 exempt and 1.0
        // start fee gives 3.5 + 1.0 = 4.5, while 1.0 travelled gives just the 1.0 start fee.
        double valDistanciaRecorrida = (distanciaRecorrida - distanciaExcenta);
        double val = 0;
        if (valDistanciaRecorrida < 0) {
            val = valorArranque;
        } else {
            val = (distanciaRecorrida - distanciaExcenta) + valorArranque;
        }
        return val;
    }

    /**
     * The three amounts are added before the cast to int, so the fraction is dropped from the
     * total: 1.5 + 2.4 + 0.7 = 4.6 gives 4.
     */
    public int totalCarreraBolivia(double valorArranque, double valorKm, double valorTiempo) {
        return (int) (valorArranque + valorKm + valorTiempo);
    }

    /**
     * The record is built from the text currently on the meter's views, so it must be saved before
     * setearTaximetro clears them. The end time is taken at the moment of saving.
     */
    private void guardarDatosTaximetro() {
        DatosEnvioTaximetro datosEnvioTaximetro = new DatosEnvioTaximetro();
        datosEnvioTaximetro.setHoraInicio(tvHoraInicio.getText().toString());
        datosEnvioTaximetro.setHoraFin(utilidades.obtenerHora());
        datosEnvioTaximetro.setDistanciaRecorrida(tvDistanciaRecorrida.getText().toString());
        datosEnvioTaximetro.setTiempoTotal(tvTiempo.getText().toString());
        datosEnvioTaximetro.setTarifaArranque(tvCosotoArranque.getText().toString());
        datosEnvioTaximetro.setValorDistancia(tvValorDistancia.getText().toString());
        datosEnvioTaximetro.setTiempoEspera(tvTiempoEspera.getText().toString());
        datosEnvioTaximetro.setValorTiempo(tvValorTiempo.getText().toString());
        datosEnvioTaximetro.setTotalCarrera(totalCarrera);
        datosEnvioTaximetro.save();
    }

    @Override
    protected byte[] concat(byte[] a, byte[] b) {
        return new byte[0];
    }

    public void activarTaximetro(int tipo) {
        // The meter starts only when meter data has been loaded and the "configuracionTaximetro"
        // preference is on (it defaults to on when the key is missing); without a bound service
        // nothing happens.
        if (datosTaximetro != null && spConfiguracionApp.getBoolean("configuracionTaximetro", true)) {
            if (mBound) {
                servicioSocket.iniciarTaximetro(tipo);
                // Clearing all three totals means a value from a previous trip is never carried
                // into the new one; saving state afterwards stores a null totalCarreraTemporal
                // until it is set again.
                totalCarreraCajaTexto = totalCarreraTemporal = totalCarrera = null;
                // The meter panel is only made visible here, when the data block says visible ==
                // 1; with any other value the panel keeps its current visibility.
                if (datosTaximetro != null && datosTaximetro.getR() != null) {
                    if (datosTaximetro.getR().getVisible() == 1) {
                        inclTaximetro.setVisibility(View.VISIBLE);
                    }
                }
                // An id of 0 from the service means no request is selected, so the meter is
                // started as type 2 with id 0; otherwise type 1 is sent with the selected request
                // id.
                if (servicioSocket.getIdSolicitudSeleccionada() == 0) {
                    // When the service has no location yet, latitude and longitude are sent as 0
                    // rather than skipping the call.
                    new MapaPresenter(null, this).iniciarTaximetro(2, 0, servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLatitude() : 0, servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLongitude() : 0, spLogin.getInt("idUsuario", 0), spLogin.getInt("idVehiculo", 0));
                } else {
                    new MapaPresenter(null, this).iniciarTaximetro(1, servicioSocket.getIdSolicitudSeleccionada(), servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLatitude() : 0, servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLongitude() : 0, spLogin.getInt("idUsuario", 0), spLogin.getInt("idVehiculo", 0));
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Only the selected request and the temporary total survive recreation; the other totals and
     * the meter fields start again from their defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("solicitudSeleccionada", solicitudSeleccionada);
        outState.putString("totalCarreraTemporal", totalCarreraTemporal);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        solicitudSeleccionada = (Solicitud) savedInstanceState.getParcelable("solicitudSeleccionada");
        totalCarreraTemporal = savedInstanceState.getString("totalCarreraTemporal");
    }

    @Override
    public void solicitudAtendidaACK(final MensajeDeuda mensajeDeuda) {
        runOnUiThread(new Runnable() {
            public void run() {
                utilidades.neutralizarDialogo(pDialog);
                utilidades.neutralizarDialogo(dialogoEspera);
                utilidades.neutralizarDialogo(dialogoTiempo);
                dialogoEspera = createDialogoMensaje(mensajeDeuda.getL().getP().getMs());
                dialogoEspera.setCancelable(false);
                dialogoEspera.show();
            }
        });
    }

    @Override
    public void enviarRastreoCancelacion(int rastreoCercano, String placa, int tipoColorTaximetro, double colorTaximetro, Location lastLocation) {
        presenteRastreoCercano.enviarRastreoCercano(rastreoCercano, placa, tipoColorTaximetro, spLogin.getInt("idUsuario", 0),
                VariablesGlobales.getNumIdAplicativo(), spLogin.getInt("idCiudad", 0), spLogin.getInt("idVehiculo", 0), spLogin.getInt("idEquipo", 0), colorTaximetro, lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    /**
     * Builds the debt dialog with the waiting text shown and the accept button hidden, so the user
     * cannot close it from its own layout.
     */
    public AlertDialog createDialogoMensaje(String mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.deudas_pendientes, null);
        TextView tv_mensaje = (TextView) view.findViewById(R.id.tv_mensaje);
        TextView tv_mensaje_espera = (TextView) view.findViewById(R.id.tv_mensaje_espera);
        tv_mensaje_espera.setVisibility(View.VISIBLE);
        Button btnAceptar = (Button) view.findViewById(R.id.btn_aceptar);
        btnAceptar.setVisibility(View.GONE);
        tv_mensaje.setText(mensaje);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void otraApp(final String mensaje, final String packageAplication, final boolean isDesistalado, final boolean isBloquearApp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one of these alerts is shown at a time; repeated notices are dropped while
                // one is visible.
                if (dialogOtraApp != null && dialogOtraApp.isShowing()) {
                    return;
                }
                // A blocking notice sets the driver busy even when no dialog ends up being shown
                // below.
                if (isBloquearApp) {
                    cambiarEstadoOcupado();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                builder.setMessage(mensaje).setTitle("Alerta")
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // The dialog is shown only for an app that was reported as uninstallable or that
                // is currently running. In any other case nothing is displayed.
                if (isDesistalado) {
                    builder.setNegativeButton("Desinstalar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            utilidades.startInstalledAppDetailsActivity(ListaSolicitudesActivity.this, packageAplication);
                        }
                    });
                    dialogOtraApp = builder.create();
                    dialogOtraApp.show();
                } else if (utilidades.verificarEjecucionApp(packageAplication, ListaSolicitudesActivity.this)) {
                    builder.setNegativeButton("Forzar Cierre", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            utilidades.startInstalledAppDetailsActivity(ListaSolicitudesActivity.this, packageAplication);
                        }
                    });
                    dialogOtraApp = builder.create();
                    dialogOtraApp.show();
                }
            }
        });
    }

    @Override
    public void corazonMalvadoDialogoError(final boolean isCerrarActivity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The driver is set busy on every call, even when an alert is already showing and
                // the method returns early.
                cambiarEstadoOcupado();
                if (dialogCorazon != null && dialogCorazon.isShowing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                // The dialog cannot be cancelled, so the only way out is Aceptar, which closes the
                // app.
                builder.setCancelable(false);
                builder.setMessage("Hemos detectado inconvenientes en el dispositivo y " + getResources().getString(R.string.nombre_app) + " no funciona correctamente.").setTitle("Error")
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (dialogCorazon != null && dialogCorazon.isShowing()) {
                                    dialogCorazon.dismiss();
                                }
                                cerrarAplicativo();
                            }
                        });
                dialogCorazon = builder.create();
                dialogCorazon.show();
            }
        });
    }

    /**
     * This matches the error variant, except that accepting it either leaves the app running or,
     * when isCerrarActivity is set, opens the map screen with the "isCorazonCerrar" flag.
     */
    @Override
    public void corazonMalvadoDialogo(final boolean isCerrarActivity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cambiarEstadoOcupado();
                if (dialogCorazon != null && dialogCorazon.isShowing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Hemos detectado inconvenientes en el dispositivo y " + getResources().getString(R.string.nombre_app) + " correctamente.").setTitle("Error")
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isCerrarActivity) {
                                    Intent intent = new Intent(ListaSolicitudesActivity.this, MapaBaseActivity.class);
                                    intent.putExtra("isCorazonCerrar", true);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                                if (dialogCorazon != null && dialogCorazon.isShowing()) {
                                    dialogCorazon.dismiss();
                                }
                            }
                        });
                dialogCorazon = builder.create();
                dialogCorazon.show();
            }
        });
    }

    @Override
    public void corazonMalvadoCambiarOcupado() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cambiarEstadoOcupado();
            }
        });
    }

    /**
     * Clears every meter field that is on screen. This does not touch the stored totals or the
     * meter data.
     */
    public void setearTaximetro() {
        tvHoraInicio.setText("");
        tvDistanciaRecorrida.setText("");
        tvVelocidad.setText("");
        tvTiempo.setText("");
        tvCosotoArranque.setText("");
        tvValorDistancia.setText("");
        tvTiempoEspera.setText("");
        tvValorTiempo.setText("");
        tvSubTotal.setText("");
    }

    @Override
    public void respuestaRastreoCercado(ResponseApi responseApi) {
    }

    @Override
    public void respuestaProveedorMapa(List<DecodeHereMap.LatLngZ> latLngZS) {
    }

    /**
     * Without a service reference there is nothing to shut down, so the activity is left open.
     */
    public void cerrarAplicativo() {
        if (servicioSocket == null) {
            return;
        }
        // The service is told to leave the system before it is unbound and stopped, while the
        // connection is still live.
        servicioSocket.salirSistema();
        Intent servicioSocket = new Intent(this, ServicioSockets.class);
        // mConnection is set to null after unbinding so that a later call does not unbind it a
        // second time.
        if (mConnection != null) {
            unbindService(mConnection);
            mConnection = null;
        }
        stopService(servicioSocket);
        finish();
    }
}
