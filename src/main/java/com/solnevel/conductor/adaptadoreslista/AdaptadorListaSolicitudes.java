/*
 * Feeds a ListView with Solicitud rows and reuses convertView when the list passes one. The
 * service name and the time-distance text come from a shared Utilidades helper. Both buttons only
 * forward to the OnComunicacionListaAdapter given at construction, which does any sending.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.modelo.Solicitud;

import java.util.ArrayList;

/**
 * Rows of the request list: kind of service, pick-up place and distance. A ride that offers
 * arrival times gets a button that applies at once with the first one; "Más tiempo" opens the
 * request's own dialog.
 */
public class AdaptadorListaSolicitudes extends ArrayAdapter<Solicitud> {
    private final OnComunicacionListaAdapter onComunicacionListaAdapter;
    private final Utilidades utilidades = new Utilidades();

    public AdaptadorListaSolicitudes(Context context, ArrayList<Solicitud> solicitudes, OnComunicacionListaAdapter onComunicacionListaAdapter) {
        super(context, 0, solicitudes);
        this.onComunicacionListaAdapter = onComunicacionListaAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_lista_solicitudes, parent, false);
        }
        final Solicitud solicitud = getItem(position);
        utilidades.definirNombreServicio(solicitud, (TextView) v.findViewById(R.id.tv_servicio));
        ((TextView) v.findViewById(R.id.tv_barrio)).setText(solicitud.getBarrio());
        ((TextView) v.findViewById(R.id.tv_calle_principal)).setText(solicitud.getCallePrincipal());
        ((TextView) v.findViewById(R.id.tv_distancia_tiempo)).setText(utilidades.tiempoDistancia(solicitud));
        Button btnTiempo = v.findViewById(R.id.btn_envio_tiempo);
        // Prices and orders are chosen in their dialog, so only a ride with times gets the button.
        boolean conTiempo = !solicitud.isPedido() && solicitud.getTiempos() != null && !solicitud.getTiempos().isEmpty()
                && (solicitud.getPrecios() == null || solicitud.getPrecios().isEmpty());
        // Visibility is set in both branches because rows are recycled: a row that showed the
        // button for an earlier request hides it here.
        btnTiempo.setVisibility(conTiempo ? View.VISIBLE : View.GONE);
        if (conTiempo) {
            // Only the first offered time is sent from the row. For example, times [3, 5, 8] give
            // a "3 min" button that sends 3 with index 0.
            final int tiempo = solicitud.getTiempos().get(0);
            btnTiempo.setText(tiempo + " min");
            // The listener is replaced on each bind, so a recycled button never sends an earlier
            // request's time.
            btnTiempo.setOnClickListener(b -> onComunicacionListaAdapter.enviarTiempo(tiempo, solicitud, 0));
        }
        // This is set on every row, including rows without the time button, and masTiempo receives
        // the whole request.
        v.findViewById(R.id.btn_mas_tiempo).setOnClickListener(b -> onComunicacionListaAdapter.masTiempo(solicitud));
        return v;
    }
}
