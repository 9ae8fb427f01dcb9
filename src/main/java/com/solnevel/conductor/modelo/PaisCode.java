/*
 * Six public static final two-letter country code Strings, used as PaisCode.CODIGO_PERU and so on,
 * with no state or methods.
 */
package com.solnevel.conductor.modelo;

public class PaisCode {
    public static final String CODIGO_ECUADOR = "EC";
    public static final String CODIGO_ARGENTINA = "AR";
    public static final String CODIGO_BOLIVIA = "BO";
    public static final String CODIGO_COLOMBIA = "CO";
    public static final String CODIGO_MEXICO = "MX";
    public static final String CODIGO_PERU = "PE";
}
