/*
 * An adapter over the caller's badge list, kept by reference. Each holder finds its title view and
 * sets the row click once in its constructor; onBindViewHolder only writes the title. The click
 * reads the holder's adapter position at tap time, so it follows inserts and removals reported to
 * the adapter.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.Insignia;

import java.util.List;

/**
 * Rows of the driver's badges, each with its title; tapping a row hands its badge to the listener.
 */
public class InsigniaAdapter extends RecyclerView.Adapter<InsigniaAdapter.CustomViewHolder> {
    private List<Insignia> insignias;
    private Context context;
    private OnItemClick onItemClick;

    public InsigniaAdapter(List<Insignia> insignias, Context context, OnItemClick onItemClick) {
        this.insignias = insignias;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    /**
     * Implemented by the screen, which receives the Insignia of the tapped row.
     */
    public interface OnItemClick {
        void OnClickItem(Insignia insignia);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_insignia, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.tvTitulo.setText(insignias.get(position).getTitulo());
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return insignias != null ? insignias.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitulo;

        CustomViewHolder(View view) {
            super(view);
            tvTitulo = view.findViewById(R.id.tv_titulo_insignia);
            // A tap while a change is pending (NO_POSITION) is ignored.
            view.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    onItemClick.OnClickItem(insignias.get(getAdapterPosition()));
            });
        }
    }
}
