/*
 * Shows a list of ModeloItemMensaje entries by putting each item's getMensaje() text into the
 * tv_mensaje view of a custom_mensajes_predeterminados row.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.ModeloItemMensaje;

import java.util.ArrayList;

public class ListAdapterMensajes extends ArrayAdapter<ModeloItemMensaje> {
    private ArrayList<ModeloItemMensaje> objects;

    public ListAdapterMensajes(Context context, int resource, ArrayList<ModeloItemMensaje> objects) {
        super(context, resource, objects);
        this.objects = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as is, and a new row is inflated only when none is passed. The
        // text is reset on every call either way.
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.custom_mensajes_predeterminados, null);
        }
        TextView tvMensaje = (TextView) v.findViewById(R.id.tv_mensaje);
        tvMensaje.setText(objects.get(position).getMensaje());
        return v;
    }
}
