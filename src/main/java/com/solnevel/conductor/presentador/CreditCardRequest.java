/*
 * Sends credit-card operations to the card service asynchronously and turns each reply into a
 * success or error callback: token request, registration, listing and deletion. Each method builds
 * the card interface from the inherited retrofit instance and passes its parameters in the order
 * given, with NUM_ID_APLICATIVO last. Replies are checked at two levels. A missing body yields a
 * fixed apology message. A present body counts as success only when getEn() matches the expected
 * value; otherwise the string from getM() goes to error. The success value is 1 for solicitarToken
 * and 200 for the other three methods, so each check must stay in step with its own endpoint.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.modelo.ResponseApiCorto;
import com.solnevel.conductor.modelo.ResponseGenerarToken;
import com.solnevel.conductor.modelo.ResponseListarTarjetaCredito;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardRequest extends Presenter {

    /**
     * The card number, expiry date and security code arrive as strings and are forwarded
     * untouched. No format or length validation happens before sending, so malformed input reaches
     * the server as it is.
     */
    public void solicitarToken(int idUsuario, String tipoUsuario, String accion, String email, String idCliente, String nombre, String numero, String fechaExpiracion, String codigoSeguridad, final CreditCardListener creditCardListener) {
        retrofit.create(ApiKtaxi.ICard.class)
                .solicitarToken(idUsuario, tipoUsuario, accion, email, idCliente, nombre, numero, fechaExpiracion, codigoSeguridad, VariablesGlobales.NUM_ID_APLICATIVO)
                .enqueue(new Callback<ResponseGenerarToken>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<ResponseGenerarToken> call, Response<ResponseGenerarToken> response) {
                        ResponseGenerarToken generarTokenResponse = response.body();
                        if (generarTokenResponse != null) {
                            // Worked case: a body with getEn() equal to 1 reaches onResponse,
                            // while a body with 0 or 200 goes to error with the getM() text.
                            if (generarTokenResponse.getEn() == 1) {
                                creditCardListener.onResponse(generarTokenResponse);
                            } else {
                                // Whatever getM() returns, including null, is passed straight to
                                // error, so listeners should tolerate a null message.
                                creditCardListener.error(generarTokenResponse.getM());
                            }
                        } else {
                            creditCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde.");
                        }
                    }

                    // On a transport failure this path prints the stack trace and sends a
                    // generic message to the listener's error callback.
                    @Override
                    public void onFailure(Call<ResponseGenerarToken> call, Throwable t) {
                        t.printStackTrace();
                        creditCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde.");
                    }
                });
    }

    /**
     * plataform is an int here but a String in listarCard and eliminarTarjeta, so callers must
     * supply a different type per method. The fourteen values are sent in one request, in the same
     * order as this parameter list.
     */
    public void registrarCard(int idUsuario, String tipoUsuario, String email, String idTransaccion, String idCliente, int plataform, String codigo,
                              String tokenTarjeta, String numeroTarjeta, String nombreTitular, String mesExpiracion, String anioExpiracion, String tipoTarjeta,
                              final CreditCardRegisterListener creditCardRegisterListener) {
        retrofit.create(ApiKtaxi.ICard.class)
                .registrarCard(idUsuario, tipoUsuario, email, idTransaccion, idCliente, plataform, codigo, tokenTarjeta, numeroTarjeta, nombreTitular, mesExpiracion, anioExpiracion, tipoTarjeta, VariablesGlobales.NUM_ID_APLICATIVO)
                .enqueue(new Callback<ResponseApiCorto>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                        ResponseApiCorto registerCardResponse = response.body();
                        if (registerCardResponse != null) {
                            // Success here is 200, not 1 as in solicitarToken. For example,
                            // getEn() 200 goes to onResponse, while 1 goes to error with the
                            // getM() text.
                            if (registerCardResponse.getEn() == 200) {
                                creditCardRegisterListener.onResponse(registerCardResponse);
                            } else {
                                creditCardRegisterListener.error(registerCardResponse.getM());
                            }
                        } else {
                            // This null-body message has no trailing period.
                            creditCardRegisterListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                        // Unlike solicitarToken, this path does not print the stack trace, so the
                        // cause of a transport failure is discarded.
                        creditCardRegisterListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                    }
                });
    }

    /**
     * Lists the user's stored cards. idTransaccion and idCliente are forwarded without checks, and
     * success again requires getEn() to be 200.
     */
    public void listarCard(int idUsuario, String tipoUsuario, String email, String idTransaccion, String idCliente, String plataform, final ListCardListener listCardListener) {
        retrofit.create(ApiKtaxi.ICard.class)
                .listarCard(idUsuario, tipoUsuario, email, idTransaccion, idCliente, plataform, VariablesGlobales.NUM_ID_APLICATIVO)
                .enqueue(new Callback<ResponseListarTarjetaCredito>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<ResponseListarTarjetaCredito> call, Response<ResponseListarTarjetaCredito> response) {
                        ResponseListarTarjetaCredito listarCardResponse = response.body();
                        if (listarCardResponse != null) {
                            if (listarCardResponse.getEn() == 200) {
                                listCardListener.onResponse(listarCardResponse);
                            } else {
                                listCardListener.error(listarCardResponse.getM());
                            }
                        } else {
                            listCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseListarTarjetaCredito> call, Throwable t) {
                        // This transport-failure text ends with two periods, unlike the null-body
                        // text above, so a listener comparing strings can tell the two paths
                        // apart.
                        listCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde..");
                    }
                });
    }

    /**
     * Identifies the card to delete by codigo and tokenTarjeta alongside the user data. The reply
     * passes the same 200 check that registration uses.
     */
    public void eliminarTarjeta(int idUsuario, String tipoUsuario, String email, String idTransaccon, String idCliente, String plataform, String codigo, String tokenTarjeta, final EliminarCardListener eliminarCardListener) {
        retrofit.create(ApiKtaxi.ICard.class)
                .eliminarTarjeta(idUsuario, tipoUsuario, email, idTransaccon, idCliente, plataform, codigo, tokenTarjeta, VariablesGlobales.NUM_ID_APLICATIVO)
                .enqueue(new Callback<ResponseApiCorto>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                        ResponseApiCorto eliminarCardResponse = response.body();
                        if (eliminarCardResponse != null) {
                            if (eliminarCardResponse.getEn() == 200) {
                                eliminarCardListener.onResponse(eliminarCardResponse);
                            } else {
                                eliminarCardListener.error(eliminarCardResponse.getM());
                            }
                        } else {
                            eliminarCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                        eliminarCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde..");
                    }
                });
    }

    /**
     * Callback for solicitarToken; onResponse only ever receives bodies that passed the getEn()
     * check.
     */
    public interface CreditCardListener {
        void onResponse(ResponseGenerarToken generarTokenResponse);

        void error(String mensaje);
    }

    /**
     * Callback for listarCard; error receives either the getM() text or a fixed message.
     */
    public interface ListCardListener {
        void onResponse(ResponseListarTarjetaCredito listarCardResponse);

        void error(String mensaje);
    }

    /**
     * Callback for registrarCard.
     */
    public interface CreditCardRegisterListener {
        void onResponse(ResponseApiCorto registrarCardResponse);

        void error(String mensaje);
    }

    /**
     * Callback for eliminarTarjeta; exactly one of its methods runs per request.
     */
    public interface EliminarCardListener {
        void onResponse(ResponseApiCorto eliminarCardResponse);

        void error(String mensaje);
    }

}
