/*
 * Map screen for an accepted ride, built on BaseConexionService. The map loads asynchronously in
 * onCreate and the service arrives in conexionCompleta; graficarSolicitud runs from both and from
 * every fix, and draws only when map, ride and position are all set. The ride comes from the
 * service, from clienteAceptoTiempo, or from the server after a restart. The meter button starts
 * and stops the service's meter. Stopping hands the last fare to the charge flow, which may pass
 * through Facturacion and ends in a service charge call. envioCobro then closes the ride with
 * finCarrera.
 */
package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.solnevel.conductor.R;
import com.solnevel.conductor.dialog.DialogosCobro;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.OnComunicacionFinalizarSolicitudCalle;
import com.solnevel.conductor.interfaces.OnComunicacionMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRecuperarSolicitud;
import com.solnevel.conductor.interfaces.OnComunicacionRecuperarTaximetro;
import com.solnevel.conductor.interfaces.OnComunicacionRegistrarFactura;
import com.solnevel.conductor.interfaces.OnComunicacionVerificarUsuarioFactura;
import com.solnevel.conductor.mapagestion.MapViewConfigMapBox;
import com.solnevel.conductor.modelo.ChatMessage;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.DatosLogin;
import com.solnevel.conductor.modelo.DatosNotificacion;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.MensajeDeuda;
import com.solnevel.conductor.modelo.PositionTrafico;
import com.solnevel.conductor.modelo.RecuperarTaximetro;
import com.solnevel.conductor.modelo.ResponseApi;
import com.solnevel.conductor.modelo.ResponseRecuperarSolicitud;
import com.solnevel.conductor.modelo.RespuestaPosibleSolicitudes;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.modelo.SolicitudCalle;
import com.solnevel.conductor.modelo.ValoracionConductor;
import com.solnevel.conductor.presentador.MapaPresenter;
import com.solnevel.conductor.presentador.PresenterEnviarRastreo;
import com.solnevel.conductor.presentador.PresenterFinalizarSolicitudCalle;
import com.solnevel.conductor.presentador.PresenterRecuperarSolicitud;
import com.solnevel.conductor.presentador.PresenterRecuperarTaximetro;
import com.solnevel.conductor.presentador.PresenterRegistroFactura;
import com.solnevel.conductor.presentador.PresenterVerificarUsuarioFactura;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.wigets.LayoutPublicitario;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Map screen of the ride the client accepted: the client's pickup with the route to it, the
 * driver's taxi, the meter panel, panic tracking and the charge of the ride. The stored request
 * id ("estado_solicitud_mapa") lets a restarted app take the ride and its meter back.
 */
public class MapaBaseActivity extends BaseConexionService implements OnComunicacionMapa,
        OnComunicacionRecuperarSolicitud, OnComunicacionRecuperarTaximetro, OnComunicacionFinalizarSolicitudCalle,
        OnComunicacionRegistrarFactura, OnComunicacionVerificarUsuarioFactura, DialogosCobro.OnComunicacionCobro {

    /**
     * The map screen on display, which Facturacion charges through; null when there is none.
     */
    static MapaBaseActivity mapaActiva;

    ImageButton imbZoomMas, imbZoomMenos, btnGpsDisable, imgBtnRastreoPanico;
    TextView tvPlaca, tvSubTotal, tvHoraInicio, tvHoraFin, tvDistanciaRecorrida, tvVelocidad, tvTiempo,
            tvCosotoArranque, tvValorDistancia, tvTiempoEspera, tvValorTiempo;
    Button btnMostrarTaximetro, btnDejarRastrear;
    LinearLayout lyTaximetro;
    ImageView imgBtnFeria;
    MapView mapViewBox;
    LayoutPublicitario lyPublicidad;
    ProgressBar progressBarClienteAbordo;
    FrameLayout mapTouchLayer;
    TableRow rowTiempoEspera;

    /**
     * Null until the getMapAsync callback sets it. graficarSolicitud and the zoom and GPS buttons
     * do nothing while it is null.
     */
    private MapboxMap mapboxMap;
    private MapViewConfigMapBox mapViewConfigMapBox;
    /**
     * One builder for the charge and confirmation dialogs, used for the whole life of the screen.
     */
    private final DialogosCobro dialogosCobro = new DialogosCobro();
    /**
     * dialogCobro is kept so mostrarDialogoCobro can check it before building another.
     * dialogDineroElectronico is kept so its own buttons can dismiss it.
     */
    private Dialog dialogCobro, dialogDineroElectronico;
    private AlertDialog dialogFacturacion;
    /**
     * Null while the driver is free. conexionCompleta or clienteAceptoTiempo set it, and only
     * finCarrera clears it.
     */
    private Solicitud solicitud;
    private Location ubicacion;
    /**
     * clienteGraficado makes graficarSolicitud draw once until it is reset. recuperando blocks a
     * second recovery request while one is pending. facturar records that Facturacion was opened,
     * so a good charge also registers the invoice.
     */
    private boolean clienteGraficado, seguirUbicacion, rastreoPanico, recuperando, facturacionHabilitada, facturar;
    /**
     * Fare of the meter's last tick, as text with two decimals.
     */
    private String totalCarrera = "0.00";
    /**
     * Amounts of the charge under way, kept for the call-center voucher and the invoice.
     */
    private double costo, saldoKtaxi, propina, costoFactura;
    /**
     * Starts at 1 and is replaced by guardarCobro. presentarDialogoCobro passes it as both
     * passenger counts.
     */
    private int numeroPasajeros = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_base);
        // Views are bound by building the binding directly. This must happen before the lines
        // below use lyTaximetro and tvPlaca.
        new MapaBaseActivity_ViewBinding(this);
        // Set at creation so Facturacion can reach this screen even before the map or the service
        // are ready.
        mapaActiva = this;
        lyTaximetro.setVisibility(View.GONE);
        // Empty when the login preferences hold no plate. The same text later labels the taxi and
        // panic markers.
        tvPlaca.setText(spLogin.getString("placa", ""));
        mapViewConfigMapBox = new MapViewConfigMapBox(this, this);
        // The map may be ready before or after the service connects, so drawing is tried here as
        // well as in conexionCompleta.
        mapViewBox.getMapAsync(map -> {
            mapboxMap = map;
            mapViewConfigMapBox.setValoresIniciales(VariablesGlobales.getNumIdAplicativo(), map);
            graficarSolicitud();
        });
        // respuestaVerificarUsuarioFactura sets facturacionHabilitada from the answer. Until it
        // arrives, every charge goes straight to the charge dialog.
        new PresenterVerificarUsuarioFactura(this).verificarUsuarioFactura(spLogin.getInt("idUsuario", 0), spLogin.getInt("idVehiculo", 0));
    }

    @Override
    public void conexionCompleta() {
        // Registering comes first, so the service can deliver this screen's callbacks for the
        // requests made below.
        registrarAcitvityServer(this, "MapaBaseActivity");
        // An intent with isCorazonCerrar true only leaves the system and closes; the ride is not
        // touched.
        if (getIntent().getBooleanExtra("isCorazonCerrar", false)) {
            cerrarAplicativo();
            return;
        }
        servicioSocket.probarIniciarConexion();
        // The last known position is kept when the service has none yet.
        if (servicioSocket.getLocationService() != null) {
            ubicacion = servicioSocket.getLocationService();
        }
        // A ride the service already holds takes priority. The stored id is used only when the
        // service has none and no recovery is running. For example, after a restart with
        // idSolicitud 120 stored, one recovery request goes out, and recuperando stops a repeat on
        // the next connection.
        if (solicitud == null && servicioSocket.isClienteAceptoTiempo() && servicioSocket.solicitudSeleccionada != null) {
            solicitud = servicioSocket.solicitudSeleccionada;
            iniciarSolicitud();
        } else if (solicitud == null && !recuperando && spSolicitud.getInt("idSolicitud", 0) != 0) {
            // After a restart the service has no ride: the server says whether the stored one is
            // still on.
            recuperando = true;
            new PresenterRecuperarSolicitud(this).recuperarSolicitud(spSolicitud.getInt("idSolicitud", 0), 1);
        }
        // A meter already running in the service shows its panel before its next tick arrives.
        if (servicioSocket.isTaximetroRun) {
            lyTaximetro.setVisibility(View.VISIBLE);
        }
        if (solicitud == null) {
            // A free driver sees the requests on the map, as on the request list.
            servicioSocket.consultarSolicitudesEntrantes();
        }
        // Drawing is tried again because this method may have just set the ride or the position.
        graficarSolicitud();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating view is hidden while the map is in front, and onPause shows it again when
        // the map leaves.
        utilidades.hideFloatingView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        utilidades.showFloatingView(this, true);
    }

    @Override
    protected void onDestroy() {
        // The reference is compared first because a newer map screen may already have replaced it,
        // and clearing it would cut Facturacion off from that screen.
        if (mapaActiva == this) {
            mapaActiva = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps the ride's id for a restart and loads the tariff of the running service for the
     * meter; a meter that ran before a restart is taken back.
     */
    private void iniciarSolicitud() {
        // The id is stored before any request, so a restart from this point on can still recover
        // the ride through respuestaRecuperarSolicitud.
        spSolicitud.edit().putInt("idSolicitud", solicitud.getIdSolicitud()).apply();
        // Loads the tariff for the driver's city, this ride and its payment type.
        new MapaPresenter(this, this).getConfiguracionTaximetroServicioActivo(spLogin.getInt("idCiudad", 0), solicitud.getIdSolicitud(), solicitud.getTipoFormaPago());
        // A meter that was running before a restart goes on from the distance already driven.
        if (spSolicitud.getBoolean("taximetro", false) && !servicioSocket.isTaximetroRun) {
            // Without a position the request sends 0, 0, and without a call-center id it sends an
            // empty string.
            new PresenterRecuperarTaximetro(this).recuperarDatosTaximetro(spLogin.getInt("idVehiculo", 0), VariablesGlobales.getNumIdAplicativo(),
                    spLogin.getInt("idCiudad", 0), solicitud.getIdSolicitud(), ubicacion != null ? ubicacion.getLatitude() : 0,
                    ubicacion != null ? ubicacion.getLongitude() : 0, utilidades.getImei(this), spLogin.getInt("idUsuario", 0), false,
                    solicitud.getLatitud(), solicitud.getLongitud(), solicitud.getIdSolicitudCc() != null ? solicitud.getIdSolicitudCc() : "");
        }
    }

    /**
     * Draws the ride once the map, the ride and the driver's position are all known, and centres
     * the camera there: the client's pickup and the route to it or, once the client is aboard
     * (the meter runs), the request's destination and the route to it from the pickup.
     */
    private void graficarSolicitud() {
        // Setting clienteGraficado before drawing keeps later fixes from redrawing.
        // intentarGraficar and iniciarTaximetro reset the flag to force a new drawing.
        if (mapboxMap == null || solicitud == null || ubicacion == null || clienteGraficado) {
            return;
        }
        clienteGraficado = true;
        // Example: with the taximetro flag stored and a destination list of two points, the camera
        // centres on the first point at zoom 15. With an empty list the pickup is drawn even while
        // the meter runs.
        if (spSolicitud.getBoolean("taximetro", false) && solicitud.getlD() != null && !solicitud.getlD().isEmpty()) {
            mapViewConfigMapBox.marketCliente(null, ubicacion, mapboxMap, false);
            mapViewConfigMapBox.marketDestino(solicitud, mapboxMap, true);
            centrar(new LatLng(solicitud.getlD().get(0).getLtD(), solicitud.getlD().get(0).getLgD()), 15);
        } else {
            mapViewConfigMapBox.marketCliente(solicitud, ubicacion, mapboxMap, true);
            centrar(new LatLng(solicitud.getLatitud(), solicitud.getLongitud()), 15);
        }
    }

    /**
     * Offers the times of a request tapped on the map (1, 3, 5 and 7 minutes when it brings none,
     * as on the request list) or its prices when it has them, one radio button each, and applies
     * for it with the one chosen. Orders are taken on the request list.
     */
    public void seleccionarTiempo(Solicitud solicitudMarcada) {
        // Orders return with no dialog.
        if (solicitudMarcada.isPedido()) {
            return;
        }
        // Prices are used when that list is non-empty, otherwise the request's times, otherwise
        // the fixed 1, 3, 5, 7. For example, times [2, 4] give two buttons, "2 minutos" and "4
        // minutos", and hide the other two.
        boolean porPrecio = solicitudMarcada.getPrecios() != null && !solicitudMarcada.getPrecios().isEmpty();
        List<? extends Number> opciones = porPrecio ? solicitudMarcada.getPrecios() : solicitudMarcada.getTiempos() != null
                && !solicitudMarcada.getTiempos().isEmpty() ? solicitudMarcada.getTiempos() : Arrays.asList(1, 3, 5, 7);
        View vista = LayoutInflater.from(this).inflate(R.layout.dialog_seleccionar_tiempo_mapa, null, false);
        ((TextView) vista.findViewById(R.id.tv_servicio)).setText(solicitudMarcada.getBarrio() + " - " + solicitudMarcada.getCallePrincipal());
        LinearLayout lyEnvio = vista.findViewById(R.id.ly_precio_otros);
        RadioButton[] botones = {vista.findViewById(R.id.rb_precio_one), vista.findViewById(R.id.rb_precio_two),
                vista.findViewById(R.id.rb_precio_there), vista.findViewById(R.id.rb_precio_four)};
        // The time (minutes) and the price that go to the server.
        double[] eleccion = {0, 0};
        // Only the first four options get a button, and further ones are dropped. The two-slot
        // array is shared between the listeners and the send button. In time mode the price slot
        // stays 0, and in price mode the time slot stays 0.
        for (int i = 0; i < botones.length; i++) {
            if (i >= opciones.size()) {
                botones[i].setVisibility(View.GONE);
                continue;
            }
            double valor = opciones.get(i).doubleValue();
            // The value is stored boxed as a Double, which tiempoElegido and precioElegido cast
            // back.
            botones[i].setTag(valor);
            // Singular only for exactly 1: 1 gives "1 minuto", 3 gives "3 minutos".
            botones[i].setText(porPrecio ? utilidades.dosDecimales(this, valor) + utilidades.ejecutarMoneda(spParametrosConfiguracion).toUpperCase()
                    : (int) valor + (valor == 1 ? " minuto" : " minutos"));
            // The other three buttons, found by wrapping the index: for i = 2 they are 3, 0 and 1.
            // They are unchecked by hand when this one is checked.
            RadioButton uno = botones[(i + 1) % 4], dos = botones[(i + 2) % 4], tres = botones[(i + 3) % 4];
            botones[i].setOnCheckedChangeListener(porPrecio ? new MapaBaseActivitySeleccionarTiempoCheck313(this, eleccion, lyEnvio, uno, dos, tres)
                    : new MapaBaseActivitySeleccionarTiempoCheck305(this, eleccion, lyEnvio, uno, dos, tres));
        }
        // show returns the dialog so the send button can dismiss it.
        Dialog dialogo = new AlertDialog.Builder(this).setView(vista).show();
        vista.findViewById(R.id.btn_envio_tiempo).setOnClickListener(v -> {
            // The time is truncated to an int, so 3.0 goes as 3.
            servicioSocket.postular(solicitudMarcada, (int) eleccion[0], eleccion[1]);
            dialogo.dismiss();
        });
    }

    /**
     * A time chosen: it is the one sent, the other options are unchecked and the send shows.
     */
    public void tiempoElegido(double[] eleccion, LinearLayout lyEnvio, RadioButton uno, RadioButton dos, RadioButton tres, CompoundButton boton, boolean marcado) {
        // Unchecking the others fires their listeners with marcado false, which are ignored, so
        // clearing them does not loop back here.
        if (marcado) {
            eleccion[0] = (Double) boton.getTag();
            marcarOpcion(lyEnvio, uno, dos, tres);
        }
    }

    /**
     * A price chosen: it is the one sent, with no time.
     */
    public void precioElegido(double[] eleccion, LinearLayout lyEnvio, RadioButton uno, RadioButton dos, RadioButton tres, CompoundButton boton, boolean marcado) {
        if (marcado) {
            eleccion[1] = (Double) boton.getTag();
            marcarOpcion(lyEnvio, uno, dos, tres);
        }
    }

    private static void marcarOpcion(LinearLayout lyEnvio, RadioButton... otras) {
        // The send row is made visible only once some option has been checked.
        lyEnvio.setVisibility(View.VISIBLE);
        for (RadioButton otra : otras) {
            otra.setChecked(false);
        }
    }

    /**
     * Callers check mapboxMap first; the camera animates to the target at the given zoom.
     */
    private void centrar(LatLng latLng, double zoom) {
        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoom).build()));
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imb_zoom_mas || id == R.id.imb_zoom_menos) {
            if (mapboxMap != null) {
                mapboxMap.animateCamera(id == R.id.imb_zoom_mas ? CameraUpdateFactory.zoomIn() : CameraUpdateFactory.zoomOut());
            }
        } else if (id == R.id.btnGpsOn || id == R.id.btnGpsDisable) {
            // GPS on keeps the camera on the driver as he moves; disable leaves it where it is.
            seguirUbicacion = id == R.id.btnGpsOn;
            findViewById(R.id.btnGpsOn).setVisibility(seguirUbicacion ? View.GONE : View.VISIBLE);
            btnGpsDisable.setVisibility(seguirUbicacion ? View.VISIBLE : View.GONE);
            if (seguirUbicacion && mapboxMap != null && ubicacion != null) {
                // Example: at zoom 12, turning on GPS follow moves to zoom 15; at zoom 17 it keeps
                // 17.
                centrar(new LatLng(ubicacion.getLatitude(), ubicacion.getLongitude()), Math.max(15, mapboxMap.getCameraPosition().zoom));
            }
        } else if (id == R.id.img_btn_rastreo_panico) {
            // From now on every onLocation sends the position with state 1. The first one goes
            // here when a position is already known.
            rastreoPanico = true;
            btnDejarRastrear.setVisibility(View.VISIBLE);
            if (ubicacion != null) {
                enviarRastreoPanico(ubicacion, 1);
            }
        } else if (id == R.id.btn_dejar_rastrear) {
            dejarRastrearPanico();
        }
    }

    /**
     * The meter button: the first tap starts the meter as the client boards, the next one ends
     * the ride and asks for its charge.
     */
    public void onViewClicked() {
        // Without the service neither starting nor stopping the meter can work, so the tap is
        // ignored.
        if (!mBound) {
            return;
        }
        if (!servicioSocket.isTaximetroRun) {
            iniciarTaximetro();
        } else {
            // The meter stops before its recovery data and the stored flag are cleared, so a
            // restart does not resume a finished meter.
            servicioSocket.finalizarTaximetro();
            utilidades.clearDatosRecuperacionTaximetro(this);
            spSolicitud.edit().putBoolean("taximetro", false).apply();
            progressBarClienteAbordo.setVisibility(View.GONE);
            tvHoraFin.setText(utilidades.obtenerHora());
            // The charge uses the fare of the last tick, or "0.00" if no tick arrived.
            presentarDialogoCobro(totalCarrera);
        }
    }

    private void iniciarTaximetro() {
        servicioSocket.iniciarTaximetro(1);
        // The stored flag lets a restart resume the meter and makes graficarSolicitud draw the
        // destination instead of the pickup.
        spSolicitud.edit().putBoolean("taximetro", true).apply();
        if (solicitud != null && solicitud.getlD() != null && !solicitud.getlD().isEmpty()) {
            // The client is aboard: the route to the destination takes the place of the pickup's.
            utilidades.clearPuntosTrazado(this);
            // The flag is reset so the next call redraws with the destination.
            clienteGraficado = false;
            graficarSolicitud();
        }
        tvHoraFin.setText("");
        lyTaximetro.setVisibility(View.VISIBLE);
        progressBarClienteAbordo.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the driver's position while panic tracking is on; estado 0 marks the end.
     */
    private void enviarRastreoPanico(Location location, int estado) {
        // JSONObject.put throws only for a non-finite coordinate; in that case nothing is sent.
        JSONObject rastreo = new JSONObject();
        try {
            rastreo.put("idUsuario", spLogin.getInt("idUsuario", 0));
            rastreo.put("idVehiculo", spLogin.getInt("idVehiculo", 0));
            rastreo.put("placa", spLogin.getString("placa", ""));
            rastreo.put("latitud", location.getLatitude());
            rastreo.put("longitud", location.getLongitude());
            rastreo.put("panico", estado);
        } catch (JSONException e) {
            return;
        }
        new PresenterEnviarRastreo().enviarRastreo(VariablesGlobales.URL_SERVIDOR, rastreo);
    }

    @Override
    public void dejarRastrearPanico() {
        // A closing state 0 goes only when tracking was on and a position is known. The button is
        // hidden either way.
        if (rastreoPanico && ubicacion != null) {
            enviarRastreoPanico(ubicacion, 0);
        }
        rastreoPanico = false;
        btnDejarRastrear.setVisibility(View.GONE);
    }

    @Override
    public void actualizarRastreoPanico(LatLng latLng) {
        // The panic marker is labelled with this taxi's plate, taken from tvPlaca.
        mapViewConfigMapBox.marketPanico(latLng.getLatitude(), latLng.getLongitude(), tvPlaca.getText().toString(), mapboxMap, true);
    }

    @Override
    public void onLocation(Location location) {
        // Each fix moves the taxi marker, follows it with the camera at the current zoom when
        // follow is on, sends a panic position while tracking, and may complete the first drawing.
        ubicacion = location;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mapViewConfigMapBox.addMarketTaxista(latLng, tvPlaca.getText().toString(), mapboxMap, location.getBearing());
        if (seguirUbicacion && mapboxMap != null) {
            centrar(latLng, mapboxMap.getCameraPosition().zoom);
        }
        if (rastreoPanico) {
            enviarRastreoPanico(location, 1);
        }
        graficarSolicitud();
    }

    @Override
    public void intentarGraficar() {
        clienteGraficado = false;
        graficarSolicitud();
    }

    @Override
    public void notificarRastreo(int editarCosto, int mostrarEspera, String tiempoEspera, String valorTiempoEspera, String velocidad, String distancia,
                                 String subtotal, String valorDistancia, String tiempoTotal, String horaInicio, String costoArranque, String total) {
        // Ticks that arrive after the meter stopped are dropped, so totalCarrera keeps the fare
        // that was charged.
        if (!servicioSocket.isTaximetroRun) {
            return;
        }
        // Example: total "4.35" is shown in tvSubTotal and later parsed to 4.35 by
        // presentarDialogoCobro.
        totalCarrera = total;
        // A value of 1 shows the waiting-time row; any other value hides it.
        rowTiempoEspera.setVisibility(mostrarEspera == 1 ? View.VISIBLE : View.GONE);
        tvHoraInicio.setText(horaInicio);
        tvDistanciaRecorrida.setText(distancia);
        tvVelocidad.setText(velocidad);
        tvTiempo.setText(tiempoTotal);
        tvCosotoArranque.setText(costoArranque);
        tvValorDistancia.setText(valorDistancia);
        tvTiempoEspera.setText(tiempoEspera);
        tvValorTiempo.setText(valorTiempoEspera);
        tvSubTotal.setText(total);
    }

    // ---- Charge ----

    /**
     * Offers the invoice first when the driver may bill (Facturacion then charges), else shows
     * the charge dialog.
     */
    @Override
    public void presentarDialogoCobro(String monto) {
        // The balance and tip come from the ride, and are 0 without one.
        costo = Double.parseDouble(monto);
        saldoKtaxi = solicitud != null ? solicitud.getSaldo() : 0;
        propina = solicitud != null ? solicitud.getPropina() : 0;
        if (facturacionHabilitada) {
            // costo goes as both the charge and the ride's cost, with extra 0.
            mostrarDialogoFacturacion(costo, saldoKtaxi, numeroPasajeros, propina, numeroPasajeros, costo, 0);
        } else {
            mostrarDialogoCobro();
        }
    }

    private void mostrarDialogoCobro() {
        // A new dialog is built and shown only when isVerificarDialogo returns true for the one
        // kept.
        if (utilidades.isVerificarDialogo(dialogCobro)) {
            dialogCobro = dialogosCobro.dialogoCobro(this, solicitud, costo, this);
            dialogCobro.show();
        }
    }

    /**
     * Asks whether to bill the ride: Facturar opens Facturacion with the amounts, which charges
     * through this screen; No goes to the charge dialog.
     */
    public void mostrarDialogoFacturacion(double costo, double saldoKtaxi, int numeroPasajero, double propina, int numeroPasajeros, double costoCarrera, double extra) {
        // The dialog cannot be cancelled, so the driver must pick Facturar or No.
        dialogFacturacion = new AlertDialog.Builder(this).setTitle("Facturación").setCancelable(false)
                .setMessage("¿Desea emitir la factura de esta carrera?")
                .setPositiveButton("Facturar", null)
                .setNegativeButton("No", (dialog, which) -> mostrarDialogoCobro()).show();
        // The listener is set on the Button after show, which replaces the dialog's own handling.
        // Facturar therefore does not dismiss the dialog by itself, and abrirFacturacion dismisses
        // it.
        dialogFacturacion.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MapaBaseActivityDialogFacturacionClick174(this,
                costo, saldoKtaxi, numeroPasajero, propina, numeroPasajeros, costoCarrera, extra));
    }

    /**
     * Facturar of the billing dialog: Facturacion opens with the amounts.
     */
    public void abrirFacturacion(double costo, double saldoKtaxi, int numeroPasajero, double propina, int numeroPasajeros, double costoCarrera, double extra, View view) {
        dialogFacturacion.dismiss();
        // With facturar set, a good charge in envioCobro also registers the invoice.
        facturar = true;
        startActivity(new Intent(this, Facturacion.class)
                .putExtra("solicitud", solicitud)
                .putExtra("costo", costo)
                .putExtra("saldoKtaxi", saldoKtaxi)
                .putExtra("propina", propina)
                .putExtra("numeroPasajero", numeroPasajero)
                .putExtra("costoCarrera", costoCarrera)
                .putExtra("numeroPasajeros", numeroPasajeros)
                .putExtra("extra", extra));
    }

    /**
     * Keeps the amounts of the charge under way. cobroVoucherCallCenter reads them, and envioCobro
     * sends costoFactura as the invoice amount.
     */
    private void guardarCobro(double costo, double saldoKtaxi, double propina, int numeroPasajeros, double costoFactura) {
        this.costo = costo;
        this.saldoKtaxi = saldoKtaxi;
        this.propina = propina;
        this.numeroPasajeros = numeroPasajeros;
        this.costoFactura = costoFactura;
    }

    @Override
    public void cobroEfectivo(double total, double saldoKtaxi, double propina, int numeroPasajeros) {
        // The total goes as both the charge and the ride's cost, with extra and tag 0.
        cobroEfectivo(total, saldoKtaxi, propina, numeroPasajeros, total, numeroPasajeros, 0, 0);
    }

    /**
     * Cash charge, also Facturacion's: an order goes by its order id, anything else (a street
     * ride too, id 0) by the request id.
     */
    public void cobroEfectivo(double costo, double saldoKtaxi, double propina, int numeroPasajero, double costoCarrera, int numeroPasajeros, double extra, double tag) {
        guardarCobro(costo, saldoKtaxi, propina, numeroPasajero, costoCarrera);
        dialogosCobro.confirmarValor(this, solicitud, costo, (dialog, which) -> {
            // A non-zero order id selects the order path.
            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                servicioSocket.efectivoCobrarConDriverPedido(costo, saldoKtaxi, propina, numeroPasajero, solicitud);
            } else {
                servicioSocket.efectivoCobrar(costo, saldoKtaxi, propina, numeroPasajero, solicitud);
            }
            // The wait is shown once the charge is sent, and envioCobro hides it.
            mostrarEspera("Enviando datos.");
        });
    }

    @Override
    public void cobroTarjetaCredito(double total, double saldoKtaxi, double propina, int numeroPasajeros) {
        cobroTarjetaCredito(total, saldoKtaxi, propina, numeroPasajeros, total, numeroPasajeros);
    }

    /**
     * Card charge: the service marks the ride as paid by card, then sends the amount.
     */
    public void cobroTarjetaCredito(double costo, double saldoKtaxi, double propina, int numeroPasajero, double costoCarrera, int numeroPasajeros) {
        guardarCobro(costo, saldoKtaxi, propina, numeroPasajero, costoCarrera);
        dialogosCobro.confirmarValor(this, solicitud, costo, (dialog, which) -> {
            // The ride is marked as paid by card with the amount as two-decimal text, and then the
            // amount goes through the same charge call as cash.
            servicioSocket.setCobroTarjetaCredito(1, utilidades.dosDecimales(this, costo), solicitud);
            servicioSocket.efectivoCobrar(costo, saldoKtaxi, propina, numeroPasajero, solicitud);
            mostrarEspera("Esperando confirmación");
        });
    }

    @Override
    public void cobroVaucher(double total, double saldoKtaxi, double propina, int numeroPasajeros) {
        // The amounts are stored first because cobroVoucherCallCenter reads the fields, not
        // parameters.
        guardarCobro(total, saldoKtaxi, propina, numeroPasajeros, total);
        cobroVoucherCallCenter();
    }

    /**
     * Voucher of a call-center ride, for the amounts of the charge under way; the client
     * confirms it.
     */
    public void cobroVoucherCallCenter() {
        dialogosCobro.confirmarValor(this, solicitud, costo, new MapaBaseActivityCobroVaucherCallCenterClick221(this,
                "Esperando confirmación cliente", costo, saldoKtaxi, propina, numeroPasajeros));
    }

    /**
     * Aceptar of the call-center voucher: the voucher goes to the client to confirm, and the
     * driver waits with the message given.
     */
    public void enviarVoucherCallCenter(String mensaje, double costo, double saldoKtaxi, double propina, int numeroPasajeros, DialogInterface dialog, int which) {
        // The request id comes from the service's selected request, not from solicitud.
        servicioSocket.voucherCobraVaucherConConfirmacion(costo, servicioSocket.getIdSolicitudSeleccionada(), saldoKtaxi, propina, numeroPasajeros);
        mostrarEspera(mensaje);
    }

    @Override
    public void cobroVaucherPin(double total, String pin, double saldoKtaxi, double propina, int numeroPasajeros) {
        guardarCobro(total, saldoKtaxi, propina, numeroPasajeros, total);
        dialogosCobro.confirmarValor(this, solicitud, total, new MapaBaseActivityCobroVaucherPinClick199(this, pin, total, saldoKtaxi, propina, numeroPasajeros));
    }

    /**
     * Aceptar of the PIN voucher: the voucher goes with the client's PIN.
     */
    public void enviarVoucherPin(String pin, double total, double saldoKtaxi, double propina, int numeroPasajeros, DialogInterface dialog, int which) {
        // The pin goes as an int, so it must be digits that fit an int; leading zeros are dropped,
        // for example "0123" goes as 123.
        servicioSocket.voucherConPin(Integer.parseInt(pin), total, servicioSocket.getIdSolicitudSeleccionada(), saldoKtaxi, propina, numeroPasajeros);
        mostrarEspera("Esperando confirmación cliente");
    }

    @Override
    public void cobroVoucherClienteUido(double total, double saldoKtaxi, double propina, int numeroPasajeros) {
        guardarCobro(total, saldoKtaxi, propina, numeroPasajeros, total);
        dialogosCobro.confirmarValor(this, solicitud, total, (dialog, which) -> {
            servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), saldoKtaxi, propina, numeroPasajeros);
            mostrarEspera("Esperando confirmación cliente");
        });
    }

    @Override
    public void cobroDineroElectronico(double total, String usuario, String pin, double saldoKtaxi, double propina, int numeroPasajeros) {
        guardarCobro(total, saldoKtaxi, propina, numeroPasajeros, total);
        dialogosCobro.confirmarValor(this, solicitud, total, (dialog, which) -> {
            servicioSocket.DineroElectronicoCobrar(total, servicioSocket.getIdSolicitudSeleccionada(), false, usuario, pin, saldoKtaxi, propina, numeroPasajeros);
            mostrarEspera("Esperando confirmación");
        });
    }

    /**
     * Asks for the client's electronic-money user and PIN; Aceptar charges with them.
     */
    @Override
    public void createDineroElectronicoDialogo(double total, double saldoKtaxi, double propina, int numeroPasajeros) {
        View vista = LayoutInflater.from(this).inflate(R.layout.dialogo_dinero_electronico, null, false);
        // The dialog is kept in the field so both of its buttons can dismiss it.
        dialogDineroElectronico = new AlertDialog.Builder(this).setView(vista).show();
        vista.findViewById(R.id.btn_regresar).setOnClickListener(v -> dialogDineroElectronico.dismiss());
        vista.findViewById(R.id.btn_aceptar).setOnClickListener(new MapaBaseActivityCreateDineroElectronicoClick170(this, total,
                vista.findViewById(R.id.et_usuario_dinero_electronico), vista.findViewById(R.id.et_pin_dinero_electronico), saldoKtaxi, propina, numeroPasajeros));
    }

    /**
     * Aceptar of the electronic-money dialog: with the user and the PIN typed the charge goes on.
     */
    public void aceptarDineroElectronico(double total, EditText etUsuario, EditText etPin, double saldoKtaxi, double propina, int numeroPasajeros, View view) {
        // Both values must be non-empty after trimming; otherwise the dialog stays open.
        if (etUsuario.getText().toString().trim().isEmpty() || etPin.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Ingrese el usuario y el pin del cliente", Toast.LENGTH_LONG).show();
            return;
        }
        dialogDineroElectronico.dismiss();
        cobroDineroElectronico(total, etUsuario.getText().toString().trim(), etPin.getText().toString().trim(), saldoKtaxi, propina, numeroPasajeros);
    }

    /**
     * The server's answer to the charge: a good one bills the ride when asked, closes a street
     * ride and ends the ride; a refused one shows why and offers the charge again.
     */
    @Override
    public void envioCobro(String msg, int respuesta) {
        ocultarEspera();
        // Only 1 counts as a good charge.
        if (respuesta == 1) {
            if (facturar) {
                new PresenterRegistroFactura(this).registrarFactura(spLogin.getInt("idUsuario", 0), spLogin.getInt("idVehiculo", 0),
                        solicitud != null ? solicitud.getTipoFormaPago() : 0, solicitud != null ? solicitud.getIdSolicitud() : 0,
                        solicitud != null ? solicitud.getIdPedido() : 0, costoFactura);
            }
            // A stored street ride with a non-zero id is closed with the charged amount, the tip,
            // and its own distance and toll values.
            SolicitudCalle solicitudCalle = utilidades.obtenerSolicitudCalle(this).getSolicitudCalle();
            if (solicitudCalle != null && solicitudCalle.getIdSolicitud() != 0) {
                new PresenterFinalizarSolicitudCalle(this).finalizarSolicitudCalle(costo, propina, solicitudCalle.getValorDistancia(), solicitudCalle.getValorPeaje(), solicitudCalle.getIdSolicitud());
            }
            finCarrera(msg);
        } else {
            // The alert cannot be cancelled, and Aceptar offers the charge dialog again.
            new AlertDialog.Builder(this).setTitle("Alerta").setMessage(msg).setCancelable(false)
                    .setPositiveButton("Aceptar", (dialog, which) -> mostrarDialogoCobro()).show();
        }
    }

    /**
     * Ends the ride on this device: forgets it, its route, meter and tariff, and goes back to the
     * request list.
     */
    private void finCarrera(String msg) {
        // The meter may still run when a cancel ends the ride.
        if (mBound && servicioSocket.isTaximetroRun) {
            servicioSocket.finalizarTaximetro();
        }
        solicitud = null;
        facturar = false;
        totalCarrera = "0.00";
        // Clearing every stored ride value, idSolicitud and taximetro included, means a restart
        // recovers nothing.
        spSolicitud.edit().clear().apply();
        utilidades.clearPuntosTrazado(this);
        utilidades.clearPuntosTrazadoHereMap(this);
        utilidades.clearDatosRecuperacionTaximetro(this);
        // Saving null drops the stored tariff of the running service.
        new DatosTaximetroServicioActivo().guardarDatosTaximetro(this, null);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, ListaSolicitudesActivity.class));
        finish();
    }

    @Override
    public void respuestaRegistrarFactura(ResponseApi response) {
        Toast.makeText(getApplicationContext(), response != null ? response.getM() : "No se pudo registrar la factura.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void respuestaVerificarUsuarioFactura(ResponseApi response) {
        // Only en 1 enables billing; a null or failed answer leaves it off.
        facturacionHabilitada = response != null && response.getEn() == 1;
    }

    @Override
    public void respuestaFinalizarSolicitudCalle(ResponseApi response) {
        if (response != null && response.getEn() == 1) {
            // On success the stored street ride is replaced by a new ConfiguracionesAdicionales.
            utilidades.guardarSolicitudCalle(new ConfiguracionesAdicionales(), getApplicationContext());
        }
    }

    // ---- Ride state from the dispatch server ----

    @Override
    public void clienteAceptoTiempo(boolean aceptado, Solicitud solicitudAceptada, String msg, double metros) {
        int guardada = spSolicitud.getInt("idSolicitud", 0);
        // The acceptance is ignored when it is refused, when a ride is already set, or when a
        // different id is stored. For example, stored 120 ignores an acceptance for 121, while
        // stored 0 accepts any.
        if (!aceptado || solicitudAceptada == null || solicitud != null || (guardada != 0 && guardada != solicitudAceptada.getIdSolicitud())) {
            return;
        }
        solicitud = solicitudAceptada;
        // The markers of offered requests are removed before the ride is drawn.
        mapViewConfigMapBox.eliminarMarcadores(mapboxMap);
        iniciarSolicitud();
        graficarSolicitud();
    }

    @Override
    public void respuestaRecuperarSolicitud(ResponseRecuperarSolicitud response) {
        // en 1 lets the service take its rides back; anything else clears the stored state so no
        // further recovery is tried.
        recuperando = false;
        if (response != null && response.getEn() == 1) {
            servicioSocket.retomarCarreras();
        } else {
            spSolicitud.edit().clear().apply();
        }
    }

    @Override
    public void respuestaRecuperarTaximetro(RecuperarTaximetro response) {
        // The meter starts even after a failed answer, only without the recovered distance.
        if (response != null && response.getDistancia() != null) {
            utilidades.guardarDatosRecuperacionTaximetro(response, this);
        }
        iniciarTaximetro();
    }

    @Override
    public void clienteCanceloSolicitud(Solicitud solicitud, String msg, boolean cancelada) {
        // Both cancels end the ride on the device as a good charge does, but with no invoice and
        // no street-ride closing.
        finCarrera(msg);
    }

    @Override
    public void clienteCanceloPedido(Solicitud solicitud, String msg, boolean cancelada) {
        finCarrera(msg);
    }

    @Override
    public void recuperarReconectar() {
        servicioSocket.consultarReconectar();
    }

    /**
     * The integrity check failed: the driver leaves the system and the app closes.
     */
    private void cerrarAplicativo() {
        // The driver leaves the system before the service stops, because the service is what sends
        // that notice.
        servicioSocket.salirSistema();
        stopService(new Intent(this, ServicioSockets.class));
        finish();
    }

    @Override
    protected byte[] concat(byte[] a, byte[] b) {
        // Returns a followed by b. For example, lengths 3 and 2 give 5 bytes, with b starting at
        // index 3.
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    // ---- Callbacks of OnComunicacionMapa that nothing in this screen's flow makes ----

    @Override
    public void apagarPantalla() {
    }

    @Override
    public void encenderPantalla() {
    }

    @Override
    public void quitarBotonChat() {
    }

    @Override
    public void boletinNuevo(DatosNotificacion datos, int id) {
    }

    @Override
    public void boletinKtaxi(String descripcion, String url) {
    }

    @Override
    public void borraCarreraAlCancelar() {
    }

    @Override
    public void cambioInterenet(boolean desconeccion) {
    }

    @Override
    public void mensajeDesconeccion(String msg) {
    }

    @Override
    public void mostrarTiempo(String tiempo) {
    }

    @Override
    public void solicitudSeleccionadaMarket(Solicitud solicitud) {
        // A tapped request marker opens the time or price choice.
        seleccionarTiempo(solicitud);
    }

    @Override
    public void clienteAbordo(String msg, Solicitud solicitud) {
    }

    @Override
    public void clienteFinCarrera(String msg, String mensaje, Solicitud solicitud) {
    }

    @Override
    public void mensajesUsuario(ArrayList<ChatMessage> msg) {
    }

    @Override
    public void cambioIconoPosibleSolicitude(int size, RespuestaPosibleSolicitudes respuesta) {
    }

    @Override
    public void posiblesSolicitudes(RespuestaPosibleSolicitudes response) {
    }

    @Override
    public void cambioClave(DatosLogin.CambioClave respuesta) {
    }

    @Override
    public void errorCambioClave(String msg) {
    }

    @Override
    public void errorCerrarSesion(String msg) {
    }

    @Override
    public void cerrarSesion(DatosLogin.CerrarSesion respuesta) {
    }

    @Override
    public void respuestaResponderBoletin(String msg) {
    }

    @Override
    public void error(String msg) {
    }

    /**
     * The requests that the service offers show as markers while the driver has no ride.
     */
    @Override
    public void nuevaSolicitud(ArrayList<Solicitud> solicitudes) {
        // Markers are always cleared, and redrawn only while the driver has no ride.
        mapViewConfigMapBox.eliminarMarcadores(mapboxMap);
        if (solicitud == null) {
            mapViewConfigMapBox.addMarketSolicitudes(mapboxMap, solicitudes);
        }
    }

    @Override
    public void recuperarCarrera() {
    }

    @Override
    public void cambiarOcupado() {
    }

    @Override
    public void tiempoBloqueo(String msg) {
    }

    @Override
    public void getDineroSaldoDineroElectronico(String monto, String hash, String error) {
    }

    @Override
    public void reenvioDineroElectronico(String msg, String nombre) {
    }

    @Override
    public void respuestaDineroElectronico(String msg, int id) {
    }

    @Override
    public void mensajeBloqueo(String msg, String tipo, String fecha, boolean cabecera, int dias) {
    }

    @Override
    public void onResponse(List<PositionTrafico> trafico) {
    }

    @Override
    public void activarTaximetroExterno(Boolean respuesta, int idPlaca) {
    }

    @Override
    public void respuestaCobroTarjetCredito(int error, int codigo, String msg) {
    }

    @Override
    public void cobroAceptado(boolean cancelado, String aprobacion, int stack) {
    }

    @Override
    public void respuestaValidacion(String msg) {
    }

    @Override
    public void cambiarEstadoComprando() {
    }

    @Override
    public void cambiarEstadoComprandoUsuario() {
    }

    @Override
    public void cambiarEstadoComprado() {
    }

    @Override
    public void cambiarEstadoCompradoUsuario() {
    }

    @Override
    public void createVideoDialogo(String url) {
    }

    @Override
    public void cobrarDineroElectronico(JSONObject cobro) {
    }

    @Override
    public void activarBoletin() {
    }

    @Override
    public void cambiarAbordo() {
    }

    @Override
    public void cambiarEstadoLibre() {
    }

    @Override
    public void finCarreraGenerico(String msg, boolean cancelada) {
    }

    @Override
    public void enviarRastreoCancelacion(int estado, String id, int k, double distance, Location location) {
    }

    @Override
    public void activarSolicitudCalle() {
    }

    @Override
    public void calificacionCliente(ValoracionConductor body) {
    }

    @Override
    public void errorCalificacionCliente(String message) {
    }

    @Override
    public void solicitudCallCenter(Solicitud response) {
    }

    @Override
    public void nofificarBateriaBaja(int porcentaje) {
    }

    @Override
    public void configuracionServidorNew(boolean error) {
    }

    @Override
    public void consultarBloqueo() {
    }

    @Override
    public void alertasDialogos(int id) {
    }

    @Override
    public void corazonMalvadoDialogo(boolean cancelada) {
    }

    @Override
    public void probarGPSInicio() {
    }

    @Override
    public void solicitudAtendida(String msg) {
    }

    @Override
    public void mensajeAlertaCancelar(String msg) {
    }

    @Override
    public void tiempoEnviado(int id, Solicitud solicitud) {
    }

    @Override
    public void solicitudAtendidaACK(MensajeDeuda msg) {
    }

    @Override
    public void corazonMalvadoDialogoError(boolean cancelada) {
    }

    @Override
    public void corazonMalvadoCambiarOcupado() {
    }

    @Override
    public void configuracionServidorHelp(String mensaje) {
    }

    @Override
    public void otraApp(String paquete, String aplicacion, boolean actualizacion, boolean ignorar) {
    }
}
