/*
 * Runs a taximeter as a bound Android service, turning location fixes and tariff settings into
 * fare figures that it hands to a bound ServicioSockets through activarTaximetro. When started
 * with tipoTaximetro 1, or when inciarTaximetro is called, a single-thread scheduler runs a task
 * once a second. The task pulls the current location from ServicioSockets, advances the total and
 * waiting clocks, adds distance, prices distance and waiting time, and sends the result.
 * taximetroNuevo instead takes readings already computed by an external meter and sends those.
 * Both paths share the instance fields, and tariffs are loaded once in onCreate, so the rates
 * chosen then hold for the life of the service.
 */
package com.solnevel.conductor.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.ktaxiDriverAplication;
import com.solnevel.conductor.modelo.DatosTaximetro;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.utils.taximetro.ble.BLEService;
import com.solnevel.conductor.utils.taximetro.vo.AbstractDataVo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaximetroService extends Service {
    private static ktaxiDriverAplication mGD;
    /**
     * TAG and PACKAGE come from BLEService rather than this class, so both action strings begin
     * with BLEService's fully qualified name, joined to "bluetooth.le..." with no separator.
     */
    private static final String TAG = BLEService.class.getSimpleName();
    private static final String PACKAGE = BLEService.class.getName();
    public static final String ACTION_GET_DATA = PACKAGE + "bluetooth.le.ACTION_GET_DATA";
    public static final String ACTION_SWITCH_GRANT_JOB_SUCCESS = PACKAGE + "bluetooth.le.ACTION_SWITCH_GRANT_JOB_SUCCESS";
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    private static final SimpleDateFormat SDF_TW = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    private static final IntentFilter FILTER = new IntentFilter();

    static {
        FILTER.addAction(ACTION_GET_DATA);
        FILTER.addAction(ACTION_SWITCH_GRANT_JOB_SUCCESS);

        FILTER.addAction(BLEService.ACTION_DISCONNECT);
        FILTER.addAction(BLEService.ACTION_CONNECT);

        // Only SDF is switched to the Asia/Taipei zone; SDF_TW keeps the device default zone
        // despite having the same pattern.
        SDF.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
    }

    /**
     * Distance gained since the previous accurate fix, set by onLocationChanged and added to
     * distanciaRecorrida by the task; it is 0 after an inaccurate fix.
     */
    private double distancia;
    /**
     * Speed in km/h, either capped at VELOCIDAD_LIMITE or banded by retornarVelocidad; the task
     * compares it with VELOCIDAD_MINIMA to choose between moving and waiting.
     */
    private double velocidad;

    /**
     * Both the initial delay and the period of the scheduled task, in seconds; the clocks add
     * exactly one second per run, so changing this alone makes them drift from real time.
     */
    private static final int TIEMPO_ACTUALIZA = 1;
    private double costoArranque;
    private double kilometroRec;
    private double costoMinEspera;
    private double costoMinimo;

    private double costoEsperaChile;
    private int tiempoEsperaChile;
    private int distanciaCostoChile;
    private double redondeo;
    private double subTotal;
    /**
     * Together with segundos, the total ride clock, advanced on every tick by
     * cronomretroTiempoTotal.
     */
    private int minutos;
    private int horas;
    private double distanciaRecorrida;
    /**
     * Waiting clock shown as tiempoEspera, advanced only on waiting ticks or set directly by
     * convertirSegundo.
     */
    private int horaEspera;
    private int minutoEspera;
    private int segundoEspera;
    private double costoValorDistancia;
    private double costoValorTiempo;
    private String horaInicio;
    private boolean mBound;
    private int tipo;
    private int editarCostoC;

    private int tarifaVariableCarrera;
    private double costoVariableCarrera;
    private double kilometroVariableCarrera;

    /**
     * Static and overwritten from the stored tariff in cargarPreferecias, so a value loaded by one
     * instance stays for later ones; the task treats speeds at or above it as moving.
     */
    private static double VELOCIDAD_MINIMA = 8;
    /**
     * Replaces any GPS speed above 120 km/h; the comparison itself uses the literal 120, so this
     * constant only sets the substituted value.
     */
    private static final double VELOCIDAD_LIMITE = 120;
    /**
     * Completed waiting blocks of tiempoEsperaChile seconds, derived from totalSegundosEspera.
     */
    private int nVecesEspera;
    private int totalSegundosEspera;
    private ScheduledFuture<?> taximetroHandle;
    /**
     * A single thread, so ticks run one after another and never overlap each other.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private final IBinder mBinder = new LocalBinder();
    private ServicioSockets servicio;
    private Location locationInicial;
    /**
     * The first accurate fix only becomes the reference point and adds no distance.
     */
    private boolean isInicial = true;
    /**
     * Ensures recovered distance is applied to distancia at most once.
     */
    private boolean boolRecuperacion = true;
    private int contador = 0;
    private Utilidades utilidades;
    private boolean estadoBroadcast = false;
    private double distanciaAcumulada = 0;
    private int distanciaRestante = 0;
    private double aumento = 0;
    private boolean kilometroRecuperacion = false;
    private int nVecesRecorrido;
    private int segundos;
    /**
     * Incremented only on waiting ticks, so unlike segundos it counts waiting seconds for the
     * per-minute waiting charge.
     */
    private int totalSegundos;
    private byte[] buffer;
    private boolean bandRecuperacion;
    private boolean adicional = true;

    public class LocalBinder extends Binder {
        public TaximetroService getService() {
            return TaximetroService.this;
        }
    }

    // Código para conectarse al servicioSockets
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // enviarData sends only after mBound is set here, but the task reads servicio
            // directly, so the connection must arrive before the first tick runs.
            ServicioSockets.LocalBinder binder = (ServicioSockets.LocalBinder) service;
            servicio = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // servicio keeps its reference; only mBound is cleared, which stops enviarData from
            // sending.
            mBound = false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding is asynchronous, and BIND_AUTO_CREATE creates the socket service if it is not
        // running.
        bindService(new Intent(this, ServicioSockets.class), serviceConnection, Context.BIND_AUTO_CREATE);
        utilidades = new Utilidades();
        // Must follow the creation of utilidades, which cargarPreferecias uses to pick the tariff
        // set.
        cargarPreferecias();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                // Bundle.getInt returns 0 for a missing key, so any extras without tipoTaximetro 1
                // only record the start time and leave the updates to taximetroNuevo.
                if (b.getInt("tipoTaximetro") == 1) {
                    inciarTaximetro();
                } else {
                    horaInicio = utilidades.obtenerHora();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void taximetroNuevo(AbstractDataVo data) {
        horaInicio = utilidades.obtenerHora();
        convertirSegundo(data.getPassengerWaitTime());
        // Waiting cost is recomputed only when the device reports a speed at or below
        // VELOCIDAD_MINIMA; otherwise the previous value stays. Example: 90 s at 0.6 per minute
        // gives 0.9.
        if (data.getCarSpeed() <= VELOCIDAD_MINIMA) {
            costoValorTiempo = (data.getPassengerWaitTime() * costoMinEspera) / 60;
        }
        velocidad = data.getCarSpeed();
        distanciaRecorrida = data.getPassengerTravelDistance();

        // Advances the total clock one second per call, so readings are expected once a second.
        cronomretroTiempoTotal();
        costoValorDistancia = distanciaRecorrida * kilometroRec;

        // getTotalFare is read as hundredths: 1234 becomes "12.34" and then 12.34. The subtotal
        // comes from the device rather than from the sum used by the GPS task.
        subTotal = Double.parseDouble(String.format("%d.%02d", data.getTotalFare() / 100, (data.getTotalFare() % 100)));

        // The minimum fare and rounding are still applied in enviarData.
        enviarData();
    }

    /**
     * Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds; hours are not capped.
     */
    public void convertirSegundo(int tiempoEsperaTotal) {
        int hours = tiempoEsperaTotal / 3600;
        horaEspera = hours;
        tiempoEsperaTotal -= hours * 3600; // restar las horas obtenidas
        int minutes = tiempoEsperaTotal / 60;
        minutoEspera = minutes;
        tiempoEsperaTotal -= minutes * 60;
        int seconds = tiempoEsperaTotal;
        segundoEspera = seconds;
    }

    public void onLocationChanged(Location location) {
        if (location != null) {
            // getAccuracy is a radius in metres; fixes worse than 40 m go to the else branch,
            // which only updates speed.
            if (location.getAccuracy() <= 40) {
                if (isInicial) {
                    locationInicial = location;
                    isInicial = false;
                } else {
                    // A fix with either coordinate exactly 0 is skipped entirely: no distance, no
                    // speed, and the reference is not moved.
                    if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                        // Recuperación de datos
                        if (utilidades.obtenerDatosRecuperacionTaximetro(getApplicationContext()).getDistancia() != null) {
                            // On the first accurate fix after the reference, a stored recovery
                            // distance replaces distancia and distanciaRecorrida is reset, so the
                            // task's next addition restores the saved total; bandRecuperacion lets
                            // the waiting branch credit it too.
                            if (boolRecuperacion) {
                                kilometroRecuperacion = true;
                                distanciaRecorrida = 0;
                                distancia = utilidades.obtenerDatosRecuperacionTaximetro(getApplicationContext()).getDistancia().getValor();
                                boolRecuperacion = false;
                                bandRecuperacion = true;
                            } else {
                                contador = 1;
                                boolRecuperacion = false;
                                // Straight-line distance between consecutive accurate fixes,
                                // recomputed each time this path runs.
                                distancia = utilidades.getDistance(locationInicial.getLatitude(), locationInicial.getLongitude(), location.getLatitude(), location.getLongitude());
                            }
                        } else {
                            contador = 1;
                            boolRecuperacion = false;
                            distancia = utilidades.getDistance(locationInicial.getLatitude(), locationInicial.getLongitude(), location.getLatitude(), location.getLongitude());
                        }
                        // DELTA velocidad
                        if (location.hasSpeed()) {
                            // getSpeed is in m/s, and ×3.6 gives km/h: 40 m/s gives 144, which is
                            // replaced by 120.
                            velocidad = ((((location.getSpeed() * 3.6) > 120) ? VELOCIDAD_LIMITE : (location.getSpeed() * 3.6)));
                        } else {
                            // With no speed on the new fix, the previous fix's speed is banded; it
                            // is read before locationInicial is replaced, and a fix without speed
                            // reports 0, which bands to 0.
                            double velocidadGps = (locationInicial.getSpeed() * 3.6);
                            velocidad = retornarVelocidad(velocidadGps);
                        }
                        // Moving the reference to this fix makes the next tick measure only the
                        // new segment.
                        locationInicial = location;
                    }
                }
            } else {
                if (location.hasSpeed()) {
                    velocidad = ((((location.getSpeed() * 3.6) > 120) ? VELOCIDAD_LIMITE : (location.getSpeed() * 3.6)));
                } else if (locationInicial != null) {
                    // Keeps the previous speed if no accurate fix has set locationInicial yet.
                    double velocidadGps = (locationInicial.getSpeed() * 3.6);
                    velocidad = retornarVelocidad(velocidadGps);
                }
                // Inaccurate fixes add no distance, and since the reference is not moved, the next
                // accurate fix measures from the last accurate one.
                distancia = 0;
            }
        }
    }

    public void inciarTaximetro() {
        horaInicio = utilidades.obtenerHora();
        final Runnable tarea = tareaEjecutarTaximetro();
        // Cancels any earlier ticker, so repeated starts do not run two tasks that each add
        // distance every second.
        if (taximetroHandle != null) {
            taximetroHandle.cancel(true);
        }
        taximetroHandle = scheduler.scheduleAtFixedRate(tarea, TIEMPO_ACTUALIZA, TIEMPO_ACTUALIZA, TimeUnit.SECONDS);
    }

    public Runnable tareaEjecutarTaximetro() {
        return () -> {
            // Refreshes the position before pricing, so distancia and velocidad describe the last
            // second.
            onLocationChanged(servicio.getLocationService());
            cronomretroTiempoTotal();
            // tipo 1 charges distance only while moving and time only while waiting. tipo 2
            // charges both on every tick whatever the speed. Any other tipo only advances the
            // clock and re-sums unchanged parts.
            if (tipo == 1) { // urbana
                if (velocidad >= VELOCIDAD_MINIMA) {
                    distanciaRecorrida += distancia;
                    if (tarifaVariableCarrera == 1) {
                        // Below kilometroVariableCarrera km the normal per-km rate applies.
                        // From there on, the first kilometroVariableCarrera km are charged at
                        // kilometroRec and only the metres beyond them at costoVariableCarrera.
                        // The switch happens at that boundary, so the cost stays continuous.
                        if ((distanciaRecorrida / 1000) < kilometroVariableCarrera) {
                            costoValorDistancia = valorDistanciaRecorrida(distanciaRecorrida, kilometroRec);
                        } else {
                            // Example: with kilometroVariableCarrera 2, kilometroRec 0.5,
                            // costoVariableCarrera 0.8 and 3500 accumulated, distanciaRestante is
                            // 1500 (the int cast drops fractions), aumento 1.2, the fixed part
                            // 1.0, and the cost 2.2.
                            distanciaRestante = (int) (distanciaRecorrida - (kilometroVariableCarrera * 1000));
                            aumento = (distanciaRestante * costoVariableCarrera) / 1000;
                            costoValorDistancia = ((kilometroVariableCarrera * 1000) * kilometroRec / 1000) + aumento;
                        }
                    } else {
                        // Each moving tick under the plain tariff discards recovery data, so the
                        // saved distance cannot be applied again once the car moves.
                        bandRecuperacion = false;
                        utilidades.clearDatosRecuperacionTaximetro(getApplicationContext());
                        costoValorDistancia = valorDistanciaRecorrida(distanciaRecorrida, kilometroRec);
                    }
                } else {
                    // While waiting, recovered distance is credited at most once, priced with the
                    // plain per-km formula rather than valorDistanciaRecorrida, then cleared.
                    if (utilidades.obtenerDatosRecuperacionTaximetro(getApplicationContext()).getDistancia() != null) {
                        if (bandRecuperacion) {
                            distanciaRecorrida += distancia;
                            costoValorDistancia = (distanciaRecorrida * kilometroRec) / 1000;
                            bandRecuperacion = false;
                            utilidades.clearDatosRecuperacionTaximetro(getApplicationContext());
                        }
                    }
                    /* Cronometros para el tiempo de espera*/
                    cronometroTiempoEspera();
                    totalSegundos++;
                    valorTiempoEspera();
                }
            } else if (tipo == 2) { // RURAL
                distanciaRecorrida += distancia;
                costoValorDistancia = (distanciaRecorrida * kilometroRec) / 1000;
                cronometroTiempoEspera();
                totalSegundos++;
                valorTiempoEspera();
            }

            // Raw sum; the minimum fare and rounding are applied only to the total in enviarData.
            subTotal = costoArranque + costoValorTiempo + costoValorDistancia;
            enviarData();
        };
    }

    /**
     * A positive tiempoEsperaChile switches to stepped pricing. The cast applies before the
     * integer division: 950 over 200 gives 4 steps, charged 4 × redondeo. distanciaCostoChile must
     * then be nonzero, or the division throws ArithmeticException. Otherwise 2500 at 0.5 per km
     * gives 1.25.
     */
    public double valorDistanciaRecorrida(double distanciaRecorrida, double distanciaTarifNormal) {
        if (tiempoEsperaChile > 0) {
            nVecesRecorrido = (int) distanciaRecorrida / distanciaCostoChile;
            return nVecesRecorrido * redondeo;
        } else {
            return (distanciaRecorrida * distanciaTarifNormal) / 1000;
        }
    }

    private void enviarData() {
        String tiempoEspera = cronometroString(horaEspera, minutoEspera, segundoEspera);
        String cosValTime = utilidades.dosDecimales(this, costoValorTiempo);
        String velocidads = utilidades.dosDecimales(this, velocidad);
        // Distance is reported truncated to whole units.
        String distanciaRecorridas = String.valueOf((int) distanciaRecorrida);
        String tiempoTotal = cronometroString(horas, minutos, segundos);
        String subtototal = utilidades.dosDecimales(this, subTotal);
        String valorDistancia = utilidades.dosDecimales(this, costoValorDistancia);
        String arr = utilidades.dosDecimales(this, costoArranque);

        String total;
        // At or below costoMinimo, the minimum is shown unrounded. Above it, a positive
        // costoEsperaChile rounds only the part beyond the start fee; otherwise the whole subtotal
        // is rounded.
        if (subTotal > costoMinimo) {
            if (costoEsperaChile > 0) {
                double nuevoValor = calcularTotalChile(subTotal);
                total = utilidades.dosDecimales(this, nuevoValor);
            } else {
                double nuevoValor = calculoRedondeo(subTotal);
                total = utilidades.dosDecimales(this, nuevoValor);
            }
        } else {
            total = utilidades.dosDecimales(this, costoMinimo);
        }

        // When not bound, this update is dropped; the fields keep their values, and the next tick
        // sends fresh ones.
        if (mBound) {
            servicio.activarTaximetro(editarCostoC, tipo, tiempoEspera, cosValTime, velocidads, distanciaRecorridas, subtototal, valorDistancia, tiempoTotal, horaInicio, arr, total);
        }
    }

    private double calcularTotalChile(double subTotal) {
        // Example: start fee 1.5, subtotal 4.2, redondeo 0.5. The 2.7 remainder rounds to 2.5 and
        // 4.0 is returned, so the start fee stays exact even when it is not a multiple of
        // redondeo.
        subTotal = subTotal - costoArranque;
        subTotal = calculoRedondeo(subTotal);
        return costoArranque + subTotal;
    }

    private double calculoRedondeo(double subTotal) {
        // Rounds half-up to a multiple of redondeo, which must be positive.
        double nuevoValor = Math.floor(subTotal / redondeo) * redondeo;
        DecimalFormat df = new DecimalFormat("#.00");
        String decimalNuevo = df.format(nuevoValor);
        // DecimalFormat uses the default locale's decimal separator, which may be a comma, so it
        // is swapped for parseDouble; the two-decimal pass also trims floating noise from the
        // floor multiplication.
        decimalNuevo = decimalNuevo.replace(",", ".");
        nuevoValor = Double.parseDouble(decimalNuevo);

        double res = (subTotal % redondeo);
        // Example with 0.5: 7.3 floors to 7.0, and its remainder 0.3 ≥ 0.25 gives 7.5; 7.2 stays
        // 7.0.
        if (res >= (redondeo / 2)) {
            nuevoValor += redondeo;
        }
        return nuevoValor;
    }


    /**
     * Pads each part to two digits: 1, 2, 5 gives "01:02:05"; 100 hours or more print all digits.
     */
    public String cronometroString(int horas, int minutos, int segundos) {
        String hh, mm, ss;
        if (horas < 10) {
            hh = "0" + String.valueOf(horas);
        } else {
            hh = String.valueOf(horas);
        }
        if (minutos < 10) {
            mm = "0" + String.valueOf(minutos);
        } else {
            mm = String.valueOf(minutos);
        }
        if (segundos < 10) {
            ss = "0" + String.valueOf(segundos);
        } else {
            ss = String.valueOf(segundos);
        }
        return hh + ":" + mm + ":" + ss;
    }

    public void cronomretroTiempoTotal() {
        segundos += 1;
        // An equality check is enough because each call adds exactly one and rolls over in that
        // same call.
        if (segundos == 60) {
            minutos += 1;
            segundos = 0;
        }
        if (minutos == 60) {
            horas += 1;
            minutos = 0;
        }
    }

    public void cronometroTiempoEspera() {
        segundoEspera += 1;
        if (segundoEspera == 60) {
            minutoEspera += 1;
            segundoEspera = 0;
        }
        if (minutoEspera == 60) {
            horaEspera += 1;
            minutoEspera = 0;
        }
        // Every waiting second also feeds the block counter used when tiempoEsperaChile is
        // positive.
        cicloTiempoEsperaChile();
    }

    public void cicloTiempoEsperaChile() {
        if (tiempoEsperaChile > 0) {
            totalSegundosEspera += 1;
            // Integer division gives completed blocks: 125 s with 60-second blocks gives 2, so the
            // charge rises only when a block completes.
            nVecesEspera = totalSegundosEspera / tiempoEsperaChile;
        }
    }

    public void valorTiempoEspera() {
        if (tiempoEsperaChile > 0) {
            costoValorTiempo = nVecesEspera * costoEsperaChile;
        } else {
            // Per-minute rate prorated by the second over the waiting seconds counted in
            // totalSegundos.
            costoValorTiempo = (totalSegundos * costoMinEspera) / 60;
        }
    }

    private void cargarPreferecias() {
        // Data saved for the active service is preferred, with DatosTaximetro as fallback. If
        // neither has R, rates, redondeo and tipo stay 0: the task only advances the clock, and
        // the total shows costoMinimo 0.
        DatosTaximetroServicioActivo servicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
        if (servicioActivo != null && servicioActivo.getR() != null) {

            // The stored value replaces the moving/waiting speed threshold for every instance.
            VELOCIDAD_MINIMA = servicioActivo.getR().getB();

            // compararHorasFin on gethN and gethD chooses between the getters ending in D and
            // those ending in N; it runs once, at creation.
            if (utilidades.compararHorasFin(servicioActivo.getR().gethN(), servicioActivo.getR().gethD())) {
                seterarDatos(servicioActivo.getR().getaD(), servicioActivo.getR().getKmD(), servicioActivo.getR().getMinD(),
                        servicioActivo.getR().getcD(), servicioActivo.getR().getTipo(), servicioActivo.getR().getEditarCostoC(),
                        servicioActivo.getR().getItv(), servicioActivo.getR().getCvD(), servicioActivo.getR().getKvD(),
                        servicioActivo.getR().getvV(), servicioActivo.getR().getVlte(), servicioActivo.getR().getLte(),
                        servicioActivo.getR().getdC());
            } else {
                seterarDatos(servicioActivo.getR().getaN(), servicioActivo.getR().getKmN(), servicioActivo.getR().getMinN(),
                        servicioActivo.getR().getcN(), servicioActivo.getR().getTipo(), servicioActivo.getR().getEditarCostoC(),
                        servicioActivo.getR().getItv(), servicioActivo.getR().getCvN(), servicioActivo.getR().getKvN(),
                        servicioActivo.getR().getvV(), servicioActivo.getR().getVlte(), servicioActivo.getR().getLte(),
                        servicioActivo.getR().getdC());
            }
        } else {
            DatosTaximetro taximetroSharedPref = DatosTaximetro.obtenerDatosTaximetro(this);

            if (taximetroSharedPref != null && taximetroSharedPref.getR() != null) {
                VELOCIDAD_MINIMA = taximetroSharedPref.getR().getB();

                if (utilidades.compararHorasFin(taximetroSharedPref.getR().gethN(), taximetroSharedPref.getR().gethD())) {
                    seterarDatos(taximetroSharedPref.getR().getaD(), taximetroSharedPref.getR().getKmD(), taximetroSharedPref.getR().getMinD(),
                            taximetroSharedPref.getR().getcD(), taximetroSharedPref.getR().getTipo(), taximetroSharedPref.getR().getEditarCostoC(),
                            taximetroSharedPref.getR().getItv(), taximetroSharedPref.getR().getCvD(), taximetroSharedPref.getR().getKvD(),
                            taximetroSharedPref.getR().getvV(), taximetroSharedPref.getR().getVlte(), taximetroSharedPref.getR().getLte(),
                            taximetroSharedPref.getR().getdC());
                } else {
                    seterarDatos(taximetroSharedPref.getR().getaN(), taximetroSharedPref.getR().getKmN(), taximetroSharedPref.getR().getMinN(),
                            taximetroSharedPref.getR().getcN(), taximetroSharedPref.getR().getTipo(), taximetroSharedPref.getR().getEditarCostoC(),
                            taximetroSharedPref.getR().getItv(), taximetroSharedPref.getR().getCvN(), taximetroSharedPref.getR().getKvN(),
                            taximetroSharedPref.getR().getvV(), taximetroSharedPref.getR().getVlte(), taximetroSharedPref.getR().getLte(),
                            taximetroSharedPref.getR().getdC());
                }
            }
        }
    }

    /**
     * Arguments are positional: redondeo comes from getvV, valuePrecioEspera from getVlte,
     * tiempoCostoEspera from getLte and distanciaCosto from getdC. It is public, so a binder
     * client can replace tariffs mid-ride, and the next tick uses them.
     */
    public void seterarDatos(double costoArranque, double kil, double minEspera, double min, int tipo, int editarCosto, int tarifaVariableCarrera,
                             double costoVariableCarrera, double kilometroVariableCarrera, double redondeo, double valuePrecioEspera,
                             int tiempoCostoEspera, int distanciaCosto) {
        this.costoArranque = costoArranque;
        kilometroRec = kil;
        costoMinEspera = minEspera;
        costoMinimo = min;
        this.redondeo = redondeo;
        this.tipo = tipo;
        editarCostoC = editarCosto;

        this.tarifaVariableCarrera = tarifaVariableCarrera;
        this.costoVariableCarrera = costoVariableCarrera;
        this.kilometroVariableCarrera = kilometroVariableCarrera;

        costoEsperaChile = valuePrecioEspera;
        tiempoEsperaChile = tiempoCostoEspera;
        distanciaCostoChile = distanciaCosto;
    }

    public void onDestroy() {
        super.onDestroy();
        if (taximetroHandle != null) {
            // cancel(true) also interrupts a tick that is in progress.
            taximetroHandle.cancel(true);
        }

        if (serviceConnection != null){
            // Releases the binding made in onCreate, letting ServicioSockets stop if no other
            // client or start keeps it alive.
            unbindService(serviceConnection);
            stopSelf();
        }
    }

    /**
     * Maps an estimated speed to a lower band: 80 gives 50, and 25 gives 7, below the initial
     * threshold of 8 and so waiting; 20 or less gives 0.
     */
    private double retornarVelocidad(double delta) {
        double velocidad = 0.0;
        if (delta > 120)
            velocidad = 90.0;
        else if (delta > 90) {
            velocidad = 70.0;
        } else if (delta > 70) {
            velocidad = 50.0;
        } else if (delta > 50) {
            velocidad = 30.0;
        } else if (delta > 30) {
            velocidad = 20.0;
        } else if (delta > 20) {
            velocidad = 7.00;
        } else
            velocidad = 0.0;
        return velocidad;
    }
}
