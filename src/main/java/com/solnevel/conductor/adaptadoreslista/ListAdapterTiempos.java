/*
 * Shows ModeloItemTiempos entries in an adapter-backed list, one custom_tiempo row each, with the
 * row label set to the item's getTiempo text; recycled rows are reused and only their text is
 * replaced.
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

public class ListAdapterTiempos extends ArrayAdapter<ModeloItemTiempos> {

    private ArrayList<ModeloItemTiempos> objects;

    public ListAdapterTiempos(Context context, int textViewResourceId, ArrayList<ModeloItemTiempos> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A row is inflated only when no recycled view is offered; with a null root the layout's
        // own root layout parameters are not applied.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.custom_tiempo, null);
        }
        TextView title = (TextView) v.findViewById(R.id.tv_size);
        title.setText(objects.get(position).getTiempo());
        return v;
    }
}
