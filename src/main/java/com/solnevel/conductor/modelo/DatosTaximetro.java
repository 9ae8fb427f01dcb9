/*
 * Carries the driver's taximeter settings and persists them as one JSON string under a single
 * preference key. The round trip is: call serializeDatosTaximetro on an instance, pass the string
 * to guardarDatosTaximetro, and later rebuild the object with obtenerDatosTaximetro. The static
 * save takes a string rather than an instance, so any JSON of the same shape can be stored. The
 * nested Tarifa is the value the meter reads, with a day and a night variant of each price.
 */
package com.solnevel.conductor.modelo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Taximeter settings of the driver, fetched at login: status en, the tariff r, and taximetro, set
 * once the settings were accepted. They are kept as JSON in the preference file "datos_taximetro"
 * so the meter can start without asking the server again.
 */
public class DatosTaximetro {
    /**
     * DatosTaximetroServicioActivo uses the same file name, and the two classes stay apart only
     * through their different keys, so a new key here must not equal that class's key.
     */
    private static final String PREFERENCIAS = "datos_taximetro";
    private static final String KEY_DATOS_TAXIMETRO = "datos_taximetro";

    private int en;
    /**
     * Has no getter and is set only through setTaximetro, but it is still written into the stored
     * JSON, since Gson serializes private fields.
     */
    private boolean taximetro;
    private Tarifa r;

    public int getEn() {
        return en;
    }

    public Tarifa getR() {
        return r;
    }

    public void setTaximetro(boolean taximetro) {
        this.taximetro = taximetro;
    }

    /**
     * The JSON that guardarDatosTaximetro stores and obtenerDatosTaximetro reads back.
     */
    public String serializeDatosTaximetro() {
        // Gson writes every non-static, non-transient field, including the nested Tarifa, and
        // leaves out the static constants. By Gson's default settings a null r is omitted from the
        // output and reads back as null.
        return new Gson().toJson(this);
    }

    /**
     * Stores the settings given as JSON (see serializeDatosTaximetro); null removes them.
     */
    public static void guardarDatosTaximetro(Context context, String datosTaximetro) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit();
        // Removing the key, rather than storing an empty value, makes a later
        // obtenerDatosTaximetro return null.
        if (datosTaximetro == null) {
            editor.remove(KEY_DATOS_TAXIMETRO);
        } else {
            editor.putString(KEY_DATOS_TAXIMETRO, datosTaximetro);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        editor.apply();
    }

    /**
     * The stored settings, or null when none are stored (or they cannot be read).
     */
    public static DatosTaximetro obtenerDatosTaximetro(Context context) {
        String json = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getString(KEY_DATOS_TAXIMETRO, null);
        // With nothing stored this returns null, unlike DatosTaximetroServicioActivo, which
        // returns an empty instance, so callers must null-check.
        if (json == null) return null;
        try {
            // Fields missing from the JSON keep their Java defaults (en 0, taximetro false, r
            // null), so a shorter stored string still parses.
            return new Gson().fromJson(json, DatosTaximetro.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prefixes the class name to the JSON, giving text of the form DatosTaximetro{...}, which
        // is not the format guardarDatosTaximetro expects.
        return "DatosTaximetro" + serializeDatosTaximetro();
    }

    /**
     * Tariff of the taximeter, as TaximetroService reads it. Fields ending in D belong to the day
     * tariff and those ending in N to the night one; hD and hN are the times ("HH:mm") where each
     * starts.
     * <ul>
     * <li>b: speed (km/h) at or under which the meter counts waiting time;</li>
     * <li>aD/aN: start fare; kmD/kmN: price per km; minD/minN: price per minute of waiting;
     * cD/cN: minimum fare;</li>
     * <li>itv: 1 when the price per km changes to cvD/cvN past kvD/kvN km;</li>
     * <li>vV: rounding step of the amount; vlte, lte and dC: price per waiting block, the block's
     * length (s) and the distance block (m) of the block tariff, used when lte is above 0;</li>
     * <li>tipo: kind of meter; editarCostoC: whether the driver may edit the amount; visible: 1
     * when the meter panel is shown.</li>
     * </ul>
     * DatosTaximetroServicioActivo holds the same tariff for a running service.
     */
    public static class Tarifa {
        /**
         * All prices and limits are kept as received. This class never rounds them, never checks
         * their range and never picks day or night; that choice happens outside it.
         */
        private double b;
        private double aD;
        private double aN;
        private double kmD;
        private double kmN;
        private double minD;
        private double minN;
        private double cD;
        private double cN;
        /**
         * Start time kept as text; nothing here parses it or checks that it matches the "HH:mm"
         * format.
         */
        private String hD;
        private String hN;
        private int tipo;
        private int editarCostoC;
        private int itv;
        private double cvD;
        private double cvN;
        private double kvD;
        private double kvN;
        private double vV;
        private double vlte;
        private int lte;
        private int dC;
        private int visible;

        public double getB() {
            return b;
        }

        public double getaD() {
            return aD;
        }

        public double getaN() {
            return aN;
        }

        public double getKmD() {
            return kmD;
        }

        public double getKmN() {
            return kmN;
        }

        public double getMinD() {
            return minD;
        }

        public double getMinN() {
            return minN;
        }

        public double getcD() {
            return cD;
        }

        public double getcN() {
            return cN;
        }

        public String gethD() {
            return hD;
        }

        public String gethN() {
            return hN;
        }

        public int getTipo() {
            return tipo;
        }

        public int getEditarCostoC() {
            return editarCostoC;
        }

        public int getItv() {
            return itv;
        }

        public double getCvD() {
            return cvD;
        }

        public double getCvN() {
            return cvN;
        }

        public double getKvD() {
            return kvD;
        }

        public double getKvN() {
            return kvN;
        }

        public double getvV() {
            return vV;
        }

        public double getVlte() {
            return vlte;
        }

        public int getLte() {
            return lte;
        }

        public int getdC() {
            return dC;
        }

        public int getVisible() {
            return visible;
        }
    }
}
