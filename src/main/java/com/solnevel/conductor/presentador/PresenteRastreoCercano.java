/*
 * Sends a nearby-tracking report for a driver and ride to the server, and hands the parsed
 * ResponseApi to the listener. It returns null instead on a non-200 status or a network failure.
 * The call is queued with Retrofit, so the method returns at once, and the result arrives later
 * through respuestaRastreoCercado.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenteRastreoCercano extends Presenter {
    /**
     * The only receiver of results. It is set once in the constructor and never replaced.
     */
    private OnComunicacionRastreoCercano onComunicacionRastreoCercano;

    public PresenteRastreoCercano(OnComunicacionRastreoCercano onComunicacionRastreoCercano) {
        this.onComunicacionRastreoCercano = onComunicacionRastreoCercano;
    }

    /**
     * All eleven values go unchanged to enviarRastreoCercanoCancelacion, in the same order, with
     * no range checks. Note that turnoHabilitado is a double, not a boolean or int.
     */
    public void enviarRastreoCercano(int idConductor, String placa, int idCarrera, int carrerasConductor,
                                     int carrerasDia, int radio, int cuotaTurnos,
                                     int tipoAsignacionCarrera, double mranLongitud,
                                     double mranLatitud, double turnoHabilitado) {

        Call<ResponseApi> call = retrofit.create(ApiKtaxi.OnComunicacionRastreoCercano.class)
                .enviarRastreoCercanoCancelacion(idConductor, placa, idCarrera, carrerasConductor,
                        carrerasDia, radio, cuotaTurnos, tipoAsignacionCarrera, mranLongitud,
                        mranLatitud, turnoHabilitado);
        call.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // Any status other than exactly 200 is reported as null. A 200 with no body also
                // passes null, so the listener must null-check in both cases.
                if (response.code() == 200) {
                    ResponseApi modelo = response.body();
                    onComunicacionRastreoCercano.respuestaRastreoCercado(modelo);
                } else {
                    onComunicacionRastreoCercano.respuestaRastreoCercado(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionRastreoCercano.respuestaRastreoCercado(null);
            }
        });
    }
}
