/*
 * Declares the HTTP contract the driver app uses with its servers. ApiKtaxi holds no state or
 * logic. It only groups nested Retrofit interfaces, and Retrofit.create turns each one into a
 * client. Every method returns an unexecuted Call, which the caller runs once with execute or
 * enqueue, or clones to run again. Most methods send form-encoded fields; the rest fill path
 * segments, query parameters, raw bodies or multipart parts. Relative paths resolve against the
 * base URL of the Retrofit instance that creates the interface, while absolute URLs ignore that
 * base.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ComponentePublicitario;
import com.solnevel.conductor.modelo.CompraServiciosCategorias;
import com.solnevel.conductor.modelo.ConfiguracionDesdeServidor;
import com.solnevel.conductor.modelo.ConfiguracionServidor;
import com.solnevel.conductor.modelo.ConsultarMovimientos;
import com.solnevel.conductor.modelo.ConsultarSaldoTarjetaCredito;
import com.solnevel.conductor.modelo.Cuenta;
import com.solnevel.conductor.modelo.DatosLogin;
import com.solnevel.conductor.modelo.DatosNotificacion;
import com.solnevel.conductor.modelo.DatosTaximetro;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.DatosTrafico;
import com.solnevel.conductor.modelo.DetallePaquete;
import com.solnevel.conductor.modelo.DineroElectronico;
import com.solnevel.conductor.modelo.EntidadFinanciera;
import com.solnevel.conductor.modelo.Facturacion.Factura;
import com.solnevel.conductor.modelo.Facturacion.FormaPago;
import com.solnevel.conductor.modelo.Facturacion.Producto;
import com.solnevel.conductor.modelo.Facturacion.TipoFormaPagoFacturacion;
import com.solnevel.conductor.modelo.Facturacion.TipoIdentificacion;
import com.solnevel.conductor.modelo.HereMap;
import com.solnevel.conductor.modelo.Historial;
import com.solnevel.conductor.modelo.ItemHistorialCompras;
import com.solnevel.conductor.modelo.ItemHistorialSolicitud;
import com.solnevel.conductor.modelo.MensajeGenerico;
import com.solnevel.conductor.modelo.ModeloDestino;
import com.solnevel.conductor.modelo.PagosConductor;
import com.solnevel.conductor.modelo.PaquetePendiente;
import com.solnevel.conductor.modelo.PaqueteRecarga;
import com.solnevel.conductor.modelo.RecuperarTaximetro;
import com.solnevel.conductor.modelo.ResponseAgregarDestino;
import com.solnevel.conductor.modelo.ResponseApi;
import com.solnevel.conductor.modelo.ResponseApiComponente;
import com.solnevel.conductor.modelo.ResponseApiCorto;
import com.solnevel.conductor.modelo.ResponseCoordenadasDestino;
import com.solnevel.conductor.modelo.ResponseDatosConductor;
import com.solnevel.conductor.modelo.ResponseDeuda;
import com.solnevel.conductor.modelo.ResponseDireccionCoordenada;
import com.solnevel.conductor.modelo.ResponseGenerarToken;
import com.solnevel.conductor.modelo.ResponseListarCodigosReferido;
import com.solnevel.conductor.modelo.ResponseListarTarjetaCredito;
import com.solnevel.conductor.modelo.ResponseRecuperarSolicitud;
import com.solnevel.conductor.modelo.ResponseSaldo;
import com.solnevel.conductor.modelo.ResponseSolicitudCalle;
import com.solnevel.conductor.modelo.ResponseSugerenciaRuta;
import com.solnevel.conductor.modelo.ResponseValorar;
import com.solnevel.conductor.modelo.Respuesta;
import com.solnevel.conductor.modelo.RespuestaComentarios;
import com.solnevel.conductor.modelo.RespuestaConsultarCodigoReferido;
import com.solnevel.conductor.modelo.RespuestaContactenos;
import com.solnevel.conductor.modelo.RespuestaSaldoPaquetes;
import com.solnevel.conductor.modelo.Resultado;
import com.solnevel.conductor.modelo.SaldoKtaxi;
import com.solnevel.conductor.modelo.Sugerencia;
import com.solnevel.conductor.modelo.TiempoRastreoCancelacion;
import com.solnevel.conductor.modelo.TransaccionesSaldoKtaxi;
import com.solnevel.conductor.modelo.ValoracionConductor;
import com.solnevel.conductor.presentador.RespuestaComponente;
import com.solnevel.wigets.modelo.RespuestaPublicidad;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Serves only as a namespace. Nested interfaces are implicitly static, so callers reference
 * ApiKtaxi.OnX.class directly and never create an ApiKtaxi instance.
 */
public class ApiKtaxi {

    public interface OnComunicacionRecuperarSolicitud{
        /**
         * The version header is a fixed request header, added on each call of this method only.
         * The server sees the keys idRequest and state, not the Java parameter names. Primitive
         * int fields can never be null, so both are always present in the form body.
         */
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("API/request/state")
        Call<ResponseRecuperarSolicitud> recuperarSolicitud(@Field("idRequest") int idSolicitud, @Field("state") int estado);
    }

    public interface OnComunicacionEnviarRastreo{
        /**
         * The RequestBody goes out as-is, with no converter, so the caller must already have
         * serialized the tracking JSON into it. The static Content-Type header labels that payload
         * as JSON.
         */
        @Headers("Content-Type: application/json")
        @POST("tracking")
        Call<ResponseBody> enviarRastreo(@Body RequestBody map);
    }

    public interface OnComunicacionDireccionCoordenadas{
        /**
         * The absolute URL bypasses the base URL. Its fixed username query is kept, and lat and
         * lng are appended after it. Doubles are rendered with Double.toString, so lat -3.99
         * becomes lat=-3.99, but a magnitude below 0.001 would appear in E notation, such as
         * 5.0E-4.
         */
        @GET("http://geocodificacion.example:3000/direccion?username=usuario_demo")
        Call<ResponseDireccionCoordenada> obtenerDireccionCoordenadas(@Query("lat") double lat, @Query("lng") double ln);
    }

    public interface OnComunicacionFinalizarSolicitudCalle{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("API/chile/finalizarViaje")
        Call<ResponseApi> finalizarSolicitudCalle(@Field("datosCobro") JSONObject datosCobro);
    }

    public interface OnComunicacionSolicitudCalle{
        /**
         * Both JSON objects travel as separate text fields in one form body and are stringified in
         * the same way as datosCobro.
         */
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("API/chile/solicitar")
        Call<ResponseSolicitudCalle> solicitudCalle(@Field("solicitud") JSONObject solicitud, @Field("metadatos") JSONObject metadatos);
    }


    public interface OnComunicacionSugerenciaRuta{
        /**
         * The only endpoint here with version 2.0.0. All five values fill path segments in order.
         * For example, (-3.99, -79.2, -4.0, -79.21, 1) becomes
         * servicioActivo/getDestinationRoute/route/-3.99/-79.2/-4.0/-79.21/1.
         */
        @Headers("version: 2.0.0")
        @GET("servicioActivo/getDestinationRoute/route/{latitud}/{longitud}/{latitudDestino}/{longitudDestino}/{idAplicativo}")
        Call<ResponseSugerenciaRuta> obtenerSugerenciaRuta(@Path("latitud") double latitud, @Path("longitud") double longitud, @Path("latitudDestino") double latitudDestino, @Path("longitudDestino") double longitudDestino, @Path("idAplicativo") int idAplicativo);
    }

    public interface OnComunicacionAgregarCoordenadaDestino{
        /**
         * Its field set matches obtenerDestino except for lugar, but its Java order is idCiudad
         * then idAplicativo, the reverse of obtenerDestino. Both are ints, so swapping them at a
         * call site compiles without warning and sends the wrong ids.
         */
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("ser/destino/coordenadas-lugar")
        Call<ResponseCoordenadasDestino> obtenerCoordenadaDestino(@Field("idCliente") int idCliente, @Field("idCiudad") int idCiudad,  @Field("idAplicativo") int idAplicativo,  @Field("lugar") String lugar, @Field("imei") String imei, @Field("token") String token, @Field("key") String key, @Field("timeStanD") String timeStanD);
    }

    public interface OnComunicacionAgregarDestino{
        /**
         * A null lugarActual, imei, token, key or timeStanD is dropped from the body rather than
         * sent empty, because Retrofit skips null field values.
         */
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("ser/destino/lugares-cercanos")
        Call<ResponseAgregarDestino> obtenerDestino(@Field("idCliente") int idCliente, @Field("idAplicativo") int idAplicativo,  @Field("idCiudad") int idCiudad,  @Field("lugarActual") String lugarActual, @Field("imei") String imei, @Field("token") String token, @Field("key") String key, @Field("timeStanD") String timeStanD);
    }

    //FACTURACION
    public interface OnComunicacionFactura{
        /**
         * Sends fifteen form fields, under version 3.1.2, while the other ecofactura endpoints
         * here declare 3.1.1. Several positional ints and strings sit side by side, such as
         * idConductor, idVehiculo, idSolicitud and idPedido, so argument order at call sites must
         * match exactly. The double valor is sent through Double.toString, so 12.5 becomes "12.5".
         */
        @Headers("version: 3.1.2")
        @FormUrlEncoded
        @POST("ecofactura/crear")
        Call<Factura> factura(@Field("idFormaPago") int idFormaPago, @Field("idConductor") int idConductor, @Field("idVehiculo") int idVehiculo, @Field("idSolicitud") int idSolicitud, @Field("idPedido") int idPedido, @Field("codigoProducto") String codigoProducto, @Field("concepto") String concepto, @Field("descripcion") String descripcion, @Field("valor") double valor, @Field("idTipoIdentificacion") int idTipoIdentificacion, @Field("cedula") String cedula, @Field("nombres") String nombres, @Field("direccion") String direccion, @Field("telefono") String telefono, @Field("correo") String correo);
    }

    public interface OnComunicacionConsultarFormaPagoFacturacion{
        /**
         * Takes only the application and city ids.
         */
        @Headers("version: 3.1.1")
        @FormUrlEncoded
        @POST("ecofactura/listar/tipoFormaPago")
        Call<TipoFormaPagoFacturacion> consultarFormaPagoFacturacion(@Field("idAplicativo") int idAplicativo, @Field("idCiudad") int idCiudad);
    }

    public interface OnComunicacionRegistrarFactura{
        /**
         * Here idFormaPago is the third argument, while factura takes it first. All ids are ints,
         * so an argument copied from a factura call in the wrong position still compiles.
         */
        @Headers("version: 3.1.1")
        @FormUrlEncoded
        @POST("ecofactura/registrarFactura")
        Call<ResponseApi> resgistrarFactura(@Field("idConductor") int idConductor, @Field("idVehiculo") int idVehiculo, @Field("idFormaPago") int idFormaPago, @Field("idSolicitud") int idSolicitud, @Field("idPedido") int idPedido, @Field("valor") double valor);
    }

    /**
     * This method and the three interfaces that follow send the same two fields, idConductor and
     * idVehiculo, and differ only in path and response type. The converter maps each response into
     * the model declared for it.
     */
    public interface OnComunicacionFacTipoIdentificacion{
        @Headers("version: 3.1.1")
        @FormUrlEncoded
        @POST("ecofactura/listar/tipos-identificacion")
        Call<TipoIdentificacion> facTipoIdentificacion(@Field("idConductor") int idConductor, @Field("idVehiculo") int idVehiculo);
    }

    public interface OnComunicacionFacProducto{
        @Headers("version: 3.1.1")
        @FormUrlEncoded
        @POST("ecofactura/listar/codigo_factura")
        Call<Producto> facProducto(@Field("idConductor") int idConductor, @Field("idVehiculo") int idVehiculo);
    }

    public interface OnComunicacionFacFormaPago{
        @Headers("version: 3.1.1")
        @FormUrlEncoded
        @POST("ecofactura/listar/forma-pago")
        Call<FormaPago> facFormaPago(@Field("idConductor") int idConductor, @Field("idVehiculo") int idVehiculo);
    }

    /**
     * Answers with the generic ResponseApi wrapper rather than a list model.
     */
    public interface OnComunicacionVerificarUsuarioFactura{
        @Headers("version: 3.1.1")
        @FormUrlEncoded
        @POST("ecofactura/verificarUsuario")
        Call<ResponseApi> verificarUsuarioFactura(@Field("idConductor") int idConductor, @Field("idVehiculo") int idVehiculo);
    }

    /**
     * The Java parameter timeStamD fills the field timeStanD. The server sees only the annotation
     * key, so renaming the parameter changes nothing on the wire.
     */
    public interface OnComunicacionComprarPaquete{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("c/paquetes/comprarPaquete")
        Call<ResponseApi> comprarPaquete(@Field("idPaquete") int idPaquete, @Field("idAplicativo") int idAplicativo, @Field("idUsuario") int idUsuario, @Field("idCiudad") int idCiudad, @Field("timeStanD") String timeStamD, @Field("token") String token, @Field("key") String key);
    }

    /**
     * Starts with the three string fields timeStanD, token and key, while comprarPaquete takes
     * them last. Call sites cannot share argument order between the two.
     */
    public interface OnComunicacionCancelarPaquete{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("c/paquetes/cancelarPaquete")
        Call<ResponseApi> cancelarPaquete(@Field("timeStanD") String timeStanD, @Field("token") String token, @Field("key") String key, @Field("idUsuario") int idUsuario, @Field("idPaqueteUsuario") int idPaqueteUsuario, @Field("idDeuda") int idDeuda);
    }

    /**
     * Uses the same string trio first, followed by the application and user ids.
     */
    public interface OnComunicacionPaquetePendiente{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("c/paquetes/paquetePendiente")
        Call<PaquetePendiente> consultarPaquetePendiente(@Field("timeStanD") String timeStanD, @Field("token") String token, @Field("key") String key, @Field("idAplicativo") int idAplicativo, @Field("idUsuario")int idUsuario);
    }

    /**
     * The string parameters come in the order timeStanD, key, token, whereas comprarPaquete passes
     * token before key. Both are Strings, so a swap compiles silently. The path keeps its trailing
     * slash exactly as written.
     */
    public interface OnComunicacionRecargaPaquete{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("c/paquetes/detallePaquete/")
        Call<DetallePaquete> consultarDetallePaquete(@Field("idPaquete") int idPaquete, @Field("timeStanD") String timeStanD, @Field("key") String key, @Field("token") String token);
    }

    /**
     * Sends eight fields. idPaqueteTipo is an int, so it is always sent, even when zero.
     */
    public interface OnComunicacionPaqueteRecarga{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("c/paquetes/listarPaquetes/")
        Call<PaqueteRecarga> consultarPaqueteRecarga(@Field("idUsuario") int idUsuario, @Field("idVehiculo") int idVehiculo, @Field("idCiudad") int idCiudad, @Field("idAplicativo") int idAplicativo, @Field("idPaqueteTipo") int idPaqueteTipo, @Field("timeStanD") String timeStanD, @Field("token") String token, @Field("key") String key);
    }

    public interface OnComunicacionProveedorMapa{
        /**
         * The absolute routing URL bypasses the base URL and keeps its fixed transportMode=car.
         * The caller must pre-format origin and destination as strings. Any null query argument,
         * such as a missing departureTime, is omitted from the URL rather than sent empty.
         */
        @GET("https://router.hereapi.com/v8/routes?transportMode=car")
        Call<HereMap> proveedorMapa(@Query("origin") String origen, @Query("destination") String destino, @Query("departureTime") String fecha, @Query("apikey") String appKey, @Query("return") String retorno);
    }

    public interface OnComunicacionRecuperarTiempoCercano{
        /**
         * idSolicitudCC is a String alongside the int idSolicitud, so it can be omitted by passing
         * null, while idSolicitud is always sent.
         */
        @Headers("version: 3.1.1")
        @FormUrlEncoded
        @POST("puntoCercano/obtener-tiempo/")
        Call<TiempoRastreoCancelacion> enviarRecuperarTiempoCancelacion(@Field("idSolicitud") int idSolicitud, @Field("idSolicitudCC") String idSolicitudCC, @Field("idPedido") int idPedido, @Field("tiempo") String tiempo);
    }

    public interface OnComunicacionRastreoCercano{
        /**
         * Eleven fields. distancia, latitud and longitud are doubles rendered with
         * Double.toString, and every int id is always sent.
         */
        @Headers("version: 3.1.1")
        @FormUrlEncoded
        @POST("puntoCercano/registar-posicionCercana/")
        Call<ResponseApi> enviarRastreoCercanoCancelacion(@Field("idSolicitud") int idSolicitud, @Field("idSolicitudCC") String idSolicitudCC, @Field("idPedido") int idPedido, @Field("idUsuario") int idUsuario, @Field("idAplicativo") int idAplicativo, @Field("idCiudad") int idCiudad, @Field("idVehiculo") int idVehiculo, @Field("idEquipo") int idEquipo, @Field("distancia") double distancia, @Field("latitud") double latitud, @Field("longitud") double longitud);
    }

    public interface OnComunicacionPagoDeuda{
        /**
         * The three pagosElectonicos endpoints use the path spelling exactly as written. Here and
         * in saldo the path ends with a slash, while consultarDeudas does not. Retrofit sends each
         * path verbatim, so the slash difference reaches the server.
         */
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("pagosElectonicos/pagarDeudas/")
        Call<ResponseApi> pagarDeuda(@Field("idUsuario") int idUsuario, @Field("idDeuda") int idDeuda);
    }

    /**
     * Takes only idUsuario. The response is mapped into ResponseSaldo.
     */
    public interface OnComunicacionSaldo{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("pagosElectonicos/consultarSaldos/")
        Call<ResponseSaldo> saldo(@Field("idUsuario") int idUsuario);
    }

    /**
     * No trailing slash, unlike its two pagosElectonicos siblings.
     */
    public interface OnComunicacionDeuda{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("pagosElectonicos/consultarDeudas")
        Call<ResponseDeuda> deuda(@Field("idUsuario") int idUsuario);
    }

    /**
     * This method and the next two share the API/bloqueo prefix. Each sends idUsuario, and the
     * last also sends idConfiguracionPenalizacion.
     */
    public interface OnComunicacionDesbloquear{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("API/bloqueo/estado")
        Call<ResponseApi> desbloquear(@Field("idUsuario") int idUsuario);
    }

    /**
     * Also takes only idUsuario. It differs from desbloquear only in the final path segment.
     */
    public interface OnComunicacionConsultarBloqueo{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("API/bloqueo/verificar")
        Call<ResponseApi> consultarBloqueo(@Field("idUsuario") int idUsuario);
    }

    /**
     * The second int field identifies the penalty configuration that the user acknowledged.
     */
    public interface OnComunicacionVistaBloqueo{
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("API/bloqueo/aceptar_cancelacion")
        Call<ResponseApi> enviarVisualizacionCancelacion(@Field("idUsuario") int idUsuario, @Field("idConfiguracionPenalizacion") int idConfiguracionPenalizacion);
    }

    public interface OnComunicacionPeticionTrazado{
        /**
         * The leading slash makes Retrofit resolve this path from the host root, dropping any path
         * the base URL carries. Paths without a leading slash are appended to the base URL's path
         * instead.
         */
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("/guardar-trazado-mapa")
        Call<ResponseApi> enviarPeticionTrazado(@Field("idSolicitud") int idSolicitud, @Field("idUsuario") int idUsuario, @Field("idAplicativo") int idAplicativo, @Field("tipo") int tipo, @Field("idSolicitudCC") String idSolicitudCC);
    }

    public interface OnComunicacionRecuperacionTaximetro{
        /**
         * Twelve fields under version 3.0.2. The boolean isCallCenter is sent as the text true or
         * false. The destination coordinates come before the origin coordinates in the signature,
         * and all four are doubles, so a swapped pair compiles unnoticed.
         */
        @Headers("version: 3.0.2")
        @FormUrlEncoded
        @POST("ser/destino/calcular-valor-solicitud/")
        Call<RecuperarTaximetro> resultadoRecuperarTaximetro(@Field("idVehiculo") int idVehiculo, @Field("idAplicativo") int idAplicativo, @Field("idCiudad") int idCiudad, @Field("idSolicitud") int idSolicitud, @Field("latitudDestino") double latitudDestino, @Field("longitudDestino") double longitudDestino, @Field("imei") String imei, @Field("idUsuario") int idUsuario, @Field("isCallCenter") boolean isCallCenter, @Field("latitudOrigen") double latitudOrigen, @Field("longitudOrigen") double longitudOrigen, @Field("idSolicitudCC") String idSolicitudCC);
    }

    public interface OnComunicacionDetalleDestinoKtaxi{
        /**
         * The Java parameter idCliente is sent under the key username. idAplicativo is a String
         * here, unlike most endpoints, so null drops it instead of sending a number.
         */
        @Headers("version: 3.1.2")
        @FormUrlEncoded
        @POST("ficha-destino/")
        Call<ModeloDestino> apiDetallesDestinoKtaxi(@Field("idSolicitud") int idSolicitud, @Field("idPlataforma") int idPlataforma, @Field("imei") String imei, @Field("marca") String marca, @Field("modelo") String modelo, @Field("so") String so, @Field("vs") String vs, @Field("idAplicativo") String idAplicativo, @Field("idConductor") int idConductor, @Field("idVehiculo") int idVehiculo, @Field("username") int idCliente);
    }

    public interface OnComunicacionDetalleCompra{
        /**
         * Shares the method name apiDetallesDestinoClipp with the next interface, but it calls a
         * different path, declares version 1, and adds tipoServicio. Each caller must pick the
         * interface deliberately, because the name alone does not distinguish them.
         */
        @Headers("version: 1")
        @FormUrlEncoded
        @POST("API/ktaxi/getProductBuy/")
        Call<ModeloDestino> apiDetallesDestinoClipp(@Field("idSolicitud") int idSolicitud, @Field("idPlataforma") int idPlataforma, @Field("imei") String imei, @Field("marca") String marca, @Field("modelo") String modelo, @Field("so") String so, @Field("vs") String vs, @Field("idAplicativo") String idAplicativo, @Field("idConductor") int idConductor, @Field("idVehiculo") int idVehiculo, @Field("username") int idCliente, @Field("tipoServicio") int tipoServicio);
    }

    public interface OnComunicacionDetalleDestinoClipp{
        /**
         * The same eleven fields and the same username mapping as the ficha-destino call, sent to
         * a different path.
         */
        @Headers("version: 3.1.2")
        @FormUrlEncoded
        @POST("k/pedido/inf-cli-cp/")
        Call<ModeloDestino> apiDetallesDestinoClipp(@Field("idSolicitud") int idSolicitud, @Field("idPlataforma") int idPlataforma, @Field("imei") String imei, @Field("marca") String marca, @Field("modelo") String modelo, @Field("so") String so, @Field("vs") String vs, @Field("idAplicativo") String idAplicativo, @Field("idConductor") int idConductor, @Field("idVehiculo") int idVehiculo, @Field("username") int idCliente);
    }

    public interface OnComunicacionEnviarValidacionMascarilla{
        /**
         * Leading-slash path resolved from the host root, under version 0.2.0. valor is an int, so
         * it is always sent.
         */
        @Headers("version: 0.2.0")
        @FormUrlEncoded
        @POST("/medida-seguridad/registrar")
        Call<ResponseApi> enviarValidacionMascarilla(@Field("idAplicativo") int idAplicativo, @Field("idCiudad") int idCiudad,@Field("idUsuario") int idUsuario, @Field("idMedidaSeguridad") int idMedidaSeguridad, @Field("valor") int valor);
    }

    public interface OnComunicacionValidacionMascarilla{
        /**
         * Lists measures for the given application, city and user. The path also starts at the
         * host root.
         */
        @Headers("version: 0.2.0")
        @FormUrlEncoded
        @POST("/medida-seguridad/listar")
        Call<ResponseApi> verificarMascarilla(@Field("idAplicativo") int idAplicativo, @Field("idCiudad") int idCiudad,@Field("idUsuario") int idUsuario);
    }

    public interface OnComunicacionEnviarTipoTrazado{
        /**
         * The keys differ from the Java names: idTipo goes out as idTipoTrazado, and tipoServicio
         * as tipoTrazado. The leading slash resolves the path from the host root.
         */
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("/tipo-trazado")
        Call<ResponseApi> guardarTipoTrazado(@Field("idSolicitud") int idSolicitud, @Field("idTipoTrazado") int idTipo, @Field("tipoTrazado") String tipoServicio,@Field("tipoSolicitud") int tipoSolicitud);
    }

    public interface OnComunicacionDeteccionFace {
        @Multipart
        @POST("archivos/test/subir-test")
        Call<ResponseApi> postImageFace(@Part MultipartBody.Part img);
    }

    public interface ICard {
        /**
         * idCliente is a long here, so values above the int range pass through intact.
         */
        @FormUrlEncoded
        @POST("x/describ/listar-car")
        Call<ResponseListarTarjetaCredito> listarCard(
                @Field("idCliente") long idCliente,
                @Field("imei") String imei,
                @Field("con") String con,
                @Field("token") String token,
                @Field("key") String key,
                @Field("timeStanD") String timeStanD,
                @Field("idAplicativo") int idAplicativo
        );

        /**
         * The long parameter idCliente is sent under the key idUsuario.
         */
        @FormUrlEncoded
        @POST("x/describ/pedir-token")
        Call<ResponseGenerarToken> solicitarToken(
                @Field("idUsuario") long idCliente,
                @Field("imei") String imei,
                @Field("correo") String correo,
                @Field("celular") String celular,
                @Field("nombres") String nombres,
                @Field("apellidos") String apellidos,
                @Field("token") String token,
                @Field("key") String key,
                @Field("timeStanD") String timeStanD,
                @Field("idAplicativo") int idAplicativo
        );

        /**
         * Fourteen fields. expirationMonth and expirationYear are Strings, so a month such as "05"
         * keeps its leading zero, which an int field would lose. type is an int and is always
         * sent.
         */
        @FormUrlEncoded
        @POST("x/describ/registrar-car")
        Call<ResponseApiCorto> registrarCard(
                @Field("idCliente") long idCliente,
                @Field("imei") String imei,
                @Field("con") String con,
                @Field("verificationCode") String verificationCode,
                @Field("number") String number,
                @Field("type") int type,
                @Field("expirationMonth") String expirationMonth,
                @Field("expirationYear") String expirationYear,
                @Field("email") String email,
                @Field("phoneNumber") String phoneNumber,
                @Field("token") String token,
                @Field("key") String key,
                @Field("timeStanD") String timeStanD,
                @Field("idAplicativo") int idAplicativo
        );

        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "x/describ/eliminar-car", hasBody = true)
        Call<ResponseApiCorto> eliminarTarjeta(
                @Field("idCliente") long idCliente,
                @Field("imei") String imei,
                @Field("con") String con,
                @Field("numberCar") String numberCar,
                @Field("conCar") String conCar,
                @Field("token") String token,
                @Field("key") String key,
                @Field("timeStanD") String timeStanD,
                @Field("idAplicativo") int idAplicativo
        );
    }

    public interface OnComponentesPublicitarios {
        /**
         * Six int fields, all always present. The leading slash resolves the path from the host
         * root.
         */
        @FormUrlEncoded
        @POST("/x/banner/consultar-banner-conductor")
        Call<RespuestaPublicidad> getPublicidad(
                @Field("idAplicativo") int aplicativo,
                @Field("idCiudad") int ciudad,
                @Field("estado") int estado,
                @Field("idSolicitud") int idSolicitud,
                @Field("idVehiculo") int idVehiculo,
                @Field("idUsuario") int idUsuario
        );
    }

    public interface OnRegistrarTokenPush {

        /**
         * The model is sent under the key modeolo exactly as spelled. Renaming the key would
         * change what the server receives. The other fifteen fields mirror the anonymous variant
         * below.
         */
        @FormUrlEncoded
        @POST("/x/push/usuario/registrar-token/")
        Call<ResponseBody> registrar_token(
                @Field("idUsuario") int idUsuario,
                @Field("imei") String imei,
                @Field("token") String token,
                @Field("key") String key,
                @Field("timeStanD") String timeStanD,
                @Field("tokenFirebase") String tokenFirebase,
                @Field("latitud") double latitud,
                @Field("longitud") double longitud,
                @Field("versionApp") String versionApp,
                @Field("versionSo") String versionSo,
                @Field("marca") String marca,
                @Field("modeolo") String modelo,
                @Field("tipoRed") int tipoRed,
                @Field("usandoGps") int usandoGps,
                @Field("tipoConexion") int tipoConexion,
                @Field("operadora") String operadora
        );

        /**
         * The anonymous variant replaces idUsuario with the int field randon. All other keys are
         * identical, including modeolo.
         */
        @FormUrlEncoded
        @POST("/x/push/usuario/registrar-token-anonimo/")
        Call<ResponseBody> registrar_token_anonimo(
                @Field("randon") int randon,
                @Field("imei") String imei,
                @Field("token") String token,
                @Field("key") String key,
                @Field("timeStanD") String timeStanD,
                @Field("tokenFirebase") String tokenFirebase,
                @Field("latitud") double latitud,
                @Field("longitud") double longitud,
                @Field("versionApp") String versionApp,
                @Field("versionSo") String versionSo,
                @Field("marca") String marca,
                @Field("modeolo") String modelo,
                @Field("tipoRed") int tipoRed,
                @Field("usandoGps") int usandoGps,
                @Field("tipoConexion") int tipoConexion,
                @Field("operadora") String operadora
        );

        /**
         * idDispositivo is a String here and can be omitted by passing null. tipo is an int and is
         * always sent.
         */
        @FormUrlEncoded
        @POST("/x/push/usuario/activar-desactivar/")
        Call<ResponseBody> activar_desactivar_push(
                @Field("idUsuario") int idUsuario,
                @Field("idDispositivo") String idDispositivo,
                @Field("idEmpresa") int idEmpresa,
                @Field("idCiudad") int idCiudad,
                @Field("tipo") int tipo
        );
    }

    public interface ICodigoReferido {
        /**
         * Sends the typed code text and the application id.
         */
        @FormUrlEncoded
        @POST("referidos/consultar-codigo")
        Call<RespuestaConsultarCodigoReferido> consultar(
                @Field("codigo") String codigo,
                @Field("idAplicativo") int idAplicativo
        );

        /**
         * Sends the code text together with its numeric id idCodigo.
         */
        @FormUrlEncoded
        @POST("referidos/editar-usuario")
        Call<Respuesta> editarCodigo(
                @Field("idUsuario") int idUsuario,
                @Field("codigo") String codigo,
                @Field("idCodigo") int idCodigo
        );

        /**
         * Filters by the int tipo, the user and the application.
         */
        @FormUrlEncoded
        @POST("referidos/listar-codigos")
        Call<ResponseListarCodigosReferido> listarCodigos(
                @Field("tipo") int tipo,
                @Field("idUsuario") int idUsuario,
                @Field("idAplicativo") int idAplicativo
        );

        /**
         * Registers against idCliente, not idUsuario as editarCodigo does.
         */
        @FormUrlEncoded
        @POST("referidos/registrar")
        Call<Respuesta> registrar(
                @Field("idCliente") int idCliente,
                @Field("idCodigo") int idCodigo,
                @Field("idAplicativo") int idAplicativo
        );
    }

    public interface OnPaquetesObtener {

        /**
         * Its path starts with a slash and resolves from the host root. The earlier c/paquetes
         * calls are relative to the base URL's path, so the two groups reach different URLs when
         * the base URL carries a path.
         */
        @FormUrlEncoded
        @POST("/c/paquetes/obtener")
        Call<RespuestaSaldoPaquetes> cPaquetesObtener(
                @Field("idUsuario") int idUsuario,
                @Field("token") String token,
                @Field("key") String key,
                @Field("timeStanD") String timeStanD
        );
    }

    public interface OnInteracionSistema {
        /**
         * A single-field request whose result the converter maps into Resultado.
         */
        @FormUrlEncoded
        @POST("u/pre-registro/consultar-paises/")
        Call<Resultado> obtenerPais(@Field("idAplicativo") int idAplicativo);
    }

    public interface OnContactenos {
        /**
         * Twenty-six fields. The Java parameter app is sent under the upper-case key APP.
         */
        @FormUrlEncoded
        @POST("/feedback/enviar-contactenos")
        Call<RespuestaContactenos> enviar_contactenos(
                @Field("tipo") int tipo,
                @Field("idAplicativo") int idAplicativo,
                @Field("idCliente") int idCliente,
                @Field("idUsuario") int idUsuario,
                @Field("idClienteUsuario") int idClienteUsuario,
                @Field("idPlataformaKtaxi") int idPlataformaKtaxi,
                @Field("idSolicitud") int idSolicitud,
                @Field("persona") String persona,
                @Field("correo") String correo,
                @Field("telefono") String telefono,
                @Field("motivo") String motivo,
                @Field("mensaje") String mensaje,
                @Field("latitud") double latitud,
                @Field("longitud") double longitud,
                @Field("versionApp") String versionApp,
                @Field("versionSo") String versionSo,
                @Field("marca") String marca,
                @Field("modelo") String modelo,
                @Field("tipoRed") int tipoRed,
                @Field("usandoGps") int usandoGps,
                @Field("tipoConexion") int tipoConexion,
                @Field("operadora") String operadora,
                @Field("imei") String imei,
                @Field("APP") int app,
                @Field("paisSeleccionado") String paisSeleccionado,
                @Field("idCiudad") int idCiudad
        );

        /**
         * Posts to the same path as enviar_contactenos with thirty fields. It inserts
         * codigoPaisSeleccionado before idCiudad and appends pais, ciudad and idReferidoCodigo.
         * Arguments cannot be reused positionally between the two methods.
         */
        @FormUrlEncoded
        @POST("/feedback/enviar-contactenos")
        Call<RespuestaContactenos> enviar_contactenos_pre_registro(
                @Field("tipo") int tipo,
                @Field("idAplicativo") int idAplicativo,
                @Field("idCliente") int idCliente,
                @Field("idUsuario") int idUsuario,
                @Field("idClienteUsuario") int idClienteUsuario,
                @Field("idPlataformaKtaxi") int idPlataformaKtaxi,
                @Field("idSolicitud") int idSolicitud,
                @Field("persona") String persona,
                @Field("correo") String correo,
                @Field("telefono") String telefono,
                @Field("motivo") String motivo,
                @Field("mensaje") String mensaje,
                @Field("latitud") double latitud,
                @Field("longitud") double longitud,
                @Field("versionApp") String versionApp,
                @Field("versionSo") String versionSo,
                @Field("marca") String marca,
                @Field("modelo") String modelo,
                @Field("tipoRed") int tipoRed,
                @Field("usandoGps") int usandoGps,
                @Field("tipoConexion") int tipoConexion,
                @Field("operadora") String operadora,
                @Field("imei") String imei,
                @Field("APP") int app,
                @Field("paisSeleccionado") String paisSeleccionado,
                @Field("codigoPaisSeleccionado") String codigoPaisSeleccionado,
                @Field("idCiudad") int idCiudad,
                @Field("pais") String pais,
                @Field("ciudad") String ciudad,
                @Field("idReferidoCodigo") int idReferidoCodigo
        );
    }

    public interface OnPagosConductor {
        /**
         * Sends the same three ids as listar_entidades and maps the response into PagosConductor.
         */
        @FormUrlEncoded
        @POST("/c/pagos/listar-deudas/")
        Call<PagosConductor> listar_deudas(
                @Field("idAplicativo") int idAplicativo,
                @Field("idCiudad") int idCiudad,
                @Field("idUsuario") int idUsuario);

        /**
         * Identical fields to listar_deudas, sent to a different path with a different result
         * model.
         */
        @FormUrlEncoded
        @POST("/c/pagos/listar-entidades/")
        Call<EntidadFinanciera> listar_entidades(
                @Field("idAplicativo") int idAplicativo,
                @Field("idCiudad") int idCiudad,
                @Field("idUsuario") int idUsuario);


        /**
         * The six fields from lIdDeuda to lPago are single Strings. Retrofit does no joining or
         * splitting, so the caller must flatten any per-item values into the text format the
         * server parses. descuento, impuestos and monto go out as Double.toString text.
         */
        @FormUrlEncoded
        @POST("/c/pagos/registrar-pago/")
        Call<ResponseBody> registrar_pago(
                @Field("idAplicativo") int idAplicativo,
                @Field("idCiudad") int idCiudad,
                @Field("numero") String numero,

                @Field("idUsuario") int idUsuario,
                @Field("idEntidad") int idEntidad,
                @Field("descuento") double descuento,
                @Field("impuestos") double impuestos,
                @Field("monto") double monto,
                @Field("lIdDeuda") String lIdDeuda,
                @Field("lMeses") String lMeses,
                @Field("lMora") String lMora,
                @Field("lMoraImpuestos") String lMoraImpuestos,
                @Field("lDescuento") String lDescuento,
                @Field("lPago") String lPago);

        /**
         * The raw ResponseBody is returned without conversion, so the caller reads and closes it.
         */
        @FormUrlEncoded
        @POST("/c/pagos/registrar-tikect/")
        Call<ResponseBody> registrar_tikect(
                @Field("idEntidadRegistro") int idEntidadRegistro,
                @Field("numero") String numero,
                @Field("nombre") String nombre,
                @Field("monto") double monto,
                @Field("placa") String placa,
                @Field("nombreUsuario") String nombreUsuario
        );

        /**
         * The unnamed file part carries its own form name. img is a separate named part whose
         * RequestBody is sent unchanged.
         */
        @Multipart
        @POST("/c/pagos/subir-tikect/")
        Call<ResponseBody> subir_tikect(
                @Part MultipartBody.Part archivo,
                @Part("img") RequestBody img);

    }

    public interface OnTaximetroDatos {

        /**
         * The response is left as a raw ResponseBody. The caller must parse it and close it.
         */
        @FormUrlEncoded
        @POST("/API/taximetro/iniciar-taximetro/")
        Call<ResponseBody> iniciarTaximetro(
                @Field("tipo") int tipo,
                @Field("idSolicitud") int idSolicitud,
                @Field("latitud") double latitud,
                @Field("longitud") double longitud,
                @Field("idUsuario") int idUsuario,
                @Field("idVehiculo") int idVehiculo
        );

        /**
         * A form-encoded PUT with fourteen fields. Times, durations and distances are Strings, so
         * the caller fixes their format. Only costoTaximetro, costoCobro and the two coordinates
         * are numeric.
         */
        @FormUrlEncoded
        @PUT("/API/taximetro/finalizar/")
        Call<ResponseBody> finalizarTaximetro(
                @Field("idTaximetro") int idTaximetro,
                @Field("idSolicitud") int idSolicitud,
                @Field("latitudFin") double latitudFin,
                @Field("longitudFin") double longitudFin,
                @Field("costoTaximetro") double costoTaximetro,
                @Field("costoCobro") double costoCobro,
                @Field("horaInicio") String horaInicio,
                @Field("horaFin") String horaFin,
                @Field("tarifaArranque") String tarifaArranque,
                @Field("tiempoTotal") String tiempoTotal,
                @Field("tiempoEspera") String tiempoEspera,
                @Field("valorTiempo") String valorTiempo,
                @Field("distanciaRecorrida") String distanciaRecorrida,
                @Field("valorDistancia") String valorDistancia
        );
    }

    public interface ConfiguracionIncial {

        /**
         * Path rooted at the host, because of the leading slash.
         */
        @FormUrlEncoded
        @POST("/respaldo/")
        Call<ResponseBody> getHelp(
                 @Field("tipo") String tipo,
                 @Field("version") String version,
                 @Field("plataforma") String plataforma
                 );

        /**
         * Has no parameters. It requests the root of the base URL's host and returns the raw body.
         */
        @GET("/")
        Call<ResponseBody> getConfiguracionIncial();

        /**
         * Uses PUT on the same consultar-tarifas path that getConfiguracionTaximetroServicoActivo
         * reaches by POST. The HTTP method alone separates them.
         */
        @FormUrlEncoded
        @PUT("/API/taximetro/consultar-tarifas/")
        Call<DatosTaximetro> getConfiguracionTaximetro(
                @Field("idCiudad") int idCiudad,
                @Field("idAplicativo") int idAplicativo);

        /**
         * Unlike the consultar-tarifas calls, this path has no trailing slash, and it identifies
         * the trip by idSolicitud.
         */
        @FormUrlEncoded
        @POST("/API/taximetro/consultar-tarifas-solicitud")
        Call<DatosTaximetroServicioActivo> getConfiguracionTaximetroIdSolicitud(
                @Field("idCiudad") int idCiudad,
                @Field("idAplicativo") int idAplicativo,
                @Field("idSolicitud") int idSolicitud,
                @Field("idFormaPago") int idFormaPago);


        /**
         * A POST to the same path as the PUT above, adding idServicioActivo and idFormaPago.
         */
        @FormUrlEncoded
        @POST("/API/taximetro/consultar-tarifas/")
        Call<DatosTaximetroServicioActivo> getConfiguracionTaximetroServicoActivo(
                @Field("idCiudad") int idCiudad,
                @Field("idAplicativo") int idAplicativo,
                @Field("idServicioActivo") int idServicioActivo,
                @Field("idFormaPago") int idFormaPago);
    }

    public interface ReportarPirata {

        /**
         * The image part is unnamed and carries its own name. The text part goes out under the
         * name imagen.
         */
        @Multipart
        @POST("/archivos/piratas/subir-pirata")
        Call<ResponseBody> postImage(@Part MultipartBody.Part image, @Part("imagen") RequestBody nombre);

        /**
         * Has no leading slash, so unlike postImage this path is appended to the base URL's path.
         */
        @FormUrlEncoded
        @POST("reporte-piratas/reportar")
        Call<ResponseBody> reportarPirata(@Field("idUsuario") int idUsuario, @Field("idVehiculo") int idVehiculo, @Field("placa") String placa, @Field("color") String color, @Field("denuncia") String denuncia, @Field("latitud") double latitud, @Field("longitud") double longitud);
    }

    public interface ValorarSolicitud {
        /**
         * A form-encoded PUT. The int valoracion and the String observacion are sent as separate
         * fields.
         */
        @FormUrlEncoded
        @PUT("ktaxi-driver/historial/calificar/")
        Call<ResponseValorar> valorarSolicitud(@Field("idSolicitud") int idSolicitud, @Field("valoracion") int valoracion, @Field("observacion") String observacion);

        /**
         * Orders observacion before valoracion, the reverse of valorarSolicitud. Their types
         * differ, so a swapped call fails to compile instead of sending wrong data.
         */
        @FormUrlEncoded
        @PUT("ktaxi-driver/historial/calificar-pedidos/")
        Call<ResponseValorar> valorarCompra(@Field("idPedido") int idPedido, @Field("observacion") String observacion, @Field("valoracion") int valoracion);
    }

    public interface DatosConductor{
        /**
         * The parameter idTipo fills the tipo segment. For example, (10, 20, 1, 3) requests
         * historial/imagen/10/20/1/3.
         */
        @GET("historial/imagen/{idUsuario}/{idVehiculo}/{tipo}/{idAplicativo}")
        Call<ResponseDatosConductor> obtenerDatosConductor(@Path("idUsuario") int idUsuario, @Path ("idVehiculo") int idVehiculo, @Path ("tipo") int idTipo, @Path("idAplicativo") int idAplicativo);
    }

    public interface HistoialSolicitudesCliente {
        /**
         * Returns the raw body, so the caller parses the count itself.
         */
        @GET("/ktaxi-driver/historial/anio-mes-pedidos/{idUsuario}/{anio}/{mes}/{tipo}")
        Call<ResponseBody> obtenerCuantosHistorialCompras(@Path("idUsuario") int idUsuario, @Path("anio") int anio, @Path("mes") int mes, @Path("tipo") int tipo);

        /**
         * The same four path values as the call above, under the anio-mes prefix.
         */
        @GET("/ktaxi-driver/historial/anio-mes/{idUsuario}/{anio}/{mes}/{tipo}")
        Call<ResponseBody> cuantosPorAnioMes(@Path("idUsuario") int idUsuario, @Path("anio") int anio, @Path("mes") int mes, @Path("tipo") int tipo);

        /**
         * No leading slash, while the next method's similar path starts with one. Only this method
         * resolves against the base URL's path.
         */
        @FormUrlEncoded
        @POST("ktaxi-driver/historial/anio-mes")
        Call<ArrayList<ItemHistorialSolicitud>> obtenerPorAnioMes(@Field("idUsuario") int idUsuario, @Field("anio") int anio, @Field("mes") int mes, @Field("tipo") int tipo, @Field("desde") int desde, @Field("cuantos") int cuantos);

        /**
         * The converter must build an ArrayList from the body, which holds only when the response
         * is a JSON array of these items.
         */
        @FormUrlEncoded
        @POST("/ktaxi-driver/historial/anio-mes-pedidos")
        Call<ArrayList<ItemHistorialCompras>> obtenerPorAnioMesCompras(@Field("idUsuario") int idUsuario, @Field("anio") int anio, @Field("mes") int mes, @Field("tipo") int tipo, @Field("desde") int desde, @Field("cuantos") int cuantos);
    }

    public interface ComponentesContables{
        /**
         * The token, key and timeStanD strings are sent as given, between the user and vehicle
         * ids.
         */
        @FormUrlEncoded
        @POST("/u/credito/consultar-movimientos/")
        Call<ConsultarMovimientos> consultar_movimientos(@Field("idUsuario") int idUsuario, @Field("token") String token, @Field("key") String key, @Field("timeStanD") String timeStanD, @Field("idVehiculo") int idVehiculo, @Field("idCiudad") int idCiudad, @Field("anio") int anio, @Field("mes") int mes);

        /**
         * The same leading fields as consultar_movimientos, without anio and mes.
         */
        @FormUrlEncoded
        @POST("/u/credito/consultar/")
        Call<ConsultarSaldoTarjetaCredito> credito_consultarSaldo(@Field("idUsuario") int idUsuario, @Field("token") String token, @Field("key") String key, @Field("timeStanD") String timeStanD, @Field("idVehiculo") int idVehiculo, @Field("idCiudad") int idCiudad);

        /**
         * The result type is the nested SaldoKtaxi.ItemSaldoKtaxi, so the body is mapped into that
         * inner class directly.
         */
        @FormUrlEncoded
        @POST("/u/saldo/consultar/")
        Call<SaldoKtaxi.ItemSaldoKtaxi> consultarSaldo(@Field("idVehiculo") int idVehiculo, @Field("idUsuario") int idUsuario, @Field("idCiudad") int idCiudad);

        /**
         * idCategoria comes first and picks the category whose services are listed.
         */
        @FormUrlEncoded
        @POST("/u/saldo/consultar-servicios/")
        Call<SaldoKtaxi.CompraServicios> consultar_servicios(@Field("idCategoria") int idCategoria, @Field("idUsuario") int idUsuario, @Field("idVehiculo") int idVehiculo, @Field("idCiudad") int idCiudad);

        /**
         * anio and mes lead the signature here, unlike consultar_movimientos, where they come
         * last.
         */
        @FormUrlEncoded
        @POST("/u/saldo/consultar-transacciones/")
        Call<TransaccionesSaldoKtaxi> consultar_transacciones(@Field("anio") int anio, @Field("mes") int mes, @Field("idVehiculo") int idVehiculo, @Field("idUsuario") int idUsuario, @Field("idCiudad") int idCiudad);

        /**
         * Sends the same three ids as consultarSaldo, but in the order vehicle, user, city.
         */
        @FormUrlEncoded
        @POST("/u/saldo/consultar-categorias/")
        Call<CompraServiciosCategorias> consultar_categorias(@Field("idVehiculo") int idVehiculo, @Field("idUsuario") int idUsuario, @Field("idCiudad") int idCiudad);

        /**
         * Shares the name historialObtener with OnHistorial, but it has a different path, form
         * fields and result type. The name alone does not identify the endpoint.
         */
        @FormUrlEncoded
        @POST("/cartera-conductor/obtenerSaldosCuentas")
        Call<Cuenta> historialObtener(@Field("idVehiculo") int idVehiculo, @Field("idUsuario") int idUsuario, @Field("anio") int anio, @Field("mes") int mes);
    }

    public interface ComponentesPublicitarios {

        /**
         * listComponentes is one String, so the caller must serialize the component list into the
         * text form the server expects.
         */
        @FormUrlEncoded
        @POST("componente/marcar-componente-leido")
        Call<ResponseApiComponente> marcarComponenteComoVisto(@Field("idCliente") int idCliente,
                                                              @Field("tipo") int tipo,
                                                              @Field("tipoLectura") int tipoLectura,
                                                              @Field("listComponentes") String listComponentes);

        /**
         * Six int segments fill the path in order. For example, (1, 2, 3, 0, 0, 10) requests
         * componente/obtener-informacion-componente/1/2/3/0/0/10.
         */
        @GET("componente/obtener-informacion-componente/{idAplicativo}/{idCiudad}/{idCliente}/{tipo}/{desde}/{cuantos}")
        Call<RespuestaComponente> obtenerComponentes(@Path("idAplicativo") int idAplicativo,
                                                     @Path("idCiudad") int idCiudad,
                                                     @Path("idCliente") int idCliente,
                                                     @Path("tipo") int tipo,
                                                     @Path("desde") int desde,
                                                     @Path("cuantos") int cuantos);

        /**
         * Takes only the application and city.
         */
        @GET("componente/obtener-componentes/{idAplicativo}/{idCiudad}")
        Call<ComponentePublicitario> obtenerComponentesPublicitarioCiudad(@Path("idAplicativo") int idAplicativo,
                                                                          @Path("idCiudad") int idCiudad);
    }

    public interface OnHistorial {
        /**
         * Returns a raw body that the caller reads as text.
         */
        @GET("ktaxi-driver/historial/cuantas/{idUsuario}")
        Call<ResponseBody> historialCuantos(@Path("idUsuario") int idUsuario);

        /**
         * Maps into the nested type Historial.HistorialUltimas.
         */
        @GET("ktaxi-driver/historial/cuantas-ultimas-16-horas/{idUsuario}")
        Call<Historial.HistorialUltimas> historialUltimas(@Path("idUsuario") int idUsuario);

        /**
         * The leading slash roots this path at the host, unlike the other OnHistorial paths.
         */
        @GET("/ktaxi-driver/historial/cuantas-pedidos/{idUsuario}")
        Call<ResponseBody> historialCuantosCompras(@Path("idUsuario") int idUsuario);

        /**
         * ultimoUid, fi and ff fill three path segments in that order. The body must convert into
         * an ArrayList of Historial.
         */
        @GET("ktaxi-driver/historial/obtener/{ultimoUid}/{fi}/{ff}")
        Call<ArrayList<Historial>> historialObtener(@Path("ultimoUid") int ultimoUid, @Path("fi") int fi, @Path("ff") int ff);
    }

    /**
     * For example, longitud -79.2, latitud -3.99 to longitudDestino -79.21, latitudDestino -4.0
     * yields route/v1/driving/-79.2,-3.99;-79.21,-4.0. Coordinates below 0.001 in magnitude would
     * render in E notation.
     */
    public interface OnCoordenadas {
        /**
         * Route between two points on the directions server (IP_SERVICIOS_DIRECCIONES), in the
         * OSRM route-service form: longitude before latitude, one "lng,lat" pair per point.
         */
        @GET("route/v1/driving/{longitud},{latitud};{longitudDestino},{latitudDestino}")
        Call<ResponseBody> getDireccion(@Path("longitud") double longitud, @Path("latitud") double latitud, @Path("longitudDestino") double longitudDestino, @Path("latitudDestino") double latitudDestino);
    }

    public interface OnValidarImeiConductor {
        /**
         * ltGps and lgGps are doubles and always sent. The String fields are dropped when null.
         */
        @FormUrlEncoded
        @POST("imei-conductor/registrar")
        Call<ResponseBody> validarImei(@Field("idUsuario") int idUsuario,
                                       @Field("idDispositivo") String idDispositivo,
                                       @Field("marca") String marca,
                                       @Field("modelo") String modelo,
                                       @Field("versionSo") String versionSo,
                                       @Field("versionAplicativo") String versionAplicativo,
                                       @Field("ltGps") double ltGps,
                                       @Field("lgGps") double lgGps);
    }

    public interface OnEnviarContactenos {
        /**
         * Posts to a path like the one in OnContactenos but relative and with a trailing slash. It
         * sends only nine fields and maps the reply into MensajeGenerico.
         */
        @FormUrlEncoded
        @POST("feedback/enviar-contactenos/")
        Call<MensajeGenerico> enviarContactenos(@Field("tipo") int tipo, @Field("idClienteUsuario") int idClienteUsuario, @Field("persona") String persona, @Field("correo") String correo, @Field("telefono") String telefono, @Field("motivo") String motivo, @Field("mensaje") String mensaje, @Field("idAplicativo") int idAplicativo, @Field("idPlataformaKtaxi") int idPlataformaKtaxi);
    }

    public interface OnRecuperarContrasenia {
        /**
         * usuario is the only String and is dropped from the body if null.
         */
        @FormUrlEncoded
        @POST("ktaxi-driver/recuperar-contrasenia-driver/")
        Call<MensajeGenerico> recuperarContrasenia(@Field("usuario") String usuario, @Field("idAplicativo") int idAplicativo);
    }

    public interface OnEnviarSugerencia {
        /**
         * The suggestion text is sent with the user and application ids.
         */
        @FormUrlEncoded
        @POST("feedback/enviar-sugerencia/")
        Call<Sugerencia> enviarSugerencia(@Field("idUsuario") int idUsuario, @Field("idAplicativo") int idAplicativo, @Field("sugerencia") String sugerencia);
    }

    public interface OnEnviarMetaData {
        /**
         * Returns the raw body. All six fields are sent on every call unless a String is null.
         */
        @FormUrlEncoded
        @POST("ktaxi-driver/meta/")
        Call<ResponseBody> enviarMetaData(
                @Field("idPlataformaKtaxi") int idPlataformaKtaxi,
                @Field("versionKtaxi") String versionKtaxi,
                @Field("versionSo") String versionSo,
                @Field("marca") String marca,
                @Field("modelo") String modelo,
                @Field("idUsuario") int idUsuario
        );
    }

    public interface OnBoletin {
        /**
         * The user and city ids fill the path in order.
         */
        @GET("boletines_usuarios/leer-boletin/{idUsuario}/{idCiudad}")
        Call<DatosNotificacion> obtenerBoletin(@Path("idUsuario") int idUsuario, @Path("idCiudad") int idCiudad);

        /**
         * A form-encoded PUT. The free-text answer respuesta is a String and is omitted when null.
         */
        @FormUrlEncoded
        @PUT("boletines_usuarios/responder")
        Call<ResponseBody> responder_boletin(@Field("idUsuario") int idUsuario, @Field("idBoletin") int idBoletin, @Field("idBoletinPregunta") int idBoletinPregunta, @Field("respuesta") String respuesta);
    }

    public interface OnDineroElectronico {
        /**
         * monto is sent as Double.toString text, so 2.5 goes out as 2.5. cedula and numero are
         * Strings, so null drops them.
         */
        @FormUrlEncoded
        @POST("DineroServicios/webresources/com.solnevel.dinero/cobro")
        Call<DineroElectronico> dineroElectronico(@Field("monto") double monto, @Field("cedula") String cedula, @Field("idCarrera") int idCarrera, @Field("idTaxista") int idTaxista, @Field("numero") String numero, @Field("idAplicativo") int idAplicativo);
    }

    public interface OnConfiguracionServer {

        /**
         * esProduccion is an int flag sent as a form field.
         */
        @FormUrlEncoded
        @POST("gestionkradacrest/webresources/com.solnevel.gestionkradac.rest.entities.ktaxiconfigs/ktaxi")
        Call<ConfiguracionDesdeServidor> configuracionServidor(@Field("esProduccion") int esProduccion);

        /**
         * version is a String path value, and Retrofit throws IllegalArgumentException when a path
         * argument is null. A version such as 2.5.1 stays readable in the URL, because dots need
         * no encoding.
         */
        @GET("dns/cnf/{idAplicativo}/{idPlataforma}/{app}/{version}")
        Call<ConfiguracionServidor> getConfiguracionesServer(@Path("idAplicativo") int idAplicativo, @Path("idPlataforma") int idPlataforma, @Path("app") int app, @Path("version") String version);
    }

    public interface OnCambioClave {
        /**
         * Sends the old and new key strings in one form body, together with the user and
         * application ids.
         */
        @FormUrlEncoded
        @POST("ktaxi-driver/cambiar-clave-driver/")
        Call<DatosLogin.CambioClave> cambioClave(@Field("idUsuario") int idUsuario, @Field("claveAnterior") String claveAnterior, @Field("claveNueva") String claveNueva, @Field("idAplicativo") int idAplicativo);
    }

    public interface OnCerrarSesion {
        /**
         * The reply is mapped into the nested DatosLogin.CerrarSesion.
         */
        @FormUrlEncoded
        @POST("ktaxi-driver/cerrar-session-driver")
        Call<DatosLogin.CerrarSesion> cerrarSesion(@Field("idUsuario") int idUsuario, @Field("idAplicativo") int idAplicativo);
    }

    public interface OnValoracionConductor {
        /**
         * A single path value selects the user.
         */
        @GET("ktaxi-driver/valoracion/usuario/promedio/{idUsuario}")
        Call<ValoracionConductor> obtenerValoracionConductor(@Path("idUsuario") int idUsuario);
    }

    public interface Trafico {
        /**
         * Both doubles fill path segments. For example, (-3.99, -79.2) becomes
         * informacion/obtener-trafico/-3.99/-79.2.
         */
        @GET("informacion/obtener-trafico/{lt}/{lg}")
        Call<DatosTrafico> obtenerTrafico(@Path("lt")double lt, @Path("lg")double lg);
    }

    public interface Notificacion {
        /**
         * The leading slash roots this path at the host, while mensajes-clientes below stays
         * relative to the base URL's path.
         */
        @GET("/observaciones/obtener/{idUsuario}")
        Call<RespuestaComentarios> getObservaciones(@Path("idUsuario") int idUsuario);

        /**
         * The user id fills the only path segment.
         */
        @GET("mensajes-clientes/{idUsuario}")
        Call<DatosNotificacion> obtenerNumeroNotificaciones(@Path("idUsuario") int idUsuario);

        /**
         * Shares the path boletines_usuarios with marcarLeido, so only the HTTP method separates
         * them. The body must convert into a List.
         */
        @FormUrlEncoded
        @POST("boletines_usuarios")
        Call<List<DatosNotificacion>> obtenerMensajesCliente(@Field("idUsuario") int idUsuario, @Field("desde") int desde, @Field("cuantos") int cuantos);

        /**
         * A form-encoded PUT on the same path, answered with the generic ResponseApi.
         */
        @FormUrlEncoded
        @PUT("boletines_usuarios")
        Call<ResponseApi> marcarLeido(@Field("idUsuario") int idUsuario, @Field("idBoletin") int idBoletin);
    }
}
