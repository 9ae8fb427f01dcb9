/*
 * The coordinates are plain doubles, so an unset value reads as 0, not null.
 */
package com.solnevel.conductor.modelo;

/**
 * A point given by latitude lt and longitude lg.
 */
public class PositionTrafico {
    private double lt;
    private double lg;

    public double getLt() {
        return lt;
    }

    public double getLg() {
        return lg;
    }
}
