/*
 * Gson model with read-only getters; a field missing from the JSON keeps the defaults given above.
 */
package com.solnevel.conductor.modelo;

/**
 * Map provider chosen for drawing routes and its access token. A new instance has provider 0 and
 * no token.
 */
public class TokenMapa {
    private int proveedor;
    private String token;

    public int getProveedor() {
        return proveedor;
    }

    public String getToken() {
        return token;
    }
}
