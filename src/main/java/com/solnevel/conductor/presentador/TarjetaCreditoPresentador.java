/*
 * Queries a credit or QR balance for a user and passes it to a listener set in the constructor.
 * The call is asynchronous through the ComponentesContables service built from the inherited
 * retrofit instance. A 200 status forwards the body, and any other status or failure forwards
 * null.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.modelo.ConsultarSaldoTarjetaCredito;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TarjetaCreditoPresentador extends Presenter{

    /**
     * Receives every balance result. It is assigned once in the constructor.
     */
    OnComunicacionTarjetaCredito onComunicacionSaldoKtaxi;

    public TarjetaCreditoPresentador(OnComunicacionTarjetaCredito onComunicacionSaldoKtaxi)
    {
        this.onComunicacionSaldoKtaxi= onComunicacionSaldoKtaxi;
    }

    /**
     * Arguments go to credito_consultarSaldo in the same order they are received. isDriver is sent
     * as an int, not a boolean.
     */
    public void creditoConsultarSaldo(int idusuario, String tipoSaldo, String imei, String noQR, int isDriver, int idAplicativo){
            ApiKtaxi.ComponentesContables onComponentesContables = retrofit.create(ApiKtaxi.ComponentesContables.class);

            Call<ConsultarSaldoTarjetaCredito> repComunicacion = onComponentesContables.credito_consultarSaldo(idusuario, tipoSaldo, imei, noQR, isDriver, idAplicativo);

            repComunicacion.enqueue(new Callback<ConsultarSaldoTarjetaCredito>() {
                @Override
                public void onResponse(Call<ConsultarSaldoTarjetaCredito> call, Response<ConsultarSaldoTarjetaCredito> response) {
                    // Exactly 200 counts as success. The body can still be null if the server's
                    // reply could not be parsed.
                    if (response.code() == 200)
                    {
                        ConsultarSaldoTarjetaCredito consultarSaldoTarjetaCredito = response.body();
                        onComunicacionSaldoKtaxi.respuestaSaldoTarjetaCredito(consultarSaldoTarjetaCredito);
                    }
                    else
                    {
                       onComunicacionSaldoKtaxi.respuestaSaldoTarjetaCredito(null);
                    }
                }

                @Override
                public void onFailure(Call<ConsultarSaldoTarjetaCredito> call, Throwable t) {
                    onComunicacionSaldoKtaxi.respuestaSaldoTarjetaCredito(null);
                }
            });
    }

    /**
     * Implemented by the caller of creditoConsultarSaldo. null means a non-200 status or a failed
     * request.
     */
    public interface OnComunicacionTarjetaCredito{
        void respuestaSaldoTarjetaCredito(ConsultarSaldoTarjetaCredito repuestaComponentesContables);
    }
}
