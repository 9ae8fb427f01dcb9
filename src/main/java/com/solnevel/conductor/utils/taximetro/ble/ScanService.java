/*
 * Scans for BLE devices until one carries the name saved in the application, then hands over to
 * BLEService. onStartCommand starts the scan, the callback checks each result, and detenerBusqueda
 * stops the scan after a match or in onDestroy. The scanner field marks a scan in progress and is
 * shared by all three.
 */
package com.solnevel.conductor.utils.taximetro.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solnevel.conductor.extras.ktaxiDriverAplication;

/**
 * Looks for the Bluetooth taximeter saved in the application's settings while it runs: once a
 * device with the saved name is seen, its address is saved and BLEService is started to connect
 * to it.
 */
public class ScanService extends Service {
    private static final String TAG = ScanService.class.getSimpleName();
    private BluetoothLeScanner scanner;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ktaxiDriverAplication aplicacion = (ktaxiDriverAplication) getApplication();
            String nombre = result.getDevice().getName();
            // A device advertising no name is skipped, and a saved name of null never matches.
            if (nombre != null && nombre.equals(aplicacion.getBtName())) {
                aplicacion.setBtAddress(result.getDevice().getAddress());
                // The scan stops before anything else so no further results arrive; the onDestroy
                // that follows stopSelf then finds scanner null and does nothing.
                detenerBusqueda();
                startService(new Intent(ScanService.this, BLEService.class));
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A second start while a scan is running, or a start with Bluetooth off, does nothing.
        if (scanner == null && adapter != null && adapter.isEnabled()) {
            try {
                scanner = adapter.getBluetoothLeScanner();
                // No filter is given, so every nearby advertiser is reported and the callback
                // matches by name.
                scanner.startScan(callback);
            } catch (SecurityException e) {
                Log.w(TAG, "Sin permiso de Bluetooth: " + e.getMessage());
                scanner = null;
            }
        }
        // A service the system kills is not recreated; scanning resumes only on the next explicit
        // start.
        return START_NOT_STICKY;
    }

    private void detenerBusqueda() {
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (SecurityException | IllegalStateException e) {
                Log.w(TAG, String.valueOf(e.getMessage()));
            }
            scanner = null;
        }
    }

    @Override
    public void onDestroy() {
        detenerBusqueda();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
