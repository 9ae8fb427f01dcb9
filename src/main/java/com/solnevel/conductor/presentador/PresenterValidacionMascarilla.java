/*
 * Asks the server to check a user and vehicle pair within an application, and reports the result
 * to the listener given to the constructor. The call runs asynchronously. A 200 response passes
 * the body, and any other status or a network failure passes null.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionValidacionMascarilla;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterValidacionMascarilla extends Presenter {

    private static final String TAG= PresenterValidacionMascarilla.class.getName();
    /**
     * Set only in the constructor. It receives every result, including the null that stands for
     * failure.
     */
    private OnComunicacionValidacionMascarilla onComunicacionValidacionMascarilla;

    public PresenterValidacionMascarilla(OnComunicacionValidacionMascarilla onComunicacionValidacionMascarilla) {
        this.onComunicacionValidacionMascarilla=onComunicacionValidacionMascarilla;
    }


    /**
     * Builds the service from the inherited retrofit instance on every call and sends the three
     * ids in order. The method returns before the server answers.
     */
    public void obtenerValidacionMascarilla(int idUsuario,int idVehiculo, int idAplicativo)
    {
        ApiKtaxi.OnComunicacionValidacionMascarilla onComunicacionVerificCodMascarilla = retrofit.create(ApiKtaxi.OnComunicacionValidacionMascarilla.class);
        Call<ResponseApi>responseApiCall= onComunicacionVerificCodMascarilla.verificarMascarilla(idUsuario,idVehiculo,idAplicativo);

        responseApiCall.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // Success means exactly status 200. The body can still be null if the server sent
                // nothing that could be parsed.
                if (response.code() == 200) {
                    ResponseApi responseValidacionMascarilla = response.body();
                    onComunicacionValidacionMascarilla.respuestaValidacionMascarilla(responseValidacionMascarilla);
                }else{
                    onComunicacionValidacionMascarilla.respuestaValidacionMascarilla(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                // A transport failure is reported the same way as a non-200 status, so the
                // listener cannot tell the two apart.
                onComunicacionValidacionMascarilla.respuestaValidacionMascarilla(null);
            }
        });
    }
}
