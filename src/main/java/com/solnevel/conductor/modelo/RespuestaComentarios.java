package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response of the client comments: status en, message m and the comments in ob.
 */
public class RespuestaComentarios {
    private int en;
    private String m;
    private List<Ob> ob;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    public List<Ob> getOb() {
        return ob;
    }

    /**
     * One comment; the screen hands the items to its adapter as they come, so no field is read
     * here.
     */
    public static class Ob {
    }
}
