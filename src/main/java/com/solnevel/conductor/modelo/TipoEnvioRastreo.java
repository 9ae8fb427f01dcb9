/*
 * Pairs a URL string with an integer tipoEnvioRastreo, both set and read through accessors without
 * checks.
 */
package com.solnevel.conductor.modelo;

public class TipoEnvioRastreo {
    private String urlEnvio;
    private int tipoEnvioRastreo;

    public String getUrlEnvio() {
        return urlEnvio;
    }

    public void setUrlEnvio(String urlEnvio) {
        this.urlEnvio = urlEnvio;
    }

    public int getTipoEnvioRastreo() {
        return tipoEnvioRastreo;
    }

    public void setTipoEnvioRastreo(int tipoEnvioRastreo) {
        this.tipoEnvioRastreo = tipoEnvioRastreo;
    }

    /**
     * Prints urlEnvio in single quotes and the integer without quotes; a null URL prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "TipoEnvioRastreo{" +
                "urlEnvio='" + urlEnvio + '\'' +
                ", tipoEnvioRastreo=" + tipoEnvioRastreo +
                '}';
    }
}
