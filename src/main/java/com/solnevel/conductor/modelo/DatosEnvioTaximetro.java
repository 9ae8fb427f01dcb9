/*
 * Keeps a queue of finished-trip meter records on the device as one JSON array in shared
 * preferences. save() reads the whole array through getAll(), appends this record and writes the
 * array back. getAll() parses the array, and deleteAll() removes it. All three reach the store
 * through preferencias(), which finds the running Application by reflection and throws
 * IllegalStateException when there is none. Every field is a String, so each value keeps the exact
 * text it had when it was set.
 */
package com.solnevel.conductor.modelo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Meter readings of a finished trip, as shown on the meter (all text), kept until their closing
 * is sent to the server. The records are stored as a JSON list under "datos_envio_taximetro" in
 * the preference file "datos_taximetro". save(), getAll() and deleteAll() take no Context, so the
 * store is reached through the running Application.
 */
public class DatosEnvioTaximetro {
    private static final String PREFERENCIAS = "datos_taximetro";
    private static final String KEY_DATOS_ENVIO = "datos_envio_taximetro";

    private String horaInicio;
    private String horaFin;
    private String tarifaArranque;
    private String tiempoTotal;
    private String tiempoEspera;
    private String valorTiempo;
    private String distanciaRecorrida;
    private String valorDistancia;
    private String totalCarrera;

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getHoraFin() {
        return horaFin;
    }

    public void setHoraFin(String horaFin) {
        this.horaFin = horaFin;
    }

    public String getTarifaArranque() {
        return tarifaArranque;
    }

    public void setTarifaArranque(String tarifaArranque) {
        this.tarifaArranque = tarifaArranque;
    }

    public String getTiempoTotal() {
        return tiempoTotal;
    }

    public void setTiempoTotal(String tiempoTotal) {
        this.tiempoTotal = tiempoTotal;
    }

    public String getTiempoEspera() {
        return tiempoEspera;
    }

    public void setTiempoEspera(String tiempoEspera) {
        this.tiempoEspera = tiempoEspera;
    }

    public String getValorTiempo() {
        return valorTiempo;
    }

    public void setValorTiempo(String valorTiempo) {
        this.valorTiempo = valorTiempo;
    }

    public String getDistanciaRecorrida() {
        return distanciaRecorrida;
    }

    public void setDistanciaRecorrida(String distanciaRecorrida) {
        this.distanciaRecorrida = distanciaRecorrida;
    }

    public String getValorDistancia() {
        return valorDistancia;
    }

    public void setValorDistancia(String valorDistancia) {
        this.valorDistancia = valorDistancia;
    }

    public String getTotalCarrera() {
        return totalCarrera;
    }

    public void setTotalCarrera(String totalCarrera) {
        this.totalCarrera = totalCarrera;
    }

    /**
     * Adds this record after the stored ones.
     */
    public void save() {
        // Reads every stored record first because the whole list is rewritten as one string. Two
        // stored records become three, with this one last.
        List<DatosEnvioTaximetro> registros = getAll();
        registros.add(this);
        // apply() writes to disk in the background, but the preferences object returns the new
        // value to later reads at once. A getAll() right after this call therefore already sees
        // this record.
        preferencias().edit().putString(KEY_DATOS_ENVIO, new Gson().toJson(registros)).apply();
    }

    /**
     * The stored records, oldest first; an empty list when there are none.
     */
    public static List<DatosEnvioTaximetro> getAll() {
        String json = preferencias().getString(KEY_DATOS_ENVIO, null);
        List<DatosEnvioTaximetro> registros = null;
        if (json != null) {
            try {
                // The TypeToken keeps the ArrayList element type at runtime, so Gson builds
                // DatosEnvioTaximetro objects and not generic maps.
                registros = new Gson().fromJson(json, new TypeToken<ArrayList<DatosEnvioTaximetro>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                // Malformed JSON counts as no records. The bad text stays stored until the next
                // save() replaces it or deleteAll() removes it.
                registros = null;
            }
        }
        // Gson returns null for the JSON text null. This line turns that case, a missing key and a
        // parse failure into an empty list that save() can still add to.
        return registros == null ? new ArrayList<>() : registros;
    }

    public static void deleteAll() {
        // Removes the key, so the next getAll() returns an empty list.
        preferencias().edit().remove(KEY_DATOS_ENVIO).apply();
    }

    /**
     * The preference file of the running Application, which ActivityThread.currentApplication()
     * gives without a Context at hand.
     */
    private static SharedPreferences preferencias() {
        try {
            // ActivityThread is looked up by name because it is not part of the public SDK.
            // currentApplication() is static, so it is invoked with a null receiver.
            Context aplicacion = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // The method returns null before any Application exists. That case ends in the same
            // exception as a failed lookup.
            if (aplicacion == null) throw new IllegalStateException("No Application is running");
            return aplicacion.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a missing class or method, surfaces as
            // IllegalStateException, so callers only ever get this one unchecked exception type.
            throw new IllegalStateException("No Application is running", e);
        }
    }
}
