/*
 * Robolectric tests run MensajeriaActivity and the ServicioSockets service against a dispatch
 * server that is started once for the class through Servidores. The Microfono shadow stands in for
 * MediaRecorder: every stopped recording leaves the VOZ bytes in its output file, and a static
 * flag makes start fail. Each test marks driver 101 as logged in and waits until the server has a
 * new "conectar" event. It then presses the record buttons, or writes from a second socket, and
 * checks both the events the server recorded and the rows of the chat lists.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnevel.conductor.modelo.ChatMessage;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.conductor.vista.MensajeriaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.SSLSocketFactory;

/**
 * Audio messages through the socket service: a clip recorded for the call center is listed as sent
 * and the call center's answer after it; a clip from another driver is saved and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MensajeriaTest.Microfono.class)
public class MensajeriaTest {
    /**
     * The tests decode the sent "audio" field and compare it with these bytes, which shows the app
     * sent the recorded file's contents.
     */
    private static final byte[] VOZ = "clip de voz".getBytes(StandardCharsets.UTF_8);

    /**
     * The microphone: Robolectric's recorder, which opens its output file when prepared, as a
     * device does, and leaves a clip there when stopped; while another app holds it, start fails.
     */
    @Implements(MediaRecorder.class)
    public static class Microfono extends ShadowMediaRecorder {
        /**
         * It is static because Robolectric creates the shadow instances itself. cerrar resets it
         * so that a busy microphone does not carry over into the next test.
         */
        static boolean ocupado;

        @Implementation
        protected void prepare() {
            super.prepare();
            try {
                // This creates an empty file at the output path as soon as the recorder is
                // prepared. The unchecked exception lets the override keep its signature.
                new FileOutputStream(getOutputPath()).close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected void start() {
            // It throws before super.start, so the recorder never starts recording.
            if (ocupado) {
                throw new IllegalStateException("micrófono ocupado");
            }
            super.start();
        }

        @Implementation
        protected void stop() {
            super.stop();
            // The file is overwritten with VOZ only after super.stop, so the clip exists once
            // recording has ended.
            try (FileOutputStream archivo = new FileOutputStream(getOutputPath())) {
                archivo.write(VOZ);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    private ServiceController<ServicioSockets> servicio;
    private MensajeriaActivity activity;

    @Before
    public void abrir() throws Exception {
        // User 101 is the driver that mensajeCallCenter(101, ...) later writes to. commit writes
        // the preferences before the service is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putBoolean("logeado", true).putInt("idUsuario", 101).commit();
        // The player of each listed clip: two and a half seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        // The count is taken before the service starts, so the wait below passes only on a
        // "conectar" from this test's own connection.
        int conectados = Servidores.despacho.recibidos("conectar").size();
        servicio = Servidores.servicioSockets();
        activity = Robolectric.buildActivity(MensajeriaActivity.class).setup().get();
        // The dispatch server knows the driver before anyone writes to him.
        Servidores.esperar(() -> Servidores.despacho.recibidos("conectar").size() > conectados);
    }

    @After
    public void cerrar() {
        Microfono.ocupado = false;
        // Each test builds its own service in abrir, so each one is destroyed here.
        servicio.destroy();
    }

    private ListView chat(int fragmento) {
        return activity.findViewById(fragmento).findViewById(R.id.messagesContainer);
    }

    @Test
    public void audioAlCallCenterYSuRespuesta() throws Exception {
        int enviados = Servidores.despacho.recibidos("enviarAudio").size();
        View grabar = activity.findViewById(R.id.btn_audio_call_center);
        ListView lista = chat(R.id.audio_call_center);

        // Long press records; lifting the finger sends.
        grabar.performLongClick();
        grabar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The row appears only when the server echoes the clip back to its sender, with isme true
        // and no audio.
        Servidores.esperar(() -> lista.getAdapter().getCount() == 1);
        // Earlier tests' events stay in the server's list, so index enviados is the first clip
        // sent in this test.
        JsonObject enviado = Servidores.despacho.recibidos("enviarAudio").get(enviados);
        // For the server, destino 1 goes to the call center only.
        assertEquals(1, enviado.get("destino").getAsInt());
        assertArrayEquals(VOZ, Base64.getDecoder().decode(enviado.get("audio").getAsString()));
        ListAdapter chat = lista.getAdapter();
        assertTrue(((ChatMessage) chat.getItem(0)).getIsme());
        assertEquals(enviado.get("nameArchivo").getAsString(), ((ChatMessage) chat.getItem(0)).getNameArchivo());
        // The media info provider gives 2500 ms, and the row shows it as 00:03.
        assertEquals("00:03", ((TextView) chat.getView(0, null, lista).findViewById(R.id.txtDuracion)).getText().toString());

        // The server sends a text with destino 1 to every connection of user 101. True means at
        // least one was connected.
        assertTrue(Servidores.despacho.mensajeCallCenter(101, "Recibido, unidad 12"));
        Servidores.esperar(() -> lista.getAdapter().getCount() == 2);
        assertFalse(((ChatMessage) chat.getItem(1)).getIsme());
        assertEquals("Recibido, unidad 12", ((TextView) chat.getView(1, null, lista).findViewById(R.id.txtMessage)).getText().toString());
        assertEquals(0, chat(R.id.audio_todos).getAdapter().getCount());
    }

    /** A press while another app holds the microphone records nothing, so only the next clip goes out. */
    @Test
    public void conElMicrofonoOcupadoNoSeEnviaClip() throws Exception {
        int enviados = Servidores.despacho.recibidos("enviarAudio").size();
        View grabar = activity.findViewById(R.id.btn_audio_todos);
        // With the flag set, start throws inside the first press, and that press sends nothing.
        Microfono.ocupado = true;
        grabar.performLongClick();
        grabar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Microfono.ocupado = false;
        grabar.performLongClick();
        grabar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Servidores.esperar(() -> Servidores.despacho.recibidos("enviarAudio").size() > enviados);
        // The first clip recorded after the count must come from the second press, so nothing left
        // the busy one.
        JsonObject enviado = Servidores.despacho.recibidos("enviarAudio").get(enviados);
        assertEquals(3, enviado.get("destino").getAsInt());
        assertArrayEquals(VOZ, Base64.getDecoder().decode(enviado.get("audio").getAsString()));
    }

    /** Another driver (of another company) sends a clip to all: it is saved where the chat plays it from. */
    @Test
    public void audioDeOtroConductorParaTodos() throws Exception {
        ListView lista = chat(R.id.audio_todos);
        // A second TLS connection plays another driver. The server's certificate is trusted
        // through the tests' trust store.
        try (Socket otro = SSLSocketFactory.getDefault().createSocket("127.0.0.1", Servidores.despacho.getPuerto())) {
            Writer salida = new OutputStreamWriter(otro.getOutputStream(), StandardCharsets.UTF_8);
            salida.write("{\"evento\":\"iniciarSesion\",\"usuario\":\"conductor2\",\"clave\":\"5678\"}\n");
            salida.flush();
            // The test reads the login reply before sending, because the server ignores a
            // connection's events until idUsuario is set.
            new BufferedReader(new InputStreamReader(otro.getInputStream(), StandardCharsets.UTF_8)).readLine();
            salida.write("{\"evento\":\"enviarAudio\",\"destino\":3,\"nameArchivo\":\"audio_102_1.3gp\",\"audio\":\""
                    + Base64.getEncoder().encodeToString(VOZ) + "\"}\n");
            salida.flush();
            Servidores.esperar(() -> lista.getAdapter().getCount() == 1);
        }
        ChatMessage recibido = (ChatMessage) lista.getAdapter().getItem(0);
        assertFalse(recibido.getIsme());
        // The file sits under the app's external files dir, named by the message's nameArchivo.
        File clip = new File(activity.getExternalFilesDir(""), "ktaxi/audio_102_1.3gp");
        assertArrayEquals(VOZ, Files.readAllBytes(clip.toPath()));
        assertEquals(0, chat(R.id.audio_empresa).getAdapter().getCount());
    }
}
