/*
 * Shows a growing list of comments: the screen passes a first list, and later pages come in
 * through addAll. Each holder caches its rating bar and two text views, and onBindViewHolder
 * copies the rating, text and date of the item at the position.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.RespuestaComentarios;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the client comments on the driver: the rating as stars, the comment and its date.
 */
public class RvAdapterComentarios extends RecyclerView.Adapter<RvAdapterComentarios.CustomViewHolder> {
    private Context context;
    /**
     * This is the caller's own list, which addAll extends in place, so the caller sees the
     * appended items too. It must be a list that accepts additions.
     */
    private List<RespuestaComentarios.Ob> comentarios;

    public RvAdapterComentarios(Context context, List<RespuestaComentarios.Ob> comentarios) {
        this.context = context;
        this.comentarios = comentarios;
    }

    /**
     * Appends the comments after the ones shown.
     */
    public void addAll(ArrayList<RespuestaComentarios.Ob> nuevos) {
        comentarios.addAll(nuevos);
        // Every row is rebound, not just the new ones; the appended comments appear after this
        // call.
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comentario, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        RespuestaComentarios.Ob comentario = comentarios.get(position);
        holder.rbValoracion.setRating(comentario.getValoracion());
        holder.tvComentario.setText(comentario.getObservacion());
        holder.tvFecha.setText(comentario.getFecha());
    }

    @Override
    public int getItemCount() {
        // The list is read directly with no null check, so it must not be null.
        return comentarios.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private RatingBar rbValoracion;
        private TextView tvComentario;
        private TextView tvFecha;

        CustomViewHolder(View view) {
            super(view);
            rbValoracion = view.findViewById(R.id.rb_valoracion);
            tvComentario = view.findViewById(R.id.tv_comentario);
            tvFecha = view.findViewById(R.id.tv_fecha_comentario);
        }
    }
}
