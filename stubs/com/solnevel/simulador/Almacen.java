package com.solnevel.simulador;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the data behind the app's servers (no real server here): an in-memory store shared
 * by the REST API stand-in (ServidorApi) and the dispatch-server stand-in. It is seeded in code
 * with a few drivers, places, packages, countries, referral codes, one tariff and one toll,
 * badges, client comments and bulletins. Lists are safe to read and change from the servers'
 * threads.
 */
public class Almacen {

    public static class Conductor {
        public int idUsuario, idCiudad, idVehiculo, idEmpresa, idEquipo;
        public String usuario, clave, nombres, apellidos, correo, celular, placa, empresa;
    }

    /** A place the destination search can find: main street dP, cross street dS and its point. */
    public static class Lugar {
        public int idCiudad;
        public String dP, dS;
        public double lat, lng;
    }

    /** A recharge package; the credit it grants is credito plus valor_promocion. */
    public static class Paquete {
        public int idPaquete, idPaqueteTipo, isPorcentaje;
        public String paqueteTipo, descripcion, descripcionLarga;
        public double valor, credito, valor_promocion, costoCarrera;
    }

    public static class Compra {
        public int idPaquete, idUsuario, idCiudad, idAplicativo;
        public String timeStanD;
    }

    public static class Ciudad {
        public int idCiudad;
        public String ciudad;
    }

    public static class Pais {
        public String pais;
        public List<Ciudad> lCiudades;
    }

    /** A referral code owned by idUsuario; usos counts the sign-ups that named it. */
    public static class CodigoReferido {
        public int id_referido_codigo, idUsuario, usos;
        public String codigo;
    }

    /**
     * Ride tariff of one application: start fee, per km, per minute, minimum and average speed.
     * The taximeter also has a night set (from horaNoche to horaDia, "HH:mm"), the rounding step
     * of its amounts and the speed (km/h) under which it counts waiting time.
     */
    public static class Tarifa {
        public int idAplicativo;
        public String moneda;
        public double arranque, km, minuto, minima, velocidadKmH;
        public double arranqueNoche, kmNoche, minutoNoche, minimaNoche, redondeo, velocidadEspera;
        public String horaDia, horaNoche;
    }

    public static class Peaje {
        public String nombre, moneda;
        public double lat, lng, precio;
    }

    /** A street ride the driver registered himself; solicitud is the JSON the app sent. */
    public static class SolicitudCalle {
        public int idSolicitud, idUsuario, idVehiculo, idCiudad;
        public String solicitud;
        /** Set when the driver finished the ride: its cost and tip. */
        public boolean finalizada;
        public double costo, propina;
    }

    /** An invoice a driver registered for a charged ride. */
    public static class Factura {
        public int numero, idConductor, idVehiculo, idFormaPago, idSolicitud, idPedido;
        public double valor;
    }

    /** A finished ride of a driver's history: day, hour, client, pick-up, amount and payment type (1 voucher, with its pin). */
    public static class Carrera {
        public int idUsuario, anio, mes, dia, tipo;
        public String hora, nombre, callePrincipal, calleSecundaria, barrioCliente, pin;
        public double cobro_forma_pago;
    }

    /** A purchase (order) of a driver's history: day, hour, what was bought and its price. */
    public static class Pedido {
        public int idUsuario, anio, mes, dia;
        public String hora, descripcion;
        public double precio;
    }

    /** One line of a driver's balance: of the ride balance, or of the credit card when credito. */
    public static class Saldo {
        public int idUsuario;
        public boolean credito;
        public String razon;
        public double valor;
    }

    /** A kind of establishment where the balance pays, offered in one city. */
    public static class CategoriaServicio {
        public int idCategoria, idCiudad;
        public String categoria;
    }

    public static class Establecimiento {
        public int idEmpresa, idCategoria;
        public String empresa;
        public double lat, lng;
    }

    /**
     * A movement of a driver's balance, or of his credit card when credito: iT 1 income, 2
     * expense; iE 1 pending, 2 approved, 3 rejected; reverso 1 when it was reversed.
     */
    public static class Transaccion {
        public int idUsuario, iT, iE, reverso;
        public boolean credito;
        public String razon, tipo, app;
        public double valor;
        public LocalDateTime fecha;
    }

    /** A badge a driver earned with his referral codes. */
    public static class Insignia {
        public int idUsuario;
        public String titulo, mensaje;
    }

    /** A client's comment on a driver: rating 1 to 5, text and date (yyyy-MM-dd). */
    public static class Comentario {
        public int idUsuario, valoracion;
        public String observacion, fecha;
    }

    /** One option of a bulletin's question. */
    public static class Pregunta {
        public int id;
        public String pregunta;
    }

    /**
     * A bulletin for the drivers of a city (idCiudad 0: of every city). Tipo 1 is only read; 2 asks
     * to choose an option of lP, 3 to answer freely, 4 to choose and write.
     */
    public static class Boletin {
        public int idBoletin, idCiudad, tipo;
        public String asunto, boletin, url, vinculo;
        public List<Pregunta> lP;
    }

    /** A driver's answer to a bulletin: the option chosen (-1 for none) and the text ("-1" for none). */
    public static class RespuestaBoletin {
        public int idUsuario, idBoletin, idBoletinPregunta;
        public String respuesta;
    }

    public final List<Conductor> conductores = new CopyOnWriteArrayList<>();
    public final List<Lugar> lugares = new CopyOnWriteArrayList<>();
    public final List<Paquete> paquetes = new CopyOnWriteArrayList<>();
    public final List<Compra> compras = new CopyOnWriteArrayList<>();
    public final List<Pais> paises = new CopyOnWriteArrayList<>();
    public final List<CodigoReferido> codigosReferido = new CopyOnWriteArrayList<>();
    public final List<Tarifa> tarifas = new CopyOnWriteArrayList<>();
    public final List<Peaje> peajes = new CopyOnWriteArrayList<>();
    public final List<SolicitudCalle> solicitudesCalle = new CopyOnWriteArrayList<>();
    public final List<Saldo> saldos = new CopyOnWriteArrayList<>();
    public final List<CategoriaServicio> categorias = new CopyOnWriteArrayList<>();
    public final List<Establecimiento> establecimientos = new CopyOnWriteArrayList<>();
    public final List<Transaccion> transacciones = new CopyOnWriteArrayList<>();
    /** The driver's last known position (lat, lng) by idUsuario, for distances to establishments. */
    public final Map<Integer, double[]> ubicaciones = new ConcurrentHashMap<>();
    public final List<Factura> facturas = new CopyOnWriteArrayList<>();
    /** Every contact or sign-up form received, as its form fields. */
    public final List<Map<String, String>> contactos = new CopyOnWriteArrayList<>();
    /** The drivers' ride history and purchase history. */
    public final List<Carrera> carreras = new CopyOnWriteArrayList<>();
    public final List<Pedido> pedidos = new CopyOnWriteArrayList<>();
    public final List<Insignia> insignias = new CopyOnWriteArrayList<>();
    public final List<Comentario> comentarios = new CopyOnWriteArrayList<>();
    public final List<Boletin> boletines = new CopyOnWriteArrayList<>();
    /** The bulletins each driver has opened, as "idUsuario:idBoletin". */
    public final Set<String> boletinesLeidos = ConcurrentHashMap.newKeySet();
    public final List<RespuestaBoletin> respuestasBoletin = new CopyOnWriteArrayList<>();
    /** Push tokens of drivers by idUsuario, and of devices with nobody logged in by their imei. */
    public final Map<Integer, String> tokensPush = new ConcurrentHashMap<>();
    public final Map<String, String> tokensAnonimos = new ConcurrentHashMap<>();
    /** Photos of pirate taxis by the name they were uploaded with, and the reports as their form fields. */
    public final Map<String, byte[]> fotosPiratas = new ConcurrentHashMap<>();
    public final List<Map<String, String>> denunciasPiratas = new CopyOnWriteArrayList<>();
    /**
     * The app's configuration: each setting by its id with h 1 when on (17 passengers and electronic
     * money, 18 voucher, 19 electronic money, 20 PayPhone), the GPS-state icon of the requests, and
     * the route provider (0 HERE, 1 Mapbox) with its token.
     */
    public final Map<Integer, Integer> configuracion = new ConcurrentSkipListMap<>(Map.of(17, 0, 18, 1, 19, 1, 20, 0));
    public volatile boolean iconoEstadoGps = true;
    public volatile int proveedorMapa = 1;
    public volatile String tokenMapa = "pk.simulador";
    private final AtomicInteger ultimoId = new AtomicInteger(5000);

    public Almacen() {
        conductores.add(conductor(101, "conductor1", "1234", "Luis", "Torres", "luis.torres@correo.example", "0991111111", "LBA-1234", 1, 201, 1, 301));
        conductores.add(conductor(102, "conductor2", "5678", "Ana", "Paredes", "ana.paredes@correo.example", "0992222222", "PBC-5678", 2, 202, 2, 302));

        lugares.add(lugar(1, "Av. Universitaria", "10 de Agosto", -3.99622, -79.20231));
        lugares.add(lugar(1, "Av. Manuel Agustin Aguirre", "Mercadillo", -3.99901, -79.20123));
        lugares.add(lugar(1, "Terminal Terrestre", "Av. 8 de Diciembre", -3.97306, -79.20389));
        lugares.add(lugar(1, "Av. Orillas del Zamora", "Segundo Cueva Celi", -3.98502, -79.20048));
        lugares.add(lugar(1, "Aeropuerto Camilo Ponce", "Via a Catamayo", -3.99589, -79.37192));
        lugares.add(lugar(2, "Av. Amazonas", "Av. Naciones Unidas", -0.17580, -78.48485));
        lugares.add(lugar(2, "Av. 10 de Agosto", "Av. Colon", -0.20102, -78.49536));

        paquetes.add(paquete(1, 1, "Basico", "Paquete 10 carreras", "Credito para 10 carreras dentro de la ciudad.", 5.00, 5.00, 0.50, 0.50, 0));
        paquetes.add(paquete(2, 1, "Frecuente", "Paquete 25 carreras", "Credito para 25 carreras con bono promocional.", 10.00, 10.00, 2.00, 0.40, 0));
        paquetes.add(paquete(3, 2, "Porcentaje", "Paquete porcentaje", "Se descuenta un porcentaje de cada carrera.", 20.00, 20.00, 5.00, 8.00, 1));

        paises.add(pais("Ecuador", ciudad(1, "Loja"), ciudad(2, "Quito"), ciudad(3, "Guayaquil")));
        paises.add(pais("Colombia", ciudad(4, "Bogota"), ciudad(5, "Medellin")));
        paises.add(pais("Peru", ciudad(6, "Lima")));

        codigosReferido.add(codigo(11, 101, "LUIS2024"));
        codigosReferido.add(codigo(12, 102, "ANAP22"));

        Tarifa tarifa = new Tarifa();
        tarifa.idAplicativo = 1;
        tarifa.moneda = "USD";
        tarifa.arranque = 1.25;
        tarifa.km = 0.40;
        tarifa.minuto = 0.07;
        tarifa.minima = 1.50;
        tarifa.velocidadKmH = 30;
        tarifa.arranqueNoche = 1.40;
        tarifa.kmNoche = 0.45;
        tarifa.minutoNoche = 0.08;
        tarifa.minimaNoche = 1.75;
        tarifa.redondeo = 0.05;
        tarifa.velocidadEspera = 8;
        tarifa.horaDia = "06:00";
        tarifa.horaNoche = "19:00";
        tarifas.add(tarifa);

        Peaje peaje = new Peaje();
        peaje.nombre = "Peaje Villonaco";
        peaje.moneda = "USD";
        peaje.lat = -3.99600;
        peaje.lng = -79.26500;
        peaje.precio = 1.00;
        peajes.add(peaje);

        // History of driver 101, dated from today: three rides and two purchases this month, two
        // rides and one purchase last month, none before.
        LocalDate hoy = LocalDate.now(), anterior = hoy.minusMonths(1);
        carreras.add(carrera(101, hoy, 1, "08:15", 0, "Maria Jaramillo", "Av. Universitaria", "10 de Agosto", "Centro", 2.50, null));
        carreras.add(carrera(101, hoy, 1, "19:40", 1, "Pedro Cueva", "Av. Orillas del Zamora", "Segundo Cueva Celi", "El Valle", 3.75, "4821"));
        carreras.add(carrera(101, hoy, 2, "10:05", 2, "Lucia Ordonez", "Terminal Terrestre", "Av. 8 de Diciembre", "Las Pitas", 1.90, null));
        carreras.add(carrera(101, anterior, 10, "07:30", 0, "Jorge Vivanco", "Av. Manuel Agustin Aguirre", "Mercadillo", "San Sebastian", 2.10, null));
        carreras.add(carrera(101, anterior, 20, "21:10", 4, "Rosa Castillo", "Aeropuerto Camilo Ponce", "Via a Catamayo", "Catamayo", 12.00, null));
        pedidos.add(pedido(101, hoy, 1, "12:20", "Medicinas de farmacia", 8.40));
        pedidos.add(pedido(101, hoy, 2, "18:05", "Viveres de supermercado", 23.15));
        pedidos.add(pedido(101, anterior, 15, "09:45", "Almuerzo para llevar", 6.00));
        sembrarSaldos();
        sembrarInsigniasComentariosBoletines();
    }

    /** Badges and client comments of the first driver, and a few bulletins of each type. */
    private void sembrarInsigniasComentariosBoletines() {
        insignias.add(insignia(101, "Primer referido", "Un conductor se registró con su código LUIS2024."));
        insignias.add(insignia(101, "Embajador", "Cinco personas se registraron con sus códigos."));

        comentarios.add(comentario(101, 5, "Muy amable y puntual.", "2024-03-02"));
        comentarios.add(comentario(101, 4, "Buen servicio, el auto estaba limpio.", "2024-03-05"));
        comentarios.add(comentario(102, 3, "Llegó un poco tarde.", "2024-02-20"));

        boletines.add(boletin(1, 0, 1, "Nueva versión de la aplicación",
                "Actualice la aplicación para recibir las solicitudes más rápido.", "https://www.example.com/version", "Ver novedades"));
        boletines.add(boletin(2, 1, 2, "Encuesta de servicio", "¿Cómo califica la nueva central de despacho?", null, null,
                pregunta(21, "Buena"), pregunta(22, "Regular"), pregunta(23, "Mala")));
        boletines.add(boletin(3, 0, 4, "Horario de trabajo", "¿En qué horario prefiere trabajar? Cuéntenos por qué.", null, null,
                pregunta(31, "Mañana"), pregunta(32, "Tarde"), pregunta(33, "Noche")));
        boletines.add(boletin(4, 2, 3, "Sugerencias", "Escríbanos sus sugerencias para la cooperativa.", null, null));
    }

    /** Next id for anything the servers create (street rides, requests), unique across both. */
    public int nuevoId() {
        return ultimoId.incrementAndGet();
    }

    public Conductor conductor(int idUsuario) {
        for (Conductor c : conductores) if (c.idUsuario == idUsuario) return c;
        return null;
    }

    public Conductor conductorPorUsuario(String usuario) {
        for (Conductor c : conductores) if (c.usuario.equalsIgnoreCase(usuario)) return c;
        return null;
    }

    public Paquete paquete(int idPaquete) {
        for (Paquete p : paquetes) if (p.idPaquete == idPaquete) return p;
        return null;
    }

    /** The sum of a driver's balance lines (the credit card's apart). */
    public double saldo(int idUsuario) {
        double total = 0;
        for (Saldo s : saldos) if (s.idUsuario == idUsuario && !s.credito) total += s.valor;
        return total;
    }

    public Establecimiento establecimiento(int idEmpresa) {
        for (Establecimiento e : establecimientos) if (e.idEmpresa == idEmpresa) return e;
        return null;
    }

    /**
     * Pays an establishment from the driver's balance, taking from its lines in order, and records
     * the expense. False, and nothing taken, when the balance is short or the amount not above 0.
     */
    public synchronized boolean pagarServicio(int idUsuario, int idEmpresa, double valor) {
        if (valor <= 0 || valor > saldo(idUsuario) + 1e-9) return false;
        double resta = valor;
        for (Saldo s : saldos) {
            if (s.idUsuario != idUsuario || s.credito || resta <= 0) continue;
            double parte = Math.min(resta, s.valor);
            s.valor -= parte;
            resta -= parte;
        }
        Establecimiento e = establecimiento(idEmpresa);
        transacciones.add(transaccion(idUsuario, false, 2, 2, "Compra en " + (e == null ? "establecimiento " + idEmpresa : e.empresa),
                "Compra de servicios", valor, LocalDateTime.now()));
        return true;
    }

    /** The tariff of an application, or the first one when it has none of its own. */
    public Tarifa tarifa(int idAplicativo) {
        for (Tarifa t : tarifas) if (t.idAplicativo == idAplicativo) return t;
        return tarifas.get(0);
    }

    /**
     * Balances, establishments and movements of the two drivers; the movements fall in the
     * current month and the one before, so the month screens have something to show.
     */
    private void sembrarSaldos() {
        saldos.add(saldo(101, false, "Saldo recargas", 12.50));
        saldos.add(saldo(101, false, "Saldo promociones", 5.00));
        saldos.add(saldo(101, true, "Credito tarjeta", 8.00));
        saldos.add(saldo(102, false, "Saldo recargas", 3.00));
        saldos.add(saldo(102, true, "Credito tarjeta", 20.00));

        categorias.add(categoria(1, 1, "Farmacias"));
        categorias.add(categoria(2, 1, "Lubricadoras"));
        categorias.add(categoria(3, 2, "Farmacias"));
        establecimientos.add(establecimiento(21, 1, "Farmacia Cruz Azul", -3.99640, -79.20220));
        establecimientos.add(establecimiento(22, 1, "Farmacia Sana Sana", -3.98300, -79.20500));
        establecimientos.add(establecimiento(23, 2, "Lubricadora El Valle", -3.97100, -79.20300));
        establecimientos.add(establecimiento(24, 3, "Farmacia Fybeca", -0.17600, -78.48500));
        ubicaciones.put(101, new double[]{-3.99622, -79.20231});
        ubicaciones.put(102, new double[]{-0.17580, -78.48485});

        LocalDateTime mes = LocalDateTime.now().withDayOfMonth(1).withHour(9).withMinute(30).withSecond(0).withNano(0);
        LocalDateTime anterior = mes.minusMonths(1);
        transacciones.add(transaccion(101, false, 1, 2, "Recarga de saldo", "Recarga", 20.00, anterior));
        transacciones.add(transaccion(101, false, 2, 2, "Compra en Lubricadora El Valle", "Compra de servicios", 2.50, anterior.plusDays(3)));
        transacciones.add(transaccion(102, false, 1, 2, "Recarga de saldo", "Recarga", 10.00, mes));
        transacciones.add(transaccion(102, false, 1, 1, "Bono por referido", "Promocion", 2.00, mes.plusHours(2)));
        transacciones.add(transaccion(102, false, 2, 2, "Compra en Farmacia Fybeca", "Compra de servicios", 7.00, mes.plusHours(5)));
        transacciones.add(transaccion(102, false, 1, 2, "Recarga de saldo", "Recarga", 5.00, anterior));
        transacciones.add(transaccion(102, true, 1, 2, "Pago con tarjeta", "Credito", 25.00, mes));
        Transaccion reverso = transaccion(102, true, 2, 2, "Carrera pagada con tarjeta", "Debito", 4.00, mes.plusHours(1));
        reverso.reverso = 1;
        transacciones.add(reverso);
        transacciones.add(transaccion(102, true, 2, 2, "Carrera pagada con tarjeta", "Debito", 5.00, mes.plusHours(3)));
    }

    private static Saldo saldo(int idUsuario, boolean credito, String razon, double valor) {
        Saldo s = new Saldo();
        s.idUsuario = idUsuario;
        s.credito = credito;
        s.razon = razon;
        s.valor = valor;
        return s;
    }

    private static CategoriaServicio categoria(int id, int idCiudad, String nombre) {
        CategoriaServicio c = new CategoriaServicio();
        c.idCategoria = id;
        c.idCiudad = idCiudad;
        c.categoria = nombre;
        return c;
    }

    private static Establecimiento establecimiento(int id, int idCategoria, String nombre, double lat, double lng) {
        Establecimiento e = new Establecimiento();
        e.idEmpresa = id;
        e.idCategoria = idCategoria;
        e.empresa = nombre;
        e.lat = lat;
        e.lng = lng;
        return e;
    }

    private static Transaccion transaccion(int idUsuario, boolean credito, int iT, int iE, String razon, String tipo,
                                           double valor, LocalDateTime fecha) {
        Transaccion t = new Transaccion();
        t.idUsuario = idUsuario;
        t.credito = credito;
        t.iT = iT;
        t.iE = iE;
        t.razon = razon;
        t.tipo = tipo;
        t.app = "Conductor";
        t.valor = valor;
        t.fecha = fecha;
        return t;
    }

    private static Conductor conductor(int id, String usuario, String clave, String nombres, String apellidos, String correo,
                                       String celular, String placa, int idCiudad, int idVehiculo, int idEmpresa, int idEquipo) {
        Conductor c = new Conductor();
        c.idUsuario = id;
        c.usuario = usuario;
        c.clave = clave;
        c.nombres = nombres;
        c.apellidos = apellidos;
        c.correo = correo;
        c.celular = celular;
        c.placa = placa;
        c.idCiudad = idCiudad;
        c.idVehiculo = idVehiculo;
        c.idEmpresa = idEmpresa;
        c.empresa = "Cooperativa " + idEmpresa;
        c.idEquipo = idEquipo;
        return c;
    }

    private static Lugar lugar(int idCiudad, String dP, String dS, double lat, double lng) {
        Lugar l = new Lugar();
        l.idCiudad = idCiudad;
        l.dP = dP;
        l.dS = dS;
        l.lat = lat;
        l.lng = lng;
        return l;
    }

    private static Paquete paquete(int id, int idTipo, String tipo, String descripcion, String larga, double valor,
                                   double credito, double promocion, double costoCarrera, int isPorcentaje) {
        Paquete p = new Paquete();
        p.idPaquete = id;
        p.idPaqueteTipo = idTipo;
        p.paqueteTipo = tipo;
        p.descripcion = descripcion;
        p.descripcionLarga = larga;
        p.valor = valor;
        p.credito = credito;
        p.valor_promocion = promocion;
        p.costoCarrera = costoCarrera;
        p.isPorcentaje = isPorcentaje;
        return p;
    }

    private static Ciudad ciudad(int id, String nombre) {
        Ciudad c = new Ciudad();
        c.idCiudad = id;
        c.ciudad = nombre;
        return c;
    }

    private static Pais pais(String nombre, Ciudad... ciudades) {
        Pais p = new Pais();
        p.pais = nombre;
        p.lCiudades = new CopyOnWriteArrayList<>(Arrays.asList(ciudades));
        return p;
    }

    private static Insignia insignia(int idUsuario, String titulo, String mensaje) {
        Insignia i = new Insignia();
        i.idUsuario = idUsuario;
        i.titulo = titulo;
        i.mensaje = mensaje;
        return i;
    }

    private static Comentario comentario(int idUsuario, int valoracion, String observacion, String fecha) {
        Comentario c = new Comentario();
        c.idUsuario = idUsuario;
        c.valoracion = valoracion;
        c.observacion = observacion;
        c.fecha = fecha;
        return c;
    }

    private static Pregunta pregunta(int id, String texto) {
        Pregunta p = new Pregunta();
        p.id = id;
        p.pregunta = texto;
        return p;
    }

    private static Boletin boletin(int id, int idCiudad, int tipo, String asunto, String texto, String url, String vinculo,
                                   Pregunta... preguntas) {
        Boletin b = new Boletin();
        b.idBoletin = id;
        b.idCiudad = idCiudad;
        b.tipo = tipo;
        b.asunto = asunto;
        b.boletin = texto;
        b.url = url;
        b.vinculo = vinculo;
        b.lP = preguntas.length == 0 ? null : new CopyOnWriteArrayList<>(Arrays.asList(preguntas));
        return b;
    }

    private static CodigoReferido codigo(int id, int idUsuario, String codigo) {
        CodigoReferido c = new CodigoReferido();
        c.id_referido_codigo = id;
        c.idUsuario = idUsuario;
        c.codigo = codigo;
        return c;
    }

    private static Carrera carrera(int idUsuario, LocalDate mes, int dia, String hora, int tipo, String nombre,
                                   String callePrincipal, String calleSecundaria, String barrio, double valor, String pin) {
        Carrera r = new Carrera();
        r.idUsuario = idUsuario;
        r.anio = mes.getYear();
        r.mes = mes.getMonthValue();
        r.dia = dia;
        r.hora = hora;
        r.tipo = tipo;
        r.nombre = nombre;
        r.callePrincipal = callePrincipal;
        r.calleSecundaria = calleSecundaria;
        r.barrioCliente = barrio;
        r.cobro_forma_pago = valor;
        r.pin = pin;
        return r;
    }

    private static Pedido pedido(int idUsuario, LocalDate mes, int dia, String hora, String descripcion, double precio) {
        Pedido p = new Pedido();
        p.idUsuario = idUsuario;
        p.anio = mes.getYear();
        p.mes = mes.getMonthValue();
        p.dia = dia;
        p.hora = hora;
        p.descripcion = descripcion;
        p.precio = precio;
        return p;
    }
}
