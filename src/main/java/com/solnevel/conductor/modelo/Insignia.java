package com.solnevel.conductor.modelo;

import java.io.Serializable;

/**
 * A badge of the referral screen. Serializable because it travels as the "insignia" extra to
 * DetalleInsigniaActivity (read with getSerializableExtra).
 */
public class Insignia implements Serializable {
}
