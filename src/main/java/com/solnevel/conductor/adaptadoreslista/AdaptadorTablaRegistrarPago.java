/*
 * Shows ItemRegistrarPago entries in an ArrayAdapter and writes each entry's getPagareDe() and
 * getMonto() text into an item_verifica_pago row. Rows come from the datos list, the same list
 * handed to the ArrayAdapter superclass.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.ItemRegistrarPago;

import java.util.ArrayList;

public class AdaptadorTablaRegistrarPago extends ArrayAdapter<ItemRegistrarPago> {

    private AppCompatActivity context;
    ArrayList<ItemRegistrarPago> datos;

    public AdaptadorTablaRegistrarPago(AppCompatActivity context, ArrayList<ItemRegistrarPago> datos) {

        super(context, R.layout.dialog_registro_dispositivo, datos);
        this.context = context;
        this.datos = datos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is not used, so each call
        // builds a fresh ViewHolder, which is never stored as a tag.
        View item = context.getLayoutInflater().inflate(R.layout.item_verifica_pago, null);
        ViewHolder viewHolder = new ViewHolder(item);

        ItemRegistrarPago pagare = datos.get(position);
        viewHolder.tvPagareDe.setText(pagare.getPagareDe());
        viewHolder.tvMonto.setText(pagare.getMonto());

        return item;
    }

    static class ViewHolder {


        TextView tvPagareDe;
        TextView tvMonto;

        ViewHolder(View item) {
            tvPagareDe = item.findViewById(R.id.tv_pagare_de);
            tvMonto = item.findViewById(R.id.tv_monto);

        }
    }

}
