/*
 * Fills a RecyclerView with route suggestions, one row per entry of listaSugerencia, and reads
 * every shown value from the first element of each suggestion's getS() list. Each row shows a
 * distance, an estimated time, a toll, a distance cost and a total cost. The three money fields
 * are parsed from "prefix amount" strings in the detail list. Tapping a row's address container
 * reports the suggestion and its getS() list through the OnClicklistener given at construction.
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
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.ResponseSugerenciaRuta;

import java.util.List;

public class AdaptadorSugerenciaRuta extends RecyclerView.Adapter<AdaptadorSugerenciaRuta.CustomViewHolder> {
    /**
     * Held by reference, not copied, and row clicks read it at tap time, so the caller must call
     * the adapter's notify methods after changing it.
     */
    List<ResponseSugerenciaRuta.SugerenciaRuta> listaSugerencia;
    Utilidades utilidades;
    public Context context;
    private AdaptadorSugerenciaRuta.OnClicklistener onClicklistener;

    public AdaptadorSugerenciaRuta(Context context, List<ResponseSugerenciaRuta.SugerenciaRuta> listaSugerencia, AdaptadorSugerenciaRuta.OnClicklistener onClicklistener) {
        this.listaSugerencia = listaSugerencia;
        this.context = context;
        this.onClicklistener = onClicklistener;
        utilidades = new Utilidades();
    }

    /**
     * Callback for a row tap; the second argument is the same list as sugerenciaRuta.getS().
     */
    public interface OnClicklistener {
        void seleccionarSugerenciaRuta(ResponseSugerenciaRuta.SugerenciaRuta sugerenciaRuta, List<ResponseSugerenciaRuta.Datos> datos);
    }

    @NonNull
    @Override
    public AdaptadorSugerenciaRuta.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sugerencia_ruta, null);
        return new AdaptadorSugerenciaRuta.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdaptadorSugerenciaRuta.CustomViewHolder holder, int position) {
        // Every field below reads getS().get(0), so an empty getS() list throws
        // IndexOutOfBoundsException during binding, and the detail list needs at least three
        // entries.
        ResponseSugerenciaRuta.SugerenciaRuta sugerenciaRuta = listaSugerencia.get(position);

        holder.txtDistancia.setText(sugerenciaRuta.getS().get(0).getDistancia().getValor() + " " + sugerenciaRuta.getS().get(0).getDistancia().getUnidad());
        holder.txtTiempoEstimado.setText(sugerenciaRuta.getS().get(0).getTiempoEstimado().getValor());
        // Each money string is split on a space: token 1 is parsed as a double and passed through
        // dosDecimales, and token 0 is appended after it. For a detail value "X 12.5" the row
        // shows the result for 12.5 followed by " X". A value with no space, or a token 1 that is
        // not a number, throws.
        holder.txtPeaje.setText(utilidades.dosDecimales(context, Double.parseDouble(sugerenciaRuta.getS().get(0).getDetalle().get(1).getValor().split(" ")[1])) + " " + sugerenciaRuta.getS().get(0).getDetalle().get(1).getValor().split(" ")[0]);
        // The amount comes from detail entry 2, but the trailing text is taken from entry 1's
        // first token, the same as for the distance cost below.
        holder.txtCostoTotal.setText(utilidades.dosDecimales(context, Double.parseDouble(sugerenciaRuta.getS().get(0).getDetalle().get(2).getValor().split(" ")[1])) + " " + sugerenciaRuta.getS().get(0).getDetalle().get(1).getValor().split(" ")[0]);

        holder.txtValorDistancia.setText(utilidades.dosDecimales(context, Double.parseDouble(sugerenciaRuta.getS().get(0).getDetalle().get(0).getValor().split(" ")[1])) + " " + sugerenciaRuta.getS().get(0).getDetalle().get(1).getValor().split(" ")[0]);

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return listaSugerencia != null ? listaSugerencia.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDistancia, txtValorDistancia, txtTiempoEstimado, txtPeaje, txtCostoTotal;
        private LinearLayoutCompat contaDireccion;

        CustomViewHolder(View view) {
            super(view);

            txtDistancia = (TextView) view.findViewById(R.id.txt_distancia);
            txtValorDistancia = view.findViewById(R.id.txt_valor_distancia);
            txtTiempoEstimado = view.findViewById(R.id.txt_tiempo_estimado);
            txtPeaje = view.findViewById(R.id.txt_peaje);
            txtCostoTotal = view.findViewById(R.id.txt_costo_total);
            contaDireccion = (LinearLayoutCompat) view.findViewById(R.id.cont_direccion);

            // The click hands both the suggestion and its getS() list to the listener.
            // getAdapterPosition() is read at click time, so the position follows later list
            // changes; a tap while a change is pending (NO_POSITION) is ignored.
            contaDireccion.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    onClicklistener.seleccionarSugerenciaRuta(listaSugerencia.get(getAdapterPosition()), listaSugerencia.get(getAdapterPosition()).getS());
            });

        }
    }
}
