/*
 * Runs the driver's request-list screen. The socket service pushes incoming ride, purchase and
 * parcel requests through the callback methods, which refresh the list and open dialogs where the
 * driver offers a waiting time or a price and then waits for the client's answer. The floating
 * button switches between free and busy: going busy starts the taximeter, and ending a busy period
 * opens the charge dialog. The charge dialog's payment buttons check the amount against minimum
 * and maximum fares before asking the service to collect it. State is shared through fields such
 * as solicitudSeleccionada, pDialog and the totalCarrera strings, and through SharedPreferences
 * keys such as estadoBoton.
 */
package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.AdaptadorListaSolicitudes;
import com.solnevel.conductor.extras.LatLng;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.DatosEnvioTaximetro;
import com.solnevel.conductor.modelo.DatosTaximetro;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.presentador.MapaPresenter;
import com.solnevel.conductor.presentador.PresenteRastreoCercano;
import com.solnevel.conductor.presentador.PresenterProveedorMapa;
import com.solnevel.conductor.presentador.PublicidadPresenter;
import com.solnevel.conductor.service.TaximetroService;
import com.solnevel.wigets.LayoutPublicitario;
import java.util.ArrayList;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.solnevel.conductor.adaptadoreslista.GridAdapterSeleccionarPrecio;
import com.solnevel.conductor.adaptadoreslista.GridAdapterSeleccionarTiempo;
import com.solnevel.conductor.extras.DecodeHereMap;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.modelo.Destino;
import com.solnevel.conductor.modelo.MensajeDeuda;
import com.solnevel.conductor.modelo.ModeloItemPrecio;
import com.solnevel.conductor.modelo.ModeloItemTiempos;
import com.solnevel.conductor.modelo.ResponseApi;
import com.solnevel.conductor.modelo.RespuestaConfiguracion;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.wigets.modelo.RespuestaPublicidad;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import java.text.DecimalFormat;
import java.util.ConcurrentModificationException;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the four listener interfaces so the socket service, the list adapter, the
 * nearby-tracking presenter and the map-provider presenter can call back into this screen. Most
 * callbacks that touch views move to the UI thread with runOnUiThread. A few, such as
 * alertasDialogos and solicitudCallCenter, act directly on whatever thread calls them, so they
 * should only be invoked from the UI thread.
 */
public class ListaSolicitudesActivity extends BaseConexionService
		implements OnComunicacionSocketLista, OnComunicacionListaAdapter, OnComunicacionRastreoCercano,
		OnComunicacionProveedorMapa {

	/**
	 * The activity's Window, assigned in onCreate. cambiarPantallaEncendido and
	 * clearPantallaEncendido add and clear screen flags on it later, so both need onCreate to have
	 * run first.
	 */
	private Window win;
	/**
	 * Map fragment that limpiarFragmentoMapa removes from the fragment manager when a request
	 * dialog is rebuilt or its view detaches. It is only removed when it is not null.
	 */
	public SupportMapFragment mapFragmentDestino;
	private AdaptadorListaSolicitudes miAdaptador;
	/**
	 * Progress dialog opened by mostrarEspera while a cash charge is being sent and closed by
	 * ocultarEspera after a 100 ms delay. It is separate from pDialog, which waits for the
	 * client's answer to a bid.
	 */
	public Dialog pDialogo;
	/**
	 * Requests currently shown in the list. nuevasolicitud replaces this reference with the list
	 * the service sends. The row click handler and the single-request auto-open index into it, so
	 * a position taken from the adapter can point past the end after a shorter list arrives, which
	 * the row click handler catches.
	 */
	public ArrayList<Solicitud> listaSolicitudes;
	private int tamanioLista;

	private FloatingActionButton fab_estado;

	public boolean isEstadoButton;

	/**
	 * Each Dialog field holds at most the latest dialog of its kind, so the code can test
	 * isShowing before opening another and dismiss it from lifecycle methods. dialogCobro is the
	 * charge dialog that each payment method dismisses once a charge has been sent.
	 */
	private Dialog dialogCobro;
	private Dialog dialogoDineroElectronico;
	private Dialog dialogoVoucherPin;
	private Dialog dialogoCompras;
	private Button btnOffLine;
	private Dialog dialogoTiempo;
	private Dialog alerDialogoCancelar;
	/**
	 * Confirmation built by dialogCancelarPostulacion. clienteCanceloSolicitud dismisses and nulls
	 * it when the client cancels before the driver has answered it.
	 */
	private AlertDialog localBuilder;
	/**
	 * Passenger count read from the charge dialog's counter by definirFormaPago and passed to the
	 * payment methods as their last argument. It starts at 1, and clickPasajero keeps the counter
	 * between 1 and 6.
	 */
	public int numeroPasajeros = 1;
	private SharedPreferences spParametrosConfiguracion;
	/**
	 * The request the driver is acting on. It is set by row clicks, the single-request auto-open,
	 * tiempoEnviado, masTiempo and enviarTiempo. It is cleared when a request is ignored, attended
	 * or taken by someone else, and saved across recreation in onSaveInstanceState. The dialog
	 * builders and charge methods read it, and seleccionarTiempo treats null as a request that was
	 * already attended.
	 */
	private Solicitud solicitudSeleccionada;
	/**
	 * The waiting-for-confirmation dialog shown by mostrarDialogoEspera after a bid. Its only
	 * button leads to dialogCancelarPostulacion. Most service callbacks dismiss it, and onPause
	 * drops it.
	 */
	private ProgressDialog pDialog;
	/**
	 * Non-cancelable progress shown after a voucher, PIN or electronic-money charge is sent, and
	 * by presentarDialogoCobro. envioCobro dismisses whichever one it holds when the service
	 * reports the charge result.
	 */
	private ProgressDialog progressDialog;
	private TextView txtLista;
	private TextView txtVersion;
	private TextView txtApp;
	/**
	 * Result of utilidades.compararHorasFin for the taximeter's two schedule values. The charge
	 * methods store it here; when true the amount is checked against the getcD minimum, otherwise
	 * against getcN.
	 */
	private boolean bandHorario;
	/**
	 * Socket connection state, set only by cambiarEstado. It starts false, so until the service
	 * first reports a connection, both mostrarDialogoEspera and dialogCancelarPostulacion refuse
	 * to open and show a toast instead.
	 */
	private boolean stateConnection;
	/**
	 * Minutes shown under the time stepper of the bid dialog. seleccionarTiempo starts it at one
	 * more than the largest offered time, and the plus and minus buttons move it by one.
	 */
	private int getTiempo = 0;
	/**
	 * Price shown under the stepper when a request offers prices. It starts at the last listed
	 * price and moves in steps of 1 between the first destination's getMinPuja and getMasPuja.
	 */
	private double precioPuja = 0;
	/**
	 * Same object as this. mostrarDialogoEspera builds pDialog on it.
	 */
	public AppCompatActivity activity = this;
	private Dialog dialogOtraApp;
	/**
	 * Read from the "pantalla" extra of the launching intent in onCreate.
	 */
	private boolean isPantalla = false;
	private Dialog dialogoEspera;
	/**
	 * Labels of the taximeter panel. notificarRastreo writes the live meter values into them.
	 * guardarDatosTaximetro copies their text into a saved record when the ride ends, and
	 * setearTaximetro blanks them.
	 */
	TextView tvTiempoEspera;
	TextView tvValorTiempo;
	TextView tvDistanciaRecorrida;
	TextView tvValorDistancia;
	TextView tvVelocidad;
	TextView tvTiempo;
	TextView tvSubTotal;
	TextView tvCosotoArranque;
	TextView tvHoraInicio;
	TextView tvHoraFin;
	LinearLayout lyTaximetro;
	TableRow rowTiempoEspera;
	Button btnMostrarTaximetro;
	/**
	 * The included taximeter layout. It is shown when the meter starts and the stored
	 * configuration has getVisible() equal to 1. It is hidden when the meter is finished or is not
	 * running at connection time.
	 */
	private View inclTaximetro;
	ImageView imgLogoKtaxi;
	TextView tvSinSolicitud;
	/**
	 * True between mostrarEspera and the delayed dismissal in ocultarEspera.
	 */
	private boolean isDialogoEspera;
	LayoutPublicitario lyPublicidad;
	/**
	 * Dialog of the two corazonMalvado callbacks. Neither callback builds a new one while one is
	 * showing.
	 */
	private Dialog dialogCorazon;
	/**
	 * Taximeter tariff loaded in onCreate and again in conexionCompleta and activarTaximetro.
	 * notificarRastreo reads getR().getvV() from it to adjust the meter amounts, so it must be
	 * loaded before the first meter update.
	 */
	private DatosTaximetro datosTaximetro;
	/**
	 * Taximeter configuration reloaded by presentarValorCobro and by each charge method. Its
	 * getR() supplies the schedule values gethN and gethD, the minimum fares getcD and getcN, the
	 * cost-edit switch getEditarCostoC and the typing mode getvV.
	 */
	private DatosTaximetroServicioActivo datosTaximetroServicioActivo;
	/**
	 * Tip and balance parsed from the charge dialog by definirFormaPago. They go to the payment
	 * methods as the third and second arguments.
	 */
	private double propina = 0;
	private double saldoKtaxi = 0;
	/**
	 * Meter total as text with two decimals, written by notificarRastreo. presentarValorCobro
	 * fills the cost field from it, guardarDatosTaximetro saves it, and cambiarEstadoLibre and
	 * activarTaximetro reset it to null.
	 */
	private String totalCarrera;
	/**
	 * Copy of totalCarrera that survives cambiarEstadoLibre and activity recreation.
	 * presentarValorCobro restores totalCarrera from it, so reopening the charge dialog after the
	 * total was cleared still shows the last amount. activarTaximetro clears it when a new ride
	 * starts.
	 */
	private String totalCarreraTemporal;
	/**
	 * Amount actually charged, stored by the payment methods as String.valueOf of the value.
	 * cambiarEstadoLibre parses it and sends it with the saved meter record to finalizarTaximetro.
	 * It starts as "0", and activarTaximetro sets it to null when a new ride starts.
	 */
	private String totalCarreraCajaTexto = "0";
	/**
	 * Parsed from the first EditText handed to definirFormaPago, which is the cost field of the
	 * charge dialog.
	 */
	private double valorCarrera;
	private PublicidadPresenter publicidadPresenter;
	private PresenteRastreoCercano presenteRastreoCercano;
	private PresenterProveedorMapa presenterProveedorMapa;
	private ConfiguracionesAdicionales configuracionesAdicionales;
	/**
	 * Parsed from the second EditText handed to definirFormaPago, which is the to-charge field of
	 * the charge dialog.
	 */
	private double costo = 0;
	/**
	 * Last editarCosto value received by notificarRastreo.
	 */
	private int valorEditarCostoC;
	/**
	 * Amount above which every charge method asks the driver to confirm the value before sending.
	 * It starts at 10, and definirHindCobro replaces it with ten times the example fare configured
	 * for the current schedule.
	 */
	private double valorMaximo = 10;
	/**
	 * Values behind the bid grid positions. arrayData holds minutes in time mode and is null in
	 * price mode. arrayDataPrecio holds prices in price mode, but keeps an earlier request's
	 * prices in time mode, which is why the grid click also checks getPrecios() before using it.
	 */
	int[] arrayData;
	double[] arrayDataPrecio;

	/**
	 * Runs when the service connection is reported complete. It registers this screen with the
	 * service, probes the socket connection and refreshes request and order state. estadoBoton is
	 * read here with a default of true, so a driver with no stored state starts free and
	 * cambiarEstadoLibre stores true; other readers use a default of false and then agree.
	 */
	@Override
	public void conexionCompleta() {
		registrarAcitvityServer(this, "ListaSolicitudesActivity");
		servicioSocket.probarIniciarConexion();
		estadoServicio();

		if (spEstadobtn.getBoolean("estadoBoton", true)) {
			cambiarEstadoLibre();

		} else {

			// While busy, the taximeter panel is shown only if the service reports the meter
			// running and the stored tariff has getVisible() equal to 1. A missing tariff or a
			// different flag hides both the included layout and the inner panel.
			if (servicioSocket.isTaximetroRun) {
				datosTaximetro = DatosTaximetro.obtenerDatosTaximetro(ListaSolicitudesActivity.this);
				if (datosTaximetro != null && datosTaximetro.getR().getVisible() == 1) {
					inclTaximetro.setVisibility(View.VISIBLE);
				} else {
					inclTaximetro.setVisibility(View.GONE);
					lyTaximetro.setVisibility(View.GONE);
				}
			} else {
				inclTaximetro.setVisibility(View.GONE);
			}

			// Reapplies the busy visuals and service state, storing false again.
			cambiarEstadoOcupado();
		}
	}

	/**
	 * Asks the bound service for the latest state. Incoming requests and resumed rides are only
	 * queried while the driver is free; request and order status are queried in both states. The
	 * notification with id 4 is cancelled each time. The method does nothing until mBound is true,
	 * and it runs from both conexionCompleta and onResume.
	 */
	public void estadoServicio() {
		if (mBound) {
			if (spEstadobtn.getBoolean("estadoBoton", false)) {
				servicioSocket.consultarSolicitudesEntrantes();
				servicioSocket.retomarCarreras();
			}
			servicioSocket.estadoSolicitud();
			servicioSocket.estadoPedido();
			servicioSocket.cancelNotification(this, 4);
		}
	}

	/**
	 * Shows the empty-list message and logo. cambiarEstadoOcupado and nuevasolicitud with an empty
	 * list call it; ocultarSinSolicitud undoes it.
	 */
	public void mostrarSinSolicitud() {
		tvSinSolicitud.setVisibility(View.VISIBLE);
		imgLogoKtaxi.setVisibility(View.VISIBLE);

	}

	public void ocultarSinSolicitud() {
		tvSinSolicitud.setVisibility(View.GONE);
		imgLogoKtaxi.setVisibility(View.GONE);
	}


	/**
	 * Builds the list screen. It sets the window flags, looks up the meter and list views, creates
	 * the presenters, binds the adapter to a fresh listaSolicitudes, and wires the floating button
	 * and the row clicks. No socket call is made here except through the listeners, which run
	 * later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mostrar la actividad sobre la pantalla de bloqueo
		win = this.getWindow();
		win = getWindow();
		// FLAG_DISMISS_KEYGUARD and FLAG_SHOW_WHEN_LOCKED let the list appear over the lock screen
		// when it is started. cambiarPantallaEncendido later adds the turn-on and keep-on flags
		// while a request is handled.
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		setContentView(R.layout.activity_lista_solicitudes);

		tvSubTotal = (TextView) findViewById(R.id.tv_sub_total);
		tvHoraInicio = (TextView) findViewById(R.id.tv_hora_inicio);
		tvHoraFin = (TextView) findViewById(R.id.tv_hora_fin);
		tvDistanciaRecorrida = (TextView) findViewById(R.id.tv_distancia_recorrida);
		tvVelocidad = (TextView) findViewById(R.id.tv_velocidad);
		tvTiempo = (TextView) findViewById(R.id.tv_tiempo);
		tvCosotoArranque = (TextView) findViewById(R.id.tv_cosoto_arranque);
		tvValorDistancia = (TextView) findViewById(R.id.tv_valor_distancia);
		tvTiempoEspera = (TextView) findViewById(R.id.tv_tiempo_espera);
		tvValorTiempo = (TextView) findViewById(R.id.tv_valor_tiempo);
		lyTaximetro = (LinearLayout) findViewById(R.id.ly_taximetro);
		imgLogoKtaxi = (ImageView) findViewById(R.id.img_logo_ktaxi);
		tvSinSolicitud = (TextView) findViewById(R.id.tv_sin_solicitud);
		lyPublicidad = (LayoutPublicitario) findViewById(R.id.ly_publicidad);
		rowTiempoEspera = (TableRow) findViewById(R.id.row_tiempo_espera);
		txtLista = (TextView) findViewById(R.id.txtLista);
		txtVersion = (TextView) findViewById(R.id.txt_version);
		txtApp = (TextView) findViewById(R.id.txt_app);
		// Loaded here so the meter callbacks have the tariff from the start. activarTaximetro
		// reloads it when a meter is started.
		datosTaximetro = DatosTaximetro.obtenerDatosTaximetro(ListaSolicitudesActivity.this);

		inclTaximetro = findViewById(R.id.incl_taximetro);
		presenteRastreoCercano = new PresenteRastreoCercano(this);
		presenterProveedorMapa = new PresenterProveedorMapa(this);
		configuracionesAdicionales = new ConfiguracionesAdicionales();

		// Toolbar
		Toolbar myToolbar = (Toolbar) findViewById(R.id.appbar);
		setSupportActionBar(myToolbar);

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}


		txtApp.setText(R.string.app_name);
		txtVersion.setText("V. " + utilidades.obtenerVersion(getApplicationContext()));
		btnOffLine = (Button) findViewById(R.id.btn_off_line_lis);
		ListView lista = (ListView) findViewById(R.id.listSolicitudes);
		// Tapping a row first drops any open bid dialog. If a postulation is stored with a
		// non-zero request id, the driver has already bid, so only the waiting dialog is shown;
		// otherwise the tapped request becomes the selection and opens seleccionarTiempo. An
		// IndexOutOfBoundsException, possible when nuevasolicitud has swapped in a shorter list,
		// empties the list instead of crashing.
		lista.setOnItemClickListener((adapterView, vista, i, l) -> {
			utilidades.neutralizarDialogo(dialogoTiempo);
			if (listaSolicitudes != null) {
				try {
					solicitudSeleccionada = listaSolicitudes.get(i);
					if (solicitudSeleccionada != null) {
						if (utilidades.obtenerEstadoPostulacion(ListaSolicitudesActivity.this).getSolicitudPostulada() != null
								&& utilidades.obtenerEstadoPostulacion(ListaSolicitudesActivity.this).getSolicitudPostulada().getIdSolicitud() != 0) {
							mostrarDialogoEspera();
						} else {
							seleccionarTiempo();
						}
					}
				} catch (IndexOutOfBoundsException ex) {
					listaSolicitudes.clear();
				}
			}
		});
		// The adapter is created over this first list. nuevasolicitud later clears and refills the
		// adapter rather than handing it the new list object.
		listaSolicitudes = new ArrayList<Solicitud>();
		miAdaptador = new AdaptadorListaSolicitudes(this, listaSolicitudes, this);
		lista.setAdapter(miAdaptador);
		// Launch extras: "pantalla" and "tamanioLista" are stored, and a positive "tamanio" hides
		// the empty-list message before the first list arrives from the service.
		if (getIntent().getExtras() != null) {
			isPantalla = getIntent().getExtras().getBoolean("pantalla");
			tamanioLista = getIntent().getExtras().getInt("tamanioLista");
			if (getIntent().getExtras().getInt("tamanio") > 0) {
				ocultarSinSolicitud();
			}
		}
		// The floating button's colour and icon show free (green) or busy (red).
		// cambiarEstadoLibre and cambiarEstadoOcupado set them.
		this.fab_estado = findViewById(R.id.fab);
		// Then, set a click listener on the FloatingActionButton itself:
		fab_estado.setOnClickListener(clickedView -> {

			// The stored estadoBoton decides the action. A free driver goes busy, which starts the
			// taximeter with type 1 and, when utilidades.isVertical is false, requests ad type 3.
			// A busy driver is asked to end the ride when the meter is running, or goes straight
			// to the charge dialog otherwise, requesting ad type 1 in the same non-vertical case.
			if (spEstadobtn.getBoolean("estadoBoton", false)) {
				lyPublicidad.hide();
				if (!utilidades.isVertical(ListaSolicitudesActivity.this)) {
					peticionDePublicidad(3, 0);
				}
				cambiarEstadoOcupado();
				activarTaximetro(1);
			} else {
				if (servicioSocket.isTaximetroRun) {
					// Ending a running meter, in this order: finalizarTaximetro is sent to the
					// socket service, TaximetroService is stopped and the panel hidden.
					// presentarValorCobro then reads totalCarrera for the cost field, and
					// guardarDatosTaximetro stores the panel text and that total so
					// cambiarEstadoLibre can send them once the charge succeeds.
					new AlertDialog.Builder(ListaSolicitudesActivity.this)
							.setMessage("¿Desea terminar la carrera y realizar el cobro?.")
							.setCancelable(true)
							.setTitle("Información")
							.setPositiveButton("Si", (dialogInterface, arg1) -> {
								dialogInterface.cancel();
								servicioSocket.finalizarTaximetro();
								stopService(new Intent(ListaSolicitudesActivity.this, TaximetroService.class));
								inclTaximetro.setVisibility(View.GONE);
								presentarValorCobro();
								guardarDatosTaximetro();
								if (!utilidades.isVertical(ListaSolicitudesActivity.this)) {
									peticionDePublicidad(1, 0);
								}
							})
							.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.cancel())
							.show();
				} else {
					presentarValorCobro();
					if (!utilidades.isVertical(ListaSolicitudesActivity.this)) {
						peticionDePublicidad(1, 0);
					}
				}
			}

		});
		// Preferences holding the configuration JSON read by definirFormaDePago, definirPasajero
		// and definirHindCobro, and the currency used by the dialogs. It is assigned at the end of
		// onCreate, so none of those methods may run earlier.
		spParametrosConfiguracion = getSharedPreferences("parametros_configuracion", Context.MODE_PRIVATE);

		// Tapping the version label asks the map-provider presenter for a route between two fixed
		// coordinate pairs, each sent as "latitude,longitude". The answer arrives in
		// respuestaProveedorMapa.
		this.txtVersion.setOnClickListener(v -> {
			LatLng origin = new LatLng(-4.032768, -79.202319);
			LatLng destino = new LatLng(-3.976771, -79.204435);
			presenterProveedorMapa.consultarProveedorMapa(origin.getLatitude() + "," + origin.getLongitude(), destino.getLatitude() + "," + destino.getLongitude(), "YOUR_API_KEY");
		});
	}

	/**
	 * true selects the normal logo and false the night logo. cambioColorLista calls it with the
	 * same choice it makes for the list background.
	 */
	public void cambiarIcono(boolean estado) {
		if (estado) {
			imgLogoKtaxi.setImageResource(R.drawable.logo_ktaxi_normal);
		} else {
			imgLogoKtaxi.setImageResource(R.drawable.logo_ktaxi_nocturno);
		}
	}

	/**
	 * Picks light or dark list colours from configuracionEstiloMapa. 1 is light, 2 is dark, and 3,
	 * also the default when the key is unset, lets utilidades.compararHorasFin(null, null) choose,
	 * with true meaning light. Any other value leaves the background and logo unchanged, but the
	 * ad banner is still hidden.
	 */
	public void cambioColorLista(ListView lista) {

		switch (spConfiguracionApp.getInt("configuracionEstiloMapa", 3)) {
			case 1:
				lista.setBackgroundColor(getResources().getColor(R.color.blanco));
				cambiarIcono(true);

				break;
			case 2:
				lista.setBackgroundColor(getResources().getColor(R.color.seekbarfree));
				cambiarIcono(false);
				break;
			case 3:
				if (utilidades.compararHorasFin(null, null)) {
					lista.setBackgroundColor(getResources().getColor(R.color.blanco));
					cambiarIcono(true);

				} else {
					lista.setBackgroundColor(getResources().getColor(R.color.seekbarfree));
					cambiarIcono(false);
				}
				break;
		}

		lyPublicidad.hide();
	}

	/**
	 * Reapplies the stored free or busy state, defaulting to busy, with the same service calls the
	 * floating button would make.
	 */
	public void comprobarEstado() {
		if (spEstadobtn.getBoolean("estadoBoton", false)) {
			cambiarEstadoLibre();
		} else {
			cambiarEstadoOcupado();
		}
	}

	/**
	 * Static, so any class can read it without a reference to this activity. It is true between
	 * onResume and onStop.
	 */
	public static boolean estadoLista;

	@Override
	protected void onResume() {
		super.onResume();
		// Registration and the state refresh are repeated on every resume, because the service may
		// have changed state while the screen was in the background.
		registrarAcitvityServer(this, "ListaSolicitudesActivity");
		estadoLista = true;
		estadoServicio();
		utilidades.hideFloatingView(this);
	}

	/**
	 * Switches to busy. The button turns red, the empty message shows, and estadoBoton is stored
	 * as false immediately, so later reads agree even before the UI-thread part runs. That part
	 * keeps the screen on and clears the list. When bound it also stops new-request alerts and
	 * reports taxi state 6; estadoBotonDelTaxi is sent only while the service's estadoBoton is 1
	 * or less.
	 */
	public void cambiarEstadoOcupado() {
		this.fab_estado.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rojo)));
		this.fab_estado.setImageResource(R.mipmap.ic_ocupado_lista);
		this.mostrarSinSolicitud();
		SharedPreferences.Editor editor = spEstadobtn.edit();
		editor.putBoolean("estadoBoton", false);
		editor.apply();
		runOnUiThread(() -> {
			cambiarPantallaEncendido();
			miAdaptador.clear();
			if (mBound) {
				servicioSocket.isEstadoBoton = false;
				servicioSocket.desactivaEnNuevaSolicitud();
				servicioSocket.estadoDelTaxi(6);
				servicioSocket.isEstadoAbordo = false;
				servicioSocket.isEstadoBoton = false;
				if (servicioSocket.estadoBoton <= 1) {
					servicioSocket.estadoBotonDelTaxi();
				}
			}
		});
	}

	/**
	 * Switches to free and settles the previous ride. When bound, the service re-enables
	 * new-request alerts, reloads requests and resumed rides, and reports state 1. If a meter
	 * record saved by guardarDatosTaximetro exists and the preference parametroTaximetroTemporal
	 * holds a non-zero ride id, the record is sent to MapaPresenter.finalizarTaximetro, then every
	 * record is deleted and the id reset, so the same ride is not finalized twice.
	 */
	public void cambiarEstadoLibre() {
		this.fab_estado.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.verde)));
		this.fab_estado.setImageResource(R.mipmap.ic_libre_lista);
		SharedPreferences.Editor editor = spEstadobtn.edit();
		editor.putBoolean("estadoBoton", true);
		editor.apply();
		runOnUiThread(() -> {
			if (mBound) {
				servicioSocket.activaEnNuevaSolicitud();
				servicioSocket.consultarSolicitudesEntrantes();
				servicioSocket.retomarCarreras();
				servicioSocket.estadoDelTaxi(1);
				servicioSocket.estadoBotonDelTaxi();
				servicioSocket.isEstadoAbordo = false;
				servicioSocket.isEstadoBoton = true;

				int idCarreraTemporal = spEstadobtn.getInt("parametroTaximetroTemporal", 0);

				DatosEnvioTaximetro datosTaximetro = null;
				// Only the first stored record is used. totalCarrera is taken from it, so the
				// finalize call sends the saved meter total rather than the live field.
				if (DatosEnvioTaximetro.getAll() != null && DatosEnvioTaximetro.getAll().size() > 0) {
					datosTaximetro = (DatosEnvioTaximetro) DatosEnvioTaximetro.getAll().get(0);
					totalCarrera = datosTaximetro.getTotalCarrera();
				}

				// Both the saved total and a non-zero ride id are needed. Without the id, the
				// records are kept for a later call. Location falls back to 0,0 when the service
				// has none. The call parses both totalCarrera and totalCarreraCajaTexto, the
				// latter written by the last successful charge.
				if (totalCarrera != null && idCarreraTemporal != 0) {
					if (datosTaximetro != null) {
						new MapaPresenter(null, ListaSolicitudesActivity.this)
								.finalizarTaximetro(idCarreraTemporal,
										servicioSocket.getIdSolicitudSeleccionada(),
										servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLatitude() : 0,
										servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLongitude() : 0,
										Double.parseDouble(totalCarrera),
										Double.parseDouble(totalCarreraCajaTexto),
										datosTaximetro.getHoraInicio(),
										datosTaximetro.getHoraFin(),
										datosTaximetro.getTarifaArranque(),
										datosTaximetro.getTiempoTotal(),
										datosTaximetro.getTiempoEspera(),
										datosTaximetro.getValorTiempo(),
										datosTaximetro.getDistanciaRecorrida(),
										datosTaximetro.getValorDistancia());
					}
					DatosEnvioTaximetro.deleteAll();
					// The editor was created outside the lambda. Writing the id here and applying
					// again resets the stored ride id to 0 after the earlier estadoBoton write.
					editor.putInt("parametroTaximetroTemporal", 0);
					editor.apply();
				}
				// Clearing totalCarrera and blanking the panel ends the previous ride on screen.
				// totalCarreraTemporal is kept, so a reopened charge dialog can still show the
				// amount.
				totalCarrera = null;

				setearTaximetro();
			}
		});
	}

	/**
	 * Back does not return to an earlier screen: this list is finished and MapaBaseActivity is
	 * started with the left slide animation. Every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				finish();
				startActivity(new Intent(ListaSolicitudesActivity.this, MapaBaseActivity.class));
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The toolbar's home arrow, enabled in onCreate, does the same as Back. Other menu items go to
	 * the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				startActivity(new Intent(ListaSolicitudesActivity.this, MapaBaseActivity.class));
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shows an informational message with one Accept button on the UI thread. A new one opens only
	 * when utilidades.isVerificarDialogo accepts the current alerDialogoCancelar, and not while
	 * the activity is finishing. solicitudAtendida schedules its dismissal after 150 seconds.
	 */
	public void dialogoCancelar(final String msg) {
		runOnUiThread(() -> {
			if (utilidades.isVerificarDialogo(alerDialogoCancelar)) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListaSolicitudesActivity.this);

				alertDialogBuilder.setCancelable(true);
				alertDialogBuilder.setMessage(msg).setTitle(getString(R.string.informacion)).setPositiveButton("Aceptar",
						(dialogInterface, arg1) -> dialogInterface.cancel());
				if (!isFinishing()) {
					alerDialogoCancelar = alertDialogBuilder.show();
				}
			}
		});
	}


    /**
     * Receives the full current list from the service. The field is replaced before the UI-thread
     * block runs, so that block and any later row click see the newest list. A non-empty list
     * refreshes the counter and the adapter. An empty list shows the empty message and closes the
     * open bid and purchase dialogs, and a null list only sets the counter to 0. Exceptions of the
     * two caught types are swallowed.
     */
    @Override
    public void nuevasolicitud(final ArrayList<Solicitud> solicitudes, final boolean enviar) {
        try {
            listaSolicitudes = solicitudes;
            runOnUiThread(() -> {
                //Verifica que se encuentre disponible.
                if (listaSolicitudes != null) {
                    if (listaSolicitudes.size() > 0) {
                        txtLista.setText(("Solicitudes disponibles: ").concat(String.valueOf(listaSolicitudes.size())));
                        //oculta el mensaje de que no existen solicitudes disponibles.
                        ocultarSinSolicitud();
                        //Comprueba si no es nulo el adaptador.
                        if (miAdaptador != null) {
                            //limpia la lista antes de ser actualizada
                            miAdaptador.clear();
                            // A ConcurrentModificationException while copying is printed to the
                            // log, and the adapter keeps the items added before it was thrown.
                            try {
                                //Agragar la lista.
                                miAdaptador.addAll(listaSolicitudes);
                            } catch (ConcurrentModificationException e) {
                                e.printStackTrace();
                            }

                        }
                        // Auto-open, enabled by "configuracionPantalla" (default on). A single
                        // request opens the waiting dialog when a postulation is already stored,
                        // or seleccionarTiempo for that request otherwise. With two or more
                        // requests the selection is cleared, so no dialog works on a request that
                        // is no longer singled out.
                        if (spConfiguracionApp.getBoolean("configuracionPantalla", true)) {
                            try {
                                /**verifica si existe una solicitud en linea**/
                                if (listaSolicitudes.size() == 1) {
                                    /**Vreifica postulacion pendiente**/
                                    if (utilidades.obtenerEstadoPostulacion(this).getSolicitudPostulada() != null && utilidades.obtenerEstadoPostulacion(this).getSolicitudPostulada().getIdSolicitud() != 0) {
                                        /*Como existe un pedido en postuolacion llama al dialogo e espera*/
                                        mostrarDialogoEspera();
                                    } else {
                                        solicitudSeleccionada = listaSolicitudes.get(0);
                                        /*Como no tiene solicitud llama al dialogo para poder postularse en ella*/
                                        seleccionarTiempo();
                                    }
                                } else {
                                    /**viene en lista destruye variable de solicitud seleccionada**/
                                    solicitudSeleccionada = null;
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.getMessage();
                            }
                        }
                    } else {
                        //Muestra la el contador en 0
                        txtLista.setText(("Solicitudes disponibles: ").concat(String.valueOf(listaSolicitudes.size())));
                        //Muestra el texto de que no hay solicitudes en linea
                        mostrarSinSolicitud();
                        //Limpia la lista de las solicitudes en linea.
                        miAdaptador.clear();
                        // The request behind these dialogs is no longer listed, so they are
                        // closed.
                        if (dialogoTiempo != null && dialogoTiempo.isShowing()) {
                            dialogoTiempo.dismiss();
                        }
                        if (dialogoCompras != null && dialogoCompras.isShowing()) {
                            dialogoCompras.dismiss();
                        }
                    }
                } else {
                    //Muestra la el contador en 0
                    txtLista.setText(("Solicitudes disponibles: ").concat("0"));
                }
            });
        } catch (ConcurrentModificationException | IllegalArgumentException e) {
            e.getMessage();
        }
    }

    /**
     * The screen closes first and then asks the service to recover the connection. servicioSocket
     * is still set after finish, so the call goes through.
     */
    @Override
    public void recuperarReconectar() {
        finish();
        servicioSocket.consultarReconectar();
    }

    /**
     * A request id of 0 or less closes the bid dialog and this screen. A positive id changes
     * nothing here.
     */
    @Override
    public void solicitudCallCenter(Solicitud solicitud) {
        if (solicitud.getIdSolicitud() <= 0) {
            utilidades.neutralizarDialogo(dialogoTiempo);
            finish();
        }
    }

    /**
     * Result of a bid. The three dialogs are dismissed on the calling thread before the UI-thread
     * block. On acceptance the service updates its button state, the stored postulation is cleared
     * and MapaBaseActivity replaces this screen. On rejection only the stored postulation is
     * cleared, so the driver can bid again from the list.
     */
    @Override
    public void clienteAceptoTiempo(final boolean tiempoAceptado, Solicitud solicitudd, String mensaje, double bonificacion) {
        utilidades.neutralizarDialogo(pDialog);
        utilidades.neutralizarDialogo(dialogoEspera);
        utilidades.neutralizarDialogo(dialogoTiempo);
        runOnUiThread(() -> {
            if (tiempoAceptado) {
                servicioSocket.estadoBotonDelTaxi();
                utilidades.clearPostulacionEnviada(getApplicationContext());
                utilidades.clearEstadoPostulacion(getApplicationContext());

                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                Intent intent = new Intent(this, MapaBaseActivity.class);
                startActivity(intent);
                finish();
            } else {
                utilidades.clearPostulacionEnviada(getApplicationContext());
                utilidades.clearEstadoPostulacion(getApplicationContext());
            }
        });
    }

    /**
     * The client cancelled a ride request. Both the waiting dialog and the cancel confirmation
     * from dialogCancelarPostulacion are closed and nulled, the stored postulation is cleared, and
     * the message appears as an error toast. liberarAlCancelar then frees the driver.
     */
    @Override
    public void clienteCanceloSolicitud(Solicitud solicitudd, String mensaje, boolean motivo) {
        runOnUiThread(() -> {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog.cancel();
                pDialog = null;
            }
            if (localBuilder != null) {
                localBuilder.dismiss();
                localBuilder.cancel();
                localBuilder = null;
            }
            //remueve la postulacion del cache
            utilidades.clearPostulacionEnviada(getApplicationContext());
            //remueve las preferencias de la postulacion
            utilidades.clearEstadoPostulacion(this);
            utilidades.neutralizarDialogo(pDialog);
            utilidades.neutralizarDialogo(dialogoEspera);
            utilidades.neutralizarDialogo(dialogoTiempo);

            //crear custom Toast
            utilidades.customToastSolicitud(this, mensaje, R.drawable.ic_error_toast, R.drawable.design_toast_personalizado);
            //Envia a pantalla inicial libre.

            liberarAlCancelar();
        });

    }

    /**
     * The same cleanup for a cancelled purchase or parcel order, without the cancel confirmation,
     * ending in liberarAlCancelar.
     */
    @Override
    public void clienteCanceloPedido(Solicitud solicitud, String mensaje, boolean motivo) {
        runOnUiThread(() -> {
            //remueve la postulacion del cache
            utilidades.clearPostulacionEnviada(getApplicationContext());
            //remueve las preferencias de la postulacion
            utilidades.clearEstadoPostulacion(this);
            utilidades.neutralizarDialogo(pDialog);
            utilidades.neutralizarDialogo(dialogoEspera);
            utilidades.neutralizarDialogo(dialogoTiempo);
            utilidades.customToastSolicitud(this, mensaje, R.drawable.ic_error_toast, R.drawable.design_toast_personalizado);
            liberarAlCancelar();
        });
    }

    //Libera los eventos por la cancelacion del usuario.
    public void liberarAlCancelar() {
        // Nothing happens while unbound, not even the screen flag. When bound, the driver goes
        // free (which also finalizes a saved meter record), the service is told to re-arm after a
        // cancellation, and the keep-screen-on flag added while waiting is cleared.
        if (mBound) {
            cambiarEstadoLibre();
            servicioSocket.activarAlCancelar();
            clearPantallaEncendido();
        }
    }

    /**
     * Adds window flags that turn the screen on and keep it on while the driver waits for or
     * handles a request. Flags add up, so calling it again changes nothing.
     */
    public void cambiarPantallaEncendido() {
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

    }

    /**
     * Clears only FLAG_KEEP_SCREEN_ON. The show-when-locked and turn-on flags stay set for the
     * life of the window.
     */
    public void clearPantallaEncendido() {
        win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The service asks for a cancellation notice: its button state is refreshed first, then
     * dialogoCancelar shows the text.
     */
    @Override
    public void mensajeAlertaCancelar(String mensaje) {
        runOnUiThread(() -> {
            servicioSocket.estadoBotonDelTaxi();
            dialogoCancelar(mensaje);
        });
    }

    /**
     * The service reports a bid already sent. Only when this screen has no selection does it adopt
     * the service's request and show the waiting dialog. It does so when pDialog is null or exists
     * but is hidden; a waiting dialog already on screen is left as it is.
     */
    @Override
    public void tiempoEnviado(final int tiempo, Solicitud solicitud) {
        runOnUiThread(() -> {
            if (solicitudSeleccionada == null) {
                solicitudSeleccionada = solicitud;
                //Verificar que no sea nulo el pDialog.
                if (pDialog != null && !pDialog.isShowing()) {
                    mostrarDialogoEspera();
                }
                //Si es nulo el mostrar dialogo espera
                if (pDialog == null) {
                    mostrarDialogoEspera();
                }
            }
        });
    }

    /**
     * Another driver took the request. All bid dialogs close, the message is shown, and the stored
     * postulation is cleared. Both this screen and the service forget the selected request, and
     * the service's estadoPedido and estadoSolicitud are reset to 0 before its button state is
     * refreshed.
     */
    @Override
    public void solicitudAtendida(String mensaje) {
        runOnUiThread(() -> {
            utilidades.neutralizarDialogo(pDialog);
            utilidades.neutralizarDialogo(dialogoEspera);
            utilidades.neutralizarDialogo(dialogoTiempo);
            dialogoCancelar(mensaje);
            utilidades.clearPostulacionEnviada(getApplicationContext());
            //remueve las preferencias de la postulacion
            utilidades.clearEstadoPostulacion(this);
            // The message dialog is dismissed after 150000 ms, that is 150 seconds, if it is still
            // open. The handler posts to the main looper because the dialog belongs to the UI
            // thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                utilidades.neutralizarDialogo(alerDialogoCancelar);
            }, 150000);
            solicitudSeleccionada = null;
            servicioSocket.solicitudSeleccionada = null;
            servicioSocket.estadoPedido = 0;
            servicioSocket.estadoSolicitud = 0;
            servicioSocket.estadoBotonDelTaxi();
        });
    }


    /**
     * Closes the bid dialog only when it belongs to the request with the given id, then clears the
     * selection here and in the service. A dialog open for a different request stays open.
     */
    @Override
    public void alertasDialogos(int idSolicitud) {
        if (dialogoTiempo != null) {
            if ((solicitudSeleccionada != null)) {
                if (solicitudSeleccionada.getIdSolicitud() == idSolicitud) {
                    dialogoTiempo.dismiss();
                    dialogoTiempo = null;
                    solicitudSeleccionada = null;
                    servicioSocket.solicitudSeleccionada = null;
                }
            }
        }
    }

    /**
     * Connection changes. Offline shows the offline button. Back online, it hides the button,
     * reloads incoming requests and, if a postulation is still marked as sent, reopens the waiting
     * dialog.
     */
    @Override
    public void cambiarEstado(boolean con) {
        runOnUiThread(() -> {
            stateConnection = con;
            if (!con) {
                //Muestra modo offline.
                btnOffLine.setVisibility(View.VISIBLE);
            } else {
                //Oculta modo offline.
                btnOffLine.setVisibility(View.GONE);
                servicioSocket.consultarSolicitudesEntrantes();
                if (utilidades.obtenerPostulacionEnviada(this).isPostulacionEnviada()) {
                    mostrarDialogoEspera();
                }
            }
        });
    }

    /**
     * The server asks for an update. The alert has only an "Actualizar" button, which opens the
     * app's store rating page through utilidades.calificarApp.
     */
    @Override
    public void configuracionServidorHelp(final String mensaje) {
        runOnUiThread(() -> {
            //crear alerta.
            new AlertDialog.Builder(this).
                    setMessage(mensaje)
                    .setTitle("Alerta")
                    .setPositiveButton("Actualizar", (dialog, which) -> {
                        dialog.cancel();
                        utilidades.calificarApp(this);
                    }).show();
        });
    }

    /**
     * Leaving the screen closes the bid dialog only while bound, and the waiting dialog in every
     * case. It then shows the floating view, which onResume hides again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //Verifica que el dialogo de tiempo se encuntre activo.
        if (dialogoTiempo != null && dialogoTiempo.isShowing()) {
            if (mBound) {
                dialogoTiempo.dismiss();
                dialogoTiempo = null;
            }
        }
        //Verifica que el dialogo de espera se encuntre activo.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
        utilidades.showFloatingView(this, false);
    }

    /**
     * Metodo qeu muiestra la interfaz ProgressDialog del estado espera.
     */
    public void mostrarDialogoEspera() {
        //Si no existe conexion envia mensaje a usuario.
        if (!stateConnection) {
            utilidades.customToast(this, "Usted no se encuentra conectado a nuestro servicio, intente nuevamente.");
            return;
        }
        // Any previous waiting dialog is cancelled before the service check, so a call made
        // without a service leaves no dialog at all rather than an old one.
        if (pDialog != null) {
            pDialog.cancel();
            pDialog = null;
        }
        if (servicioSocket == null) {
            return;
        }
        // The screen is kept on while waiting for the client's answer, and Back cannot dismiss the
        // dialog. Its only button closes it and hands over to dialogCancelarPostulacion, which can
        // open it again.
        cambiarPantallaEncendido();
        pDialog = new ProgressDialog(activity);
        pDialog.setMessage(getString(R.string.esperando_confirmacion));
        pDialog.setCancelable(false);
        pDialog.setButton("Cancelar", (dialog, which) -> {
            dialog.dismiss();
            dialogCancelarPostulacion();
        });
        pDialog.show();
    }

    /**
     * Metodo que solicita cancelar la postulaacion y pide una confirmacion
     */
    public void dialogCancelarPostulacion() {
        if (!stateConnection) {
            utilidades.customToast(this, "Usted no se encuentra conectado a nuestro servicio, intente nuevamente.");
            return;
        }
        // The choices depend on the service's estadoAtendiendo. When it is true, the driver may
        // withdraw the bid. Otherwise a message says the request cannot be cancelled, and Accept
        // reopens the waiting dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setTitle("ALERTA");
        alertDialog.setCancelable(false);
        if (servicioSocket.estadoAtendiendo()) {
            alertDialog.setMessage(getString(R.string.cancelar_solicitud));
            alertDialog.setPositiveButton("Si", (dialog, which) -> {
                dialog.dismiss();
                // Cancellation code 12 is sent once the client has accepted the time and a request
                // is selected, and code 10 otherwise; both send 7 as the second value. Afterwards
                // the stored postulation is cleared, new-request alerts are re-enabled so other
                // requests can reach the driver, and the bid and waiting dialogs close.
                if ((solicitudSeleccionada != null) && servicioSocket.isClienteAceptoTiempo()) {
                    //cancela una solicitud confirmado el servicio
                    servicioSocket.cancelarSolicitud(12, 7, solicitudSeleccionada, false, 0, null);
                } else {
                    //cancela una solicitud sin haber confirmado el servicio.
                    servicioSocket.cancelarSolicitud(10, 7, solicitudSeleccionada, false, 0, null);
                }
                servicioSocket.setEstadoAtendiendo(false);

                //remueve la postulacion del cache
                utilidades.clearPostulacionEnviada(getApplicationContext());
                //remueve las preferencias de la postulacion
                utilidades.clearEstadoPostulacion(this);
                servicioSocket.activaEnNuevaSolicitud();
                utilidades.neutralizarDialogo(dialogoTiempo);
                utilidades.neutralizarDialogo(pDialog);
                servicioSocket.estadoBotonDelTaxi();
            });
            // Declining reopens the waiting dialog only while a postulation is still stored,
            // because the waiting dialog's button already dismissed it.
            alertDialog.setNegativeButton("No", (dialog, which) -> {
                dialog.dismiss();
                if (utilidades.obtenerPostulacionEnviada(getApplicationContext()).isPostulacionEnviada()) {
                    mostrarDialogoEspera();
                }
            });
        } else {
            alertDialog.setMessage("No se puede cancelar la solicitud");
            alertDialog.setPositiveButton("Aceptar", (dialog, which) -> mostrarDialogoEspera());
        }
        // Kept in localBuilder so a client cancellation arriving meanwhile can close it.
        localBuilder = alertDialog.create();
        localBuilder.show();
    }

    /**
     * Fills the destination block of a request dialog from the first entry of getlD(), or hides
     * the block when the list is null or empty. Cost and distance are shown with toString, the
     * distance followed by " Km", and the time as given.
     */
    public void cargarDestino(View view, Solicitud solicitudMostrar) {
        LinearLayout linearLayout = view.findViewById(R.id.ly_destino_ld);
        if (solicitudMostrar.getlD() != null && solicitudMostrar.getlD().size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            //Muestra el ultimo destino si necesidad de consultar la lista
            Destino destino = solicitudMostrar.getlD().get(0);
            TextView desB = view.findViewById(R.id.tv_destino_barrio);
            TextView desCP = view.findViewById(R.id.tv_destino_calle_principal);
            TextView desCS = view.findViewById(R.id.tv_destino_barrio_calle_secundaria);
            TextView desRef = view.findViewById(R.id.tv_destino_refencia);
            TextView desCosto = view.findViewById(R.id.tv_destino_costo);
            TextView desTiempo = view.findViewById(R.id.tv_destino_tiempo);
            TextView desDistancia = view.findViewById(R.id.tv_destino_distancia);

            //Mostrar valores en los textview correspondientes.
            desCosto.setText(destino.getDesC().toString());
            desTiempo.setText(destino.getDesT());
            desDistancia.setText(destino.getDesDis().toString().concat(" Km"));

            //Muestra datos solamente si existe y los concatena y los muestra en un solo textview.
            //Barrio
            String block = (destino.getDesBar().isEmpty()) ? "" : "Barrio. ".concat(destino.getDesBar());
            //Calle Principal.
            String block1 = (destino.getDesCp().isEmpty()) ? "" : " CP. ".concat(destino.getDesCp());
            String block2 = (destino.getDesCs().isEmpty()) ? "" : " CS. ".concat(destino.getDesCs());
            String block3 = (destino.getDesRef().isEmpty()) ? "" : " RF. ".concat(destino.getDesRef());
            String data = block.concat(block1).concat(block2).concat(block3);
            desB.setText(data);
            desCP.setText(destino.getDesCp());
            desCS.setText(destino.getDesCs());
            desRef.setText(destino.getDesRef());
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        //Verifica si el layout está en uso o es destruido
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                //Remueve el fragmento del mapa al separarse la vista
                limpiarFragmentoMapa();
            }
        });
    }

    //Remueve el fragmento del mapa del administrador de fragmentos
    public void limpiarFragmentoMapa() {
        // commit throws IllegalStateException once the activity state has been saved. That case is
        // swallowed and the fragment stays registered.
        try {
            if (mapFragmentDestino != null) {
                getSupportFragmentManager().beginTransaction().remove(mapFragmentDestino).commit();
            }
        } catch (IllegalStateException e) {
            e.getMessage();
        }
    }


    /**
     * M\u00e9todo que se utiliza para seleccionar un tiempo de las listas de solicitudes
     */
    public void seleccionarTiempo() {
        // Opens the dialog for solicitudSeleccionada. A ride (isPedido false) gets the time or
        // price bid dialog. An order gets the purchase dialog when getT is 1 or the parcel dialog
        // when it is 2; other types open nothing. Each dialog opens only when
        // utilidades.isVerificarDialogo accepts the current one of its kind. The map fragment of
        // an earlier dialog is removed first.
        limpiarFragmentoMapa();
        if (solicitudSeleccionada != null) {
            if (!solicitudSeleccionada.isPedido()) {
                if (utilidades.isVerificarDialogo(dialogoTiempo)) {
                    ArrayList<ModeloItemTiempos> tiempos = new ArrayList<>();
                    ArrayList<ModeloItemPrecio> arrayPrecios = new ArrayList<>();
                    // A non-empty price list takes priority over times. In that case arrayData is
                    // cleared, so no time of an earlier request goes with the price.
                    if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                        arrayData = null;
                        // Price labels show each price with two decimals followed by the
                        // uppercased currency from spParametrosConfiguracion. arrayDataPrecio
                        // keeps the raw values by grid position.
                        arrayDataPrecio = new double[solicitudSeleccionada.getPrecios().size()];
                        for (int i = 0; i < solicitudSeleccionada.getPrecios().size(); i++) {
                            arrayPrecios.add(new ModeloItemPrecio(utilidades.dosDecimales(this,
                                    solicitudSeleccionada.getPrecios().get(i)) +
                                    utilidades.ejecutarMoneda(spParametrosConfiguracion).toUpperCase()));
                            arrayDataPrecio[i] = solicitudSeleccionada.getPrecios().get(i);
                        }
                    } else {
                        // An empty time list falls back to 1, 3, 5 and 7 minutes. Otherwise each
                        // server time becomes a label, using the singular only for exactly 1, and
                        // arrayData keeps the value by position.
                        if (solicitudSeleccionada.getTiempos().size() == 0) {
                            arrayData = new int[4];
                            tiempos.add(new ModeloItemTiempos("1 minuto"));
                            tiempos.add(new ModeloItemTiempos("3 minutos"));
                            tiempos.add(new ModeloItemTiempos("5 minutos"));
                            tiempos.add(new ModeloItemTiempos("7 minutos"));
                            arrayData[0] = 1;
                            arrayData[1] = 3;
                            arrayData[2] = 5;
                            arrayData[3] = 7;
                        } else {
                            arrayData = new int[solicitudSeleccionada.getTiempos().size()];
                            for (int i = 0; i < solicitudSeleccionada.getTiempos().size(); i++) {
                                if (solicitudSeleccionada.getTiempos().get(i) == 1) {
                                    tiempos.add(new ModeloItemTiempos(solicitudSeleccionada.getTiempos().get(i) + " minuto"));
                                } else {
                                    tiempos.add(new ModeloItemTiempos(solicitudSeleccionada.getTiempos().get(i) + " minutos"));
                                }
                                arrayData[i] = solicitudSeleccionada.getTiempos().get(i);
                            }
                        }
                    }
                    // Inflated without a parent because the view is handed to
                    // AlertDialog.Builder.setView further down.
                    final View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.item_seleccionar_tiempos, null, false);
                    cargarDestino(view, solicitudSeleccionada);
                    LinearLayout layoutColor = view.findViewById(R.id.linearColor);
                    final ImageView imgEstadoGps = view.findViewById(R.id.img_estado_gps);
                    final GridViewWithHeaderAndFooter gridView = view.findViewById(R.id.grid_time);
                    // The GPS-state icon appears only when the stored configuration enables it,
                    // chosen from the request's getConP value.
                    if (RespuestaConfiguracion.isActivarIconoEstadoGpsSolicitud(this)) {
                        imgEstadoGps.setVisibility(View.VISIBLE);
                        imgEstadoGps.setImageResource(utilidades.iconEstadoGpsEnSolicitud(solicitudSeleccionada.getConP()));
                    } else {
                        imgEstadoGps.setVisibility(View.GONE);
                    }
                    //CONTENEDOR PRINCIPAL QUE CONTIENE EL FONDO LA SOLICITUD
                    LinearLayout layoutFondo = view.findViewById(R.id.srcv_fondo);
                    //CONTIENE EL ICONO DE FORMA DE PAGO
                    ImageView imagenFormaPago = view.findViewById(R.id.imv_icon);
                    imagenFormaPago.setImageResource(utilidades.iconFormaPagoSolicitud(solicitudSeleccionada.getTipoFormaPago()));
                    ImageView ivTipoSolicitud = view.findViewById(R.id.btnInfoMapa); //ICONO DE TIPO DE SOLICITUD
                    TextView tvServicio = view.findViewById(R.id.tv_servicio);
                    utilidades.definirNombreServicio(solicitudSeleccionada, tvServicio);
                    //Barrio y calles de la solicitud
                    TextView tvBarrio = view.findViewById(R.id.tv_barrio);
                    TextView tvCallePrincipal = view.findViewById(R.id.tv_calle_principal);
                    TextView tvCalleSecundaria = view.findViewById(R.id.tv_calle_secundaria);

                    TextView tvLbValorCompra = view.findViewById(R.id.lb_valor_compra);
                    TextView tvValorCompra = view.findViewById(R.id.tv_valor_compra);
                    final LinearLayout contAumentoTiempo = view.findViewById(R.id.cont_aumento_tiempo);
                    Button btnAceptarSolicitud = view.findViewById(R.id.btn_aceptar_solicitud);

                    LinearLayout contCalificacion = view.findViewById(R.id.cont_calificacion);
                    TextView txtCalificacion = view.findViewById(R.id.txt_calificacion);

                    // The client rating row shows only when the stored setting enables client
                    // ratings and the request carries at least one rating. It displays the first
                    // entry as "rating + (total)".
                    if (utilidades.obtenerEstadoCalificacionCliente(getApplicationContext()).isEstadoCalificacionCliente()) {
                        if (solicitudSeleccionada.getClf() != null && !solicitudSeleccionada.getClf().isEmpty()) {
                            contCalificacion.setVisibility(View.VISIBLE);
                            txtCalificacion.setText(solicitudSeleccionada.getClf().get(0).getCalificacion() + " + ("
                                    + solicitudSeleccionada.getClf().get(0).getTotal() + ")");
                        } else {
                            contCalificacion.setVisibility(View.GONE);
                        }
                    } else {
                        contCalificacion.setVisibility(View.GONE);
                    }

                    //El aplicativo 23 acepta la solicitud directamente, sin elegir tiempo
                    if (VariablesGlobales.getNumIdAplicativo() == 23) {
                        contAumentoTiempo.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        btnAceptarSolicitud.setVisibility(View.VISIBLE);
                    } else {
                        contAumentoTiempo.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);
                        btnAceptarSolicitud.setVisibility(View.GONE);
                    }

                    // Price mode hides the time stepper container, and time mode shows it. This
                    // runs after the application-23 check, so it decides the container's final
                    // visibility in both cases.
                    if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() > 0) {
                        contAumentoTiempo.setVisibility(View.GONE);
                    } else {
                        contAumentoTiempo.setVisibility(View.VISIBLE);
                    }

                    //VALOR DE COMPRA
                    if (solicitudSeleccionada.getlD() != null && !solicitudSeleccionada.getlD().isEmpty()) {
                        if (solicitudSeleccionada.getlD().get(0).getDesCC() != 0) {
                            tvLbValorCompra.setVisibility(View.VISIBLE);
                            tvValorCompra.setVisibility(View.VISIBLE);
                            tvValorCompra.setText(utilidades.ejecutarMoneda(spParametrosConfiguracion) + " "
                                    + solicitudSeleccionada.getlD().get(0).getDesCC());
                        } else {
                            tvLbValorCompra.setVisibility(View.GONE);
                            tvValorCompra.setVisibility(View.GONE);
                        }
                    } else {
                        tvLbValorCompra.setVisibility(View.GONE);
                        tvValorCompra.setVisibility(View.GONE);
                    }
                    // Inside this branch isPedido is false, so the type icon is the one for type
                    // 0.
                    if (!solicitudSeleccionada.isPedido()) {
                        ivTipoSolicitud.setImageResource(utilidades.iconTipoSolitud(0));
                    } else {
                        ivTipoSolicitud.setImageResource(utilidades.iconTipoSolitud(solicitudSeleccionada.getT()));
                    }
                    // Request colours go through Color.parseColor, which throws
                    // IllegalArgumentException for text it cannot read. A null colour leaves the
                    // layout's own colour.
                    if (solicitudSeleccionada.getColorFormaPago() != null) {
                        layoutFondo.setBackgroundColor(Color.parseColor(solicitudSeleccionada.getColorFormaPago()));
                    }
                    if (solicitudSeleccionada.getColor() != null) {
                        layoutColor.setBackgroundColor(Color.parseColor(solicitudSeleccionada.getColor()));
                    }
                    if (solicitudSeleccionada.getColorLetra() != null) {
                        tvServicio.setTextColor(Color.parseColor(solicitudSeleccionada.getColorLetra()));
                        tvBarrio.setTextColor(Color.parseColor(solicitudSeleccionada.getColorLetra()));
                        tvCallePrincipal.setTextColor(Color.parseColor(solicitudSeleccionada.getColorLetra()));
                        tvCalleSecundaria.setTextColor(Color.parseColor(solicitudSeleccionada.getColorLetra()));
                    }

                    ImageButton btnCerrar = view.findViewById(R.id.accion_cerrar);
                    // Closing only dismisses the dialog. The request stays in the list and the
                    // selection stays set.
                    btnCerrar.setOnClickListener(v -> utilidades.neutralizarDialogo(dialogoTiempo));
                    final EditText etCobroCarrera = view.findViewById(R.id.tv_cobro_carrera);
                    final TextView tvPropinaKtaxi = view.findViewById(R.id.tv_propina);
                    if (solicitudSeleccionada != null) {
                        // The tip label shows only for a non-zero tip.
                        if (solicitudSeleccionada.getPropina() != 0) {
                            tvPropinaKtaxi.setVisibility(View.VISIBLE);
                            tvPropinaKtaxi.setText("Propina: " + solicitudSeleccionada.getPropina());
                        } else {
                            tvPropinaKtaxi.setVisibility(View.GONE);
                        }
                    }
                    TextView tvSaldoKTaxi = view.findViewById(R.id.tv_saldo_ktaxi);
                    tvSaldoKTaxi.setVisibility(View.GONE);
                    if (solicitudSeleccionada != null) {
                        if (solicitudSeleccionada.getSaldo() != 0) {
                            tvSaldoKTaxi.setVisibility(View.GONE);
                            tvSaldoKTaxi.setText("Saldo Clipp: " + (solicitudSeleccionada.getSaldo()));
                        } else {
                            tvSaldoKTaxi.setVisibility(View.GONE);
                        }
                    }

                    final Button cancelar = view.findViewById(R.id.btn_ignorar);
                    etCobroCarrera.setVisibility(View.GONE);
                    // Address fields use the text "NONE" for a missing value, and those rows are
                    // hidden. The barrio is compared without a null check, so it must be present;
                    // the two streets are skipped when null.
                    if (!solicitudSeleccionada.getBarrio().equals("NONE")) {
                        tvBarrio.setVisibility(View.VISIBLE);
                        tvBarrio.setText(solicitudSeleccionada.getBarrio());
                    } else {
                        tvBarrio.setVisibility(View.GONE);
                    }
                    if (solicitudSeleccionada.getCallePrincipal() != null) {
                        if (!solicitudSeleccionada.getCallePrincipal().equals("NONE")) {
                            tvCallePrincipal.setVisibility(View.VISIBLE);
                            tvCallePrincipal.setText(solicitudSeleccionada.getCallePrincipal());
                        } else {
                            tvCallePrincipal.setVisibility(View.GONE);
                        }
                    }
                    if (solicitudSeleccionada.getCalleSecundaria() != null) {
                        if (!solicitudSeleccionada.getCalleSecundaria().equals("NONE")) {
                            tvCalleSecundaria.setVisibility(View.VISIBLE);
                            tvCalleSecundaria.setText(solicitudSeleccionada.getCalleSecundaria());
                        } else {
                            tvCalleSecundaria.setVisibility(View.GONE);
                        }
                    }

                    TextView tvDistanciaTiempo = view.findViewById(R.id.tv_distancia_tiempo);
                    // The distance and time line comes from utilidades.tiempoDistancia for this
                    // request.
                    tvDistanciaTiempo.setText(utilidades.tiempoDistancia(solicitudSeleccionada));
                    ListAdapter adapterSeleccionarTiempo;
                    // The grid shows prices in price mode and times otherwise, matching the arrays
                    // built above.
                    if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                        adapterSeleccionarTiempo = new GridAdapterSeleccionarPrecio(this, arrayPrecios);
                    } else {
                        adapterSeleccionarTiempo = new GridAdapterSeleccionarTiempo(this, tiempos);
                    }
                    gridView.setAdapter(adapterSeleccionarTiempo);
                    final Button btnEnvioTiempo = view.findViewById(R.id.btn_envio_tiempo);
                    // Starting values. Price mode starts at the last listed price, for example
                    // 3.50 from [3.00, 3.50]. Time mode starts one minute above the last offered
                    // time, so [1, 3, 5, 7] starts at 8 minutes.
                    if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                        precioPuja = arrayDataPrecio[arrayDataPrecio.length - 1];
                        btnEnvioTiempo.setText(utilidades.dosDecimales(this, precioPuja)
                                + utilidades.ejecutarMoneda(spParametrosConfiguracion).toUpperCase());
                    } else {
                        getTiempo = arrayData[arrayData.length - 1];
                        getTiempo = getTiempo + 1;
                        btnEnvioTiempo.setText(getTiempo + " minutos");
                    }
                    View btnMas = view.findViewById(R.id.img_btn_mas);
                    // Plus raises the price by 1 until it reaches the first destination's
                    // getMasPuja, or the time by 1 up to 30 minutes above the last offered time.
                    // With [1, 3, 5, 7] the time stops at 37, and the next press shows the limit
                    // message. Price mode needs getlD() to have an entry.
                    btnMas.setOnClickListener(v -> {
                        if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                            if (precioPuja >= solicitudSeleccionada.getlD().get(0).getMasPuja()) {
                                utilidades.mostrarMensajeCorto(this, "No puede exceder el límite máximo");
                            } else {
                                precioPuja = precioPuja + 1;
                                btnEnvioTiempo.setText(utilidades.dosDecimales(this, precioPuja)
                                        + utilidades.ejecutarMoneda(spParametrosConfiguracion));
                            }
                        } else {
                            if (getTiempo >= arrayData[arrayData.length - 1] + 30) {
                                utilidades.mostrarMensajeCorto(this, "No puede exceder el límite máximo");
                            } else {
                                getTiempo = getTiempo + 1;
                                btnEnvioTiempo.setText(getTiempo + " minutos");
                            }
                        }
                    });
                    View btnMenos = view.findViewById(R.id.img_btn_menos);
                    // Minus lowers the price by 1 down to the first destination's getMinPuja, or
                    // the time by 1 down to the first offered time. With [1, 3, 5, 7] the time can
                    // drop from 8 to 1.
                    btnMenos.setOnClickListener(v -> {
                        if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                            if (precioPuja <= solicitudSeleccionada.getlD().get(0).getMinPuja()) {
                                utilidades.mostrarMensajeCorto(this, "No puede exceder el límite mínimo");
                            } else {
                                precioPuja = precioPuja - 1;
                                btnEnvioTiempo.setText(utilidades.dosDecimales(this, precioPuja)
                                        + utilidades.ejecutarMoneda(spParametrosConfiguracion));
                            }
                        } else {
                            if (getTiempo <= arrayData[0]) {
                                utilidades.mostrarMensajeCorto(this, "No puede exceder el límite mínimo");
                            } else {
                                getTiempo = getTiempo - 1;
                                btnEnvioTiempo.setText(getTiempo + " minutos");
                            }
                        }
                    });
                    btnEnvioTiempo.setOnClickListener(v -> {
                        // El cobro manual de la carrera está deshabilitado
                        if (false) {
                            if (etCobroCarrera.getText().length() >= 1) {
                                double valorIngreso;
                                try {
                                    valorIngreso = Double.parseDouble(etCobroCarrera.getText().toString());
                                } catch (NumberFormatException e) {
                                    utilidades.customToastCorto(ListaSolicitudesActivity.this, "El valor ingresado no es valido");
                                    return;
                                }
                                if (mBound) {
                                    servicioSocket.seleccionarSolicitud(solicitudSeleccionada.getIdSolicitud(), 1);
                                    mostrarDialogoEspera();
                                    servicioSocket.estadoBotonDelTaxi();
                                    servicioSocket.enviarTiempo(getTiempo, valorIngreso, precioPuja);
                                }
                                utilidades.neutralizarDialogo(dialogoTiempo);
                            } else {
                                utilidades.customToastCorto(ListaSolicitudesActivity.this,
                                        "Ingrese el valor de la carrera");
                            }
                        } else {
                            // Sends the stepper value. An unbound screen only closes the dialog.
                            // The two null guards return before the dialog is closed, so a missing
                            // service or selection leaves it open.
                            if (mBound) {
                                if (servicioSocket == null) {
                                    return;
                                }
                                if (solicitudSeleccionada == null) {
                                    return;
                                }
                                // New-request alerts are switched off before applying. Ignoring
                                // the request switches them back on through
                                // activaEnNuevaSolicitud. getTiempo and precioPuja are both
                                // sent, whichever mode the dialog is in.
                                servicioSocket.desactivaEnNuevaSolicitud();
                                servicioSocket.postular(solicitudSeleccionada, getTiempo, precioPuja);
                                mostrarDialogoEspera();
                            }
                            // The bid dialog closes after the bid, leaving the waiting dialog as
                            // the one on screen.
                            utilidades.neutralizarDialogo(dialogoTiempo);
                        }
                    });
                    // Tapping an offered time or price bids directly. The listener is attached
                    // only when no postulation is stored as sent. Position indexes the active
                    // mode's array and 0 goes for the other: position 2 of [1, 3, 5, 7] sends 5
                    // minutes with price 0, and position 1 of prices [2.50, 3.00] sends time 0
                    // with price 3.00.
                    if (!utilidades.obtenerPostulacionEnviada(getApplicationContext()).isPostulacionEnviada()) {
                        gridView.setOnItemClickListener((parent, v, position, id) -> {
                            // El cobro manual de la carrera está deshabilitado
                            if (false) {
                                if (etCobroCarrera.getText().length() >= 1) {
                                    double valorIngreso;
                                    try {
                                        valorIngreso = Double.parseDouble(etCobroCarrera.getText().toString());
                                    } catch (NumberFormatException e) {
                                        utilidades.customToastCorto(ListaSolicitudesActivity.this, "El valor ingresado no es valido");
                                        return;
                                    }
                                    if (mBound) {
                                        servicioSocket.seleccionarSolicitud(solicitudSeleccionada.getIdSolicitud(), 1);
                                        mostrarDialogoEspera();
                                        servicioSocket.estadoBotonDelTaxi();
                                        servicioSocket.enviarTiempo(arrayData == null ? 0 :
                                                        arrayData[position], valorIngreso,
                                                arrayDataPrecio == null ? 0 : arrayDataPrecio[position]);
                                    }
                                    utilidades.neutralizarDialogo(dialogoTiempo);
                                } else {
                                    utilidades.customToastCorto(ListaSolicitudesActivity.this,
                                            "Ingrese el valor de la carrera");
                                }
                            } else {
                                // Without a bound service the tap only closes the dialog, and
                                // without a selection it returns with the dialog still open.
                                if (mBound && servicioSocket != null) {
                                    if (solicitudSeleccionada == null) {
                                        return;
                                    }
                                    servicioSocket.postular(solicitudSeleccionada, arrayData == null ? 0 : arrayData[position],
                                            solicitudSeleccionada.getPrecios() != null
                                                    && solicitudSeleccionada.getPrecios().size() != 0
                                                    && arrayDataPrecio != null ? arrayDataPrecio[position] : 0);
                                    mostrarDialogoEspera();
                                }
                                utilidades.neutralizarDialogo(dialogoTiempo);
                            }
                        });
                    }
                    // The bid dialog cannot be closed by Back or an outside tap; only its buttons
                    // or the code paths that neutralize dialogoTiempo close it. It is not shown
                    // while the activity is finishing, in which case dialogoTiempo keeps its
                    // previous value.
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                    builderSingle.setView(view).setCancelable(false);
                    if (!isFinishing()) {
                        dialogoTiempo = builderSingle.show();
                    }
                    // Direct acceptance, visible only for application 23. It selects the request
                    // with type 1, shows the waiting dialog and sends the request's own time and
                    // bid value, with 0 as the charged value.
                    btnAceptarSolicitud.setOnClickListener(v -> {
                        // El cobro manual de la carrera está deshabilitado
                        if (false) {
                            if (etCobroCarrera.getText().length() >= 1) {
                                double valorIngreso;
                                try {
                                    valorIngreso = Double.parseDouble(etCobroCarrera.getText().toString());
                                } catch (NumberFormatException e) {
                                    utilidades.customToastCorto(ListaSolicitudesActivity.this, "El valor ingresado no es valido");
                                    return;
                                }
                                if (mBound) {
                                    servicioSocket.seleccionarSolicitud(1, 1);
                                    mostrarDialogoEspera();
                                    servicioSocket.estadoBotonDelTaxi();
                                    servicioSocket.enviarTiempo(solicitudSeleccionada.getTiempo(),
                                            valorIngreso, solicitudSeleccionada.getValorPuja());
                                }
                                utilidades.neutralizarDialogo(dialogoTiempo);
                            } else {
                                utilidades.customToastCorto(ListaSolicitudesActivity.this, "ingrese el valor de la carrera");
                            }
                        } else {
                            if (mBound) {
                                servicioSocket.seleccionarSolicitud(solicitudSeleccionada.getIdSolicitud(), 1);
                                mostrarDialogoEspera();
                                servicioSocket.estadoBotonDelTaxi();
                                servicioSocket.enviarTiempo(solicitudSeleccionada.getTiempo(),
                                        0, solicitudSeleccionada.getValorPuja());
                            }
                            utilidades.neutralizarDialogo(dialogoTiempo);
                        }
                    });
                    // Ignoring removes the request from the service's list, rejects it, forgets
                    // the selected ride and re-enables new-request alerts, so the next incoming
                    // request can open a dialog. The local selection is cleared even when unbound.
                    cancelar.setOnClickListener(v -> {
                        if (mBound) {
                            servicioSocket.eliminarDeLaLista(solicitudSeleccionada);
                            servicioSocket.rechazarSolicitud();
                            servicioSocket.borrarCarreraSeleccionada();
                            servicioSocket.activaEnNuevaSolicitud();
                            servicioSocket.estadoBotonDelTaxi();
                        }
                        utilidades.neutralizarDialogo(dialogoTiempo);
                        solicitudSeleccionada = null;
                    });
                }
            } else {
                // Orders: type 1 opens the purchase dialog and type 2 the parcel dialog. Both read
                // indexes 0 to 2 of getLp(), so the order must carry at least three prices.
                switch (solicitudSeleccionada.getT()) {
                    case 1:
                        if (utilidades.isVerificarDialogo(dialogoCompras)) {
                            final View layoutPedirPrecioPedido = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.dialog_seleccionar_precio_pedido, null, false);
                            LinearLayout layoutPrincipal = layoutPedirPrecioPedido.findViewById(R.id.scrv_pedido);
                            LinearLayout layoutColor = layoutPedirPrecioPedido.findViewById(R.id.linearColor);
                            // A missing order colour falls back to the fixed colour #dddddd. The
                            // background drawable comes from the kiosk flag, payment type, order
                            // flag and type.
                            if (solicitudSeleccionada.getColor() != null) {
                                layoutColor.setBackgroundColor(Color.parseColor(solicitudSeleccionada.getColor()));
                            } else {
                                layoutColor.setBackgroundColor(Color.parseColor("#dddddd"));
                            }
                            TextView tvServicio = layoutPedirPrecioPedido.findViewById(R.id.tv_servicio);
                            utilidades.definirNombreServicio(solicitudSeleccionada, tvServicio);
                            layoutPrincipal.setBackgroundDrawable(utilidades.drawableFondoSolicitud(solicitudSeleccionada.isQuiosco(),
                                    solicitudSeleccionada.getTipoFormaPago(), solicitudSeleccionada.isPedido(),
                                    solicitudSeleccionada.getT(), ListaSolicitudesActivity.this));
                            TextView txtNombreCliente = layoutPedirPrecioPedido.findViewById(R.id.txt_nombre_cliente);
                            TextView txtPedidoCom = layoutPedirPrecioPedido.findViewById(R.id.txt_pedido_com);
                            TextView tvLugar = layoutPedirPrecioPedido.findViewById(R.id.tv_lugar_compra);
                            TextView tvLugarEntrega = layoutPedirPrecioPedido.findViewById(R.id.tv_lugar_entrega);
                            TextView txtValor = layoutPedirPrecioPedido.findViewById(R.id.tv_valor_compra);
                            TextView tvLbValorCompra = layoutPedirPrecioPedido.findViewById(R.id.lb_valor_compra);
                            Button btnAceptarPedido = layoutPedirPrecioPedido.findViewById(R.id.btn_aceptar_compra);
                            Button btnCancelarPedido = layoutPedirPrecioPedido.findViewById(R.id.btn_cancelar_compra);

                            // The first three radio buttons show the listed prices with two
                            // decimals. The fourth opens the editable price row.
                            RadioButton rbPrecioUno = layoutPedirPrecioPedido.findViewById(R.id.rb_precio_one);
                            rbPrecioUno.setText(utilidades.dosDecimales(this, solicitudSeleccionada.getLp().get(0)));
                            RadioButton rbPrecioDos = layoutPedirPrecioPedido.findViewById(R.id.rb_precio_two);
                            rbPrecioDos.setText(utilidades.dosDecimales(this, solicitudSeleccionada.getLp().get(1)));
                            RadioButton rbPrecioTres = layoutPedirPrecioPedido.findViewById(R.id.rb_precio_there);
                            rbPrecioTres.setText(utilidades.dosDecimales(this, solicitudSeleccionada.getLp().get(2)));
                            RadioButton rbPrecioCuatro = layoutPedirPrecioPedido.findViewById(R.id.rb_precio_four);
                            final LinearLayout precios_layout = layoutPedirPrecioPedido.findViewById(R.id.ly_precio_otros);
                            final TextView tvPrecio = layoutPedirPrecioPedido.findViewById(R.id.tv_precio_otro);
                            ImageButton btnAumentar = layoutPedirPrecioPedido.findViewById(R.id.btn_precio_aumentar);
                            ImageButton btnDisminuir = layoutPedirPrecioPedido.findViewById(R.id.btn_precio_disminuir);

                            LinearLayout contCalificacion = layoutPedirPrecioPedido.findViewById(R.id.cont_calificacion);
                            TextView txtCalificacion = layoutPedirPrecioPedido.findViewById(R.id.txt_calificacion);

                            if (utilidades.obtenerEstadoCalificacionCliente(getApplicationContext()).isEstadoCalificacionCliente()) {
                                if (solicitudSeleccionada.getClf() != null && !solicitudSeleccionada.getClf().isEmpty()) {
                                    contCalificacion.setVisibility(View.VISIBLE);
                                    txtCalificacion.setText(solicitudSeleccionada.getClf().get(0).getCalificacion() + " + (" +
                                            solicitudSeleccionada.getClf().get(0).getTotal() + " )");
                                } else {
                                    contCalificacion.setVisibility(View.GONE);
                                }
                            } else {
                                contCalificacion.setVisibility(View.GONE);
                            }

                            //Precios desglosados de la carrera
                            final double[] precio_elegido = {0.0};
                            // precio_elegido is a one-element array because lambdas can only
                            // capture effectively final locals. 0.0 means no price chosen yet, and
                            // the accept button refuses that value.
                            precios_layout.setVisibility(View.GONE);

                            txtNombreCliente.setText(solicitudSeleccionada.getNombresCliente());
                            txtPedidoCom.setText(solicitudSeleccionada.getPedido());
                            tvLugar.setText(solicitudSeleccionada.getLugarCompra());
                            tvLugarEntrega.setText(solicitudSeleccionada.getBarrio());
                            // Unlike the ride dialog, any non-empty destination list shows the
                            // purchase value here, even when getDesCC is 0.
                            if (solicitudSeleccionada != null) {
                                if (solicitudSeleccionada.getlD() != null && !solicitudSeleccionada.getlD().isEmpty()) {
                                    tvLbValorCompra.setVisibility(View.VISIBLE);
                                    txtValor.setVisibility(View.VISIBLE);
                                    txtValor.setText(utilidades.ejecutarMoneda(spParametrosConfiguracion) + " "
                                            + solicitudSeleccionada.getlD().get(0).getDesCC());
                                } else {
                                    tvLbValorCompra.setVisibility(View.GONE);
                                    txtValor.setVisibility(View.GONE);
                                }
                            }

                            // The radio buttons are unchecked by hand: each listener stores its
                            // price, hides the editable row and unchecks the other three. Only a
                            // checked state acts.
                            rbPrecioUno.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(0);
                                    precios_layout.setVisibility(View.GONE);
                                    rbPrecioDos.setChecked(false);
                                    rbPrecioTres.setChecked(false);
                                    rbPrecioCuatro.setChecked(false);
                                }
                            });
                            rbPrecioDos.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(1);
                                    precios_layout.setVisibility(View.GONE);
                                    rbPrecioUno.setChecked(false);
                                    rbPrecioTres.setChecked(false);
                                    rbPrecioCuatro.setChecked(false);
                                }
                            });
                            rbPrecioTres.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(2);
                                    precios_layout.setVisibility(View.GONE);
                                    rbPrecioUno.setChecked(false);
                                    rbPrecioDos.setChecked(false);
                                    rbPrecioCuatro.setChecked(false);
                                }
                            });
                            // "Other" price mode starts the editable price, and the chosen value,
                            // at the third listed price until plus or minus is pressed.
                            rbPrecioCuatro.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    precios_layout.setVisibility(View.VISIBLE);
                                    tvPrecio.setText(utilidades.dosDecimales(this,
                                            solicitudSeleccionada.getLp().get(2)));
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(2);
                                    rbPrecioUno.setChecked(false);
                                    rbPrecioDos.setChecked(false);
                                    rbPrecioTres.setChecked(false);
                                }
                            });

                            // Plus adds getAu to the shown price while it is below getM. At or
                            // above getM it shows a toast and disables itself until minus is used.
                            // With prices [2.00, 2.50, 3.00], getAu 0.25 and getM 4.00, presses
                            // give 3.25, 3.50, 3.75 and 4.00, and the fifth is refused. The shown
                            // text is parsed back with Double.parseDouble.
                            btnAumentar.setOnClickListener(v -> {
                                double precio = Double.parseDouble(tvPrecio.getText().toString());
                                if (precio >= solicitudSeleccionada.getM()) {
                                    utilidades.customToastCorto(ListaSolicitudesActivity.this,
                                            "No se puede aumentar mas la cantidad");
                                    btnAumentar.setEnabled(false);
                                } else {
                                    btnDisminuir.setEnabled(true);
                                    tvPrecio.setText(utilidades.dosDecimales(this,
                                            precio + solicitudSeleccionada.getAu()));
                                    precio_elegido[0] = precio + solicitudSeleccionada.getAu();
                                }
                            });
                            // Minus subtracts getAu while the price is above the first listed
                            // price and re-enables plus. At or below that price it shows a toast
                            // and disables itself. From 3.00 with getAu 0.25 and a first price of
                            // 2.00, four presses reach 2.00.
                            btnDisminuir.setOnClickListener(v -> {
                                double precio = Double.parseDouble(tvPrecio.getText().toString());
                                if (precio <= solicitudSeleccionada.getLp().get(0)) {
                                    utilidades.customToastCorto(ListaSolicitudesActivity.this,
                                            "No se puede reducir la cantidad");
                                    btnDisminuir.setEnabled(false);
                                } else {
                                    if (precio > solicitudSeleccionada.getLp().get(0)) {
                                        btnAumentar.setEnabled(true);
                                        tvPrecio.setText(utilidades.dosDecimales(this,
                                                precio - solicitudSeleccionada.getAu()));
                                        precio_elegido[0] = precio - solicitudSeleccionada.getAu();
                                    }
                                }
                            });

                            // Shown only when not finishing. Unlike the bid dialog it can be
                            // cancelled, which closes it without rejecting the order.
                            AlertDialog.Builder close = new AlertDialog.Builder(this);
                            close.setView(layoutPedirPrecioPedido);
                            if (!isFinishing()) {
                                dialogoCompras = close.show();
                            }
                            // Rejecting an order also asks the service to resume rides, which the
                            // ride dialog's ignore button does not. The local selection is cleared
                            // even when unbound.
                            btnCancelarPedido.setOnClickListener(v -> {
                                if (mBound) {
                                    servicioSocket.eliminarDeLaLista(solicitudSeleccionada);
                                    servicioSocket.rechazarSolicitud();
                                    servicioSocket.borrarCarreraSeleccionada();
                                    servicioSocket.activaEnNuevaSolicitud();
                                    servicioSocket.estadoBotonDelTaxi();
                                    servicioSocket.retomarCarreras();
                                }
                                utilidades.neutralizarDialogo(dialogoCompras);
                                solicitudSeleccionada = null;
                            });
                            // Accepting needs a chosen price. The order is selected with its order
                            // id and type 2, the price is sent, the waiting dialog opens, and the
                            // postulation-sent flag is stored so cambiarEstado can reopen the
                            // waiting dialog after a reconnect. While unbound nothing happens and
                            // the dialog stays.
                            btnAceptarPedido.setOnClickListener(v -> {
                                if (mBound) {
                                    if (precio_elegido[0] != 0.0) {
                                        servicioSocket.seleccionarSolicitud(solicitudSeleccionada.getIdPedido(), 2);
                                        servicioSocket.enviarAceptarPedido(precio_elegido[0]);
                                        mostrarDialogoEspera();
                                        utilidades.neutralizarDialogo(dialogoCompras);
                                        configuracionesAdicionales.setPostulacionEnviada(true);
                                        utilidades.guardarPostulalcionEnvida(configuracionesAdicionales, getApplicationContext());
                                        servicioSocket.estadoBotonDelTaxi();
                                    } else {
                                        utilidades.customToastCorto(ListaSolicitudesActivity.this,
                                                getString(R.string.precio_antes_envio));
                                    }
                                }
                            });
                        }
                        break;
                    case 2:
                        // Parcel dialog. It shows the pickup (getbE), the delivery barrio and
                        // streets, the reference and the parcel description, with the same price
                        // choice as the purchase dialog.
                        if (utilidades.isVerificarDialogo(dialogoCompras)) {
                            final View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.dialog_seleccionar_precio_encomienda, null, false);
                            ScrollView fondo = view.findViewById(R.id.scrv_pedido);
                            LinearLayout layoutColor = view.findViewById(R.id.linearColor);
                            if (solicitudSeleccionada.getColor() != null) {
                                layoutColor.setBackgroundColor(Color.parseColor(solicitudSeleccionada.getColor()));
                            } else {
                                layoutColor.setBackgroundColor(Color.parseColor("#dddddd"));
                            }
                            TextView tvServicio = view.findViewById(R.id.tv_servicio);
                            utilidades.definirNombreServicio(solicitudSeleccionada, tvServicio);
                            fondo.setBackgroundDrawable(utilidades.drawableFondoSolicitud(solicitudSeleccionada.isQuiosco(),
                                    solicitudSeleccionada.getTipoFormaPago(), solicitudSeleccionada.isPedido(),
                                    solicitudSeleccionada.getT(), ListaSolicitudesActivity.this));
                            final TextView tv_desde = view.findViewById(R.id.tv_desde);
                            final TextView tv_entregar = view.findViewById(R.id.tv_entregar);
                            final TextView tv_calle_principal = view.findViewById(R.id.tv_calle_principal);
                            final TextView tv_calle_secundaria = view.findViewById(R.id.tv_calle_secundaria);
                            final TextView tv_referencia = view.findViewById(R.id.tv_referecnia);
                            TextView tv_encomienda = view.findViewById(R.id.tv_encomienda);
                            Button btn_aceptar_compra = view.findViewById(R.id.btn_aceptar_compra);
                            Button btn_cancelar_compra = view.findViewById(R.id.btn_cancelar_compra);
                            RadioButton rb_precio_0 = view.findViewById(R.id.rb_precio_one);
                            rb_precio_0.setText(utilidades.dosDecimales(this, solicitudSeleccionada.getLp().get(0)));
                            RadioButton rb_precio_1 = view.findViewById(R.id.rb_precio_two);
                            rb_precio_1.setText(utilidades.dosDecimales(this, solicitudSeleccionada.getLp().get(1)));
                            RadioButton rb_precio_2 = view.findViewById(R.id.rb_precio_there);
                            rb_precio_2.setText(utilidades.dosDecimales(this, solicitudSeleccionada.getLp().get(2)));
                            RadioButton rb_precio_3 = view.findViewById(R.id.rb_precio_four);
                            final LinearLayout precios_layout = view.findViewById(R.id.ly_precio_otros);
                            final TextView tv_precio = view.findViewById(R.id.tv_precio_otro);
                            final Button btn_precio_aumentar = view.findViewById(R.id.btn_precio_aumentar);
                            final Button btn_precio_disminuir = view.findViewById(R.id.btn_precio_disminuir);

                            LinearLayout contCalificacion = view.findViewById(R.id.cont_calificacion);
                            TextView txtCalificacion = view.findViewById(R.id.txt_calificacion);

                            if (utilidades.obtenerEstadoCalificacionCliente(getApplicationContext()).isEstadoCalificacionCliente()) {
                                if (solicitudSeleccionada.getClf() != null && !solicitudSeleccionada.getClf().isEmpty()) {
                                    contCalificacion.setVisibility(View.VISIBLE);
                                    txtCalificacion.setText(solicitudSeleccionada.getClf().get(0).getCalificacion() + " + (" +
                                            solicitudSeleccionada.getClf().get(0).getTotal() + ")");
                                } else {
                                    contCalificacion.setVisibility(View.GONE);
                                }
                            } else {
                                contCalificacion.setVisibility(View.GONE);
                            }

                            //Precios desglosados de la carrera
                            final double[] precio_elegido = {0.0};
                            precios_layout.setVisibility(View.GONE);

                            tv_desde.setText(solicitudSeleccionada.getbE());
                            tv_entregar.setText(solicitudSeleccionada.getBarrio());
                            tv_calle_principal.setText(solicitudSeleccionada.getCallePrincipal());
                            tv_calle_secundaria.setText(solicitudSeleccionada.getCalleSecundaria());
                            tv_referencia.setText(solicitudSeleccionada.getReferencia());
                            tv_encomienda.setText(solicitudSeleccionada.getPedido());

                            rb_precio_0.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(0);
                                    precios_layout.setVisibility(View.GONE);
                                    rb_precio_1.setChecked(false);
                                    rb_precio_2.setChecked(false);
                                    rb_precio_3.setChecked(false);
                                }
                            });
                            rb_precio_1.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(1);
                                    precios_layout.setVisibility(View.GONE);
                                    rb_precio_0.setChecked(false);
                                    rb_precio_2.setChecked(false);
                                    rb_precio_3.setChecked(false);
                                }
                            });
                            rb_precio_2.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(2);
                                    precios_layout.setVisibility(View.GONE);
                                    rb_precio_0.setChecked(false);
                                    rb_precio_1.setChecked(false);
                                    rb_precio_3.setChecked(false);
                                }
                            });
                            rb_precio_3.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    precios_layout.setVisibility(View.VISIBLE);
                                    tv_precio.setText(utilidades.dosDecimales(this,
                                            solicitudSeleccionada.getLp().get(2)));
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(2);
                                    rb_precio_0.setChecked(false);
                                    rb_precio_1.setChecked(false);
                                    rb_precio_2.setChecked(false);
                                }
                            });
                            // Here the limits are compared with ==. Plus stops only when the
                            // parsed price equals getM exactly, and minus only when it equals the
                            // first listed price. From 3.00 with getAu 0.25 and getM 4.00, the
                            // fifth press is refused.
                            btn_precio_aumentar.setOnClickListener(v -> {
                                double precio = Double.parseDouble(tv_precio.getText().toString());
                                if (precio == solicitudSeleccionada.getM()) {
                                    utilidades.customToastCorto(ListaSolicitudesActivity.this,
                                            "No se puede aumentar mas la cantidad");
                                    btn_precio_aumentar.setEnabled(false);
                                } else {
                                    btn_precio_disminuir.setEnabled(true);
                                    tv_precio.setText(utilidades.dosDecimales(this,
                                            precio + solicitudSeleccionada.getAu()));
                                    precio_elegido[0] = precio + solicitudSeleccionada.getAu();
                                }
                            });
                            // Minus re-enables plus and subtracts getAu only while the price is
                            // above the first listed price. A price already below it changes
                            // nothing and shows no toast.
                            btn_precio_disminuir.setOnClickListener(v -> {
                                double precio = Double.parseDouble(tv_precio.getText().toString());
                                if (precio == solicitudSeleccionada.getLp().get(0)) {
                                    utilidades.customToastCorto(ListaSolicitudesActivity.this,
                                            "No se puede reducir la cantidad");
                                    btn_precio_disminuir.setEnabled(false);
                                } else {
                                    if (precio > solicitudSeleccionada.getLp().get(0)) {
                                        btn_precio_aumentar.setEnabled(true);
                                        tv_precio.setText(utilidades.dosDecimales(this,
                                                precio - solicitudSeleccionada.getAu()));
                                        precio_elegido[0] = precio - solicitudSeleccionada.getAu();
                                    }
                                }
                            });
                            // Stored in dialogoCompras, which nuevasolicitud with an empty list
                            // and onStop dismiss.
                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                            builderSingle.setView(view);
                            dialogoCompras = builderSingle.show();
                            btn_cancelar_compra.setOnClickListener(v -> {
                                if (mBound) {
                                    servicioSocket.eliminarDeLaLista(solicitudSeleccionada);
                                    servicioSocket.rechazarSolicitud();
                                    servicioSocket.borrarCarreraSeleccionada();
                                    servicioSocket.activaEnNuevaSolicitud();
                                    servicioSocket.estadoBotonDelTaxi();
                                    servicioSocket.retomarCarreras();
                                }
                                utilidades.neutralizarDialogo(dialogoCompras);
                                solicitudSeleccionada = null;
                            });
                            // Accepting a parcel selects it with type 2 and sends the chosen
                            // price. Unlike the purchase dialog, it does not store the
                            // postulation-sent flag.
                            btn_aceptar_compra.setOnClickListener(v -> {
                                if (mBound) {
                                    if (precio_elegido[0] != 0.0) {
                                        servicioSocket.seleccionarSolicitud(solicitudSeleccionada.getIdPedido(), 2);
                                        servicioSocket.enviarAceptarPedido(precio_elegido[0]);
                                        mostrarDialogoEspera();
                                        utilidades.neutralizarDialogo(dialogoCompras);
                                        servicioSocket.estadoBotonDelTaxi();
                                    } else {
                                        utilidades.customToastCorto(ListaSolicitudesActivity.this,
                                                getString(R.string.precio_antes_envio));
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        } else {
            // With no selection the request counts as already attended. A toast says so, the
            // service refreshes its button state with its estadoBoton set to 0, and the bid dialog
            // closes.
            utilidades.customToastCorto(this, getString(R.string.solicitud_atendida));
            servicioSocket.estadoBotonDelTaxi();
            utilidades.neutralizarDialogo(dialogoTiempo);
            servicioSocket.estadoBoton = 0;
            solicitudSeleccionada = null;
        }
    }


    // Selecting the suggested-time option shows it and clears the fixed-time options
    public void alCambiarSeleccionTiempo(LinearLayout ensabledLl, TextView tvTiempoSugerido,
                                         double[] tiempoRegistro, RadioButton dos, RadioButton tres,
                                         RadioButton cinco, CompoundButton otro, boolean isChecked) {

        // Acts only on a checked state. It shows the row, makes the third listed price the shown
        // and recorded value, and unchecks the three other buttons. The value is cast to Double,
        // so getLp() must hold Double objects.
        if (isChecked) {
            ensabledLl.setVisibility(View.VISIBLE);
            tvTiempoSugerido.setText(utilidades.dosDecimales(this,
                    ((Double) solicitudSeleccionada.getLp().get(2)).doubleValue()));
            tiempoRegistro[0] = (Double) solicitudSeleccionada.getLp().get(2);
            dos.setChecked(false);
            tres.setChecked(false);
            cinco.setChecked(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Leaving the foreground clears estadoLista and dismisses every request dialog, so none stays
     * attached while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        estadoLista = false;
        utilidades.neutralizarDialogo(pDialog);
        utilidades.neutralizarDialogo(dialogoTiempo);
        utilidades.neutralizarDialogo(dialogoEspera);
        utilidades.neutralizarDialogo(alerDialogoCancelar);
        utilidades.neutralizarDialogo(dialogoCompras);
    }

    /**
     * Callback that bids on a given request. The request becomes the selection, and the bid dialog
     * opens only when no postulation with a non-zero id is stored.
     */
    @Override
    public void masTiempo(Solicitud solicitudSeleccionada) {
        this.solicitudSeleccionada = solicitudSeleccionada;
        if (solicitudSeleccionada != null && (utilidades.obtenerEstadoPostulacion(this).getSolicitudPostulada() == null ||
                utilidades.obtenerEstadoPostulacion(this).getSolicitudPostulada().getIdSolicitud() == 0)) {
            seleccionarTiempo();
        }
    }

    /**
     * Works as a toggle. With a request already selected, the call only clears the selection and
     * sends nothing. With none, s is selected, new-request alerts are paused, and s is postulated
     * with tiempoEspera and the third argument as the price value; the waiting dialog opens when
     * bound, and the bid dialog closes in both cases.
     */
    @Override
    public void enviarTiempo(int tiempoEspera, Solicitud s, double pasajeros) {
        if (this.solicitudSeleccionada != null){
            this.solicitudSeleccionada = null;
        }else{
            solicitudSeleccionada = s;
            if (mBound) {
                servicioSocket.desactivaEnNuevaSolicitud();
                servicioSocket.postular(solicitudSeleccionada, tiempoEspera, pasajeros);
                mostrarDialogoEspera();
            }
            utilidades.neutralizarDialogo(dialogoTiempo);
        }
    }


    /**
     * Metodo para presentar el dialogo para modificar el valor a cobrar
     */
    public void presentarValorCobro() {
        // Builds the non-cancelable charge dialog when utilidades.isVerificarDialogo accepts the
        // previous one. Payment buttons and rows follow the stored configuration and the request's
        // payment type. Fields are filled from the meter total and from the request's balance and
        // tip, and text watchers keep the read-only to-charge field in step with them. The payment
        // buttons then run definirFormaPago.
        if (utilidades.isVerificarDialogo(dialogCobro)) {
            View dialogView = ((LayoutInflater) ListaSolicitudesActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_cobro_forma_pago, null, false);
            final ImageView imgTipoCobro = dialogView.findViewById(R.id.img_tipo_cobro);
            final ImageView imgSalir = dialogView.findViewById(R.id.img_salir);
            final Button btnVaucher = dialogView.findViewById(R.id.btn_vaucher);
            final Button btnEnvioPin = dialogView.findViewById(R.id.btn_envio_pin);
            final Button btnClienteUido = dialogView.findViewById(R.id.btn_cliente_uido);
            final Button btnPayPhone = dialogView.findViewById(R.id.btn_pay_phone);
            final Button btnElectronico = dialogView.findViewById(R.id.btn_electronico);
            final Button btnEfectivo = dialogView.findViewById(R.id.btn_efectivo);
            final Button btnMasPasajero = dialogView.findViewById(R.id.btn_mas_pasajero);
            final Button btnMenosPasajero = dialogView.findViewById(R.id.btn_menos_pasajero);
            final Button btnRegistroTarjetaCredito = dialogView.findViewById(R.id.btn_registro_tarjeta_credito);
            final EditText etCostoCarrera = dialogView.findViewById(R.id.et_costo_carrera);
            final EditText etSaldoKtaxi = dialogView.findViewById(R.id.et_saldo_ktaxi);
            final EditText etPropina = dialogView.findViewById(R.id.et_propina);
            final EditText etExtras = dialogView.findViewById(R.id.et_extras);
            final EditText etValorCobrar = dialogView.findViewById(R.id.et_valor_cobro);
            final TextView txtDescuento = dialogView.findViewById(R.id.txt_descuento);
            final TableRow filaSaldoKtaxi = dialogView.findViewById(R.id.fila_saldo_ktaxi);
            final LinearLayout lyPasajeros = dialogView.findViewById(R.id.ly_pasajeros);
            final LinearLayout lytVaucher = dialogView.findViewById(R.id.ly_voucher);
            /**
             * Si la configuracion obtenida existe,mostrar el boton de tarjeta credito de acuerdo
             * a la informacion devuelta
             */
            if (utilidades.obtenerConfiguracionesAdicionales(getApplicationContext()) != null) {
                // The credit-card button shows only when the stored additional configuration says
                // so. With no configuration it keeps its layout visibility.
                if (utilidades.obtenerConfiguracionesAdicionales(getApplicationContext()).isMostrarBotonTC()) {
                    btnRegistroTarjetaCredito.setVisibility(View.VISIBLE);
                } else {
                    btnRegistroTarjetaCredito.setVisibility(View.GONE);
                }
            }

            /**obtenemos la cantidad de pasajeros**/
            definirPasajero(lyPasajeros);
            // First pass at the voucher row: shown when the service's selected request was paid by
            // voucher (type 1). definirFormaDePago sets its final state at the end.
            if (mBound && servicioSocket.solicitudSeleccionada != null) {
                if (servicioSocket.solicitudSeleccionada.getTipoFormaPago() == 1) {
                    lytVaucher.setVisibility(View.VISIBLE);
                }
            }

            definirIconoFormaDePago(imgTipoCobro);

            // Restore, then copy. A stored totalCarreraTemporal wins over totalCarrera, and the
            // resulting total is copied back. After cambiarEstadoLibre has cleared totalCarrera, a
            // temporary "4.50" still fills the cost field with 4.50.
            if (totalCarreraTemporal != null) {
                totalCarrera = totalCarreraTemporal;
            }
            if (totalCarrera != null) {
                totalCarreraTemporal = totalCarrera;
            }

            // The to-charge field is read-only; only the watchers below write it.
            etValorCobrar.setEnabled(false);
            final TextView tvNumPasajero = dialogView.findViewById(R.id.tv_num_pasajero);
            if (solicitudSeleccionada != null) {
                if (solicitudSeleccionada != null) {
                    if (solicitudSeleccionada.getDescuento() > 0) {
                        txtDescuento.setVisibility(View.VISIBLE);
                        txtDescuento.setText("Esta carrera se ha realizado con el " + solicitudSeleccionada.getDescuento() + " % de descuento, los valores no se pueden editar.");
                    } else {
                        txtDescuento.setVisibility(View.GONE);
                    }
                } else {
                    txtDescuento.setVisibility(View.GONE);
                }

                etSaldoKtaxi.setText(String.valueOf(solicitudSeleccionada.getSaldo()));
                etPropina.setText(String.valueOf(solicitudSeleccionada.getPropina()));

                // Cost comes from the meter total or 0.00, and balance and tip come from the
                // request. The to-charge value is totalCarrera(cost, balance, tip): cost 5.00,
                // balance 1.50 and tip 0.50 give 5.00 minus 1.50 plus 0.50, which is 4.00.
                if (totalCarrera != null && !totalCarrera.isEmpty()) {
                    etCostoCarrera.setText(totalCarrera);
                    double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;
                    etValorCobrar.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                } else {
                    etCostoCarrera.setText("0.00");
                    double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;
                    etValorCobrar.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                }
                //si el monto viene en 0 se habilita la edicion del campo; si no, se valida con la configuracion del taximetro
                if (!etCostoCarrera.getText().toString().trim().equals("0") && !etCostoCarrera.getText().toString().trim().equals("0.00") && !etCostoCarrera.getText().toString().trim().equals("0,00") && !etCostoCarrera.getText().toString().trim().equals("0.0") && !etCostoCarrera.getText().toString().trim().equals("0,0")) {
                    // A non-zero cost came from the meter, so whether it may be edited follows the
                    // taximeter configuration. getEditarCostoC 0 locks the field and any other
                    // value unlocks it. Without a configuration, the field keeps its current
                    // state.
                    datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                    if (datosTaximetroServicioActivo != null) {
                        if (datosTaximetroServicioActivo.getR() != null) {
                            if (datosTaximetroServicioActivo.getR().getEditarCostoC() == 0) {
                                etCostoCarrera.setEnabled(false);
                            } else {
                                etCostoCarrera.setEnabled(true);
                            }
                        }
                    }
                } else {
                    etCostoCarrera.setEnabled(true);
                }
            } else {

                // With no selected request, the balance row is hidden and balance and tip are set
                // to 0.00, so the to-charge value equals the cost.
                if (solicitudSeleccionada != null) {
                    if (solicitudSeleccionada.getDescuento() > 0) {
                        txtDescuento.setVisibility(View.VISIBLE);
                        txtDescuento.setText("Esta carrera se ha realizado con el " + solicitudSeleccionada.getDescuento() + ", los valores no se pueden editar.");
                    } else {
                        txtDescuento.setVisibility(View.GONE);
                    }
                } else {
                    txtDescuento.setVisibility(View.GONE);
                }
                filaSaldoKtaxi.setVisibility(View.GONE);
                if (totalCarrera != null && !totalCarrera.isEmpty()) {
                    etCostoCarrera.setText(totalCarrera);
                    etSaldoKtaxi.setText("0.00");
                    etPropina.setText("0.00");
                    double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;

                    etValorCobrar.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                } else {
                    etCostoCarrera.setText("0.00");
                    etSaldoKtaxi.setText("0.00");
                    etPropina.setText("0.00");
                    double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;

                    etValorCobrar.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                }

                //si el monto viene en 0 se habilita la edicion del campo; si no, se valida con la configuracion del taximetro
                if (!etCostoCarrera.getText().toString().trim().equals("0") && !etCostoCarrera.getText().toString().trim().equals("0.00") && !etCostoCarrera.getText().toString().trim().equals("0,00") && !etCostoCarrera.getText().toString().trim().equals("0.0") && !etCostoCarrera.getText().toString().trim().equals("0,0")) {
                    datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                    if (datosTaximetroServicioActivo != null) {
                        if (datosTaximetroServicioActivo.getR() != null) {
                            if (datosTaximetroServicioActivo.getR().getEditarCostoC() == 0) {
                                etCostoCarrera.setEnabled(false);
                            } else {
                                etCostoCarrera.setEnabled(true);
                            }
                        }
                    }
                } else {
                    etCostoCarrera.setEnabled(true);
                }

            }
            final EditText etCostoCarrera1 = etCostoCarrera;

            final EditText etSaldoKtaxi1 = etSaldoKtaxi;
            final EditText etValorCobrar1 = etValorCobrar;
            // Recalculates the to-charge value on every balance change. Empty text or a lone "."
            // counts as 0, so a half-typed number is not parsed.
            etSaldoKtaxi.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    double totalCostoCarrera = !etCostoCarrera1.getText().toString().isEmpty() && !etCostoCarrera1.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera1.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi1.getText().toString().isEmpty() && !etSaldoKtaxi1.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi1.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;
                    etValorCobrar1.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The configuration is loaded again here to decide how typing in the cost and tip
            // fields is read.
            datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
            if (datosTaximetroServicioActivo != null && datosTaximetroServicioActivo.getR() != null) {
                if (datosTaximetroServicioActivo.getR() != null) {
                    // getvV() of 1 or more selects free-typing mode for cost and tip. Any other
                    // value selects the cents-shift mode further down. When the taximeter data or
                    // its getR() is missing, the outer else applies cents-shift mode.
                    if (datosTaximetroServicioActivo.getR().getvV() >= 1) {
                        final EditText etValorCobrar2 = etValorCobrar;
                        etCostoCarrera.addTextChangedListener(new TextWatcher() {
                            // Holds the field's text from just before each change, because
                            // beforeTextChanged copies it there.
                            String nuevoNumero = etCostoCarrera.getText().toString().trim();


                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                nuevoNumero = s.toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Every cost edit rewrites the balance field from the request when
                                // the request has a balance. That also triggers the balance
                                // watcher.
                                if (solicitudSeleccionada != null) {
                                    if (solicitudSeleccionada.getSaldo() != 0) {
                                        etSaldoKtaxi.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, solicitudSeleccionada.getSaldo()));
                                    }
                                }


                                // A field still at "0.00" is replaced by the single character
                                // typed at start, so typing 7 at the end gives "7" instead of
                                // "0.007". Any other edit keeps the new text as typed.
                                if (nuevoNumero.equals("0.00")) {
                                    nuevoNumero = "" + s.charAt(start);
                                } else {
                                    nuevoNumero = s.toString();
                                }
                                // The watcher detaches itself while it rewrites the text, because
                                // setText and append would otherwise call onTextChanged again and
                                // recurse. append leaves the cursor after the text.
                                etCostoCarrera.removeTextChangedListener(this);
                                etCostoCarrera.setText("");
                                etCostoCarrera.append(nuevoNumero);
                                etCostoCarrera.addTextChangedListener(this);


                                double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                                double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                                double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;

                                // In this mode the to-charge value is the integer part of cost +
                                // balance + tip from totalCarreraBolivia, shown without decimals.
                                // Cost 12.70, balance 0 and tip 1.50 give 14; a result of 0 shows
                                // "0.00".
                                if (totalCarreraBolivia(totalCostoCarrera, totalSaldo, totalPropina) > 0) {
                                    etValorCobrar2.setText(totalCarreraBolivia(totalCostoCarrera, totalSaldo, totalPropina) + "");
                                } else {
                                    etValorCobrar2.setText("0.00");
                                }
                            }

                            ;

                            @Override
                            public void afterTextChanged(Editable s) {


                            }
                        });
                        // Same handling for the tip: a field at "0.00" takes the single typed
                        // character, and the total is recomputed with totalCarreraBolivia. Unlike
                        // the cost watcher, it does not touch the balance field.
                        etPropina.addTextChangedListener(new TextWatcher() {
                            String nuevoNumero = etPropina.getText().toString().trim();


                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                nuevoNumero = s.toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (nuevoNumero.equals("0.00")) {
                                    nuevoNumero = "" + s.charAt(start);
                                } else {
                                    nuevoNumero = s.toString();
                                }
                                etPropina.removeTextChangedListener(this);
                                etPropina.setText("");
                                etPropina.append(nuevoNumero);
                                etPropina.addTextChangedListener(this);


                                double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                                double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                                double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;

                                if (totalCarreraBolivia(totalCostoCarrera, totalSaldo, totalPropina) > 0) {
                                    etValorCobrar2.setText(totalCarreraBolivia(totalCostoCarrera, totalSaldo, totalPropina) + "");
                                } else {
                                    etValorCobrar2.setText("0.00");
                                }
                            }

                            ;

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    } else {
                        final EditText etValorCobrar2 = etValorCobrar;
                        // Cents-shift mode: the digits typed so far are read as an amount in
                        // cents, so each new digit moves the value one place to the left.
                        // textoAnterior starts as the field's trimmed text and is refreshed by
                        // beforeTextChanged.
                        etCostoCarrera.addTextChangedListener(new TextWatcher() {
                            String textoAnterior = etCostoCarrera.getText().toString().trim();

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                textoAnterior = s.toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                if (solicitudSeleccionada != null) {
                                    if (solicitudSeleccionada.getSaldo() != 0) {
                                        etSaldoKtaxi.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, solicitudSeleccionada.getSaldo()));
                                    }
                                }

                                String resultado;
                                if (!textoAnterior.equals("0.0") || !textoAnterior.equals("0.00")) {
                                    // Backspace drops the last digit of the previous text. "12.53"
                                    // becomes "1253", then "125", and shows "1.25". From "1.25"
                                    // the two digits left are padded to "012" and show "0.12".
                                    if (textoAnterior.length() > s.toString().length()) {
                                        //retroceso
                                        String textoNuevo = textoAnterior.replace(".", "").substring(0, textoAnterior.replace(".", "").length() - 1);
                                        if (textoNuevo.length() == 2) {
                                            textoNuevo = "0" + textoNuevo;
                                        }
                                        resultado = textoNuevo.substring(0, textoNuevo.length() - 2) + "." + textoNuevo.substring(textoNuevo.length() - 2, textoNuevo.length());
                                    } else {
                                        // Typing strips one leading zero, appends the character
                                        // typed at start and puts the point two places from the
                                        // end. "1.25" plus 3 gives "1253" and shows "12.53";
                                        // "0.00" plus 5 gives "005" and shows "0.05".
                                        textoAnterior = textoAnterior.charAt(0) == '0' ? textoAnterior.substring(1, textoAnterior.length()) : textoAnterior;
                                        textoAnterior += s.toString().charAt(start);
                                        textoAnterior = textoAnterior.replace(".", "");
                                        resultado = textoAnterior.substring(0, textoAnterior.length() - 2) + "." + textoAnterior.substring(textoAnterior.length() - 2, textoAnterior.length());
                                    }

                                    // The text is rewritten with the watcher detached, the same
                                    // guard against re-entry as in the free-typing watchers.
                                    etCostoCarrera.removeTextChangedListener(this);
                                    etCostoCarrera.setText("");
                                    etCostoCarrera.append(resultado);
                                    etCostoCarrera.addTextChangedListener(this);
                                }
                                // In this mode the total uses totalCarrera, so the balance is
                                // subtracted and the tip added, with two decimals: cost 12.53,
                                // balance 2.00 and tip 0 give 10.53.
                                double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                                double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                                double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;
                                etValorCobrar2.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // Tip field in cents-shift mode. Digits shift the same way as for the
                        // cost, and the balance field is left alone.
                        etPropina.addTextChangedListener(new TextWatcher() {
                            String textoAnterior = etPropina.getText().toString().trim();

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                textoAnterior = s.toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                String resultado;
                                if (!textoAnterior.equals("0.0") || !textoAnterior.equals("0.00")) {
                                    if (textoAnterior.length() > s.toString().length()) {
                                        //retroceso
                                        String textoNuevo = textoAnterior.replace(".", "").substring(0, textoAnterior.replace(".", "").length() - 1);
                                        if (textoNuevo.length() == 2) {
                                            textoNuevo = "0" + textoNuevo;
                                        }
                                        resultado = textoNuevo.substring(0, textoNuevo.length() - 2) + "." + textoNuevo.substring(textoNuevo.length() - 2, textoNuevo.length());
                                    } else {
                                        textoAnterior = textoAnterior.charAt(0) == '0' ? textoAnterior.substring(1, textoAnterior.length()) : textoAnterior;
                                        textoAnterior += s.toString().charAt(start);
                                        textoAnterior = textoAnterior.replace(".", "");
                                        resultado = textoAnterior.substring(0, textoAnterior.length() - 2) + "." + textoAnterior.substring(textoAnterior.length() - 2, textoAnterior.length());
                                    }

                                    etPropina.removeTextChangedListener(this);
                                    etPropina.setText("");
                                    etPropina.append(resultado);
                                    etPropina.addTextChangedListener(this);
                                }

                                // The tip watcher treats a lone "." in any field as 0 before
                                // parsing; the cost watcher above only checks for empty text.
                                double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                                double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                                double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;
                                etValorCobrar2.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }
                }
            } else {
                // Without a taximeter configuration, the cost and tip fields use the same
                // cents-shift handling as a configuration whose getvV is below 1.
                final EditText etValorCobrar2 = etValorCobrar;
                etCostoCarrera.addTextChangedListener(new TextWatcher() {
                    String textoAnterior = etCostoCarrera.getText().toString().trim();

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        textoAnterior = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (solicitudSeleccionada != null) {
                            if (solicitudSeleccionada.getSaldo() != 0) {
                                etSaldoKtaxi.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, solicitudSeleccionada.getSaldo()));
                            }
                        }

                        String resultado;
                        if (!textoAnterior.equals("0.0") || !textoAnterior.equals("0.00")) {
                            // Backspace and typing behave exactly as in the configured cents-shift
                            // watcher: "12.53" loses its last digit to "1.25", and "0.00" plus 5
                            // becomes "0.05".
                            if (textoAnterior.length() > s.toString().length()) {
                                //retroceso
                                String textoNuevo = textoAnterior.replace(".", "").substring(0, textoAnterior.replace(".", "").length() - 1);
                                if (textoNuevo.length() == 2) {
                                    textoNuevo = "0" + textoNuevo;
                                }
                                resultado = textoNuevo.substring(0, textoNuevo.length() - 2) + "." + textoNuevo.substring(textoNuevo.length() - 2, textoNuevo.length());
                            } else {
                                textoAnterior = textoAnterior.charAt(0) == '0' ? textoAnterior.substring(1, textoAnterior.length()) : textoAnterior;
                                textoAnterior += s.toString().charAt(start);
                                textoAnterior = textoAnterior.replace(".", "");
                                resultado = textoAnterior.substring(0, textoAnterior.length() - 2) + "." + textoAnterior.substring(textoAnterior.length() - 2, textoAnterior.length());
                            }

                            etCostoCarrera.removeTextChangedListener(this);
                            etCostoCarrera.setText("");
                            etCostoCarrera.append(resultado);
                            etCostoCarrera.addTextChangedListener(this);
                        }
                        double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                        double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                        double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;
                        etValorCobrar2.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Tip in cents-shift mode without configuration: the same digit shifting, followed
                // by a recalculation that treats a lone "." as 0.
                etPropina.addTextChangedListener(new TextWatcher() {
                    String textoAnterior = etPropina.getText().toString().trim();

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        textoAnterior = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        String resultado;
                        if (!textoAnterior.equals("0.0") || !textoAnterior.equals("0.00")) {
                            if (textoAnterior.length() > s.toString().length()) {
                                //retroceso
                                String textoNuevo = textoAnterior.replace(".", "").substring(0, textoAnterior.replace(".", "").length() - 1);
                                if (textoNuevo.length() == 2) {
                                    textoNuevo = "0" + textoNuevo;
                                }
                                resultado = textoNuevo.substring(0, textoNuevo.length() - 2) + "." + textoNuevo.substring(textoNuevo.length() - 2, textoNuevo.length());
                            } else {
                                textoAnterior = textoAnterior.charAt(0) == '0' ? textoAnterior.substring(1, textoAnterior.length()) : textoAnterior;
                                textoAnterior += s.toString().charAt(start);
                                textoAnterior = textoAnterior.replace(".", "");
                                resultado = textoAnterior.substring(0, textoAnterior.length() - 2) + "." + textoAnterior.substring(textoAnterior.length() - 2, textoAnterior.length());
                            }

                            etPropina.removeTextChangedListener(this);
                            etPropina.setText("");
                            etPropina.append(resultado);
                            etPropina.addTextChangedListener(this);
                        }
                        double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                        double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                        double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;
                        etValorCobrar2.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }

            /**
             * Metodo para rellenar el campo etCostoCarrera
             */
            definirHindCobro(etCostoCarrera);
            /**
             * Metodo para rellenar el campo etSaldoKtaxi
             */
            definirHindCobro(etSaldoKtaxi);
            /**
             * Metodo para rellenar el campo  etPropina
             */
            definirHindCobro(etPropina);
            /**
             * Metodo para rellenar el campo  etValorCobrar
             */
            definirHindCobro(etValorCobrar);
            /**
             * click del boton btnMasPasajero
             */
            btnMasPasajero.setOnClickListener(clickPasajero(tvNumPasajero));
            /**
             * click del boton btnMenosPasajero
             */
            btnMenosPasajero.setOnClickListener(clickPasajero(tvNumPasajero));
            /**
             * click del boton btnVaucher
             */
            btnVaucher.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnEnvioPin
             */
            btnEnvioPin.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnClienteUido
             */
            btnClienteUido.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnPayPhone
             */
            btnPayPhone.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnElectronico
             */
            btnElectronico.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnEfectivo
             */
            btnEfectivo.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton imgSalir
             */
            imgSalir.setOnClickListener(definirFormaPago(null, null, null, null, null));

            // Runs last, so the configuration and the request's payment type set the final
            // visibility of the voucher row and of the electronic-money and phone-payment buttons,
            // replacing the voucher row state set earlier.
            definirFormaDePago(lytVaucher, btnElectronico, btnPayPhone);

            // The charge dialog cannot be cancelled. It closes through the exit icon or when a
            // payment method dismisses dialogCobro.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            builder.setCancelable(false);
            dialogCobro = builder.show();
        }
    }



    /**
     * Reads the configuration JSON array stored under "datos_configuracion" and sets payment
     * controls by entry id, where "h" equal to 1 enables. Id 18 controls the voucher row, 17 and
     * 19 the electronic-money button, and 20 the phone-payment button. With an empty configuration
     * nothing is changed, not even by the request's own payment type.
     */
    public void definirFormaDePago(LinearLayout layoutvaucher, Button btnDineroElectronico, Button btnPayPhone) {
        String datos = spParametrosConfiguracion.getString("datos_configuracion", "");
        if (datos.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(datos);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("id")) {
                        switch (jsonObject.getInt("id")) {
                            case 18://Vaucher

                                // With vouchers enabled, the row shows only when the service's
                                // selected request was paid by voucher (type 1). With vouchers
                                // disabled the same rule applies, but only while bound.
                                if (jsonObject.getInt("h") == 1) {
                                    if (servicioSocket.solicitudSeleccionada != null &&
                                            servicioSocket.solicitudSeleccionada.getTipoFormaPago() != 1)
                                        layoutvaucher.setVisibility(View.GONE);

                                    else if (servicioSocket.solicitudSeleccionada != null)
                                        layoutvaucher.setVisibility(View.VISIBLE);
                                    else
                                        layoutvaucher.setVisibility(View.GONE);

                                } else {
                                    if (mBound) {
                                        if (servicioSocket.solicitudSeleccionada != null &&
                                                servicioSocket.solicitudSeleccionada.getTipoFormaPago() == 1)
                                            layoutvaucher.setVisibility(View.VISIBLE);
                                        else
                                            layoutvaucher.setVisibility(View.GONE);
                                    }
                                }

                                break;
                            case 17://Dinero electronico
                            case 19://Dinero electronico
                                if (jsonObject.getInt("h") == 1) {
                                    btnDineroElectronico.setVisibility(View.VISIBLE);
                                } else {
                                    btnDineroElectronico.setVisibility(View.GONE);
                                }
                                break;
                            case 20://Pay phone

                                if (jsonObject.getInt("h") == 1) {
                                    btnPayPhone.setVisibility(View.VISIBLE);
                                } else {
                                    btnPayPhone.setVisibility(View.GONE);
                                }

                                break;
                        }
                    }
                }
            } catch (JSONException e) {

            }

            // The request's own payment type wins over the configuration: 1 shows the voucher row,
            // 2 the electronic-money button and 3 the phone-payment button, even when disabled
            // above.
            if (solicitudSeleccionada != null) {
                switch (solicitudSeleccionada.getTipoFormaPago()) {
                    case 1:
                        //voucher
                        layoutvaucher.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        //Dinero electronico
                        btnDineroElectronico.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        //paypahone
                        btnPayPhone.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Returns one listener shared by both counter buttons, which tells them apart by view id. The
     * count stays between 1 and 6, and a press beyond either limit shows a toast instead. The
     * counter text must parse as an integer.
     */
    public View.OnClickListener clickPasajero(final TextView txtPasajero) {
        return view -> {
            int numPasajero = Integer.parseInt(txtPasajero.getText().toString());
            int id = view.getId();
            if (id == R.id.btn_mas_pasajero) {
                if (numPasajero == 6) {
                    Toast.makeText(this, "Este es el numero maximo permitido",
                            Toast.LENGTH_LONG).show();
                } else {
                    txtPasajero.setText(String.valueOf(numPasajero + 1));
                }
            } else if (id == R.id.btn_menos_pasajero) {
                if (numPasajero == 1) {
                    Toast.makeText(this, "Este es el numero mínimo permitido",
                            Toast.LENGTH_LONG).show();
                } else {
                    txtPasajero.setText(String.valueOf(numPasajero - 1));
                }
            }
        };
    }

    /**
     * Returns false only for empty text and for a lone "."; any other text is treated as ready for
     * Double.parseDouble.
     */
    public boolean provarCampos(EditText editText) {
        if (editText.getText().toString().isEmpty()) {
            return false;
        } else {
            if (editText.getText().toString().equals(".")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Sets the payment-type icon from the service: 1 voucher, 2 electronic money, 3 phone payment,
     * 4 balance, 6 card, and any other value cash. While unbound, the icon keeps its layout
     * default.
     */
    public void definirIconoFormaDePago(ImageView imgFp) {
        if (mBound) {
            switch (servicioSocket.getTipoFormaPago()) {
                case 1://Voucher
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.voucherapp));
                    break;
                case 2://Dinero electronico
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_dinero_electronico));
                    break;
                case 3://Pay Phone
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_icon_payphone));
                    break;
                case 4://Saldo ktaxi
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_saldo_ktaxi));
                    break;
                case 6://tarjeta
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_icon_tarjeta_credito));
                    break;
                default:
                    imgFp.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_efectivo));
                    break;
            }
        }
    }

    /**
     * Builds the click handler shared by the payment buttons and the exit icon. It parses up to
     * four fields into valorCarrera, costo, saldoKtaxi and propina, stopping at the first field
     * that fails provarCampos: a toast shows, that field is reset to 0.0 and gets focus. The exit
     * icon passes nulls, so it skips validation and only closes the charge dialog.
     */
    public View.OnClickListener definirFormaPago(EditText txtvalor, EditText txtCosto,
                                                 EditText txtSaldoKtaxi, EditText txtPropina,
                                                 TextView txtPasajero) {
        return view -> {

            if (txtvalor != null) {
                if (provarCampos(txtvalor)) {
                    valorCarrera = Double.parseDouble(txtvalor.getText().toString());
                } else {
                    Toast.makeText(this, "El valor ingresado no es correcto", Toast.LENGTH_LONG).show();
                    txtvalor.setText("0.0");
                    txtvalor.requestFocus();
                    return;
                }
            }
            if (txtCosto != null) {
                if (provarCampos(txtCosto)) {
                    costo = Double.parseDouble(txtCosto.getText().toString());
                } else {
                    Toast.makeText(this, "El valor ingresado no es correcto", Toast.LENGTH_LONG).show();
                    txtCosto.setText("0.0");
                    txtCosto.requestFocus();
                    return;
                }
            }
            if (txtSaldoKtaxi != null) {
                if (provarCampos(txtSaldoKtaxi)) {
                    saldoKtaxi = Double.parseDouble(txtSaldoKtaxi.getText().toString());
                } else {
                    Toast.makeText(this, "El valor ingresado no es correcto", Toast.LENGTH_LONG).show();
                    txtSaldoKtaxi.setText("0.0");
                    txtSaldoKtaxi.requestFocus();
                    return;
                }
            }
            if (txtPropina != null) {
                if (provarCampos(txtPropina)) {
                    propina = Double.parseDouble(txtPropina.getText().toString());
                } else {
                    Toast.makeText(this, "El valor ingresado no es correcto", Toast.LENGTH_LONG).show();
                    txtPropina.setText("0.0");
                    txtPropina.requestFocus();
                    return;
                }
            }

            if (txtPasajero != null) {
                numeroPasajeros = Integer.parseInt(txtPasajero.getText().toString());
            }
            // presentarValorCobro passes the cost field first and the to-charge field second. So
            // voucher, PIN and cliente-uido charges use the cost value, while electronic money and
            // cash use the to-charge value.
            int id = view.getId();
            if (id == R.id.btn_vaucher) {

                cobroVaucher(valorCarrera, saldoKtaxi, propina, numeroPasajeros);

            } else if (id == R.id.btn_envio_pin) {

                // The PIN and electronic-money dialogs are built anew on every press and kept in
                // fields so their own buttons can close them.
                dialogoVoucherPin = createVoucherPinDialogo(valorCarrera, saldoKtaxi, propina, numeroPasajeros);
                dialogoVoucherPin.show();

            } else if (id == R.id.btn_cliente_uido) {

                cobroVoucherClienteUido(valorCarrera, saldoKtaxi, propina, numeroPasajeros);

            } else if (id == R.id.btn_pay_phone) {
                //TODO falta implementar para pay pahone
            } else if (id == R.id.btn_electronico) {
                dialogoDineroElectronico = createDineroElectronicoDialogo(costo, saldoKtaxi, propina, numeroPasajeros);
                dialogoDineroElectronico.show();
            } else if (id == R.id.btn_efectivo) {
                cobroEfectivo(costo, saldoKtaxi, propina, numeroPasajeros);
            } else if (id == R.id.img_salir) {
                if (dialogCobro != null && dialogCobro.isShowing()) {
                    dialogCobro.dismiss();
                }
            }
        };
    }

    /**
     * Shows the amount with its decimal point replaced by a comma, so 4.5 displays as "$ 4,5". An
     * empty PIN gets a spoken prompt through the service's text-to-speech and the dialog stays
     * open. Otherwise cobroVaucherPin runs with the values captured when the dialog was built, and
     * the dialog closes.
     */
    public AlertDialog createVoucherPinDialogo(double valorCarrera, double saldoKtaxi, double propina, int numeroPasajeros) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialogo_pin_voucher, null);
        final EditText txtPin = dialogView.findViewById(R.id.et_pin_carrera);
        TextView txtValor = dialogView.findViewById(R.id.txt_voucher_pin);
        txtValor.setText("$ " + String.valueOf(valorCarrera).replace(".", ","));
        Button btnRegresar = dialogView.findViewById(R.id.btn_regresar);
        Button btnAceptar = dialogView.findViewById(R.id.btn_aceptar);

        btnRegresar.setOnClickListener((View v) -> {
            if (dialogoVoucherPin != null && dialogoVoucherPin.isShowing()) {
                dialogoVoucherPin.dismiss();
            }
        });
        btnAceptar.setOnClickListener((View v) -> {
            if (txtPin.getText().toString().isEmpty()) {
                servicioSocket.reproducirTextAudio.speak("Solicite el pin voucher al cliente");
            } else {
                cobroVaucherPin(valorCarrera, txtPin.getText().toString(), saldoKtaxi,
                        propina, numeroPasajeros);
                if (dialogoVoucherPin != null && dialogoVoucherPin.isShowing()) {
                    dialogoVoucherPin.dismiss();
                }
            }
        });
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * The user name and PIN are read when Accept is pressed and passed with the captured amount to
     * cobroDineroElectronico. The dialog closes whether or not that method then sends a charge.
     */
    public AlertDialog createDineroElectronicoDialogo(double valorCarrera, double saldoKtaxi, double propina, int numeroPasajeros) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialogo_dinero_electronico, null);
        final EditText txtUsuario = dialogView.findViewById(R.id.et_usuario_dinero_electronico);
        final EditText txtPin = dialogView.findViewById(R.id.et_pin_dinero_electronico);
        Button btnRegresar = dialogView.findViewById(R.id.btn_regresar);
        Button btnAceptar = dialogView.findViewById(R.id.btn_aceptar);

        View.OnClickListener listener = view -> {
            int id = view.getId();
            if (id == R.id.btn_regresar) {
                if (dialogoDineroElectronico != null && dialogoDineroElectronico.isShowing()) {
                    dialogoDineroElectronico.dismiss();
                }
            } else if (id == R.id.btn_aceptar) {
                cobroDineroElectronico(valorCarrera, txtUsuario.getText().toString(),
                        txtPin.getText().toString(), saldoKtaxi, propina, numeroPasajeros);
                if (dialogoDineroElectronico != null && dialogoDineroElectronico.isShowing()) {
                    dialogoDineroElectronico.dismiss();
                }
            }
        };

        btnRegresar.setOnClickListener(listener);
        btnAceptar.setOnClickListener(listener);

        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Non-cancelable progress titled with texto. Each call replaces pDialogo, so ocultarEspera
     * dismisses only the latest one. It is not shown while finishing, but isDialogoEspera is still
     * set.
     */
    @Override
    public void mostrarEspera(String texto) {

        pDialogo = new ProgressDialog(this);
        pDialogo.setCancelable(false);
        pDialogo.setTitle(texto);

        if (!isFinishing()) {
            pDialogo.show();
        }
        isDialogoEspera = true;
    }

    /**
     * Dismisses pDialogo 100 ms later, posted from the UI thread to its own looper. An
     * IllegalArgumentException from a dialog whose window is gone is ignored.
     */
    @Override
    public void ocultarEspera() {
        runOnUiThread(() -> new Handler(Looper.myLooper()).postDelayed(() -> {
            try {
                if (pDialogo != null && pDialogo.isShowing()) {
                    pDialogo.dismiss();
                    isDialogoEspera = false;
                }
            } catch (IllegalArgumentException e) {
                e.getMessage();
            }
        }, 100));
    }


    /**
     * Cash charge. If the service reports a non-zero payment type, the driver first confirms cash
     * in a dialog; type 4 adds a No button. The amount then passes the same checks as the other
     * payment methods: a minimum applies only with a selected, undiscounted request and a
     * taximeter configuration, and not for type 4. Amounts above valorMaximo need a second
     * confirmation. Orders go to efectivoCobrarConDriverPedido, rides to efectivoCobrar.
     */
    public void cobroEfectivo(final double totalCarrera, final double aporte, final double metros, final int tiempo) {
        if (servicioSocket.getTipoFormaPago() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
            builder.setTitle("Información");
            if (servicioSocket.getTipoFormaPago() == 4) {
                builder.setMessage("Esta solicitud se realizó con Saldo Clipp, es necesario pagar la diferencia con efectivo.");
                builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());
            } else {
                builder.setMessage("Esta solicitud se realizó con otra forma de pago, desea cobrar con efectivo.");
            }
            builder.setCancelable(false).setPositiveButton("Si", (dialog, id) -> {
                if (solicitudSeleccionada != null) {

                    // Minimum fares apply only to requests without a discount. For those the
                    // taximeter configuration is loaded, and its getR() decides whether a minimum
                    // is known.
                    if (solicitudSeleccionada.getDescuento() == 0.00) {
                        datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                        if (datosTaximetroServicioActivo.getR() != null) {
                            // compararHorasFin with the configuration's gethN and gethD picks the
                            // schedule: true means the getcD minimum applies, false the getcN
                            // minimum. The flag is kept in the bandHorario field.
                            bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(),
                                    datosTaximetroServicioActivo.getR().gethD());

                            if (bandHorario) {
                                if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                                    // Example with getcD 1.50 and valorMaximo 15: an amount of
                                    // 1.20 gets the minimum-fare alert, 8.00 is sent at once, and
                                    // 20.00 first asks "¿Está seguro que el valor es: 20.00?".
                                    if (totalCarrera >= datosTaximetroServicioActivo.getR().getcD()) {
                                        if (totalCarrera > valorMaximo) {
                                            // The confirmation shows the amount rounded to two
                                            // places and formatted with "####0.00", so 20.456
                                            // appears as 20.46.
                                            DecimalFormat formateador = new DecimalFormat("####0.00");
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                            builder2.setTitle("Alerta");
                                            builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                            builder2.setCancelable(false);
                                            builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                                // Confirming closes the charge dialog, sends the
                                                // charge and shows the sending progress.
                                                // totalCarreraCajaTexto then records the amount for
                                                // cambiarEstadoLibre.
                                                dialogCobro.dismiss();
                                                // A non-zero selected order id means an order, which
                                                // is charged with efectivoCobrarConDriverPedido.
                                                // Otherwise efectivoCobrar is used, whether or not a
                                                // ride id is selected.
                                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {

                                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                        mostrarEspera("Enviando datos.");
                                                    } else {
                                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                        mostrarEspera("Enviando datos.");
                                                    }
                                                }
                                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            });
                                            builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                            builder2.show();
                                        } else {
                                            // At or below valorMaximo the charge goes out without
                                            // confirmation. In this first half of the method, the
                                            // direct path shows no sending progress.
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            dialogCobro.dismiss();
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                }
                                            }
                                        }
                                    } else {
                                        // Below the minimum, the only choice is Corregir, which
                                        // returns to the charge dialog, still open behind the
                                        // alert.
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                        builder2.setTitle(R.string.str_alerta_min);
                                        builder2.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder2.show();
                                    }
                                } else {
                                    // Balance payments (type 4) skip the minimum and face only the
                                    // maximum check.
                                    if (totalCarrera > valorMaximo) {
                                        DecimalFormat formateador = new DecimalFormat("####0.00");
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                        builder2.setTitle("Alerta");
                                        builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                            dialogCobro.dismiss();
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                }
                                            }
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        });
                                        builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder2.show();
                                    } else {
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        dialogCobro.dismiss();
                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Outside the getcD schedule the configuration is loaded again,
                                // and the getcN minimum applies instead.
                                if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                                    datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                                    // The comparison includes equality: with getcN 2.00, 1.80 is
                                    // refused and exactly 2.00 passes.
                                    if (totalCarrera >= (datosTaximetroServicioActivo.getR().getcN())) {
                                        if (totalCarrera > valorMaximo) {
                                            DecimalFormat formateador = new DecimalFormat("####0.00");
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                            builder2.setTitle("Alerta");
                                            builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                            builder2.setCancelable(false);
                                            builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                                dialogCobro.dismiss();
                                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {

                                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                        mostrarEspera("Enviando datos.");
                                                    } else {
                                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                        mostrarEspera("Enviando datos.");
                                                    }
                                                }
                                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            });
                                            builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                            builder2.show();
                                        } else {
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            dialogCobro.dismiss();
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                }
                                            }
                                        }
                                    } else {
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                        builder2.setTitle(R.string.str_alerta_min);
                                        builder2.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder2.show();
                                    }
                                } else {
                                    if (totalCarrera > valorMaximo) {
                                        DecimalFormat formateador = new DecimalFormat("####0.00");
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                        builder2.setTitle("Alerta");
                                        builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                            dialogCobro.dismiss();
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                }
                                            }
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        });
                                        builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder2.show();
                                    } else {
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        dialogCobro.dismiss();
                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a taximeter configuration there is no minimum, so only the
                            // valorMaximo confirmation remains.
                            if (totalCarrera > valorMaximo) {
                                DecimalFormat formateador = new DecimalFormat("####0.00");
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                                builder2.setTitle("Alerta");
                                builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                builder2.setCancelable(false);
                                builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                    dialogCobro.dismiss();
                                    if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                        servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {

                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        }
                                    }
                                    totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                });
                                builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                builder2.show();
                            } else {
                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                dialogCobro.dismiss();
                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                } else {

                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    } else {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    }
                                }
                            }
                        }
                    } else {
                        // A request with a discount skips the minimum check and goes straight to
                        // the maximum check.
                        if (totalCarrera > valorMaximo) {
                            DecimalFormat formateador = new DecimalFormat("####0.00");
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                            builder2.setTitle("Alerta");
                            builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                            builder2.setCancelable(false);
                            builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                dialogCobro.dismiss();
                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {

                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    }
                                }
                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                            });
                            builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                            builder2.show();
                        } else {
                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                            dialogCobro.dismiss();
                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                } else {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                }
                            }
                        }
                    }

                } else {
                    // No selected request: only the maximum check applies, and null is passed to
                    // the service as the request.
                    if (totalCarrera > valorMaximo) {
                        DecimalFormat formateador = new DecimalFormat("####0.00");
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                        builder2.setTitle("Alerta");
                        builder2.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                        builder2.setCancelable(false);
                        builder2.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                            dialogCobro.dismiss();
                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                }
                            }
                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                        });
                        builder2.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                        builder2.show();
                    } else {
                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                        dialogCobro.dismiss();
                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                        } else {

                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            } else {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            }
                        }
                    }
                }
            }).show();
        } else {

            // A cash request, that is payment type 0, runs the same decision tree without the
            // first confirmation. In this half every direct send also shows the sending progress.
            if (solicitudSeleccionada != null) {

                // As above, only an undiscounted request with a taximeter configuration is checked
                // against a minimum.
                if (solicitudSeleccionada.getDescuento() == 0.00) {
                    datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                    if (datosTaximetroServicioActivo.getR() != null) {
                        bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(),
                                datosTaximetroServicioActivo.getR().gethD());

                        // Schedule choice again: true checks getcD, false reloads the
                        // configuration and checks getcN.
                        if (bandHorario) {
                            if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                                if (totalCarrera >= datosTaximetroServicioActivo.getR().getcD()) {
                                    // Example with getcD 1.25 and valorMaximo 12.5: 1.00 is
                                    // refused, 1.25 is sent at once with the sending progress, and
                                    // 13.00 waits for Aceptar.
                                    if (totalCarrera > valorMaximo) {
                                        DecimalFormat formateador = new DecimalFormat("####0.00");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        builder.setTitle("Alerta");
                                        builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                            dialogCobro.dismiss();
                                            // On this path the charged amount is recorded before
                                            // the charge is sent, so cambiarEstadoLibre reads the
                                            // same value either way.
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                }
                                            }
                                        });
                                        builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder.show();
                                    } else {
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        dialogCobro.dismiss();

                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            }
                                        }
                                    }
                                } else {
                                    // Minimum-fare alert: Corregir only closes the alert, so the
                                    // driver can edit the amount in the charge dialog and press
                                    // cash again.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(R.string.str_alerta_min);
                                    builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                    builder.show();
                                }
                            } else {
                                // Type 4 balance payments on the getcD schedule: only the maximum
                                // confirmation.
                                if (totalCarrera > valorMaximo) {
                                    DecimalFormat formateador = new DecimalFormat("####0.00");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle("Alerta");
                                    builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                        dialogCobro.dismiss();
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                    builder.show();
                                } else {
                                    totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                    dialogCobro.dismiss();

                                    if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                        servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {

                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        }
                                    }
                                }
                            }
                        } else {
                            // Outside the getcD schedule, non-balance payments must reach getcN;
                            // balance payments go to the maximum check.
                            if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                                datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                                // With getcN 2.00 and valorMaximo 15, 1.90 is refused, 2.00 is
                                // sent at once and 16.00 needs confirmation.
                                if (totalCarrera >= datosTaximetroServicioActivo.getR().getcN()) {
                                    if (totalCarrera > valorMaximo) {
                                        DecimalFormat formateador = new DecimalFormat("####0.00");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        builder.setTitle("Alerta");
                                        builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                            dialogCobro.dismiss();
                                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {

                                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                } else {
                                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                    mostrarEspera("Enviando datos.");
                                                }
                                            }
                                        });
                                        builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder.show();
                                    } else {
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        dialogCobro.dismiss();

                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            }
                                        }
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(R.string.str_alerta_min);
                                    builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                    builder.show();
                                }
                            } else {
                                if (totalCarrera > valorMaximo) {
                                    DecimalFormat formateador = new DecimalFormat("####0.00");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle("Alerta");
                                    builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                        dialogCobro.dismiss();
                                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {

                                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            } else {
                                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                                mostrarEspera("Enviando datos.");
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                                    builder.show();
                                } else {
                                    totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                    dialogCobro.dismiss();

                                    if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                        servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {

                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        } else {
                                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                            mostrarEspera("Enviando datos.");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Configuration without getR(): no minimum, only the confirmation above
                        // valorMaximo.
                        if (totalCarrera > valorMaximo) {
                            DecimalFormat formateador = new DecimalFormat("####0.00");
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Alerta");
                            builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                                dialogCobro.dismiss();
                                totalCarreraCajaTexto = String.valueOf(totalCarrera);
                                if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                    servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {

                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    } else {
                                        servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                        mostrarEspera("Enviando datos.");
                                    }
                                }
                            });
                            builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                            builder.show();
                        } else {
                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                            dialogCobro.dismiss();

                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                }
                            }
                        }
                    }
                } else {
                    // Discounted request: no minimum, only the confirmation above valorMaximo.
                    if (totalCarrera > valorMaximo) {
                        DecimalFormat formateador = new DecimalFormat("####0.00");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Alerta");
                        builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                            dialogCobro.dismiss();
                            totalCarreraCajaTexto = String.valueOf(totalCarrera);
                            if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                                servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                } else {
                                    servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                    mostrarEspera("Enviando datos.");
                                }
                            }
                        });
                        builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                        builder.show();
                    } else {
                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                        dialogCobro.dismiss();

                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            mostrarEspera("Enviando datos.");
                        } else {

                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            }
                        }
                    }
                }

            } else {
                // No selected request: the amount is sent with a null request after the same
                // maximum check.
                if (totalCarrera > valorMaximo) {
                    DecimalFormat formateador = new DecimalFormat("####0.00");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alerta");
                    builder.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(totalCarrera, 2)) + "?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Aceptar", (dialogInterface, i) -> {

                        dialogCobro.dismiss();
                        totalCarreraCajaTexto = String.valueOf(totalCarrera);
                        if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                            servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            mostrarEspera("Enviando datos.");
                        } else {

                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            } else {
                                servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                                mostrarEspera("Enviando datos.");
                            }
                        }
                    });
                    builder.setNegativeButton("Corregir", (dialogInterface, i) -> dialogInterface.dismiss());
                    builder.show();
                } else {
                    totalCarreraCajaTexto = String.valueOf(totalCarrera);
                    dialogCobro.dismiss();

                    if (servicioSocket.getIdPedidoSeleccionado() != 0) {
                        servicioSocket.efectivoCobrarConDriverPedido(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                        mostrarEspera("Enviando datos.");
                    } else {

                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            mostrarEspera("Enviando datos.");
                        } else {
                            servicioSocket.efectivoCobrar(totalCarrera, aporte, metros, tiempo, solicitudSeleccionada);
                            mostrarEspera("Enviando datos.");
                        }
                    }
                }
            }
        }
    }


    public void definirPasajero(LinearLayout llPasajero) {
        String datos_configuracion = spParametrosConfiguracion.getString("datos_configuracion", "");
        if (!datos_configuracion.isEmpty() && datos_configuracion.length() > 0) {
            try {
                JSONArray jsonAArray = new JSONArray(datos_configuracion);
                for (int i = 0; i < jsonAArray.length(); i++) {
                    JSONObject dato = jsonAArray.getJSONObject(i);
                    if (dato.has("id")) {
                        if (dato.getInt("id") == 17) {
                            if (dato.getInt("h") == 1) {
                                llPasajero.setVisibility(View.VISIBLE);
                            } else {
                                llPasajero.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        llPasajero.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                llPasajero.setVisibility(View.GONE);
            }
        } else {
            llPasajero.setVisibility(View.GONE);
        }
    }




    /**
     * Voucher charge with client confirmation. The amount passes the same minimum and maximum
     * checks as cobroEfectivo. The charge is sent only when the service has a selected ride id;
     * otherwise a toast says the request was not paid by voucher. After sending, the charge dialog
     * closes and a non-cancelable progress waits for the client until envioCobro dismisses it. The
     * last three arguments pass through unchanged.
     */
    public void cobroVaucher(final double valor,double pre,double descuentoValor2,int especial) {
        if (solicitudSeleccionada != null) {
            // A discounted request skips straight to the maximum check near the end of this
            // method.
            if (solicitudSeleccionada.getDescuento()==0f){
                // Revisiión de horario
                datosTaximetroServicioActivo = new DatosTaximetroServicioActivo();
                // The configuration object is created and then replaced by the one
                // obtenerDatosTaximetro returns. Its getR() below decides whether a minimum
                // applies.
                datosTaximetroServicioActivo = datosTaximetroServicioActivo.obtenerDatosTaximetro(ListaSolicitudesActivity.this);

                if (datosTaximetroServicioActivo.getR()!=null) {
                    // The schedule result goes into the bandHorario field, shared with the other
                    // charge methods.
                    bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(), datosTaximetroServicioActivo.getR().gethD());
                    if (bandHorario) {
                        final DecimalFormat formateador = new DecimalFormat("####0.00");
                        // Balance-paid requests (type 4) skip the minimum; every other type needs
                        // at least getcD on this schedule.
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            if (valor >= datosTaximetroServicioActivo.getR().getcD()) {
                                // Example with getcD 1.50 and valorMaximo 15: 1.00 gets the
                                // minimum alert, 6.40 is sent at once and 18.00 waits for Aceptar.
                                if (valor > valorMaximo) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                    alertDialog.setTitle("Alerta");
                                    alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                                        // The charge goes to the service with its selected ride
                                        // id. The balance, tip and passenger count follow as the
                                        // last three arguments, in the order definirFormaPago
                                        // passed them.
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                            dialogCobro.dismiss();
                                            // The waiting progress replaces progressDialog;
                                            // envioCobro dismisses whichever one the field holds.
                                            progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                            progressDialog.setMessage("Esperando confirmación cliente");
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            totalCarreraCajaTexto=String.valueOf(valor);
                                        } else {
                                            // With no selected ride id the charge dialog stays
                                            // open and only the toast appears.
                                            Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                    alertDialog.show();
                                } else {
                                    // At or below valorMaximo the voucher charge is sent without
                                    // confirmation, with the same ride-id requirement.
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto=String.valueOf(valor);
                                    } else {
                                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                // Below getcD the driver can only correct the amount; nothing is
                                // sent.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                alertDialog.setTitle(R.string.str_alerta_min);
                                alertDialog.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
                                alertDialog.show();
                            }
                        } else {
                            // Type 4 on the getcD schedule: maximum confirmation only.
                            if (valor > valorMaximo) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                alertDialog.setTitle("Alerta");
                                alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto=String.valueOf(valor);
                                    } else {
                                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                    }
                                });
                                alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                alertDialog.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                    dialogCobro.dismiss();
                                    progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                    progressDialog.setMessage("Esperando confirmación cliente");
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    totalCarreraCajaTexto=String.valueOf(valor);
                                } else {
                                    Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        // Outside the getcD schedule the configuration is reloaded and getcN is
                        // the minimum for non-balance payments.
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            datosTaximetroServicioActivo = new DatosTaximetroServicioActivo();
                            datosTaximetroServicioActivo = datosTaximetroServicioActivo.obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                            // With getcN 2.00, 1.99 is refused and 2.00 is accepted, as the
                            // comparison includes equality.
                            if (valor >= datosTaximetroServicioActivo.getR().getcN()) {
                                // Above valorMaximo the amount is confirmed first, shown with two
                                // decimals.
                                if (valor > valorMaximo) {
                                    final DecimalFormat formateador = new DecimalFormat("####0.00");
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                    alertDialog.setTitle("Alerta");
                                    alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                            dialogCobro.dismiss();
                                            progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                            progressDialog.setMessage("Esperando confirmación cliente");
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            totalCarreraCajaTexto=String.valueOf(valor);
                                        } else {
                                            Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                    alertDialog.show();
                                } else {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto=String.valueOf(valor);
                                    } else {
                                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                alertDialog.setTitle(R.string.str_alerta_min);
                                alertDialog.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
                                alertDialog.show();
                            }
                        } else {
                            // Balance payment outside the getcD schedule: maximum confirmation
                            // only.
                            if (valor > valorMaximo) {
                                final DecimalFormat formateador = new DecimalFormat("####0.00");
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                                alertDialog.setTitle("Alerta");
                                alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto=String.valueOf(valor);
                                    } else {
                                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                    }
                                });
                                alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                alertDialog.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                    dialogCobro.dismiss();
                                    progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                    progressDialog.setMessage("Esperando confirmación cliente");
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    totalCarreraCajaTexto=String.valueOf(valor);
                                } else {
                                    Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }else{
                    // No taximeter configuration: only the maximum check before sending.
                    if (valor > valorMaximo) {
                        final DecimalFormat formateador = new DecimalFormat("####0.00");
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                        alertDialog.setTitle("Alerta");
                        alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                                dialogCobro.dismiss();
                                progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                                progressDialog.setMessage("Esperando confirmación cliente");
                                progressDialog.setIndeterminate(false);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                totalCarreraCajaTexto=String.valueOf(valor);
                            } else {
                                Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                            }
                        });
                        alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                        alertDialog.show();
                    } else {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                            dialogCobro.dismiss();
                            progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                            progressDialog.setMessage("Esperando confirmación cliente");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            totalCarreraCajaTexto=String.valueOf(valor);
                        } else {
                            Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }else{
                // Discounted request: only the maximum check before sending.
                if (valor > valorMaximo) {
                    final DecimalFormat formateador = new DecimalFormat("####0.00");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                    alertDialog.setTitle("Alerta");
                    alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                            dialogCobro.dismiss();
                            progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                            progressDialog.setMessage("Esperando confirmación cliente");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            totalCarreraCajaTexto=String.valueOf(valor);
                        } else {
                            Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                        }
                    });
                    alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                    alertDialog.show();
                } else {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                        dialogCobro.dismiss();
                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                        progressDialog.setMessage("Esperando confirmación cliente");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        totalCarreraCajaTexto=String.valueOf(valor);
                    } else {
                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            // No selected request: only the maximum check; the ride id still comes from the
            // service.
            if (valor > valorMaximo) {
                final DecimalFormat formateador = new DecimalFormat("####0.00");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                alertDialog.setTitle("Alerta");
                alertDialog.setMessage("¿Está seguro que el valor es: " + formateador.format(utilidades.round(valor, 2)) + "?");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                        dialogCobro.dismiss();
                        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                        progressDialog.setMessage("Esperando confirmación cliente");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        totalCarreraCajaTexto=String.valueOf(valor);
                    } else {
                        Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                    }
                });
                alertDialog.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            } else {
                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                    servicioSocket.voucherCobraVaucherConConfirmacion(valor, servicioSocket.getIdSolicitudSeleccionada(),pre,descuentoValor2,especial);
                    dialogCobro.dismiss();
                    progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
                    progressDialog.setMessage("Esperando confirmación cliente");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    totalCarreraCajaTexto=String.valueOf(valor);
                } else {
                    Toast.makeText(ListaSolicitudesActivity.this, "Usted no puede realizar el cobro con voucher ya que la solicitud no fue realizada con esta forma de pago.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


	/**
	 * PIN voucher charge. The same checks apply, then voucherConPin is called with the PIN
	 * converted by Integer.parseInt, which throws NumberFormatException for a PIN that is not a
	 * plain integer. With no selected ride id nothing is sent and no message appears. Parameters
	 * three to five receive the balance, tip and passenger count from definirFormaPago.
	 */
	public void cobroVaucherPin(double totalCarrera, String clavePin, double idSerMovil, double cliente, int idSolicitud) {
		if (solicitudSeleccionada != null) {
			// Only undiscounted requests with a taximeter configuration go through the minimum
			// check.
			if (solicitudSeleccionada.getDescuento() == 0) {
				datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
				// A configuration without getR() falls through to the maximum check at the end of
				// this branch.
				if (datosTaximetroServicioActivo.getR() != null) {
					// true from compararHorasFin means getcD is the minimum; false means getcN.
					bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(), datosTaximetroServicioActivo.getR().gethD());
					if (bandHorario) {
						// Balance-paid requests (type 4) skip the minimum here as in the other
						// charge methods.
						if (solicitudSeleccionada.getTipoFormaPago() != 4) {
							// Example with getcD 1.50 and valorMaximo 15: 1.00 is refused, 5.00 is
							// sent at once, and 25.00 waits for Aceptar.
							if (totalCarrera >= datosTaximetroServicioActivo.getR().getcD()) {
								if (totalCarrera > valorMaximo) {
									DecimalFormat df = new DecimalFormat("####0.00");
									AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
									builderConfirmar.setTitle("Alerta");
									builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
									builderConfirmar.setCancelable(false);
									builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
										// On confirmation the PIN charge is sent with the
										// service's selected ride id, the charge dialog closes,
										// and a progress waits for the result that envioCobro
										// reports.
										if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
											// The PIN is converted at send time, so a non-numeric
											// PIN throws inside the click handler.
											servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
													servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
											dialogCobro.dismiss();
											progressDialog = new ProgressDialog(this);
											progressDialog.setMessage("Esperando confirmación");
											progressDialog.setIndeterminate(false);
											progressDialog.setCancelable(false);
											progressDialog.show();
											totalCarreraCajaTexto = String.valueOf(totalCarrera);
										}
									});
									builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
									builderConfirmar.show();
								} else {
									// Direct send at or below valorMaximo, with the same ride-id
									// requirement and progress.
									if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
										servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
												servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
										dialogCobro.dismiss();
										progressDialog = new ProgressDialog(this);
										progressDialog.setMessage("Esperando confirmación cliente");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										totalCarreraCajaTexto = String.valueOf(totalCarrera);
									}
								}
							} else {
								// Minimum-fare alert; the PIN dialog has already closed, and the
								// charge dialog is still open for correction.
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle(R.string.str_alerta_min);
								builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
								builder.setCancelable(false);
								builder.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
								builder.show();
							}
						} else {
							// Balance payment on the getcD schedule: only the maximum check.
							if (totalCarrera > valorMaximo) {
								DecimalFormat df = new DecimalFormat("####0.00");
								AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
								builderConfirmar.setTitle("Alerta");
								builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
								builderConfirmar.setCancelable(false);
								builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
									if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
										servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
												servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
										dialogCobro.dismiss();
										progressDialog = new ProgressDialog(this);
										progressDialog.setMessage("Esperando confirmación");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										totalCarreraCajaTexto = String.valueOf(totalCarrera);
									}
								});
								builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
								builderConfirmar.show();
							} else {
								if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
									servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
											servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
									dialogCobro.dismiss();
									progressDialog = new ProgressDialog(this);
									progressDialog.setMessage("Esperando confirmación cliente");
									progressDialog.setIndeterminate(false);
									progressDialog.setCancelable(false);
									progressDialog.show();
									totalCarreraCajaTexto = String.valueOf(totalCarrera);
								}
							}
						}
					} else {
						// Other schedule: the configuration is reloaded and getcN is the minimum
						// for non-balance payments.
						if (solicitudSeleccionada.getTipoFormaPago() != 4) {
							datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
							// With getcN 2.00 and valorMaximo 15, 1.50 is refused, 9.00 goes
							// directly and 15.50 asks first.
							if (totalCarrera >= datosTaximetroServicioActivo.getR().getcN()) {
								if (totalCarrera > valorMaximo) {
									DecimalFormat df = new DecimalFormat("####0.00");
									AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
									builderConfirmar.setTitle("Alerta");
									builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
									builderConfirmar.setCancelable(false);
									builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
										if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
											servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
													servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
											dialogCobro.dismiss();
											progressDialog = new ProgressDialog(this);
											progressDialog.setMessage("Esperando confirmación");
											progressDialog.setIndeterminate(false);
											progressDialog.setCancelable(false);
											progressDialog.show();
											totalCarreraCajaTexto = String.valueOf(totalCarrera);
										}
									});
									builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
									builderConfirmar.show();
								} else {
									if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
										servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
												servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
										dialogCobro.dismiss();
										progressDialog = new ProgressDialog(this);
										progressDialog.setMessage("Esperando confirmación cliente");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										totalCarreraCajaTexto = String.valueOf(totalCarrera);
									}
								}
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle(R.string.str_alerta_min);
								builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
								builder.setCancelable(false);
								builder.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
								builder.show();
							}
						} else {
							// Balance payment outside the getcD schedule: only the maximum check.
							if (totalCarrera > valorMaximo) {
								DecimalFormat df = new DecimalFormat("####0.00");
								AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
								builderConfirmar.setTitle("Alerta");
								builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
								builderConfirmar.setCancelable(false);
								builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
									if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
										servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
												servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
										dialogCobro.dismiss();
										progressDialog = new ProgressDialog(this);
										progressDialog.setMessage("Esperando confirmación");
										progressDialog.setIndeterminate(false);
										progressDialog.setCancelable(false);
										progressDialog.show();
										totalCarreraCajaTexto = String.valueOf(totalCarrera);
									}
								});
								builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
								builderConfirmar.show();
							} else {
								if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
									servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
											servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
									dialogCobro.dismiss();
									progressDialog = new ProgressDialog(this);
									progressDialog.setMessage("Esperando confirmación cliente");
									progressDialog.setIndeterminate(false);
									progressDialog.setCancelable(false);
									progressDialog.show();
									totalCarreraCajaTexto = String.valueOf(totalCarrera);
								}
							}
						}
					}
				} else {
					// No taximeter configuration: the PIN charge is sent after the maximum check
					// alone.
					if (totalCarrera > valorMaximo) {
						DecimalFormat df = new DecimalFormat("####0.00");
						AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
						builderConfirmar.setTitle("Alerta");
						builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
						builderConfirmar.setCancelable(false);
						builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
							if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
								servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
										servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
								dialogCobro.dismiss();
								progressDialog = new ProgressDialog(this);
								progressDialog.setMessage("Esperando confirmación");
								progressDialog.setIndeterminate(false);
								progressDialog.setCancelable(false);
								progressDialog.show();
								totalCarreraCajaTexto = String.valueOf(totalCarrera);
							}
						});
						builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
						builderConfirmar.show();
					} else {
						if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
							servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
									servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
							dialogCobro.dismiss();
							progressDialog = new ProgressDialog(this);
							progressDialog.setMessage("Esperando confirmación cliente");
							progressDialog.setIndeterminate(false);
							progressDialog.setCancelable(false);
							progressDialog.show();
							totalCarreraCajaTexto = String.valueOf(totalCarrera);
						}
					}
				}
			} else {
				// Discounted request: the PIN charge is sent after the maximum check alone.
				if (totalCarrera > valorMaximo) {
					DecimalFormat df = new DecimalFormat("####0.00");
					AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
					builderConfirmar.setTitle("Alerta");
					builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
					builderConfirmar.setCancelable(false);
					builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
						if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
							servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
									servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
							dialogCobro.dismiss();
							progressDialog = new ProgressDialog(this);
							progressDialog.setMessage("Esperando confirmación");
							progressDialog.setIndeterminate(false);
							progressDialog.setCancelable(false);
							progressDialog.show();
							totalCarreraCajaTexto = String.valueOf(totalCarrera);
						}
					});
					builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
					builderConfirmar.show();
				} else {
					if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
						servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
								servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
						dialogCobro.dismiss();
						progressDialog = new ProgressDialog(this);
						progressDialog.setMessage("Esperando confirmación cliente");
						progressDialog.setIndeterminate(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
						totalCarreraCajaTexto = String.valueOf(totalCarrera);
					}
				}
			}
		} else {
			// No selected request: the PIN charge is sent after the maximum check alone, still
			// needing a ride id from the service.
			if (totalCarrera > valorMaximo) {
				DecimalFormat df = new DecimalFormat("####0.00");
				AlertDialog.Builder builderConfirmar = new AlertDialog.Builder(this);
				builderConfirmar.setTitle("Alerta");
				builderConfirmar.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(totalCarrera, 2)) + "?");
				builderConfirmar.setCancelable(false);
				builderConfirmar.setPositiveButton("Aceptar", (dialog, which) -> {
					if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
						servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
								servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
						dialogCobro.dismiss();
						progressDialog = new ProgressDialog(this);
						progressDialog.setMessage("Esperando confirmación");
						progressDialog.setIndeterminate(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
						totalCarreraCajaTexto = String.valueOf(totalCarrera);
					}
				});
				builderConfirmar.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
				builderConfirmar.show();
			} else {
				if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
					servicioSocket.voucherConPin(Integer.parseInt(clavePin), totalCarrera,
							servicioSocket.getIdSolicitudSeleccionada(), idSerMovil, cliente, idSolicitud);
					dialogCobro.dismiss();
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage("Esperando confirmación cliente");
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(false);
					progressDialog.show();
					totalCarreraCajaTexto = String.valueOf(totalCarrera);
				}
			}
		}
	}


    // Payment-collection flow: checks the fare against the taximeter minimum for the current
    // schedule and the maximum allowed value, asks the user to confirm large amounts, and then
    // sends the voucher charge through the socket service.
    public void cobroVoucherClienteUido(double total, double base, double propina, int descuento) {
        // Each path below ends in voucherCobraVaucherClienteUido with the service's selected ride
        // id. base, propina and descuento carry the balance, tip and passenger count passed by
        // definirFormaPago.
        if (solicitudSeleccionada != null) {
            // Only an undiscounted request is checked against a minimum fare.
            if (solicitudSeleccionada.getDescuento() == 0) {
                datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
                // Without getR() in the configuration the maximum check near the end of this
                // branch is the only one.
                if (datosTaximetroServicioActivo.getR() != null) {
                    bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(),
                            datosTaximetroServicioActivo.getR().gethD());
                    // The schedule result picks the minimum: getcD when true, getcN when false.
                    if (bandHorario) {
                        // Type 4 skips the minimum; any other payment type must reach getcD here.
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            // Example with getcD 1.50 and valorMaximo 15: 1.40 is refused, 7.00 is
                            // sent at once, and 30.00 waits for Aceptar.
                            if (total >= datosTaximetroServicioActivo.getR().getcD()) {
                                if (total > valorMaximo) {
                                    DecimalFormat df = new DecimalFormat("####0.00");
                                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                    alerta.setTitle("Alerta");
                                    alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                                    alerta.setCancelable(false);
                                    alerta.setPositiveButton("Aceptar", (dialog, which) -> {

                                        // Confirmed: the charge is sent, the charge dialog closes,
                                        // a non-cancelable progress waits, and the amount is kept
                                        // in totalCarreraCajaTexto. With no selected ride id
                                        // nothing happens.
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                            dialogCobro.dismiss();
                                            progressDialog = new ProgressDialog(this);
                                            progressDialog.setMessage("Esperando confirmación");
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            totalCarreraCajaTexto = String.valueOf(total);
                                        }
                                    });
                                    alerta.setNegativeButton("Corregir", (dialog, which) -> {
                                        dialog.dismiss();
                                    });
                                    alerta.show();
                                } else {

                                    // At or below valorMaximo the charge goes out without
                                    // confirmation, under the same ride-id requirement.
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto = String.valueOf(total);
                                    }
                                }
                            } else {
                                // Below the minimum nothing is sent; Corregir returns to the
                                // charge dialog.
                                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                alerta.setTitle(R.string.str_alerta_min);
                                alerta.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                alerta.setCancelable(false);
                                alerta.setPositiveButton("Corregir", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                alerta.show();
                            }
                        } else {
                            // Type 4 on the getcD schedule: only the maximum confirmation.
                            if (total > valorMaximo) {
                                DecimalFormat df = new DecimalFormat("####0.00");
                                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                alerta.setTitle("Alerta");
                                alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                                alerta.setCancelable(false);
                                alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(this);
                                        progressDialog.setMessage("Esperando confirmación");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto = String.valueOf(total);
                                    }
                                });
                                alerta.setNegativeButton("Corregir", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                alerta.show();
                            } else {

                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                    dialogCobro.dismiss();
                                    progressDialog = new ProgressDialog(this);
                                    progressDialog.setMessage("Esperando confirmación cliente");
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    totalCarreraCajaTexto = String.valueOf(total);
                                }
                            }
                        }
                    } else {
                        // Other schedule: getcN from a freshly loaded configuration is the minimum
                        // for non-balance payments.
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
                            // With getcN 2.50, 2.49 is refused and 2.50 accepted.
                            if (total >= datosTaximetroServicioActivo.getR().getcN()) {
                                if (total > valorMaximo) {
                                    DecimalFormat df = new DecimalFormat("####0.00");
                                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                    alerta.setTitle("Alerta");
                                    alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                                    alerta.setCancelable(false);
                                    alerta.setPositiveButton("Aceptar", (dialog, which) -> {

                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                            dialogCobro.dismiss();
                                            progressDialog = new ProgressDialog(this);
                                            progressDialog.setMessage("Esperando confirmación");
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            totalCarreraCajaTexto = String.valueOf(total);
                                        }
                                    });
                                    alerta.setNegativeButton("Corregir", (dialog, which) -> {
                                        dialog.dismiss();
                                    });
                                    alerta.show();
                                } else {

                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(this);
                                        progressDialog.setMessage("Esperando confirmación cliente");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto = String.valueOf(total);
                                    }
                                }
                            } else {
                                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                alerta.setTitle(R.string.str_alerta_min);
                                alerta.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                alerta.setCancelable(false);
                                alerta.setPositiveButton("Corregir", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                alerta.show();
                            }
                        } else {
                            // Type 4 outside the getcD schedule: only the maximum confirmation.
                            if (total > valorMaximo) {
                                DecimalFormat df = new DecimalFormat("####0.00");
                                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                                alerta.setTitle("Alerta");
                                alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                                alerta.setCancelable(false);
                                alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                        dialogCobro.dismiss();
                                        progressDialog = new ProgressDialog(this);
                                        progressDialog.setMessage("Esperando confirmación");
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        totalCarreraCajaTexto = String.valueOf(total);
                                    }
                                });
                                alerta.setNegativeButton("Corregir", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                alerta.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                    dialogCobro.dismiss();
                                    progressDialog = new ProgressDialog(this);
                                    progressDialog.setMessage("Esperando confirmación cliente");
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    totalCarreraCajaTexto = String.valueOf(total);
                                }
                            }
                        }
                    }
                } else {
                    // No taximeter configuration: only the maximum check.
                    if (total > valorMaximo) {
                        DecimalFormat df = new DecimalFormat("####0.00");
                        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                        alerta.setTitle("Alerta");
                        alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                        alerta.setCancelable(false);
                        alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                                dialogCobro.dismiss();
                                progressDialog = new ProgressDialog(this);
                                progressDialog.setMessage("Esperando confirmación");
                                progressDialog.setIndeterminate(false);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                totalCarreraCajaTexto = String.valueOf(total);
                            }
                        });

                        alerta.setNegativeButton("Corregir", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        alerta.show();
                    } else {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                            dialogCobro.dismiss();
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage("Esperando confirmación cliente");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            totalCarreraCajaTexto = String.valueOf(total);
                        }
                    }

                }
            } else {
                // Discounted request: only the maximum check.
                if (total > valorMaximo) {
                    DecimalFormat df = new DecimalFormat("####0.00");
                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                    alerta.setTitle("Alerta");
                    alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                    alerta.setCancelable(false);
                    alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                            dialogCobro.dismiss();
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage("Esperando confirmación");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            totalCarreraCajaTexto = String.valueOf(total);
                        }
                    });
                    alerta.setNegativeButton("Corregir", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    alerta.show();
                } else {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                        dialogCobro.dismiss();
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Esperando confirmación cliente");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        totalCarreraCajaTexto = String.valueOf(total);
                    }
                }
            }
        } else {
            // No selected request: only the maximum check.
            if (total > valorMaximo) {
                DecimalFormat df = new DecimalFormat("####0.00");
                AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                alerta.setTitle("Alerta");
                alerta.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(total, 2)) + "?");
                alerta.setCancelable(false);
                alerta.setPositiveButton("Aceptar", (dialog, which) -> {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                        dialogCobro.dismiss();
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Esperando confirmación");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        totalCarreraCajaTexto = String.valueOf(total);
                    }
                });
                alerta.setNegativeButton("Corregir", (dialog, which) -> {
                    dialog.dismiss();
                });
                alerta.show();
            } else {
                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                    servicioSocket.voucherCobraVaucherClienteUido(total, servicioSocket.getIdSolicitudSeleccionada(), base, propina, descuento);
                    dialogCobro.dismiss();
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Esperando confirmación cliente");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    totalCarreraCajaTexto = String.valueOf(total);
                }
            }
        }
    }


    /**
     * Electronic-money charge. The same checks apply, then DineroElectronicoCobrar is called with
     * false as the third argument and the user name and PIN from the dialog as tipoCobro and
     * referencia. presentarDialogoCobro checks isShowing, so its second dismissal of the charge
     * dialog does nothing, and it then shows the waiting progress. With no selected ride id
     * nothing is sent.
     */
    public void cobroDineroElectronico(double valorC, String tipoCobro, String referencia, double baseImpuestos, double baseImpuestos12, int carreraCompartida) {
        if (solicitudSeleccionada != null) {
            // An undiscounted request is checked against a minimum when the configuration has
            // getR().
            if (solicitudSeleccionada.getDescuento() == 0) {
                datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
                // Without getR() only the maximum check near the end of this branch applies.
                if (datosTaximetroServicioActivo.getR() != null) {
                    bandHorario = utilidades.compararHorasFin(datosTaximetroServicioActivo.getR().gethN(), datosTaximetroServicioActivo.getR().gethD());
                    // true selects the getcD minimum, false the getcN minimum.
                    if (bandHorario) {
                        // Balance payments (type 4) skip the minimum.
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            // Example with getcD 1.50 and valorMaximo 15: 1.00 is refused, 4.75 is
                            // sent at once, and 22.00 waits for Aceptar.
                            if (valorC >= datosTaximetroServicioActivo.getR().getcD()) {
                                if (valorC > valorMaximo) {
                                    DecimalFormat df = new DecimalFormat("####0.00");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle("Alerta");
                                    builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Aceptar", (dialog, which) -> {
                                        // Confirmed: the charge is sent with the service's
                                        // selected ride id, the charge dialog closes and the
                                        // waiting progress opens; the amount goes into
                                        // totalCarreraCajaTexto.
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                            dialogCobro.dismiss();
                                            // presentarDialogoCobro puts the new progress in
                                            // progressDialog, which envioCobro later dismisses.
                                            presentarDialogoCobro("Esperando confirmación");
                                            totalCarreraCajaTexto = String.valueOf(valorC);
                                        }
                                    });
                                    builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                    builder.show();
                                } else {
                                    // Direct send at or below valorMaximo, with the same ride-id
                                    // requirement.
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                        dialogCobro.dismiss();
                                        presentarDialogoCobro("Esperando confirmación");
                                        totalCarreraCajaTexto = String.valueOf(valorC);
                                    }
                                }
                            } else {
                                // Below the minimum nothing is sent.
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(R.string.str_alerta_min);
                                builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            }
                        } else {
                            // Type 4 on the getcD schedule: only the maximum check.
                            if (valorC > valorMaximo) {
                                DecimalFormat df = new DecimalFormat("####0.00");
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("Alerta");
                                builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                        dialogCobro.dismiss();
                                        presentarDialogoCobro("Esperando confirmación");
                                        totalCarreraCajaTexto = String.valueOf(valorC);
                                    }
                                });
                                builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                    dialogCobro.dismiss();
                                    presentarDialogoCobro("Esperando confirmación");
                                    totalCarreraCajaTexto = String.valueOf(valorC);
                                }
                            }
                        }
                    } else {
                        // Other schedule: a reloaded configuration supplies the getcN minimum for
                        // non-balance payments.
                        if (solicitudSeleccionada.getTipoFormaPago() != 4) {
                            datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(this);
                            // With getcN 2.00, an amount of exactly 2.00 passes because the
                            // comparison includes equality.
                            if (valorC >= datosTaximetroServicioActivo.getR().getcN()) {
                                if (valorC > valorMaximo) {
                                    DecimalFormat df = new DecimalFormat("####0.00");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle("Alerta");
                                    builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Aceptar", (dialog, which) -> {
                                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                            servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                            dialogCobro.dismiss();
                                            presentarDialogoCobro("Esperando confirmación");
                                            totalCarreraCajaTexto = String.valueOf(valorC);
                                        }
                                    });
                                    builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                    builder.show();
                                } else {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                        dialogCobro.dismiss();
                                        presentarDialogoCobro("Esperando confirmación");
                                        totalCarreraCajaTexto = String.valueOf(valorC);
                                    }
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(R.string.str_alerta_min);
                                builder.setMessage("El valor ingresado no puede ser menor al costo mínimo de la carrera.");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Corregir", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            }
                        } else {
                            // Type 4 outside the getcD schedule: only the maximum check.
                            if (valorC > valorMaximo) {
                                DecimalFormat df = new DecimalFormat("####0.00");
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("Alerta");
                                builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Aceptar", (dialog, which) -> {
                                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                        dialogCobro.dismiss();
                                        presentarDialogoCobro("Esperando confirmación");
                                        totalCarreraCajaTexto = String.valueOf(valorC);
                                    }
                                });
                                builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            } else {
                                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                    servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                    dialogCobro.dismiss();
                                    presentarDialogoCobro("Esperando confirmación");
                                    totalCarreraCajaTexto = String.valueOf(valorC);
                                }
                            }
                        }
                    }

                } else {

                    // No taximeter configuration: only the maximum check.
                    if (valorC > valorMaximo) {
                        DecimalFormat df = new DecimalFormat("####0.00");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Alerta");
                        builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Aceptar", (dialog, which) -> {
                            if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                                servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                                dialogCobro.dismiss();
                                presentarDialogoCobro("Esperando confirmación");
                                totalCarreraCajaTexto = String.valueOf(valorC);
                            }
                        });
                        builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                        builder.show();
                    } else {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                            dialogCobro.dismiss();
                            presentarDialogoCobro("Esperando confirmación");
                            totalCarreraCajaTexto = String.valueOf(valorC);
                        }
                    }

                }
            } else {
                // Discounted request: only the maximum check.
                if (valorC > valorMaximo) {
                    DecimalFormat df = new DecimalFormat("####0.00");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alerta");
                    builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Aceptar", (dialog, which) -> {
                        if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                            servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                            dialogCobro.dismiss();
                            presentarDialogoCobro("Esperando confirmación");
                            totalCarreraCajaTexto = String.valueOf(valorC);
                        }
                    });
                    builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                    builder.show();
                } else {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                        dialogCobro.dismiss();
                        presentarDialogoCobro("Esperando confirmación");
                        totalCarreraCajaTexto = String.valueOf(valorC);
                    }
                }

            }
        } else {
            // No selected request: only the maximum check.
            if (valorC > valorMaximo) {
                DecimalFormat df = new DecimalFormat("####0.00");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Alerta");
                builder.setMessage("¿Está seguro que el valor es: " + df.format(utilidades.round(valorC, 2)) + "?");
                builder.setCancelable(false);
                builder.setPositiveButton("Aceptar", (dialog, which) -> {
                    if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                        servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                        dialogCobro.dismiss();
                        presentarDialogoCobro("Esperando confirmación");
                        totalCarreraCajaTexto = String.valueOf(valorC);
                    }
                });
                builder.setNegativeButton("Corregir", (dialog, which) -> dialog.dismiss());
                builder.show();
            } else {
                if (servicioSocket.getIdSolicitudSeleccionada() != 0) {
                    servicioSocket.DineroElectronicoCobrar(valorC, servicioSocket.getIdSolicitudSeleccionada(), false, tipoCobro, referencia, baseImpuestos, baseImpuestos12, carreraCompartida);
                    dialogCobro.dismiss();
                    presentarDialogoCobro("Esperando confirmación");
                    totalCarreraCajaTexto = String.valueOf(valorC);
                }
            }

        }
    }


    /**
     * Establecemos el Hind para colocar el valor al momento de facturar
     */
    public void definirHindCobro(EditText tvHindCobro) {
        // Scans the configuration JSON for entry 12 to set the field's hint and valorMaximo. Every
        // other entry, a missing configuration or malformed JSON sets the plain R.string.valor
        // hint, and both outcomes of compararHorasFin(null, null) give that same hint.
        try {
            String datosConfiguracion = spParametrosConfiguracion.getString("datos_configuracion", "");
            // A local variable shadows the bandHorario field, so the charge methods' schedule flag
            // is not touched here.
            boolean bandHorario = false;
            if (datosConfiguracion.length() > 0) {
                JSONArray jsonArrayConfiguracion = new JSONArray(datosConfiguracion);
                for (int i = 0; i < jsonArrayConfiguracion.length(); i++) {
                    JSONObject jsonObjectConfiguracion = jsonArrayConfiguracion.getJSONObject(i);
                    if (jsonObjectConfiguracion.has("id")) {
                        switch (jsonObjectConfiguracion.getInt("id")) {
                            case 12:
                                // Entry 12 with "h" equal to 1 carries "vd" as comma-separated
                                // values: parts 2 and 3 go to compararHorasFin, and part 0 or 1 is
                                // the example fare for the schedule, followed by the "nb" text in
                                // the hint.
                                if (jsonObjectConfiguracion.getInt("h") == 1) {
                                    String horarioDiurnoN = jsonObjectConfiguracion.getString("vd");
                                    String[] horario = horarioDiurnoN.split(",");
                                    bandHorario = utilidades.compararHorasFin(horario[2], horario[3]);
                                    if (bandHorario) {
                                        tvHindCobro.setHint("Ejm: " + horario[0] + " " + jsonObjectConfiguracion.getString("nb"));
                                        // valorMaximo is ten times the example fare. With vd
                                        // "1.25,1.50,x,y", a true comparison gives hint "Ejm:
                                        // 1.25" plus nb and valorMaximo 12.5; false gives 1.50 and
                                        // 15.0.
                                        valorMaximo = Double.parseDouble(horario[0]) * 10;
                                    } else {
                                        tvHindCobro.setHint("Ejm: " + horario[1] + " " + jsonObjectConfiguracion.getString("nb"));
                                        valorMaximo = Double.parseDouble(horario[1]) * 10;
                                    }
                                } else {
                                    boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
                                    if (bandHorarioAux) {
                                        tvHindCobro.setHint(R.string.valor);
                                    } else {
                                        tvHindCobro.setHint(R.string.valor);
                                    }
                                }
                                break;
                            // Any later entry with another id sets the plain hint again, but
                            // valorMaximo keeps the value from entry 12.
                            default:
                                boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
                                if (bandHorarioAux) {
                                    tvHindCobro.setHint(R.string.valor);
                                } else {
                                    tvHindCobro.setHint(R.string.valor);
                                }
                                break;
                        }
                    } else {
                        boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
                        if (bandHorarioAux) {
                            tvHindCobro.setHint(R.string.valor);
                        } else {
                            tvHindCobro.setHint(R.string.valor);
                        }
                    }
                }
            } else {
                boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
                if (bandHorarioAux) {
                    tvHindCobro.setHint(R.string.valor);
                } else {
                    tvHindCobro.setHint(R.string.valor);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON falls back to the plain hint. valorMaximo keeps its previous value,
            // 10 by default.
            boolean bandHorarioAux = utilidades.compararHorasFin(null, null);
            if (bandHorarioAux) {
                tvHindCobro.setHint(R.string.valor);
            } else {
                tvHindCobro.setHint(R.string.valor);
            }
        }
    }

    /**
     * Validamos el estado de la bateria para informar al usuario si existe
     * alguna restricción en el uso de la aplicación a segundo plano
     */
    public void preguntarEstadobateria() {
        // isPowerSaveMode reports the system battery saver. Only then is the driver offered the
        // battery settings through utilidades.abrirIntentBatery; otherwise nothing is shown.
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        final boolean isSaver = pm.isPowerSaveMode();
        if (isSaver) {
            new AlertDialog.Builder(this)
                    .setMessage("Usted se encuentra en modo ahorro de energía, si usa este modo puede producir que la aplicación no trabaje de forma eficiente.")
                    .setTitle("Alerta")
                    .setPositiveButton("Cambiar", (dialog, which) -> {
                        dialog.cancel();
                        utilidades.abrirIntentBatery(this);
                    })
                    .setNegativeButton("Ignorar", (dialog, which) -> dialog.cancel())
                    .show();
        }
    }

    /**
     * Presentamos al usuario un diálogo para indicar que la carrera
     * está en proceso de cobro
     */
    public void presentarDialogoCobro(String mensaje) {
        // Closes the charge dialog if it is still showing and replaces progressDialog with a
        // non-cancelable progress showing mensaje, which envioCobro dismisses.
        if (dialogCobro != null && dialogCobro.isShowing()) {
            dialogCobro.dismiss();
        }
        progressDialog = new ProgressDialog(ListaSolicitudesActivity.this);
        progressDialog.setMessage(mensaje);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Meter update from the tracking service, with all amounts as text. editarCosto is stored, and
     * the waiting-time row shows when mostrarEspera is 1. The total and subtotal are parsed,
     * adjusted by utilidades.valorDecimalTaximetro with the tariff's getvV and formatted with two
     * decimals; totalCarrera keeps that text for the charge dialog. datosTaximetro must be loaded,
     * and the amounts must parse as doubles.
     */
    @Override
    public void notificarRastreo(final int editarCosto, final int mostrarEspera, final String tiempoEspera, final String valorTiempoEspera, final String velocidad, final String distancia, final String subtotal, final String valorDistancia, final String tiempoTotal, final String horaInicio, final String costoArranque, final String totalCarrera) {
        runOnUiThread(() -> {
            valorEditarCostoC = editarCosto;
            if (mostrarEspera == 1) {
                rowTiempoEspera.setVisibility(View.VISIBLE);
            } else {
                rowTiempoEspera.setVisibility(View.GONE);
            }
            ListaSolicitudesActivity.this.totalCarrera = utilidades.dosDecimales(ListaSolicitudesActivity.this, utilidades.valorDecimalTaximetro(Double.parseDouble(totalCarrera), datosTaximetro.getR().getvV()));
            tvSubTotal.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, utilidades.valorDecimalTaximetro(Double.parseDouble(subtotal), datosTaximetro.getR().getvV())));
            tvHoraInicio.setText(horaInicio);
            tvDistanciaRecorrida.setText(distancia);
            tvVelocidad.setText(velocidad);
            tvTiempo.setText(tiempoTotal);
            tvCosotoArranque.setText(costoArranque);
            tvValorDistancia.setText(valorDistancia);
            tvTiempoEspera.setText(tiempoEspera);
            tvValorTiempo.setText(valorTiempoEspera);
        });
    }


    /**
     * Outcome of a charge sent through the service. The sending and waiting progress dialogs close
     * first. 1 means collected: the service's cash state is reset and cambiarEstadoLibre finalizes
     * the saved meter record. -1 shows the message and reopens the charge dialog on Aceptar, and
     * -2 also clears the service's cash and card charge state first. Other codes only close the
     * progress dialogs.
     */
    @Override
    public void envioCobro(final String mensaje, final int ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ocultarEspera();
                utilidades.neutralizarDialogo(progressDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                switch (ok) {
                    case -2:
                        servicioSocket.setCobroEfectivo(0, "", solicitudSeleccionada);
                        servicioSocket.setCobroTarjetaCredito(0, "", solicitudSeleccionada);
                        builder.setMessage(mensaje)
                                .setTitle("Alerta")
                                .setPositiveButton("Aceptar",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                presentarValorCobro();
                                            }
                                        });
                        if (!isFinishing()) {
                            builder.show();
                        }
                        break;

                    case -1:
                        builder.setMessage(mensaje)
                                .setTitle("Alerta")
                                .setPositiveButton("Aceptar",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                presentarValorCobro();
                                            }
                                        });
                        if (!isFinishing()) {
                            builder.show();
                        }
                        break;

                    case 1:
                        servicioSocket.setCobroEfectivo(0, "", null);
                        cambiarEstadoLibre();
                        break;
                }
            }
        });
    }

    /**
     * Requests an ad for this app and for the city, vehicle and user stored at login, with the
     * given type and placement. A reply whose getEn() is 1 fills the banner. A full-screen ad
     * opens ComponentePublicitarioActivity with the reply; closing needs no action here. A new
     * presenter is created on every call.
     */
    public void peticionDePublicidad(int idTipoPublicidad, int idUbicacionPublicidad) {
        publicidadPresenter = new PublicidadPresenter();
        publicidadPresenter.getPublicidad(VariablesGlobales.NUM_ID_APLICATIVO, spLogin.getInt("idCiudad", 0), idTipoPublicidad, idUbicacionPublicidad, spLogin.getInt("idVehiculo", 0), spLogin.getInt("idUsuario", 0), respuestaPublicidad -> {
            if (respuestaPublicidad != null && respuestaPublicidad.getEn() == 1) {
                lyPublicidad.cargarPublicidad(respuestaPublicidad);
            }
        }, this);
        lyPublicidad.setTimeViewListener(new LayoutPublicitario.TimeViewListener() {
            @Override
            public void otraPantalla(final RespuestaPublicidad respuestaPublicidad) {
                Intent varIntent = new Intent(ListaSolicitudesActivity.this, ComponentePublicitarioActivity.class);
                varIntent.putExtra("respuestaPublicitaria", respuestaPublicidad);
                startActivity(varIntent);
            }

            @Override
            public void onClosePublicidad() {

            }
        });
    }

    /**
     * The charge dialog calls it with cost, balance and tip in that order. The result is cost
     * minus balance plus tip, or just the tip when the balance exceeds the cost: (5.00, 1.50,
     * 0.50) gives 4.00, (3.00, 4.00, 0.50) gives 0.50, and a balance equal to the cost also leaves
     * 0.50.
     */
    public double totalCarrera(double distanciaRecorrida, double distanciaExcenta, double valorArranque) {
        double valDistanciaRecorrida = (distanciaRecorrida - distanciaExcenta);
        double val = 0;
        if (valDistanciaRecorrida < 0) {
            val = valorArranque;
        } else {
            val = (distanciaRecorrida - distanciaExcenta) + valorArranque;
        }
        return val;
    }

    /**
     * Adds the three values and drops the fraction through the int cast. The charge dialog passes
     * cost, balance and tip, so (12.70, 0, 1.50) gives 14 and (0.40, 0, 0.30) gives 0.
     */
    public int totalCarreraBolivia(double valorArranque, double valorKm, double valorTiempo) {
        return (int) (valorArranque + valorKm + valorTiempo);
    }

    /**
     * Saves the meter panel's text as a DatosEnvioTaximetro record, with the end time taken now
     * and the current totalCarrera. cambiarEstadoLibre reads the first record back and deletes all
     * of them after finalizing. It must run before setearTaximetro blanks the panel.
     */
    private void guardarDatosTaximetro() {
        DatosEnvioTaximetro datosEnvioTaximetro = new DatosEnvioTaximetro();
        datosEnvioTaximetro.setHoraInicio(tvHoraInicio.getText().toString());
        datosEnvioTaximetro.setHoraFin(utilidades.obtenerHora());
        datosEnvioTaximetro.setDistanciaRecorrida(tvDistanciaRecorrida.getText().toString());
        datosEnvioTaximetro.setTiempoTotal(tvTiempo.getText().toString());
        datosEnvioTaximetro.setTarifaArranque(tvCosotoArranque.getText().toString());
        datosEnvioTaximetro.setValorDistancia(tvValorDistancia.getText().toString());
        datosEnvioTaximetro.setTiempoEspera(tvTiempoEspera.getText().toString());
        datosEnvioTaximetro.setValorTiempo(tvValorTiempo.getText().toString());
        datosEnvioTaximetro.setTotalCarrera(totalCarrera);
        datosEnvioTaximetro.save();
    }

    @Override
    protected byte[] concat(byte[] a, byte[] b) {
        return new byte[0];
    }

    /**
     * tipo is passed on to the service's iniciarTaximetro; the floating button passes 1.
     */
    public void activarTaximetro(int tipo) {
        // The meter starts only when meter data has been loaded and the "configuracionTaximetro"
        // preference is on (it defaults to on when the key is missing); without a bound service
        // nothing happens. The tariff is read again, as the login may have stored it after this
        // screen opened.
        datosTaximetro = DatosTaximetro.obtenerDatosTaximetro(this);
        if (datosTaximetro != null && spConfiguracionApp.getBoolean("configuracionTaximetro", true)) {
            if (mBound) {
                servicioSocket.iniciarTaximetro(tipo);
                // A new ride starts with no charged amount and no meter total, so neither the
                // charge dialog nor cambiarEstadoLibre reuses the previous ride's values.
                totalCarreraCajaTexto = totalCarreraTemporal = totalCarrera = null;
                if (datosTaximetro != null && datosTaximetro.getR() != null) {
                    if (datosTaximetro.getR().getVisible() == 1) {
                        inclTaximetro.setVisibility(View.VISIBLE);
                    }
                }
                // The server is told the meter started: type 2 with id 0 when the service has no
                // selected request, type 1 with that request's id otherwise. Location is 0,0 while
                // the service has none, and the user and vehicle ids come from the login
                // preferences.
                if (servicioSocket.getIdSolicitudSeleccionada() == 0) {
                    new MapaPresenter(null, this).iniciarTaximetro(2, 0, servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLatitude() : 0, servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLongitude() : 0, spLogin.getInt("idUsuario", 0), spLogin.getInt("idVehiculo", 0));
                } else {
                    new MapaPresenter(null, this).iniciarTaximetro(1, servicioSocket.getIdSolicitudSeleccionada(), servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLatitude() : 0, servicioSocket.getLocationService() != null ? servicioSocket.getLocationService().getLongitude() : 0, spLogin.getInt("idUsuario", 0), spLogin.getInt("idVehiculo", 0));
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Keeps the selected request and the last meter total across recreation. Other state, such as
     * the open dialogs and totalCarrera, is rebuilt or lost.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("solicitudSeleccionada", solicitudSeleccionada);
        outState.putString("totalCarreraTemporal", totalCarreraTemporal);
    }

    /**
     * Restores the two values saved in onSaveInstanceState, so a recreated screen can still charge
     * the same request and show the last total.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        solicitudSeleccionada = (Solicitud) savedInstanceState.getParcelable("solicitudSeleccionada");
        totalCarreraTemporal = savedInstanceState.getString("totalCarreraTemporal");
    }

    /**
     * The server acknowledged the taken request with a debt message. The bid dialogs close, and a
     * message dialog without buttons takes dialogoEspera. It cannot be cancelled, so it stays
     * until onStop or another request callback dismisses dialogoEspera. The text is read from
     * getL().getP().getMs().
     */
    @Override
    public void solicitudAtendidaACK(final MensajeDeuda mensajeDeuda) {
        runOnUiThread(new Runnable() {
            public void run() {
                utilidades.neutralizarDialogo(pDialog);
                utilidades.neutralizarDialogo(dialogoEspera);
                utilidades.neutralizarDialogo(dialogoTiempo);
                dialogoEspera = createDialogoMensaje(mensajeDeuda.getL().getP().getMs());
                dialogoEspera.setCancelable(false);
                dialogoEspera.show();
            }
        });
    }

    /**
     * Forwards a nearby-tracking report to the presenter, adding the user, city, vehicle and
     * device ids from the login preferences and the app id. lastLocation must not be null. The
     * reply arrives in respuestaRastreoCercado.
     */
    @Override
    public void enviarRastreoCancelacion(int rastreoCercano, String placa, int tipoColorTaximetro, double colorTaximetro, Location lastLocation) {
        presenteRastreoCercano.enviarRastreoCercano(rastreoCercano, placa, tipoColorTaximetro, spLogin.getInt("idUsuario", 0),
                VariablesGlobales.getNumIdAplicativo(), spLogin.getInt("idCiudad", 0), spLogin.getInt("idVehiculo", 0), spLogin.getInt("idEquipo", 0), colorTaximetro, lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    /**
     * Message dialog used by solicitudAtendidaACK: the waiting text is shown and the accept button
     * hidden, so the dialog has no way to close itself.
     */
    public AlertDialog createDialogoMensaje(String mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.deudas_pendientes, null);
        TextView tv_mensaje = (TextView) view.findViewById(R.id.tv_mensaje);
        TextView tv_mensaje_espera = (TextView) view.findViewById(R.id.tv_mensaje_espera);
        tv_mensaje_espera.setVisibility(View.VISIBLE);
        Button btnAceptar = (Button) view.findViewById(R.id.btn_aceptar);
        btnAceptar.setVisibility(View.GONE);
        tv_mensaje.setText(mensaje);
        builder.setView(view);
        return builder.create();
    }

    /**
     * Warns about another installed app, and shows only one such dialog at a time. When
     * isBloquearApp is set, the driver is forced busy first. With isDesistalado the dialog offers
     * the app's system settings to uninstall it; otherwise it appears only if that app is running
     * and offers the same settings screen to force-close it. If neither holds, no dialog is shown.
     */
    @Override
    public void otraApp(final String mensaje, final String packageAplication, final boolean isDesistalado, final boolean isBloquearApp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogOtraApp != null && dialogOtraApp.isShowing()) {
                    return;
                }
                if (isBloquearApp) {
                    cambiarEstadoOcupado();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                builder.setMessage(mensaje).setTitle("Alerta")
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                if (isDesistalado) {
                    builder.setNegativeButton("Desinstalar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            utilidades.startInstalledAppDetailsActivity(ListaSolicitudesActivity.this, packageAplication);
                        }
                    });
                    dialogOtraApp = builder.create();
                    dialogOtraApp.show();
                } else if (utilidades.verificarEjecucionApp(packageAplication, ListaSolicitudesActivity.this)) {
                    builder.setNegativeButton("Forzar Cierre", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            utilidades.startInstalledAppDetailsActivity(ListaSolicitudesActivity.this, packageAplication);
                        }
                    });
                    dialogOtraApp = builder.create();
                    dialogOtraApp.show();
                }
            }
        });
    }

    /**
     * Forces the driver busy, even when the dialog is already on screen. It then shows a
     * non-cancelable error whose Accept shuts the app down through cerrarAplicativo.
     */
    @Override
    public void corazonMalvadoDialogoError(final boolean isCerrarActivity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cambiarEstadoOcupado();
                if (dialogCorazon != null && dialogCorazon.isShowing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Hemos detectado inconvenientes en el dispositivo y " + getResources().getString(R.string.nombre_app) + " no funciona correctamente.").setTitle("Error")
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (dialogCorazon != null && dialogCorazon.isShowing()) {
                                    dialogCorazon.dismiss();
                                }
                                cerrarAplicativo();
                            }
                        });
                dialogCorazon = builder.create();
                dialogCorazon.show();
            }
        });
    }

    /**
     * Same busy switch and single-dialog rule. Accept opens MapaBaseActivity with the
     * "isCorazonCerrar" extra when isCerrarActivity is true, and in every case closes the dialog.
     */
    @Override
    public void corazonMalvadoDialogo(final boolean isCerrarActivity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cambiarEstadoOcupado();
                if (dialogCorazon != null && dialogCorazon.isShowing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaSolicitudesActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Hemos detectado inconvenientes en el dispositivo y " + getResources().getString(R.string.nombre_app) + " correctamente.").setTitle("Error")
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isCerrarActivity) {
                                    Intent intent = new Intent(ListaSolicitudesActivity.this, MapaBaseActivity.class);
                                    intent.putExtra("isCorazonCerrar", true);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                                if (dialogCorazon != null && dialogCorazon.isShowing()) {
                                    dialogCorazon.dismiss();
                                }
                            }
                        });
                dialogCorazon = builder.create();
                dialogCorazon.show();
            }
        });
    }

    /**
     * Forces the busy state on the UI thread, with the service calls cambiarEstadoOcupado makes.
     */
    @Override
    public void corazonMalvadoCambiarOcupado() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cambiarEstadoOcupado();
            }
        });
    }

    /**
     * Blanks the meter panel labels. totalCarrera is left alone, so callers that want it cleared
     * do it themselves, as cambiarEstadoLibre does.
     */
    public void setearTaximetro() {
        tvHoraInicio.setText("");
        tvDistanciaRecorrida.setText("");
        tvVelocidad.setText("");
        tvTiempo.setText("");
        tvCosotoArranque.setText("");
        tvValorDistancia.setText("");
        tvTiempoEspera.setText("");
        tvValorTiempo.setText("");
        tvSubTotal.setText("");
    }

    @Override
    public void respuestaRastreoCercado(ResponseApi responseApi) {
    }

    @Override
    public void respuestaProveedorMapa(List<DecodeHereMap.LatLngZ> latLngZS) {
    }

    /**
     * Shuts the app down. It tells the service to leave the system, unbinds and nulls mConnection
     * so a later call does not unbind again, stops ServicioSockets and finishes. A local Intent
     * named servicioSocket shadows the field from its declaration onward. Without a service
     * nothing happens.
     */
    public void cerrarAplicativo() {
        if (servicioSocket == null) {
            return;
        }
        servicioSocket.salirSistema();
        Intent servicioSocket = new Intent(this, ServicioSockets.class);
        if (mConnection != null) {
            unbindService(mConnection);
            mConnection = null;
        }
        stopService(servicioSocket);
        finish();
    }

    // Targets of ListaSolicitudesActivity_ViewBinding; this screen looks its views up itself and the
    // ad banner opens through its own listener (peticionDePublicidad).
    void onViewClicked() {
    }

    void onClick() {
    }
}
