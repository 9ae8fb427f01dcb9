/*
 * Shows one month of balance transactions for the logged-in driver. The fragment asks the
 * presenter for the data and receives it in respuestaServidorTransacciones, which fills the list
 * and the income and expense totals. The view state is `anio` and a zero-based `mes`; the arrows
 * change them and request that month again, and `onResume` reloads it. While a request is pending,
 * the arrows are disabled. The `isActivo` flag, set in `onCreateView` and cleared in
 * `onDestroyView`, keeps late responses from touching views that no longer exist.
 */
package com.solnevel.conductor.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.RvAdapterTransaccionesKtaxi;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionTransaccionesSaldoKtaxi;
import com.solnevel.conductor.modelo.TransaccionesSaldoKtaxi;
import com.solnevel.conductor.presentador.TransaccionesSaldoKtaxiPresentador;

import java.util.ArrayList;
import java.util.List;

public class TransaccionesSaldoKtaxiFragment extends Fragment implements OnComunicacionTransaccionesSaldoKtaxi {
    private static final String TAG = TransaccionesSaldoKtaxi.class.getSimpleName();
    /**
     * Supplies the current year and month, the month names for the header and the `dosDecimales`
     * formatting used for both totals.
     */
    private Utilidades utilidades = new Utilidades();

    RecyclerView reciclador;
    private RvAdapterTransaccionesKtaxi rvAdapterTransaccionesKtaxi;
    private RecyclerView.LayoutManager lManager;

    /**
     * `anio` and `mes` hold the month on screen. `mes` runs 0..11, as the wrap in `onViewClicked`
     * shows, and every request sends `mes + 1`.
     */
    private int anio;
    private int mes;

    TextView tvMesAnio;
    TextView tvSinDatos;
    TextView tvTotalIngresos;
    TextView tvTotalEgresos;
    ImageButton btnAnterior;
    ImageButton btnSiguiente;
    ProgressBar progressEspera;

    /**
     * Built with this fragment as its callback target, so results come back through
     * `respuestaServidorTransacciones`.
     */
    private TransaccionesSaldoKtaxiPresentador consultar_transacciones = new TransaccionesSaldoKtaxiPresentador(this);


    private boolean isActivo;
    private SharedPreferences spLogin;


    public TransaccionesSaldoKtaxiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transacciones_saldo_ktaxi, container, false);

        btnAnterior = (ImageButton) view.findViewById(R.id.btn_anterior);
        tvMesAnio = (TextView) view.findViewById(R.id.tv_mes_anio);
        btnSiguiente = (ImageButton) view.findViewById(R.id.btn_siguiente);
        reciclador = (RecyclerView) view.findViewById(R.id.reciclador);
        progressEspera = (ProgressBar) view.findViewById(R.id.progress_espera);
        tvSinDatos = (TextView) view.findViewById(R.id.tv_sin_datos);
        tvTotalIngresos = (TextView) view.findViewById(R.id.tv_total_ingresos);
        tvTotalEgresos = (TextView) view.findViewById(R.id.tv_total_egresos);

        // These preferences provide `idVehiculo`, `idUsuario` and `idCiudad` for each request, and
        // each one falls back to 0 when it is missing.
        spLogin = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);

        // Starts on the current month, so the header needs only the month name: the year equals
        // the current one.
        anio = utilidades.getAnio();
        mes = utilidades.getMes();
        tvMesAnio.setText((utilidades.getMesString(mes)).toUpperCase());

        this.lManager = new LinearLayoutManager(getActivity());
        this.reciclador.setLayoutManager(lManager);

        // Cleared again in `onDestroyView`, and `respuestaServidorTransacciones` checks it before
        // touching any view.
        isActivo = true;


        btnSiguiente.setOnClickListener(this::onViewClicked);
        btnAnterior.setOnClickListener(this::onViewClicked);

        return view;
    }

    /**
     * The month arrows (the binding routes both here as well): btn_siguiente steps a month on,
     * btn_anterior a month back, across the year when needed.
     */
    void onViewClicked(View v) {
        // Wrap example: at `mes` 11, forward gives `mes` 0 and `anio + 1`; at `mes` 0, backward
        // gives `mes` 11 and `anio - 1`. Any view other than `btn_siguiente` counts as the back
        // arrow.
        if (v.getId() == R.id.btn_siguiente) {
            if (mes == 11) {
                mes = 0;
                anio++;
            } else {
                mes++;
            }
        } else {
            if (mes == 0) {
                mes = 11;
                anio--;
            } else {
                mes--;
            }
        }

        // The year is put in front of the month name only when it differs from the current year,
        // so moving back past `mes` 0 shows the earlier year with the last month's name.
        if (utilidades.getAnio() == anio) {
            tvMesAnio.setText((utilidades.getMesString(mes)).toUpperCase());
        } else {
            tvMesAnio.setText(anio + " " + utilidades.getMesString(mes).toUpperCase());
        }

        // Converts the zero-based `mes` to 1..12 for the request; for example, `mes` 0 is sent as
        // 1.
        getDataServer(anio, mes + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the selected month on every resume. `cargarData` then installs a new empty
        // adapter, which the response fills in.
        getDataServer(anio, mes + 1);
        cargarData();
    }

    public void cargarData() {
        // Each call replaces the adapter with an empty one, so rows shown before are dropped.
        this.rvAdapterTransaccionesKtaxi = new RvAdapterTransaccionesKtaxi((AppCompatActivity) getActivity(), new ArrayList<>());
        this.reciclador.setAdapter(rvAdapterTransaccionesKtaxi);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isActivo = false;
    }

    /**
     * Here `mes` is 1-based. The totals and rows are reset before the request, so the previous
     * month's figures never stay under the new header.
     */
    public void getDataServer(int anio, int mes) {
        tvTotalIngresos.setText("Total ingresos: 0.00");
        tvTotalEgresos.setText("Total egresos: 0.00");

        // On the first `onResume` this is still null, because `cargarData` runs after this method.
        if (rvAdapterTransaccionesKtaxi != null) {
            rvAdapterTransaccionesKtaxi.clear();
        }
        consultar_transacciones.consultar_transacciones(anio, mes, spLogin.getInt("idVehiculo", 0), spLogin.getInt("idUsuario", 0), spLogin.getInt("idCiudad", 0));
        progressEspera.setVisibility(View.VISIBLE);
        tvSinDatos.setVisibility(View.GONE);
        // Both arrows stay disabled until a response arrives, so `anio` and `mes` cannot change
        // while a request is pending.
        btnSiguiente.setEnabled(false);
        btnAnterior.setEnabled(false);
    }

    @Override
    public void respuestaServidorTransacciones(TransaccionesSaldoKtaxi transacciones) {
        // Once the view is destroyed the response is ignored, and the arrows and progress bar are
        // left as they were.
        if (isActivo) {
            progressEspera.setVisibility(View.GONE);
            btnSiguiente.setEnabled(true);
            btnAnterior.setEnabled(true);
            if (transacciones != null) {
                // `getEn()` equal to 1 is the success path; any other value shows the server's
                // message from `getM()`.
                if (transacciones.getEn() == 1) {
                    // A non-empty list fills the adapter, and both totals are worked out from that
                    // same list. An empty list shows `tvSinDatos` and leaves the zeroes set in
                    // `getDataServer`.
                    if (transacciones.getLT().size() > 0) {
                        rvAdapterTransaccionesKtaxi.addAll((ArrayList<TransaccionesSaldoKtaxi.LT>) transacciones.getLT());
                        totalIngresos(transacciones.getLT());
                        totalEgresos(transacciones.getLT());
                    } else {
                        tvSinDatos.setVisibility(View.VISIBLE);
                        tvTotalEgresos.setText("Total egresos: 0.00");
                        tvTotalEgresos.setText("Total egresos: 0.00");
                    }
                } else {
                    // "Reintentar" requests the same `anio` and `mes` again and "Salir" finishes
                    // the host activity. `tvSinDatos` is shown behind the dialog in both cases.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(transacciones.getM())
                            .setTitle("Alerta")
                            .setPositiveButton("Reintentar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getDataServer(anio, mes + 1);
                                }
                            })
                            .setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getActivity().finish();
                                }
                            })
                            .show();
                    tvSinDatos.setVisibility(View.VISIBLE);
                }
            } else {
                // A null response gets a fixed message with the same retry-or-leave choice.
                new AlertDialog.Builder(getActivity())
                        .setMessage("No se puede obtener los datos, ¿desea intentar nuevamente?.")
                        .setTitle("Alerta")
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                getDataServer(anio, mes + 1);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                getActivity().finish();
                            }
                        })
                        .show();
                tvSinDatos.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds `getSaldo()` of the entries with IT 1 and IE 2. For example, entries (IT 1, IE 2, 5.0),
     * (IT 1, IE 1, 3.0) and (IT 2, IE 2, 2.0) give 5.0 here, and the result is formatted by
     * `dosDecimales`.
     */
    public void totalIngresos(List<TransaccionesSaldoKtaxi.LT> ltes) {
        double total = 0;
        for (TransaccionesSaldoKtaxi.LT lt : ltes) {
            if (lt.getIT() == 1 && lt.getIE() == 2) {
                total = total + lt.getSaldo();
            }
        }
        tvTotalIngresos.setText("Total ingresos: " + utilidades.dosDecimales(getContext(), total));
    }


    /**
     * Uses the same rule as `totalIngresos` but with IT 2. With the same three entries it gives
     * 2.0, because only the IE 2 entry counts.
     */
    public void totalEgresos(List<TransaccionesSaldoKtaxi.LT> ltes) {
        double total = 0;
        for (TransaccionesSaldoKtaxi.LT lt : ltes) {
            if (lt.getIT() == 2 && lt.getIE() == 2) {
                total = total + lt.getSaldo();
            }
        }
        tvTotalEgresos.setText("Total egresos: " + utilidades.dosDecimales(getContext(), total));
    }
}
