/*
 * Screen that lists notifications, fetches them through a NotificacionesContract presenter and
 * updates itself from the presenter's callbacks. Each callback swaps in a new adapter, shows or
 * hides the refresh panel, closes the progress dialog or shows a snackbar. onActivityCreated
 * creates the presenter and the gesture detector, and the lifecycle runs it before onResume, where
 * the message request and the count request rely on them. Tapping a row marks it read, then opens
 * a detail activity for tipo 1 or builds an answer dialog whose checks depend on tipo. A long
 * press starts an action mode, and while that mode is active, taps toggle row selection by
 * position.
 */
package com.solnevel.conductor.boletines;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.solnevel.conductor.R;
import com.solnevel.conductor.interfaces.NotificacionesContract;
import com.solnevel.conductor.modelo.DatosNotificacion;
import com.solnevel.conductor.vista.DetalleBoletin;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificacionesFragment extends BaseFragment implements NotificacionRecyclerAdapter.OnItemClick,
		NotificacionesContract.View, RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

	public static NotificacionesFragment newInstance() {
		return new NotificacionesFragment();
	}

	private static final String TAG = NotificacionesFragment.class.getName();
	private RecyclerView recyclerView;
	private NotificacionRecyclerAdapter adapter;
	private ActionMode actionMode;
	private NotificacionesContract.UserActionListener mPresenterListener;
	private ProgressDialog progress;
	private SwipyRefreshLayout swipeContainer;

	Button button;
	TextView tvMensajeNoConexion;
	LinearLayout lyActualizar;

	private SharedPreferences datosUsuario;
	private Dialog dialogRespuestaPreguntas;
	private DatosNotificacion.LP preguntaSeleccionada;
	private ImageView imv_boletin;
	private AlertDialog dialogNotificacion;

	private GestureDetectorCompat gestureDetector;

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_items_notificaciones_boletines;
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		// Every presenter call reads the user id from these "login" preferences, with 0 when it is
		// missing.
		datosUsuario = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

		recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
		recyclerView.setLayoutManager(mLayoutManager);

		swipeContainer = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
		swipeContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direccion) {
				// Hides the spinner at once, so the count request runs with no refresh indicator
				// showing.
				swipeContainer.setRefreshing(false);
				obtenerNumeroNotificaciones(datosUsuario.getInt("idUsuario", 0));
			}
		});

		lyActualizar = (LinearLayout) view.findViewById(R.id.lyActualizar);
		button = (Button) view.findViewById(R.id.btnActualizar);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cargarMensajesNuevos();
			}
		});

		// The refresh gesture is a pull up from the bottom of the list, not a pull down from the
		// top.
		swipeContainer.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

		swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
	}

	private void obtenerNumeroNotificaciones(int idUsuario) {
		mPresenterListener.obtenerNumeroNotiticaciones(idUsuario);
	}

	@Override
	public void onResume() {
		super.onResume();
		// cargarMensajesNuevos asks for messages, then cargarNotificacionesLocal installs an empty
		// adapter, then the unread count is requested.
		cargarMensajesNuevos();
		cargarNotificacionesLocal();
		obtenerNumeroNotificaciones(datosUsuario.getInt("idUsuario", 0));
	}

	private void cargarNotificacionesLocal() {
		// Replaces any current adapter with one over a null list, which shows zero rows; a later
		// mensajeDescargados call swaps in a filled adapter.
		adapter = new NotificacionRecyclerAdapter(null, this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The presenter is created only once; onResume, the refresh listener and the dialogs all
		// call it.
		if (mPresenterListener == null) {
			mPresenterListener = new NotificacionesPresenter(this);
		}

		// onInterceptTouchEvent feeds this detector every touch, which is how single taps and long
		// presses on rows get detected.
		gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewDemoOnGestureListener());
		recyclerView.addOnItemTouchListener(this);

		List<DatosNotificacion> movimientos = new ArrayList<DatosNotificacion>();
		DatosNotificacion dto = new DatosNotificacion();
		dto.setBoletin("Actualiza la aplicacion ktaxi para disfrutar del mejor servicio de taxi.");
		movimientos.add(dto);
		movimientos.add(dto);

		adapter = new NotificacionRecyclerAdapter(null, this);
		recyclerView.setAdapter(adapter);

		// The dialog is dismissed by showRequestError, mensajesClienteSuccess or
		// sinMensajesNuevos; mensajeDescargados leaves it as it is.
		progress = new ProgressDialog(getActivity());
		progress.setMessage("Cargando notificaciones...");
		progress.setProgressStyle(android.R.style.Widget_DeviceDefault_Light_ProgressBar_Horizontal);
		progress.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater();
		// Returning true lets the action mode start, without adding any menu items.
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False means the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		}
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clearing the field lets the next long press start a new mode, and clearSelections
		// removes every highlight.
		actionMode = null;
		adapter.clearSelections();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When the fragment is destroyed, it sets the transition animation for the host activity.
		getActivity().overridePendingTransition(com.solnevel.conductor.R.anim.zoom_back_out,
				com.solnevel.conductor.R.anim.zoom_back_in);
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;

		// Only views with id container_list_item count here. Outside action mode a tap does
		// nothing in this method; opening a row goes through the holder's listener and
		// OnClickItem.
		if (v.getId() == R.id.container_list_item) {
			// getChildPosition turns the row view into its adapter position, which is the key
			// toggleSelection uses.
			int index = recyclerView.getChildPosition(v);
			if (actionMode != null) {
				myToggleSelection(index);
				return;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		// Returning false means touches are never intercepted, so row views still get them and
		// their own click listeners still run.
		gestureDetector.onTouchEvent(e);
		return false;
	}

	private class RecyclerViewDemoOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A tap between rows finds no child, and onClick returns at once on null.
			View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
			onClick(view);
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// May be null when the press lands between rows; such presses are ignored.
			View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
			// Only the first long press starts the mode; while it is active, further long presses
			// are ignored and taps do the selecting.
			if (view == null || actionMode != null) {
				return;
			}

			// Start the CAB using the ActionMode.Callback defined above
			actionMode = getActivity().startActionMode(NotificacionesFragment.this);
			// The row under the press becomes the first selected item.
			int index = recyclerView.getChildPosition(view);
			myToggleSelection(index);
			super.onLongPress(e);
		}
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	@Override
	public void showProgress() {

		progress.show();
	}

	@Override
	public void showRequestError(String message) {
		progress.dismiss();
		Snackbar.make(recyclerView, "No hay datos que descargar", Snackbar.LENGTH_LONG).show();

	}

	@Override
	public void mensajesClienteSuccess() {
		// Snackbar.make throws IllegalArgumentException when it cannot find a suitable parent for
		// recyclerView, for example after the view is detached; that exception is caught and
		// ignored here.
		try {
			cargarNotificacionesLocal();
			// Dismisses only a dialog that is showing.
			if (progress != null)
				if (progress.isShowing())
					progress.dismiss();

			Snackbar.make(recyclerView, "Descarga correcta", Snackbar.LENGTH_LONG).show();
		} catch (IllegalArgumentException e) {

		}

	}

	@Override
	public void sinMensajesNuevos() {
		if (progress != null) {
			progress.dismiss();
		}

		// Even with nothing new, the list is reset to an empty adapter.
		cargarNotificacionesLocal();
		Snackbar.make(recyclerView, "No hay datos que descargar", Snackbar.LENGTH_LONG).show();
	}

	@Override
	public void cargarMensajesNuevos() {
		// getActivity() is null once the fragment is detached, and then no request is made. 00 is
		// an int literal equal to 0.
		if (getActivity() != null)
			mPresenterListener.consularMensajesCliente(datosUsuario.getInt("idUsuario", 0), 00, 10);
	}

	@Override
	public void mensajeDescargados(List<DatosNotificacion> lista) {
		// Each result gets a fresh adapter, so earlier selections are dropped. A null list would
		// throw at size().
		adapter = new NotificacionRecyclerAdapter(lista, this);
		recyclerView.setAdapter(adapter);

		// An empty result shows the refresh panel, whose button requests messages again.
		if (lista.size() == 0)
			lyActualizar.setVisibility(View.VISIBLE);
		else
			lyActualizar.setVisibility(View.GONE);
	}

	@Override
	public void OnClickItem(int position) {
		// The position comes from the tapped holder and is read from the adapter currently
		// installed.
		mostrarMensaje(adapter.getItem(position));

	}

	private void myToggleSelection(int idx) {
		adapter.toggleSelection(idx);
	}

	private void mostrarMensaje(DatosNotificacion mensaje) {
		SharedPreferences datosusersharedPreferences = getActivity().getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// The message is marked read before it is shown, whatever its tipo.
		mPresenterListener.marcarLeido(datosusersharedPreferences.getInt("idUsuario", 0),
				 mensaje.getIdBoletin());
		// Tipo 1 opens DetalleBoletin and passes the whole object as an extra; every other tipo
		// opens the answer dialog.
		if (mensaje.getTipo() == 1) {
			Intent intent = new Intent(getActivity(), DetalleBoletin.class);			
			intent.putExtra("datosNotificacion", mensaje);
			startActivity(intent);
		}else{
			dialogRespuestaPreguntas = createPreguntasDialogo(mensaje);
			dialogRespuestaPreguntas.show();
		}
	}

	public AlertDialog createPreguntasDialogo(final DatosNotificacion datosNotificacion) {
		// Each dialog starts without a selected answer
		preguntaSeleccionada = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.boletin_respuesta, null);

		TextView txtAsunto = (TextView) dialogView.findViewById(R.id.tv_asunto);
		TextView tv_boletin = (TextView) dialogView.findViewById(R.id.tv_boletin);
		TextView tvVerDetalle = (TextView) dialogView.findViewById(R.id.tv_ver_detalle);
		LinearLayout lyPreguntas = (LinearLayout) dialogView.findViewById(R.id.ly_check_preguntas);
		final EditText etRepuestaPersonalizada = (EditText) dialogView.findViewById(R.id.et_repuesta_personalizada);
		// Tipo 2 answers only by choosing an option, so the free-text box is hidden.
		if(datosNotificacion.getTipo()==2){
			etRepuestaPersonalizada.setVisibility(View.GONE);	
		}
		Button btnRespondePregunta = (Button) dialogView.findViewById(R.id.btn_enviar_respuesta);
		txtAsunto.setText(datosNotificacion.getAsunto());
		tv_boletin.setText(datosNotificacion.getBoletin());
		deshabilitarCopyPage(etRepuestaPersonalizada);
		final List<CheckBox> checkTodos=new ArrayList<>();
		// Makes the checkboxes act like radio buttons. The clicked box's id minus 1000 gives its
		// index in getLP(), and every other box is unchecked.
		View.OnClickListener listenerPregunta=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int idViewSeleccionada=v.getId();
				preguntaSeleccionada=datosNotificacion.getLP().get(v.getId()-1000);
				for(CheckBox check:checkTodos){
					if(check.getId()==idViewSeleccionada){
						check.setChecked(true);
					}else{
						check.setChecked(false);	
					}
				}				
			}
		};
		
		// Check datos
		if (datosNotificacion.getLP() != null) {
			int id = 1000;//inicio de id de checkboxs
			for (DatosNotificacion.LP pregunta : datosNotificacion.getLP()) {
				CheckBox checkBox = new CheckBox(getActivity());
				// Ids count up from 1000 in list order, so the third option gets 1002, and 1002 -
				// 1000 = 2 finds it again in the listener.
				checkBox.setId(id);
				checkBox.setOnClickListener(listenerPregunta);
				checkBox.setText(pregunta.getPregunta());
				checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				lyPreguntas.addView(checkBox);
				checkTodos.add(checkBox);
				id++;
			}
		}else{
			// With no options list, the options area is hidden.
			lyPreguntas.setVisibility(View.GONE);
		}

		btnRespondePregunta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tipo 4 needs both an option (when options exist) and text. Tipo 3 sends whatever
				// is there without checking. Tipo 2 needs an option. Any other tipo does nothing.
				// The button never closes the dialog; repsuestaResponderMensaje does that.
				switch (datosNotificacion.getTipo()) {
					case 4:// SELECCIONAR YRESCRIBIR PREGUNTA	
								// An option id of -1 and the text "-1" mark a missing answer, both
								// in the checks below and in what is sent.
								int idPreguntaSelecconada = preguntaSeleccionada != null ? preguntaSeleccionada.getId() : -1;
								// Empty text becomes "-1", so typing "-1" by hand is treated the
								// same as leaving the box empty.
								String repsuestaPersonalizada=!etRepuestaPersonalizada.getText().toString().isEmpty()?etRepuestaPersonalizada.getText().toString():"-1";
								
								// When there are options to choose from, both an option and text
								// are required before sending.
								if (datosNotificacion.getLP() != null && datosNotificacion.getLP().size() > 0) {
									if (idPreguntaSelecconada == -1) {
										Toast.makeText(getActivity(), "Seleccione una respuesta de la lista.", Toast.LENGTH_LONG).show();
										return;									
									}else if (repsuestaPersonalizada.equals("-1")) {
										etRepuestaPersonalizada.requestFocus();
										Toast.makeText(getActivity(), "Escriba una respuesta a la pregunta.", Toast.LENGTH_LONG).show();
										return;									
									}else {
									mPresenterListener.responderBoletin(datosUsuario.getInt("idUsuario", 0),
											datosNotificacion.getIdBoletin(), idPreguntaSelecconada,repsuestaPersonalizada);
									}
								}else{
									// With no options, only text is required, and the option id is
									// sent as -1.
									if ( repsuestaPersonalizada.equals("-1")) {
										etRepuestaPersonalizada.requestFocus();
										Toast.makeText(getActivity(), "Escriba una respuesta a la pregunta.", Toast.LENGTH_LONG).show();
										return;									
									}else {
									mPresenterListener.responderBoletin(datosUsuario.getInt("idUsuario", 0),
											datosNotificacion.getIdBoletin(), idPreguntaSelecconada,repsuestaPersonalizada);
									}
									
								}

						break;
					case 3://SOLO RESONDER PREGUNTA
						// No checks here: a missing option goes as -1 and empty text as "-1".
						int idPreguntaSelecOtro = preguntaSeleccionada != null ? preguntaSeleccionada.getId() : -1;
						String repsuestaOtro=!etRepuestaPersonalizada.getText().toString().isEmpty()?etRepuestaPersonalizada.getText().toString():"-1";
						mPresenterListener.responderBoletin(datosUsuario.getInt("idUsuario", 0),
								datosNotificacion.getIdBoletin(), idPreguntaSelecOtro,repsuestaOtro);
						break;
					case 2://SOLO SELECCONAR CHECK OTRO
						// Without a selected option, nothing is sent and the dialog stays open.
						if(preguntaSeleccionada !=null){
							mPresenterListener.responderBoletin(datosUsuario.getInt("idUsuario", 0),
									datosNotificacion.getIdBoletin(), preguntaSeleccionada.getId(),"-1");
						}else{
							Toast.makeText(getActivity(), "Por favor seleccione una respuesta a la pregunta para continuar.", Toast.LENGTH_LONG).show();
						}
						break;
				}
							

			}
		});

		// The link row appears only for a non-empty url; its label is getVinculo(), underlined,
		// not the url itself.
		if (datosNotificacion.getUrl() != null && !datosNotificacion.getUrl().isEmpty()) {
			subrayarTextoConAcciones(datosNotificacion.getVinculo(), tvVerDetalle);
			tvVerDetalle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Uri uri = Uri.parse(datosNotificacion.getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// If no installed app can open the URI, ActivityNotFoundException is
						// caught and the tap does nothing.
						startActivity(intent);
					} catch (ActivityNotFoundException e) {

					}
				}
			});
		} else {
			tvVerDetalle.setVisibility(View.GONE);
		}

		// Back and outside taps cannot close this dialog; it closes only in
		// repsuestaResponderMensaje.
		builder.setCancelable(false);
		builder.setView(dialogView);
		AlertDialog dialog = builder.create();

		return dialog;

	}

	public void deshabilitarCopyPage(EditText etRepuestaPersonalizada) {
		// Returning false from onCreateActionMode stops the text-selection menu from starting.
		// Together with long-click and text selection turned off, this keeps copy and paste from
		// being offered in the answer box.
		etRepuestaPersonalizada.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			public void onDestroyActionMode(ActionMode mode) {
			}
		});
		etRepuestaPersonalizada.setLongClickable(false);
		etRepuestaPersonalizada.setTextIsSelectable(false);
	}

	public void subrayarTextoConAcciones(String textoSubrayar, TextView textView) {
		SpannableString textoSubrayado = new SpannableString(textoSubrayar);
		// The span covers the whole text, so all of it is underlined.
		textoSubrayado.setSpan(new UnderlineSpan(), 0, textoSubrayado.length(), 0);
		textView.setText(textoSubrayado);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void repsuestaResponderMensaje(String respuesta) {
		// The dialog is closed for any response, even null or malformed ones.
		if (dialogRespuestaPreguntas != null && dialogRespuestaPreguntas.isShowing()) {

			dialogRespuestaPreguntas.dismiss();
		}

		try {
			if(respuesta!=null ){
				JSONObject jo=new JSONObject(respuesta);
				// Only "en" equal to 1 resets the list and refreshes the count. A missing or
				// non-numeric "en", or text that is not JSON, throws a JSONException, which is
				// caught and printed.
				if( jo.getInt("en")==1) {
					cargarNotificacionesLocal();
					obtenerNumeroNotificaciones(datosUsuario.getInt("idUsuario", 0));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
