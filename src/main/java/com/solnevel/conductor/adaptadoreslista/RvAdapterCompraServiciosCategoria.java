/*
 * Shows the category list for the purchase screens, bound from the caller's list. The click
 * listener is optional and set after construction, so a tap before setOnItemClickListener, or
 * after it is set to null, does nothing. Unlike the establishment list, addAll here appends to the
 * current list instead of replacing it.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.CompraServiciosCategorias;

import java.util.ArrayList;

/**
 * Lists the categories of establishments by name; a tap on a row goes to the listener set with
 * setOnItemClickListener, with the row's position.
 */
public class RvAdapterCompraServiciosCategoria extends RecyclerView.Adapter<RvAdapterCompraServiciosCategoria.MyViewHolder> {

    public AppCompatActivity context;

    private ArrayList<CompraServiciosCategorias.LC> datos;
    private OnItemClickListener onItemClickListener;

    public RvAdapterCompraServiciosCategoria(AppCompatActivity context, ArrayList<CompraServiciosCategorias.LC> datos) {
        this.context = context;
        this.datos = datos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compra_servicios_categoria, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvCategoria.setText(datos.get(position).getCategoria());
        // A new handler is created on each bind, and it reads the listener field at tap time, so a
        // listener set after binding still takes effect.
        holder.itemView.setOnClickListener(v -> {
            // A tap while a change is pending (NO_POSITION) is ignored.
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    /**
     * Appends the items to those already listed.
     */
    public void addAll(ArrayList<CompraServiciosCategorias.LC> items) {
        // Appends in place to the list given to the constructor, so that list must accept
        // additions. Every row is then rebound.
        datos.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a clicked position can be mapped back to its category.
     */
    public ArrayList<CompraServiciosCategorias.LC> getDatos() {
        return datos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCategoria;

        MyViewHolder(View itemView) {
            super(itemView);
            tvCategoria = (TextView) itemView.findViewById(R.id.tv_categoria);
        }
    }
}
