/*
 * Handles two destination requests that take identical arguments but hit different service
 * interfaces. One returns a ResponseAgregarDestino, the other a ResponseCoordenadasDestino. Both
 * report to the same listener, through respuestaAgregarDestino and
 * respuestaAgregarCoordenadasDestino. Each request is queued asynchronously and does not depend on
 * the other. If both are started together, their replies may arrive in either order.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionAgregarDestino;
import com.solnevel.conductor.modelo.ResponseAgregarDestino;
import com.solnevel.conductor.modelo.ResponseCoordenadasDestino;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterAgregarDestino extends Presenter {
    /**
     * One listener is shared by both request types. Each type uses its own callback method, so the
     * replies never mix.
     */
    OnComunicacionAgregarDestino onComunicacionAgregarDestino;

    public PresenterAgregarDestino(OnComunicacionAgregarDestino onComunicacionAgregarDestino) {
        this.onComunicacionAgregarDestino = onComunicacionAgregarDestino;
    }

    /**
     * Sends the address and coordinate strings as given, with no validation. The result comes back
     * through respuestaAgregarDestino, or null on a non-200 status or a failed call.
     */
    public void obtenerDestino(int version, int idEmpresa, int idConductor, String placa, String idUsuario, String idCarrera, String direccion, String coordenada) {

        Call<ResponseAgregarDestino> call = retrofit.create(ApiKtaxi.OnComunicacionAgregarDestino.class).obtenerDestino(version, idEmpresa, idConductor, placa, idUsuario, idCarrera, direccion, coordenada);
        call.enqueue(new Callback<ResponseAgregarDestino>() {
            @Override
            public void onResponse(Call<ResponseAgregarDestino> call, Response<ResponseAgregarDestino> response) {
                if (response.code() == 200) {
                    onComunicacionAgregarDestino.respuestaAgregarDestino(response.body());
                } else {
                    onComunicacionAgregarDestino.respuestaAgregarDestino(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseAgregarDestino> call, Throwable t) {
                onComunicacionAgregarDestino.respuestaAgregarDestino(null);
            }
        });
    }

    /**
     * Has the same parameters as obtenerDestino, but goes through
     * OnComunicacionAgregarCoordenadaDestino. The reply is a coordinates model delivered to
     * respuestaAgregarCoordenadasDestino.
     */
    public void obtenerCoordenaDestino(int version, int idEmpresa, int idConductor, String placa, String idUsuario, String idCarrera, String direccion, String coordenada) {

        Call<ResponseCoordenadasDestino> call = retrofit.create(ApiKtaxi.OnComunicacionAgregarCoordenadaDestino.class)
                .obtenerCoordenadaDestino(version, idEmpresa, idConductor, placa, idUsuario, idCarrera, direccion, coordenada);
        call.enqueue(new Callback<ResponseCoordenadasDestino>() {
            @Override
            public void onResponse(Call<ResponseCoordenadasDestino> call, Response<ResponseCoordenadasDestino> response) {
                // Only status 200 passes the body on. Every other outcome becomes null.
                if (response.code() == 200) {
                    onComunicacionAgregarDestino.respuestaAgregarCoordenadasDestino(response.body());
                } else {
                    onComunicacionAgregarDestino.respuestaAgregarCoordenadasDestino(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseCoordenadasDestino> call, Throwable t) {
                onComunicacionAgregarDestino.respuestaAgregarCoordenadasDestino(null);
            }
        });
    }
}
