/*
 * Builds the pre-registration contact request and sends it in the background. The form data come
 * from the caller. Version, system, device, network, GPS, carrier and IMEI data are collected
 * through Utilidades at send time, using the stored Context. The listener given at construction
 * gets one callback per call, on the main thread.
 */
package com.solnevel.conductor.presentador;

import android.content.Context;

import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionContactenos;
import com.solnevel.conductor.modelo.RespuestaContactenos;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the contact form of someone who is not a user yet (pre-registration), with the data of
 * the device it is sent from.
 */
public class ContactenosPresentador extends Presenter {
    /**
     * Needed by the Utilidades calls that read network, GPS, carrier and device state when a form
     * is sent.
     */
    private Context context;
    private OnComunicacionContactenos onComunicacionContactenos;

    /**
     * The Context is kept for as long as this presenter lives, because it is read again at each
     * send.
     */
    public ContactenosPresentador(Context context, OnComunicacionContactenos onComunicacionContactenos) {
        this.context = context;
        this.onComunicacionContactenos = onComunicacionContactenos;
    }

    /**
     * Sends the pre-registration form. paisSeleccionado is the ISO code of the phone's country and
     * codigoPaisSeleccionado its calling prefix ("+57"); pais and ciudad carry the names typed by
     * hand, with idCiudad -1 when the city is not one of the list. The listener gets the parsed
     * body on HTTP 200, otherwise null.
     */
    public void enviarContactenosV2Pre(int tipo, String persona, String correo, String telefono, String motivo, String mensaje,
                                       double latitud, double longitud, String paisSeleccionado, String codigoPaisSeleccionado,
                                       int idCiudad, String pais, String ciudad, int idReferidoCodigo) {
        // The device values are read here at send time, so they reflect the phone's state when the
        // form goes out, not when the screen opened.
        Utilidades utilidades = new Utilidades();
        // No user, client or request exists yet, so their ids go as 0; the app itself goes as APP.
        retrofit.create(ApiKtaxi.OnContactenos.class).enviar_contactenos_pre_registro(
                tipo, VariablesGlobales.NUM_ID_APLICATIVO, 0, 0, 0, 0, 0,
                persona, correo, telefono, motivo, mensaje, latitud, longitud,
                utilidades.obtenerVersion(context), utilidades.obtenerVersionSo(),
                utilidades.getDeviceName(), utilidades.getDeviceName(),
                utilidades.getTipoRed(context), utilidades.statusGPS(context),
                utilidades.getConnectivityStatus(context), utilidades.getNameOperator(context),
                utilidades.getImei(context), VariablesGlobales.NUM_ID_APLICATIVO,
                paisSeleccionado, codigoPaisSeleccionado, idCiudad, pais, ciudad, idReferidoCodigo
        ).enqueue(new Callback<RespuestaContactenos>() {
            @Override
            public void onResponse(Call<RespuestaContactenos> call, Response<RespuestaContactenos> response) {
                // Only exactly 200 counts as success; other 2xx codes also give null.
                onComunicacionContactenos.respuestaServidor(response.code() == 200 ? response.body() : null);
            }

            @Override
            public void onFailure(Call<RespuestaContactenos> call, Throwable t) {
                // Network errors and bodies that cannot be parsed end up here and also reach the
                // listener as null.
                onComunicacionContactenos.respuestaServidor(null);
            }
        });
    }
}
