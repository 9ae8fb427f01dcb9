package com.solnevel.conductor.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.solnevel.conductor.extras.UtilStream;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.OnComunicacionCompraServicios;
import com.solnevel.conductor.interfaces.OnComunicacionIniciarSesion;
import com.solnevel.conductor.interfaces.OnComunicacionMapa;
import com.solnevel.conductor.interfaces.OnComunicacionServicio;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.interfaces.OnComunicacionSocketMensajeria;
import com.solnevel.conductor.interfaces.OnComunicacionSolicitud;
import com.solnevel.conductor.modelo.ChatMessage;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.Solicitud;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Keeps the driver's live connection to the dispatch server and hands its events to the screens
 * registered with registerCliente.
 * <p>
 * Transport: a TLS socket to the host of {@link VariablesGlobales#IP_SERVICIOS_SOCKET} on
 * the port given by the system property {@code conductor.despacho.puerto} (default 8090), read
 * once like the other server settings; the server's certificate must be trusted and name that
 * host, so logins, PINs and charges never travel in clear. Each
 * message, in both directions, is one JSON object on one line, named by its "evento" field; the
 * other fields are the event's data. Events sent while there is no connection are dropped, and
 * the connection is retried every {@link #REINTENTO_SEGUNDOS} seconds.
 * <p>
 * The app sends: iniciarSesion (usuario, clave), conectar (idUsuario, on each new connection once
 * logged in), consultarSolicitudesEntrantes, retomarCarreras, estadoSolicitud (idSolicitud),
 * estadoPedido (idPedido), consultarReconectar, enviarTiempo, enviarAceptarPedido,
 * rechazarSolicitud, cancelarSolicitud, estadoDelTaxi, estadoBotonDelTaxi, the charges
 * (efectivoCobrar, efectivoCobrarConDriverPedido, voucherConPin,
 * voucherCobraVaucherConConfirmacion, voucherCobraVaucherClienteUido, DineroElectronicoCobrar),
 * setCobroEfectivo, setCobroTarjetaCredito, compraServicio, enviarEvento, enviarAudio (destino,
 * nameArchivo, audio in Base64) and salirSistema, each with the arguments of the method of the same
 * name. The server sends: iniciarSesion (estado 1
 * with the driver's data in "conductor", or 0 with "mensaje"), solicitudes (lista), nuevaSolicitud
 * (solicitud), tiempoEnviado, clienteAcepto (solicitud, mensaje), clienteCancelo,
 * solicitudAtendida (idSolicitud or idPedido, mensaje), envioCobro (respuesta, mensaje),
 * respuestaCompra (pin, cronometro), respuestaCompraServicio (mensaje) and mensajeChat (destino,
 * mensaje as a ChatMessage, and audio in Base64 when the clip is someone else's).
 * <p>
 * Server events are handled on the main thread, where the screens also call this service, so its
 * state needs no locking; listeners are always called on the main thread.
 */
public class ServicioSockets extends Service {

    /** Port of the dispatch server (system property conductor.despacho.puerto, default 8090). */
    private static final int PUERTO_DESPACHO = Integer.getInteger("conductor.despacho.puerto", 8090);
    private static final String TAG = ServicioSockets.class.getSimpleName();
    private static final int REINTENTO_SEGUNDOS = 5;
    private static final int NOTIFICACION_SOLICITUD = 4;
    private static final String CANAL = "solicitudes";

    private final IBinder mBinder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * One thread for connecting and writing, so events leave in the order they were sent and
     * events sent right after start wait for the first connection attempt.
     */
    private final ScheduledExecutorService red = Executors.newSingleThreadScheduledExecutor(tarea -> {
        Thread hilo = new Thread(tarea, TAG);
        hilo.setDaemon(true);
        return hilo;
    });
    private final Map<String, WeakReference<AppCompatActivity>> clientes = new ConcurrentHashMap<>();
    private final ArrayList<Solicitud> listaSolicitudes = new ArrayList<>();
    /**
     * The audio chats with the call center, the driver's company and all drivers, oldest first.
     */
    private final ArrayList<ChatMessage> chatCallCenter = new ArrayList<>();
    private final ArrayList<ChatMessage> chatBroadCastEmpresa = new ArrayList<>();
    private final ArrayList<ChatMessage> chatBroadCast = new ArrayList<>();

    private Socket socket;
    private BufferedWriter salida;
    private volatile boolean conectado;
    private volatile boolean activo = true;
    private boolean huboConexion;
    private LocationManager locationManager;
    private Location ubicacion;

    public Solicitud solicitudSeleccionada;
    private int idSolicitudSeleccionada;
    private int idPedidoSeleccionado;
    /**
     * Request last taken off the list, which rechazarSolicitud rejects.
     */
    private Solicitud solicitudEliminada;
    /**
     * State of the selected ride and of the selected order: 0 none, 1 time or price sent, 2
     * accepted by the client.
     */
    public int estadoSolicitud, estadoPedido;
    /**
     * State of the taxi button while serving a request, with the same values as estadoSolicitud.
     */
    public int estadoBoton;
    public boolean isEstadoBoton, isEstadoAbordo, isTaximetroRun;
    private boolean atendiendo, clienteAceptoTiempo;
    private boolean alertaNuevaSolicitud = true;
    public ReproducirTextAudio reproducirTextAudio;

    public class LocalBinder extends Binder {
        public ServicioSockets getService() {
            return ServicioSockets.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        reproducirTextAudio = new ReproducirTextAudio(this);
        iniciarUbicacion();
        red.execute(this::conectar);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The location permission may have been granted after the service was created.
        if (locationManager == null) {
            iniciarUbicacion();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        activo = false;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        reproducirTextAudio.cerrar();
        red.execute(this::cerrarConexion);
        red.shutdown();
        super.onDestroy();
    }

    /**
     * Registers a screen for the server's events. A screen registered again under the same name
     * replaces the earlier one; screens are held weakly, so a destroyed one is simply skipped.
     */
    public void registerCliente(AppCompatActivity activity, String nombreClase) {
        clientes.put(nombreClase, new WeakReference<>(activity));
    }

    // ---- Connection ----

    public boolean isServerOnline() {
        return conectado;
    }

    /**
     * Connects now if the service is not connected, instead of waiting for the next retry.
     */
    public void probarIniciarConexion() {
        activo = true;
        enRed(this::conectar, 0);
    }

    /**
     * Asks the server again for the state of the ride being served, after a reconnection.
     */
    public void consultarReconectar() {
        JsonObject evento = evento("consultarReconectar");
        evento.addProperty("idSolicitud", idSolicitudSeleccionada);
        evento.addProperty("idPedido", idPedidoSeleccionado);
        enviar(evento);
    }

    /**
     * Tells the server the driver leaves the system, then closes the connection without retrying.
     */
    public void salirSistema() {
        activo = false;
        enviar(evento("salirSistema"));
        enRed(this::cerrarConexion, 0);
    }

    /**
     * Sends the user and password. A good login stores the driver's data in the "login"
     * preferences and calls iniciarSesionServidor with the user id; a wrong one, or no
     * connection, calls respuestaHelp with the reason.
     */
    public void iniciarSesion(String usuario, String clave) {
        activo = true;
        JsonObject evento = evento("iniciarSesion");
        evento.addProperty("usuario", usuario);
        evento.addProperty("clave", clave);
        enRed(() -> {
            conectar();
            if (!escribir(evento)) {
                avisar(OnComunicacionIniciarSesion.class, c -> c.respuestaHelp("No hay conexión con el servidor, intente nuevamente."));
            }
        }, 0);
    }

    private void conectar() {
        if (conectado || !activo) {
            return;
        }
        try {
            String host = URI.create(VariablesGlobales.IP_SERVICIOS_SOCKET).getHost();
            SSLSocket nuevo = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            nuevo.connect(new InetSocketAddress(host, PUERTO_DESPACHO), 5000);
            nuevo.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, nuevo.getSession())) {
                nuevo.close();
                throw new SSLPeerUnverifiedException("El certificado no es de " + host);
            }
            socket = nuevo;
            salida = new BufferedWriter(new OutputStreamWriter(nuevo.getOutputStream(), StandardCharsets.UTF_8));
            conectado = true;
            Thread lector = new Thread(() -> leer(nuevo), TAG);
            lector.setDaemon(true);
            lector.start();
            // A driver who logged in before is identified again on every new connection.
            int idUsuario = getSharedPreferences("login", MODE_PRIVATE).getInt("idUsuario", 0);
            if (idUsuario != 0) {
                JsonObject evento = evento("conectar");
                evento.addProperty("idUsuario", idUsuario);
                escribir(evento);
            }
            handler.post(this::conexionEstablecida);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "Sin conexión con el servidor: " + e.getMessage());
            if (activo) {
                enRed(this::conectar, REINTENTO_SEGUNDOS);
            }
        }
    }

    private void leer(Socket origen) {
        try {
            BufferedReader entrada = new BufferedReader(new InputStreamReader(origen.getInputStream(), StandardCharsets.UTF_8));
            String linea;
            while ((linea = entrada.readLine()) != null) {
                if (linea.trim().isEmpty()) {
                    continue;
                }
                try {
                    JsonObject evento = gson.fromJson(linea, JsonObject.class);
                    handler.post(() -> {
                        try {
                            recibir(evento);
                        } catch (RuntimeException e) {
                            Log.w(TAG, "Evento no válido: " + evento, e);
                        }
                    });
                } catch (JsonParseException | IllegalStateException e) {
                    Log.w(TAG, "Evento no válido: " + linea);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Conexión perdida: " + e.getMessage());
        }
        enRed(() -> perdida(origen), 0);
    }

    private void perdida(Socket origen) {
        if (socket != origen) {
            return;
        }
        cerrarConexion();
        avisarConexion(false);
        if (activo) {
            enRed(this::conectar, REINTENTO_SEGUNDOS);
        }
    }

    private void cerrarConexion() {
        conectado = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        salida = null;
    }

    /**
     * Writes one event; runs on the network thread only. Returns false when it could not be sent.
     */
    private boolean escribir(JsonObject evento) {
        if (salida == null) {
            Log.w(TAG, "Evento no enviado, sin conexión: " + evento.get("evento"));
            return false;
        }
        try {
            salida.write(evento.toString());
            salida.write('\n');
            salida.flush();
            return true;
        } catch (IOException e) {
            perdida(socket);
            return false;
        }
    }

    private void enviar(JsonObject evento) {
        enRed(() -> escribir(evento), 0);
    }

    /**
     * Runs a task on the network thread after the given seconds; nothing runs once the service is
     * destroyed.
     */
    private void enRed(Runnable tarea, int segundos) {
        try {
            red.schedule(tarea, segundos, TimeUnit.SECONDS);
        } catch (RejectedExecutionException e) {
            Log.w(TAG, "Servicio detenido");
        }
    }

    private static JsonObject evento(String nombre) {
        JsonObject evento = new JsonObject();
        evento.addProperty("evento", nombre);
        return evento;
    }

    private void conexionEstablecida() {
        // After a reconnection with a ride already accepted, the screens recover it.
        boolean recuperar = huboConexion && clienteAceptoTiempo;
        huboConexion = true;
        avisarConexion(true);
        if (recuperar) {
            for (Object cliente : clientesVivos()) {
                if (cliente instanceof OnComunicacionSocketLista) {
                    ((OnComunicacionSocketLista) cliente).recuperarReconectar();
                } else if (cliente instanceof OnComunicacionMapa) {
                    ((OnComunicacionMapa) cliente).recuperarReconectar();
                }
            }
        }
    }

    private void avisarConexion(boolean enLinea) {
        avisar(OnComunicacionSolicitud.class, c -> c.cambiarEstado(enLinea));
        // configuracionServidorNew takes an error flag: true when the configured server is out of
        // reach.
        handler.post(() -> {
            for (Object cliente : clientesVivos()) {
                if (cliente instanceof OnComunicacionServicio) {
                    ((OnComunicacionServicio) cliente).configuracionServidorNew(!enLinea);
                } else if (cliente instanceof OnComunicacionIniciarSesion) {
                    ((OnComunicacionIniciarSesion) cliente).configuracionServidorNew(!enLinea);
                }
            }
        });
    }

    // ---- Server events ----

    private void recibir(JsonObject evento) {
        String nombre = texto(evento, "evento");
        switch (nombre) {
            case "iniciarSesion":
                sesionIniciada(evento);
                break;
            case "solicitudes":
                listaSolicitudes.clear();
                for (JsonElement elemento : evento.getAsJsonArray("lista")) {
                    listaSolicitudes.add(gson.fromJson(elemento, Solicitud.class));
                }
                avisarLista(true);
                break;
            case "nuevaSolicitud":
                Solicitud nueva = gson.fromJson(evento.get("solicitud"), Solicitud.class);
                quitarDeLaLista(nueva.getIdSolicitud(), nueva.getIdPedido());
                listaSolicitudes.add(nueva);
                if (alertaNuevaSolicitud) {
                    notificarNuevaSolicitud();
                }
                avisarLista(false);
                break;
            case "tiempoEnviado":
                int tiempo = entero(evento, "tiempo");
                Solicitud postulada = solicitudSeleccionada;
                avisar(OnComunicacionSolicitud.class, c -> c.tiempoEnviado(tiempo, postulada));
                break;
            case "clienteAcepto":
                clienteAcepto(evento);
                break;
            case "clienteCancelo":
                clienteCancelo(evento);
                break;
            case "solicitudAtendida":
                solicitudAtendida(evento);
                break;
            case "envioCobro":
                int respuesta = entero(evento, "respuesta");
                String mensajeCobro = texto(evento, "mensaje");
                if (respuesta == 1) {
                    borrarCarreraSeleccionada();
                }
                avisar(OnComunicacionSolicitud.class, c -> c.envioCobro(mensajeCobro, respuesta));
                break;
            case "respuestaCompra":
                String pin = texto(evento, "pin");
                long cronometro = evento.get("cronometro").getAsLong();
                avisar(OnComunicacionCompraServicios.class, c -> c.onRespuestaCompra(pin, cronometro));
                break;
            case "respuestaCompraServicio":
                String mensajeCompra = texto(evento, "mensaje");
                avisar(OnComunicacionCompraServicios.class, c -> c.onRespuestaCompraServicio(mensajeCompra));
                break;
            case "mensajeChat":
                mensajeChat(evento);
                break;
            default:
                Log.w(TAG, "Evento desconocido: " + evento);
        }
    }

    private void sesionIniciada(JsonObject evento) {
        if (entero(evento, "estado") != 1) {
            String mensaje = texto(evento, "mensaje");
            avisar(OnComunicacionIniciarSesion.class, c -> c.respuestaHelp(mensaje));
            return;
        }
        // Every field of the driver is kept under its own name: whole numbers as int, other
        // numbers and text as String, flags as boolean.
        JsonObject conductor = evento.getAsJsonObject("conductor");
        SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
        for (Map.Entry<String, JsonElement> campo : conductor.entrySet()) {
            if (!campo.getValue().isJsonPrimitive()) {
                continue;
            }
            JsonPrimitive valor = campo.getValue().getAsJsonPrimitive();
            if (valor.isBoolean()) {
                editor.putBoolean(campo.getKey(), valor.getAsBoolean());
            } else if (valor.isNumber() && valor.getAsDouble() == Math.rint(valor.getAsDouble())) {
                editor.putInt(campo.getKey(), valor.getAsInt());
            } else {
                editor.putString(campo.getKey(), valor.getAsString());
            }
        }
        editor.putBoolean("logeado", true);
        editor.commit();
        String idUsuario = conductor.get("idUsuario").getAsString();
        avisar(OnComunicacionIniciarSesion.class, c -> c.iniciarSesionServidor(idUsuario));
    }

    private void clienteAcepto(JsonObject evento) {
        Solicitud solicitud = evento.has("solicitud") ? gson.fromJson(evento.get("solicitud"), Solicitud.class) : solicitudSeleccionada;
        String mensaje = texto(evento, "mensaje");
        double metros = evento.has("metros") ? evento.get("metros").getAsDouble() : 0;
        solicitudSeleccionada = solicitud;
        if (solicitud != null && solicitud.isPedido()) {
            idPedidoSeleccionado = solicitud.getIdPedido();
            idSolicitudSeleccionada = 0;
            estadoPedido = 2;
        } else {
            idSolicitudSeleccionada = solicitud != null ? solicitud.getIdSolicitud() : entero(evento, "idSolicitud");
            idPedidoSeleccionado = 0;
            estadoSolicitud = 2;
        }
        estadoBoton = 2;
        atendiendo = true;
        clienteAceptoTiempo = true;
        quitarDeLaLista(idSolicitudSeleccionada, idPedidoSeleccionado);
        avisar(OnComunicacionSolicitud.class, c -> c.clienteAceptoTiempo(true, solicitud, mensaje, metros));
        avisar(OnComunicacionSocketMensajeria.class, c -> c.clienteAceptoTiempo(true, solicitud, mensaje));
    }

    private void clienteCancelo(JsonObject evento) {
        int idSolicitud = entero(evento, "idSolicitud");
        int idPedido = entero(evento, "idPedido");
        String mensaje = texto(evento, "mensaje");
        Solicitud cancelada = quitarDeLaLista(idSolicitud, idPedido);
        if (esSeleccionada(idSolicitud, idPedido)) {
            Solicitud solicitud = solicitudSeleccionada != null ? solicitudSeleccionada : cancelada;
            borrarCarreraSeleccionada();
            if (idPedido != 0) {
                avisar(OnComunicacionSolicitud.class, c -> c.clienteCanceloPedido(solicitud, mensaje, true));
            } else {
                avisar(OnComunicacionSolicitud.class, c -> c.clienteCanceloSolicitud(solicitud, mensaje, true));
            }
            avisar(OnComunicacionSocketMensajeria.class, OnComunicacionSocketMensajeria::clienteCancelo);
        } else if (cancelada != null) {
            avisar(OnComunicacionSolicitud.class, c -> c.alertasDialogos(idSolicitud != 0 ? idSolicitud : idPedido));
        }
        if (cancelada != null) {
            avisarLista(false);
        }
    }

    private void solicitudAtendida(JsonObject evento) {
        int idSolicitud = entero(evento, "idSolicitud");
        int idPedido = entero(evento, "idPedido");
        String mensaje = texto(evento, "mensaje");
        quitarDeLaLista(idSolicitud, idPedido);
        if (esSeleccionada(idSolicitud, idPedido) && atendiendo) {
            // Another driver got the request this driver applied for.
            borrarCarreraSeleccionada();
            avisar(OnComunicacionSolicitud.class, c -> c.solicitudAtendida(mensaje));
        } else {
            avisar(OnComunicacionSolicitud.class, c -> c.alertasDialogos(idSolicitud != 0 ? idSolicitud : idPedido));
        }
        avisarLista(false);
    }

    private boolean esSeleccionada(int idSolicitud, int idPedido) {
        return (idSolicitud != 0 && idSolicitud == idSolicitudSeleccionada)
                || (idPedido != 0 && idPedido == idPedidoSeleccionado);
    }

    private Solicitud quitarDeLaLista(int idSolicitud, int idPedido) {
        Solicitud quitada = null;
        Iterator<Solicitud> iterador = listaSolicitudes.iterator();
        while (iterador.hasNext()) {
            Solicitud s = iterador.next();
            if ((idSolicitud != 0 && s.getIdSolicitud() == idSolicitud) || (idPedido != 0 && s.getIdPedido() == idPedido)) {
                iterador.remove();
                quitada = s;
            }
        }
        return quitada;
    }

    /**
     * Gives the request screens a copy of the current list, in turn with the other callbacks.
     */
    private void avisarLista(boolean recuperado) {
        ArrayList<Solicitud> lista = new ArrayList<>(listaSolicitudes);
        handler.post(() -> {
            for (Object cliente : clientesVivos()) {
                if (cliente instanceof OnComunicacionSocketLista) {
                    ((OnComunicacionSocketLista) cliente).nuevasolicitud(new ArrayList<>(lista), recuperado);
                } else if (cliente instanceof OnComunicacionMapa) {
                    ((OnComunicacionMapa) cliente).nuevaSolicitud(new ArrayList<>(lista));
                }
            }
        });
    }

    /**
     * Shows notification 4 for a new request; tapping it opens the app, and the request list
     * cancels it through cancelNotification.
     */
    private void notificarNuevaSolicitud() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CANAL, "Solicitudes", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, CANAL);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("Nueva solicitud")
                .setContentText("Solicitudes disponibles: " + listaSolicitudes.size())
                .setAutoCancel(true)
                .setContentIntent(intent == null ? null : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(NOTIFICACION_SOLICITUD, builder.build());
    }

    public void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    // ---- Requests ----

    public void consultarSolicitudesEntrantes() {
        enviar(evento("consultarSolicitudesEntrantes"));
    }

    /**
     * Asks the server for rides accepted by the client and not yet charged; each comes back as a
     * clienteAcepto event.
     */
    public void retomarCarreras() {
        enviar(evento("retomarCarreras"));
    }

    /**
     * Asks the server for the state of the selected ride; the answer is the event of that state.
     */
    public void estadoSolicitud() {
        if (idSolicitudSeleccionada != 0) {
            JsonObject evento = evento("estadoSolicitud");
            evento.addProperty("idSolicitud", idSolicitudSeleccionada);
            enviar(evento);
        }
    }

    public void estadoPedido() {
        if (idPedidoSeleccionado != 0) {
            JsonObject evento = evento("estadoPedido");
            evento.addProperty("idPedido", idPedidoSeleccionado);
            enviar(evento);
        }
    }

    /**
     * Selects a request from the list: tipo 1 is a ride by its idSolicitud, tipo 2 an order by its
     * idPedido.
     */
    public void seleccionarSolicitud(int id, int tipo) {
        idSolicitudSeleccionada = tipo == 2 ? 0 : id;
        idPedidoSeleccionado = tipo == 2 ? id : 0;
        solicitudSeleccionada = null;
        for (Solicitud s : listaSolicitudes) {
            if (tipo == 2 ? s.getIdPedido() == id : s.getIdSolicitud() == id) {
                solicitudSeleccionada = s;
            }
        }
    }

    /**
     * Applies for the selected ride with the time to reach the client, a manual fare and the
     * price chosen.
     */
    public void enviarTiempo(int tiempo, double valor, double precio) {
        JsonObject evento = evento("enviarTiempo");
        evento.addProperty("idSolicitud", idSolicitudSeleccionada);
        evento.addProperty("tiempo", tiempo);
        evento.addProperty("valor", valor);
        evento.addProperty("precio", precio);
        estadoSolicitud = 1;
        estadoBoton = 1;
        atendiendo = true;
        enviar(evento);
    }

    /**
     * Applies for a ride with the time and price chosen, as the request screens and the map do:
     * the application is kept (a screen that opens then knows it went out), the ride selected,
     * the taxi's state told and the time sent.
     */
    public void postular(Solicitud solicitud, int tiempo, double precio) {
        ConfiguracionesAdicionales postulacion = new ConfiguracionesAdicionales();
        postulacion.setSolicitudPostulada(solicitud);
        postulacion.setPostulacionEnviada(true);
        Utilidades utilidades = new Utilidades();
        utilidades.guardarEstadoPostulacion(postulacion, this);
        utilidades.guardarPostulalcionEnvida(postulacion, this);
        seleccionarSolicitud(solicitud.getIdSolicitud(), 1);
        estadoBotonDelTaxi();
        enviarTiempo(tiempo, 0, precio);
    }

    /**
     * Applies for the selected order with the price chosen.
     */
    public void enviarAceptarPedido(double precio) {
        JsonObject evento = evento("enviarAceptarPedido");
        evento.addProperty("idPedido", idPedidoSeleccionado);
        evento.addProperty("precio", precio);
        estadoPedido = 1;
        estadoBoton = 1;
        atendiendo = true;
        enviar(evento);
    }

    /**
     * Rejects the request last taken off the list, or else the selected one, so the server does
     * not offer it again.
     */
    public void rechazarSolicitud() {
        Solicitud solicitud = solicitudEliminada != null ? solicitudEliminada : solicitudSeleccionada;
        solicitudEliminada = null;
        JsonObject evento = evento("rechazarSolicitud");
        evento.addProperty("idSolicitud", solicitud != null ? solicitud.getIdSolicitud() : idSolicitudSeleccionada);
        evento.addProperty("idPedido", solicitud != null ? solicitud.getIdPedido() : idPedidoSeleccionado);
        enviar(evento);
    }

    public void eliminarDeLaLista(Solicitud solicitud) {
        if (solicitud != null) {
            quitarDeLaLista(solicitud.getIdSolicitud(), solicitud.getIdPedido());
            solicitudEliminada = solicitud;
            avisarLista(false);
        }
    }

    public void borrarCarreraSeleccionada() {
        solicitudSeleccionada = null;
        idSolicitudSeleccionada = 0;
        idPedidoSeleccionado = 0;
        estadoSolicitud = 0;
        estadoPedido = 0;
        estadoBoton = 0;
        atendiendo = false;
        clienteAceptoTiempo = false;
    }

    /**
     * Turns the new-request notification back on.
     */
    public void activaEnNuevaSolicitud() {
        alertaNuevaSolicitud = true;
    }

    /**
     * Turns the new-request notification off while the driver waits for a client.
     */
    public void desactivaEnNuevaSolicitud() {
        alertaNuevaSolicitud = false;
    }

    /**
     * Frees the driver after the client cancelled: the ride is dropped and new requests are
     * notified again.
     */
    public void activarAlCancelar() {
        borrarCarreraSeleccionada();
        alertaNuevaSolicitud = true;
    }

    /**
     * The driver cancels his application or ride; the server is told with the cancel state and
     * reason, and the ride is dropped here.
     */
    public void cancelarSolicitud(int estado, int idMotivo, Solicitud solicitud, boolean abordo, int tiempo, String observacion) {
        JsonObject evento = evento("cancelarSolicitud");
        evento.addProperty("idSolicitud", solicitud != null ? solicitud.getIdSolicitud() : idSolicitudSeleccionada);
        evento.addProperty("idPedido", solicitud != null ? solicitud.getIdPedido() : idPedidoSeleccionado);
        evento.addProperty("estado", estado);
        evento.addProperty("idMotivo", idMotivo);
        evento.addProperty("abordo", abordo);
        evento.addProperty("tiempo", tiempo);
        evento.addProperty("observacion", observacion);
        enviar(evento);
        borrarCarreraSeleccionada();
    }

    /**
     * Reports the taxi state to the server: 1 free, 6 busy.
     */
    public void estadoDelTaxi(int estado) {
        JsonObject evento = evento("estadoDelTaxi");
        evento.addProperty("estado", estado);
        enviar(evento);
    }

    public void estadoBotonDelTaxi() {
        JsonObject evento = evento("estadoBotonDelTaxi");
        evento.addProperty("estadoBoton", estadoBoton);
        evento.addProperty("libre", isEstadoBoton);
        evento.addProperty("abordo", isEstadoAbordo);
        evento.addProperty("idSolicitud", idSolicitudSeleccionada);
        evento.addProperty("idPedido", idPedidoSeleccionado);
        enviar(evento);
    }

    public boolean estadoAtendiendo() {
        return atendiendo;
    }

    public void setEstadoAtendiendo(boolean atendiendo) {
        this.atendiendo = atendiendo;
    }

    public boolean isClienteAceptoTiempo() {
        return clienteAceptoTiempo;
    }

    public int getIdSolicitudSeleccionada() {
        return idSolicitudSeleccionada;
    }

    public int getIdPedidoSeleccionado() {
        return idPedidoSeleccionado;
    }

    /**
     * Payment type of the selected request, 0 when none is selected.
     */
    public int getTipoFormaPago() {
        return solicitudSeleccionada != null ? solicitudSeleccionada.getTipoFormaPago() : 0;
    }

    // ---- Charging: each answer comes back as an envioCobro event ----

    public void efectivoCobrar(double total, double saldoKtaxi, double propina, int pasajeros, Solicitud solicitud) {
        enviar(cobro("efectivoCobrar", "idSolicitud", idSolicitudSeleccionada, total, saldoKtaxi, propina, pasajeros));
    }

    public void efectivoCobrarConDriverPedido(double total, double saldoKtaxi, double propina, int pasajeros, Solicitud solicitud) {
        enviar(cobro("efectivoCobrarConDriverPedido", "idPedido", idPedidoSeleccionado, total, saldoKtaxi, propina, pasajeros));
    }

    public void voucherConPin(int pin, double total, int idSolicitud, double saldoKtaxi, double propina, int pasajeros) {
        JsonObject evento = cobro("voucherConPin", "idSolicitud", idSolicitud, total, saldoKtaxi, propina, pasajeros);
        evento.addProperty("pin", pin);
        enviar(evento);
    }

    public void voucherCobraVaucherConConfirmacion(double total, int idSolicitud, double saldoKtaxi, double propina, int pasajeros) {
        enviar(cobro("voucherCobraVaucherConConfirmacion", "idSolicitud", idSolicitud, total, saldoKtaxi, propina, pasajeros));
    }

    public void voucherCobraVaucherClienteUido(double total, int idSolicitud, double saldoKtaxi, double propina, int pasajeros) {
        enviar(cobro("voucherCobraVaucherClienteUido", "idSolicitud", idSolicitud, total, saldoKtaxi, propina, pasajeros));
    }

    public void DineroElectronicoCobrar(double total, int idSolicitud, boolean reenvio, String usuario, String pin, double saldoKtaxi, double propina, int pasajeros) {
        JsonObject evento = cobro("DineroElectronicoCobrar", "idSolicitud", idSolicitud, total, saldoKtaxi, propina, pasajeros);
        evento.addProperty("reenvio", reenvio);
        evento.addProperty("usuario", usuario);
        evento.addProperty("pin", pin);
        enviar(evento);
    }

    private static JsonObject cobro(String nombre, String campoId, int id, double total, double saldoKtaxi, double propina, int pasajeros) {
        JsonObject evento = evento(nombre);
        evento.addProperty(campoId, id);
        evento.addProperty("total", total);
        evento.addProperty("saldoKtaxi", saldoKtaxi);
        evento.addProperty("propina", propina);
        evento.addProperty("pasajeros", pasajeros);
        return evento;
    }

    public void setCobroEfectivo(int estado, String mensaje, Solicitud solicitud) {
        enviar(estadoCobro("setCobroEfectivo", estado, mensaje, solicitud));
    }

    public void setCobroTarjetaCredito(int estado, String mensaje, Solicitud solicitud) {
        enviar(estadoCobro("setCobroTarjetaCredito", estado, mensaje, solicitud));
    }

    private static JsonObject estadoCobro(String nombre, int estado, String mensaje, Solicitud solicitud) {
        JsonObject evento = evento(nombre);
        evento.addProperty("estado", estado);
        evento.addProperty("mensaje", mensaje);
        evento.addProperty("idSolicitud", solicitud != null ? solicitud.getIdSolicitud() : 0);
        return evento;
    }

    // ---- Other events ----

    /**
     * Pays a shop with the driver's balance; the server answers with a transaction code and its
     * time limit, and later with the shop's confirmation.
     */
    public void compraServicio(String valor, int idEmpresa) {
        JsonObject evento = evento("compraServicio");
        evento.addProperty("valor", valor);
        evento.addProperty("idEmpresa", idEmpresa);
        enviar(evento);
    }

    public void enviarEvento(Location location, int tipo, int codigo, int valor) {
        JsonObject evento = evento("enviarEvento");
        evento.addProperty("tipo", tipo);
        evento.addProperty("codigo", codigo);
        evento.addProperty("valor", valor);
        evento.addProperty("latitud", location.getLatitude());
        evento.addProperty("longitud", location.getLongitude());
        enviar(evento);
    }

    /**
     * File name for a new audio message of this driver.
     */
    public String nameAudio() {
        // The fragments record straight into this folder, so it must exist first.
        carpetaAudio();
        int idUsuario = getSharedPreferences("login", MODE_PRIVATE).getInt("idUsuario", 0);
        return String.format(Locale.US, "audio_%d_%d.3gp", idUsuario, System.currentTimeMillis());
    }

    /**
     * Sends a clip recorded in the audio folder: destino 1 to the call center, 2 to the drivers of
     * the company, 3 to all drivers. The server's mensajeChat back lists it in that chat.
     */
    public void enviarAudio(String nameAudio, int destino) {
        enRed(() -> {
            File archivo = new File(carpetaAudio(), nameAudio);
            if (!archivo.isFile()) {
                Log.w(TAG, "Audio no grabado: " + archivo);
                return;
            }
            JsonObject evento = evento("enviarAudio");
            evento.addProperty("destino", destino);
            evento.addProperty("nameArchivo", nameAudio);
            evento.addProperty("audio", Base64.encodeToString(UtilStream.fileToByteArray(archivo.getPath()), Base64.NO_WRAP));
            escribir(evento);
        }, 0);
    }

    public ArrayList<ChatMessage> getChatCallCenter() {
        return chatCallCenter;
    }

    public ArrayList<ChatMessage> getChatBroadCastEmpresa() {
        return chatBroadCastEmpresa;
    }

    public ArrayList<ChatMessage> getChatBroadCast() {
        return chatBroadCast;
    }

    /**
     * A message in one of the chats; someone else's clip is saved in the audio folder, where
     * ChatAdapter plays it from.
     */
    private void mensajeChat(JsonObject evento) {
        ChatMessage mensaje = gson.fromJson(evento.get("mensaje"), ChatMessage.class);
        String audio = texto(evento, "audio");
        if (!audio.isEmpty()) {
            // Only the file's own name is used, so a message cannot write outside the folder.
            File archivo = new File(carpetaAudio(), new File(mensaje.getNameArchivo()).getName());
            UtilStream.byteArrayToFile(Base64.decode(audio, Base64.DEFAULT), archivo.getPath());
        }
        int destino = entero(evento, "destino");
        ArrayList<ChatMessage> chat = destino == 1 ? chatCallCenter : destino == 2 ? chatBroadCastEmpresa : chatBroadCast;
        chat.add(mensaje);
        avisar(OnComunicacionSocketMensajeria.class, c -> c.mensajesUsuario(chat));
    }

    /**
     * Folder of the audio messages, made if missing: the app's external files from Android 11 on,
     * public Downloads before, both under "ktaxi", as the chat fragments and ChatAdapter use it.
     */
    private File carpetaAudio() {
        File carpeta = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new File(getExternalFilesDir(""), "ktaxi")
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ktaxi");
        carpeta.mkdirs();
        return carpeta;
    }

    // ---- Location and taximeter ----

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            ubicacion = location;
            for (Object cliente : clientesVivos()) {
                if (cliente instanceof OnComunicacionMapa) {
                    ((OnComunicacionMapa) cliente).onLocation(location);
                } else if (cliente instanceof OnComunicacionCompraServicios) {
                    ((OnComunicacionCompraServicios) cliente).onLocation(location);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private void iniciarUbicacion() {
        if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            ubicacion = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
        } catch (IllegalArgumentException | SecurityException e) {
            Log.w(TAG, "Sin GPS: " + e.getMessage());
        }
    }

    /**
     * Last GPS fix, or null before the first one.
     */
    public Location getLocationService() {
        return ubicacion;
    }

    /**
     * Starts the fare meter; tipo 1 is the GPS meter.
     */
    public void iniciarTaximetro(int tipo) {
        startService(new Intent(this, TaximetroService.class).putExtra("tipoTaximetro", tipo));
        isTaximetroRun = true;
    }

    public void finalizarTaximetro() {
        stopService(new Intent(this, TaximetroService.class));
        isTaximetroRun = false;
    }

    /**
     * Receives each meter tick from TaximetroService and shows it on the request screens.
     */
    public void activarTaximetro(int editarCosto, int tipo, String tiempoEspera, String valorTiempoEspera, String velocidad,
                                 String distancia, String subtotal, String valorDistancia, String tiempoTotal,
                                 String horaInicio, String costoArranque, String total) {
        avisar(OnComunicacionSolicitud.class, c -> c.notificarRastreo(editarCosto, tipo, tiempoEspera, valorTiempoEspera,
                velocidad, distancia, subtotal, valorDistancia, tiempoTotal, horaInicio, costoArranque, total));
    }

    /**
     * Passes the external (Bluetooth) meter's occupied state and plate id to the map screen.
     */
    public void activarTaximetroExterno(boolean ocupado, int idPlaca) {
        avisar(OnComunicacionMapa.class, c -> c.activarTaximetroExterno(ocupado, idPlaca));
    }

    // ---- Listeners ----

    private interface Aviso<T> {
        void a(T cliente);
    }

    /**
     * Calls every live registered screen of the given type, on the main thread.
     */
    private <T> void avisar(Class<T> tipo, Aviso<T> aviso) {
        handler.post(() -> {
            for (Object cliente : clientesVivos()) {
                if (tipo.isInstance(cliente)) {
                    aviso.a(tipo.cast(cliente));
                }
            }
        });
    }

    private ArrayList<Object> clientesVivos() {
        ArrayList<Object> vivos = new ArrayList<>();
        for (WeakReference<AppCompatActivity> referencia : clientes.values()) {
            AppCompatActivity activity = referencia.get();
            if (activity != null && !activity.isDestroyed()) {
                vivos.add(activity);
            }
        }
        return vivos;
    }

    private static String texto(JsonObject evento, String campo) {
        return evento.has(campo) && !evento.get(campo).isJsonNull() ? evento.get(campo).getAsString() : "";
    }

    private static int entero(JsonObject evento, String campo) {
        return evento.has(campo) && !evento.get(campo).isJsonNull() ? evento.get(campo).getAsInt() : 0;
    }

    /**
     * Speaks short prompts to the driver with the device's text-to-speech engine.
     */
    public static class ReproducirTextAudio implements TextToSpeech.OnInitListener {
        private final TextToSpeech textToSpeech;
        private boolean listo;
        private String pendiente;

        ReproducirTextAudio(Context context) {
            textToSpeech = new TextToSpeech(context, this);
        }

        @Override
        public void onInit(int status) {
            listo = status == TextToSpeech.SUCCESS;
            if (listo && pendiente != null) {
                speak(pendiente);
                pendiente = null;
            }
        }

        /**
         * Speaks the text now, or once the engine is ready.
         */
        public void speak(String texto) {
            if (listo) {
                textToSpeech.speak(texto, TextToSpeech.QUEUE_FLUSH, null, "ServicioSockets");
            } else {
                pendiente = texto;
            }
        }

        void cerrar() {
            textToSpeech.shutdown();
        }
    }
}
