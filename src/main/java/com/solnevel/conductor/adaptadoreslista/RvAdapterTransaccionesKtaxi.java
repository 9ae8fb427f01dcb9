/*
 * Lists TransaccionesSaldoKtaxi.LT entries in item_transacciones_saldo_ktaxi rows, showing razon,
 * amount, estado, registration date, tipo and app. Each row is then colored by getIT(), and its
 * estado text by getIE(). onBindViewHolder hands those codes to setColor and setColorEstado, which
 * read colors from the stored activity's resources. clear, addAll and add change the held list and
 * call notifyDataSetChanged.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.TransaccionesSaldoKtaxi;

import java.util.ArrayList;

public class RvAdapterTransaccionesKtaxi extends RecyclerView.Adapter<RvAdapterTransaccionesKtaxi.MyViewHolder> {

    public AppCompatActivity context;

    private ArrayList<TransaccionesSaldoKtaxi.LT> datos;

    public RvAdapterTransaccionesKtaxi(AppCompatActivity context, ArrayList<TransaccionesSaldoKtaxi.LT> datos) {
        this.context = context;
        this.datos = datos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the RecyclerView does the attaching
        // while layout params still come from the parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transacciones_saldo_ktaxi, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TransaccionesSaldoKtaxi.LT saldoKtaxi = datos.get(position);
        holder.tvMotivo.setText(saldoKtaxi.getRazon());
        // The amount comes from dosDecimales with no currency appended, unlike the saldo lists.
        holder.tvSaldo.setText(new Utilidades().dosDecimales(context,saldoKtaxi.getSaldo()));
        holder.tvEstado.setText(saldoKtaxi.getEstado());
        // The view named tvCategoria holds the registration date.
        holder.tvCategoria.setText(saldoKtaxi.getFecha_registro());
        holder.tvTipo.setText(saldoKtaxi.getTipo());
        holder.tvApp.setText(saldoKtaxi.getApp());
        // Colors depend only on the codes. Codes outside the switch cases leave whatever color the
        // recycled row had before.
        setColor(saldoKtaxi.getIT(),holder.lyPrincipal);
        setColorEstado(saldoKtaxi.getIE(),holder.tvEstado);
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    public void clear() {
        datos.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<TransaccionesSaldoKtaxi.LT> items) {
        // Clears the old list, then keeps items by reference, so later add calls change the
        // caller's list.
        clear();
        datos = items;
        notifyDataSetChanged();
    }

    public void add(TransaccionesSaldoKtaxi.LT item) {
        datos.add(item);
        notifyDataSetChanged();
    }

    public ArrayList<TransaccionesSaldoKtaxi.LT> getDatos() {
        return datos;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvMotivo,tvSaldo,tvEstado,tvCategoria,tvTipo,tvApp;
        private LinearLayout lyPrincipal;
        MyViewHolder(View itemView) {
            super(itemView);
            tvMotivo = (TextView) itemView.findViewById(R.id.tv_motivo);
            tvSaldo = (TextView) itemView.findViewById(R.id.tv_saldo);
            tvEstado = (TextView) itemView.findViewById(R.id.tv_estado);
            tvCategoria = (TextView) itemView.findViewById(R.id.tv_categoria);
            tvTipo = (TextView) itemView.findViewById(R.id.tv_tipo);
            lyPrincipal = (LinearLayout) itemView.findViewById(R.id.ly_principal);
            tvApp = (TextView) itemView.findViewById(R.id.tv_app);
        }
    }

    /**
     * IT 1 gives the verde_bajo background and IT 2 rojo_bajo; any other value changes nothing.
     */
    public void setColor(int it, LinearLayout ly){
        switch (it){
            case 1: ly.setBackgroundColor(context.getResources().getColor(R.color.verde_bajo));
                break;
            case 2: ly.setBackgroundColor(context.getResources().getColor(R.color.rojo_bajo));
                break;
        }
    }
    /**
     * Sets the text color, not the background: IE 1 gives color_fondo, 2 verde and 3 rojo. Other
     * values leave the current color.
     */
    public void setColorEstado(int IE, TextView textView){

        switch (IE){
            case 1:textView.setTextColor(context.getResources().getColor(R.color.color_fondo));
                break;
            case 2:textView.setTextColor(context.getResources().getColor(R.color.verde));
                break;
            case 3:textView.setTextColor(context.getResources().getColor(R.color.rojo));
                break;
        }
    }
}
