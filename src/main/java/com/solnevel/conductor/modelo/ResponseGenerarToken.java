package com.solnevel.conductor.modelo;

/**
 * Response of generating a card token: status en and message m.
 */
public class ResponseGenerarToken extends ResponseApi {
}
