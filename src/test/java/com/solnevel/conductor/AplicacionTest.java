/*
 * Robolectric boots the Application class that the manifest declares. The test then checks that
 * startup pointed osmdroid's base path at an osmdroid folder inside the app's private files
 * directory.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solnevel.conductor.extras.ktaxiDriverAplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The Application named in the manifest starts and its onCreate sets up osmdroid.
 */
@RunWith(RobolectricTestRunner.class)
public class AplicacionTest {

    @Test
    public void arrancaDesdeElManifiesto() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ktaxiDriverAplication);
        // osmdroid's Configuration is a process-wide singleton, so this reads whatever the
        // Application set during startup.
        assertEquals(new File(app.getFilesDir(), "osmdroid"),
                Configuration.getInstance().getOsmdroidBasePath());
    }
}
