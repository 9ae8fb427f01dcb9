/*
 * Reads the chosen photo fully into memory, wraps it as a JPEG multipart part and uploads it; the
 * report fields are posted in a separate call. Both calls share the private Respondida callback,
 * which turns the raw body into a Respuesta and passes its message on. Each caller then routes
 * that message to its own listener method. The two calls are independent, and the report does not
 * wait for the upload.
 */
package com.solnevel.conductor.presentador;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionReportarPirata;
import com.solnevel.conductor.modelo.Respuesta;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a pirate-taxi report: the photo upload and the report itself are two calls, each answered
 * through its own listener method with the server's message, or null when the server refused it
 * or could not be reached.
 */
public class PresenterReportarPirata extends Presenter {
    private final Context context;
    private final OnComunicacionReportarPirata onComunicacionReportarPirata;

    public PresenterReportarPirata(Context context, OnComunicacionReportarPirata onComunicacionReportarPirata) {
        this.context = context;
        this.onComunicacionReportarPirata = onComunicacionReportarPirata;
    }

    /**
     * Uploads the JPEG photo behind the Uri (a file or a gallery item) under a new name.
     */
    public void subirFoto(Uri foto) {
        byte[] datos;
        try (InputStream entrada = context.getContentResolver().openInputStream(foto)) {
            // openInputStream can return null for some providers; that case goes through the same
            // error path as a missing file.
            if (entrada == null) {
                throw new FileNotFoundException(foto.toString());
            }
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            byte[] bloque = new byte[8192];
            // Copies in blocks of up to 8192 bytes until read returns -1. The whole photo ends up
            // in one byte array, so its size bounds the memory used.
            for (int leidos; (leidos = entrada.read(bloque)) != -1; ) {
                salida.write(bloque, 0, leidos);
            }
            datos = salida.toByteArray();
        } catch (IOException | SecurityException e) {
            onComunicacionReportarPirata.respuestaFoto(null);
            return;
        }
        // The current time in milliseconds makes the name differ between uploads. The same name is
        // also sent as the plain-text part.
        String nombre = "pirata_" + System.currentTimeMillis() + ".jpg";
        MultipartBody.Part imagen = MultipartBody.Part.createFormData("archivo", nombre,
                RequestBody.create(MediaType.parse("image/jpeg"), datos));
        retrofit.create(ApiKtaxi.ReportarPirata.class)
                .postImage(imagen, RequestBody.create(MediaType.parse("text/plain"), nombre))
                .enqueue(new Respondida() {
                    @Override
                    void respuesta(String mensaje) {
                        onComunicacionReportarPirata.respuestaFoto(mensaje);
                    }
                });
    }

    public void reportarPirata(int idUsuario, int idVehiculo, String placa, String color, String denuncia, double latitud, double longitud) {
        retrofit.create(ApiKtaxi.ReportarPirata.class)
                .reportarPirata(idUsuario, idVehiculo, placa, color, denuncia, latitud, longitud)
                .enqueue(new Respondida() {
                    @Override
                    void respuesta(String mensaje) {
                        onComunicacionReportarPirata.repsuestaDenuncia(mensaje);
                    }
                });
    }

    /**
     * Reads the answer {en, m}: the message when en is 1, null otherwise.
     */
    private abstract static class Respondida implements Callback<ResponseBody> {
        abstract void respuesta(String mensaje);

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // string() consumes the raw body, so it is parsed only once, here.
            Respuesta data = null;
            if (response.isSuccessful() && response.body() != null) {
                try {
                    data = new Gson().fromJson(response.body().string(), Respuesta.class);
                } catch (IOException | JsonParseException e) {
                    data = null;
                }
            }
            // For example, a body {"en":1,"m":"ok"} yields "ok". An en of 0, a missing en, a
            // non-2xx status or unparseable JSON all yield null.
            respuesta(data != null && data.getEn() == 1 ? data.getM() : null);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            respuesta(null);
        }
    }
}
