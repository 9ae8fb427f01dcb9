/*
 * Gathers stateless helpers over Android services, text and number formatting, and a small store
 * for trip state. An instance holds only a Gson, reused for every read and write. All stored state
 * goes through preferencias: guardar writes an object as JSON under its key, obtener reads it back
 * or returns a new object when the key is absent, and borrar removes the key. Each guardar
 * method's key is read back by the obtener method of the same group, so a pair must keep using the
 * same constant. SHA256 delegates to MetodosValidacion.hash and shares its hex encoding.
 */
package com.solnevel.conductor.extras;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.Destino;
import com.solnevel.conductor.modelo.ModeloDestino;
import com.solnevel.conductor.modelo.RecuperarTaximetro;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.modelo.TokenMapa;
import com.solnevel.conductor.service.FloatingViewService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens and services: dates and amounts as text, request signatures,
 * device and network data, icons of a request, dialogs and toasts, and the trip state kept in
 * SharedPreferences.
 * <p>
 * The trip state is stored as JSON (Gson) of ConfiguracionesAdicionales in the preference file
 * "configuraciones_adicionales", one key per guardar/obtener/clear group, so that saving one part
 * never overwrites another.
 */
public class Utilidades {

    /**
     * Name of the one private preference file that every stored group shares.
     */
    private static final String PREFERENCIAS = "configuraciones_adicionales";
    private static final String KEY_DIRECCION_RECIENTE = "direccion_reciente";
    private static final String KEY_ESTADO_POSTULACION = "estado_postulacion";
    private static final String KEY_POSTULACION_ENVIADA = "postulacion_enviada";
    private static final String KEY_PUNTOS_TRAZADO = "puntos_trazado";
    private static final String KEY_PUNTOS_TRAZADO_HERE = "puntos_trazado_here";
    private static final String KEY_SOLICITUD_CALLE = "solicitud_calle";
    private static final String KEY_TOKEN_TRAZADO = "token_trazado";
    private static final String KEY_CALIFICACION_CLIENTE = "estado_calificacion_cliente";
    /**
     * Has the same text as the file name, but it is only a key inside that file. Within this class
     * it is only read, by obtenerConfiguracionesAdicionales.
     */
    private static final String KEY_CONFIGURACIONES = "configuraciones_adicionales";
    private static final String KEY_DATOS_DESTINO = "datos_destino";
    private static final String KEY_RECUPERACION_TAXIMETRO = "datos_recuperacion_taximetro";

    /**
     * Indexed from 0, the same way Calendar.MONTH counts, so getMesString(getMes()) gives the
     * current month's name.
     */
    private static final String[] MESES = {"enero", "febrero", "marzo", "abril", "mayo", "junio", "julio",
            "agosto", "septiembre", "octubre", "noviembre", "diciembre"};

    /**
     * Created once per instance and reused by guardar, obtener and the taximeter and destination
     * methods.
     */
    private final Gson gson = new Gson();

    /**
     * Start point of the map camera.
     */
    public static class LatLngCiudad {
        private final double latitud;
        private final double longitud;

        public LatLngCiudad(double latitud, double longitud) {
            this.latitud = latitud;
            this.longitud = longitud;
        }

        public double getLatitud() {
            return latitud;
        }

        public double getLongitud() {
            return longitud;
        }
    }

    //************************************** TEXT, DATES AND AMOUNTS **************************************

    /**
     * Splits the text into its words (spaces, '-', '_' or '/' between them) and joins them with
     * one space, e.g. "05-03-2024" gives "05 03 2024".
     */
    public static String SepararPalabrasPorEspacio(String texto) {
        if (texto == null) return "";
        // Trimming first keeps outer spaces from producing an empty first word, and a run of
        // separators collapses into one space. A leading '-' or '/' still yields an empty first
        // element, so "-a" gives " a".
        return String.join(" ", texto.trim().split("[\\s\\-_/]+"));
    }

    /**
     * SHA-256 of the UTF-8 bytes of the text, as 64 lower-case hex digits.
     */
    public String SHA256(String texto) {
        // Null text is hashed as "", as in MD5.
        return MetodosValidacion.hash("SHA-256", texto);
    }

    /**
     * Current time in milliseconds since the epoch, as text; it signs requests with SHA256/MD5.
     */
    public String getTimeStanD() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Current local time as "HH:mm:ss".
     */
    public String obtenerHora() {
        // Locale.US keeps the digits ASCII whatever the device locale. HH is the 24-hour clock,
        // e.g. "21:05:09".
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    public int getAnio() {
        // Read in the device's default time zone, as are getMes and obtenerHora.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Current month from 0 (January) to 11, as Calendar counts it.
     */
    public int getMes() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * Spanish name of a month numbered from 0 (January); "" outside 0 to 11.
     */
    public String getMesString(int mes) {
        return mes >= 0 && mes < MESES.length ? MESES[mes] : "";
    }

    /**
     * True while the day tariff applies: hD is the time the day tariff starts and hN the time the
     * night tariff starts ("HH:mm" or "HH:mm:ss"). A range that passes midnight is handled. With a
     * missing or unreadable time the day tariff applies.
     */
    public boolean compararHorasFin(String hN, String hD) {
        int noche = minutosDelDia(hN);
        int dia = minutosDelDia(hD);
        // If either time cannot be read, no range can be built, so the day tariff is assumed.
        if (noche < 0 || dia < 0) return true;
        Calendar ahora = Calendar.getInstance();
        // Seconds are ignored here, just as minutosDelDia ignores a seconds part.
        int minutos = ahora.get(Calendar.HOUR_OF_DAY) * 60 + ahora.get(Calendar.MINUTE);
        // Ordinary range: with day at 06:00 (360) and night at 19:00 (1140), 10:00 (600) is day
        // and 20:00 (1200) is not. Equal times make this range empty, so the result is always
        // false.
        if (dia <= noche) {
            return minutos >= dia && minutos < noche;
        }
        // Range that wraps midnight: with day at 22:00 (1320) and night at 05:00 (300), both 23:00
        // (1380) and 03:00 (180) are day, but 12:00 is not.
        return minutos >= dia || minutos < noche;
    }

    /**
     * Minutes since midnight from the first two colon-separated parts, e.g. "7:5" gives 425 and
     * "19:30:00" gives 1170. Returns -1 for null, a missing colon, a non-number or an hour or
     * minute out of range; -1 is never a valid minute, so it serves as the failure flag.
     */
    private static int minutosDelDia(String hora) {
        if (hora == null) return -1;
        String[] partes = hora.trim().split(":");
        if (partes.length < 2) return -1;
        try {
            int h = Integer.parseInt(partes[0].trim());
            int m = Integer.parseInt(partes[1].trim());
            if (h < 0 || h > 23 || m < 0 || m > 59) return -1;
            return h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The amount with two decimals and a '.' separator whatever the device locale, e.g. 3.5 gives
     * "3.50", so that callers can parse it back with Double.parseDouble.
     */
    public String dosDecimales(Context context, double valor) {
        // Locale.US fixes the separator, so no device setting can turn the result into "3,50".
        // Negative amounts keep their sign, e.g. -3.5 gives "-3.50".
        return String.format(Locale.US, "%.2f", valor);
    }

    /**
     * Rounds half up to the given number of decimals, e.g. round(2.345, 2) is 2.35.
     */
    public double round(double valor, int decimales) {
        // BigDecimal.valueOf throws on NaN and infinity, so those values are returned unchanged.
        if (Double.isNaN(valor) || Double.isInfinite(valor)) return valor;
        // BigDecimal.valueOf reads the double through its shortest decimal text, so 2.345 is taken
        // as exactly 2.345 and not as its binary approximation just below it. A negative decimales
        // rounds to tens and beyond, e.g. round(1235, -1) is 1240.
        return BigDecimal.valueOf(valor).setScale(decimales, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounds a fare to the nearest multiple of the tariff's rounding step (vV), half up, as the
     * taximeter does; e.g. 1.38 with step 0.05 gives 1.40. A step of 0 or less leaves the value.
     */
    public double valorDecimalTaximetro(double valor, double redondeo) {
        // A step of 0 would divide by zero, and NaN or infinity would make BigDecimal throw; all
        // three cases return the value unchanged.
        if (redondeo <= 0 || Double.isNaN(valor) || Double.isInfinite(valor)) return valor;
        BigDecimal paso = BigDecimal.valueOf(redondeo);
        // Counts whole steps, rounding half up, then multiplies back: 1.38 / 0.05 = 27.6 rounds to
        // 28, and 28 × 0.05 = 1.40. An exact half, 1.375 / 0.05 = 27.5, also rounds up to 28.
        return BigDecimal.valueOf(valor).divide(paso, 0, RoundingMode.HALF_UP).multiply(paso).doubleValue();
    }

    /**
     * Currency label shown after amounts. It is the "nb" of entry id 12 (the fare example, which
     * the charge dialog prints after the amount) of the "datos_configuracion" JSON array in the
     * given preferences, when that entry is enabled (h == 1); "USD" otherwise.
     */
    public String ejecutarMoneda(SharedPreferences sharedPreferences) {
        // With no preferences or no stored text the JSON is skipped and the default below is
        // returned.
        String datos = sharedPreferences == null ? "" : sharedPreferences.getString("datos_configuracion", "");
        if (datos != null && !datos.isEmpty()) {
            try {
                JSONArray configuracion = new JSONArray(datos);
                // The first entry that matches wins. An entry that is not an object throws, which
                // ends the whole search and gives the default even if a later entry would match.
                for (int i = 0; i < configuracion.length(); i++) {
                    JSONObject item = configuracion.getJSONObject(i);
                    // optInt returns 0 for a missing field, so an entry without an id or without h
                    // never matches.
                    if (item.optInt("id") == 12 && item.optInt("h") == 1 && !item.optString("nb").isEmpty()) {
                        return item.getString("nb");
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        return "USD";
    }

    /**
     * Distance in metres between two points (haversine on a sphere of 6371 km).
     */
    public double getDistance(double latitud1, double longitud1, double latitud2, double longitud2) {
        double dLat = Math.toRadians(latitud2 - latitud1);
        double dLng = Math.toRadians(longitud2 - longitud1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitud1)) * Math.cos(Math.toRadians(latitud2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Central angle times the radius. Two points one degree of latitude apart come out at
        // about 111195 m, and the same point twice gives 0.
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Phone number in international form for WhatsApp links: digits only, and a national number
     * with a leading 0 (Ecuador's mobile format, 09…) gets the country code 593 in its place.
     */
    public String obtenerNumero(String numero) {
        String digitos = numero == null ? "" : numero.replaceAll("[^0-9]", "");
        // For example "098-765 4321" reduces to "0987654321" and becomes "593987654321". A number
        // typed as "+593…" keeps its digits unchanged, and null or a text with no digits gives "".
        return digitos.startsWith("0") ? "593" + digitos.substring(1) : digitos;
    }

    public String obtenerTerminos() {
        return "http://www.empresa.example/terminos-condiciones/";
    }

    public String obtenerPoliticas() {
        return "http://www.empresa.example/politicas-privacidad/";
    }

    /**
     * Shows the whole text underlined, marking it as a link; the caller sets the click action.
     */
    public void subrayarTextoConAcciones(String texto, TextView textView) {
        SpannableString subrayado = new SpannableString(texto == null ? "" : texto);
        // The span covers 0 to length, so the whole text is underlined; null text becomes "" and
        // gets an empty span.
        subrayado.setSpan(new UnderlineSpan(), 0, subrayado.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(subrayado);
    }

    //************************************** REQUESTS **************************************

    /**
     * Payment type names, numbered as the charge screens number them: 1 voucher, 2 electronic
     * money, 3 PayPhone, 4 Ktaxi balance, 6 credit card, anything else cash.
     */
    public String tipoFormaPagoSolicitud(int tipoFormaPago) {
        // 0, 5, negative values and any other unlisted number all fall to cash.
        switch (tipoFormaPago) {
            case 1:
                return "VOUCHER";
            case 2:
                return "DINERO ELECTRÓNICO";
            case 3:
                return "PAYPHONE";
            case 4:
                return "SALDO KTAXI";
            case 6:
                return "TARJETA DE CRÉDITO";
            default:
                return "EFECTIVO";
        }
    }

    /**
     * Icon of the payment type, with the numbering of tipoFormaPagoSolicitud.
     */
    public int iconFormaPagoSolicitud(int tipoFormaPago) {
        // Keeps the same cases as tipoFormaPagoSolicitud, so a new payment type needs a case in
        // both switches for its name and icon to match.
        switch (tipoFormaPago) {
            case 1:
                return R.mipmap.voucherapp;
            case 2:
                return R.mipmap.ic_dinero_electronico;
            case 3:
                return R.mipmap.ic_icon_payphone;
            case 4:
                return R.mipmap.ic_saldo_ktaxi;
            case 6:
                return R.mipmap.ic_icon_tarjeta_credito;
            default:
                return R.mipmap.ic_efectivo;
        }
    }

    /**
     * Icon of the request type: 0 a taxi request, 1 a purchase order, any other value a parcel.
     */
    public int iconTipoSolitud(int tipo) {
        switch (tipo) {
            case 0:
                return R.mipmap.ic_solicitar;
            case 1:
                return R.mipmap.ic_compras_taxi_osm;
            default:
                return R.mipmap.icon_enconmiendas;
        }
    }

    /**
     * Icon telling whether the client's position comes from its GPS (conP) or not.
     */
    public int iconEstadoGpsEnSolicitud(boolean conP) {
        return conP ? R.drawable.ic_gps_rastreo : R.drawable.gps_rastreo_brujula;
    }

    /**
     * Map marker of the client: the user marker when its position comes from its GPS (conP), the
     * plain request marker otherwise.
     */
    public int iconEstadoGpsEnSolicitudMarket(boolean conP) {
        return conP ? R.mipmap.ic_user_map_osm : R.mipmap.ic_solicitar;
    }

    /**
     * Writes the kind of service of the request: purchase, parcel, kiosk request or taxi.
     */
    public void definirNombreServicio(Solicitud solicitud, TextView textView) {
        String nombre;
        // isPedido is checked first, so a request that is both an order and a kiosk request is
        // named COMPRA or ENCOMIENDA. getT 1 means a purchase, matching iconTipoSolitud.
        if (solicitud.isPedido()) {
            nombre = solicitud.getT() == 1 ? "COMPRA" : "ENCOMIENDA";
        } else {
            nombre = solicitud.isQuiosco() ? "QUIOSCO" : "TAXI";
        }
        textView.setText(nombre);
    }

    /**
     * Background of a request card, a rounded rectangle whose colour tells its kind: kiosk,
     * purchase, parcel, another payment than cash, or a plain cash taxi request.
     */
    public Drawable drawableFondoSolicitud(boolean quiosco, int tipoFormaPago, boolean pedido, int tipo, Context context) {
        String color;
        // Checked in priority order: kiosk, then order, then payment type. Only tipoFormaPago 0
        // gets the plain colour here.
        if (quiosco) {
            color = "#FFF3E0";
        } else if (pedido) {
            color = tipo == 1 ? "#E3F2FD" : "#E8F5E9";
        } else if (tipoFormaPago != 0) {
            color = "#F3E5F5";
        } else {
            color = "#FFFFFF";
        }
        GradientDrawable fondo = new GradientDrawable();
        fondo.setColor(Color.parseColor(color));
        // 8 dp turned into pixels, e.g. 16 px at density 2.0.
        fondo.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return fondo;
    }

    /**
     * Time and distance of the trip to the request's first destination, e.g. "12 min - 4.5 Km";
     * "" when the request has no destination.
     */
    public String tiempoDistancia(Solicitud solicitud) {
        if (solicitud.getlD() == null || solicitud.getlD().isEmpty()) return "";
        // Only the first destination is used, even when the request has several.
        Destino destino = solicitud.getlD().get(0);
        String tiempo = destino.getDesT() == null ? "" : destino.getDesT();
        String distancia = destino.getDesDis() == null ? "" : destino.getDesDis() + " Km";
        // With only a distance the result is e.g. "4.5 Km", and with neither value it is "".
        if (tiempo.isEmpty()) return distancia;
        return distancia.isEmpty() ? tiempo : tiempo + " - " + distancia;
    }

    //************************************** DEVICE AND NETWORK **************************************

    /**
     * Device id sent as "imei": the IMEI where the system still gives it (before Android 10, with
     * the phone permission), else the ANDROID_ID of the device, else "".
     */
    public String getImei(Context context) {
        // From Android 10 the IMEI is not given to ordinary apps, so the call is skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId throws SecurityException without the phone permission; that
                // exception is caught below and the code falls back to ANDROID_ID.
                String imei = telephonyManager == null ? null : telephonyManager.getDeviceId();
                if (imei != null && !imei.isEmpty()) return imei;
            } catch (SecurityException ignored) {
            }
        }
        // On Android 8 and later, ANDROID_ID differs for each app signing key and user, so other
        // apps see a different value.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * versionName of this app; "" if the package cannot be read.
     */
    public String obtenerVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String obtenerVersionSo() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Maker and model, e.g. "samsung SM-A505G"; the model alone when it already names the maker.
     */
    public String getDeviceName() {
        String fabricante = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String modelo = Build.MODEL == null ? "" : Build.MODEL;
        // An empty maker matches every model, so the model is returned alone. Maker "acme" with
        // model "ACME X1" also gives just "ACME X1", because the comparison ignores case.
        if (modelo.toLowerCase(Locale.US).startsWith(fabricante.toLowerCase(Locale.US))) {
            return modelo;
        }
        return (fabricante + " " + modelo).trim();
    }

    public String getNameOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a SIM or a network the operator name may be empty.
        String operador = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
        return operador == null ? "" : operador;
    }

    /**
     * Mobile network type as TelephonyManager numbers it (NETWORK_TYPE_LTE, …);
     * NETWORK_TYPE_UNKNOWN (0) without the phone permission.
     */
    public int getTipoRed(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        try {
            // Android 11 and later require the phone permission for this call, hence the catch
            // below.
            return telephonyManager.getNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * 1 when the GPS provider is on, 0 otherwise.
     */
    public int statusGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device using network location alone reports 0.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
    }

    /**
     * Active connection: 1 Wi-Fi, 2 mobile data, 3 another transport, 0 none.
     */
    public int getConnectivityStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return 0;
        // getNetworkCapabilities gives null when there is no active network or it is gone.
        NetworkCapabilities capacidades = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (capacidades == null) return 0;
        // Wi-Fi is checked before cellular, so a network with both transports counts as 1.
        // Ethernet, Bluetooth and other transports all give 3.
        if (capacidades.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 1;
        if (capacidades.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 2;
        return 3;
    }

    public boolean isVertical(Context context) {
        // Landscape and undefined orientations both count as not vertical.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isInstaladaAplicacion(String paquete, Context context) {
        try {
            // On Android 11 and later, only packages this app may see under its manifest queries
            // are found; any other package counts as not installed.
            context.getPackageManager().getPackageInfo(paquete, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when a process of the given package is running (as far as the system lets this app
     * see).
     */
    public boolean verificarEjecucionApp(String paquete, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Recent Android versions list only this app's own processes, so another package is
        // reported as not running.
        if (activityManager == null || activityManager.getRunningAppProcesses() == null) return false;
        for (ActivityManager.RunningAppProcessInfo proceso : activityManager.getRunningAppProcesses()) {
            // Only a process whose name is exactly the package matches; secondary processes named
            // "package:suffix" do not.
            if (paquete != null && paquete.equals(proceso.processName)) return true;
        }
        return false;
    }

    /**
     * The map's start point. Every city id shares the start point of the app's home city, the
     * one of the list screen's sample route.
     */
    public LatLngCiudad getDefinirLocalizacionInicial(int idCiudad) {
        return new LatLngCiudad(-4.032768, -79.202319);
    }

    //************************************** SCREENS, DIALOGS AND TOASTS **************************************

    /**
     * Opens the app's page in the store (Google Play app, else its web page).
     */
    public void calificarApp(Context context) {
        String paquete = context.getPackageName();
        try {
            // market: links are handled by the store app; when none is installed, startActivity
            // throws ActivityNotFoundException and the web page is opened instead.
            iniciar(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + paquete)));
        } catch (ActivityNotFoundException e) {
            // If no browser is installed either, this second call's exception goes to the caller.
            iniciar(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + paquete)));
        }
    }

    /**
     * Opens the battery saver settings (the general settings where that screen is missing).
     */
    public void abrirIntentBatery(Context context) {
        try {
            // Devices without this settings screen throw, and the general settings screen opens
            // instead.
            iniciar(context, new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
        } catch (ActivityNotFoundException e) {
            iniciar(context, new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Opens the system's information screen of the given package (uninstall, force stop).
     */
    public void startInstalledAppDetailsActivity(Context context, String paquete) {
        // This action needs a "package:" Uri to know which app's screen to open.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + paquete));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        iniciar(context, intent);
    }

    private static void iniciar(Context context, Intent intent) {
        // startActivity from a context that is not an Activity, such as a service or the
        // application, fails without FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own
        // Intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the floating bubble (FloatingViewService) when the app may draw over other apps;
     * isMapa chooses the screen a tap on it opens.
     */
    public void showFloatingView(Context context, boolean isMapa) {
        // Before Android 6 the overlay permission is granted at install, so no check is made
        // there. Without the permission the method returns silently and no bubble appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return;
        // The service receives the choice in the "isMapa" extra.
        context.startService(new Intent(context, FloatingViewService.class).putExtra("isMapa", isMapa));
    }

    /**
     * Removes the floating bubble by stopping FloatingViewService.
     */
    public void hideFloatingView(Context context) {
        // Stopping a service that is not running has no effect.
        context.stopService(new Intent(context, FloatingViewService.class));
    }

    /**
     * Runs the task on the main thread.
     */
    public void runOnUiThread(Runnable tarea) {
        // The task is always posted, even from the main thread, so it runs after the current
        // message and never inline.
        new Handler(Looper.getMainLooper()).post(tarea);
    }

    /**
     * True when a new dialog may be shown in place of this one: it is null or not showing.
     */
    public boolean isVerificarDialogo(Dialog dialog) {
        return dialog == null || !dialog.isShowing();
    }

    /**
     * Closes the dialog if it is showing; null is ignored.
     */
    public void neutralizarDialogo(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void mostrarMensajeCorto(Context context, String mensaje) {
        Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show();
    }

    public void customToast(Context context, String mensaje) {
        // Icon 0 means no icon; toastPersonalizado only adds the ImageView for a non-zero
        // resource.
        toastPersonalizado(context, mensaje, 0, R.drawable.design_toast_personalizado, Toast.LENGTH_LONG);
    }

    public void customToastCorto(Context context, String mensaje) {
        toastPersonalizado(context, mensaje, 0, R.drawable.design_toast_personalizado, Toast.LENGTH_SHORT);
    }

    /**
     * Long toast with an icon before the message, on the given background drawable.
     */
    public void customToastSolicitud(Context context, String mensaje, int icono, int fondo) {
        toastPersonalizado(context, mensaje, icono, fondo, Toast.LENGTH_LONG);
    }

    private void toastPersonalizado(Context context, String mensaje, int icono, int fondo, int duracion) {
        // 12 dp in pixels, used as the padding all around and as the gap between the icon and the
        // text.
        int margen = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout contenido = new LinearLayout(context);
        contenido.setOrientation(LinearLayout.HORIZONTAL);
        contenido.setGravity(Gravity.CENTER_VERTICAL);
        contenido.setPadding(margen, margen, margen, margen);
        contenido.setBackgroundResource(fondo);
        if (icono != 0) {
            ImageView imagen = new ImageView(context);
            imagen.setImageResource(icono);
            // Padding only on the right separates the icon from the text that follows it.
            imagen.setPadding(0, 0, margen, 0);
            contenido.addView(imagen);
        }
        TextView texto = new TextView(context);
        texto.setText(mensaje);
        contenido.addView(texto);
        Toast toast = new Toast(context);
        toast.setDuration(duracion);
        toast.setView(contenido);
        toast.show();
    }

    //************************************** STORED TRIP STATE **************************************

    public void guardarDireccionReciente(ConfiguracionesAdicionales configuracionesAdicionales, Context context) {
        // The whole object replaces whatever was under this key, so to change one field, read it
        // with the matching obtener method, change it, and save it back.
        guardar(context, KEY_DIRECCION_RECIENTE, configuracionesAdicionales);
    }

    /**
     * The stored recent destinations; a new (empty) state when none were saved.
     */
    public ConfiguracionesAdicionales obtenerDireccionReciente(Context context) {
        // Same store and fallback as every other group, read through obtener.
        return obtener(context, KEY_DIRECCION_RECIENTE);
    }

    public void guardarEstadoPostulacion(ConfiguracionesAdicionales configuracionesAdicionales, Context context) {
        guardar(context, KEY_ESTADO_POSTULACION, configuracionesAdicionales);
    }

    /**
     * The state holding the request the driver applied for; a new one (no request) when none.
     */
    public ConfiguracionesAdicionales obtenerEstadoPostulacion(Context context) {
        return obtener(context, KEY_ESTADO_POSTULACION);
    }

    public void clearEstadoPostulacion(Context context) {
        // After clearing, obtenerEstadoPostulacion returns a new object again.
        borrar(context, KEY_ESTADO_POSTULACION);
    }

    public void guardarPostulalcionEnvida(ConfiguracionesAdicionales configuracionesAdicionales, Context context) {
        guardar(context, KEY_POSTULACION_ENVIADA, configuracionesAdicionales);
    }

    public ConfiguracionesAdicionales obtenerPostulacionEnviada(Context context) {
        return obtener(context, KEY_POSTULACION_ENVIADA);
    }

    public void clearPostulacionEnviada(Context context) {
        borrar(context, KEY_POSTULACION_ENVIADA);
    }

    public void guardarPuntosTrazado(ConfiguracionesAdicionales configuracionesAdicionales, Context context) {
        guardar(context, KEY_PUNTOS_TRAZADO, configuracionesAdicionales);
    }

    /**
     * The stored route (Mapbox DirectionsRoute); getPuntosTrazado() is null when none.
     */
    public ConfiguracionesAdicionales obtenerPuntosTrazado(Context context) {
        return obtener(context, KEY_PUNTOS_TRAZADO);
    }

    public void clearPuntosTrazado(Context context) {
        borrar(context, KEY_PUNTOS_TRAZADO);
    }

    public void guardarPuntosTrazadoHereMap(ConfiguracionesAdicionales configuracionesAdicionales, Context context) {
        guardar(context, KEY_PUNTOS_TRAZADO_HERE, configuracionesAdicionales);
    }

    /**
     * The stored HERE route points; getLatLngZ() is empty when none.
     */
    public ConfiguracionesAdicionales obtenerPuntosTrazadoHereMap(Context context) {
        ConfiguracionesAdicionales configuracionesAdicionales = obtener(context, KEY_PUNTOS_TRAZADO_HERE);
        // Gives callers an empty list so they can iterate or test its size without a null check.
        // The default is not saved back, so the stored JSON is unchanged.
        if (configuracionesAdicionales.getLatLngZ() == null) {
            configuracionesAdicionales.setLatLngZ(new ArrayList<>());
        }
        return configuracionesAdicionales;
    }

    public void clearPuntosTrazadoHereMap(Context context) {
        borrar(context, KEY_PUNTOS_TRAZADO_HERE);
    }

    public void guardarSolicitudCalle(ConfiguracionesAdicionales configuracionesAdicionales, Context context) {
        guardar(context, KEY_SOLICITUD_CALLE, configuracionesAdicionales);
    }

    /**
     * The stored street request; its id is 0 when none was saved.
     */
    public ConfiguracionesAdicionales obtenerSolicitudCalle(Context context) {
        return obtener(context, KEY_SOLICITUD_CALLE);
    }

    public void guardarTokenTrazado(ConfiguracionesAdicionales configuracionesAdicionales, Context context) {
        guardar(context, KEY_TOKEN_TRAZADO, configuracionesAdicionales);
    }

    /**
     * The stored map provider token. Without one, getTokenMapa() is an empty TokenMapa
     * (provider 0, no token), so the HERE route is used.
     */
    public ConfiguracionesAdicionales obtenerTokenTrazado(Context context) {
        ConfiguracionesAdicionales configuracionesAdicionales = obtener(context, KEY_TOKEN_TRAZADO);
        // Same kind of default as the HERE points: filled into the returned object only and not
        // saved.
        if (configuracionesAdicionales.getTokenMapa() == null) {
            configuracionesAdicionales.setTokenMapa(new TokenMapa());
        }
        return configuracionesAdicionales;
    }

    public ConfiguracionesAdicionales obtenerEstadoCalificacionCliente(Context context) {
        return obtener(context, KEY_CALIFICACION_CLIENTE);
    }

    /**
     * The stored additional settings, or null when none were saved.
     */
    public ConfiguracionesAdicionales obtenerConfiguracionesAdicionales(Context context) {
        // Unlike obtener, this returns null when the key is absent, so callers must check before
        // use.
        String json = preferencias(context).getString(KEY_CONFIGURACIONES, null);
        return json == null ? null : gson.fromJson(json, ConfiguracionesAdicionales.class);
    }

    /**
     * The stored destination details (products of an order); a new, empty one when none.
     */
    public ModeloDestino obtenerDatosDestino(Context context) {
        String json = preferencias(context).getString(KEY_DATOS_DESTINO, null);
        // Gson returns null for an empty text or the JSON literal null, so the result is checked
        // again below and replaced with a new object.
        ModeloDestino modeloDestino = json == null ? null : gson.fromJson(json, ModeloDestino.class);
        return modeloDestino == null ? new ModeloDestino() : modeloDestino;
    }

    /**
     * The stored taximeter recovery data; getDistancia() is null when none.
     */
    public RecuperarTaximetro obtenerDatosRecuperacionTaximetro(Context context) {
        String json = preferencias(context).getString(KEY_RECUPERACION_TAXIMETRO, null);
        RecuperarTaximetro recuperarTaximetro = json == null ? null : gson.fromJson(json, RecuperarTaximetro.class);
        return recuperarTaximetro == null ? new RecuperarTaximetro() : recuperarTaximetro;
    }

    /**
     * Keeps the distance already travelled of a ride recovered after a restart; TaximetroService
     * starts counting from it.
     */
    public void guardarDatosRecuperacionTaximetro(RecuperarTaximetro recuperarTaximetro, Context context) {
        // Written directly rather than through guardar, because guardar only takes
        // ConfiguracionesAdicionales. Like the other writes, apply updates memory at once and the
        // disk later.
        preferencias(context).edit().putString(KEY_RECUPERACION_TAXIMETRO, gson.toJson(recuperarTaximetro)).apply();
    }

    public void clearDatosRecuperacionTaximetro(Context context) {
        borrar(context, KEY_RECUPERACION_TAXIMETRO);
    }

    private SharedPreferences preferencias(Context context) {
        // MODE_PRIVATE keeps the file to this app. Every key of this class lives in this one file.
        return context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
    }

    private void guardar(Context context, String clave, ConfiguracionesAdicionales configuracionesAdicionales) {
        // apply updates the in-memory copy at once, so an obtener right after sees the new value.
        // Saving null stores the text "null", which obtener reads back as a new object.
        preferencias(context).edit().putString(clave, gson.toJson(configuracionesAdicionales)).apply();
    }

    private ConfiguracionesAdicionales obtener(Context context, String clave) {
        String json = preferencias(context).getString(clave, null);
        // Stored text that is not valid JSON for the class makes Gson throw JsonSyntaxException,
        // and that exception reaches the caller.
        ConfiguracionesAdicionales configuracionesAdicionales = json == null ? null : gson.fromJson(json, ConfiguracionesAdicionales.class);
        return configuracionesAdicionales == null ? new ConfiguracionesAdicionales() : configuracionesAdicionales;
    }

    private void borrar(Context context, String clave) {
        // Removing the key, rather than storing an empty object, makes the next obtener build a
        // fresh default.
        preferencias(context).edit().remove(clave).apply();
    }
}
