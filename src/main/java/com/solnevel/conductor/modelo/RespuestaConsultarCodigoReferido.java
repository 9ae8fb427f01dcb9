package com.solnevel.conductor.modelo;

/**
 * Response of checking a referral code: status en, message m and the id of the code found.
 */
public class RespuestaConsultarCodigoReferido {
    private int en;
    private String m;
    private int idCodigo;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    public int getIdCodigo() {
        return idCodigo;
    }
}
