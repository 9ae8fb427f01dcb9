/*
 * Empty model class with no fields or methods; instances carry no data.
 */
package com.solnevel.conductor.modelo;

public class RespuestaRuta {
}
