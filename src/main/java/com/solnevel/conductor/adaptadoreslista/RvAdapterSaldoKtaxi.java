/*
 * Lists SaldoKtaxi.ItemSaldoKtaxi.LS entries in the item_saldo_ktaxi row, each as a razon text and
 * an amount followed by the currency string from the parametros_configuracion preferences. clear,
 * addAll and add change the held list and call notifyDataSetChanged, so the RecyclerView redraws
 * every row.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.SaldoKtaxi;

import java.util.ArrayList;

public class RvAdapterSaldoKtaxi extends RecyclerView.Adapter<RvAdapterSaldoKtaxi.MyViewHolder> {

    public AppCompatActivity context;

    private ArrayList<SaldoKtaxi.ItemSaldoKtaxi.LS> datos;
    private Utilidades utilidades;
    private SharedPreferences spParametrosConfiguracion;

    public RvAdapterSaldoKtaxi(AppCompatActivity context, ArrayList<SaldoKtaxi.ItemSaldoKtaxi.LS> datos) {
        this.context = context;
        this.datos = datos;
        utilidades = new Utilidades();
        spParametrosConfiguracion = context.getSharedPreferences("parametros_configuracion", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saldo_ktaxi, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SaldoKtaxi.ItemSaldoKtaxi.LS saldoKtaxi = datos.get(position);
        holder.tvRazon.setText(saldoKtaxi.getRazon());
        // The amount goes through dosDecimales on a new Utilidades instance. The currency text
        // from ejecutarMoneda is appended after a space, as given, without upper-casing.
        holder.tvMnto.setText(new Utilidades().dosDecimales(context,saldoKtaxi.getSaldo()) + " " + utilidades.ejecutarMoneda(spParametrosConfiguracion));
    }

    @Override
    public int getItemCount() {
        // datos must not be null here, since the constructor and addAll store whatever list they
        // get.
        return datos.size();
    }

    public void clear() {
        datos.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<SaldoKtaxi.ItemSaldoKtaxi.LS> items) {
        // Empties the old list first, then keeps items itself rather than a copy. Later add calls
        // write into the caller's list, and getDatos returns that same list.
        clear();
        datos = items;
        notifyDataSetChanged();
    }

    public void add(SaldoKtaxi.ItemSaldoKtaxi.LS item) {
        datos.add(item);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changing it without a notify call leaves the shown rows stale.
     */
    public ArrayList<SaldoKtaxi.ItemSaldoKtaxi.LS> getDatos() {
        return datos;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvRazon,tvMnto;
        MyViewHolder(View itemView) {
            super(itemView);
            tvRazon = (TextView) itemView.findViewById(R.id.tv_razon);
            tvMnto = (TextView) itemView.findViewById(R.id.tv_mnto);
        }
    }
}
