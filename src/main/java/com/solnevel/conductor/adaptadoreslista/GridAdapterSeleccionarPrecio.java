/*
 * An ArrayAdapter over ModeloItemPrecio. It inflates item_grid_seleccion only when no view is
 * passed for reuse, then writes each item's getPrecio text into the cell's single TextView.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.ModeloItemPrecio;

import java.util.ArrayList;

/**
 * Cells of the request dialog's grid when the request offers prices instead of times.
 */
public class GridAdapterSeleccionarPrecio extends ArrayAdapter<ModeloItemPrecio> {

    public GridAdapterSeleccionarPrecio(Context context, ArrayList<ModeloItemPrecio> precios) {
        // The resource id 0 is never used, because getView inflates its own cell layout instead of
        // the ArrayAdapter default.
        super(context, 0, precios);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_seleccion, parent, false);
        }
        ((TextView) v.findViewById(R.id.tv_item_seleccion)).setText(getItem(position).getPrecio());
        return v;
    }
}
