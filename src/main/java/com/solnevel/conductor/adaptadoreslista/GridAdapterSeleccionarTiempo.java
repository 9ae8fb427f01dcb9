/*
 * Built like the price grid: it reuses convertView when given, otherwise inflates
 * item_grid_seleccion, then writes each ModeloItemTiempos' getTiempo text into tv_item_seleccion.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.ModeloItemTiempos;

import java.util.ArrayList;

/**
 * Cells of the request dialog's grid, one per arrival time offered (e.g. "3 minutos").
 */
public class GridAdapterSeleccionarTiempo extends ArrayAdapter<ModeloItemTiempos> {

    public GridAdapterSeleccionarTiempo(Context context, ArrayList<ModeloItemTiempos> tiempos) {
        // The layout id 0 is unused, since getView inflates the cell layout itself and never
        // relies on the default.
        super(context, 0, tiempos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_seleccion, parent, false);
        }
        ((TextView) v.findViewById(R.id.tv_item_seleccion)).setText(getItem(position).getTiempo());
        return v;
    }
}
