/*
 * Base activity that starts and binds the socket service, then reassembles taximeter data frames
 * that arrive as local broadcasts and forwards meter mode changes to that service. onCreate loads
 * the preference stores, starts and binds ServicioSockets, and registers the receiver for the four
 * actions in FILTER. When binding completes, mConnection stores the service, sets mBound and calls
 * the cambiarEstado and conexionCompleta hooks that subclasses override. The receiver keeps
 * partial frames in buffer, joins chunks through the subclass's concat, and tracks the last
 * reported meter mode in estadoTaximetro, so the service is told only when the mode switches
 * between VACANT and OCCUPIED.
 */
package com.solnevel.conductor.vista;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.ktaxiDriverAplication;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.conductor.utils.taximetro.ble.BLEService;
import com.solnevel.conductor.utils.taximetro.ble.ScanService;
import com.solnevel.conductor.utils.taximetro.utils.TaxiMeterHelper;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseConexionService extends BaseActivity {
    public static final int ACTIVACION_PERMISO_AUDIO = 100;
    private static ktaxiDriverAplication mGD;
    private final static String TAG = BLEService.class.getSimpleName();
    private final static String PACKAGE = BLEService.class.getName();
    /**
     * Action names are built by appending a suffix to the full BLEService class name, so senders
     * must use these constants and not the bare suffix.
     */
    public static final String ACTION_GET_DATA = PACKAGE + "bluetooth.le.ACTION_GET_DATA";
    public static final String ACTION_SWITCH_GRANT_JOB_SUCCESS = PACKAGE + "bluetooth.le.ACTION_SWITCH_GRANT_JOB_SUCCESS";
    private final static SimpleDateFormat SDF = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    private final static SimpleDateFormat SDF_TW = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    /**
     * Shared by every instance; it is filled once in the static block and passed to the receiver
     * registration in onCreate.
     */
    private final static IntentFilter FILTER = new IntentFilter();
    public SharedPreferences solicitudSeleccionada, spConfiguracionApp, spLogin, spParametrosConfiguracion, spConfiguracionAvanzada, spEstadobtn, spSolicitud;
    public Utilidades utilidades;
    /**
     * Last meter mode reported to the socket service; it starts at VACANT, so the first OCCUPIED
     * frame triggers a notification.
     */
    private String estadoTaximetro = "VACANT";
    private boolean estadoBroadcast = false;
    /**
     * True between onServiceConnected and onServiceDisconnected; registrarAcitvityServer checks it
     * before using servicioSocket.
     */
    public boolean mBound;
    public ServicioSockets servicioSocket;

    public AlertDialog dialogPermisoEliminar;

    static {
        FILTER.addAction(ACTION_GET_DATA);
        FILTER.addAction(ACTION_SWITCH_GRANT_JOB_SUCCESS);
        FILTER.addAction(BLEService.ACTION_DISCONNECT);
        FILTER.addAction(BLEService.ACTION_CONNECT);

        SDF.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utilidades = new Utilidades();

        initSharePreferences();
        Intent intent = new Intent(this, ServicioSockets.class);
        // Starting the service as well as binding it keeps ServicioSockets alive after this
        // activity unbinds, until the service is stopped.
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, mReceiver, FILTER, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void initSharePreferences() {
        spParametrosConfiguracion = getSharedPreferences("parametros_configuracion", Context.MODE_PRIVATE);
        spConfiguracionApp = getSharedPreferences("configuracion_app_new", Context.MODE_PRIVATE);
        spLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
        spConfiguracionAvanzada = getSharedPreferences("configIP", Context.MODE_PRIVATE);
        spEstadobtn = getSharedPreferences("estadoBotonLibreOcupado", Context.MODE_PRIVATE);
        spSolicitud = getSharedPreferences("estado_solicitud_mapa", Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindService(new Intent(this, ServicioSockets.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, ServicioSockets.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }


    public ServiceConnection mConnection = new ServiceConnection() {

        // The binder is cast to ServicioSockets.LocalBinder, so the service has to run in this
        // process.
        public void onServiceConnected(ComponentName className, IBinder service) {
            ServicioSockets.LocalBinder binder = (ServicioSockets.LocalBinder) service;
            servicioSocket = binder.getService();
            mBound = true;
            // Gives the subclass the current server online state before conexionCompleta runs.
            cambiarEstado(servicioSocket.isServerOnline());
            conexionCompleta();
        }

        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    /**
     * Hook that runs after each successful bind; empty by default.
     */
    public void conexionCompleta() {
    }

    /**
     * Hook that receives the server online flag on each bind; empty by default.
     */
    public void cambiarEstado(boolean estado) {
    }

    /**
     * A call made before binding completes does nothing, so the activity is not registered in that
     * case.
     */
    public void registrarAcitvityServer(AppCompatActivity activity, String nombreClase) {
        if (mBound) {
            servicioSocket.registerCliente(activity, nombreClase);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_GET_DATA.equals(action)) {
                boolean concat = true;
                final byte[] data = intent.getByteArrayExtra("data");
                String hexdump = TaxiMeterHelper.byte2Hex(data);
                // A chunk that starts with one of these three hex prefixes begins a new frame and
                // replaces buffer. If it also ends with 0310, it is already a complete frame and
                // is not concatenated.
                if (hexdump.startsWith("02c1") || hexdump.startsWith("02b4") || hexdump.startsWith("02c2")) {
                    if (hexdump.endsWith("0310")) {
                        buffer = data;
                        concat = false;
                    } else {
                        buffer = data;
                        return;
                    }
                } else if (buffer == null) return;

                try {
                    if (concat) {
                        // Example: a 20-byte first chunk followed by an 8-byte tail gives a
                        // 28-byte buffer, which is then checked below as one frame.
                        buffer = concat(buffer, data);
                    }
                    String text = TaxiMeterHelper.byte2Hex(buffer);
                    // Completion is judged by the newest chunk's ending, while the frame type
                    // comes from the prefix of the joined buffer.
                    if ((text.startsWith("02c1") || text.startsWith("02b4")) && hexdump.endsWith("0310")) {
                        // Frames with the 02c1 and 02b4 prefixes share one parser; the prefix only
                        // picks the mode set on the result.
                        TaxiMeterHelper.parseCh1B4hData(buffer).setMode(text.startsWith("02c1") ? "VACANT" : "STOP");
                        Log.d(TAG, text);
                        buffer = null;
                        // The service is notified only on a change from OCCUPIED to VACANT, so
                        // repeated VACANT frames send nothing.
                        if (estadoTaximetro.equals("OCCUPIED")) {
                            servicioSocket.activarTaximetroExterno(false, 2);
                            estadoTaximetro = "VACANT";
                        }
                    } else if (text.startsWith("02c2") && hexdump.endsWith("0310")) {
                        Log.d(TAG, text);
                        TaxiMeterHelper.parseC2hData(buffer).setMode("OCCUPIED");
                        if (estadoTaximetro.equals("VACANT")) {
                            // The timer fires every second until servicioSocket is non-null. It
                            // then posts the update through utilidades.runOnUiThread and cancels
                            // itself from that posted task.
                            Timer timer = new Timer();
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    if (servicioSocket != null) {
                                        utilidades.runOnUiThread(() -> {
                                            servicioSocket.activarTaximetroExterno(true, 2);
                                            estadoTaximetro = "OCCUPIED";
                                            timer.cancel();
                                        });
                                    }
                                }
                            }, 0, 1000);
                        }
                        // Cleared only after a complete frame, so a 02c2 frame without the 0310
                        // ending stays in buffer for the next chunk.
                        buffer = null;
                    }
                } catch (Exception e) {
                    // A parsing or service failure is only logged, and buffer keeps its contents.
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The BLE and scan services are stopped only when estadoBroadcast marks them as started.
        // The receiver is unregistered in either case.
        if (estadoBroadcast) {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                stopService(new Intent(this, BLEService.class));
                stopService(new Intent(this, ScanService.class));
            }
        } else {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Holds the frame being assembled across broadcasts; null means that no frame has been
     * started.
     */
    private byte[] buffer;

    /**
     * Subclasses supply the byte join; the receiver expects the result to be a followed by b.
     */
    protected abstract byte[] concat(byte[] a, byte[] b);
}
