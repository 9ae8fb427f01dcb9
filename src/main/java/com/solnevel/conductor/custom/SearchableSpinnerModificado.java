/*
 * Replaces the spinner's own popup: each tap builds a fresh dialog from the adapter's items,
 * turned into text with String.valueOf. Two lists kept in step by filtrar map each shown row back
 * to its index in the adapter, and tapping a row passes that index to setSelection. With no
 * adapter the click is declined and nothing opens.
 */
package com.solnevel.conductor.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Spinner whose items are picked from a dialog with a search field: typing keeps the items that
 * contain the text, and tapping one selects it in the spinner (so the item-selected listener gets
 * its position in the full list). The dialog has a title and a button that closes it.
 */
public class SearchableSpinnerModificado extends Spinner {
    /**
     * Empty unless setTitle is called, and shown as it is.
     */
    private String titulo = "";
    private String botonPositivo = "Cerrar";

    public SearchableSpinnerModificado(Context context) {
        super(context);
    }

    public SearchableSpinnerModificado(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Text of the button that closes the dialog without choosing.
     */
    public void setPositiveButton(String botonPositivo) {
        this.botonPositivo = botonPositivo;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        // A snapshot taken at the time of the tap; changes to the adapter while the dialog is open
        // are not seen.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        // Position in the full list of each item shown.
        List<Integer> posiciones = new ArrayList<>();
        ArrayAdapter<String> mostrados = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        // Empty text matches every item, so the dialog opens showing the full list.
        filtrar("", items, posiciones, mostrados);

        EditText etBuscar = new EditText(getContext());
        etBuscar.setHint("Buscar");
        etBuscar.setSingleLine(true);
        ListView lista = new ListView(getContext());
        lista.setAdapter(mostrados);
        LinearLayout contenedor = new LinearLayout(getContext());
        contenedor.setOrientation(LinearLayout.VERTICAL);
        contenedor.addView(etBuscar);
        contenedor.addView(lista);

        AlertDialog dialogo = new AlertDialog.Builder(getContext())
                .setTitle(titulo)
                .setView(contenedor)
                .setPositiveButton(botonPositivo, (dialog, which) -> dialog.dismiss())
                .create();
        etBuscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters again on every keystroke. ArrayAdapter's clear and add notify the
                // ListView themselves, so no explicit refresh is needed.
                filtrar(s.toString(), items, posiciones, mostrados);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lista.setOnItemClickListener((parent, view, pos, id) -> {
            // pos is the row in the filtered list. For example, with items [Alfa, Beta, Gamma] and
            // the text "ma", only Gamma shows, so pos 0 maps to index 2.
            setSelection(posiciones.get(pos));
            dialogo.dismiss();
        });
        dialogo.show();
        // Returns true to report the click as handled, even though the spinner's own dropdown
        // never opens.
        return true;
    }

    private static void filtrar(String texto, List<String> items, List<Integer> posiciones, ArrayAdapter<String> mostrados) {
        // Both sides are trimmed and lower-cased with Locale.ROOT, so matching ignores case and
        // surrounding spaces, and a blank query keeps every item.
        String buscado = texto.trim().toLowerCase(Locale.ROOT);
        posiciones.clear();
        mostrados.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toLowerCase(Locale.ROOT).contains(buscado)) {
                posiciones.add(i);
                mostrados.add(items.get(i));
            }
        }
    }
}
