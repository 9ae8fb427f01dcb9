/*
 * Fetches a destination's details for a driver through one of five asynchronous Retrofit requests,
 * chosen by tipo, version and sislogin, and passes the outcome to the OnComunicacionDetalleDestino
 * listener given at construction. consultarDetalleDestino picks the route, in four of the five
 * routes calls the inherited cambioIpPresenter with a base address, builds a service from the
 * inherited retrofit and enqueues the call. Each request ends in exactly one
 * respuestaDetalleDestino call: the parsed ModeloDestino on HTTP 200, or null on any other status
 * or on failure.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionDetalleDestino;
import com.solnevel.conductor.modelo.ModeloDestino;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterDetalleDestino extends Presenter {
    /**
     * Listener for every result of consultarDetalleDestino; it is set once in the constructor and
     * is called from the Retrofit callbacks after the method has already returned.
     */
    private OnComunicacionDetalleDestino onComunicacionDetalleDestino;

    public PresenterDetalleDestino(OnComunicacionDetalleDestino onComunicacionDetalleDestino) {
        this.onComunicacionDetalleDestino = onComunicacionDetalleDestino;
    }

    /**
     * Returns at once, and the result arrives later through the listener. Example: tipo 27,
     * version 1, sislogin false skips the first branch because version is not above 1, then takes
     * the non-sislogin tipo 27 route with the port 91 address. Only the first route sends version
     * to the server.
     */
    public void consultarDetalleDestino(int tipo, int version, boolean sislogin, int idEmpresa,
                                        int idConductor, String token, String placa, String clave,
                                        String newPassword, String idRuta, String idDestino,
                                        int idCarrera, int latitud, int longitud) {

        // Both conditions must hold, so tipo 10000 with version 1 falls to the else branch and is
        // routed like any other tipo that is not 27.
        if (tipo == 10000 && version > 1) {
            // No cambioIpPresenter call comes before this, so the service is built from the
            // retrofit instance exactly as the superclass holds it at this moment.
            Call<ModeloDestino> call = retrofit.create(ApiKtaxi.OnComunicacionDetalleCompra.class)
                    .apiDetallesDestinoClipp(idEmpresa, idConductor, token, placa, clave, newPassword,
                            idRuta, idDestino, idCarrera, latitud, longitud, version);
            call.enqueue(new Callback<ModeloDestino>() {
                @Override
                public void onResponse(Call<ModeloDestino> call, Response<ModeloDestino> response) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, reports null, just as a network failure does, so the listener cannot
                    // tell these cases apart.
                    if (response.code() == 200) {
                        ModeloDestino destino = response.body();
                        onComunicacionDetalleDestino.respuestaDetalleDestino(destino);
                    } else {
                        onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                    }
                }

                @Override
                public void onFailure(Call<ModeloDestino> call, Throwable t) {
                    // Reached when no response arrives or the body cannot be converted; the
                    // listener gets null.
                    onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                }
            });
        } else {
            // sislogin only chooses which pair of base addresses is used; the services and
            // callback handling are the same in both halves.
            if (sislogin) {
                if (tipo == 27) {
                    // cambioIpPresenter runs before retrofit.create, so the service built on the
                    // next line comes from the instance as it stands after this call.
                    cambioIpPresenter("https://respaldo-uno.example/");
                    Call<ModeloDestino> call = retrofit.create(ApiKtaxi.OnComunicacionDetalleDestinoClipp.class)
                            .apiDetallesDestinoClipp(idEmpresa, idConductor, token, placa, clave,
                                    newPassword, idRuta, idDestino, idCarrera, latitud, longitud);
                    call.enqueue(new Callback<ModeloDestino>() {
                        @Override
                        public void onResponse(Call<ModeloDestino> call, Response<ModeloDestino> response) {
                            // Same status rule as the first route: 200 passes the body on, any
                            // other code passes null.
                            if (response.code() == 200) {
                                ModeloDestino destino = response.body();
                                onComunicacionDetalleDestino.respuestaDetalleDestino(destino);
                            } else {
                                onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ModeloDestino> call, Throwable t) {
                            onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                        }
                    });
                } else {
                    // With sislogin, any tipo other than 27 uses the Ktaxi service instead of the
                    // Clipp one.
                    cambioIpPresenter("https://respaldo-dos.example/");
                    Call<ModeloDestino> call = retrofit.create(ApiKtaxi.OnComunicacionDetalleDestinoKtaxi.class)
                            .apiDetallesDestinoKtaxi(idEmpresa, idConductor, token, placa, clave,
                                    newPassword, idRuta, idDestino, idCarrera, latitud, longitud);
                    call.enqueue(new Callback<ModeloDestino>() {
                        @Override
                        public void onResponse(Call<ModeloDestino> call, Response<ModeloDestino> response) {
                            if (response.code() == 200) {
                                ModeloDestino destino = response.body();
                                onComunicacionDetalleDestino.respuestaDetalleDestino(destino);
                            } else {
                                onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ModeloDestino> call, Throwable t) {
                            onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                        }
                    });
                }

            } else {
                if (tipo == 27) {
                    // Without sislogin the same tipo 27 split applies, against a different base
                    // address.
                    cambioIpPresenter("https://203.0.113.10:91/");
                    Call<ModeloDestino> call = retrofit.create(ApiKtaxi.OnComunicacionDetalleDestinoClipp.class)
                            .apiDetallesDestinoClipp(idEmpresa, idConductor, token, placa, clave,
                                    newPassword, idRuta, idDestino, idCarrera, latitud, longitud);
                    call.enqueue(new Callback<ModeloDestino>() {
                        @Override
                        public void onResponse(Call<ModeloDestino> call, Response<ModeloDestino> response) {
                            // A 200 passes the body on, and every other status passes null.
                            if (response.code() == 200) {
                                ModeloDestino destino = response.body();
                                onComunicacionDetalleDestino.respuestaDetalleDestino(destino);
                            } else {
                                onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ModeloDestino> call, Throwable t) {
                            onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                        }
                    });
                } else {
                    // Any tipo other than 27 without sislogin, and tipo 10000 when version is at
                    // most 1, ends here with the Ktaxi service.
                    cambioIpPresenter("https://203.0.113.10:8080/");
                    Call<ModeloDestino> call = retrofit.create(ApiKtaxi.OnComunicacionDetalleDestinoKtaxi.class)
                            .apiDetallesDestinoKtaxi(idEmpresa, idConductor, token, placa, clave,
                                    newPassword, idRuta, idDestino, idCarrera, latitud, longitud);
                    call.enqueue(new Callback<ModeloDestino>() {
                        @Override
                        public void onResponse(Call<ModeloDestino> call, Response<ModeloDestino> response) {
                            // The 200 check again decides between passing the parsed ModeloDestino
                            // and passing null.
                            if (response.code() == 200) {
                                ModeloDestino destino = response.body();
                                onComunicacionDetalleDestino.respuestaDetalleDestino(destino);
                            } else {
                                onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ModeloDestino> call, Throwable t) {
                            // As in every route, a failed call reports null, so the listener
                            // always receives one answer per request.
                            onComunicacionDetalleDestino.respuestaDetalleDestino(null);
                        }
                    });
                }
            }
        }
    }
}
