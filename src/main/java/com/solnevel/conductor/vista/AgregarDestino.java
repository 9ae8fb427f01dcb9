package com.solnevel.conductor.vista;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.AdaptadorAgregarDestino;
import com.solnevel.conductor.extras.MetodosValidacion;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.OnComunicacionAgregarDestino;
import com.solnevel.conductor.interfaces.OnComunicacionDireccionCoordenada;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.ResponseAgregarDestino;
import com.solnevel.conductor.modelo.ResponseCoordenadasDestino;
import com.solnevel.conductor.modelo.ResponseDireccionCoordenada;
import com.solnevel.conductor.presentador.PresenterAgregarDestino;
import com.solnevel.conductor.presentador.PresenterDireccionCoordenada;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lets the driver pick a destination from recent addresses or a text search, resolves it to
 * coordinates and opens DetalleDestino with both the driver's and the destination's streets and
 * positions.
 */
public class AgregarDestino extends AppCompatActivity implements OnComunicacionAgregarDestino, OnComunicacionDireccionCoordenada {
    SharedPreferences spLogin;
    EditText editBuscador;
    ImageView btnBorrar;
    RecyclerView recyclerView, recyclerViewRecientes;
    LinearLayout contDireccionReciente;
    LinearLayoutManager linearLayoutManager, linearLayoutManagerReciente;
    PresenterAgregarDestino presenterAgregarDestino;
    PresenterDireccionCoordenada presenterDireccionCoordenada;
    AdaptadorAgregarDestino adaptadorAgregarDestino;
    Utilidades utilidades;
    List<ResponseAgregarDestino.DireccionDestino> listaDireccion = new ArrayList<>();
    double latitudConductor, longitudConductor;
    String callePrincipalDestino, calleSecundariaDestino, callePrincipalConductor, calleSecundariaConductor;
    ConfiguracionesAdicionales configuracionesAdicionales;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_destino);

        // The launching intent must carry latitudConductor and longitudConductor extras; a null
        // bundle throws here.
        Bundle bundle = getIntent().getExtras();

        configuracionesAdicionales = new ConfiguracionesAdicionales();
        spLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
        editBuscador = findViewById(R.id.edit_buscador);
        btnBorrar = findViewById(R.id.btn_borrar);
        recyclerView = findViewById(R.id.recycler_direccion);
        recyclerViewRecientes = findViewById(R.id.recycler_direccion_reciente);
        contDireccionReciente = findViewById(R.id.cont_direccion_reciente);
        utilidades = new Utilidades();

        // Se obtiene la latitud y longitud del conductor
        latitudConductor = bundle.getDouble("latitudConductor");
        longitudConductor = bundle.getDouble("longitudConductor");
        // Se instancia el linearlayoutmanager
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManagerReciente = new LinearLayoutManager(this);
        // Se agrega el administrador en el recycler
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerViewRecientes.setLayoutManager(linearLayoutManagerReciente);
        // Se instancia el presentaroragregardestino
        presenterAgregarDestino = new PresenterAgregarDestino(this);
        // Se instancia el presentador direccion coordenada
        presenterDireccionCoordenada = new PresenterDireccionCoordenada(this);
        // Se consulta la direccion del conductor
        presenterDireccionCoordenada.obtenerDireccionCoordenada(bundle.getDouble("latitudConductor"), bundle.getDouble("longitudConductor"));
        // Se obtiene la lista de las direcciones recientes guardadas
        listaDireccion.addAll(utilidades.obtenerDireccionReciente(this).getListaDireccionDestino());
        // Se verifica si la lista contiene direciones recientes
        if (listaDireccion.size() > 0) {
            contDireccionReciente.setVisibility(View.VISIBLE);
        } else {
            contDireccionReciente.setVisibility(View.GONE);
        }

        // Recent-address click: unlike a click on a search result, this does not call
        // verificarDireccion, so picking a recent address does not save it again.
        adaptadorAgregarDestino = new AdaptadorAgregarDestino(this, listaDireccion, direccion -> {
            // Se obtiene el id_usuario
            int id_usuario = spLogin.getInt("idUsuario", 0);
            // Se obtiene la ciudad del usuario
            int ciudad = spLogin.getInt("idCiudad", 0);
            // Se obtiene el timestamp
            String timestamp = String.valueOf(Calendar.getInstance().getTime().getTime());
            // Se obtiene el imei del dispositivo mobil
            String imei = utilidades.getImei(AgregarDestino.this);
            // Se md5 sobre el imei y timestamp
            String md5_imei_timestamp = MetodosValidacion.MD5(imei + timestamp);
            // Se sha256 sobre el timestamp y el md5(imei,timestamp)
            String sha256_md5_imei_timestamp = utilidades.SHA256(timestamp + md5_imei_timestamp);
            // Se md5 sobre el sha256 y el timestamp
            String md5_sha256_timestamp = MetodosValidacion.MD5(sha256_md5_imei_timestamp + timestamp);
            //Se guarda la direccion principal del destino del usuario
            callePrincipalDestino = direccion.getdP();
            calleSecundariaDestino = direccion.getdS();
            // Se consulta al presentador las cordenadas del destino
            presenterAgregarDestino.obtenerCoordenaDestino(id_usuario,
                    ciudad,
                    VariablesGlobales.getNumIdAplicativo(),
                    direccion.getdP() + direccion.getdS(),
                    imei,
                    sha256_md5_imei_timestamp,
                    md5_sha256_timestamp,
                    timestamp);
            // Se activa progrs
            activarProgress();
        });
        // Se agrega el adaptador al recycler
        recyclerViewRecientes.setAdapter(adaptadorAgregarDestino);
        // Se configura el boton borrar el texto dentro del buscador
        btnBorrar.setOnClickListener(v -> {
            // Clearing the text also triggers onTextChanged with length 0, which restores the
            // recent-address panel.
            editBuscador.setText(null);
            recyclerView.setAdapter(null);
        });
        // Se configura el textwatcher del buscador
        editBuscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Se verifica si el texto tiene más de 3 caracteres
                if (s.length() > 3) {
                    // Se obtiene el id_usuario
                    int id_usuario = spLogin.getInt("idUsuario", 0);
                    // Se obtiene la ciudad del usuario
                    int ciudad = spLogin.getInt("idCiudad", 0);
                    // Se obtiene el timestamp
                    String timestamp = String.valueOf(Calendar.getInstance().getTime().getTime());
                    // Se obtiene el imei del dispositivo mobil
                    String imei = utilidades.getImei(AgregarDestino.this);
                    // Se md5 sobre el imei
                    String md5_imei_timestamp = MetodosValidacion.MD5(imei);
                    // Se sha256 sobre el timestamp y el md5(imei)
                    String sha256_md5_imei_timestamp = utilidades.SHA256(timestamp + md5_imei_timestamp);
                    // Se md5 sobre el sha256, el timestamp y el imei
                    String md5_sha256_timestamp = MetodosValidacion.MD5(sha256_md5_imei_timestamp + timestamp + imei);
                    // Se consulta al presentador agregar destino los destinos disponibles
                    presenterAgregarDestino.obtenerDestino(id_usuario, VariablesGlobales.getNumIdAplicativo(), ciudad, s.toString(), imei, sha256_md5_imei_timestamp, md5_sha256_timestamp, timestamp);
                } else if (s.length() == 0) {
                    // Se verifica si la lista contiene direciones recientes
                    if (listaDireccion.size() > 0) {
                        contDireccionReciente.setVisibility(View.VISIBLE);
                    } else {
                        contDireccionReciente.setVisibility(View.GONE);
                    }
                    recyclerView.setAdapter(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void respuestaAgregarDestino(ResponseAgregarDestino responseAgregarDestino) {
        // A null reply leaves the current results and panels as they are.
        if (responseAgregarDestino == null)
            return;
        contDireccionReciente.setVisibility(View.GONE);
        // Search result click: the chosen street names are stored before verificarDireccion,
        // because it reads those fields.
        adaptadorAgregarDestino = new AdaptadorAgregarDestino(this, responseAgregarDestino.getlC(), direccion -> {
            // Se obtiene el id_usuario
            int id_usuario = spLogin.getInt("idUsuario", 0);
            // Se obtiene la ciudad del usuario
            int ciudad = spLogin.getInt("idCiudad", 0);
            // Se obtiene el timestamp
            String timestamp = String.valueOf(Calendar.getInstance().getTime().getTime());
            // Se obtiene el imei del dispositivo mobil
            String imei = utilidades.getImei(AgregarDestino.this);
            // Se md5 sobre el imei y timestamp
            String md5_imei_timestamp = MetodosValidacion.MD5(imei + timestamp);
            // Se sha256 sobre el timestamp y el md5(imei,timestamp)
            String sha256_md5_imei_timestamp = utilidades.SHA256(timestamp + md5_imei_timestamp);
            // Se md5 sobre el sha256 y el timestamp
            String md5_sha256_timestamp = MetodosValidacion.MD5(sha256_md5_imei_timestamp + timestamp);
            //Se guarda la direccion principal del destino del usuario
            callePrincipalDestino = direccion.getdP();
            calleSecundariaDestino = direccion.getdS();
            // se guarda la dirección del ultimo destino
            verificarDireccion();
            // Se consulta al presentador las cordenadas del destino
            presenterAgregarDestino.obtenerCoordenaDestino(id_usuario,
                    ciudad,
                    VariablesGlobales.getNumIdAplicativo(),
                    direccion.getdP() + direccion.getdS(),
                    imei,
                    sha256_md5_imei_timestamp,
                    md5_sha256_timestamp,
                    timestamp);
        });
        // Se agrega el addapter al recycler view
        recyclerView.setAdapter(adaptadorAgregarDestino);
    }

    /**
     * Adds the chosen destination to the recent list and saves it, unless an entry already has the
     * same main street; the secondary street is not compared. A stored entry with a null main
     * street throws here.
     */
    public void verificarDireccion() {
        ResponseAgregarDestino.DireccionDestino direccionDestino = new ResponseAgregarDestino.DireccionDestino();
        direccionDestino.setdP(callePrincipalDestino);
        direccionDestino.setdS(calleSecundariaDestino);
        boolean existe = false;
        if (!listaDireccion.isEmpty()) {
            for (int i = 0; i < listaDireccion.size(); i++) {
                if (listaDireccion.get(i).getdP().equals(callePrincipalDestino)) {
                    existe = true;
                    break;
                }
            }
        }
        // Both branches do the same thing, so an empty list and a non-empty list without a match
        // are handled alike.
        if (!existe && listaDireccion.isEmpty()) {
            listaDireccion.add(direccionDestino);
            configuracionesAdicionales.setListaDireccionDestino(listaDireccion);
            // Se guarda la lista de la dirección destino en las preferencias
            utilidades.guardarDireccionReciente(configuracionesAdicionales, this);
        } else if (!existe) {
            listaDireccion.add(direccionDestino);
            configuracionesAdicionales.setListaDireccionDestino(listaDireccion);
            // Se guarda la lista de la dirección destino en las preferencias
            utilidades.guardarDireccionReciente(configuracionesAdicionales, this);
        }
    }

    @Override
    public void respuestaAgregarCoordenadasDestino(ResponseCoordenadasDestino responseCoordenadasDestino) {
        if (responseCoordenadasDestino == null) {
            descativarProgress();
            return;
        }
        // Coordinates come from getL(); a reply without it throws here.
        Intent intent = new Intent(this, DetalleDestino.class);
        intent.putExtra("callePrincipalDestino", callePrincipalDestino);
        intent.putExtra("calleSecundariaDestino", calleSecundariaDestino);
        intent.putExtra("callePrincipalConductor", callePrincipalConductor);
        intent.putExtra("calleSecundariaConductor", calleSecundariaConductor);
        intent.putExtra("latitudDestino", responseCoordenadasDestino.getL().getLat());
        intent.putExtra("longitudDestino", responseCoordenadasDestino.getL().getLng());
        intent.putExtra("latitudConductor", latitudConductor);
        intent.putExtra("longitudConductor", longitudConductor);

        startActivity(intent);
        // Ends this screen so going back does not return to the search.
        finish();
        descativarProgress();
    }

    @Override
    public void respuestDireccionCoordenada(ResponseDireccionCoordenada responseDireccionCoordenada) {
        if (responseDireccionCoordenada == null)
            return;
        callePrincipalConductor = responseDireccionCoordenada.getSt1();
        calleSecundariaConductor = responseDireccionCoordenada.getSt2();
    }

    /**
     * Método para activar el progressdialog
     */
    public void activarProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Calculando ruta espere un momento...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Método para desactivar el progressdialog
     */
    public void descativarProgress() {
        if (progressDialog == null)
            return;
        progressDialog.dismiss();
    }
}
