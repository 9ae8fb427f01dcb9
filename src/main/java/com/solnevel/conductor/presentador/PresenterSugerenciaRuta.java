/*
 * Asks the server for a suggested route between an origin and a destination, and sends a street
 * trip request built from that route, its toll data and its cost. Both operations build a service
 * from the retrofit instance inherited from Presenter and run the call asynchronously. Each result
 * goes back through the single listener given to the constructor. A 200 response hands the parsed
 * body to the listener. Any other status code, or a transport failure, hands it null, so the
 * listener must treat null as "no result".
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionSugerenciaRuta;
import com.solnevel.conductor.modelo.ResponseSolicitudCalle;
import com.solnevel.conductor.modelo.ResponseSugerenciaRuta;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterSugerenciaRuta extends Presenter{

    /**
     * Receives both callbacks, respuestSugerenciasRuta for route suggestions and
     * respuestaSolicitudCalle for street requests. It is set once in the constructor and shared by
     * every call this presenter makes.
     */
    OnComunicacionSugerenciaRuta onComunicacionSugerenciaRuta;

    public PresenterSugerenciaRuta(OnComunicacionSugerenciaRuta onComunicacionSugerenciaRuta) {
        this.onComunicacionSugerenciaRuta=onComunicacionSugerenciaRuta;
    }

    /**
     * Coordinates go out as plain doubles in origin-then-destination order, latitude before
     * longitude, together with the city id. The method returns at once, and the answer arrives
     * later through the listener.
     */
    public void obtenerSugerenciaRuta(double latO,double longO
                                        ,double latD,double longD,int idCiudad)
    {

        ApiKtaxi.OnComunicacionSugerenciaRuta onComunication = retrofit.create(ApiKtaxi.OnComunicacionSugerenciaRuta.class);
        Call<ResponseSugerenciaRuta> responseMessageCall = onComunication.obtenerSugerenciaRuta(latO,longO,latD,longD,idCiudad);

        responseMessageCall.enqueue(new Callback<ResponseSugerenciaRuta>() {
            @Override
            public void onResponse(Call<ResponseSugerenciaRuta> call, retrofit2.Response<ResponseSugerenciaRuta> response) {
                // Only exactly 200 counts as success; a 201 or 204 is reported as null like any
                // error. Even on 200, response.body() may itself be null, so the listener can
                // receive null on this branch as well.
                if (response.code() == 200) {
                    ResponseSugerenciaRuta responseSugerenciaRuta = response.body();
                    onComunicacionSugerenciaRuta.respuestSugerenciasRuta(responseSugerenciaRuta);
                }else{
                    onComunicacionSugerenciaRuta.respuestSugerenciasRuta(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseSugerenciaRuta> call, Throwable t) {
                onComunicacionSugerenciaRuta.respuestSugerenciasRuta(null);
            }
        });

    }

    /**
     * Builds a nested JSON payload and posts it with a second small JSON object. listaPuntos and
     * peaje describe the tolls on the route, the D-suffixed parameters describe the destination,
     * and callePrin, calleSecundaria, latitud and longitud describe the pickup point.
     */
    public void solicitudCalle(int idUsuario, int idEmpresa, int idCiudad, int idVehiculo,
                               double latitudD, double longitudD, String callePrincipalD, String calleSecundariaD,
                               String barrioCliente, String referenciaCliente, int idAplicativo,
                               ResponseSugerenciaRuta.Peaje peaje, List<ResponseSugerenciaRuta.Peaje.Puntos> listaPuntos,
                               String callePrin, String calleSecundaria, double latitud, double longitud,
                               double valorTotalViaje, double distanciaViaje) {

        JSONObject dXandY = new JSONObject();
        JSONObject dDestino = new JSONObject();
        JSONObject dPeaje = new JSONObject();
        JSONObject dAtrGeneral = new JSONObject();
        JSONArray dArrDataDestino = new JSONArray();

        // Each toll point becomes one object with lat, lng, nombre, precio and moneda. An empty
        // list leaves the points array empty, and a null list throws NullPointerException here. A
        // JSONException drops only the point being built, so the remaining points are still added.
        if(listaPuntos.size()>0) {
            for (ResponseSugerenciaRuta.Peaje.Puntos puntos:listaPuntos) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("lat", puntos.getLat());
                    object.put("lng", puntos.getLng());
                    object.put("nombre", puntos.getNombre());
                    object.put("precio", puntos.getPrecio());
                    object.put("moneda", puntos.getMoneda());

                    dArrDataDestino.put(object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Destination block: streets, coordinates, trip distance (desDis) and total trip cost
        // (desCosto). Each JSON block sits in its own try, so a failure in one still lets the
        // others be built and sent.
        try {

            dDestino.put("desCp",callePrincipalD);
            dDestino.put("desCs",calleSecundariaD);
            dDestino.put("lgD",longitudD);
            dDestino.put("ltD",latitudD);
            dDestino.put("desDis",distanciaViaje);
            dDestino.put("desCosto",valorTotalViaje);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // peaje must be non-null. A null throws NullPointerException, which the JSONException
            // handler does not catch. The array of toll points built above is nested under
            // "puntos".
            dPeaje.put("isPeaje",peaje.getIsPeaje());
            dPeaje.put("valor",peaje.getValor());
            dPeaje.put("puntos",dArrDataDestino);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Main request object. The toll block goes under "lDP" and the destination block under
        // "lD", which is why both are filled before this step.
        try {

            dXandY.put("idAplicativo",idAplicativo);
            // room and idCliente are always sent as the fixed values -1 and 0, whatever arguments
            // are passed.
            dXandY.put("room",-1);
            dXandY.put("id_usuario", idUsuario);
            dXandY.put("id_vehiculo", idVehiculo);
            dXandY.put("ciudad",idCiudad);
            dXandY.put("idCliente",0);
            dXandY.put("latitud",latitud);
            dXandY.put("longitud",longitud);
            dXandY.put("callePrincipal",callePrin);
            dXandY.put("calleSecundaria",calleSecundaria);
            dXandY.put("lDP",dPeaje);
            dXandY.put("lD",dDestino);
            dXandY.put("barrioCliente",barrioCliente);
            dXandY.put("referenciaCliente",referenciaCliente);
            dXandY.put("idEmpresa",idEmpresa);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The second argument of the call holds only idAplicativo, even though the main object
        // carries the same value.
        try {
            dAtrGeneral.put("idAplicativo",idAplicativo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiKtaxi.OnComunicacionSolicitudCalle onComunication = retrofit.create(ApiKtaxi.OnComunicacionSolicitudCalle.class);
        Call<ResponseSolicitudCalle> responseMessageCall = onComunication.solicitudCalle(dXandY,dAtrGeneral);

        responseMessageCall.enqueue(new Callback<ResponseSolicitudCalle>() {
            @Override
            public void onResponse(Call<ResponseSolicitudCalle> call, Response<ResponseSolicitudCalle> response) {
                // Same result rule as the route call: the body on a 200, null for any other status
                // or on failure.
                if (response.code() == 200) {
                    ResponseSolicitudCalle responseSolicitudCalle = response.body();
                    onComunicacionSugerenciaRuta.respuestaSolicitudCalle(responseSolicitudCalle);
                }else{
                    onComunicacionSugerenciaRuta.respuestaSolicitudCalle(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseSolicitudCalle> call, Throwable t) {
                onComunicacionSugerenciaRuta.respuestaSolicitudCalle(null);
            }
        });

    }
}
