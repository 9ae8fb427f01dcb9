/*
 * RecyclerView adapter that lists accumulated balances. Each row shows a balance's reason and its
 * amount with two decimals, with the currency text from Utilidades added after it. Rows have no
 * click handling, so the adapter only displays the list it was given.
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
import com.solnevel.conductor.modelo.ResponseSaldo;

import java.util.ArrayList;

public class AdaptadorListaSaldo extends RecyclerView.Adapter<AdaptadorListaSaldo.CustomViewHolder> {
    ArrayList<ResponseSaldo.Saldo> listaSaldo;
    public Context context;
    SharedPreferences sharedPreferences;

    public AdaptadorListaSaldo(Context context, ArrayList<ResponseSaldo.Saldo> listaSaldo, SharedPreferences sharedPreferences) {
        this.listaSaldo = listaSaldo;
        this.context = context;
        this.sharedPreferences = sharedPreferences;
    }
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout attributes from XML are ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saldo_pago,null ,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        ResponseSaldo.Saldo saldo = listaSaldo.get(position);
        holder.txtDescripcion.setText(saldo.getRazon());
        // No space goes between the amount and the currency text, so 7 shows as 7.00 with the
        // currency right after it. The decimal separator follows the default locale.
        holder.txtMonto.setText("Monto acumulado: "+String.format("%.2f",Double.valueOf(saldo.getSaldo()))+new Utilidades().ejecutarMoneda(sharedPreferences));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return listaSaldo != null ? listaSaldo.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDescripcion, txtMonto;
        CustomViewHolder(View itemView) {
            super(itemView);
            txtDescripcion=itemView.findViewById(R.id.txt_descripcion);
            txtMonto=itemView.findViewById(R.id.txt_monto);
        }
    }
}
