/*
 * A RecyclerView adapter over the list it is given, kept by reference, so every bind and every tap
 * reads the caller's current list. Views and click listeners are wired once per holder in its
 * constructor, so a bind only writes the code text. Sharing and editing go to two separate
 * listener interfaces passed at construction.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.CodigoReferido;

import java.util.List;

/**
 * Rows of the driver's referral codes: the code, a button to share it and one to edit it. Each
 * button hands the row's code to its listener.
 */
public class CodigoReferidoAdapter extends RecyclerView.Adapter<CodigoReferidoAdapter.CustomViewHolder> {
    private List<CodigoReferido> codigos;
    private CodigoReferidoListener codigoReferidoListener;
    /**
     * Used only to inflate the rows.
     */
    private Context context;
    private OnClicklistener onClicklistener;

    public CodigoReferidoAdapter(List<CodigoReferido> codigos, CodigoReferidoListener codigoReferidoListener,
                                 Context context, OnClicklistener onClicklistener) {
        this.codigos = codigos;
        this.codigoReferidoListener = codigoReferidoListener;
        this.context = context;
        this.onClicklistener = onClicklistener;
    }

    /** Share button of a row. */
    public interface CodigoReferidoListener {
        void onClick(CodigoReferido codigoReferido);
    }

    /** Edit button of a row. */
    public interface OnClicklistener {
        void onClicEditar(CodigoReferido codigoReferido);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_codigo_referido, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Only the text changes on a rebind; the buttons keep the listeners set in the holder's
        // constructor.
        holder.tvCodigo.setText(codigos.get(position).getCodigo());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and shows no rows.
        return codigos != null ? codigos.size() : 0;
    }

    /**
     * An inner class, so its click handlers read the adapter's codigos and listeners at tap time
     * rather than copies made at creation.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCodigo;

        CustomViewHolder(View view) {
            super(view);
            tvCodigo = view.findViewById(R.id.tv_codigo);
            Button btnCompartir = view.findViewById(R.id.btn_compartir);
            Button btnEditar = view.findViewById(R.id.btn_editar);
            // The position is read at click time, so it follows later list changes.
            // A tap while a change is pending (NO_POSITION) is ignored.
            btnCompartir.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    codigoReferidoListener.onClick(codigos.get(getAdapterPosition()));
            });
            btnEditar.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    onClicklistener.onClicEditar(codigos.get(getAdapterPosition()));
            });
        }
    }
}
