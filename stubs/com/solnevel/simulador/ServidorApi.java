package com.solnevel.simulador;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server behind interfaces/ApiKtaxi (the real one cannot be reached
 * here): a small HTTP server on 127.0.0.1 that answers the endpoints the app calls with JSON
 * computed from the request and the shared Almacen. A path matches with or without its leading and
 * trailing '/'. Every request is recorded under its path with its fields (form body, query and
 * path parameters) so tests can check what the app sent. Unknown paths get 404, bad input 400.
 */
public class ServidorApi {

    private static final String RUTA_SUGERENCIA = "servicioActivo/getDestinationRoute/route";
    private static final String[] PARAMETROS_SUGERENCIA = {"latitud", "longitud", "latitudDestino", "longitudDestino", "idAplicativo"};
    private static final int MAX_RECIBIDOS = 50;
    private static final String RUTA_DIRECCIONES = "directions/v5/mapbox/driving";

    private final Almacen almacen;
    private final Gson gson = new Gson();
    private final Map<String, Function<Map<String, String>, Object>> rutas = new HashMap<>();
    private final Map<String, List<Map<String, String>>> recibidos = new ConcurrentHashMap<>();
    /** Meters started and not yet finished: idTaximetro to the start request. */
    private final Map<Integer, Map<String, String>> taximetros = new ConcurrentHashMap<>();
    private HttpServer servidor;
    /** The dispatch stand-in, whose requests the request-state endpoint reads; set by setDespacho. */
    private ServidorDespacho despacho;

    public ServidorApi(Almacen almacen) {
        this.almacen = almacen;
        rutas.put("ser/destino/lugares-cercanos", this::lugaresCercanos);
        rutas.put("ser/destino/coordenadas-lugar", this::coordenadasLugar);
        rutas.put("direccion", this::direccion);
        rutas.put(RUTA_SUGERENCIA, this::sugerenciaRuta);
        rutas.put("API/chile/solicitar", this::solicitudCalle);
        rutas.put("c/paquetes/detallePaquete", this::detallePaquete);
        rutas.put("c/paquetes/comprarPaquete", this::comprarPaquete);
        rutas.put("ktaxi-driver/recuperar-contrasenia-driver", this::recuperarContrasenia);
        rutas.put("u/pre-registro/consultar-paises", this::consultarPaises);
        rutas.put("referidos/consultar-codigo", this::consultarCodigo);
        rutas.put("referidos/listar-codigos", this::listarCodigos);
        rutas.put("referidos/editar-usuario", this::editarCodigo);
        rutas.put("feedback/enviar-contactenos", this::enviarContactenos);
        rutas.put("ktaxi-driver/historial/cuantas/{idUsuario}", this::historialCuantas);
        rutas.put("ktaxi-driver/historial/cuantas-pedidos/{idUsuario}", this::historialCuantasPedidos);
        rutas.put("ktaxi-driver/historial/anio-mes/{idUsuario}/{anio}/{mes}/{tipo}", this::historialCuantasMes);
        rutas.put("ktaxi-driver/historial/anio-mes-pedidos/{idUsuario}/{anio}/{mes}/{tipo}", this::historialCuantasMesPedidos);
        rutas.put("ktaxi-driver/historial/anio-mes", this::historialMes);
        rutas.put("ktaxi-driver/historial/anio-mes-pedidos", this::historialMesPedidos);
        rutas.put("u/saldo/consultar", this::saldoConsultar);
        rutas.put("u/saldo/consultar-categorias", this::saldoCategorias);
        rutas.put("u/saldo/consultar-servicios", this::saldoServicios);
        rutas.put("u/saldo/consultar-transacciones", this::saldoTransacciones);
        rutas.put("u/credito/consultar", this::creditoConsultar);
        rutas.put("u/credito/consultar-movimientos", this::creditoMovimientos);
        rutas.put("observaciones/obtener/{idUsuario}", this::observaciones);
        rutas.put("boletines_usuarios", this::boletinesUsuario);
        rutas.put("mensajes-clientes/{idUsuario}", this::boletinesSinLeer);
        rutas.put("boletines_usuarios/responder", this::responderBoletin);
        rutas.put("x/push/usuario/registrar-token", this::registrarToken);
        rutas.put("x/push/usuario/registrar-token-anonimo", this::registrarTokenAnonimo);
        rutas.put("archivos/piratas/subir-pirata", this::subirPirata);
        rutas.put("reporte-piratas/reportar", this::reportarPirata);
        rutas.put("x/banner/consultar-banner-conductor", this::consultarBanner);
        rutas.put("API/taximetro/iniciar-taximetro", this::iniciarTaximetro);
        rutas.put("API/taximetro/finalizar", this::finalizarTaximetro);
        rutas.put(RUTA_DIRECCIONES, this::direcciones);
        rutas.put("guardar-trazado-mapa", this::guardarTrazado);
        rutas.put("API/taximetro/consultar-tarifas", this::consultarTarifas);
        rutas.put("API/taximetro/consultar-tarifas-solicitud", this::consultarTarifas);
        rutas.put("API/request/state", this::estadoSolicitud);
        rutas.put("ser/destino/calcular-valor-solicitud", this::calcularValorSolicitud);
        rutas.put("API/chile/finalizarViaje", this::finalizarSolicitudCalle);
        rutas.put("ecofactura/verificarUsuario", this::verificarUsuarioFactura);
        rutas.put("ecofactura/registrarFactura", this::registrarFactura);
        rutas.put("tracking", this::rastreo);
        rutas.put("", this::configuracionInicial);
    }

    /** The dispatch stand-in whose requests API/request/state answers for. */
    public void setDespacho(ServidorDespacho despacho) {
        this.despacho = despacho;
    }

    /** Starts listening on 127.0.0.1; port 0 takes any free port. Returns the port bound. */
    public int iniciar(int puerto) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.start();
        return getPuerto();
    }

    public int getPuerto() {
        return servidor.getAddress().getPort();
    }

    public void detener() {
        if (servidor != null) servidor.stop(0);
    }

    /**
     * The last requests received on a path (slashes at either end ignored), oldest first. A path
     * with values in it is kept under its route, e.g. observaciones/obtener/{idUsuario}.
     */
    public List<Map<String, String>> recibidos(String ruta) {
        return recibidos.getOrDefault(normalizar(ruta), Collections.emptyList());
    }

    private void atender(HttpExchange intercambio) throws IOException {
        String ruta = normalizar(intercambio.getRequestURI().getPath());
        Map<String, String> campos = new LinkedHashMap<>();
        leerFormulario(intercambio.getRequestURI().getRawQuery(), campos);
        String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
        // A multipart body keeps one char per byte, so its file parts can be read back exactly.
        String cuerpo = new String(intercambio.getRequestBody().readAllBytes(),
                tipo != null && tipo.startsWith("multipart/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        if (tipo != null && tipo.contains("x-www-form-urlencoded")) leerFormulario(cuerpo, campos);
        else if (!cuerpo.isEmpty()) campos.put("cuerpo", cuerpo);
        if (ruta.startsWith(RUTA_SUGERENCIA + "/")) {
            String[] partes = ruta.substring(RUTA_SUGERENCIA.length() + 1).split("/");
            for (int i = 0; i < partes.length && i < PARAMETROS_SUGERENCIA.length; i++) campos.put(PARAMETROS_SUGERENCIA[i], partes[i]);
            ruta = RUTA_SUGERENCIA;
        }
        ruta = plantilla(ruta, campos);
        if (ruta.startsWith(RUTA_DIRECCIONES + "/")) {
            campos.put("coordenadas", ruta.substring(RUTA_DIRECCIONES.length() + 1));
            ruta = RUTA_DIRECCIONES;
        }
        List<Map<String, String>> lista = recibidos.computeIfAbsent(ruta, k -> new CopyOnWriteArrayList<>());
        lista.add(campos);
        if (lista.size() > MAX_RECIBIDOS) lista.remove(0);

        int codigo = 200;
        Object respuesta;
        try {
            Function<Map<String, String>, Object> manejador = rutas.get(ruta);
            if (manejador == null) throw new NoEncontrado("Ruta no encontrada: /" + ruta);
            respuesta = manejador.apply(campos);
        } catch (NoEncontrado e) {
            codigo = 404;
            respuesta = objeto("en", 0, "m", e.getMessage());
        } catch (RuntimeException e) {
            codigo = e instanceof IllegalArgumentException ? 400 : 500;
            respuesta = objeto("en", -1, "m", String.valueOf(e));
        }
        byte[] json = gson.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(codigo, json.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(json);
        }
    }

    // ser/destino/lugares-cercanos: the places of the driver's city whose streets hold the typed text.
    private Object lugaresCercanos(Map<String, String> c) {
        String texto = simple(c.get("lugarActual"));
        int idCiudad = entero(c, "idCiudad");
        List<Object> lC = new ArrayList<>();
        for (Almacen.Lugar l : almacen.lugares)
            if ((idCiudad == 0 || l.idCiudad == idCiudad) && simple(l.dP + " " + l.dS).contains(texto) && lC.size() < 10)
                lC.add(objeto("dP", l.dP, "dS", l.dS));
        return objeto("en", lC.isEmpty() ? 0 : 1, "m", lC.isEmpty() ? "No se encontraron lugares" : lC.size() + " lugares", "lC", lC);
    }

    // ser/destino/coordenadas-lugar: the point of a place; the app sends its two streets joined in "lugar".
    private Object coordenadasLugar(Map<String, String> c) {
        String lugar = clave(c.get("lugar"));
        for (Almacen.Lugar l : almacen.lugares)
            if (clave(l.dP + l.dS).equals(lugar)) return objeto("en", 1, "m", l.dP, "l", objeto("lat", l.lat, "lng", l.lng));
        throw new NoEncontrado("Lugar no encontrado: " + c.get("lugar"));
    }

    // direccion (geocoding host named in ApiKtaxi): the streets of the known place nearest to lat/lng, within 2 km.
    private Object direccion(Map<String, String> c) {
        double lat = decimal(c, "lat"), lng = decimal(c, "lng");
        Almacen.Lugar cercano = null;
        for (Almacen.Lugar l : almacen.lugares)
            if (cercano == null || distanciaKm(lat, lng, l.lat, l.lng) < distanciaKm(lat, lng, cercano.lat, cercano.lng)) cercano = l;
        if (cercano == null || distanciaKm(lat, lng, cercano.lat, cercano.lng) > 2) throw new NoEncontrado("Sin direccion para " + lat + "," + lng);
        return objeto("st1", cercano.dP, "st2", cercano.dS);
    }

    // servicioActivo/getDestinationRoute/route/{lat}/{lng}/{latD}/{lngD}/{idAplicativo}: the straight route first,
    // then the two routes that turn once (north-south then east-west, and the other way).
    private Object sugerenciaRuta(Map<String, String> c) {
        double lat = decimal(c, "latitud"), lng = decimal(c, "longitud");
        double latD = decimal(c, "latitudDestino"), lngD = decimal(c, "longitudDestino");
        Almacen.Tarifa tarifa = almacen.tarifa(entero(c, "idAplicativo"));
        if (!valida(lat, lng) || !valida(latD, lngD) || distanciaKm(lat, lng, latD, lngD) < 0.05)
            return objeto("en", 0, "m", "No hay ruta entre los puntos dados");
        List<Map<String, Object>> lista = new ArrayList<>();
        lista.add(ruta(tarifa, lat, lng, latD, lngD));
        if (distanciaKm(lat, lng, latD, lng) >= 0.05 && distanciaKm(lat, lng, lat, lngD) >= 0.05) {
            lista.add(ruta(tarifa, lat, lng, latD, lng, latD, lngD));
            lista.add(ruta(tarifa, lat, lng, lat, lngD, latD, lngD));
        }
        return objeto("en", 1, "m", lista.size() + " rutas", "s", lista.get(0).get("s"), "r", lista.get(0).get("r"), "rutas", lista);
    }

    /** One route through the given lat,lng pairs: points every 0.5 km, distance, time, cost and the tolls on it. */
    private Map<String, Object> ruta(Almacen.Tarifa tarifa, double... p) {
        List<double[]> puntos = new ArrayList<>();
        double km = 0;
        for (int i = 0; i + 3 < p.length; i += 2) {
            double tramo = distanciaKm(p[i], p[i + 1], p[i + 2], p[i + 3]);
            km += tramo;
            int n = Math.min(200, Math.max(1, (int) Math.ceil(tramo / 0.5)));
            for (int k = i == 0 ? 0 : 1; k <= n; k++)
                puntos.add(new double[]{p[i] + (p[i + 2] - p[i]) * k / n, p[i + 1] + (p[i + 3] - p[i + 1]) * k / n});
        }
        List<Object> r = new ArrayList<>();
        for (double[] q : puntos) r.add(objeto("lat", q[0], "lng", q[1]));
        List<Object> enRuta = new ArrayList<>();
        double valorPeaje = 0;
        for (Almacen.Peaje peaje : almacen.peajes)
            for (double[] q : puntos)
                if (distanciaKm(q[0], q[1], peaje.lat, peaje.lng) < 0.4) {
                    enRuta.add(objeto("lat", peaje.lat, "lng", peaje.lng, "nombre", peaje.nombre, "precio", peaje.precio, "moneda", peaje.moneda));
                    valorPeaje += peaje.precio;
                    break;
                }
        int minutos = (int) Math.ceil(km / tarifa.velocidadKmH * 60);
        double valorDistancia = Math.max(tarifa.minima, tarifa.arranque + km * tarifa.km + minutos * tarifa.minuto);
        Object datos = objeto(
                "distancia", objeto("valor", redondear(km), "unidad", "km"),
                "tiempoEstimado", objeto("valor", minutos < 60 ? minutos + " min" : minutos / 60 + " h " + minutos % 60 + " min"),
                "detalle", Arrays.asList(valor(tarifa.moneda, valorDistancia), valor(tarifa.moneda, valorPeaje), valor(tarifa.moneda, valorDistancia + valorPeaje)),
                "peaje", objeto("isPeaje", enRuta.isEmpty() ? 0 : 1, "valor", redondear(valorPeaje), "puntos", enRuta));
        return objeto("s", Collections.singletonList(datos), "r", r);
    }

    // API/chile/solicitar: stores the street ride of a known driver; "solicitud" is JSON with lD (destination).
    private Object solicitudCalle(Map<String, String> c) {
        JsonObject s = gson.fromJson(c.get("solicitud"), JsonObject.class);
        if (s == null || !s.has("lD")) throw new IllegalArgumentException("solicitud sin destino (lD)");
        Almacen.Conductor conductor = almacen.conductor(numero(s, "id_usuario"));
        if (conductor == null) return objeto("en", 0, "m", "Conductor no registrado");
        Almacen.SolicitudCalle solicitud = new Almacen.SolicitudCalle();
        solicitud.idSolicitud = almacen.nuevoId();
        solicitud.idUsuario = conductor.idUsuario;
        solicitud.idVehiculo = numero(s, "id_vehiculo");
        solicitud.idCiudad = numero(s, "ciudad");
        solicitud.solicitud = s.toString();
        almacen.solicitudesCalle.add(solicitud);
        return objeto("en", 1, "m", "Solicitud registrada", "idSolicitud", solicitud.idSolicitud);
    }

    // c/paquetes/detallePaquete: a package's detail; total is its credit plus the promotion.
    private Object detallePaquete(Map<String, String> c) {
        Almacen.Paquete p = almacen.paquete(entero(c, "idPaquete"));
        if (p == null) return objeto("en", 0, "m", "Paquete no disponible");
        return objeto("en", 1, "p", objeto("idPaquete", p.idPaquete, "idPaqueteTipo", p.idPaqueteTipo, "paqueteTipo", p.paqueteTipo,
                "descripcion", p.descripcion, "descripcionLarga", p.descripcionLarga, "isPorcentaje", p.isPorcentaje,
                "costoCarrera", p.costoCarrera, "credito", p.credito, "valor_promocion", p.valor_promocion,
                "total", redondear(p.credito + p.valor_promocion)));
    }

    // c/paquetes/comprarPaquete: records the purchase of an existing package by a known driver.
    private Object comprarPaquete(Map<String, String> c) {
        Almacen.Paquete p = almacen.paquete(entero(c, "idPaquete"));
        if (p == null) return objeto("en", 0, "m", "Paquete no disponible");
        if (almacen.conductor(entero(c, "idUsuario")) == null) return objeto("en", 0, "m", "Usuario no registrado");
        Almacen.Compra compra = new Almacen.Compra();
        compra.idPaquete = p.idPaquete;
        compra.idUsuario = entero(c, "idUsuario");
        compra.idCiudad = entero(c, "idCiudad");
        compra.idAplicativo = entero(c, "idAplicativo");
        compra.timeStanD = c.get("timeStanD");
        almacen.compras.add(compra);
        return objeto("en", 1, "m", "Compra registrada: " + p.descripcion + " por " + String.format(Locale.US, "%.2f", p.valor));
    }

    // ktaxi-driver/recuperar-contrasenia-driver: tells where the recovery mail went, for a known user or e-mail.
    private Object recuperarContrasenia(Map<String, String> c) {
        String usuario = c.getOrDefault("usuario", "");
        for (Almacen.Conductor conductor : almacen.conductores)
            if (conductor.usuario.equalsIgnoreCase(usuario) || conductor.correo.equalsIgnoreCase(usuario))
                return objeto("en", 1, "m", "Se enviaron las instrucciones al correo " + conductor.correo.replaceAll("(?<=^.).*(?=@)", "***"));
        return objeto("en", 0, "m", "El usuario " + usuario + " no existe");
    }

    // u/pre-registro/consultar-paises: countries with their cities.
    private Object consultarPaises(Map<String, String> c) {
        return objeto("en", almacen.paises.isEmpty() ? 0 : 1, "lPaises", almacen.paises);
    }

    // referidos/consultar-codigo: whether a referral code exists, and its id.
    private Object consultarCodigo(Map<String, String> c) {
        Almacen.CodigoReferido codigo = codigo(c.get("codigo"));
        if (codigo == null) return objeto("en", 0, "m", "El codigo " + c.get("codigo") + " no existe");
        return objeto("en", 1, "m", "Codigo valido", "idCodigo", codigo.id_referido_codigo);
    }

    // referidos/listar-codigos: the user's referral codes and badges.
    private Object listarCodigos(Map<String, String> c) {
        int idUsuario = entero(c, "idUsuario");
        List<Object> lC = new ArrayList<>();
        int usos = 0;
        for (Almacen.CodigoReferido codigo : almacen.codigosReferido)
            if (codigo.idUsuario == idUsuario) {
                lC.add(objeto("codigo", codigo.codigo, "id_referido_codigo", codigo.id_referido_codigo));
                usos += codigo.usos;
            }
        return objeto("en", 1, "m", lC.size() + " codigos", "titulo", "Comparte tu codigo",
                "mensaje", "Tus codigos se han usado " + usos + " veces", "label", lC.size() == 1 ? "Tu codigo" : "Tus codigos",
                "lC", lC, "lI", insignias(idUsuario));
    }

    // referidos/editar-usuario: renames the user's own code, if no other code has that name.
    private Object editarCodigo(Map<String, String> c) {
        String nuevo = c.getOrDefault("codigo", "").trim().toUpperCase(Locale.ROOT);
        Almacen.CodigoReferido propio = null;
        for (Almacen.CodigoReferido codigo : almacen.codigosReferido)
            if (codigo.id_referido_codigo == entero(c, "idCodigo") && codigo.idUsuario == entero(c, "idUsuario")) propio = codigo;
        if (propio == null) return objeto("en", 0, "m", "El codigo no pertenece al usuario");
        Almacen.CodigoReferido otro = codigo(nuevo);
        if (nuevo.length() < 5 || (otro != null && otro != propio)) return objeto("en", 0, "m", "El codigo " + nuevo + " no esta disponible");
        propio.codigo = nuevo;
        return objeto("en", 1, "m", "Codigo actualizado a " + nuevo);
    }

    // feedback/enviar-contactenos (contact and pre-registration forms): stores the form; counts a named referral code.
    private Object enviarContactenos(Map<String, String> c) {
        boolean completo = !c.getOrDefault("persona", "").trim().isEmpty()
                && !(c.getOrDefault("correo", "").trim().isEmpty() && c.getOrDefault("telefono", "").trim().isEmpty());
        if (!completo) return objeto("estado", 0);
        almacen.contactos.add(c);
        for (Almacen.CodigoReferido codigo : almacen.codigosReferido)
            if (codigo.id_referido_codigo == entero(c, "idReferidoCodigo")) codigo.usos++;
        return objeto("estado", 1);
    }

    // u/saldo/consultar: the lines of the driver's balance.
    private Object saldoConsultar(Map<String, String> c) {
        return objeto("lS", lineasSaldo(entero(c, "idUsuario"), false, "saldo"));
    }

    // u/credito/consultar: the lines of the driver's credit card balance.
    private Object creditoConsultar(Map<String, String> c) {
        return objeto("lS", lineasSaldo(entero(c, "idUsuario"), true, "credito"));
    }

    private List<Object> lineasSaldo(int idUsuario, boolean credito, String campo) {
        List<Object> lS = new ArrayList<>();
        for (Almacen.Saldo s : almacen.saldos)
            if (s.idUsuario == idUsuario && s.credito == credito) lS.add(objeto("razon", s.razon, campo, redondear(s.valor)));
        return lS;
    }

    // u/saldo/consultar-categorias: the kinds of establishment of the driver's city.
    private Object saldoCategorias(Map<String, String> c) {
        List<Object> lC = new ArrayList<>();
        for (Almacen.CategoriaServicio categoria : almacen.categorias)
            if (categoria.idCiudad == entero(c, "idCiudad")) lC.add(objeto("idCategoria", categoria.idCategoria, "categoria", categoria.categoria));
        return objeto("en", lC.isEmpty() ? 0 : 1, "m", lC.isEmpty() ? "No hay servicios en su ciudad" : lC.size() + " categorias", "lC", lC);
    }

    // u/saldo/consultar-servicios: the establishments of a category, each with its distance (km) from the
    // driver, -1 when his position is unknown.
    private Object saldoServicios(Map<String, String> c) {
        double[] ubicacion = almacen.ubicaciones.get(entero(c, "idUsuario"));
        List<Object> lS = new ArrayList<>();
        for (Almacen.Establecimiento e : almacen.establecimientos)
            if (e.idCategoria == entero(c, "idCategoria"))
                lS.add(objeto("empresa", e.empresa, "idEmpresa", e.idEmpresa, "latitud", e.lat, "longitud", e.lng,
                        "distancia", ubicacion == null ? -1 : redondear(distanciaKm(ubicacion[0], ubicacion[1], e.lat, e.lng))));
        return objeto("en", lS.isEmpty() ? 0 : 1, "m", lS.isEmpty() ? "No hay establecimientos en esta categoria" : lS.size() + " establecimientos", "lS", lS);
    }

    // u/saldo/consultar-transacciones: the driver's balance movements of a month (mes from 1).
    private Object saldoTransacciones(Map<String, String> c) {
        return objeto("en", 1, "m", "Transacciones", "lT", movimientos(c, false, "saldo"));
    }

    // u/credito/consultar-movimientos: the driver's credit card movements of a month (mes from 1).
    private Object creditoMovimientos(Map<String, String> c) {
        return objeto("en", 1, "m", "Movimientos", "lT", movimientos(c, true, "credito"));
    }

    private List<Object> movimientos(Map<String, String> c, boolean credito, String campo) {
        String[] estados = {"", "Pendiente", "Aprobada", "Rechazada"};
        List<Object> lT = new ArrayList<>();
        for (Almacen.Transaccion t : almacen.transacciones)
            if (t.idUsuario == entero(c, "idUsuario") && t.credito == credito
                    && t.fecha.getYear() == entero(c, "anio") && t.fecha.getMonthValue() == entero(c, "mes")) {
                Map<String, Object> lt = objeto("razon", t.razon, "tipo", t.tipo, "app", t.app, "iT", t.iT, "iE", t.iE,
                        "estado", estados[t.iE], "fecha_registro", t.fecha.toString().replace('T', ' '), campo, redondear(t.valor));
                if (credito) lt.put("reverso", t.reverso);
                lT.add(lt);
            }
        return lT;
    }

    /** The badges of a user, as the referral screen lists them. */
    private List<Object> insignias(int idUsuario) {
        List<Object> lI = new ArrayList<>();
        for (Almacen.Insignia insignia : almacen.insignias)
            if (insignia.idUsuario == idUsuario) lI.add(objeto("titulo", insignia.titulo, "mensaje", insignia.mensaje));
        return lI;
    }

    // observaciones/obtener/{idUsuario}: the clients' comments on a known driver, newest first.
    private Object observaciones(Map<String, String> c) {
        int idUsuario = entero(c, "idUsuario");
        if (almacen.conductor(idUsuario) == null) return objeto("en", 2, "m", "El conductor " + idUsuario + " no esta registrado");
        List<Almacen.Comentario> propios = new ArrayList<>();
        for (Almacen.Comentario comentario : almacen.comentarios) if (comentario.idUsuario == idUsuario) propios.add(comentario);
        propios.sort((a, b) -> b.fecha.compareTo(a.fecha));
        List<Object> ob = new ArrayList<>();
        for (Almacen.Comentario comentario : propios)
            ob.add(objeto("valoracion", comentario.valoracion, "observacion", comentario.observacion, "fecha", comentario.fecha));
        return objeto("en", 1, "m", ob.size() + " comentarios", "ob", ob);
    }

    /**
     * boletines_usuarios: the same path takes two calls. With idBoletin (PUT) it marks that bulletin
     * read for the user; otherwise (POST) it lists the user's bulletins, newest first, from desde,
     * at most cuantos.
     */
    private Object boletinesUsuario(Map<String, String> c) {
        int idUsuario = entero(c, "idUsuario");
        if (c.containsKey("idBoletin")) {
            Almacen.Boletin boletin = boletinDe(idUsuario, entero(c, "idBoletin"));
            if (boletin == null) return objeto("en", 0, "m", "Boletin no encontrado");
            almacen.boletinesLeidos.add(idUsuario + ":" + boletin.idBoletin);
            return objeto("en", 1, "m", "Boletin leido");
        }
        List<Almacen.Boletin> suyos = boletinesDe(idUsuario);
        int desde = Math.max(0, entero(c, "desde"));
        int hasta = Math.min(suyos.size(), desde + Math.max(0, entero(c, "cuantos")));
        List<Object> lista = new ArrayList<>();
        for (Almacen.Boletin b : suyos.subList(Math.min(desde, hasta), hasta)) {
            List<Object> lP = null;
            if (b.lP != null) {
                lP = new ArrayList<>();
                for (Almacen.Pregunta p : b.lP) lP.add(objeto("id", p.id, "pregunta", p.pregunta));
            }
            lista.add(objeto("idBoletin", b.idBoletin, "tipo", b.tipo, "asunto", b.asunto, "boletin", b.boletin,
                    "url", b.url, "vinculo", b.vinculo, "lP", lP));
        }
        return lista;
    }

    // mensajes-clientes/{idUsuario}: how many of the user's bulletins are still unread.
    private Object boletinesSinLeer(Map<String, String> c) {
        int idUsuario = entero(c, "idUsuario");
        int sinLeer = 0;
        for (Almacen.Boletin b : boletinesDe(idUsuario))
            if (!almacen.boletinesLeidos.contains(idUsuario + ":" + b.idBoletin)) sinLeer++;
        return objeto("en", 1, "m", sinLeer + " boletines sin leer", "sinLeer", sinLeer);
    }

    // boletines_usuarios/responder: keeps a driver's answer (an option of the bulletin and/or a text; -1 and "-1" mean none).
    private Object responderBoletin(Map<String, String> c) {
        int idUsuario = entero(c, "idUsuario");
        Almacen.Boletin boletin = boletinDe(idUsuario, entero(c, "idBoletin"));
        if (boletin == null) return objeto("en", 0, "m", "Boletin no encontrado");
        int idPregunta = entero(c, "idBoletinPregunta");
        String texto = c.getOrDefault("respuesta", "-1").trim();
        boolean opcionValida = idPregunta == -1;
        if (boletin.lP != null) for (Almacen.Pregunta p : boletin.lP) opcionValida |= p.id == idPregunta;
        if (!opcionValida) return objeto("en", 0, "m", "Opcion no valida");
        if (idPregunta == -1 && (texto.isEmpty() || texto.equals("-1"))) return objeto("en", 0, "m", "Respuesta vacia");
        Almacen.RespuestaBoletin respuesta = new Almacen.RespuestaBoletin();
        respuesta.idUsuario = idUsuario;
        respuesta.idBoletin = boletin.idBoletin;
        respuesta.idBoletinPregunta = idPregunta;
        respuesta.respuesta = texto;
        almacen.respuestasBoletin.add(respuesta);
        return objeto("en", 1, "m", "Respuesta registrada");
    }

    /** The bulletins of a known driver's city (or of every city) that he has not answered, newest first. */
    private List<Almacen.Boletin> boletinesDe(int idUsuario) {
        Almacen.Conductor conductor = almacen.conductor(idUsuario);
        List<Almacen.Boletin> suyos = new ArrayList<>();
        if (conductor == null) return suyos;
        for (Almacen.Boletin b : almacen.boletines) {
            boolean respondido = false;
            for (Almacen.RespuestaBoletin r : almacen.respuestasBoletin)
                respondido |= r.idUsuario == idUsuario && r.idBoletin == b.idBoletin;
            if ((b.idCiudad == 0 || b.idCiudad == conductor.idCiudad) && !respondido) suyos.add(b);
        }
        suyos.sort((a, b) -> b.idBoletin - a.idBoletin);
        return suyos;
    }

    private Almacen.Boletin boletinDe(int idUsuario, int idBoletin) {
        for (Almacen.Boletin b : boletinesDe(idUsuario)) if (b.idBoletin == idBoletin) return b;
        return null;
    }

    // x/push/usuario/registrar-token: ties the device's push token to a known driver; its anonymous token goes.
    private Object registrarToken(Map<String, String> c) {
        String token = c.getOrDefault("tokenFirebase", "");
        if (token.isEmpty()) throw new IllegalArgumentException("falta tokenFirebase");
        int idUsuario = entero(c, "idUsuario");
        if (almacen.conductor(idUsuario) == null) throw new NoEncontrado("Usuario no registrado: " + idUsuario);
        almacen.tokensAnonimos.remove(c.getOrDefault("imei", ""));
        almacen.tokensPush.put(idUsuario, token);
        return objeto("en", 1, "m", "Token registrado para el usuario " + idUsuario);
    }

    // x/push/usuario/registrar-token-anonimo: the push token of a device with nobody logged in, by its imei.
    private Object registrarTokenAnonimo(Map<String, String> c) {
        String token = c.getOrDefault("tokenFirebase", "");
        if (token.isEmpty()) throw new IllegalArgumentException("falta tokenFirebase");
        almacen.tokensAnonimos.put(c.getOrDefault("imei", ""), token);
        return objeto("en", 1, "m", "Token registrado");
    }

    // archivos/piratas/subir-pirata (multipart): keeps the JPEG file part under the name sent in the part "imagen".
    private Object subirPirata(Map<String, String> c) {
        String cuerpo = c.getOrDefault("cuerpo", "");
        int finLimite = cuerpo.indexOf("\r\n");
        if (finLimite <= 0) throw new IllegalArgumentException("el cuerpo no es multipart");
        String nombre = null;
        byte[] foto = null;
        for (String parte : cuerpo.split(Pattern.quote(cuerpo.substring(0, finLimite)))) {
            // Each part: CRLF, its headers, a blank line, its content, CRLF.
            int separacion = parte.indexOf("\r\n\r\n");
            if (separacion < 0 || parte.length() < separacion + 6) continue;
            String cabecera = parte.substring(0, separacion);
            byte[] contenido = parte.substring(separacion + 4, parte.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (cabecera.contains("filename=")) foto = contenido;
            else if (cabecera.contains("name=\"imagen\"")) nombre = new String(contenido, StandardCharsets.UTF_8);
        }
        if (nombre == null || nombre.trim().isEmpty() || foto == null) return objeto("en", 0, "m", "Faltan la imagen o su nombre");
        if (foto.length < 2 || (foto[0] & 0xFF) != 0xFF || (foto[1] & 0xFF) != 0xD8) return objeto("en", 0, "m", "La imagen no es JPEG");
        almacen.fotosPiratas.put(nombre, foto);
        return objeto("en", 1, "m", "Imagen " + nombre + " recibida (" + foto.length + " bytes)");
    }

    // reporte-piratas/reportar: keeps a known driver's report of a pirate taxi; plate and description are required.
    private Object reportarPirata(Map<String, String> c) {
        if (almacen.conductor(entero(c, "idUsuario")) == null) return objeto("en", 0, "m", "Usuario no registrado");
        String placa = c.getOrDefault("placa", "").trim().toUpperCase(Locale.ROOT);
        if (placa.isEmpty() || c.getOrDefault("denuncia", "").trim().isEmpty()) return objeto("en", 0, "m", "Faltan la placa o la denuncia");
        almacen.denunciasPiratas.add(c);
        return objeto("en", 1, "m", "Denuncia registrada contra la placa " + placa);
    }

    // x/banner/consultar-banner-conductor: a banner (en 1) for a known driver asking in his own city, else en 0.
    private Object consultarBanner(Map<String, String> c) {
        Almacen.Conductor conductor = almacen.conductor(entero(c, "idUsuario"));
        if (conductor == null || conductor.idCiudad != entero(c, "idCiudad")) return objeto("en", 0, "m", "Sin publicidad");
        return objeto("en", 1, "m", "Publicidad de la ciudad " + conductor.idCiudad);
    }

    // API/taximetro/iniciar-taximetro: opens a meter of a known driver and gives its id; finalizar closes it once.
    private Object iniciarTaximetro(Map<String, String> c) {
        if (almacen.conductor(entero(c, "idUsuario")) == null) return objeto("en", 0, "m", "Conductor no registrado");
        int idTaximetro = almacen.nuevoId();
        taximetros.put(idTaximetro, c);
        return objeto("en", 1, "m", "Taximetro iniciado", "idTaximetro", idTaximetro);
    }

    private Object finalizarTaximetro(Map<String, String> c) {
        if (taximetros.remove(entero(c, "idTaximetro")) == null) return objeto("en", 0, "m", "Taximetro no iniciado");
        return objeto("en", 1, "m", String.format(Locale.US, "Taximetro finalizado: %.2f", decimal(c, "costoCobro")));
    }

    // directions/v5/mapbox/driving/{lng,lat;lng,lat} (Mapbox Directions v5): one route along the straight line between the
    // two points, a point every 100 m, as polyline6; duration at the tariff's average speed.
    private Object direcciones(Map<String, String> c) {
        // Only the first and last coordinates are used, so any waypoints between them are dropped
        // and one leg is returned. The Mapbox Directions API instead routes through every
        // coordinate given, with one leg per consecutive pair and one waypoint entry per
        // coordinate. The access_token query field is never checked here, while Mapbox rejects a
        // request without a valid token.
        String[] puntos = c.getOrDefault("coordenadas", "").split(";");
        if (puntos.length < 2) throw new IllegalArgumentException("se necesitan dos coordenadas");
        double[] origen = lngLat(puntos[0]), destino = lngLat(puntos[puntos.length - 1]);
        double km = distanciaKm(origen[1], origen[0], destino[1], destino[0]);
        int n = Math.min(200, Math.max(1, (int) Math.ceil(km / 0.1)));
        List<double[]> linea = new ArrayList<>();
        for (int k = 0; k <= n; k++)
            linea.add(new double[]{origen[1] + (destino[1] - origen[1]) * k / n, origen[0] + (destino[0] - origen[0]) * k / n});
        // Duration always comes from the speed of tariff 1, whatever the profile or the roads.
        // Mapbox derives duration and weight from the speeds of the roads on the route.
        double metros = redondear(km * 1000), segundos = redondear(km / almacen.tarifa(1).velocidadKmH * 3600);
        Object tramo = objeto("distance", metros, "duration", segundos, "summary", "", "steps", new ArrayList<>());
        // The geometry is always polyline6, whatever the request's geometries option. Mapbox
        // honours that option and, when it is absent, encodes geometry as polyline with precision
        // 5, so a client decoding the default with precision 5 would misread these points.
        Object ruta = objeto("geometry", polyline6(linea), "distance", metros, "duration", segundos, "weight", segundos,
                "weight_name", "routability", "legs", Collections.singletonList(tramo));
        // Each waypoint's location is the coordinate as sent, with an empty name. Mapbox snaps
        // each waypoint to the nearest road and names it after that road.
        return objeto("code", "Ok", "routes", Collections.singletonList(ruta), "waypoints", Arrays.asList(
                objeto("name", "", "location", Arrays.asList(origen[0], origen[1])),
                objeto("name", "", "location", Arrays.asList(destino[0], destino[1]))));
    }

    // guardar-trazado-mapa: a route the map drew for a known driver (tipo 1 app request, 2 call-center request).
    private Object guardarTrazado(Map<String, String> c) {
        if (almacen.conductor(entero(c, "idUsuario")) == null) return objeto("en", 0, "m", "Usuario no registrado");
        return objeto("en", 1, "m", "Trazado registrado para la solicitud " + (entero(c, "tipo") == 1 ? c.get("idSolicitud") : c.get("idSolicitudCC")));
    }

    // API/taximetro/consultar-tarifas[-solicitud]: the application's taximeter tariff, day and night.
    private Object consultarTarifas(Map<String, String> c) {
        Almacen.Tarifa t = almacen.tarifa(entero(c, "idAplicativo"));
        return objeto("en", 1, "r", objeto("b", t.velocidadEspera, "aD", t.arranque, "aN", t.arranqueNoche, "kmD", t.km, "kmN", t.kmNoche,
                "minD", t.minuto, "minN", t.minutoNoche, "cD", t.minima, "cN", t.minimaNoche, "hD", t.horaDia, "hN", t.horaNoche,
                "tipo", 1, "editarCostoC", 1, "itv", 0, "vV", t.redondeo, "lte", 0, "dC", 0, "visible", 1));
    }

    // "/": the app's configuration, in order of id, the GPS-state icon and the route provider.
    private Object configuracionInicial(Map<String, String> c) {
        List<Object> datos = new ArrayList<>();
        almacen.configuracion.forEach((id, h) -> datos.add(objeto("id", id, "h", h)));
        return objeto("en", 1, "datos_configuracion", datos, "respuesta_configuracion", objeto("activarIconoEstadoGpsSolicitud", almacen.iconoEstadoGps),
                "tokenMapa", objeto("proveedor", almacen.proveedorMapa, "token", almacen.tokenMapa));
    }

    // API/request/state: whether a request (idRequest) is still being served (accepted, not charged or cancelled).
    private Object estadoSolicitud(Map<String, String> c) {
        int id = entero(c, "idRequest");
        int[] carrera = despacho == null ? null : despacho.carrera(id);
        if (carrera == null) return objeto("en", 0, "idSolicitud", id);
        return objeto("en", carrera[0] == 1 ? 1 : 0, "estado", carrera[0], "estadoPago", carrera[0] == 3 ? 1 : 0,
                "idSolicitud", id, "idS", id, "idServicioActivo", id);
    }

    // ser/destino/calcular-valor-solicitud: the distance (m) from the origin to the destination point given.
    private Object calcularValorSolicitud(Map<String, String> c) {
        double metros = distanciaKm(decimal(c, "latitudOrigen"), decimal(c, "longitudOrigen"), decimal(c, "latitudDestino"), decimal(c, "longitudDestino")) * 1000;
        return objeto("en", 1, "distancia", objeto("valor", redondear(metros)));
    }

    // API/chile/finalizarViaje: closes a street ride; datosCobro is JSON with s (id), c (cost) and pro (tip).
    private Object finalizarSolicitudCalle(Map<String, String> c) {
        JsonObject datos = gson.fromJson(c.get("datosCobro"), JsonObject.class);
        if (datos == null) throw new IllegalArgumentException("falta datosCobro");
        for (Almacen.SolicitudCalle s : almacen.solicitudesCalle)
            if (s.idSolicitud == numero(datos, "s")) {
                s.finalizada = true;
                s.costo = datos.get("c").getAsDouble();
                s.propina = datos.get("pro").getAsDouble();
                return objeto("en", 1, "m", "Viaje finalizado");
            }
        return objeto("en", 0, "m", "Solicitud no encontrada");
    }

    // ecofactura/verificarUsuario: a known driver with that vehicle may bill.
    private Object verificarUsuarioFactura(Map<String, String> c) {
        Almacen.Conductor conductor = almacen.conductor(entero(c, "idConductor"));
        boolean habilitado = conductor != null && conductor.idVehiculo == entero(c, "idVehiculo");
        return objeto("en", habilitado ? 1 : 0, "m", habilitado ? "Usuario habilitado para facturar" : "Usuario no habilitado para facturar");
    }

    // ecofactura/registrarFactura: numbers and keeps the invoice of a known driver's ride.
    private Object registrarFactura(Map<String, String> c) {
        if (almacen.conductor(entero(c, "idConductor")) == null) return objeto("en", 0, "m", "Conductor no registrado");
        Almacen.Factura f = new Almacen.Factura();
        f.numero = almacen.facturas.size() + 1;
        f.idConductor = entero(c, "idConductor");
        f.idVehiculo = entero(c, "idVehiculo");
        f.idFormaPago = entero(c, "idFormaPago");
        f.idSolicitud = entero(c, "idSolicitud");
        f.idPedido = entero(c, "idPedido");
        f.valor = decimal(c, "valor");
        almacen.facturas.add(f);
        return objeto("en", 1, "m", String.format(Locale.US, "Factura %03d registrada por %.2f", f.numero, f.valor));
    }

    // tracking: a position of a known driver (JSON body with idUsuario, latitud, longitud).
    private Object rastreo(Map<String, String> c) {
        JsonObject datos = gson.fromJson(c.get("cuerpo"), JsonObject.class);
        if (datos == null || !datos.has("latitud") || !datos.has("longitud")) throw new IllegalArgumentException("posicion incompleta");
        if (almacen.conductor(numero(datos, "idUsuario")) == null) return objeto("en", 0, "m", "Usuario no registrado");
        return objeto("en", 1, "m", "Posicion registrada");
    }

    /** A "lng,lat" pair of a Directions request. */
    private static double[] lngLat(String par) {
        String[] partes = par.split(",");
        return new double[]{Double.parseDouble(partes[0]), Double.parseDouble(partes[1])};
    }

    /** Encoded polyline of lat,lng points with 6 decimals, as Mapbox returns geometries. */
    private static String polyline6(List<double[]> puntos) {
        StringBuilder texto = new StringBuilder();
        long latAnterior = 0, lngAnterior = 0;
        for (double[] p : puntos) {
            long lat = Math.round(p[0] * 1e6), lng = Math.round(p[1] * 1e6);
            codificar(lat - latAnterior, texto);
            codificar(lng - lngAnterior, texto);
            latAnterior = lat;
            lngAnterior = lng;
        }
        return texto.toString();
    }

    private static void codificar(long valor, StringBuilder texto) {
        long v = valor < 0 ? ~(valor << 1) : valor << 1;
        while (v >= 0x20) {
            texto.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        texto.append((char) (v + 63));
    }

    private Almacen.CodigoReferido codigo(String nombre) {
        for (Almacen.CodigoReferido codigo : almacen.codigosReferido)
            if (codigo.codigo.equalsIgnoreCase(nombre == null ? "" : nombre.trim())) return codigo;
        return null;
    }

    // ---- ride and purchase history (HistorialActivity, HistorialComprasActivity) ----
    // tipo is the kind of user whose history is asked; the store keeps drivers' history only
    // (TIPO_CONDUCTOR, what the app sends), so another tipo has no records.

    private static final int TIPO_CONDUCTOR = 1;

    /**
     * Matches a path against the routes that hold {name} segments; on a match the segments go
     * into campos and the route's template is returned, else the path itself.
     */
    private String plantilla(String ruta, Map<String, String> campos) {
        String[] partes = ruta.split("/");
        for (String clave : rutas.keySet()) {
            String[] molde = clave.split("/");
            if (!clave.contains("{") || molde.length != partes.length) continue;
            Map<String, String> valores = new LinkedHashMap<>();
            boolean igual = true;
            for (int i = 0; i < molde.length && igual; i++) {
                if (molde[i].startsWith("{")) valores.put(molde[i].substring(1, molde[i].length() - 1), partes[i]);
                else igual = molde[i].equals(partes[i]);
            }
            if (igual) {
                campos.putAll(valores);
                return clave;
            }
        }
        return ruta;
    }

    // ktaxi-driver/historial/cuantas/{idUsuario}: how many rides the driver's history holds.
    private Object historialCuantas(Map<String, String> c) {
        Almacen.Conductor conductor = almacen.conductor(entero(c, "idUsuario"));
        if (conductor == null) return objeto("en", 0, "m", "Conductor no registrado");
        return objeto("registros", carreras(conductor.idUsuario, 0, 0).size());
    }

    // ktaxi-driver/historial/cuantas-pedidos/{idUsuario}: how many purchases the driver's history holds.
    private Object historialCuantasPedidos(Map<String, String> c) {
        Almacen.Conductor conductor = almacen.conductor(entero(c, "idUsuario"));
        if (conductor == null) return objeto("en", 0, "m", "Conductor no registrado");
        return objeto("registros", pedidos(conductor.idUsuario, 0, 0).size());
    }

    // ktaxi-driver/historial/anio-mes/{idUsuario}/{anio}/{mes}/{tipo}: the driver's rides in that month (1-12).
    private Object historialCuantasMes(Map<String, String> c) {
        Almacen.Conductor conductor = almacen.conductor(entero(c, "idUsuario"));
        if (conductor == null) return objeto("en", 0, "m", "Conductor no registrado");
        int registros = entero(c, "tipo") == TIPO_CONDUCTOR ? carreras(conductor.idUsuario, entero(c, "anio"), entero(c, "mes")).size() : 0;
        return objeto("registros", registros);
    }

    // ktaxi-driver/historial/anio-mes-pedidos/{idUsuario}/{anio}/{mes}/{tipo}: the driver's purchases in that month.
    private Object historialCuantasMesPedidos(Map<String, String> c) {
        Almacen.Conductor conductor = almacen.conductor(entero(c, "idUsuario"));
        if (conductor == null) return objeto("en", 0, "m", "Conductor no registrado");
        int registros = entero(c, "tipo") == TIPO_CONDUCTOR ? pedidos(conductor.idUsuario, entero(c, "anio"), entero(c, "mes")).size() : 0;
        return objeto("registros", registros);
    }

    // ktaxi-driver/historial/anio-mes (form idUsuario, anio, mes, tipo, desde, cuantos): the month's rides,
    // by date and hour, from desde, at most cuantos; the company and plate are the driver's.
    private Object historialMes(Map<String, String> c) {
        Almacen.Conductor conductor = almacen.conductor(entero(c, "idUsuario"));
        if (conductor == null) throw new NoEncontrado("Conductor no registrado");
        List<Object> lista = new ArrayList<>();
        if (entero(c, "tipo") != TIPO_CONDUCTOR) return lista;
        for (Almacen.Carrera r : pagina(carreras(conductor.idUsuario, entero(c, "anio"), entero(c, "mes")), c))
            lista.add(objeto("nombre", r.nombre, "nbE", conductor.empresa, "placa", conductor.placa, "pin", r.pin,
                    "fecha", fecha(r.anio, r.mes, r.dia), "hora", r.hora, "callePrincipal", r.callePrincipal,
                    "calleSecundaria", r.calleSecundaria, "barrioCliente", r.barrioCliente,
                    "cobro_forma_pago", r.cobro_forma_pago, "tipo", r.tipo, "dia", r.dia, "mes", r.mes, "anio", r.anio));
        return lista;
    }

    // ktaxi-driver/historial/anio-mes-pedidos (same form): the month's purchases; d is the day of the month.
    private Object historialMesPedidos(Map<String, String> c) {
        Almacen.Conductor conductor = almacen.conductor(entero(c, "idUsuario"));
        if (conductor == null) throw new NoEncontrado("Conductor no registrado");
        List<Object> lista = new ArrayList<>();
        if (entero(c, "tipo") != TIPO_CONDUCTOR) return lista;
        for (Almacen.Pedido p : pagina(pedidos(conductor.idUsuario, entero(c, "anio"), entero(c, "mes")), c))
            lista.add(objeto("d", p.dia, "mes", p.mes, "anio", p.anio, "fecha", fecha(p.anio, p.mes, p.dia), "hora", p.hora,
                    "descripcion", p.descripcion, "precio", p.precio));
        return lista;
    }

    /** The driver's rides of a month (anio 0: all), by date and hour. */
    private List<Almacen.Carrera> carreras(int idUsuario, int anio, int mes) {
        List<Almacen.Carrera> lista = new ArrayList<>();
        for (Almacen.Carrera r : almacen.carreras)
            if (r.idUsuario == idUsuario && (anio == 0 || (r.anio == anio && r.mes == mes))) lista.add(r);
        lista.sort((a, b) -> (fecha(a.anio, a.mes, a.dia) + a.hora).compareTo(fecha(b.anio, b.mes, b.dia) + b.hora));
        return lista;
    }

    /** The driver's purchases of a month (anio 0: all), by date and hour. */
    private List<Almacen.Pedido> pedidos(int idUsuario, int anio, int mes) {
        List<Almacen.Pedido> lista = new ArrayList<>();
        for (Almacen.Pedido p : almacen.pedidos)
            if (p.idUsuario == idUsuario && (anio == 0 || (p.anio == anio && p.mes == mes))) lista.add(p);
        lista.sort((a, b) -> (fecha(a.anio, a.mes, a.dia) + a.hora).compareTo(fecha(b.anio, b.mes, b.dia) + b.hora));
        return lista;
    }

    /** The part of a list from the form's desde, at most cuantos; negative values are bad input. */
    private static <T> List<T> pagina(List<T> lista, Map<String, String> c) {
        int desde = entero(c, "desde"), cuantos = entero(c, "cuantos");
        if (desde < 0 || cuantos < 0) throw new IllegalArgumentException("desde y cuantos no pueden ser negativos");
        return lista.subList(Math.min(desde, lista.size()), Math.min(lista.size(), desde + cuantos));
    }

    private static String fecha(int anio, int mes, int dia) {
        return String.format(Locale.US, "%04d-%02d-%02d", anio, mes, dia);
    }

    /** Adds the fields of an x-www-form-urlencoded text (body or query) to campos. */
    private static void leerFormulario(String texto, Map<String, String> campos) {
        if (texto == null || texto.isEmpty()) return;
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            String nombre = igual < 0 ? par : par.substring(0, igual);
            campos.put(URLDecoder.decode(nombre, StandardCharsets.UTF_8),
                    igual < 0 ? "" : URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
        }
    }

    /** A JSON object from name, value pairs, in that order. */
    private static Map<String, Object> objeto(Object... pares) {
        Map<String, Object> mapa = new LinkedHashMap<>();
        for (int i = 0; i < pares.length; i += 2) mapa.put((String) pares[i], pares[i + 1]);
        return mapa;
    }

    private static String normalizar(String ruta) {
        return ruta == null ? "" : ruta.replaceAll("^/+|/+$", "");
    }

    private static int entero(Map<String, String> c, String nombre) {
        String valor = c.get(nombre);
        return valor == null || valor.isEmpty() ? 0 : (int) Double.parseDouble(valor);
    }

    private static double decimal(Map<String, String> c, String nombre) {
        String valor = c.get(nombre);
        if (valor == null) throw new IllegalArgumentException("falta " + nombre);
        return Double.parseDouble(valor);
    }

    private static int numero(JsonObject o, String nombre) {
        JsonElement e = o.get(nombre);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** Lower case without accents, for text search. */
    private static String simple(String texto) {
        return texto == null ? "" : Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    /** Letters and digits only, for matching a place by its joined streets. */
    private static String clave(String texto) {
        return simple(texto).replaceAll("[^a-z0-9]", "");
    }

    private static boolean valida(double lat, double lng) {
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0);
    }

    private static double redondear(double valor) {
        return Math.round(valor * 100) / 100.0;
    }

    /** A detail line "UNIT amount", as the app splits it on the space. */
    private static Object valor(String moneda, double monto) {
        return objeto("valor", moneda + " " + String.format(Locale.US, "%.2f", monto));
    }

    /** Great-circle distance in km (haversine). */
    private static double distanciaKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static class NoEncontrado extends RuntimeException {
        NoEncontrado(String mensaje) {
            super(mensaje);
        }
    }
}
