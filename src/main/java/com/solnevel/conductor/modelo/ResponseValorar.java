/*
 * Holds only the int error. It does not extend ResponseApi, so it has neither en nor m, and error
 * reads as 0 when unset.
 */
package com.solnevel.conductor.modelo;

/**
 * Response of rating a ride; error is the status the presenter checks.
 */
public class ResponseValorar {
    private int error;

    public int getError() {
        return error;
    }
}
