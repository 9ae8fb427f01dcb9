/*
 * Asks the server for the address that matches a latitude and longitude pair, and hands the
 * ResponseDireccionCoordenada to respuestDireccionCoordenada. It hands over null on any non-200
 * status or failed request. The call runs asynchronously, and no coordinates are checked before
 * they are sent.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionDireccionCoordenada;
import com.solnevel.conductor.modelo.ResponseDireccionCoordenada;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterDireccionCoordenada extends Presenter
{
    /**
     * Package-private listener, set once in the constructor. All results and failures go to its
     * single method.
     */
    OnComunicacionDireccionCoordenada onComunicacionDireccionCoordenada;

    public PresenterDireccionCoordenada(OnComunicacionDireccionCoordenada onComunicacionDireccionCoordenada)
    {
        this.onComunicacionDireccionCoordenada = onComunicacionDireccionCoordenada;
    }

    /**
     * The coordinates go out as doubles, exactly as given. Out-of-range values are left for the
     * server to reject, and a rejection shows up here as null.
     */
    public void obtenerDireccionCoordenada(double latitud, double longitud)
    {

        Call<ResponseDireccionCoordenada> call = retrofit.create(ApiKtaxi.OnComunicacionDireccionCoordenadas.class).obtenerDireccionCoordenadas(latitud, longitud);
        call.enqueue(new Callback<ResponseDireccionCoordenada>()
        {
            @Override
            public void onResponse(Call<ResponseDireccionCoordenada> call, Response<ResponseDireccionCoordenada> response)
            {
                // A 200 whose body is empty or fails to parse can still deliver null, so null
                // alone does not mean the request failed.
                if (response.code() == 200)
                {
                    onComunicacionDireccionCoordenada.respuestDireccionCoordenada(response.body());
                } else
                {
                    onComunicacionDireccionCoordenada.respuestDireccionCoordenada(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseDireccionCoordenada> call, Throwable t)
            {
                onComunicacionDireccionCoordenada.respuestDireccionCoordenada(null);
            }
        });
    }
}
