package com.solnevel.conductor.presentador;

/**
 * The payment presenter. Only its name is used: PresenterSaldoDeuda takes its log tag from it.
 */
public class PagoPresentador {
}
