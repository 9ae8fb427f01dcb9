/*
 * Binds this screen to ServicioSockets while it is visible and registers as its client, so that
 * service events come back here. The fragments read the three chat lists through the getters,
 * which return null until the first connection. Recorded clips go from the fragments through
 * onGrabarEnviarAudio to the service. The layout must be inflated in onCreate before any
 * connection, because the refresh on connect looks the fragments up by id.
 */
package com.solnevel.conductor.vista;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.solnevel.conductor.R;
import com.solnevel.conductor.fragment.AudioCallCenter;
import com.solnevel.conductor.fragment.AudioEmpresa;
import com.solnevel.conductor.fragment.AudioTodos;
import com.solnevel.conductor.interfaces.OnComunicacionSocketMensajeria;
import com.solnevel.conductor.interfaces.OnHandleEnviarAudio;
import com.solnevel.conductor.modelo.ChatMessage;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.service.ServicioSockets;

import java.util.ArrayList;

/**
 * Audio messages of the driver: the layout holds the call center, company and all-drivers chat
 * fragments, one above the other. A clip recorded in one of them is sent through ServicioSockets,
 * which keeps the three chats and reports each new message through mensajesUsuario.
 */
public class MensajeriaActivity extends AppCompatActivity implements OnHandleEnviarAudio, OnComunicacionSocketMensajeria {

    /**
     * Assigned in onServiceConnected and never cleared afterwards, so it is null only before the
     * first connection.
     */
    private ServicioSockets servicioSocket;
    /**
     * True from onServiceConnected until onServiceDisconnected or onStop; onStop calls
     * unbindService only while it is true.
     */
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only because the service returns its LocalBinder, which gives direct
            // access to the service object within the same process.
            servicioSocket = ((ServicioSockets.LocalBinder) service).getService();
            // Registration makes this activity the listener for mensajesUsuario and the ride
            // callbacks below.
            servicioSocket.registerCliente(MensajeriaActivity.this, "MensajeriaActivity");
            mBound = true;
            // mensajesUsuario ignores its argument, so null is enough; the fragments reload what
            // the service already holds, including messages that arrived before this binding.
            mensajesUsuario(null);
        }

        public void onServiceDisconnected(ComponentName componentName) {
            // servicioSocket keeps the old reference here; only the flag changes.
            mBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensajeria);
        // The fragments record from the microphone on a long press.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, and onCreate carries on whether or not the permission
            // is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, BaseConexionService.ACTIVACION_PERMISO_AUDIO);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, ServicioSockets.class);
        // Starting the service as well as binding keeps it running after onStop unbinds; with the
        // binding alone, it would end when its last client left.
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    @Override
    public void onGrabarEnviarAudio(String path, int segundos) {
        // The fragments pass the clip's file name and its destination: 1 call center, 2 company,
        // 3 all drivers.
        servicioSocket.enviarAudio(path, segundos);
    }

    @Override
    public ArrayList<ChatMessage> getChatBroadCast() {
        // Returns null before the connection, so callers must accept a missing list.
        return servicioSocket != null ? servicioSocket.getChatBroadCast() : null;
    }

    @Override
    public ArrayList<ChatMessage> getChatBroadCastEmpresa() {
        return servicioSocket != null ? servicioSocket.getChatBroadCastEmpresa() : null;
    }

    @Override
    public ArrayList<ChatMessage> getChatCallCenter() {
        return servicioSocket != null ? servicioSocket.getChatCallCenter() : null;
    }

    /**
     * Lets a fragment call the service directly; it is null before the first connection.
     */
    @Override
    public ServicioSockets onServicioSocket() {
        return servicioSocket;
    }

    /**
     * A chat changed: each fragment reloads its own list.
     */
    @Override
    public void mensajesUsuario(ArrayList<ChatMessage> msg) {
        ((AudioCallCenter) getSupportFragmentManager().findFragmentById(R.id.audio_call_center)).cargarMensajes();
        ((AudioEmpresa) getSupportFragmentManager().findFragmentById(R.id.audio_empresa)).mensajesUsuarioEmpresa();
        ((AudioTodos) getSupportFragmentManager().findFragmentById(R.id.audio_todos)).mensajesUsuarioTodos();
    }

    // Ride events reach this screen too while it is open; it only tells the driver.

    @Override
    public void clienteAceptoTiempo(boolean cancelado, Solicitud solicitud, String msg) {
        // Only the message is shown; cancelado and solicitud are not used.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void clienteCancelo() {
        // This event carries no text, so a fixed message is shown.
        Toast.makeText(this, "El cliente canceló la solicitud.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void clienteAbordo(String msg, Solicitud solicitud) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void clienteFinCarrera(String msg, String mensaje) {
        // Only msg is shown; the second string is not used.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
