package com.solnevel.conductor.modelo;

/**
 * An advertising component; the code names only the type and reads none of its fields.
 */
public class ComponentePublicitario {
}
