package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response of the traffic query: status en, message m and the traffic points in t.
 */
public class DatosTrafico {
    private int en;
    private String m;
    private List<PositionTrafico> t;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    public List<PositionTrafico> getT() {
        return t;
    }
}
