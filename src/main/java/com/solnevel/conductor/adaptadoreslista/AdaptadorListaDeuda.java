/*
 * RecyclerView adapter for debts that are due. Each row shows a debt's description and its amount
 * with two decimals, followed by the currency text that Utilidades.ejecutarMoneda returns for the
 * given SharedPreferences. Tapping a row's pay text passes the debt at that row's current position
 * to the OnClicklistener.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.ResponseDeuda;

import java.util.List;

public class AdaptadorListaDeuda extends RecyclerView.Adapter<AdaptadorListaDeuda.CustomViewHolder> {
    List<ResponseDeuda.Deuda> listaDeuda;
    public Context context;
    private OnClicklistener onClicklistener;
    /**
     * Used only as the argument to ejecutarMoneda on each bind.
     */
    private SharedPreferences sharedPreferences;

    public AdaptadorListaDeuda(Context context, List<ResponseDeuda.Deuda> values, SharedPreferences sharedPreferences, OnClicklistener onClicklistener) {
        this.listaDeuda = values;
        this.context = context;
        this.onClicklistener = onClicklistener;
        this.sharedPreferences = sharedPreferences;
    }
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lista_deuda,null ,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        ResponseDeuda.Deuda deuda = listaDeuda.get(position);
        holder.txtDescripcion.setText(deuda.getDescripccion());
        // String.format uses the default locale, so 12.5 shows as 12.50 or 12,50 depending on it.
        // A new Utilidades is created for each row bound.
        holder.txtMonto.setText("Monto a pagar: "+String.format("%.2f",Double.valueOf(deuda.getDeuda()))+" "+ new Utilidades().ejecutarMoneda(sharedPreferences));
    }

    @Override
    public int getItemCount() {
        return listaDeuda != null ? listaDeuda.size() : 0;
    }

    /**
     * An inner class, so the tap handler reaches the adapter's listener and its current list.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDescripcion,txtMonto,txtPagar;
        CustomViewHolder(View itemView) {
            super(itemView);
            txtDescripcion=itemView.findViewById(R.id.txt_descripcion);
            txtMonto=itemView.findViewById(R.id.txt_monto);
            txtPagar=itemView.findViewById(R.id.txt_pagar);

            txtPagar.setOnClickListener(v -> {
                // The position is read when the row is tapped. NO_POSITION, during a pending
                // layout change, skips the callback.
                int posicion = getAdapterPosition();
                if (posicion != RecyclerView.NO_POSITION) {
                    onClicklistener.pagar(listaDeuda.get(posicion));
                }
            });
        }
    }
    public interface  OnClicklistener{
        void pagar(ResponseDeuda.Deuda deuda);
    }
}
