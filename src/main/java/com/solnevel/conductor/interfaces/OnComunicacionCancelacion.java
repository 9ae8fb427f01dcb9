/*
 * Single callback that delivers the reply as a raw org.json JSONObject rather than a model class.
 */
package com.solnevel.conductor.interfaces;

import org.json.JSONObject;

public interface OnComunicacionCancelacion {
    void respuesta(JSONObject response);
}
