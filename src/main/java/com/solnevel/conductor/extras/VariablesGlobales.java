package com.solnevel.conductor.extras;
public class VariablesGlobales { public static void setPOWEREDKTAXI(int v) {} }
