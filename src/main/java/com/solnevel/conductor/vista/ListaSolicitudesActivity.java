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

public class ListaSolicitudesActivity extends BaseConexionService
		implements OnComunicacionSocketLista, OnComunicacionListaAdapter, OnComunicacionRastreoCercano,
		OnComunicacionProveedorMapa {

	private Window win;
	public SupportMapFragment mapFragmentDestino;
	private AdaptadorListaSolicitudes miAdaptador;
	public Dialog pDialogo;
	public ArrayList<Solicitud> listaSolicitudes;
	private int tamanioLista;

	private FloatingActionButton fab_estado;

	public boolean isEstadoButton;

	private Dialog dialogCobro;
	private Dialog dialogoDineroElectronico;
	private Dialog dialogoVoucherPin;
	private Dialog dialogoCompras;
	private Button btnOffLine;
	private Dialog dialogoTiempo;
	private Dialog alerDialogoCancelar;
	private AlertDialog localBuilder;
	public int numeroPasajeros = 1;
	private SharedPreferences spParametrosConfiguracion;
	private Solicitud solicitudSeleccionada;
	private ProgressDialog pDialog;
	private ProgressDialog progressDialog;
	private TextView txtLista;
	private TextView txtVersion;
	private TextView txtApp;
	private boolean bandHorario;
	private boolean stateConnection;
	private int getTiempo = 0;
	private double precioPuja = 0;
	public AppCompatActivity activity = this;
	private Dialog dialogOtraApp;
	private boolean isPantalla = false;
	private Dialog dialogoEspera;
	private TextView tvTiempoEspera;
	private TextView tvValorTiempo;
	private TextView tvDistanciaRecorrida;
	private TextView tvValorDistancia;
	private TextView tvVelocidad;
	private TextView tvTiempo;
	private TextView tvSubTotal;
	private TextView tvCosotoArranque;
	private TextView tvHoraInicio;
	private TextView tvHoraFin;
	private LinearLayout lyTaximetro;
	private TableRow rowTiempoEspera;
	private View inclTaximetro;
	private ImageView imgLogoKtaxi;
	private TextView tvSinSolicitud;
	private boolean isDialogoEspera;
	private LayoutPublicitario lyPublicidad;
	private Dialog dialogCorazon;
	private DatosTaximetro datosTaximetro;
	private DatosTaximetroServicioActivo datosTaximetroServicioActivo;
	private double propina = 0;
	private double saldoKtaxi = 0;
	private String totalCarrera;
	private String totalCarreraTemporal;
	private String totalCarreraCajaTexto = "0";
	private double valorCarrera;
	private PublicidadPresenter publicidadPresenter;
	private PresenteRastreoCercano presenteRastreoCercano;
	private PresenterProveedorMapa presenterProveedorMapa;
	private ConfiguracionesAdicionales configuracionesAdicionales;
	private double costo = 0;
	private int valorEditarCostoC;
	private double valorMaximo = 10;
	int[] arrayData;
	double[] arrayDataPrecio;

	@Override
	public void conexionCompleta() {
		registrarAcitvityServer(this, "ListaSolicitudesActivity");
		servicioSocket.probarIniciarConexion();
		estadoServicio();

		// The stored "estadoBoton" flag decides the restored state; it defaults to true here, so a
		// first connection with nothing saved starts as free.
		if (spEstadobtn.getBoolean("estadoBoton", true)) {
			cambiarEstadoLibre();

		} else {

			// Busy state: the meter panel is shown only while the service reports the meter
			// running and the stored meter data has a visible flag of 1; a null DatosTaximetro
			// hides both the include and its inner layout.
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

			cambiarEstadoOcupado();
		}
	}

	public void estadoServicio() {
		// Every call goes through the bound service; before binding completes nothing is queried,
		// and conexionCompleta repeats this call once the connection is up.
		if (mBound) {
			// Unlike the connection path, this defaults to false, so incoming requests and resumed
			// trips are fetched only when the free state was saved explicitly.
			if (spEstadobtn.getBoolean("estadoBoton", false)) {
				servicioSocket.consultarSolicitudesEntrantes();
				servicioSocket.retomarCarreras();
			}
			servicioSocket.estadoSolicitud();
			servicioSocket.estadoPedido();
			servicioSocket.cancelNotification(this, 4);
		}
	}

	public void mostrarSinSolicitud() {
		tvSinSolicitud.setVisibility(View.VISIBLE);
		imgLogoKtaxi.setVisibility(View.VISIBLE);

	}

	public void ocultarSinSolicitud() {
		tvSinSolicitud.setVisibility(View.GONE);
		imgLogoKtaxi.setVisibility(View.GONE);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mostrar la actividad sobre la pantalla de bloqueo
		win = this.getWindow();
		win = getWindow();
		// These flags let the request list appear over the lock screen and dismiss the keyguard
		// when a request arrives.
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
		lista.setOnItemClickListener((adapterView, vista, i, l) -> {
			utilidades.neutralizarDialogo(dialogoTiempo);
			if (listaSolicitudes != null) {
				try {
					// The list can shrink between rendering and the click; an index past the end
					// empties the list instead of crashing.
					solicitudSeleccionada = listaSolicitudes.get(i);
					if (solicitudSeleccionada != null) {
						// If a request is already applied for, with a nonzero id, the wait dialog
						// is shown instead of the time selection, so only one application is
						// active at a time.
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
		// The adapter holds this same list instance; replacing listaSolicitudes later would
		// separate the list the click handler reads from the one on screen.
		listaSolicitudes = new ArrayList<Solicitud>();
		miAdaptador = new AdaptadorListaSolicitudes(this, listaSolicitudes, this);
		lista.setAdapter(miAdaptador);
		if (getIntent().getExtras() != null) {
			isPantalla = getIntent().getExtras().getBoolean("pantalla");
			tamanioLista = getIntent().getExtras().getInt("tamanioLista");
			// A positive "tamanio" extra means requests exist, so the empty-list notice is hidden
			// before the adapter fills.
			if (getIntent().getExtras().getInt("tamanio") > 0) {
				ocultarSinSolicitud();
			}
		}
		this.fab_estado = findViewById(R.id.fab);
		// Then, set a click listener on the FloatingActionButton itself:
		fab_estado.setOnClickListener(clickedView -> {

			// A tap while free switches to busy and starts the meter; a tap while busy leads to
			// charging, and asks for confirmation first when the meter is running.
			if (spEstadobtn.getBoolean("estadoBoton", false)) {
				lyPublicidad.hide();
				if (!utilidades.isVertical(ListaSolicitudesActivity.this)) {
					// Ads are requested only when the screen is not vertical; codes 3 and 1
					// distinguish the switch to busy from charging.
					peticionDePublicidad(3, 0);
				}
				cambiarEstadoOcupado();
				activarTaximetro(1);
			} else {
				if (servicioSocket.isTaximetroRun) {
					new AlertDialog.Builder(ListaSolicitudesActivity.this)
							.setMessage("¿Desea terminar la carrera y realizar el cobro?.")
							.setCancelable(true)
							.setTitle("Información")
							.setPositiveButton("Si", (dialogInterface, arg1) -> {
								dialogInterface.cancel();
								// Order matters here: the meter is finalized in the service and
								// its service stopped before the charge is shown and the meter
								// data saved.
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
		spParametrosConfiguracion = getSharedPreferences("parametros_configuracion", Context.MODE_PRIVATE);

		this.txtVersion.setOnClickListener(v -> {
			// Debug hook: tapping the version label asks the map provider about a fixed origin and
			// destination pair.
			LatLng origin = new LatLng(-4.032768, -79.202319);
			LatLng destino = new LatLng(-3.976771, -79.204435);
			presenterProveedorMapa.consultarProveedorMapa(origin.getLatitude() + "," + origin.getLongitude(), destino.getLatitude() + "," + destino.getLongitude(), "YOUR_API_KEY");
		});
	}

	public void cambiarIcono(boolean estado) {
		if (estado) {
			imgLogoKtaxi.setImageResource(R.drawable.logo_ktaxi_normal);
		} else {
			imgLogoKtaxi.setImageResource(R.drawable.logo_ktaxi_nocturno);
		}
	}

	public void cambioColorLista(ListView lista) {

		// Map style 1 is day and 2 is night; 3 (the default) picks one by the current time through
		// compararHorasFin.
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

	public void comprobarEstado() {
		if (spEstadobtn.getBoolean("estadoBoton", false)) {
			cambiarEstadoLibre();
		} else {
			cambiarEstadoOcupado();
		}
	}

	public static boolean estadoLista;

	@Override
	protected void onResume() {
		super.onResume();
		registrarAcitvityServer(this, "ListaSolicitudesActivity");
		// Static flag that other components can read to tell that this list is in the foreground.
		estadoLista = true;
		estadoServicio();
		// The floating overlay is hidden while this screen is visible.
		utilidades.hideFloatingView(this);
	}

	public void cambiarEstadoOcupado() {
		this.fab_estado.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rojo)));
		this.fab_estado.setImageResource(R.mipmap.ic_ocupado_lista);
		this.mostrarSinSolicitud();
		// apply() writes asynchronously, but the in-memory value is updated at once, so
		// estadoServicio and later reads see the new state.
		SharedPreferences.Editor editor = spEstadobtn.edit();
		editor.putBoolean("estadoBoton", false);
		editor.apply();
		// Service calls and adapter changes run on the UI thread, because this method is also
		// reached from socket callbacks.
		runOnUiThread(() -> {
			cambiarPantallaEncendido();
			miAdaptador.clear();
			if (mBound) {
				// Being busy clears the list and stops new-request alerts, and reports taxi state
				// 6 to the service, where the free state reports 1.
				servicioSocket.isEstadoBoton = false;
				servicioSocket.desactivaEnNuevaSolicitud();
				servicioSocket.estadoDelTaxi(6);
				servicioSocket.isEstadoAbordo = false;
				servicioSocket.isEstadoBoton = false;
				// The button state is sent to the service only when its estadoBoton is at most 1.
				if (servicioSocket.estadoBoton <= 1) {
					servicioSocket.estadoBotonDelTaxi();
				}
			}
		});
	}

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

				// A nonzero "parametroTaximetroTemporal" marks a trip whose closing was not sent;
				// 0 means nothing is pending.
				int idCarreraTemporal = spEstadobtn.getInt("parametroTaximetroTemporal", 0);

				DatosEnvioTaximetro datosTaximetro = null;
				// Only the first stored DatosEnvioTaximetro record is used, and totalCarrera comes
				// from it.
				if (DatosEnvioTaximetro.getAll() != null && DatosEnvioTaximetro.getAll().size() > 0) {
					datosTaximetro = (DatosEnvioTaximetro) DatosEnvioTaximetro.getAll().get(0);
					totalCarrera = datosTaximetro.getTotalCarrera();
				}

				// The pending trip is closed only when both a stored total and a pending id exist;
				// the stored records and the id are then cleared even if no record was found, so
				// the closing is not retried.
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
					editor.putInt("parametroTaximetroTemporal", 0);
					editor.apply();
				}
				// The total is reset after every pass, so a later switch to free does not reuse a
				// value from an earlier trip.
				totalCarrera = null;

				setearTaximetro();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back does not return through the task stack; it always finishes and reopens the map
			// screen with a left slide.
			case KeyEvent.KEYCODE_BACK: {
				finish();
				startActivity(new Intent(ListaSolicitudesActivity.this, MapaBaseActivity.class));
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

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

	public void dialogoCancelar(final String msg) {
		runOnUiThread(() -> {
			// A new cancel notice is built only when the helper allows it for the current dialog,
			// which avoids stacking notices.
			if (utilidades.isVerificarDialogo(alerDialogoCancelar)) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListaSolicitudesActivity.this);

				alertDialogBuilder.setCancelable(true);
				alertDialogBuilder.setMessage(msg).setTitle(getString(R.string.informacion)).setPositiveButton("Aceptar",
						(dialogInterface, arg1) -> dialogInterface.cancel());
				// Showing a dialog on a finishing activity would fail, so that case is skipped.
				if (!isFinishing()) {
					alerDialogoCancelar = alertDialogBuilder.show();
				}
			}
		});
	}

}
