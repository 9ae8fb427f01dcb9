/*
 * Shows the suggested route from the driver's position to a chosen destination and turns it into a
 * street request. onCreate reads the coordinates and street names from the intent extras, shows a
 * blocking progress dialog and asks PresenterSugerenciaRuta for suggestions. The answer arrives in
 * respuestSugerenciasRuta, which fills the summary fields, caches the first suggestion's amounts,
 * toll and points in fields, and lists the alternative routes. Either the confirm button or
 * confirming a listed route sends solicitudCalle with those cached fields. respuestaSolicitudCalle
 * then saves a SolicitudCalle through Utilidades and closes the screen.
 */
package com.solnevel.conductor.vista;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.AdaptadorSugerenciaRuta;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.OnComunicacionSugerenciaRuta;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.ResponseSolicitudCalle;
import com.solnevel.conductor.modelo.ResponseSugerenciaRuta;
import com.solnevel.conductor.modelo.SolicitudCalle;
import com.solnevel.conductor.presentador.PresenterSugerenciaRuta;

import java.util.ArrayList;
import java.util.List;

public class DetalleDestino extends AppCompatActivity implements OnComunicacionSugerenciaRuta {

    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    Bundle bundle;
    TextView txtDestino, txtDistancia, txtTiempoEstimado, txtPeaje, txtCostoTotal, txtValorDistancia;
    Button btnConfirmarViaje;
    ImageView btnCerrar;
    PresenterSugerenciaRuta presenterSugerenciaRuta;
    SharedPreferences spLogin;
    ConfiguracionesAdicionales configuracionesAdicionales;
    Utilidades utilidades;
    /**
     * Route steps of the selected suggestion; they are copied into the saved SolicitudCalle, so
     * they must match the amounts cached beside them.
     */
    List<ResponseSugerenciaRuta.Ruta> listaRuta = new ArrayList<>();
    /**
     * Amounts of the currently selected suggestion, shared by both confirm paths and the save
     * step; until suggestions arrive they stay 0.
     */
    double valorDistancia = 0, valorPeaje = 0, valorTotal = 0, distancia = 0;
    AdaptadorSugerenciaRuta adaptadorSugerenciaRuta;
    /**
     * Toll data of the selected suggestion, sent with the request and saved with it; null until
     * the first answer.
     */
    ResponseSugerenciaRuta.Peaje peaje;
    List<ResponseSugerenciaRuta.Peaje.Puntos> listaPuntos = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_destino);
        bundle = getIntent().getExtras();
        configuracionesAdicionales = new ConfiguracionesAdicionales();
        utilidades = new Utilidades();
        // Supplies the user, company, city and vehicle ids for the request; a missing key yields
        // 0.
        spLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
        linearLayoutManager = new LinearLayoutManager(this);
        txtDestino = findViewById(R.id.txt_destino);
        btnCerrar = findViewById(R.id.btn_borrar);
        txtDistancia = findViewById(R.id.txt_distancia);
        txtTiempoEstimado = findViewById(R.id.txt_tiempo_estimado);
        txtPeaje = findViewById(R.id.txt_peaje);
        txtCostoTotal = findViewById(R.id.txt_costo_total);
        txtValorDistancia = findViewById(R.id.txt_valor_distancia);
        btnConfirmarViaje = findViewById(R.id.btn_confirmar_viaje);
        recyclerView = findViewById(R.id.recycler_sugerencia_ruta);
        recyclerView.setLayoutManager(linearLayoutManager);
        presenterSugerenciaRuta = new PresenterSugerenciaRuta(this);
        txtDestino.setText(bundle.getString("callePrincipalDestino"));
        activarProgress();
        // Extras that are absent come back from getDouble as 0.0, so the request would use
        // coordinate 0.
        presenterSugerenciaRuta.obtenerSugerenciaRuta(bundle.getDouble("latitudConductor"), bundle.getDouble("longitudConductor"), bundle.getDouble("latitudDestino"), bundle.getDouble("longitudDestino"), VariablesGlobales.getNumIdAplicativo());

        btnCerrar.setOnClickListener(view -> finish());

        // Sends the cached fields of whichever suggestion was last selected: the first one by
        // default, or a route confirmed from the list. Pressed before the answer arrives, it sends
        // zero amounts, a null peaje and an empty point list.
        btnConfirmarViaje.setOnClickListener(view ->
                presenterSugerenciaRuta.solicitudCalle(spLogin.getInt("idUsuario", 0),
                        spLogin.getInt("idEmpresa", 0), spLogin.getInt("idCiudad", 0),
                        spLogin.getInt("idVehiculo", 0),
                        bundle.getDouble("latitudDestino"), bundle.getDouble("longitudDestino"),
                        bundle.getString("callePrincipalDestino"), bundle.getString("calleSecundariaDestino"),
                        "S/N", "S/N", VariablesGlobales.getNumIdAplicativo(), peaje, listaPuntos, bundle.getString("callePrincipalConductor"),
                        bundle.getString("calleSecundariaConductor"), bundle.getDouble("latitudConductor"), bundle.getDouble("longitudConductor"),
                        valorDistancia, distancia));

    }

    @Override
    public void respuestSugerenciasRuta(ResponseSugerenciaRuta responseSugerenciaRuta) {
        // A null suggestion list ends the screen; a non-null one must hold at least one entry,
        // because get(0) is read without a check.
        if (responseSugerenciaRuta.getS() == null) {
            descativarProgress();
            Toast.makeText(this, "No hemos encontrado rutas de viaje", Toast.LENGTH_LONG).show();
            finish();
        } else {
            descativarProgress();
            // Only the first suggestion fills the summary; the others are reachable through the
            // list.
            txtDistancia.setText(responseSugerenciaRuta.getS().get(0).getDistancia().getValor() + " " + responseSugerenciaRuta.getS().get(0).getDistancia().getUnidad());
            txtTiempoEstimado.setText(responseSugerenciaRuta.getS().get(0).getTiempoEstimado().getValor());
            // Each detail value must be text with a space where the second token parses as a
            // double: for "unit 12.4" the amount is 12.4 and the label is "unit". Index 0 is the
            // distance amount, 1 the toll, 2 the total.
            txtPeaje.setText(utilidades.dosDecimales(this, Double.parseDouble(responseSugerenciaRuta.getS().get(0).getDetalle().get(1).getValor().split(" ")[1])) + " " + responseSugerenciaRuta.getS().get(0).getDetalle().get(1).getValor().split(" ")[0]);
            txtCostoTotal.setText(utilidades.dosDecimales(this, Double.parseDouble(responseSugerenciaRuta.getS().get(0).getDetalle().get(2).getValor().split(" ")[1])) + " " + responseSugerenciaRuta.getS().get(0).getDetalle().get(1).getValor().split(" ")[0]);
            txtValorDistancia.setText(utilidades.dosDecimales(this, Double.parseDouble(responseSugerenciaRuta.getS().get(0).getDetalle().get(0).getValor().split(" ")[1])) + " " + responseSugerenciaRuta.getS().get(0).getDetalle().get(1).getValor().split(" ")[0]);
            // Clearing first keeps listaRuta from mixing steps from an earlier answer with the new
            // ones.
            listaRuta.clear();
            listaRuta.addAll(responseSugerenciaRuta.getR());
            valorDistancia = Double.parseDouble(responseSugerenciaRuta.getS().get(0).getDetalle().get(0).getValor().split(" ")[1]);
            valorPeaje = Double.parseDouble(responseSugerenciaRuta.getS().get(0).getDetalle().get(1).getValor().split(" ")[1]);
            listaPuntos = responseSugerenciaRuta.getS().get(0).getPeaje().getPuntos();
            peaje = responseSugerenciaRuta.getS().get(0).getPeaje();
            listaPuntos = responseSugerenciaRuta.getS().get(0).getPeaje().getPuntos();
            // The total is formatted to two decimals and parsed back, so 12.456 is stored rounded;
            // this relies on dosDecimales returning text Double.parseDouble accepts.
            valorTotal = Double.parseDouble(utilidades.dosDecimales(this, Double.parseDouble(responseSugerenciaRuta.getS().get(0).getDetalle().get(2).getValor().split(" ")[1])));
            distancia = responseSugerenciaRuta.getS().get(0).getDistancia().getValor();
            // Each row hands back its own response and suggestion list; confirming it replaces
            // every cached field before the request is sent, so a later save uses the chosen
            // route.
            adaptadorSugerenciaRuta = new AdaptadorSugerenciaRuta(this, responseSugerenciaRuta.getRutas(), (responseSugerenciaRuta1, listSugerencia) -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("¿Deseas confirmar la ruta seleccionada?");
                builder.setCancelable(true);
                builder.setTitle("Confirmación");
                builder.setPositiveButton(R.string.str_si, (dialog, id) -> {
                    dialog.cancel();
                    if (listaRuta.size() > 0) {
                        listaRuta.clear();
                    }
                    // The steps come from the row's response, not from the first answer.
                    listaRuta.addAll(responseSugerenciaRuta1.getR());
                    valorDistancia = Double.parseDouble(listSugerencia.get(0).getDetalle().get(0).getValor().split(" ")[1]);
                    valorPeaje = Double.parseDouble(listSugerencia.get(0).getDetalle().get(1).getValor().split(" ")[1]);
                    peaje = listSugerencia.get(0).getPeaje();
                    listaPuntos = listSugerencia.get(0).getPeaje().getPuntos();
                    valorTotal = Double.parseDouble(utilidades.dosDecimales(this, Double.parseDouble(listSugerencia.get(0).getDetalle().get(2).getValor().split(" ")[1])));
                    distancia = listSugerencia.get(0).getDistancia().getValor();
                    // The request is sent straight from the dialog, without pressing the confirm
                    // button.
                    presenterSugerenciaRuta.solicitudCalle(spLogin.getInt("idUsuario", 0),
                            spLogin.getInt("idEmpresa", 0), spLogin.getInt("idCiudad", 0),
                            spLogin.getInt("idVehiculo", 0),
                            bundle.getDouble("latitudDestino"), bundle.getDouble("longitudDestino"),
                            bundle.getString("callePrincipalDestino"), bundle.getString("calleSecundariaDestino"),
                            "S/N", "S/N", VariablesGlobales.getNumIdAplicativo(), peaje, listaPuntos, bundle.getString("callePrincipalConductor"),
                            bundle.getString("calleSecundariaConductor"), bundle.getDouble("latitudConductor"), bundle.getDouble("longitudConductor"),
                            valorDistancia, distancia);
                });
                builder.setNegativeButton(R.string.str_no, (dialog, id) -> dialog.cancel());
                // Showing a dialog on an activity that is closing fails in Android, so it is
                // skipped then.
                if (!isFinishing()) {
                    builder.show();
                }
            });
            recyclerView.setAdapter(adaptadorSugerenciaRuta);
        }
    }

    @Override
    public void respuestaSolicitudCalle(ResponseSolicitudCalle responseSolicitudCalle) {
        // A null answer is ignored and the screen stays open.
        if (responseSolicitudCalle == null) {
            return;
        }
        // getEn() of 1 marks success; an id of 0 is still treated as an error.
        if (responseSolicitudCalle.getEn() == 1) {
            if (responseSolicitudCalle.getIdSolicitud() != 0) {
                // Destination data comes from the extras; amounts, toll and steps come from the
                // cached fields of the selected suggestion.
                SolicitudCalle solicitudCalle = new SolicitudCalle();
                solicitudCalle.setIdSolicitud(responseSolicitudCalle.getIdSolicitud());
                solicitudCalle.setLatitudDestino(bundle.getDouble("latitudDestino"));
                solicitudCalle.setLongitudDestino(bundle.getDouble("longitudDestino"));
                solicitudCalle.setCallePrincipal(bundle.getString("callePrincipalDestino"));
                solicitudCalle.setCalleSecundaria(bundle.getString("calleSecundariaDestino"));
                solicitudCalle.setListaRuta(listaRuta);
                solicitudCalle.setValorDistancia(valorDistancia);
                solicitudCalle.setValorPeaje(valorPeaje);
                solicitudCalle.setPeaje(peaje);
                solicitudCalle.setValorTotal(valorTotal);
                configuracionesAdicionales.setSolicitudCalle(solicitudCalle);
                // Stores the request before finish(), so whatever screen follows can read it.
                utilidades.guardarSolicitudCalle(configuracionesAdicionales, this);
                finish();
            } else {
                Toast.makeText(this, "Ocurrio un error. Intentelo nuevamente.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, responseSolicitudCalle.getM(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Not cancelable, so the user cannot dismiss it while the route is computed; a new dialog is
     * created on each call.
     */
    public void activarProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Calculando ruta espere un momento...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Safe to call before activarProgress, since a null dialog is skipped.
     */
    public void descativarProgress() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }


}
