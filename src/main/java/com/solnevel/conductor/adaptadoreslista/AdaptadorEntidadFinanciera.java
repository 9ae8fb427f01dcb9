/*
 * BaseAdapter for a list of EntidadFinanciera.LT items that shows each item's name and description
 * in a row. getEntidadFinanciera returns the typed item, where getItem returns it as Object.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.EntidadFinanciera;

import java.util.List;

public class AdaptadorEntidadFinanciera extends BaseAdapter {
    Context context;
    List<EntidadFinanciera.LT> values;
    public AdaptadorEntidadFinanciera(Context context, List<EntidadFinanciera.LT> values) {
        this.context = context;
        this.values = values;
    }
    @Override
    public int getCount() {
        // values must be non-null, because size() is called on it directly.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    public List<EntidadFinanciera.LT> getValues() {
        return values;
    }

    public EntidadFinanciera.LT getEntidadFinanciera(int position) {
        return getValues().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id follows its place in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // A new row is inflated on every call and convertView is not reused. The lint warnings for
        // that and for the null parent are suppressed.
        @SuppressLint({"InflateParams", "ViewHolder"}) View itemView = inflater.inflate(R.layout.item_entidad_financiera, null );

        TextView tvNombre = itemView.findViewById(R.id.tv_nombre);
        TextView tvDescripcion = itemView.findViewById(R.id.tv_descripcion);

        tvNombre.setText(values.get(position).getNombre());
        tvDescripcion.setText(values.get(position).getDescripcion());

        return itemView;
    }
}
