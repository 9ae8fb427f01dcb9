/*
 * Checks Utilidades and related helpers on fixed inputs: amount formatting and rounding, choosing
 * the day or night tariff from times around now, MD5 and SHA-256 digests, and decoding a HERE
 * polyline.
 */
package com.solnevel.conductor.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The helper rules that the charges, the taximeter and the routes rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilidadesTest {
    private final Utilidades utilidades = new Utilidades();

    @Test
    public void montosConDosDecimalesYRedondeo() {
        // GERMANY's decimal separator is ',', so this shows the formatting does not follow the
        // locale; the default stays changed for the rest of the JVM.
        Locale.setDefault(Locale.GERMANY);
        // The '.' separator stays whatever the locale, so the amount can be parsed back.
        assertEquals("3.50", utilidades.dosDecimales(RuntimeEnvironment.getApplication(), 3.5));
        // Expects half-up rounding at the third decimal: 2.345 gives 2.35.
        assertEquals(2.35, utilidades.round(2.345, 2), 0);
        // The amount is moved to a multiple of 0.05: 1.38 gives 1.40; a step of 0 leaves it as it
        // is.
        assertEquals(1.40, utilidades.valorDecimalTaximetro(1.38, 0.05), 1e-9);
        assertEquals(1.38, utilidades.valorDecimalTaximetro(1.38, 0), 0);
    }

    @Test
    public void tarifaDeDiaONocheSegunLaHora() {
        Calendar ahora = Calendar.getInstance();
        // Times as HH:mm one hour before and after now; near midnight they wrap, e.g. at 23:30
        // they are 22:30 and 00:30.
        String antes = hora(ahora, -60);
        String despues = hora(ahora, 60);
        // Day from an hour ago until an hour from now: day tariff.
        assertTrue(utilidades.compararHorasFin(despues, antes));
        // Night from an hour ago until an hour from now (the day range passes midnight): night.
        assertFalse(utilidades.compararHorasFin(antes, despues));
        // An unreadable time keeps the day tariff.
        assertTrue(utilidades.compararHorasFin(null, "x"));
    }

    @Test
    public void hashes() {
        // Both digests are compared as lowercase hex strings.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MetodosValidacion.MD5("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", utilidades.SHA256("abc"));
    }

    @Test
    public void decodificaLaPolilineaDeHere() {
        List<DecodeHereMap.LatLngZ> puntos = new DecodeHereMap().decode("BFoz5xJ67i1B1B7PzIhaxL7Y");
        assertEquals(4, puntos.size());
        assertEquals(50.10228, puntos.get(0).lat, 1e-9);
        assertEquals(8.69821, puntos.get(0).lng, 1e-9);
        assertEquals(50.09878, puntos.get(3).lat, 1e-9);
        assertEquals(8.68752, puntos.get(3).lng, 1e-9);
    }

    /**
     * Locale.US keeps the digits ASCII, whatever default locale an earlier test set.
     */
    private static String hora(Calendar base, int minutos) {
        Calendar c = (Calendar) base.clone();
        c.add(Calendar.MINUTE, minutos);
        return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }
}
