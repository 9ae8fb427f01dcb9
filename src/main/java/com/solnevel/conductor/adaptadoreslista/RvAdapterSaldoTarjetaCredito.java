/*
 * Lists ConsultarSaldoTarjetaCredito.LS entries in the same item_saldo_ktaxi row layout as the
 * saldo list: the razon text, and the getCredito() amount followed by the currency string from the
 * parametros_configuracion preferences. Binding reads datos by position. clear, addAll and add
 * each finish with notifyDataSetChanged, so the whole list is redrawn.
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
import com.solnevel.conductor.modelo.ConsultarSaldoTarjetaCredito;

import java.util.ArrayList;

public class RvAdapterSaldoTarjetaCredito extends RecyclerView.Adapter<RvAdapterSaldoTarjetaCredito.MyViewHolder> {

    public AppCompatActivity context;

    private ArrayList<ConsultarSaldoTarjetaCredito.LS> datos;
    private Utilidades utilidades;
    private SharedPreferences spParametrosConfiguracion;

    public RvAdapterSaldoTarjetaCredito(AppCompatActivity context, ArrayList<ConsultarSaldoTarjetaCredito.LS> datos) {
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
        ConsultarSaldoTarjetaCredito.LS saldoKtaxi = datos.get(position);
        holder.tvRazon.setText(saldoKtaxi.getRazon());
        // Shows getCredito(), not a saldo value, passed through dosDecimales. The currency from
        // ejecutarMoneda is appended after a space without upper-casing.
        holder.tvMnto.setText(new Utilidades().dosDecimales(context,saldoKtaxi.getCredito()) + " " + utilidades.ejecutarMoneda(spParametrosConfiguracion));
    }

    @Override
    public int getItemCount() {
        // Requires datos to be non-null, since the size is read directly.
        return datos.size();
    }

    public void clear() {
        datos.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<ConsultarSaldoTarjetaCredito.LS> items) {
        // The old list is cleared before being replaced. The adapter then holds items itself, not
        // a copy, so add and getDatos act on the caller's list.
        clear();
        datos = items;
        notifyDataSetChanged();
    }

    public void add(ConsultarSaldoTarjetaCredito.LS item) {
        datos.add(item);
        // Appends at the end; notifyDataSetChanged rebinds every row, not just the new one.
        notifyDataSetChanged();
    }

    public ArrayList<ConsultarSaldoTarjetaCredito.LS> getDatos() {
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
