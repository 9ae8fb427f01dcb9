/*
 * Lists the establishments of one service category and lets the driver pay one of them out of
 * their balance. onCreate requests the balance and the category's establishments through two
 * presenters, and the answers come back through the OnComunicacionCompraServicios callbacks: the
 * balance reply is summed into total, and the list reply fills the RecyclerView adapter. A
 * purchase is checked against total and sent over the bound ServicioSockets. A progress dialog is
 * shown first, then a countdown dialog carrying a transaction code, and finally a result message.
 * The socket service is bound in onResume and unbound in onPause, so servicioSocket and its
 * callbacks exist only while the screen is in the foreground.
 */
package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.RvAdapterCompraServicios;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionCompraServicios;
import com.solnevel.conductor.modelo.CompraServiciosCategorias;
import com.solnevel.conductor.modelo.SaldoKtaxi;
import com.solnevel.conductor.presentador.DetalleCompraServicioPresentador;
import com.solnevel.conductor.presentador.SaldoKtaxiPresentador;
import com.solnevel.conductor.service.ServicioSockets;

import java.util.ArrayList;
import java.util.List;

/**
 * Both presenters receive this instance as their listener, and the socket service registers it as
 * a client, so server replies reach the activity through the overridden interface methods below.
 */
public class DetalleCompraServicioActivity extends AppCompatActivity implements OnComunicacionCompraServicios {

    private static final String TAG = DetalleCompraServicioActivity.class.getName();
    Toolbar appbar;
    RecyclerView listaItem;
    ProgressBar progressEspera;
    /**
     * Preferences file "login", from which idVehiculo, idUsuario and idCiudad are read for every
     * server request, each defaulting to 0 when absent.
     */
    private SharedPreferences spLogin;
    private DetalleCompraServicioPresentador detalleCompraServicioPresentador;
    private Utilidades utilidades;
    private RecyclerView.LayoutManager lManager;
    private RvAdapterCompraServicios rvAdapterCompraServicios;
    private ProgressDialog pDialog;
    private ServicioSockets servicioSocket;
    private boolean mBound;
    /**
     * Read from the intent extra "categoria"; getDatos reads its id, so the activity expects to be
     * started with that extra.
     */
    private CompraServiciosCategorias.LC categoria;
    private Dialog dialogComprar;
    private Dialog dialogEsperaSaldoKtaxi;
    /**
     * Holds the last list reply whose en was 1; onLocation recomputes the place flags over this
     * copy rather than asking the server again.
     */
    private SaldoKtaxi.CompraServicios compraServicios;

    /**
     * Runs at creation and again at the start of onRespuestaCompraServicio, so total is recomputed
     * from a fresh balance after each payment result.
     */
    public void pedirDatosServidor() {
        SaldoKtaxiPresentador saldoKtaxiPresentador =
                new SaldoKtaxiPresentador(null, this, null);
        saldoKtaxiPresentador.saldoConsultar(
                spLogin.getInt("idVehiculo", 0),
                spLogin.getInt("idUsuario", 0), spLogin.getInt("idCiudad", 0));
    }


    /**
     * Until onServiceConnected runs, servicioSocket is null. Registering under the name
     * "DetalleCompraServicioActivity" lets the service send purchase replies back to this screen.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ServicioSockets.LocalBinder binder = (ServicioSockets.LocalBinder) service;
            servicioSocket = binder.getService();
            servicioSocket.registerCliente(DetalleCompraServicioActivity.this, "DetalleCompraServicioActivity");
            mBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_compra_servicio);
        listaItem = findViewById(R.id.lista_item);
        progressEspera = findViewById(R.id.progress_espera);
        spLogin = getSharedPreferences("login", MODE_PRIVATE);
        detalleCompraServicioPresentador = new DetalleCompraServicioPresentador(this);
        utilidades = new Utilidades();

        // Without extras, categoria stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoria = extras.getParcelable("categoria");
        }
        // cargarDatos installs an empty adapter, and respuestaServidorServicios and onLocation
        // later fill it through addAll.
        lManager = new LinearLayoutManager(this);
        listaItem.setLayoutManager(lManager);
        pedirDatosServidor();
        getDatos();
        cargarDatos();

    }

    /**
     * Also used by the "Reintentar" and "Si" buttons after a failed reply; the spinner shown here
     * stays visible until respuestaServidorServicios hides it.
     */
    public void getDatos() {
        detalleCompraServicioPresentador.consultar_servicios(categoria.getIdCategoria(),
                spLogin.getInt("idVehiculo", 0),
                spLogin.getInt("idUsuario", 0),
                spLogin.getInt("idCiudad", 0));
        progressEspera.setVisibility(View.VISIBLE);
    }

    public void cargarDatos() {
        rvAdapterCompraServicios = new RvAdapterCompraServicios(this, new ArrayList<>(), this);
        listaItem.setAdapter(rvAdapterCompraServicios);
    }

    /**
     * Does nothing until a successful list has arrived or when location is null. Each entry within
     * 0.3 (inclusive) gets lugar true: for example, distancia 0.25 and 0.3 are marked true and
     * 0.31 false. The rebuilt list is then stored back and passed to the adapter again.
     */
    @Override
    public void onLocation(Location location) {
        if (compraServicios != null && location != null) {
            ArrayList<SaldoKtaxi.CompraServicios.LS> listaLs = new ArrayList<>();
            for (SaldoKtaxi.CompraServicios.LS dato : compraServicios.getLS()) {
                if (dato.getDistancia() <= 0.3) {
                    dato.setLugar(true);
                } else {
                    dato.setLugar(false);
                }
                listaLs.add(dato);
            }
            compraServicios.setLS(listaLs);
            rvAdapterCompraServicios.addAll((ArrayList) compraServicios.getLS());
        }
    }

    /**
     * The spinner is hidden whatever the outcome. en == 1 counts as success and keeps the reply
     * for onLocation. Any other en shows the server's message m, and a null reply shows a generic
     * prompt; in both cases the choice is to retry the request or leave the screen.
     */
    @Override
    public void respuestaServidorServicios(SaldoKtaxi.CompraServicios compraServicios) {
        progressEspera.setVisibility(View.GONE);
        if (compraServicios != null) {
            if (compraServicios.getEn() == 1) {
                this.compraServicios = compraServicios;
                rvAdapterCompraServicios.addAll((ArrayList) compraServicios.getLS());
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(compraServicios.getM())
                        .setTitle("Alerta")
                        .setPositiveButton("Reintentar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                getDatos();
                            }
                        })
                        .setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                finish();
                            }
                        }).show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("No se puede obtener los datos, ¿desea intentar nuevamente?.")
                    .setTitle("Alerta")
                    .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getDatos();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    }).show();
        }


    }

    /**
     * Non-cancelable wait shown right after a purchase is sent. The guard keeps a second tap from
     * stacking another dialog. It is dismissed by onRespuestaCompra or onRespuestaCompraServicio.
     */
    public void esperaCobro() {
        if (pDialog != null && pDialog.isShowing()) {
            return;
        }
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Espere la confirmación del pago.");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Final purchase outcome. The balance is re-requested first. The dialog work is posted through
     * runOnUiThread so it runs on the main thread whichever thread delivers the callback. A
     * non-null text is shown in a non-cancelable dialog whose button closes the activity. A null
     * text shows a retry notice and leaves the screen open.
     */
    @Override
    public void onRespuestaCompraServicio(final String respuesta) {
        pedirDatosServidor();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogEsperaSaldoKtaxi != null && dialogEsperaSaldoKtaxi.isShowing()) {
                    dialogEsperaSaldoKtaxi.dismiss();
                }
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (respuesta != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetalleCompraServicioActivity.this);
                    builder.setMessage(respuesta)
                            .setTitle("Informacion")
                            .setCancelable(false)
                            .setPositiveButton("Aceptar", (dialog, which) -> {
                                dialog.cancel();
                                finish();
                            }).show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetalleCompraServicioActivity.this);
                    builder.setMessage("La aperación no se pudo complatar intente nuevamente.")
                            .setTitle("Información")
                            .setCancelable(true)
                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * posicion indexes the adapter's current data. If a purchase dialog is already open, the call
     * is ignored, so repeated taps open only one.
     */
    @Override
    public void lanzarDialogoCompra(final int posicion) {
        if (dialogComprar != null && dialogComprar.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_comprar, null);

        Button button = view.findViewById(R.id.btn_aceptar);
        final EditText etValor = view.findViewById(R.id.et_valor_pagar);
        TextView tvInformacion = view.findViewById(R.id.tv_informacion);
        final SaldoKtaxi.CompraServicios.LS dato = (SaldoKtaxi.CompraServicios.LS) rvAdapterCompraServicios.getDatos().get(posicion);
        // Shows total as it stands when the dialog opens; a later balance reply does not update
        // this text.
        tvInformacion.setText("En el establecimiento " + dato.getEmpresa() + " El saldo maximo que puede usar " + total);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etValor.getText().toString().isEmpty()) {
                    Toast.makeText(DetalleCompraServicioActivity.this, "Ingrese el valor que desea pagar.", Toast.LENGTH_LONG).show();
                    etValor.requestFocus();
                    return;
                }
                // Entry is capped by the summed balance in total; if the balance reply has not
                // arrived yet, total is 0 and any positive amount is rejected. Text that is not a
                // number is asked for again.
                double valorIngresado;
                try {
                    valorIngresado = Double.parseDouble(etValor.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(DetalleCompraServicioActivity.this, "Ingrese el valor que desea pagar.", Toast.LENGTH_LONG).show();
                    etValor.requestFocus();
                    return;
                }
                // With total 12.5, an entry of 15 is rejected and 12.5 is accepted, because only
                // amounts strictly greater than total are refused.
                if (valorIngresado > total) {
                    Toast.makeText(DetalleCompraServicioActivity.this, "El valor maximo que puede usar es " + total, Toast.LENGTH_LONG).show();
                    etValor.requestFocus();
                    return;
                }
                // Clearing the field as well as dismissing lets lanzarDialogoCompra open a new
                // dialog later, since its guard checks this field.
                if (dialogComprar != null && dialogComprar.isShowing()) {
                    dialogComprar.dismiss();
                    dialogComprar = null;
                }
                // Sends the text exactly as typed, not the parsed double, together with the
                // establishment id; esperaCobro then blocks the screen until a reply arrives.
                servicioSocket.compraServicio(etValor.getText().toString(), dato.getIdEmpresa());
                esperaCobro();
            }
        });
        Button btnCancelar = view.findViewById(R.id.btn_cancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogComprar != null && dialogComprar.isShowing()) {
                    dialogComprar.dismiss();
                    dialogComprar = null;
                }
            }
        });
        builder.setView(view);
        builder.create();
        dialogComprar = builder.show();
    }

    /**
     * Confirmation step for an entry outside the place; accepting opens the same purchase dialog
     * that an entry in place would.
     */
    @Override
    public void aunNoEnLugar(final int posicion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DetalleCompraServicioActivity.this);
        builder.setMessage("Usted no se encuentra dentro del lugar que esta intentando realizar el pago. ¿Desea realizar el pago de todas formas?.")
                .setTitle("Alerta")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        lanzarDialogoCompra(posicion);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();

    }

    /**
     * startService keeps the socket service running apart from this binding. Binding on each
     * resume reconnects mConnection, which re-registers this activity as a client.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, ServicioSockets.class);
        startService(intent);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
        new Utilidades().hideFloatingView(this);
    }

    /**
     * Pairs with the bind in onResume, so each foreground period binds and unbinds once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    /**
     * Returns true without inflating any menu items; the home action is handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A null reply is ignored without feedback and leaves total unchanged. An empty list shows a
     * toast. Otherwise the entries are summed into total.
     */
    @Override
    public void repsuestaListaSaldoKtaxi(SaldoKtaxi.ItemSaldoKtaxi itemSaldoKtaxi) {
        if (itemSaldoKtaxi != null) {
            if (itemSaldoKtaxi.getLS().size() > 0) {
                totalSaldo(itemSaldoKtaxi.getLS());
            } else {
                Toast.makeText(this, "No se pudo obtener los datos del saldo.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sum of every balance entry, for example saldo values 3.0 and 4.5 give 7.5. It stays 0 until
     * a non-empty balance reply arrives, and it is the cap used by lanzarDialogoCompra.
     */
    public double total = 0;

    public double totalSaldo(List<SaldoKtaxi.ItemSaldoKtaxi.LS> dato) {
        // The balance list is fetched fresh each time, so start the sum over
        total = 0;
        for (SaldoKtaxi.ItemSaldoKtaxi.LS valor : dato) {
            total += valor.getSaldo();
        }
        return total;
    }

    /**
     * Non-cancelable dialog that stays open until onRespuestaCompraServicio dismisses it.
     * cronometro is the countdown length in milliseconds, updated each second. Seconds under 10
     * get a leading zero, so 8500 remaining ms shows "00:08" and 42000 shows "00:42". A second
     * call while the dialog is showing is ignored.
     */
    public void createEsperaSaldoKtaxiDialogo(String codigo,long cronometro) {
        if (dialogEsperaSaldoKtaxi != null && dialogEsperaSaldoKtaxi.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        builder.setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_espera_saldo_ktaxi, null);
        TextView tvCodigo = view.findViewById(R.id.tv_codigo_transaccion);
        tvCodigo.setText("Código transacción: \n".concat(codigo));
        final TextView tvCronometro = view.findViewById(R.id.tv_cronometro);
        // The timer is started before the dialog is shown, and onFinish replaces the countdown
        // with "Expirado!".
        new CountDownTimer(cronometro, 1000) {
            public void onTick(long millisUntilFinished) {
                int segundos = (int) millisUntilFinished / 1000;
                if (segundos < 10) {
                    tvCronometro.setText("00:".concat("0" + segundos));
                } else {
                    tvCronometro.setText("00:".concat(String.valueOf(segundos)));
                }
            }
            public void onFinish() {
                tvCronometro.setText("Expirado!");
            }
        }.start();
        builder.setView(view);
        dialogEsperaSaldoKtaxi = builder.create();
        dialogEsperaSaldoKtaxi.show();
    }

    /**
     * Intermediate purchase reply carrying a pin and a wait time. It swaps the payment progress
     * dialog for the countdown dialog on the main thread.
     */
    @Override
    public void onRespuestaCompra(final String pin, final long cronometro) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                createEsperaSaldoKtaxiDialogo(pin,cronometro);
            }
        });
    }
}
