/*
 * Holds a reply code; isTokenValid is true only for exactly "TokenValid".
 */
package com.solnevel.conductor.modelo;

public class ResponseMapboxToken {
    private String code;

    public boolean isTokenValid(){
        if (code == null)return false;
        return code.equals("TokenValid");
    }
}
