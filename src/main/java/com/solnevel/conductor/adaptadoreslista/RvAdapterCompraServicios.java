/*
 * An adapter over the establishments of one category. Each bind sets the name and the distance
 * (two decimals plus " km") and installs two handlers. The row tap chooses between the two
 * OnComunicacionCompraServicios callbacks by the item's isLugar flag, and the map button starts an
 * activity carrying the item. addAll swaps the whole list, and getDatos returns the current one,
 * so the screen can look up an item by the position it receives.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionCompraServicios;
import com.solnevel.conductor.modelo.SaldoKtaxi;
import com.solnevel.conductor.vista.MapaSaldoKtaxi;

import java.util.ArrayList;

/**
 * Lists the establishments of a category with their distance. A tap on a row starts the purchase
 * (lanzarDialogoCompra when the driver is at the place, else aunNoEnLugar); the map button opens
 * MapaSaldoKtaxi with the establishment as its "CompraServicios" extra.
 */
public class RvAdapterCompraServicios extends RecyclerView.Adapter<RvAdapterCompraServicios.MyViewHolder> {

    /**
     * A public field, used both to format the distance and to start the map activity.
     */
    public AppCompatActivity context;

    private ArrayList<SaldoKtaxi.CompraServicios.LS> datos;
    private OnComunicacionCompraServicios onComunicacionCompraServicios;
    private Utilidades utilidades = new Utilidades();

    public RvAdapterCompraServicios(AppCompatActivity context, ArrayList<SaldoKtaxi.CompraServicios.LS> datos,
                                    OnComunicacionCompraServicios onComunicacionCompraServicios) {
        this.context = context;
        this.datos = datos;
        this.onComunicacionCompraServicios = onComunicacionCompraServicios;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compra_servicios, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Captured by both handlers below: the isLugar check and the map extra use the item bound
        // here, while the callbacks receive the position read at tap time.
        final SaldoKtaxi.CompraServicios.LS dato = datos.get(position);
        holder.tvEmpresa.setText(dato.getEmpresa());
        holder.tvDistancia.setText(utilidades.dosDecimales(context, dato.getDistancia()) + " km");
        holder.itemView.setOnClickListener(v -> {
            // A tap while a change is pending (NO_POSITION) is ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (dato.isLugar()) {
                onComunicacionCompraServicios.lanzarDialogoCompra(holder.getAdapterPosition());
            } else {
                onComunicacionCompraServicios.aunNoEnLugar(holder.getAdapterPosition());
            }
        });
        // The item travels in the Intent under the key "CompraServicios", so LS must be Parcelable
        // or Serializable for this putExtra to compile.
        holder.btnMapa.setOnClickListener(v -> context.startActivity(
                new Intent(context, MapaSaldoKtaxi.class).putExtra("CompraServicios", dato)));
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so datos must always be set.
        return datos.size();
    }

    /**
     * Replaces the list shown with items.
     */
    public void addAll(ArrayList<SaldoKtaxi.CompraServicios.LS> items) {
        // The given list is kept itself, not copied, and the previous one is dropped.
        datos = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, which the screen can index with the positions passed to
     * lanzarDialogoCompra or aunNoEnLugar.
     */
    public ArrayList<SaldoKtaxi.CompraServicios.LS> getDatos() {
        return datos;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvEmpresa, tvDistancia;
        private Button btnMapa;

        MyViewHolder(View itemView) {
            super(itemView);
            tvEmpresa = (TextView) itemView.findViewById(R.id.tv_empresa);
            tvDistancia = (TextView) itemView.findViewById(R.id.tv_distancia);
            btnMapa = (Button) itemView.findViewById(R.id.btn_mapa);
        }
    }
}
