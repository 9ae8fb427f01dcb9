/*
 * Shows a payment location received as the "CompraServicios" intent extra and lets the driver pay
 * there with part of their balance. onCreate reads the location and asks the presenter for the
 * balance, and repsuestaListaSaldoKtaxi adds it up into total. The Comprar button opens a value
 * dialog, directly or after a warning when dato.isLugar() is false. A valid value is sent through
 * the bound ServicioSockets, and a progress dialog waits. The service's callbacks then replace it
 * with a PIN countdown (onRespuestaCompra) or close everything and show the result
 * (onRespuestaCompraServicio).
 */
package com.solnevel.conductor.vista;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionCompraServiciosMapa;
import com.solnevel.conductor.modelo.SaldoKtaxi;
import com.solnevel.conductor.presentador.SaldoKtaxiPresentador;
import com.solnevel.conductor.service.ServicioSockets;

import java.util.List;

/**
 * Also acts as the callback target for the socket service and the balance presenter, which is why
 * several interface methods are overridden with empty bodies.
 */
public class MapaSaldoKtaxi extends AppCompatActivity implements OnComunicacionCompraServiciosMapa {


    private Button btnComprar;
    private ImageButton btnWaze, imgBtnLocation, imbZoomMas, imbZoomMenos;
    /**
     * The same request code is used for both the fine and the background location request.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 4;
    /**
     * Set only when the intent carries extras, so it stays null otherwise; it supplies the Waze
     * coordinates, the company name and id, and the isLugar flag.
     */
    private SaldoKtaxi.CompraServicios.LS dato;
    private Dialog dialogComprar;
    private Dialog dialogEsperaSaldoKtaxi;
    private ProgressDialog pDialog;
    private SharedPreferences spLogin;
    private ServicioSockets servicioSocket;
    private boolean mBound;
    private boolean isRuta = false;
    private Location locationGlobal;
    /**
     * The upper limit for a payment, rebuilt by totalSaldo on every balance response; while it is
     * still 0, any positive amount entered is rejected.
     */
    public double total=0;

    /**
     * The binding is created in onResume and released in onPause, so servicioSocket is only
     * assigned after a connection callback following resume.
     */
    ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            ServicioSockets.LocalBinder binder = (ServicioSockets.LocalBinder) service;
            servicioSocket = binder.getService();
            // Registers this activity with the service under the name "MapaSaldoKtaxi".
            servicioSocket.registerCliente(MapaSaldoKtaxi.this, "MapaSaldoKtaxi");
            mBound = true;
        }

        public void onServiceDisconnected(ComponentName componentName) {
            mBound = false;
        }
    };

    /**
     * State of the location button: 6 is the starting value and is only left through
     * centrarMarcadorMapa, which sets it to 1. After that, clicks move 0 or 1 to 2 and 2 or 3 to
     * 1; a click while the value is still 6 matches no case.
     */
    private int contadorZoom = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_saldo_ktaxi);
        btnComprar = (Button) findViewById(R.id.btn_comprar);
        btnWaze = (ImageButton) findViewById(R.id.btn_waze);
        imgBtnLocation = (ImageButton) findViewById(R.id.img_btn_location);
        imbZoomMas = (ImageButton) findViewById(R.id.imb_zoom_mas);
        imbZoomMenos = (ImageButton) findViewById(R.id.imb_zoom_menos);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dato = extras.getParcelable("CompraServicios");
        }
        spLogin = getSharedPreferences("login", MODE_PRIVATE);
        // Requested at creation so total is usually filled before the user opens the purchase
        // dialog; the answer arrives asynchronously.
        pedirDatosServidor();
        btnWaze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dato != null) {
                    String latitud = String.valueOf(dato.getLatitud());
                    String longitud = String.valueOf(dato.getLongitud());
                    try {
                        String url = "waze://?ll="+latitud+","+longitud+"&navigate=yes";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                        startActivity(intent);
                    }
                }
            }
        });
        imgBtnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click requests at most one missing permission, fine location first and
                // background location after it. The zoom toggle runs only once both are granted.
                if (ActivityCompat.checkSelfPermission(MapaSaldoKtaxi.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(MapaSaldoKtaxi.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }else if (ActivityCompat.checkSelfPermission(MapaSaldoKtaxi.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(MapaSaldoKtaxi.this,
                            new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }else {
                    
                    if (locationGlobal != null) {
                        // Alternates between the two tracking modes, pairing the compass icon with
                        // mode 2 and the plain tracking icon with mode 1.
                        switch (contadorZoom) {
                            case 0:
                                if (Build.VERSION.SDK_INT >= 21) {
                                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.gps_rastreo_brujula, getBaseContext().getTheme()));
                                } else {
                                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.gps_rastreo_brujula));
                                }
                                contadorZoom = 2;
                                modoGpsRastreo(contadorZoom, locationGlobal);
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= 21) {
                                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.gps_rastreo_brujula, getBaseContext().getTheme()));
                                } else {
                                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.gps_rastreo_brujula));
                                }
                                contadorZoom = 2;
                                modoGpsRastreo(contadorZoom, locationGlobal);
                                break;
                            case 2:
                                if (Build.VERSION.SDK_INT >= 21) {
                                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_gps_rastreo, getTheme()));
                                } else {
                                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_gps_rastreo));
                                }
                                contadorZoom = 1;
                                modoGpsRastreo(contadorZoom, locationGlobal);
                                break;
                            case 3:
                                if (Build.VERSION.SDK_INT >= 21) {
                                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_gps_rastreo, getTheme()));
                                } else {
                                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_gps_rastreo));
                                }
                                contadorZoom = 1;
                                modoGpsRastreo(contadorZoom, locationGlobal);
                                break;
                        }
                    } else
                        Toast.makeText(getApplicationContext(), "Esperando ubicación.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnComprar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isLugar flag from the intent data decides whether payment proceeds directly
                // or first asks the user to confirm paying from outside the location.
                if (dato.isLugar())
                    lanzarDialogoCompra();
                else
                    aunNoEnLugar();

            }
        });

    }

    @Override
    public void onLocation(Location location) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The service is started before binding, so it keeps running after the unbind in onPause;
        // BIND_AUTO_CREATE would create it anyway.
        Intent intent = new Intent(MapaSaldoKtaxi.this, ServicioSockets.class);
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        Utilidades ut = new Utilidades();
        ut.hideFloatingView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mConnection is assigned at construction, so this unbinds on every pause, matching the
        // bind done in every onResume.
        if (mConnection != null)
            unbindService(mConnection);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu; only the Home
        // button is handled in onOptionsItemSelected.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void lanzarDialogoCompra(int cliente) {

    }

    @Override
    public void lanzarDialogoCompra() {
        // Prevents stacking a second purchase dialog when the button or the warning dialog
        // triggers this again.
        if (dialogComprar != null && dialogComprar.isShowing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View vista = inflater.inflate(R.layout.dialog_comprar, null);
        Button btnAceptar = (Button) vista.findViewById(R.id.btn_aceptar);
        final EditText etValor = (EditText) vista.findViewById(R.id.et_valor_pagar);
        TextView tvinformacion = (TextView) vista.findViewById(R.id.tv_informacion);
        // Shows the current total, which limits the amount accepted below.
        tvinformacion.setText("En el establecimiento "+dato.getEmpresa()+" El saldo máximo que puede usar "+total );
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Validation order matters: the empty check runs first so that parseDouble never
               // receives an empty string.
               if (etValor.getText().toString().isEmpty()){
                    Toast.makeText(MapaSaldoKtaxi.this, "Ingrese el valor que desea pagar.", Toast.LENGTH_LONG).show();
                    etValor.requestFocus();
                    return;
                }
              // Only amounts strictly above total are rejected. With total 12.5, entering 13 shows
              // the limit toast, while 12.5 is accepted.
              if(Double.parseDouble(etValor.getText().toString())>total){
                  Toast.makeText(MapaSaldoKtaxi.this, "El valor maximo que puede usar es "+total, Toast.LENGTH_LONG).show();
                  etValor.requestFocus();
                  return;
              }


                // The input dialog is closed and cleared before sending, so a new purchase dialog
                // can be opened after the result arrives.
                if (dialogComprar != null && dialogComprar.isShowing()) {
                    dialogComprar.dismiss();
                    dialogComprar = null;
                }

               // Sends the amount exactly as typed, with the company id. esperaCobro then shows a
               // non-cancelable wait dialog that stays until one of the service callbacks
               // dismisses it.
               servicioSocket.compraServicio(etValor.getText().toString(), dato.getIdEmpresa());
                esperaCobro();
            }
        });
        Button btnCancelar = (Button) vista.findViewById(R.id.btn_cancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogComprar != null && dialogComprar.isShowing()) {
                    dialogComprar.dismiss();
                    dialogComprar = null;
                }
            }
        });


        builder.setView(vista);
        builder.create();
        // show() returns the dialog it created; storing it lets the guards above detect that it is
        // open and dismiss it.
        dialogComprar = builder.show();
    }

    @Override
    public void aunNoEnLugar(int cliente) {

    }

    @Override
    public void aunNoEnLugar() {
        // Reached when isLugar() is false; accepting simply opens the normal purchase dialog.
        new AlertDialog.Builder(this)
                .setMessage("Usted no se encuentra dentro del lugar que esta intentando realizar el pago. ¿Desea realizar el pago de todas formas?.")
                .setTitle("Alerta")
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                lanzarDialogoCompra();
                            }
                        })
                .setNegativeButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        }).show();
    }

    @Override
    public void respuestaServidorServicios(SaldoKtaxi.CompraServicios dato) {


    }

    @Override
    public void onRespuestaCompraServicio(final String respuesta) {
        // The balance is requested again before the result is shown, so total reflects the payment
        // if the user buys again.
        pedirDatosServidor();
        // Dialog work is posted with runOnUiThread so it runs on the UI thread whatever thread
        // delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                if (dialogEsperaSaldoKtaxi != null && dialogEsperaSaldoKtaxi.isShowing()) dialogEsperaSaldoKtaxi.dismiss();
                // A non-null response is shown in a non-cancelable dialog whose button closes the
                // activity. A null response shows a cancelable error and keeps the activity open
                // for another try.
                if (respuesta != null) {
                    new AlertDialog.Builder(MapaSaldoKtaxi.this)
                            .setMessage(respuesta)
                            .setTitle("Informacion")
                            .setCancelable(false)
                            .setPositiveButton("Aceptar",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    }).show();
                }else {
                    new AlertDialog.Builder(MapaSaldoKtaxi.this)
                            .setMessage("La aperación no se pudo complatar intente nuevamente.")
                            .setTitle("Información")
                            .setCancelable(true)
                            .setPositiveButton("Aceptar",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.cancel();
                                        }
                                    }).show();
                }
            }
        });


    }

    /**
     * Non-cancelable, so the user cannot dismiss it; only onRespuestaCompra or
     * onRespuestaCompraServicio closes it.
     */
    public void esperaCobro() {
        if (pDialog != null && pDialog.isShowing()) return;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Espere la confirmación del pago.");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void pedirDatosServidor() {
        // The activity is passed as the third constructor argument; the balance list is handled in
        // repsuestaListaSaldoKtaxi.
        SaldoKtaxiPresentador saldoKtaxiPresentador = new SaldoKtaxiPresentador(null, null, this);
        // Missing login preferences fall back to 0 for the vehicle, user and city ids.
        saldoKtaxiPresentador.saldoConsultar(spLogin.getInt("idVehiculo", 0), spLogin.getInt("idUsuario", 0), spLogin.getInt("idCiudad", 0));
    }

    @Override
    public void repsuestaListaSaldoKtaxi(SaldoKtaxi.ItemSaldoKtaxi itemSaldoKtaxi) {
      // A null item is ignored silently. An empty list shows a toast and leaves total as it was.
      if (itemSaldoKtaxi!=null){
      if(itemSaldoKtaxi.getLS().size()>0){
          totalSaldo(itemSaldoKtaxi.getLS());
      }else Toast.makeText(MapaSaldoKtaxi.this, "No se pudo obtener los datos del saldo.", Toast.LENGTH_LONG).show();
      }
    }
    /**
     * Resets the field and accumulates into it, so the return value and total always match. For
     * example, balances 3.0 and 4.5 give 7.5.
     */
    public double totalSaldo(List<SaldoKtaxi.ItemSaldoKtaxi.LS> list ){
        total = 0;
        for (SaldoKtaxi.ItemSaldoKtaxi.LS l :list)
            total+=l.getSaldo();
        return total;
    }
    public void modoGpsRastreo(int modoMapa, Location location){

    }
    /**
     * Acts only while the button is in its starting state 6, moving it to mode 1 with the tracking
     * icon.
     */
    public void centrarMarcadorMapa() {
        if (locationGlobal != null) {

            if (contadorZoom == 6) {
                if (Build.VERSION.SDK_INT >= 21) {
                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_gps_rastreo, getBaseContext().getTheme()));
                } else {
                    imgBtnLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_gps_rastreo));
                }
                contadorZoom = 1;
                modoGpsRastreo(contadorZoom, locationGlobal);
            }

        }
    }


    /**
     * The early return keeps a second callback from opening a duplicate PIN dialog. The dialog is
     * non-cancelable and is closed by onRespuestaCompraServicio.
     */
    public void createEsperaSaldoKtaxiDialogo(String pin, long tiempo) {
        if (dialogEsperaSaldoKtaxi != null && dialogEsperaSaldoKtaxi.isShowing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        builder.setCancelable(false);
        View vista = inflater.inflate(R.layout.dialog_espera_saldo_ktaxi, null);
        TextView tvCodigo = (TextView) vista.findViewById(R.id.tv_codigo_transaccion);
        tvCodigo.setText("Código transacción: \n".concat(pin));
        final TextView tvCronometro = (TextView) vista.findViewById(R.id.tv_cronometro);
        // tiempo is in milliseconds and the display updates once per second until it reaches zero,
        // when onFinish shows the expiry text.
        new CountDownTimer(tiempo, 1000) {

            public void onTick(long millisUntilFinished) {
                // The value is shown zero-padded to two digits; 7400 ms remaining gives "00:07",
                // and 25000 ms gives "00:25".
                int seconds = (int) millisUntilFinished / 1000;

                if (seconds < 10)
                    tvCronometro.setText("00:".concat("0" + seconds));
                else
                    tvCronometro.setText("00:".concat(String.valueOf(seconds)));
            }

            public void onFinish() {
                tvCronometro.setText("Expirado!");


            }
        }.start();
        // This replaces the labelled text set above, so the dialog shows only the PIN.
        tvCodigo.setText(pin);


        builder.setView(vista);
        // The dialog is kept in a field so the guard at the top and onRespuestaCompraServicio can
        // find it.
        dialogEsperaSaldoKtaxi = builder.create();
        dialogEsperaSaldoKtaxi.show();

    }

    @Override
    public void onRespuestaCompra(final String pin, final long cronometro) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                createEsperaSaldoKtaxiDialogo(pin, cronometro);

            }
        });
    }
}
