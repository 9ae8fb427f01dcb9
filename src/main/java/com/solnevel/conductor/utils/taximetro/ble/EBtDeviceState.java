package com.solnevel.conductor.utils.taximetro.ble;
public enum EBtDeviceState { STATE_DISCONNECTED }
