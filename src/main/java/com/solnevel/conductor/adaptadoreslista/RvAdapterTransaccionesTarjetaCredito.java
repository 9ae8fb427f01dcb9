/*
 * Lists ConsultarMovimientos.LT entries in the item_transacciones_saldo_ktaxi row layout, showing
 * razon, the getCredito() amount, estado, registration date and tipo. A "Revertido" mark appears
 * in tv_estado_reverso when getReverso() is non-zero. onBindViewHolder passes getIT() to setColor
 * for the row background, and getIE() to setColorEstado, which here colors the estado view's
 * background. clear, addAll and add change the held list and call notifyDataSetChanged, so every
 * row is rebound.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.ConsultarMovimientos;

import java.util.ArrayList;

public class RvAdapterTransaccionesTarjetaCredito extends RecyclerView.Adapter<RvAdapterTransaccionesTarjetaCredito.MyViewHolder> {

    public AppCompatActivity context;

    private ArrayList<ConsultarMovimientos.LT> datos;

    public RvAdapterTransaccionesTarjetaCredito(AppCompatActivity context, ArrayList<ConsultarMovimientos.LT> datos) {
        this.context = context;
        this.datos = datos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transacciones_saldo_ktaxi, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ConsultarMovimientos.LT saldoKtaxi = datos.get(position);
        holder.tvMotivo.setText(saldoKtaxi.getRazon());
        // getCredito() is passed through dosDecimales; no currency text is added.
        holder.tvSaldo.setText(new Utilidades().dosDecimales(context,saldoKtaxi.getCredito()));
        holder.tvEstado.setText(saldoKtaxi.getEstado());
        // Any non-zero reverso marks the row as "Revertido" in red. When reverso is 0 the label is
        // cleared, so a recycled view does not keep that mark.
        if (saldoKtaxi.getReverso() != 0){
            holder.tvEstadoReverso.setText("Revertido");
            // Centers the mark both ways and colors it with the rojo resource. The else branch
            // only clears the text, leaving this gravity and color on the view.
            holder.tvEstadoReverso.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            holder.tvEstadoReverso.setTextColor(context.getResources().getColor(R.color.rojo));
        } else {
            holder.tvEstadoReverso.setText("");
        }

        // tvCategoria shows the registration date, and tvTipo the tipo text as given.
        holder.tvCategoria.setText(saldoKtaxi.getFecha_registro());
        holder.tvTipo.setText(saldoKtaxi.getTipo());
        // Row and estado colors are only set for known codes, so any other code keeps the color a
        // recycled view last had.
        setColor(saldoKtaxi.getIT(),holder.lyPrincipal);
        setColorEstado(saldoKtaxi.getIE(),holder.tvEstado);
    }

    @Override
    public int getItemCount() {
        // Reads the held list directly, so datos must not be null.
        return datos.size();
    }

    public void clear() {
        datos.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<ConsultarMovimientos.LT> items) {
        // Clearing comes first so the old list is emptied, then items is kept by reference. Later
        // add calls and getDatos use the caller's list.
        clear();
        datos = items;
        notifyDataSetChanged();
    }

    public void add(ConsultarMovimientos.LT item) {
        datos.add(item);
        notifyDataSetChanged();
    }

    public ArrayList<ConsultarMovimientos.LT> getDatos() {
        return datos;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvMotivo,tvSaldo,tvEstado,tvCategoria,tvTipo;
        private LinearLayout lyPrincipal;
        private TextView tvEstadoReverso;
        MyViewHolder(View itemView) {
            super(itemView);
            tvMotivo = (TextView) itemView.findViewById(R.id.tv_motivo);
            tvSaldo = (TextView) itemView.findViewById(R.id.tv_saldo);
            tvEstado = (TextView) itemView.findViewById(R.id.tv_estado);
            tvCategoria = (TextView) itemView.findViewById(R.id.tv_categoria);
            tvTipo = (TextView) itemView.findViewById(R.id.tv_tipo);
            lyPrincipal = (LinearLayout) itemView.findViewById(R.id.ly_principal);
            tvEstadoReverso = (TextView) itemView.findViewById(R.id.tv_estado_reverso);
        }
    }

    /**
     * IT 1 gives verde_bajo and IT 2 rojo_bajo as the row background; other values change nothing.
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
     * Unlike RvAdapterTransaccionesKtaxi, this sets the estado background rather than the text
     * color: IE 1 gives color_fondo, 2 verde and 3 rojo.
     */
    public void setColorEstado(int IE, TextView textView){

        switch (IE){
            case 1:textView.setBackgroundColor(context.getResources().getColor(R.color.color_fondo));
                break;
            case 2:textView.setBackgroundColor(context.getResources().getColor(R.color.verde));
                break;
            case 3:textView.setBackgroundColor(context.getResources().getColor(R.color.rojo));
                break;
        }
    }
}
