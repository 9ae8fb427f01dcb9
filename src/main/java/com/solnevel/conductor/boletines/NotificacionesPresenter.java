/*
 * Loads, counts, answers and marks as read bulletin notifications for an operator, and reports
 * each outcome to the contract view. Each method builds a service from the inherited retrofit
 * instance, enqueues an asynchronous call and returns at once. Results arrive later in the
 * callbacks, so the view must still accept calls after the method has returned.
 * consularMensajesCliente is the only method that shows progress first. responderBoletin calls
 * cambioIpPresenter before it creates its service.
 */
package com.solnevel.conductor.boletines;

import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.NotificacionesContract;
import com.solnevel.conductor.modelo.DatosNotificacion;
import com.solnevel.conductor.modelo.ResponseApi;
import com.solnevel.conductor.presentador.Presenter;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificacionesPresenter extends Presenter implements NotificacionesContract.UserActionListener {
    /**
     * Receives every callback result; it is set once in the constructor and never replaced.
     */
    private NotificacionesContract.View mView;

    public NotificacionesPresenter(NotificacionesContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void consularMensajesCliente(int idOperadora, int r,int s) {
        // Progress is shown before the call is enqueued; the callback then reports either success
        // followed by the downloaded list, or showRequestError.
        mView.showProgress();
        ApiKtaxi.Notificacion notificacion = retrofit.create(ApiKtaxi.Notificacion.class);
        Call<List<DatosNotificacion>> requestCall = notificacion.obtenerMensajesCliente(idOperadora, r, s);
        Callback<List<DatosNotificacion>> task = new Callback<List<DatosNotificacion>>() {
            @Override
            public void onResponse(Call<List<DatosNotificacion>> call, Response<List<DatosNotificacion>> response) {
                List<DatosNotificacion> datosNotificacions = response.body();
                // Retrofit leaves body() null for non-2xx responses, so HTTP errors land in the
                // else branch; an empty list is non-null and still counts as success.
                if (datosNotificacions != null) {
                    mView.mensajesClienteSuccess();
                    mView.mensajeDescargados(datosNotificacions);
                } else {
                    mView.showRequestError("No se pueden descargar los boletines");
                }
            }

            @Override
            public void onFailure(Call<List<DatosNotificacion>> call, Throwable t) {
                // A network failure is logged and reported to the view, which hides the progress.
                t.printStackTrace();
                mView.showRequestError("No se pueden descargar los boletines");
            }
        };
        requestCall.enqueue(task);

    }

    @Override
    public void responderBoletin(int id_boletin, int id_cliente, int id_pregunta, String respuesta) {
        // Runs before retrofit.create, so the OnBoletin service is built from the retrofit state
        // as it stands after this call.
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        ApiKtaxi.OnBoletin onBoletin = retrofit.create(ApiKtaxi.OnBoletin.class);
        Call<ResponseBody> responseBodyCall = onBoletin.responder_boletin(id_boletin, id_cliente, id_pregunta, respuesta);

        Callback<ResponseBody> task = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 reads the body; other 2xx codes, error codes and network
                // failures all report null, so null is the single failure signal
                // repsuestaResponderMensaje receives.
                if (response.code() == 200) {

                    try {
                        // string() reads the whole body stream and can throw IOException partway
                        // through; that case is also reported as null.
                        mView.repsuestaResponderMensaje(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        mView.repsuestaResponderMensaje(null);
                    }
                } else {
                    mView.repsuestaResponderMensaje(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.repsuestaResponderMensaje(null);
            }
        };
        responseBodyCall.enqueue(task);
    }

    @Override
    public void obtenerNumeroNotiticaciones(int idOperadora) {
        ApiKtaxi.Notificacion notificacion = retrofit.create(ApiKtaxi.Notificacion.class);
        Call<DatosNotificacion> responsePost = notificacion.obtenerNumeroNotificaciones(idOperadora);
        responsePost.enqueue(new Callback<DatosNotificacion>() {
            @Override
            public void onResponse(Call<DatosNotificacion> call, Response<DatosNotificacion> response) {
                DatosNotificacion api = response.body();
                // Any non-null body triggers both view calls in this order; a null body from a
                // non-2xx response leaves the view untouched and shows no error.
                if (api != null) {
                    mView.sinMensajesNuevos();
                    mView.cargarMensajesNuevos();
                }
            }

            @Override
            public void onFailure(Call<DatosNotificacion> call, Throwable t) {
                // As in consularMensajesCliente, a failure here is shown to the user.
                mView.showRequestError("Intente nuevamente");
                t.printStackTrace();
            }
        });
    }

    @Override
    public void marcarLeido(int idNotificacion,int idCliente) {
        ApiKtaxi.Notificacion notificacion = retrofit.create(ApiKtaxi.Notificacion.class);
        Call<ResponseApi> responseCall = notificacion.marcarLeido(idNotificacion,idCliente);
        // Neither callback calls the view, so the user gets no feedback whether marking as read
        // succeeds or fails.
        responseCall.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                        ResponseApi response1 = response.body();
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                                t.printStackTrace();
            }
        });
    }


}
