package com.solnevel.conductor.modelo;

/**
 * Response of editing or redeeming a referral code: status en and message m.
 */
public class Respuesta extends ResponseApi {
}
