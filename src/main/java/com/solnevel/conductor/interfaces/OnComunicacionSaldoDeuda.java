/*
 * Callbacks for three replies: a balance list as ResponseSaldo, a debt list as ResponseDeuda, and
 * a debt payment result as the generic ResponseApi.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;
import com.solnevel.conductor.modelo.ResponseDeuda;
import com.solnevel.conductor.modelo.ResponseSaldo;

public interface OnComunicacionSaldoDeuda {
    void respuestaListaSaldo(ResponseSaldo response);

    void respuestaListaDeuda(ResponseDeuda response);

    void respuestaPagoDeuda(ResponseApi response);
}
