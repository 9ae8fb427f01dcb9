/*
 * Registers a push token with the server along with device details and a time-based key pair.
 * registrarToken sends the given application id and, on a 200 reply to a non-refresh call, records
 * in shared preferences that the token was sent. registrarTokenAnonimo sends the same data with a
 * random number in place of the application id and ignores the reply. Both read the last known
 * location through localizacionActual, falling back to 0.0, 0.0 when it is unavailable.
 */
package com.solnevel.conductor.presentador;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.solnevel.conductor.extras.MetodosValidacion;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.ApiKtaxi;

import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrarTokenPush extends Presenter {

    private static final String TAG = RegistrarTokenPush.class.getName();
    /**
     * Created with the presenter and supplies every device value sent: IMEI, timestamp, hashing,
     * versions, network and operator.
     */
    private Utilidades utilidades = new Utilidades();
    /**
     * Used for the IMEI, device status, location service and shared preferences. It must stay
     * valid until the asynchronous callback runs, because onResponse writes preferences through
     * it.
     */
    private Context context;

    public RegistrarTokenPush(Context context)
    {
        this.context = context;
    }

    //**************************************PRESENTER REGISTRAR TOKEN******************************************
    public void registrarToken(int idAPlicativo, String token_push, final boolean isRefresh) {
        // Keys are derived in order. md5 is the MD5 of the IMEI, sha256 is SHA256 of time followed
        // by md5, and k_1 is the MD5 of time, sha256 and time again. For example, with time T and
        // IMEI hash H, sha256 = SHA256(T+H) and k_1 = MD5(T+sha256+T). The same time value is also
        // sent so the server can rebuild them.
        ApiKtaxi.OnRegistrarTokenPush onRegistrarToken = retrofit.create(ApiKtaxi.OnRegistrarTokenPush.class);
        String time =  utilidades.getTimeStanD();
        String md5 = MetodosValidacion.MD5(utilidades.getImei(context));
        String sha256 = utilidades.SHA256(time  + md5);
        String k_1 = MetodosValidacion.MD5(time + sha256 + time);
        double latitude = 0.0;
        double longitude = 0.0;
        // When there is no permission or no last fix, 0.0 is sent for both coordinates. Each
        // localizacionActual call queries the location manager again.
        if(localizacionActual() != null){
            latitude = localizacionActual().getLatitude();
            longitude = localizacionActual().getLongitude();
        }
        Call<ResponseBody> putInfoDevicesCall = onRegistrarToken.registrar_token(idAPlicativo, utilidades.getImei(context),
                sha256, k_1, time,
                token_push,
                latitude, longitude,
                utilidades.obtenerVersion(context), utilidades.obtenerVersionSo(),
                utilidades.getDeviceName(), utilidades.getDeviceName(),
                utilidades.getTipoRed(context), utilidades.statusGPS(context),
                utilidades.getConnectivityStatus(context), utilidades.getNameOperator(context));

        putInfoDevicesCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                // The preference key_firebase_enviado in the estado_firebase file is set to true
                // only when the status is 200 and isRefresh is false. A refresh, an error status
                // or a failure leaves it unchanged.
                if(code == 200 && !isRefresh){
                    SharedPreferences preferences = context.getSharedPreferences("estado_firebase", Context.MODE_PRIVATE);
                    preferences.edit().putBoolean("key_firebase_enviado", true).apply();
                }
            }

            // Failures are ignored, so nothing records that the token was not sent.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void registrarTokenAnonimo(String token_push)
    {
        ApiKtaxi.OnRegistrarTokenPush onRegistrarToken = retrofit.create(ApiKtaxi.OnRegistrarTokenPush.class);
        String time =  utilidades.getTimeStanD();
        String md5 = MetodosValidacion.MD5(utilidades.getImei(context));
        String sha256 = utilidades.SHA256(time + md5);
        String k_1 = MetodosValidacion.MD5(time + sha256 + time);
        double latitude = 0.0;
        double longitude = 0.0;
        if(localizacionActual() != null){
            latitude = localizacionActual().getLatitude();
            longitude = localizacionActual().getLongitude();
        }
        // A value from 0 to 99 takes the place of the application id in the anonymous request.
        int random = new Random().nextInt(100);
        Call<ResponseBody> putInfoDevicesCall = onRegistrarToken.registrar_token_anonimo(random, utilidades.getImei(context),
                sha256, k_1, time,
                token_push,
                latitude, longitude,
                utilidades.obtenerVersion(context), utilidades.obtenerVersionSo(),
                utilidades.getDeviceName(), utilidades.getDeviceName(),
                utilidades.getTipoRed(context), utilidades.statusGPS(context),
                utilidades.getConnectivityStatus(context), utilidades.getNameOperator(context));

        putInfoDevicesCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Returns the last known location, preferring GPS and falling back to the network provider. It
     * returns null only when fine, coarse and background location are all denied, or when neither
     * provider has a fix. Any one granted permission is enough to query the providers.
     */
    public Location localizacionActual() {
        Location location = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null)
            return location;
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

}
