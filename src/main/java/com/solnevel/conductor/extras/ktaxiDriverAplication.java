/*
 * Application subclass that installs MultiDex before startup. In onCreate it loads the default
 * preferences, resets a global flag, sets the VM policy and points osmdroid's user agent, base
 * path and tile cache at the app's files directory. It also keeps a Bluetooth device address, name
 * and auto-connect flag in those preferences, and a connection state in a static field.
 * mSharePreference is only set in onCreate, so the Bluetooth preference accessors need onCreate to
 * have run.
 */
package com.solnevel.conductor.extras;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.solnevel.conductor.utils.taximetro.ble.EBtDeviceState;

import java.io.File;

import org.osmdroid.config.Configuration;

public class ktaxiDriverAplication extends Application {
    private static final String BT_DEV_ADDRESS = "bt.device.address";
    private static final String BT_DEV_NAME = "bt.device.name";
    private static final String BT_DEV_AUTO_CONN = "bt.device.auto.conn";
    private SharedPreferences mSharePreference;
    /**
     * Static, so the value is shared across the process and starts as disconnected in each new
     * process. It is never written to preferences.
     */
    private static EBtDeviceState state = EBtDeviceState.STATE_DISCONNECTED;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load once the app
        // starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSharePreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        VariablesGlobales.setPOWEREDKTAXI(0);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with no options set gives a VM policy with no checks enabled, and it replaces
        // the current policy.
        StrictMode.setVmPolicy(builder.build());
        // osmdroid sends the package name as its user agent when it requests tiles.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        org.osmdroid.config.Configuration.getInstance().setOsmdroidBasePath(new File(getFilesDir(), "osmdroid"));
        org.osmdroid.config.Configuration.getInstance().setOsmdroidTileCache(new File(getFilesDir(), "osmdroid/tiles"));
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getBtAddress() {
        // Returns an empty string until a device address has been saved.
        return mSharePreference.getString(BT_DEV_ADDRESS, "");
    }

    public void setBtAddress(String value) {
        putString(BT_DEV_ADDRESS, value);
    }

    public String getBtName() {
        return mSharePreference.getString(BT_DEV_NAME, "");
    }

    public void setBtName(String value) {
        putString(BT_DEV_NAME, value);
    }

    public EBtDeviceState getDeviceState() {
        return state;
    }

    public boolean isAutoConn() {
        return mSharePreference.getBoolean(BT_DEV_AUTO_CONN, false);
    }

    public void setAutoConn(boolean value) {
        putBoolean(BT_DEV_AUTO_CONN, value);
    }

    public void setDeviceState(EBtDeviceState value) {
        state = value;
    }
}
