/*
 * Adds only the point list t to the inherited status and message; t has no default, so it is null
 * until set.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response of the traffic query: status en, message m and the traffic points in t.
 */
public class DatosTrafico extends ResponseApi {
    private List<PositionTrafico> t;

    public List<PositionTrafico> getT() {
        return t;
    }
}
