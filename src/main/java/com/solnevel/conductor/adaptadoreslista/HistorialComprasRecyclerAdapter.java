/*
 * Binds a list of ItemHistorialCompras to rows of list_item_historial_compras. Each holder looks
 * up its three TextViews once, and onBindViewHolder fills them. The price is formatted to two
 * decimals by Utilidades and followed by the currency, which is read from shared preferences on
 * every bind, so a change there appears on the next rebind.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.ItemHistorialCompras;

import java.util.List;

/**
 * Purchase rows of HistorialComprasActivity: date and time, what was bought and its price with the
 * currency of "parametros_configuracion".
 */
public class HistorialComprasRecyclerAdapter extends RecyclerView.Adapter<HistorialComprasRecyclerAdapter.DataObjectHolder> {
    private List<ItemHistorialCompras> mDataset;
    private Utilidades utilidades = new Utilidades();

    public HistorialComprasRecyclerAdapter(List<ItemHistorialCompras> Dataset) {
        mDataset = Dataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_historial_compras, viewGroup, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        ItemHistorialCompras compra = mDataset.get(position);
        Context context = holder.itemView.getContext();
        // The stored date and hour are joined with a single space and shown as they are.
        holder.tvFecha.setText(compra.getFecha() + " " + compra.getHora());
        holder.tvDescripcion.setText(compra.getDescripcion());
        // For example, a price of 3.5 with a stored currency of "usd" shows as dosDecimales'
        // two-decimal text for 3.5, then a space, then "USD".
        holder.tvPrecio.setText(utilidades.dosDecimales(context, compra.getPrecio()) + " "
                + utilidades.ejecutarMoneda(context.getSharedPreferences("parametros_configuracion", Context.MODE_PRIVATE)).toUpperCase());
    }

    @Override
    public int getItemCount() {
        // A null dataset shows no rows instead of failing.
        return mDataset == null ? 0 : mDataset.size();
    }

    class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvFecha;
        TextView tvDescripcion;
        TextView tvPrecio;

        DataObjectHolder(View itemView) {
            super(itemView);
            tvFecha = itemView.findViewById(R.id.tvFecha);
            tvDescripcion = itemView.findViewById(R.id.tvDescripcion);
            tvPrecio = itemView.findViewById(R.id.tvPrecio);
        }
    }
}
