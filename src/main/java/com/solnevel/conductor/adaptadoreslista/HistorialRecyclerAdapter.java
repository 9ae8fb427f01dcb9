/*
 * Fills each history row from an ItemHistorialSolicitud in the given list: address, barrio,
 * company, plate, date and time, name, the charged amount with a currency label, and a payment
 * icon picked by getTipo(). onCreateViewHolder inflates list_item_historial and builds a
 * DataObjectHolder. The holder looks up the views once, sets the barrio label from the login
 * preferences and wires the detail button. onBindViewHolder then writes one item into those views.
 * The click handler reads mDataset at click time, so binding and the detail button both index into
 * the same list the adapter holds.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.ItemHistorialSolicitud;
import com.solnevel.conductor.vista.DetalleSolicitudActivity;

import java.util.List;

public class HistorialRecyclerAdapter extends RecyclerView.Adapter<HistorialRecyclerAdapter.DataObjectHolder> {
    /**
     * Held by reference, not copied. It may be null, in which case getItemCount reports 0 and
     * nothing is bound.
     */
    private List<ItemHistorialSolicitud> mDataset;
    /**
     * Per-position activated flags read in onBindViewHolder; a position absent here counts as not
     * activated.
     */
    private SparseBooleanArray selectedItems;
    private Utilidades utilidades;
    private Context context;
    /**
     * Preferences file parametros_configuracion, passed to utilidades.ejecutarMoneda to get the
     * currency text shown after each amount.
     */
    private SharedPreferences spParametrosConfiguracion;

    public HistorialRecyclerAdapter(Context context, List<ItemHistorialSolicitud> Dataset) {
        mDataset = Dataset;
        selectedItems = new SparseBooleanArray();
        utilidades = new Utilidades();
        this.context=context;
        spParametrosConfiguracion = context.getSharedPreferences("parametros_configuracion", Context.MODE_PRIVATE);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_historial, viewGroup, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        ItemHistorialSolicitud itemHistorialSolicitud = mDataset.get(position);
        // Joins the two streets with " y " and ends with a period, e.g. "Av. Sol" and "Luna" give
        // "Av. Sol y Luna.".
        holder.tvDireccion.setText(itemHistorialSolicitud.getCallePrincipal() +
                " y " + itemHistorialSolicitud.getCalleSecundaria() + ".");
        holder.tvBarrio.setText(itemHistorialSolicitud.getBarrioCliente());
        holder.tvEmpresa.setText(itemHistorialSolicitud.getNbE());
        holder.tvPlaca.setText(itemHistorialSolicitud.getPlaca());
        holder.tvFecha.setText(itemHistorialSolicitud.getFecha() + " " + itemHistorialSolicitud.getHora());
        holder.tvNombre.setText(itemHistorialSolicitud.getNombre());
        // Amount text is utilidades.dosDecimales(context, cobro), then a space, then the currency
        // string upper-cased, so a currency of usd shows as USD.
        holder.tvFormaPago.setText(utilidades.dosDecimales(context,itemHistorialSolicitud.getCobro_forma_pago()) + " "
                + utilidades.ejecutarMoneda(spParametrosConfiguracion).toUpperCase());
        // llPinVaucher is hidden first and only tipo 1 makes it visible. Types outside 0 to 4 keep
        // whichever icon the recycled view last showed.
        holder.llPinVaucher.setVisibility(View.GONE);
        switch (itemHistorialSolicitud.getTipo()) {
            case 0:
                holder.ivFormaPago.setImageResource(R.mipmap.ic_efectivo);
                break;
            case 1:
                holder.llPinVaucher.setVisibility(View.VISIBLE);
                holder.tvPinVaucher.setText(itemHistorialSolicitud.getPin());
                holder.ivFormaPago.setImageResource(R.mipmap.voucherapp);
                break;
            // Tipos 2 and 3 share the same icon.
            case 2:
                holder.ivFormaPago.setImageResource(R.mipmap.ic_dinero_electronico);
                break;
            case 3:
                holder.ivFormaPago.setImageResource(R.mipmap.ic_dinero_electronico);
                break;
            case 4:
                holder.ivFormaPago.setImageResource(R.mipmap.ic_cuentas);
                break;
        }

        // setActivated only exists from Honeycomb on, so on older versions the selection state is
        // not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            holder.itemView.setActivated(selectedItems.get(position, false));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        if (mDataset == null) {
            return 0;
        } else {
            return mDataset.size();
        }
    }

    class DataObjectHolder extends RecyclerView.ViewHolder {
        /**
         * Context of the row view, used to start the detail activity; it is separate from the
         * adapter's context field.
         */
        private final Context context;
        TextView tvDireccion;
        TextView tvBarrio;
        TextView tvEmpresa;
        TextView tvPlaca;
        TextView tvFecha;
        TextView lblBarrio;
        ImageView ivFormaPago;
        LinearLayout llPinVaucher;
        TextView tvPinVaucher;
        TextView tvNombre;
        TextView tvFormaPago;
        Button btnDetalle;

        public DataObjectHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            tvDireccion = (TextView) itemView.findViewById(R.id.tvDireccion);
            tvBarrio = (TextView) itemView.findViewById(R.id.tvBarrio);
            tvEmpresa = (TextView) itemView.findViewById(R.id.tvEmpresa);
            tvPlaca = (TextView) itemView.findViewById(R.id.tvPlaca);
            tvFecha = (TextView) itemView.findViewById(R.id.tvFecha);
            lblBarrio = (TextView) itemView.findViewById(R.id.lblBarrio);
            ivFormaPago = (ImageView) itemView.findViewById(R.id.ivFormaPago);
            llPinVaucher = (LinearLayout) itemView.findViewById(R.id.llPinVaucher);
            tvPinVaucher = (TextView) itemView.findViewById(R.id.tvPinVaucher);
            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
            tvFormaPago = (TextView) itemView.findViewById(R.id.tvFormaPago);
            btnDetalle = (Button) itemView.findViewById(R.id.btnDetalle);
            // getAdapterPosition() is read at click time, so the click opens the item that is
            // showing now. It returns NO_POSITION (-1) while the layout is being updated, and
            // the click is then ignored.
            btnDetalle.setOnClickListener(view -> {
                int posicion = getAdapterPosition();
                if (posicion == RecyclerView.NO_POSITION) return;
                ItemHistorialSolicitud itemHistorialSolicitud = mDataset.get(posicion);
                // The whole item is passed to DetalleSolicitudActivity under the extra key
                // itemHistorialSolicitud.
                Intent intent = new Intent(context, DetalleSolicitudActivity.class);
                intent.putExtra("itemHistorialSolicitud", itemHistorialSolicitud);
                context.startActivity(intent);
            });

            // If the login preferences hold a barrio entry, its value plus a colon replaces the
            // label text, e.g. "Sector" becomes "Sector:". Otherwise the layout's own label stays.
            SharedPreferences prefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);
            if (prefs.contains("barrio")) {
                lblBarrio.setText(prefs.getString("barrio", "Barrio") + ":");
            }

            // Runs once per holder, so the background reflects whether the view was activated when
            // the holder was built. Later setActivated calls from onBindViewHolder don't repeat
            // this choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (itemView.isActivated()) {
                    itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_primary));
                } else {
                    itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_accent));
                }
            }
        }
    }
}
