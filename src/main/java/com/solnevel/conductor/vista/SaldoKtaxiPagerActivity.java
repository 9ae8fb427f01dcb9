/*
 * Swaps one page at a time into the contenedor_saldo container, one tab per page. Each tab tap
 * builds a fresh fragment, so a page keeps no state across tab switches. The opening page is added
 * only on a first creation, because a recreated activity already has its previous page back.
 */
package com.solnevel.conductor.vista;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solnevel.conductor.R;
import com.solnevel.conductor.fragment.CompraServicios;
import com.solnevel.conductor.fragment.SaldoKtaxi;
import com.solnevel.conductor.fragment.SaldoTarjetaCredito;
import com.solnevel.conductor.fragment.TransaccionesSaldoKtaxiFragment;
import com.solnevel.conductor.fragment.TransaccionesTarjetaCreditoKtaxiFragment;

/**
 * The driver's balance screen: a row of tabs over one page at a time, the balance, the services
 * it buys, its monthly transactions, the credit card balance and the card's monthly movements.
 * It opens on the balance.
 */
public class SaldoKtaxiPagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saldo_ktaxi_pager);
        findViewById(R.id.tab_saldo).setOnClickListener(v -> mostrar(new SaldoKtaxi()));
        findViewById(R.id.tab_servicios).setOnClickListener(v -> mostrar(new CompraServicios()));
        findViewById(R.id.tab_transacciones).setOnClickListener(v -> mostrar(new TransaccionesSaldoKtaxiFragment()));
        findViewById(R.id.tab_credito).setOnClickListener(v -> mostrar(new SaldoTarjetaCredito()));
        findViewById(R.id.tab_movimientos).setOnClickListener(v -> mostrar(new TransaccionesTarjetaCreditoKtaxiFragment()));
        // After a restart the host brings back the page that was shown.
        if (savedInstanceState == null) {
            mostrar(new SaldoKtaxi());
        }
    }

    private void mostrar(Fragment pagina) {
        // replace removes whatever fragment occupies contenedor_saldo before adding pagina, so
        // repeated taps never stack pages. commit schedules the change rather than running it at
        // once. Calling commit after the activity has saved its state would throw
        // IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor_saldo, pagina).commit();
    }
}
