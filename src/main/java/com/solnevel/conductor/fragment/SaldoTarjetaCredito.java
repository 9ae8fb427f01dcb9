/*
 * Shows the user's credit card balance lines and their total on the same layout as the ktaxi
 * balance screen. onCreateView builds the list with an empty adapter and calls
 * TarjetaCreditoPresentador.creditoConsultarSaldo. It passes the user id, two hashes made from
 * that id and the current time, the time itself, and the vehicle and city ids from the "login"
 * preferences. The presenter answers through respuestaSaldoTarjetaCredito, which fills the
 * adapter, sums each line's credit and shows the total. That answer is ignored once onDestroyView
 * has cleared isActivo.
 */
package com.solnevel.conductor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.RvAdapterSaldoTarjetaCredito;
import com.solnevel.conductor.extras.MetodosValidacion;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.ConsultarSaldoTarjetaCredito;
import com.solnevel.conductor.presentador.TarjetaCreditoPresentador;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The driver's credit card balance: its lines and their total. The request is signed as
 * TransaccionesTarjetaCreditoKtaxiFragment signs its own.
 */
public class SaldoTarjetaCredito extends Fragment implements TarjetaCreditoPresentador.OnComunicacionTarjetaCredito {
    RecyclerView listaItemSaldo;
    TextView tvTotalCuenta;
    ProgressBar progressEspera;

    private RvAdapterSaldoTarjetaCredito rvAdapterSaldoTarjetaCredito;
    private Utilidades utilidades = new Utilidades();
    private boolean isActivo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as SaldoKtaxi, so the view ids below are those of that screen.
        View view = inflater.inflate(R.layout.fragment_saldo_ktaxi, container, false);
        listaItemSaldo = view.findViewById(R.id.lista_item_saldo);
        tvTotalCuenta = view.findViewById(R.id.tv_total_cuenta);
        progressEspera = view.findViewById(R.id.progress_espera);
        listaItemSaldo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdapterSaldoTarjetaCredito = new RvAdapterSaldoTarjetaCredito((AppCompatActivity) getActivity(), new ArrayList<>());
        listaItemSaldo.setAdapter(rvAdapterSaldoTarjetaCredito);
        SharedPreferences spLogin = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Defaults to 0 when no user id is stored. The same value goes into both hashes and is
        // also sent as the first argument.
        int idUsuario = spLogin.getInt("idUsuario", 0);
        // The current time in milliseconds since the epoch, as a decimal string. It is read once
        // so that both hashes and the sent time all use the same value.
        String hora = Calendar.getInstance().getTime().getTime() + "";
        // The first hash is SHA256 of the user id followed by the MD5 of the time. The second is
        // MD5 of time, user id and time joined together. For user 7 and time "1000", the second
        // hash is taken over "100071000".
        new TarjetaCreditoPresentador(this).creditoConsultarSaldo(idUsuario,
                utilidades.SHA256(idUsuario + MetodosValidacion.MD5(hora)), MetodosValidacion.MD5(hora + idUsuario + hora),
                hora, spLogin.getInt("idVehiculo", 0), spLogin.getInt("idCiudad", 0));
        isActivo = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isActivo = false;
    }

    @Override
    public void respuestaSaldoTarjetaCredito(ConsultarSaldoTarjetaCredito saldo) {
        // Drops an answer that arrives after the view was destroyed, when the views below no
        // longer exist.
        if (!isActivo) return;
        progressEspera.setVisibility(View.GONE);
        // A null answer or a missing list shows an error text instead of a total. The spinner has
        // already been hidden in either case.
        if (saldo == null || saldo.getLS() == null) {
            tvTotalCuenta.setText("No se pudo obtener los datos del saldo.");
            return;
        }
        // The adapter gets a copy of the lines, not the response's own list.
        rvAdapterSaldoTarjetaCredito.addAll(new ArrayList<>(saldo.getLS()));
        double total = 0;
        // Adds getCredito() over every line. Lines of 20 and 5.5 give 25.5, and an empty list
        // gives 0.
        for (ConsultarSaldoTarjetaCredito.LS ls : saldo.getLS()) {
            total += ls.getCredito();
        }
        tvTotalCuenta.setText("Total: " + utilidades.dosDecimales(getActivity(), total));
    }
}
