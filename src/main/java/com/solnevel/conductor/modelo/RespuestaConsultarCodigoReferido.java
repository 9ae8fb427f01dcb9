/*
 * Gson model that adds the found code's id to the common status and message; idCodigo stays 0 when
 * the JSON lacks it.
 */
package com.solnevel.conductor.modelo;

/**
 * Response of checking a referral code: status en, message m and the id of the code found.
 */
public class RespuestaConsultarCodigoReferido extends ResponseApi {
    private int idCodigo;

    public int getIdCodigo() {
        return idCodigo;
    }
}
