package com.solnevel.conductor.modelo;

/**
 * Response of listing the credit cards: status en and message m.
 */
public class ResponseListarTarjetaCredito extends ResponseApi {
}
