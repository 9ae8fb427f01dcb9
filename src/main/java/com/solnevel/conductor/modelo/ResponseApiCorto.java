package com.solnevel.conductor.modelo;

/**
 * Response of a credit card call: status en and message m.
 */
public class ResponseApiCorto extends ResponseApi {
}
