package com.solnevel.simulador;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the dispatch server behind the app's ServicioSockets (the real one cannot be
 * reached here): a TLS server on 127.0.0.1, with its own certificate for that address
 * (despacho.p12, which the tests' trust store holds), that speaks one JSON object per line, each
 * named by its "evento" field. It checks logins against the shared Almacen, keeps the ride
 * requests and orders that a test pushes with enviarSolicitud, passes them to free drivers, and
 * answers the app's applications, state queries and charges from that state, and passes drivers'
 * audio messages on. The client's side (accepting a driver, cancelling, a shop confirming a
 * purchase, the call center answering a driver) is played by the test through clienteAcepto,
 * clienteCancelo, confirmarCompra and mensajeCallCenter. Every event the app sends is recorded for tests.
 */
public class ServidorDespacho {

    private static final int PENDIENTE = 0, ACEPTADA = 1, CANCELADA = 2, COBRADA = 3;
    private static final long CRONOMETRO_COMPRA = 60000;
    private static final String[] COBROS = {"efectivoCobrar", "efectivoCobrarConDriverPedido", "voucherConPin",
            "voucherCobraVaucherConConfirmacion", "voucherCobraVaucherClienteUido", "DineroElectronicoCobrar"};

    private final Almacen almacen;
    private final Gson gson = new Gson();
    private final List<Conexion> conexiones = new CopyOnWriteArrayList<>();
    private final Map<Integer, Solicitud> solicitudes = new ConcurrentHashMap<>();
    private final Map<String, CompraServicio> compras = new ConcurrentHashMap<>();
    private final List<JsonObject> recibidos = new CopyOnWriteArrayList<>();
    private ServerSocket servidor;

    /** A ride request or an order, as the test gave it, with its state on this server. */
    private static class Solicitud {
        int id;
        boolean pedido;
        JsonObject datos;
        int estado = PENDIENTE;
        int idConductor;
        String mensajeCancelacion = "El cliente canceló la solicitud.";
        final Set<Integer> enviada = ConcurrentHashMap.newKeySet();
        final Set<Integer> rechazada = ConcurrentHashMap.newKeySet();
        final Map<Integer, JsonObject> postulaciones = new ConcurrentHashMap<>();

        String campoId() {
            return pedido ? "idPedido" : "idSolicitud";
        }
    }

    /** A purchase from the driver's balance that waits for the shop to confirm it. */
    private static class CompraServicio {
        Conexion conexion;
        int idUsuario, idEmpresa;
        double valor;
    }

    /** One app connected; idUsuario is 0 until it logs in or identifies itself. */
    private class Conexion {
        final Socket socket;
        final BufferedWriter salida;
        volatile int idUsuario;
        volatile int estadoTaxi = 1;

        Conexion(Socket socket) throws IOException {
            this.socket = socket;
            this.salida = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        synchronized void enviar(JsonObject evento) {
            try {
                salida.write(evento.toString());
                salida.write('\n');
                salida.flush();
            } catch (IOException e) {
                cerrar(this);
            }
        }
    }

    public ServidorDespacho(Almacen almacen) {
        this.almacen = almacen;
    }

    /** Starts listening on 127.0.0.1; port 0 takes any free port. Returns the port bound. */
    public int iniciar(int puerto) throws IOException {
        servidor = contextoTls().getServerSocketFactory().createServerSocket(puerto, 50, InetAddress.getByName("127.0.0.1"));
        Thread aceptar = new Thread(this::aceptar, "ServidorDespacho");
        aceptar.setDaemon(true);
        aceptar.start();
        return getPuerto();
    }

    /** TLS with the key and certificate of despacho.p12 (password "simulador"). */
    private static SSLContext contextoTls() throws IOException {
        char[] clave = "simulador".toCharArray();
        try (InputStream archivo = ServidorDespacho.class.getResourceAsStream("despacho.p12")) {
            KeyStore llaves = KeyStore.getInstance("PKCS12");
            llaves.load(archivo, clave);
            KeyManagerFactory fabrica = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            fabrica.init(llaves, clave);
            SSLContext contexto = SSLContext.getInstance("TLS");
            contexto.init(fabrica.getKeyManagers(), null, null);
            return contexto;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int getPuerto() {
        return servidor.getLocalPort();
    }

    public void detener() {
        try {
            if (servidor != null) servidor.close();
        } catch (IOException ignored) {
        }
        for (Conexion c : conexiones) cerrar(c);
    }

    // ---- What a test does as the client ----

    /**
     * A client asks for a ride, or for an order when datos carries "pedido" (the text of what to
     * buy or carry). The request gets a new id under "idSolicitud" (or "idPedido") unless it has
     * one, and is passed to every free driver logged in, of its city when it names "idCiudad".
     * Returns the id.
     */
    public synchronized int enviarSolicitud(JsonObject datos) {
        Solicitud s = new Solicitud();
        s.datos = datos.deepCopy();
        s.pedido = !texto(datos, "pedido").isEmpty();
        s.id = s.datos.has(s.campoId()) ? s.datos.get(s.campoId()).getAsInt() : almacen.nuevoId();
        s.datos.addProperty(s.campoId(), s.id);
        solicitudes.put(s.id, s);
        for (Conexion c : conexiones) {
            if (c.idUsuario != 0 && c.estadoTaxi == 1 && paraConductor(s, c.idUsuario)) {
                s.enviada.add(c.idUsuario);
                c.enviar(evento("nuevaSolicitud", "solicitud", s.datos));
            }
        }
        return s.id;
    }

    /**
     * The client takes the driver who applied for the request: that driver is told, the others
     * who got it hear it was served. False when the driver had not applied or the request is no
     * longer pending.
     */
    public synchronized boolean clienteAcepto(int id, int idUsuario) {
        Solicitud s = solicitudes.get(id);
        if (s == null || s.estado != PENDIENTE || !s.postulaciones.containsKey(idUsuario)) return false;
        s.estado = ACEPTADA;
        s.idConductor = idUsuario;
        for (Conexion c : conexiones) {
            if (c.idUsuario == idUsuario) c.enviar(aceptada(s));
            else if (s.enviada.contains(c.idUsuario)) c.enviar(atendida(s));
        }
        return true;
    }

    /** The client cancels a pending or accepted request; every driver who got it is told. */
    public synchronized boolean clienteCancelo(int id, String mensaje) {
        Solicitud s = solicitudes.get(id);
        if (s == null || (s.estado != PENDIENTE && s.estado != ACEPTADA)) return false;
        s.estado = CANCELADA;
        if (mensaje != null) s.mensajeCancelacion = mensaje;
        for (Conexion c : conexiones) {
            if (s.enviada.contains(c.idUsuario)) c.enviar(cancelada(s));
        }
        return true;
    }

    /**
     * The shop confirms the purchase with the given transaction code: the amount is taken from
     * the driver's balance and he is told the message, or that his balance no longer covers it.
     */
    public boolean confirmarCompra(String pin, String mensaje) {
        CompraServicio compra = compras.remove(pin);
        if (compra == null) return false;
        boolean pagada = almacen.pagarServicio(compra.idUsuario, compra.idEmpresa, compra.valor);
        compra.conexion.enviar(evento("respuestaCompraServicio", "mensaje", pagada ? mensaje : "Saldo insuficiente para la compra."));
        return true;
    }

    /**
     * The call center answers a driver with a text in his call center chat. False when the driver
     * is not connected.
     */
    public boolean mensajeCallCenter(int idUsuario, String texto) {
        boolean enviado = false;
        for (Conexion c : conexiones) {
            if (c.idUsuario == idUsuario) {
                c.enviar(mensajeChat(1, 0, texto, "", false, null));
                enviado = true;
            }
        }
        return enviado;
    }

    /**
     * State of a request or order and the driver it was given to: {estado, idConductor}, with
     * estado 0 pending, 1 accepted, 2 cancelled, 3 charged; null when there is no such request.
     */
    public synchronized int[] carrera(int id) {
        Solicitud s = solicitudes.get(id);
        return s == null ? null : new int[]{s.estado, s.idConductor};
    }

    /** Every event received from the apps, oldest first. */
    public List<JsonObject> recibidos() {
        return new ArrayList<>(recibidos);
    }

    /** The events received with this name, oldest first. */
    public List<JsonObject> recibidos(String evento) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject e : recibidos) if (evento.equals(e.get("evento").getAsString())) lista.add(e);
        return lista;
    }

    /** Waits up to the given milliseconds for an event with this name; null if none came. */
    public JsonObject esperar(String evento, long milisegundos) throws InterruptedException {
        long fin = System.currentTimeMillis() + milisegundos;
        while (true) {
            List<JsonObject> lista = recibidos(evento);
            if (!lista.isEmpty()) return lista.get(lista.size() - 1);
            if (System.currentTimeMillis() > fin) return null;
            Thread.sleep(20);
        }
    }

    // ---- Connections ----

    private void aceptar() {
        while (!servidor.isClosed()) {
            try {
                Conexion c = new Conexion(servidor.accept());
                conexiones.add(c);
                Thread lector = new Thread(() -> leer(c), "ServidorDespacho-conexion");
                lector.setDaemon(true);
                lector.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void leer(Conexion c) {
        try {
            BufferedReader entrada = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
            String linea;
            while ((linea = entrada.readLine()) != null) {
                if (linea.trim().isEmpty()) continue;
                try {
                    JsonObject evento = gson.fromJson(linea, JsonObject.class);
                    recibidos.add(evento);
                    atender(c, evento);
                } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                    c.enviar(evento("error", "mensaje", "Evento no valido: " + e.getMessage()));
                }
            }
        } catch (IOException ignored) {
        }
        cerrar(c);
    }

    private void cerrar(Conexion c) {
        conexiones.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    // ---- What the app sends ----

    private synchronized void atender(Conexion c, JsonObject e) {
        String nombre = e.get("evento").getAsString();
        if (nombre.equals("iniciarSesion")) {
            iniciarSesion(c, e);
            return;
        }
        if (nombre.equals("conectar")) {
            int idUsuario = entero(e, "idUsuario");
            if (almacen.conductor(idUsuario) != null) c.idUsuario = idUsuario;
            return;
        }
        // Everything else needs a driver who logged in on this connection; it is only recorded.
        if (c.idUsuario == 0) return;
        for (String cobro : COBROS) {
            if (nombre.equals(cobro)) {
                c.enviar(cobrar(c, e));
                return;
            }
        }
        Solicitud s;
        switch (nombre) {
            case "estadoDelTaxi":
                c.estadoTaxi = entero(e, "estado");
                break;
            case "consultarSolicitudesEntrantes":
                JsonArray lista = new JsonArray();
                for (Solicitud p : solicitudes.values()) {
                    if (p.estado == PENDIENTE && !p.rechazada.contains(c.idUsuario) && paraConductor(p, c.idUsuario)) {
                        p.enviada.add(c.idUsuario);
                        lista.add(p.datos);
                    }
                }
                c.enviar(evento("solicitudes", "lista", lista));
                break;
            case "enviarTiempo":
            case "enviarAceptarPedido":
                s = buscar(e);
                if (s != null && s.estado == PENDIENTE) {
                    s.postulaciones.put(c.idUsuario, e);
                    JsonObject enviado = evento("tiempoEnviado", s.campoId(), s.id);
                    enviado.addProperty("tiempo", entero(e, "tiempo"));
                    c.enviar(enviado);
                } else if (s != null) {
                    c.enviar(estado(s, c.idUsuario));
                }
                break;
            case "rechazarSolicitud":
                s = buscar(e);
                if (s != null) s.rechazada.add(c.idUsuario);
                break;
            case "cancelarSolicitud":
                // The driver withdraws; a ride he had been given goes back to nobody.
                s = buscar(e);
                if (s != null) {
                    s.postulaciones.remove(c.idUsuario);
                    s.rechazada.add(c.idUsuario);
                    if (s.estado == ACEPTADA && s.idConductor == c.idUsuario) s.estado = CANCELADA;
                }
                break;
            case "estadoSolicitud":
            case "estadoPedido":
            case "consultarReconectar":
                s = buscar(e);
                if (s != null) {
                    JsonObject respuesta = estado(s, c.idUsuario);
                    if (respuesta != null) c.enviar(respuesta);
                }
                break;
            case "retomarCarreras":
                for (Solicitud p : solicitudes.values()) {
                    if (p.estado == ACEPTADA && p.idConductor == c.idUsuario) c.enviar(aceptada(p));
                }
                break;
            case "compraServicio":
                double valor;
                try {
                    valor = Double.parseDouble(e.get("valor").getAsString());
                } catch (NumberFormatException ex) {
                    valor = 0;
                }
                if (valor > 0 && valor <= almacen.saldo(c.idUsuario)) {
                    String pin = String.format(Locale.US, "%06d", almacen.nuevoId() % 1000000);
                    CompraServicio compra = new CompraServicio();
                    compra.conexion = c;
                    compra.idUsuario = c.idUsuario;
                    compra.idEmpresa = entero(e, "idEmpresa");
                    compra.valor = valor;
                    compras.put(pin, compra);
                    JsonObject respuesta = evento("respuestaCompra", "pin", pin);
                    respuesta.addProperty("cronometro", CRONOMETRO_COMPRA);
                    c.enviar(respuesta);
                } else {
                    c.enviar(evento("respuestaCompraServicio", "mensaje", valor > 0 ? "Saldo insuficiente para la compra." : "El valor ingresado no es valido."));
                }
                break;
            case "salirSistema":
                c.idUsuario = 0;
                break;
            case "enviarAudio":
                enviarAudio(c, e);
                break;
            default:
                // estadoBotonDelTaxi, setCobroEfectivo, enviarEvento...: recorded only.
                break;
        }
    }

    private void iniciarSesion(Conexion c, JsonObject e) {
        Almacen.Conductor conductor = almacen.conductorPorUsuario(texto(e, "usuario"));
        if (conductor == null || !conductor.clave.equals(texto(e, "clave"))) {
            JsonObject respuesta = evento("iniciarSesion", "estado", 0);
            respuesta.addProperty("mensaje", "Usuario o contraseña incorrectos.");
            c.enviar(respuesta);
            return;
        }
        c.idUsuario = conductor.idUsuario;
        JsonObject datos = new JsonObject();
        datos.addProperty("idUsuario", conductor.idUsuario);
        datos.addProperty("idCiudad", conductor.idCiudad);
        datos.addProperty("idVehiculo", conductor.idVehiculo);
        datos.addProperty("idEmpresa", conductor.idEmpresa);
        datos.addProperty("idEquipo", conductor.idEquipo);
        datos.addProperty("ciudad", ciudad(conductor.idCiudad));
        datos.addProperty("usuario", conductor.usuario);
        datos.addProperty("nombres", conductor.nombres);
        datos.addProperty("apellidos", conductor.apellidos);
        datos.addProperty("correo", conductor.correo);
        datos.addProperty("celular", conductor.celular);
        datos.addProperty("placa", conductor.placa);
        datos.addProperty("empresa", conductor.empresa);
        JsonObject respuesta = evento("iniciarSesion", "estado", 1);
        respuesta.add("conductor", datos);
        c.enviar(respuesta);
    }

    /**
     * A charge is good when the amount is above zero and, for a request (id not 0), the request
     * was given to this driver and not charged yet; id 0 is a street ride. A PIN voucher must carry
     * the pin that the request was given, when it was given one. Answers envioCobro
     * with respuesta 1, or -1 and the reason.
     */
    private JsonObject cobrar(Conexion c, JsonObject e) {
        double total = e.has("total") ? e.get("total").getAsDouble() : 0;
        int id = Math.max(entero(e, "idSolicitud"), entero(e, "idPedido"));
        Solicitud s = solicitudes.get(id);
        String error = null;
        if (total <= 0) error = "El valor a cobrar debe ser mayor a cero.";
        else if (id != 0 && (s == null || s.idConductor != c.idUsuario)) error = "La carrera no le fue asignada.";
        else if (s != null && s.estado == COBRADA) error = "La carrera ya fue cobrada.";
        else if (s != null && s.estado != ACEPTADA) error = "La carrera fue cancelada.";
        else if (s != null && "voucherConPin".equals(e.get("evento").getAsString()) && s.datos.has("pin")
                && !s.datos.get("pin").getAsString().equals(e.has("pin") ? e.get("pin").getAsString() : "")) error = "El PIN del voucher es incorrecto.";
        JsonObject respuesta = evento("envioCobro", "respuesta", error == null ? 1 : -1);
        respuesta.addProperty("mensaje", error == null ? String.format(Locale.US, "Cobro de %.2f registrado.", total) : error);
        if (error == null && s != null) s.estado = COBRADA;
        return respuesta;
    }

    /**
     * A driver's clip: destino 1 goes to the call center only, 2 to the drivers of his company, 3
     * to every driver logged in. The sender gets his own message back (without the audio), which
     * lists it as sent; the others get it with the audio.
     */
    private void enviarAudio(Conexion c, JsonObject e) {
        int destino = entero(e, "destino");
        String audio = texto(e, "audio");
        Almacen.Conductor emisor = almacen.conductor(c.idUsuario);
        if (destino < 1 || destino > 3 || audio.isEmpty() || emisor == null) return;
        String nombre = texto(e, "nameArchivo");
        for (Conexion otra : conexiones) {
            Almacen.Conductor receptor = almacen.conductor(otra.idUsuario);
            if (otra == c) {
                otra.enviar(mensajeChat(destino, 1, "", nombre, true, null));
            } else if (receptor != null && (destino == 3 || (destino == 2 && receptor.idEmpresa == emisor.idEmpresa))) {
                otra.enviar(mensajeChat(destino, 1, "", nombre, false, audio));
            }
        }
    }

    /** A chat message event: tipo 0 text, 1 audio (the clip in Base64 when audio is not null). */
    private static JsonObject mensajeChat(int destino, int tipo, String texto, String nombre, boolean propio, String audio) {
        JsonObject mensaje = new JsonObject();
        mensaje.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        mensaje.addProperty("message", texto);
        mensaje.addProperty("nameArchivo", nombre);
        mensaje.addProperty("isme", propio);
        mensaje.addProperty("tipo", tipo);
        JsonObject e = evento("mensajeChat", "mensaje", mensaje);
        e.addProperty("destino", destino);
        if (audio != null) e.addProperty("audio", audio);
        return e;
    }

    // ---- Helpers ----

    /** The event that tells this driver the request's state, or null when nothing applies. */
    private JsonObject estado(Solicitud s, int idUsuario) {
        if (s.estado == CANCELADA) return cancelada(s);
        if (s.idConductor == idUsuario) return s.estado == ACEPTADA ? aceptada(s) : null;
        if (s.estado != PENDIENTE) return atendida(s);
        if (s.postulaciones.containsKey(idUsuario)) {
            JsonObject enviado = evento("tiempoEnviado", s.campoId(), s.id);
            enviado.addProperty("tiempo", entero(s.postulaciones.get(idUsuario), "tiempo"));
            return enviado;
        }
        return null;
    }

    private JsonObject aceptada(Solicitud s) {
        JsonObject e = evento("clienteAcepto", s.campoId(), s.id);
        e.add("solicitud", s.datos);
        e.addProperty("mensaje", "El cliente aceptó su postulación.");
        return e;
    }

    private JsonObject atendida(Solicitud s) {
        JsonObject e = evento("solicitudAtendida", s.campoId(), s.id);
        e.addProperty("mensaje", "La solicitud ya fue atendida por otra unidad.");
        return e;
    }

    private JsonObject cancelada(Solicitud s) {
        JsonObject e = evento("clienteCancelo", s.campoId(), s.id);
        e.addProperty("mensaje", s.mensajeCancelacion);
        return e;
    }

    private Solicitud buscar(JsonObject e) {
        Solicitud s = solicitudes.get(entero(e, "idSolicitud"));
        return s != null ? s : solicitudes.get(entero(e, "idPedido"));
    }

    private boolean paraConductor(Solicitud s, int idUsuario) {
        Almacen.Conductor conductor = almacen.conductor(idUsuario);
        return !s.datos.has("idCiudad") || (conductor != null && conductor.idCiudad == s.datos.get("idCiudad").getAsInt());
    }

    private String ciudad(int idCiudad) {
        for (Almacen.Pais pais : almacen.paises) {
            for (Almacen.Ciudad ciudad : pais.lCiudades) if (ciudad.idCiudad == idCiudad) return ciudad.ciudad;
        }
        return "";
    }

    private static JsonObject evento(String nombre, String campo, Object valor) {
        JsonObject e = new JsonObject();
        e.addProperty("evento", nombre);
        if (valor instanceof Number) e.addProperty(campo, (Number) valor);
        else if (valor instanceof String) e.addProperty(campo, (String) valor);
        else e.add(campo, (JsonElement) valor);
        return e;
    }

    private static String texto(JsonObject e, String campo) {
        return e.has(campo) && !e.get(campo).isJsonNull() ? e.get(campo).getAsString() : "";
    }

    private static int entero(JsonObject e, String campo) {
        return e.has(campo) && !e.get(campo).isJsonNull() ? e.get(campo).getAsInt() : 0;
    }
}
