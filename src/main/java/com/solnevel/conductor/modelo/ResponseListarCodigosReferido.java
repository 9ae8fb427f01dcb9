/*
 * Extends ResponseApi, so callers can check en before reading the lists. lC and lI are separate
 * lists, and either is null unless set. The lI items are Insignia objects, so one can be passed on
 * alone as a Serializable extra.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response listing the driver's referral codes (lC) and badges (lI), with the title, message
 * and label the sharing screen shows.
 */
public class ResponseListarCodigosReferido extends ResponseApi {
    private String titulo;
    private String mensaje;
    private String label;
    private List<CodigoReferido> lC;
    private List<Insignia> lI;

    public String getTitulo() {
        return titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getLabel() {
        return label;
    }

    public List<CodigoReferido> getlC() {
        return lC;
    }

    public List<Insignia> getlI() {
        return lI;
    }
}
