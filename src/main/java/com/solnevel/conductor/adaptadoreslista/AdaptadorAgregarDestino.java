/*
 * RecyclerView adapter that shows destination addresses. Each row gets the main and secondary
 * street of a ResponseAgregarDestino.DireccionDestino. A tap on the row's container passes that
 * address object to the OnClicklistener given at construction. The constructor stores the list
 * reference itself, so changes made through that list show on the next bind.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.ResponseAgregarDestino;

import java.util.List;

public class AdaptadorAgregarDestino extends RecyclerView.Adapter<AdaptadorAgregarDestino.CustomViewHolder> {
    List<ResponseAgregarDestino.DireccionDestino> listaDireccion;
    public Context context;
    private OnClicklistener onClicklistener;

    public AdaptadorAgregarDestino(Context context, List<ResponseAgregarDestino.DireccionDestino> listaDireccion, OnClicklistener onClicklistener) {
        this.listaDireccion = listaDireccion;
        this.context = context;
        this.onClicklistener = onClicklistener;
    }
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout attributes from XML are not applied.
        // attachToRoot false leaves the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agregar_direccion,null ,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        ResponseAgregarDestino.DireccionDestino direccion = listaDireccion.get(position);
        holder.txtCallePrincipal.setText(direccion.getdP());
        holder.txtCalleSecundaria.setText(direccion.getdS());
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView.
        return listaDireccion != null ? listaDireccion.size() : 0;
    }

    /**
     * An inner class rather than a static one, so the click handler reaches the adapter's current
     * listaDireccion and listener when the row is tapped.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCallePrincipal,txtCalleSecundaria;
        private LinearLayoutCompat contaDireccion;
        CustomViewHolder(View itemView) {
            super(itemView);
            txtCallePrincipal=itemView.findViewById(R.id.txt_calle_principal);
            txtCalleSecundaria=itemView.findViewById(R.id.txt_calle_secundaria);
            contaDireccion = itemView.findViewById(R.id.cont_direccion);
            // The click listener is set once per holder, when its view is created, and stays in
            // place across rebinds.
            contaDireccion.setOnClickListener(v->{
                // getAdapterPosition() is read when the item is tapped, so the address matches the
                // item's current position, not the one it was created at; it returns NO_POSITION
                // (-1) while a change is pending, and such a tap is then ignored.
                int posicion = getAdapterPosition();
                if (posicion == RecyclerView.NO_POSITION) {
                    return;
                }
                onClicklistener.seleccionarDireccion(listaDireccion.get(posicion));
            });
        }
    }
    /**
     * Receives the whole address object of the tapped row.
     */
    public interface  OnClicklistener{
        void seleccionarDireccion(ResponseAgregarDestino.DireccionDestino direccion);
    }
}
