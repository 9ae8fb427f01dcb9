package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.GridAdapterSeleccionarPrecio;
import com.solnevel.conductor.adaptadoreslista.GridAdapterSeleccionarTiempo;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.ModeloItemPrecio;
import com.solnevel.conductor.modelo.ModeloItemTiempos;
import com.solnevel.conductor.modelo.RespuestaConfiguracion;
import com.solnevel.conductor.modelo.Solicitud;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import java.util.ArrayList;

public class ListaSolicitudesActivity extends BaseConexionService implements
        OnComunicacionSocketLista, OnComunicacionListaAdapter, OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {
    private Dialog dialogoTiempo, dialogoCompras;
    private int getTiempo = 0;
    private double precioPuja = 0;
    int[] arrayData;
    double[] arrayDataPrecio;
    private Solicitud solicitudSeleccionada;
    private ConfiguracionesAdicionales configuracionesAdicionales;
    private SharedPreferences spParametrosConfiguracion;

    /**
     * M\u00e9todo que se utiliza para seleccionar un tiempo de las listas de solicitudes
     */
    public void seleccionarTiempo() {
        // The map fragment is cleared first, before any dialog for the selected request is built.
        limpiarFragmentoMapa();
        if (solicitudSeleccionada != null) {
            if (!solicitudSeleccionada.isPedido()) {
                // A dialog is only built when isVerificarDialogo allows it for the current
                // dialogoTiempo, which keeps repeated calls from stacking dialogs.
                if (utilidades.isVerificarDialogo(dialogoTiempo)) {
                    ArrayList<ModeloItemTiempos> tiempos = new ArrayList<>();
                    ArrayList<ModeloItemPrecio> arrayPrecios = new ArrayList<>();
                    // A non-empty price list takes priority over times. In that case arrayData is
                    // left as it was from any earlier request, so it may still hold stale values.
                    if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                        arrayDataPrecio = new double[solicitudSeleccionada.getPrecios().size()];
                        for (int i = 0; i < solicitudSeleccionada.getPrecios().size(); i++) {
                            arrayPrecios.add(new ModeloItemPrecio(utilidades.dosDecimales(this,
                                    solicitudSeleccionada.getPrecios().get(i)) +
                                    utilidades.ejecutarMoneda(spParametrosConfiguracion).toUpperCase()));
                            // arrayDataPrecio[i] holds the raw price shown at grid position i. The
                            // label above it is the formatted text plus the currency suffix.
                            arrayDataPrecio[i] = solicitudSeleccionada.getPrecios().get(i);
                        }
                    } else {
                        // When the server sends no times, four default options are offered. Their
                        // labels and arrayData values must stay in the same order, because a grid
                        // position indexes arrayData directly.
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
                                // arrayData[i] holds the minutes shown at grid position i, which
                                // the item click later sends back.
                                arrayData[i] = solicitudSeleccionada.getTiempos().get(i);
                            }
                        }
                    }
                    final View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.item_seleccionar_tiempos, null, false);
                    cargarDestino(view, solicitudSeleccionada);
                    LinearLayout layoutColor = view.findViewById(R.id.linearColor);
                    final ImageView imgEstadoGps = view.findViewById(R.id.img_estado_gps);
                    final GridViewWithHeaderAndFooter gridView = view.findViewById(R.id.grid_time);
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

                    // The client rating is shown only when the feature is enabled and the request
                    // carries at least one rating. Only the first rating is displayed.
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

                    // This check runs after the application check and overrides it. The stepper is
                    // hidden whenever prices are present, whatever the application.
                    if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() > 0) {
                        contAumentoTiempo.setVisibility(View.GONE);
                    } else {
                        contAumentoTiempo.setVisibility(View.VISIBLE);
                    }

                    //VALOR DE COMPRA
                    if (solicitudSeleccionada.getlD() != null && !solicitudSeleccionada.getlD().isEmpty()) {
                        // A purchase value of 0 is treated as absent, so the label and value are
                        // hidden.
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
                    // This branch only runs for non-orders, so the icon is always
                    // iconTipoSolitud(0) here.
                    if (!solicitudSeleccionada.isPedido()) {
                        ivTipoSolicitud.setImageResource(utilidades.iconTipoSolitud(0));
                    } else {
                        ivTipoSolicitud.setImageResource(utilidades.iconTipoSolitud(solicitudSeleccionada.getT()));
                    }
                    // Colors come from the server and go through Color.parseColor, which throws
                    // IllegalArgumentException on text it cannot parse.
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
                    btnCerrar.setOnClickListener(v -> utilidades.neutralizarDialogo(dialogoTiempo));
                    final EditText etCobroCarrera = view.findViewById(R.id.tv_cobro_carrera);
                    final TextView tvPropinaKtaxi = view.findViewById(R.id.tv_propina);
                    if (solicitudSeleccionada != null) {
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
                            // The balance text is filled in, but the view stays hidden in both
                            // branches.
                            tvSaldoKTaxi.setVisibility(View.GONE);
                            tvSaldoKTaxi.setText("Saldo Clipp: " + (solicitudSeleccionada.getSaldo()));
                        } else {
                            tvSaldoKTaxi.setVisibility(View.GONE);
                        }
                    }

                    final Button cancelar = view.findViewById(R.id.btn_ignorar);
                    etCobroCarrera.setVisibility(View.GONE);
                    // "NONE" marks an absent address field. getBarrio() is compared without a null
                    // check, unlike the two streets below.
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
                    tvDistanciaTiempo.setText(utilidades.tiempoDistancia(solicitudSeleccionada));
                    ListAdapter adapterSeleccionarTiempo;
                    if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                        adapterSeleccionarTiempo = new GridAdapterSeleccionarPrecio(this, arrayPrecios);
                    } else {
                        adapterSeleccionarTiempo = new GridAdapterSeleccionarTiempo(this, tiempos);
                    }
                    gridView.setAdapter(adapterSeleccionarTiempo);
                    final Button btnEnvioTiempo = view.findViewById(R.id.btn_envio_tiempo);
                    if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                        // The starting bid is the last entry of the price list, and each press of
                        // plus or minus moves it by exactly one unit.
                        precioPuja = arrayDataPrecio[arrayDataPrecio.length - 1];
                        btnEnvioTiempo.setText(utilidades.dosDecimales(this, precioPuja)
                                + utilidades.ejecutarMoneda(spParametrosConfiguracion).toUpperCase());
                    } else {
                        // The starting time is one minute past the last offered time. With offered
                        // times 1, 3, 5 and 7 the button first reads 8 minutos.
                        getTiempo = arrayData[arrayData.length - 1];
                        getTiempo = getTiempo + 1;
                        btnEnvioTiempo.setText(getTiempo + " minutos");
                    }
                    View btnMas = view.findViewById(R.id.img_btn_mas);
                    btnMas.setOnClickListener(v -> {
                        if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                            // The price cap is taken from the first entry of getlD(). That list is
                            // not checked for null or empty here, unlike in the purchase-value
                            // block above.
                            if (precioPuja >= solicitudSeleccionada.getlD().get(0).getMasPuja()) {
                                utilidades.mostrarMensajeCorto(this, "No puede exceder el límite máximo");
                            } else {
                                precioPuja = precioPuja + 1;
                                btnEnvioTiempo.setText(utilidades.dosDecimales(this, precioPuja)
                                        + utilidades.ejecutarMoneda(spParametrosConfiguracion));
                            }
                        } else {
                            // The time can rise to at most 30 minutes past the last offered time.
                            // With 7 as the last option, the cap is 37.
                            if (getTiempo >= arrayData[arrayData.length - 1] + 30) {
                                utilidades.mostrarMensajeCorto(this, "No puede exceder el límite máximo");
                            } else {
                                getTiempo = getTiempo + 1;
                                btnEnvioTiempo.setText(getTiempo + " minutos");
                            }
                        }
                    });
                    View btnMenos = view.findViewById(R.id.img_btn_menos);
                    btnMenos.setOnClickListener(v -> {
                        if (solicitudSeleccionada.getPrecios() != null && solicitudSeleccionada.getPrecios().size() != 0) {
                            // The price floor is taken from the first entry of getlD(), the same
                            // unchecked list that supplies the cap.
                            if (precioPuja <= solicitudSeleccionada.getlD().get(0).getMinPuja()) {
                                utilidades.mostrarMensajeCorto(this, "No puede exceder el límite mínimo");
                            } else {
                                precioPuja = precioPuja - 1;
                                btnEnvioTiempo.setText(utilidades.dosDecimales(this, precioPuja)
                                        + utilidades.ejecutarMoneda(spParametrosConfiguracion));
                            }
                        } else {
                            // The lower time limit is the first offered time, not the starting
                            // value. Pressing minus from 8 with options 1, 3, 5 and 7 can go down
                            // to 1.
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
                            if (mBound) {
                                if (servicioSocket == null) {
                                    return;
                                }
                                if (solicitudSeleccionada == null) {
                                    return;
                                }
                                // The postulation is stored before the socket calls are made, so
                                // the sent state persists even if the socket call does not
                                // complete.
                                configuracionesAdicionales.setSolicitudPostulada(solicitudSeleccionada);
                                configuracionesAdicionales.setPostulacionEnviada(true);
                                utilidades.guardarEstadoPostulacion(configuracionesAdicionales, this);
                                utilidades.guardarPostulalcionEnvida(configuracionesAdicionales, getApplicationContext());
                                // New-request alerts are switched off before selecting. Ignoring
                                // the request switches them back on through
                                // activaEnNuevaSolicitud.
                                servicioSocket.desactivaEnNuevaSolicitud();
                                servicioSocket.seleccionarSolicitud(solicitudSeleccionada.getIdSolicitud(), 1);
                                mostrarDialogoEspera();
                                servicioSocket.estadoBotonDelTaxi();
                                // The second argument is the manual fare, which is 0 while manual
                                // charging is off. getTiempo and precioPuja are both sent,
                                // whichever mode the dialog is in.
                                servicioSocket.enviarTiempo(getTiempo, 0, precioPuja);
                            }
                            utilidades.neutralizarDialogo(dialogoTiempo);
                        }
                    });
                    // Tapping a grid item is only wired while no postulation is recorded as sent.
                    // After that, only the send button can postulate.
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
                                if (mBound && servicioSocket != null) {
                                    if (solicitudSeleccionada == null) {
                                        return;
                                    }
                                    configuracionesAdicionales.setSolicitudPostulada(solicitudSeleccionada);
                                    configuracionesAdicionales.setPostulacionEnviada(true);
                                    utilidades.guardarEstadoPostulacion(configuracionesAdicionales, this);
                                    utilidades.guardarPostulalcionEnvida(configuracionesAdicionales, getApplicationContext());
                                    servicioSocket.seleccionarSolicitud(solicitudSeleccionada.getIdSolicitud(), 1);
                                    mostrarDialogoEspera();
                                    servicioSocket.estadoBotonDelTaxi();
                                    // The position indexes whichever array matches the mode. The
                                    // price is only read when a price list exists, otherwise 0 is
                                    // sent.
                                    servicioSocket.enviarTiempo(arrayData == null ? 0 : arrayData[position],
                                            0, solicitudSeleccionada.getPrecios() != null
                                                    && solicitudSeleccionada.getPrecios().size() != 0
                                                    && arrayDataPrecio != null ? arrayDataPrecio[position] : 0);
                                }
                                utilidades.neutralizarDialogo(dialogoTiempo);
                            }
                        });
                    }
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                    builderSingle.setView(view).setCancelable(false);
                    // The dialog is not shown once the activity is finishing, to avoid showing a
                    // window on a dying activity. dialogoTiempo then keeps its earlier value.
                    if (!isFinishing()) {
                        dialogoTiempo = builderSingle.show();
                    }
                    // This listener is attached after show(), but it only runs on a click, so the
                    // order does not matter.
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
                                // The direct accept sends the time and bid already stored on the
                                // request, not a value chosen in this dialog.
                                servicioSocket.enviarTiempo(solicitudSeleccionada.getTiempo(),
                                        0, solicitudSeleccionada.getValorPuja());
                            }
                            utilidades.neutralizarDialogo(dialogoTiempo);
                        }
                    });
                    cancelar.setOnClickListener(v -> {
                        if (mBound) {
                            // Ignoring a request removes it from the list, rejects it, clears the
                            // selection and re-enables new-request alerts, in that order.
                            servicioSocket.eliminarDeLaLista(solicitudSeleccionada);
                            servicioSocket.rechazarSolicitud();
                            servicioSocket.borrarCarreraSeleccionada();
                            servicioSocket.activaEnNuevaSolicitud();
                            servicioSocket.estadoBotonDelTaxi();
                        }
                        utilidades.neutralizarDialogo(dialogoTiempo);
                        // The selection is cleared so that a later call takes the "already
                        // attended" branch until a new request is selected.
                        solicitudSeleccionada = null;
                    });
                }
            } else {
                // Orders branch on getT(): 1 is a purchase order and 2 is a parcel. Any other
                // value shows nothing.
                switch (solicitudSeleccionada.getT()) {
                    case 1:
                        if (utilidades.isVerificarDialogo(dialogoCompras)) {
                            final View layoutPedirPrecioPedido = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.dialog_seleccionar_precio_pedido, null, false);
                            LinearLayout layoutPrincipal = layoutPedirPrecioPedido.findViewById(R.id.scrv_pedido);
                            LinearLayout layoutColor = layoutPedirPrecioPedido.findViewById(R.id.linearColor);
                            if (solicitudSeleccionada.getColor() != null) {
                                layoutColor.setBackgroundColor(Color.parseColor(solicitudSeleccionada.getColor()));
                            } else {
                                // "#dddddd" is the fallback band color when the order has no
                                // color.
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

                            // getLp() is read at indices 0 to 2, so this layout requires at least
                            // three prices.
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
                            precios_layout.setVisibility(View.GONE);

                            txtNombreCliente.setText(solicitudSeleccionada.getNombresCliente());
                            txtPedidoCom.setText(solicitudSeleccionada.getPedido());
                            tvLugar.setText(solicitudSeleccionada.getLugarCompra());
                            tvLugarEntrega.setText(solicitudSeleccionada.getBarrio());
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

                            // These radio buttons are made mutually exclusive by hand, each one
                            // unchecking the other three.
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
                            // "Other" price mode starts the editable price at the first listed
                            // price, but sets the chosen value to the third listed price until
                            // plus or minus is pressed.
                            rbPrecioCuatro.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    precios_layout.setVisibility(View.VISIBLE);
                                    tvPrecio.setText(utilidades.dosDecimales(this,
                                            solicitudSeleccionada.getLp().get(0)));
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(2);
                                    rbPrecioUno.setChecked(false);
                                    rbPrecioDos.setChecked(false);
                                    rbPrecioTres.setChecked(false);
                                }
                            });

                            btnAumentar.setOnClickListener(v -> {
                                // The displayed text is parsed back to a number. This assumes
                                // dosDecimales produces a string that Double.parseDouble accepts.
                                double precio = Double.parseDouble(tvPrecio.getText().toString());
                                // The upper bound is getM(). Increments are getAu(), so the price
                                // can step past getM() by up to one increment.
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
                            btnDisminuir.setOnClickListener(v -> {
                                double precio = Double.parseDouble(tvPrecio.getText().toString());
                                // The lower bound is the first listed price. Reaching it disables
                                // the minus button until plus re-enables it.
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

                            AlertDialog.Builder close = new AlertDialog.Builder(this);
                            close.setView(layoutPedirPrecioPedido);
                            if (!isFinishing()) {
                                dialogoCompras = close.show();
                            }
                            btnCancelarPedido.setOnClickListener(v -> {
                                if (mBound) {
                                    servicioSocket.eliminarDeLaLista(solicitudSeleccionada);
                                    servicioSocket.rechazarSolicitud();
                                    servicioSocket.borrarCarreraSeleccionada();
                                    servicioSocket.activaEnNuevaSolicitud();
                                    servicioSocket.estadoBotonDelTaxi();
                                    // Cancelling an order also resumes pending rides, which
                                    // cancelling a ride does not do.
                                    servicioSocket.retomarCarreras();
                                }
                                utilidades.neutralizarDialogo(dialogoCompras);
                                solicitudSeleccionada = null;
                            });
                            btnAceptarPedido.setOnClickListener(v -> {
                                if (mBound) {
                                    // A chosen price of 0.0 means nothing was picked, so the order
                                    // is not sent and a reminder is shown instead.
                                    if (precio_elegido[0] != 0.0) {
                                        // Orders are selected by order id with type 2, while rides
                                        // use the request id with type 1.
                                        servicioSocket.seleccionarSolicitud(solicitudSeleccionada.getIdPedido(), 2);
                                        servicioSocket.enviarAceptarPedido(precio_elegido[0]);
                                        mostrarDialogoEspera();
                                        utilidades.neutralizarDialogo(dialogoCompras);
                                        // Only purchase orders record the postulation as sent. The
                                        // parcel branch below does not.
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
                                            solicitudSeleccionada.getLp().get(0)));
                                    precio_elegido[0] = solicitudSeleccionada.getLp().get(2);
                                    rb_precio_0.setChecked(false);
                                    rb_precio_1.setChecked(false);
                                    rb_precio_2.setChecked(false);
                                }
                            });
                            btn_precio_aumentar.setOnClickListener(v -> {
                                double precio = Double.parseDouble(tv_precio.getText().toString());
                                // Unlike the purchase branch, the parcel limits use exact equality
                                // on doubles. A price that steps over getM() or the first price
                                // without matching it exactly is not stopped.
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
                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                            builderSingle.setView(view);
                            // This dialog is shown without the isFinishing() check used by the
                            // other two.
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
            utilidades.customToastCorto(this, getString(R.string.solicitud_atendida));
            servicioSocket.estadoBotonDelTaxi();
            utilidades.neutralizarDialogo(dialogoTiempo);
            servicioSocket.estadoBoton = 0;
            solicitudSeleccionada = null;
        }
    }

}
