package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.AdaptadorListaSolicitudes;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.Destino;
import com.solnevel.conductor.modelo.Solicitud;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class ListaSolicitudesActivity extends BaseConexionService implements OnComunicacionSocketLista, OnComunicacionListaAdapter, OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {
    public AppCompatActivity activity = this;
    private AdaptadorListaSolicitudes miAdaptador;
    private ProgressDialog pDialog;
    private AlertDialog localBuilder;

    private Button btnOffLine;

    private TextView txtLista;
    public ArrayList<Solicitud> listaSolicitudes;

    private Solicitud solicitudSeleccionada;
    private Dialog alerDialogoCancelar;
    private Dialog dialogoCompras;
    private Dialog dialogoEspera;
    private Dialog dialogoTiempo;
    private boolean stateConnection;
    private Window win;

    public SupportMapFragment mapFragmentDestino;

    @Override
    public void nuevasolicitud(final ArrayList<Solicitud> solicitudes, final boolean enviar) {
        try {
            // The field is assigned on the calling thread, but it is read later on the UI thread,
            // so the lambda sees whatever list the latest call stored, not necessarily this call's
            // argument.
            listaSolicitudes = solicitudes;
            runOnUiThread(() -> {
                //Verifica que se encuentre disponible.
                if (listaSolicitudes != null) {
                    // A list of exactly one request opens the time dialog on its own, but only
                    // when the "configuracionPantalla" preference is unset or true; with two or
                    // more nothing opens and solicitudSeleccionada is cleared.
                    if (listaSolicitudes.size() > 0) {
                        txtLista.setText(("Solicitudes disponibles: ").concat(String.valueOf(listaSolicitudes.size())));
                        //oculta el mensaje de que no existen solicitudes disponibles.
                        ocultarSinSolicitud();
                        //Comprueba si no es nulo el adaptador.
                        if (miAdaptador != null) {
                            //limpia la lista antes de ser actualizada
                            miAdaptador.clear();
                            // clear() runs before addAll, so if addAll throws, the adapter stays
                            // empty until the next update.
                            try {
                                //Agragar la lista.
                                miAdaptador.addAll(listaSolicitudes);
                            } catch (ConcurrentModificationException e) {
                                e.printStackTrace();
                            }

                        }
                        if (spConfiguracionApp.getBoolean("configuracionPantalla", true)) {
                            try {
                                /**verifica si existe una solicitud en linea**/
                                if (listaSolicitudes.size() == 1) {
                                    /**Vreifica postulacion pendiente**/
                                    if (utilidades.obtenerEstadoPostulacion(this).getSolicitudPostulada() != null && utilidades.obtenerEstadoPostulacion(this).getSolicitudPostulada().getIdSolicitud() != 0) {
                                        /*Como existe un pedido en postuolacion llama al dialogo e espera*/
                                        mostrarDialogoEspera();
                                    } else {
                                        // With a single request it is the only candidate, so it
                                        // becomes the selected one that seleccionarTiempo and
                                        // alertasDialogos act on.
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
                        // With no requests left there is nothing to apply a time to or buy, so
                        // these dialogs would act on a request that is gone.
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

    @Override
    public void recuperarReconectar() {
        // The activity finishes before asking the service to reconnect, so the request list is
        // rebuilt by whatever screen the service brings up.
        finish();
        servicioSocket.consultarReconectar();
    }

    @Override
    public void solicitudCallCenter(Solicitud solicitud) {
        // Only an id of zero or below closes the time dialog and the screen; a positive id leaves
        // everything as it is.
        if (solicitud.getIdSolicitud() <= 0) {
            utilidades.neutralizarDialogo(dialogoTiempo);
            finish();
        }
    }

    @Override
    public void clienteAceptoTiempo(final boolean tiempoAceptado, Solicitud solicitudd, String mensaje, double bonificacion) {
        // These dialogs are closed on the calling thread, before the UI work is posted.
        utilidades.neutralizarDialogo(pDialog);
        utilidades.neutralizarDialogo(dialogoEspera);
        utilidades.neutralizarDialogo(dialogoTiempo);
        runOnUiThread(() -> {
            if (tiempoAceptado) {
                servicioSocket.estadoBotonDelTaxi();
                // The postulation state is cleared whether the client accepted or not, so a later
                // cambiarEstado will not reopen the wait dialog.
                utilidades.clearPostulacionEnviada(getApplicationContext());
                utilidades.clearEstadoPostulacion(getApplicationContext());

                // Both enter and exit animations for this transition are set before startActivity;
                // the activity then finishes so that Back does not return to the list.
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

    @Override
    public void clienteCanceloSolicitud(Solicitud solicitudd, String mensaje, boolean motivo) {
        runOnUiThread(() -> {
            // This is dismissed and nulled here, so the neutralizarDialogo(pDialog) call below
            // always receives null.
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
        // Freeing the driver needs the bound service; when the activity is unbound nothing is
        // released and the screen flags stay set.
        if (mBound) {
            cambiarEstadoLibre();
            servicioSocket.activarAlCancelar();
            clearPantallaEncendido();
        }
    }

    public void cambiarPantallaEncendido() {
        // The first pair makes the window show over the lock screen and turn the display on; the
        // second keeps it on while it is visible.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

    }

    public void clearPantallaEncendido() {
        // Only FLAG_KEEP_SCREEN_ON is removed; the show-when-locked and turn-on flags set in
        // cambiarPantallaEncendido stay on the window.
        win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void mensajeAlertaCancelar(String mensaje) {
        runOnUiThread(() -> {
            servicioSocket.estadoBotonDelTaxi();
            dialogoCancelar(mensaje);
        });
    }

    @Override
    public void tiempoEnviado(final int tiempo, Solicitud solicitud) {
        runOnUiThread(() -> {
            // Only the first time notice is taken while nothing is selected; once a request is
            // selected, later notices are ignored.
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
            // The cancel notice closes by itself after 150000 ms (150 s) if the user has not
            // closed it first.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                utilidades.neutralizarDialogo(alerDialogoCancelar);
            }, 150000);
            // Both the local and the service selection are reset, along with the service's order
            // and request states, so no flow keeps pointing at the request that was served.
            solicitudSeleccionada = null;
            servicioSocket.solicitudSeleccionada = null;
            servicioSocket.estadoPedido = 0;
            servicioSocket.estadoSolicitud = 0;
            servicioSocket.estadoBotonDelTaxi();
        });
    }


    @Override
    public void alertasDialogos(int idSolicitud) {
        // The time dialog is closed only if the alert is for the request currently selected.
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
                // Coming back online asks for the current requests again, and reopens the wait
                // dialog if a postulation was already sent.
                servicioSocket.consultarSolicitudesEntrantes();
                if (utilidades.obtenerPostulacionEnviada(this).isPostulacionEnviada()) {
                    mostrarDialogoEspera();
                }
            }
        });
    }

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

    @Override
    protected void onPause() {
        super.onPause();
        //Verifica que el dialogo de tiempo se encuntre activo.
        if (dialogoTiempo != null && dialogoTiempo.isShowing()) {
            // The time dialog is closed on pause only while bound to the service; when unbound it
            // stays open.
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
        // The old dialog is cancelled before the service check, so a null service leaves no wait
        // dialog at all.
        if (pDialog != null) {
            pDialog.cancel();
            pDialog = null;
        }
        if (servicioSocket == null) {
            return;
        }
        // Waiting for the client's confirmation keeps the screen awake and visible over the lock
        // screen until clearPantallaEncendido runs.
        cambiarPantallaEncendido();
        pDialog = new ProgressDialog(activity);
        pDialog.setMessage(getString(R.string.esperando_confirmacion));
        // Not cancelable, so the only way out is the Cancelar button, which always goes through
        // the cancel confirmation.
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
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setTitle("ALERTA");
        alertDialog.setCancelable(false);
        // Cancelling is offered only while the service reports it is attending; otherwise pressing
        // Aceptar goes back to waiting.
        if (servicioSocket.estadoAtendiendo()) {
            alertDialog.setMessage(getString(R.string.cancelar_solicitud));
            alertDialog.setPositiveButton("Si", (dialog, which) -> {
                dialog.dismiss();
                // Code 12 is sent when the client has accepted the time for a selected request,
                // and code 10 otherwise; both use 7 as the second argument.
                if ((solicitudSeleccionada != null) && servicioSocket.isClienteAceptoTiempo()) {
                    //cancela una solicitud confirmado el servicio
                    servicioSocket.cancelarSolicitud(12, 7, solicitudSeleccionada, false, 0, null);
                } else {
                    //cancela una solicitud sin haber confirmado el servicio.
                    servicioSocket.cancelarSolicitud(10, 7, solicitudSeleccionada, false, 0, null);
                }
                // The attending flag and the stored postulation are cleared before the service is
                // reactivated, so new requests are not treated as still pending.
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
            alertDialog.setNegativeButton("No", (dialog, which) -> {
                dialog.dismiss();
                // Choosing not to cancel goes back to the wait dialog only if a postulation is
                // still recorded as sent.
                if (utilidades.obtenerPostulacionEnviada(getApplicationContext()).isPostulacionEnviada()) {
                    mostrarDialogoEspera();
                }
            });
        } else {
            alertDialog.setMessage("No se puede cancelar la solicitud");
            alertDialog.setPositiveButton("Aceptar", (dialog, which) -> mostrarDialogoEspera());
        }
        localBuilder = alertDialog.create();
        localBuilder.show();
    }

    public void cargarDestino(View view, Solicitud solicitudMostrar) {
        LinearLayout linearLayout = view.findViewById(R.id.ly_destino_ld);
        // Only the first destination in getlD() is shown; with a null or empty list the whole
        // block is hidden.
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
        // If the fragment is removed after state has been saved, commit throws
        // IllegalStateException, which is swallowed here and leaves the fragment in place.
        try {
            if (mapFragmentDestino != null) {
                getSupportFragmentManager().beginTransaction().remove(mapFragmentDestino).commit();
            }
        } catch (IllegalStateException e) {
            e.getMessage();
        }
    }

}
