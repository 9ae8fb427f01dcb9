/*
 * Runs a GATT client for the taximeter whose address the application has stored. onStartCommand
 * opens a single connection, and the callback does the rest. On connect it records the state,
 * broadcasts, and starts service discovery. Discovery queues one notification-enable write per
 * notifying characteristic, and each finished write starts the next. The gatt field and the
 * pendientes queue are shared between the service and the callback, and onDestroy closes the
 * connection and clears gatt.
 */
package com.solnevel.conductor.utils.taximetro.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solnevel.conductor.extras.ktaxiDriverAplication;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

/**
 * Connects to the Bluetooth LE taximeter whose address is saved in the application's settings and
 * broadcasts what it sends: every notified value as ACTION_GET_DATA with the bytes in the "data"
 * extra, and the connection changes as ACTION_CONNECT and ACTION_DISCONNECT. Each notifying
 * characteristic of the meter is subscribed to.
 */
public class BLEService extends Service {
    private static final String TAG = BLEService.class.getSimpleName();
    private static final String PACKAGE = BLEService.class.getName();
    public static final String ACTION_CONNECT = PACKAGE + "bluetooth.le.ACTION_CONNECT";
    public static final String ACTION_DISCONNECT = PACKAGE + "bluetooth.le.ACTION_DISCONNECT";
    public static final String ACTION_GET_DATA = PACKAGE + "bluetooth.le.ACTION_GET_DATA";
    /**
     * Standard descriptor that switches a characteristic's notifications on.
     */
    private static final UUID CONFIGURACION_CLIENTE = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The service's single connection; it is non-null from connectGatt until onDestroy, which is
     * what keeps a repeated start from opening a second one.
     */
    private BluetoothGatt gatt;
    /**
     * Descriptor writes still to be issued; the stack accepts only one at a time.
     */
    private final Queue<BluetoothGattDescriptor> pendientes = new ArrayDeque<>();

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only the connected and disconnected states are acted on, and status is not checked,
            // so a drop caused by an error is reported like any other.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                aplicacion().setDeviceState(EBtDeviceState.STATE_CONNECTED);
                sendBroadcast(new Intent(ACTION_CONNECT));
                // Subscriptions can only be made after discovery, whose result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                aplicacion().setDeviceState(EBtDeviceState.STATE_DISCONNECTED);
                sendBroadcast(new Intent(ACTION_DISCONNECT));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A new discovery, for example after the link comes back, starts from an empty queue
            // so no descriptor of the previous session gets written.
            pendientes.clear();
            for (BluetoothGattService servicio : gatt.getServices()) {
                for (BluetoothGattCharacteristic caracteristica : servicio.getCharacteristics()) {
                    if ((caracteristica.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        gatt.setCharacteristicNotification(caracteristica, true);
                        BluetoothGattDescriptor descriptor = caracteristica.getDescriptor(CONFIGURACION_CLIENTE);
                        // A characteristic without the client configuration descriptor is enabled
                        // locally but gets no write; for example, three notifying characteristics
                        // of which two have the descriptor give two queued writes.
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            pendientes.add(descriptor);
                        }
                    }
                }
            }
            // Starts the chain: the first write goes out now and the rest follow one by one from
            // onDescriptorWrite.
            escribirSiguiente(gatt);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The status is not checked, so a failed write still moves on to the next descriptor.
            escribirSiguiente(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic caracteristica) {
            sendBroadcast(new Intent(ACTION_GET_DATA).putExtra("data", caracteristica.getValue()));
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String direccion = aplicacion().getBtAddress();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Nothing happens when a connection already exists, there is no adapter, or the saved
        // address is missing or malformed, since checkBluetoothAddress rejects both.
        if (gatt == null && adapter != null && BluetoothAdapter.checkBluetoothAddress(direccion)) {
            try {
                BluetoothDevice dispositivo = adapter.getRemoteDevice(direccion);
                aplicacion().setDeviceState(EBtDeviceState.STATE_CONNECTING);
                // With autoConnect true the stack waits for the meter and reconnects when it is
                // back in range, so the callback can see several connect and disconnect cycles.
                gatt = dispositivo.connectGatt(this, true, callback);
            } catch (SecurityException e) {
                Log.w(TAG, "Sin permiso de Bluetooth: " + e.getMessage());
                aplicacion().setDeviceState(EBtDeviceState.STATE_DISCONNECTED);
            }
        }
        // The system recreates the service after killing it; the intent is never read, so a
        // restart reconnects from the saved address.
        return START_STICKY;
    }

    private ktaxiDriverAplication aplicacion() {
        return (ktaxiDriverAplication) getApplication();
    }

    /**
     * Issues at most one write per call: it returns after the first write the stack accepts, drops
     * any it rejects and tries the next, and ends the chain when the queue is empty.
     */
    private void escribirSiguiente(BluetoothGatt gatt) {
        BluetoothGattDescriptor descriptor;
        while ((descriptor = pendientes.poll()) != null) {
            if (gatt.writeDescriptor(descriptor)) {
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (gatt != null) {
            try {
                gatt.close();
            } catch (SecurityException e) {
                Log.w(TAG, String.valueOf(e.getMessage()));
            }
            gatt = null;
        }
        // The state is reset even if no connection was ever made, and no ACTION_DISCONNECT is sent
        // from here.
        aplicacion().setDeviceState(EBtDeviceState.STATE_DISCONNECTED);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
