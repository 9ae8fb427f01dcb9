/*
 * Counts elapsed time on a worker thread, starting from the hours, minutes and seconds given, and
 * once per second writes it into a TextView as text like 01:05:09. run does not return on its own;
 * the loop ends only when the thread is interrupted, which lands in the outer catch. The Handler
 * is created in the constructor, so label updates are posted to the thread that built the object,
 * and only through it.
 */
package com.solnevel.conductor.extras;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

public class CronometroSaldoKtaxi implements Runnable {

    private final static String TAG = CronometroSaldoKtaxi.class.getName();

    private int horas, minutos, segundos;
    private String salida;
    private TextView etiq;

    private String nombrecronometro;
    private Handler escribirenUI;

    private Boolean pausado;

    public CronometroSaldoKtaxi(String nombrecronometro, TextView etiq, int horas, int minutos, int segundos) {
        Log.e(TAG, "CronometroSaldoKtaxi: SECREA TAXIMETRO");
        this.etiq = etiq;
        salida = "";
        this.segundos = segundos;
        this.minutos = minutos;
        this.horas = horas;
        this.nombrecronometro = nombrecronometro;
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so the object must be built on a thread with a Looper.
        escribirenUI = new Handler();
        pausado = false;
    }

    public void run() {
        try {
            while (true) {
                // Sleeping before each tick means the first update shows one second after run
                // starts.
                Thread.sleep(1000);
                Log.e("Cronometro","run: ");
                salida = "";
                if (!pausado) {
                    segundos++;

                    // Carry example: starting at 0, 59, 59, one tick makes segundos 60, reset to 0
                    // with minutos 60, which resets to 0 with horas 1, so the label reads
                    // 01:00:00.
                    if (segundos == 60) {
                        segundos = 0;
                        minutos++;

                    }

                    if (minutos == 60) {
                        minutos = 0;
                        horas++;
                    }

                    salida += "0";
                    salida += horas;
                    salida += ":";
                    if (minutos <= 9) {
                        salida += "0";
                    }
                    salida += minutos;
                    salida += ":";
                    if (segundos <= 9) {
                        salida += "0";
                    }

                    salida += segundos;
                    try {
                        escribirenUI.post(new Runnable() {
                            public void run() {
                                etiq.setText(salida);
                            }
                        });

                    } catch (Exception e1) {
                        Log.e("Cronometro", "Error en el cronometro " + nombrecronometro + " al escribir en la UI: " + e1.toString());
                    }
                }
            }
        } catch (InterruptedException e) {
            Log.e("Cronometro", "Error en el cronometro " + nombrecronometro + ": " + e.toString());
        }
    }

}
