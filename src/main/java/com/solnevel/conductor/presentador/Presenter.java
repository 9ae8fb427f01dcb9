/*
 * Subclasses read the protected retrofit field each time they create an API service. Because of
 * that, cambioIpPresenter affects only requests started after it is called.
 */
package com.solnevel.conductor.presentador;

import android.os.Handler;
import android.os.Looper;

import com.solnevel.conductor.extras.VariablesGlobales;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the presenters: each instance holds its own Retrofit, built on the default server
 * (VariablesGlobales.URL_SERVIDOR) with Gson for the response models.
 */
public abstract class Presenter {

    protected Retrofit retrofit;

    public Presenter() {
        // Built in the constructor, so a subclass constructor can already use retrofit.
        retrofit = crearRetrofit(VariablesGlobales.URL_SERVIDOR);
    }

    /**
     * Rebuilds this instance's Retrofit on the given base URL; services created afterwards use
     * it. Other presenters keep their own.
     */
    public void cambioIpPresenter(String url) {
        retrofit = crearRetrofit(url);
    }

    private static Retrofit crearRetrofit(String url) {
        // baseUrl throws IllegalArgumentException for a URL that Retrofit cannot parse, or one
        // with a path that does not end in '/'. cambioIpPresenter fails the same way in those
        // cases.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the listeners on the main thread, where they touch the views.
                .callbackExecutor(tarea -> new Handler(Looper.getMainLooper()).post(tarea))
                .build();
    }
}
