/*
 * Shows a list of notifications, one row each, with the subject and the bulletin text. Rows whose
 * position is selected get one background colour, and all other rows get another. A tap on a row
 * goes from its holder to the OnItemClick passed to the constructor, with the row's current
 * position. The adapter keeps the list it is given and inserts into that same list. A null list
 * counts as zero rows.
 */
package com.solnevel.conductor.boletines;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.DatosNotificacion;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection is kept by adapter position, not by item; addItem shifts the selected positions at or
 * after the new row, so they keep marking the same notifications.
 */
public class NotificacionRecyclerAdapter extends RecyclerView.Adapter<NotificacionRecyclerAdapter.DataObjectHolder> {
	private List<DatosNotificacion> mDataset;
	private SparseBooleanArray selectedItems;
	OnItemClick onItemClick;

	public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView tvMensaje,tvAsunto;
		OnItemClick onItemClick;

		public DataObjectHolder(View itemView, OnItemClick onClickItem) {
			super(itemView);
			onItemClick=onClickItem;
			tvMensaje = (TextView) itemView.findViewById(R.id.txtNumero);
			tvAsunto = (TextView) itemView.findViewById(R.id.txtTitulo);

			itemView.setOnClickListener(this);

			// Sets only the starting colour; onBindViewHolder sets the colour again for each
			// position it binds.
			if (itemView.isActivated()) {
				itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.negro));
			} else {
				itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.blanco));
			}

		}


		@Override
		public void onClick(View v) {
			onItemClick.OnClickItem(getPosition());

		}
	}

	public NotificacionRecyclerAdapter(List<DatosNotificacion> myDataset,OnItemClick onClickItem) {
		this.mDataset = myDataset;
		selectedItems = new SparseBooleanArray();
		onItemClick=onClickItem;
	}

	public interface OnItemClick{
		public void OnClickItem(int positon);
	}

	public DatosNotificacion getItem(int position) {
		return mDataset.get(position);
	}

	@Override
	public NotificacionRecyclerAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notificacion_boletines,
				parent, false);

		NotificacionRecyclerAdapter.DataObjectHolder dataObjectHolder = new NotificacionRecyclerAdapter.DataObjectHolder(
				view,onItemClick);

		return dataObjectHolder;

	}

	@Override
	public void onBindViewHolder(DataObjectHolder holder, int position) {
		DatosNotificacion movimientos = mDataset.get(position);
		holder.tvAsunto.setText(movimientos.getAsunto());
		holder.tvMensaje.setText(movimientos.getBoletin());

		// The selection is looked up by position, defaulting to false, so positions that were
		// never selected bind as unselected.
		holder.itemView.setActivated(selectedItems.get(position, false));
		if (holder.itemView.isActivated()) {
			holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.negro));
		} else {
			holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.blanco));
		}
	}

	/**
	 * For example, with rows 1 and 3 selected, inserting at index 2 leaves 1 alone and moves 3 to
	 * 4. A selected row at the index itself also moves up by one.
	 */
	public void addItem(DatosNotificacion dto, int index) {
		mDataset.add(index, dto);
		SparseBooleanArray desplazados = new SparseBooleanArray();
		for (int i = 0; i < selectedItems.size(); i++) {
			int pos = selectedItems.keyAt(i);
			desplazados.put(pos < index ? pos : pos + 1, true);
		}
		selectedItems = desplazados;
		notifyItemInserted(index);
	}

	@Override
	public int getItemCount() {
		// Returns zero for a null list, so an adapter built with null shows an empty list.
		return mDataset == null ? 0 : mDataset.size();
	}

	public void toggleSelection(int pos) {
		// Deselecting deletes the key instead of storing false, so size() and keyAt() cover only
		// rows that are selected.
		if (selectedItems.get(pos, false)) {
			selectedItems.delete(pos);
		} else {
			selectedItems.put(pos, true);
		}
		// Rebinds that one row so its background colour shows the new state.
		notifyItemChanged(pos);
	}


	public void clearSelections() {
		selectedItems.clear();
		// Rebinds every row, because any of them may have been highlighted.
		notifyDataSetChanged();
	}

	public int getSelectedItemCount() {
		return selectedItems.size();
	}

	public List<Integer> getSelectedItems() {
		// The positions come back in ascending order, because SparseBooleanArray keeps its keys
		// sorted.
		List<Integer> items = new ArrayList<Integer>(selectedItems.size());
		for (int i = 0; i < selectedItems.size(); i++) {
			items.add(selectedItems.keyAt(i));
		}
		return items;
	}
}
