/*
 * Runs before the app's own startup so the server addresses are set first; an IOException from
 * binding a port is rethrown unchecked, because onCreate cannot throw it.
 */
package com.solnevel.conductor.extras;

import com.solnevel.conductor.Servidores;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The app's Application for the tests (Robolectric takes a class named Test + the manifest's
 * application from the test class path): it starts the server stand-ins first, because the app
 * reads their address once, when VariablesGlobales is first loaded in the real onCreate.
 */
public class TestktaxiDriverAplication extends ktaxiDriverAplication {

    @Override
    public void onCreate() {
        try {
            Servidores.iniciar();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}
