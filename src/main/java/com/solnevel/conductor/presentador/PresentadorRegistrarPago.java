/*
 * Wraps the driver payment requests: listing financial entities, registering a payment,
 * registering a ticket and uploading a ticket image. Each public method builds a Retrofit service
 * from the inherited retrofit instance, queues the call without blocking, and reports the outcome
 * to the single listener given to the constructor. Each kind of request has its own listener
 * method. A result is passed on only when the HTTP status is exactly 200. Every other status, an
 * unreadable body or a transport failure reaches the listener as null, so the listener cannot tell
 * these cases apart. The methods share no state except the listener, so they can be called in any
 * order and may overlap.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionRegistroPago;
import com.solnevel.conductor.modelo.EntidadFinanciera;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresentadorRegistrarPago extends Presenter
{
    private static final String TAG = PresentadorRegistrarPago.class.getName();
    /**
     * Receives every result from this presenter. It is set once in the constructor and is never
     * checked for null, so a null listener would only fail later, inside a callback.
     */
    OnComunicacionRegistroPago onComunicacionRegistroPago;

    public PresentadorRegistrarPago(OnComunicacionRegistroPago onComunicacionRegistroPago)
    {
        this.onComunicacionRegistroPago = onComunicacionRegistroPago;
    }

    /**
     * Returns nothing. The parsed entity list arrives later through respuestaEntidadFinanciera, or
     * null on any non-200 status or network failure.
     */
    public void getListarEntidades(int version, int empresa, int conductor)
    {
        Call<EntidadFinanciera> call = retrofit.create(ApiKtaxi.OnPagosConductor.class).listar_entidades(version, empresa, conductor);
        call.enqueue(new Callback<EntidadFinanciera>()
        {
            @Override
            public void onResponse(Call<EntidadFinanciera> call, Response<EntidadFinanciera> response)
            {
                // Only exactly 200 counts as success. A 201 or 204 also goes down the null path.
                // Even a 200 may pass a null body on to the listener.
                if (response.code() == 200)
                {
                    onComunicacionRegistroPago.respuestaEntidadFinanciera(response.body());
                } else
                {
                    onComunicacionRegistroPago.respuestaEntidadFinanciera(null);
                }
            }

            @Override
            public void onFailure(Call<EntidadFinanciera> call, Throwable t)
            {
                onComunicacionRegistroPago.respuestaEntidadFinanciera(null);
            }
        });

    }

    /**
     * Forwards all fourteen values, unchanged and in the same order, to registrar_pago on the
     * service. No values are checked here. The raw response text, not a parsed model, is handed to
     * respuestaRegistrarpago.
     */
    public void registrar_pago(int version, int idConductor, String nro_tikect, int entidad, int tipo,
                               double monto, double cambio, double saldo, String fecha, String referencia, String operador, String imagen, String archivo, String telefono)
    {

        Call<ResponseBody> call = retrofit.create(ApiKtaxi.OnPagosConductor.class).registrar_pago(version, idConductor,
                nro_tikect, entidad, tipo, monto, cambio, saldo, fecha, referencia, operador, imagen, archivo, telefono);
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response.code() == 200)
                {
                    try
                    {
                        // string() reads the whole body into memory and can throw IOException
                        // while reading. That case is reported the same way as a failed request.
                        String respuesta = response.body().string();
                        onComunicacionRegistroPago.respuestaRegistrarpago(respuesta);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        onComunicacionRegistroPago.respuestaRegistrarpago(null);
                    }

                } else
                {
                    onComunicacionRegistroPago.respuestaRegistrarpago(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                onComunicacionRegistroPago.respuestaRegistrarpago(null);
            }
        });
    }

    /**
     * Works the same way as registrar_pago, but sends only the ticket fields and reports through
     * respuestaRegistrarTicket.
     */
    public void registrar_tikect(int idEmpresa, String nTicket, String imagen, double saldo, String archivo, String telefono)
    {
        Call<ResponseBody> call = retrofit.create(ApiKtaxi.OnPagosConductor.class).registrar_tikect(idEmpresa, nTicket, imagen, saldo, archivo, telefono);
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response.code() == 200)
                {
                    try
                    {
                        String respuesta = response.body().string();
                        onComunicacionRegistroPago.respuestaRegistrarTicket(respuesta);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        onComunicacionRegistroPago.respuestaRegistrarTicket(null);
                    }

                } else
                {
                    onComunicacionRegistroPago.respuestaRegistrarTicket(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                onComunicacionRegistroPago.respuestaRegistrarTicket(null);
            }
        });
    }

    /**
     * Uploads the file at rutaArchivo as a multipart request. The name imagen is sent twice: once
     * as the part's file name and once as a separate text field.
     */
    public void uploadImagen(String rutaArchivo, final String imagen)
    {
        File archivo = new File(rutaArchivo);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", imagen, RequestBody.create(MediaType.parse("image/*"), archivo));
        RequestBody fname = RequestBody.create(MediaType.parse("text/plain"), imagen);
        Call<ResponseBody> req = retrofit.create(ApiKtaxi.OnPagosConductor.class).subir_tikect(body, fname);
        req.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        String respuesta = response.body().string();
                        // imagen is passed back in every outcome, including null ones, so a
                        // listener with several uploads in flight can match each reply to its
                        // file.
                        onComunicacionRegistroPago.respuestaEnviarImagen(respuesta, imagen);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onComunicacionRegistroPago.respuestaEnviarImagen(null, imagen);
                    }

                } else {
                    onComunicacionRegistroPago.respuestaEnviarImagen(null, imagen);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onComunicacionRegistroPago.respuestaEnviarImagen(null, imagen);
            }
        });
    }
}
