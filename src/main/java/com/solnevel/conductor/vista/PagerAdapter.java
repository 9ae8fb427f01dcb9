/*
 * Declares PagerAdapter with no fields or methods.
 */
package com.solnevel.conductor.vista;

public class PagerAdapter {
}
