/*
 * Shows a list of Historial records in a RecyclerView, one item_historial_carreras row per entry,
 * with client name, main street, cross street, neighborhood and date, each behind a fixed label.
 * The adapter reads straight from the list given to its constructor. updateData refills that same
 * list in place and then asks the view to redraw all rows.
 */
package com.solnevel.conductor.adaptadoreslista;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.Historial;

import java.util.ArrayList;

public class AdapterHistorico extends RecyclerView.Adapter<AdapterHistorico.MyViewHolder> {
    /**
     * The caller's list itself, not a copy. getItemCount and onBindViewHolder read it on every
     * call, so a null constructor argument makes the first getItemCount throw
     * NullPointerException.
     */
    private ArrayList<Historial> historiales;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_historial_carreras, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return historiales.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // String concatenation turns a null getter result into the text "null", so a Historial
        // with no name shows "Cliente: null".
        holder.tvCliente.setText("Cliente: "+historiales.get(position).getNombres());
        holder.tvCallePrincipal.setText("Calle P: "+historiales.get(position).getCallePrincipal());
        holder.tvCalleSecundaria.setText("Calle S: "+historiales.get(position).getCalleSecundaria());
        holder.tvBarrioCliente.setText("Barrio: "+historiales.get(position).getBarrioCliente());
        holder.tvFechaSoli.setText("Fecha: "+historiales.get(position).getFecha());
    }

    public void updateData(ArrayList<Historial> historiales) {
        // updateData clears the list this adapter holds and then copies the argument into it. The
        // caller's original list is emptied as well, because the constructor kept the same
        // reference. Passing that same list back in skips the copy, since it already holds the
        // new entries.
        if (this.historiales != historiales) {
            this.historiales.clear();
            this.historiales.addAll(historiales);
        }
        // Runs even when the same list was passed back, so the RecyclerView rebinds every row
        // without knowing which ones changed.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCliente,tvCallePrincipal, tvCalleSecundaria, tvBarrioCliente, tvFechaSoli;
        MyViewHolder(View v) {
            super(v);
            tvCliente = (TextView) v.findViewById(R.id.tv_cliente);
            tvCallePrincipal = (TextView) v.findViewById(R.id.tv_calle_p);
            tvCalleSecundaria = (TextView) v.findViewById(R.id.tv_calle_s);
            tvBarrioCliente = (TextView) v.findViewById(R.id.tv_barrio_s);
            tvFechaSoli = (TextView) v.findViewById(R.id.tv_fecha_s);
        }
    }

    /**
     * Keeps the reference as given; edits the caller makes to this list reach the screen only
     * after a notify call such as updateData.
     */
    public AdapterHistorico(ArrayList<Historial> historiales) {
        this.historiales = historiales;
    }
}
