package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.Solicitud;

public class ListaSolicitudesActivity extends BaseConexionService implements OnComunicacionSocketLista, OnComunicacionListaAdapter, OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {
    public static boolean estadoLista;
    private Dialog alerDialogoCancelar;
    private ConfiguracionesAdicionales configuracionesAdicionales;
    private Dialog dialogoCompras;
    private Dialog dialogoEspera;
    private Dialog dialogoTiempo;
    private ProgressDialog pDialog;
    private Solicitud solicitudSeleccionada;

    // Selecting the suggested-time option shows it and clears the fixed-time options
    public void alCambiarSeleccionTiempo(LinearLayout ensabledLl, TextView tvTiempoSugerido,
                                         double[] tiempoRegistro, RadioButton dos, RadioButton tres,
                                         RadioButton cinco, CompoundButton otro, boolean isChecked) {

        if (isChecked) {
            ensabledLl.setVisibility(View.VISIBLE);
            tvTiempoSugerido.setText(utilidades.dosDecimales(this,
                    ((Double) solicitudSeleccionada.getLp().get(2)).doubleValue()));
            // The first slot of the array carries the chosen time back to the caller.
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

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag and closing every dialog on stop keeps none of them attached to a
        // hidden activity.
        estadoLista = false;
        utilidades.neutralizarDialogo(pDialog);
        utilidades.neutralizarDialogo(dialogoTiempo);
        utilidades.neutralizarDialogo(dialogoEspera);
        utilidades.neutralizarDialogo(alerDialogoCancelar);
        utilidades.neutralizarDialogo(dialogoCompras);
    }

    @Override
    public void masTiempo(Solicitud solicitudSeleccionada) {
        this.solicitudSeleccionada = solicitudSeleccionada;
        // Only opens the time picker when no postulation is recorded as pending, either no
        // postulated request or one with id 0; otherwise the driver is already committed and the
        // call only records the selection.
        if (solicitudSeleccionada != null && (utilidades.obtenerEstadoPostulacion(this).getSolicitudPostulada() == null ||
                utilidades.obtenerEstadoPostulacion(this).getSolicitudPostulada().getIdSolicitud() == 0)) {
            seleccionarTiempo();
        }
    }

    @Override
    public void enviarTiempo(int tiempoEspera, Solicitud s, double pasajeros) {
        // A request already selected here makes this call only clear it and send nothing; the
        // postulation is sent only when the field was null, using the passed request.
        if (this.solicitudSeleccionada != null){
            this.solicitudSeleccionada = null;
        }else{
            solicitudSeleccionada = s;
            if (mBound) {
                // The postulation state is saved before the socket calls, so it is stored even if
                // they fail.
                configuracionesAdicionales.setSolicitudPostulada(solicitudSeleccionada);
                configuracionesAdicionales.setPostulacionEnviada(true);
                utilidades.guardarEstadoPostulacion(configuracionesAdicionales, this);
                utilidades.guardarPostulalcionEnvida(configuracionesAdicionales, getApplicationContext());
                servicioSocket.desactivaEnNuevaSolicitud();
                // The socket calls run in this order: disable new-request alerts, select the
                // request, refresh the taxi button state, then send the wait time with a zero
                // second value.
                servicioSocket.seleccionarSolicitud(solicitudSeleccionada.getIdSolicitud(), 1);
                servicioSocket.estadoBotonDelTaxi();
                servicioSocket.enviarTiempo(tiempoEspera, 0.0, pasajeros);
                mostrarDialogoEspera();
            }
            // The time dialog is closed even when the service is not bound, in which case nothing
            // was sent.
            utilidades.neutralizarDialogo(dialogoTiempo);
        }
    }
}
