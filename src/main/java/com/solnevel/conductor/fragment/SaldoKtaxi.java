/*
 * Shows the vehicle's balance lines in a list and their sum below it. onCreateView inflates the
 * layout, attaches an empty adapter and asks SaldoKtaxiPresentador for the balance, using the
 * vehicle, user and city ids saved in the "login" preferences. The presenter answers through
 * repsuestaListaSaldoKtaxi, which fills the adapter, adds up each line's getSaldo() and writes the
 * total. The isActivo flag makes that callback do nothing once onDestroyView has run.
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
import com.solnevel.conductor.adaptadoreslista.RvAdapterSaldoKtaxi;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionSaldoKtaxi;
import com.solnevel.conductor.modelo.SaldoKtaxi.ItemSaldoKtaxi;
import com.solnevel.conductor.presentador.SaldoKtaxiPresentador;

import java.util.ArrayList;

/**
 * The driver's balance: its lines and their total.
 */
public class SaldoKtaxi extends Fragment implements OnComunicacionSaldoKtaxi {
    RecyclerView listaItemSaldo;
    TextView tvTotalCuenta;
    ProgressBar progressEspera;

    private RvAdapterSaldoKtaxi rvAdapterSaldoKtaxi;
    private Utilidades utilidades = new Utilidades();
    /**
     * True only from the end of onCreateView until onDestroyView, so the callback never touches
     * views that are already gone.
     */
    private boolean isActivo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saldo_ktaxi, container, false);
        listaItemSaldo = view.findViewById(R.id.lista_item_saldo);
        tvTotalCuenta = view.findViewById(R.id.tv_total_cuenta);
        progressEspera = view.findViewById(R.id.progress_espera);
        listaItemSaldo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdapterSaldoKtaxi = new RvAdapterSaldoKtaxi((AppCompatActivity) getActivity(), new ArrayList<>());
        listaItemSaldo.setAdapter(rvAdapterSaldoKtaxi);
        SharedPreferences spLogin = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Any id missing from the preferences is sent as 0.
        new SaldoKtaxiPresentador(this, null, null).saldoConsultar(spLogin.getInt("idVehiculo", 0),
                spLogin.getInt("idUsuario", 0), spLogin.getInt("idCiudad", 0));
        isActivo = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isActivo = false;
    }

    @Override
    public void repsuestaListaSaldoKtaxi(ItemSaldoKtaxi itemSaldoKtaxi) {
        if (!isActivo) return;
        // The spinner is hidden on every answer, including a failed one, because this runs before
        // the null check.
        progressEspera.setVisibility(View.GONE);
        if (itemSaldoKtaxi == null || itemSaldoKtaxi.getLS() == null) {
            tvTotalCuenta.setText("No se pudo obtener los datos del saldo.");
            return;
        }
        // The adapter gets its own copy of the list, so it does not share a list with the response
        // object.
        rvAdapterSaldoKtaxi.addAll(new ArrayList<>(itemSaldoKtaxi.getLS()));
        double total = 0;
        // Sums getSaldo() over every line. For lines of 10.5 and -2.25 the total is 8.25, and an
        // empty list gives 0.
        for (ItemSaldoKtaxi.LS ls : itemSaldoKtaxi.getLS()) {
            total += ls.getSaldo();
        }
        // utilidades.dosDecimales formats the sum, with the activity as its context, before it is
        // shown after "Total: ".
        tvTotalCuenta.setText("Total: " + utilidades.dosDecimales(getActivity(), total));
    }
}
