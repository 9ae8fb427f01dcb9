/*
 * Persists the running service's tariff under its own key in the same preference file as
 * DatosTaximetro, so both can be stored at once and each can be cleared without touching the
 * other. Its save and load are instance methods that ignore the receiver's own fields.
 * guardarDatosTaximetro stores its argument, and obtenerDatosTaximetro builds a fresh object, so a
 * new empty instance is enough to call either.
 */
package com.solnevel.conductor.modelo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Taximeter tariff of the service the driver is running (it can differ from the login settings in
 * DatosTaximetro): status en, tariff r and taximetro, set once the tariff was accepted. Kept as JSON
 * in the preference file "datos_taximetro"; while it holds a tariff, the meter uses it instead of
 * the login one.
 */
public class DatosTaximetroServicioActivo {
    private static final String PREFERENCIAS = "datos_taximetro";
    private static final String KEY_SERVICIO_ACTIVO = "datos_taximetro_servicio_activo";

    private int en;
    private boolean taximetro;
    private DatosTaximetro.Tarifa r;

    public int getEn() {
        return en;
    }

    /**
     * The setters let a caller build the object to store, for example by putting in a Tarifa taken
     * from DatosTaximetro.getR(), since both use the same type.
     */
    public void setEn(int en) {
        this.en = en;
    }

    public DatosTaximetro.Tarifa getR() {
        return r;
    }

    public void setR(DatosTaximetro.Tarifa r) {
        this.r = r;
    }

    public void setTaximetro(boolean taximetro) {
        this.taximetro = taximetro;
    }

    /**
     * Stores the given tariff; null removes the stored one.
     */
    public void guardarDatosTaximetro(Context context, DatosTaximetroServicioActivo datosTaximetro) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit();
        if (datosTaximetro == null) {
            editor.remove(KEY_SERVICIO_ACTIVO);
        } else {
            // The stored JSON has the same shape as the one DatosTaximetro stores, because the two
            // classes have the same instance fields.
            editor.putString(KEY_SERVICIO_ACTIVO, new Gson().toJson(datosTaximetro));
        }
        // Takes effect in memory at once; the disk write happens in the background.
        editor.apply();
    }

    /**
     * The stored tariff. Never null: when none is stored (or it cannot be read) a new instance is
     * returned whose getR() is null, which the callers check.
     */
    public DatosTaximetroServicioActivo obtenerDatosTaximetro(Context context) {
        String json = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getString(KEY_SERVICIO_ACTIVO, null);
        DatosTaximetroServicioActivo datosTaximetro = null;
        if (json != null) {
            try {
                datosTaximetro = new Gson().fromJson(json, DatosTaximetroServicioActivo.class);
            } catch (JsonSyntaxException e) {
                // A malformed value falls through to the empty instance below, so a corrupt entry
                // cannot be told apart from no entry.
                datosTaximetro = null;
            }
        }
        // The fallback has en 0, taximetro false and r null.
        return datosTaximetro == null ? new DatosTaximetroServicioActivo() : datosTaximetro;
    }

    @Override
    public String toString() {
        return "DatosTaximetroServicioActivo" + new Gson().toJson(this);
    }
}
