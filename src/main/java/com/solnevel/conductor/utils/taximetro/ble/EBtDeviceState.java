/*
 * States that BLEService stores in the application while handling the meter connection.
 */
package com.solnevel.conductor.utils.taximetro.ble;

/**
 * Connection state of the Bluetooth taximeter.
 */
public enum EBtDeviceState {
    STATE_DISCONNECTED,
    STATE_CONNECTING,
    STATE_CONNECTED
}
