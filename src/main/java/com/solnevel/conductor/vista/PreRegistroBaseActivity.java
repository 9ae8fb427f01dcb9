/*
 * Runs a pre-registration form that collects name, ID number, phone, email, country, city, motive
 * and an optional referral code, then submits them through ContactenosPresentador. Countries
 * arrive asynchronously from PresenterPais in respuestaPais and fill the country spinner with an
 * extra "Otro" entry. Picking a country fills the city spinner with an extra "Otra" entry, and the
 * isPais/isCiudad flags decide whether typed names or spinner ids are sent. The submit button
 * validates fields in order, reads the last known location when permitted, and either sends at
 * once or first checks the referral code and sends from that check's success callback. Form fields
 * are saved to SharedPreferences in onPause and reloaded in onCreate, and a client-or-driver
 * dialog appears from onResume until it is answered once.
 */
package com.solnevel.conductor.vista;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.hbb20.CountryCodePicker;
import com.solnevel.conductor.R;
import com.solnevel.conductor.custom.SearchableSpinnerModificado;
import com.solnevel.conductor.extras.CustomSpinner;
import com.solnevel.conductor.extras.InstallReferrerReceiver;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionContactenos;
import com.solnevel.conductor.interfaces.OnComunicacionPais;
import com.solnevel.conductor.modelo.Ciudad;
import com.solnevel.conductor.modelo.Pais;
import com.solnevel.conductor.modelo.RespuestaConsultarCodigoReferido;
import com.solnevel.conductor.modelo.RespuestaContactenos;
import com.solnevel.conductor.modelo.Resultado;
import com.solnevel.conductor.presentador.CanjearCodigoReferidoRequest;
import com.solnevel.conductor.presentador.ContactenosPresentador;
import com.solnevel.conductor.presentador.PresenterPais;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the country list through respuestaPais (OnComunicacionPais) and the submission result
 * through respuestaServidor (OnComunicacionContactenos). Both are called back by the presenters
 * created in onCreate.
 */
public class PreRegistroBaseActivity extends BaseActivity implements OnComunicacionPais, AdapterView.OnItemSelectedListener, OnComunicacionContactenos{
    protected int selectedThemeId;
    private PresenterPais presenterPais;
    private SearchableSpinnerModificado spPais, spCiudad;
    private CustomSpinner spCorreo;
    /**
     * Countries from the last successful respuestaPais. A spinner position equal to its size is
     * the appended "Otro" entry.
     */
    private List<Pais> listaPaises;
    /**
     * Cities of the currently selected country. City spinner positions below its size index
     * straight into it, and the position equal to its size is "Otra". It stays null until a
     * country is picked.
     */
    private List<Ciudad> ciudades;
    private CountryCodePicker ccp;
    private Button enviarPreRegistro, btnHabCorreo;
    private EditText etCelular,etMotivo, etPais, etCiudad, etReferido, etCedula, etNombre, etApellidos;
    private TextView etCorreo;
    private LinearLayout lyPais, lyCiudad, lySpinerCiudad;
    private CheckBox chPregunta, chDistribuidor, chConductor;
    public Dialog pDialogo, dialogMensajeInicial;
    /**
     * Stays 0 until a referral code is confirmed by verificarCodigoReferido. It is passed as the
     * last argument of every send.
     */
    public int idReferido = 0;


    /**
     * Set by the three checkbox listeners and read by motivoEnvio and guardarDatos to build the
     * hashtag prefix of the motive text.
     */
    private String hashTagDistribuidor = "",hashtagConductor = "",hashTagRepresentante = "";

    /** Controlador */
    private ContactenosPresentador contactenosPresentador;
    private String seleccionCiudad;

    private List<String> listaPais;
    private List<String> listaCiudad;
    /**
     * True when the user picked the extra "Otro"/"Otra" entry. Sends then carry the typed country
     * or city text, and a city id of -1 instead of an id looked up in ciudades.
     */
    public boolean isCiudad, isPais;
    /**
     * Refreshed on every submit click. The referral callback reads it later, so the location used
     * is the one taken at the click.
     */
    private Location locationEs;
    /**
     * Built as "name surname" in the submit handler before any send. The referral callback reuses
     * it.
     */
    private String nombres;


    /**
     * Checks the referral code asynchronously and, only when the response's getEn() is 1, performs
     * the same send as the direct path with the returned id. The submit button is disabled by the
     * caller before this runs and re-enabled in both callbacks, so a second click cannot start a
     * parallel check.
     */
    public void verificarCodigoReferido(String codigoReferido){
        CanjearCodigoReferidoRequest canjearCodigoReferidoRequest =new CanjearCodigoReferidoRequest();
        canjearCodigoReferidoRequest.consultarCodigo(codigoReferido, new CanjearCodigoReferidoRequest.CodigoReferidoConsultaListerner() {
            @Override
            public void onSuccess(RespuestaConsultarCodigoReferido respuestaConsultarCodigoReferido) {
                // The caller showed the wait indicator right after starting the check, so it is
                // hidden here before either branch continues.
                ocultarEspera();
                enviarPreRegistro.setEnabled(true);
                // getEn() == 1 marks an accepted code. Any other value shows the server's message
                // from getM() and sends nothing.
                if (respuestaConsultarCodigoReferido.getEn() ==1){
                    idReferido = respuestaConsultarCodigoReferido.getIdCodigo();
                    // Four send variants are chosen by whether a location was read and whether the
                    // city was typed by hand. Without a location, latitude and longitude go as 0.
                    if (locationEs != null){
                        if (isCiudad){
                            // With a typed city, -1 is passed in the city-id position and the
                            // typed name is passed as the city text.
                            contactenosPresentador.enviarContactenosV2Pre(
                                    10,
                                    nombres,
                                    etCorreo.getText().toString().trim(),
                                    etCelular.getText().toString(),
                                    "Pre-registro",
                                    motivoEnvio(),
                                    locationEs.getLatitude(),
                                    locationEs.getLongitude(),
                                    ccp.getSelectedCountryNameCode(),
                                    "+" + ccp.getSelectedCountryCodeAsInt(),
                                    -1,
                                    isPais ? etPais.getText().toString() : "",
                                    isCiudad ? etCiudad.getText().toString() : String.valueOf(spCiudad.getSelectedItem()) != null ? String.valueOf(spCiudad.getSelectedItem()) : "",
                                    idReferido
                            );

                        }else {
                            // The city id is taken from ciudades at the spinner's selected
                            // position. This is valid because the "Otra" position is handled by
                            // the isCiudad branch above.
                            contactenosPresentador.enviarContactenosV2Pre(
                                    10,
                                    nombres,
                                    etCorreo.getText().toString().trim(),
                                    etCelular.getText().toString(),
                                    "Pre-registro",
                                    motivoEnvio(),
                                    locationEs.getLatitude(),
                                    locationEs.getLongitude(),
                                    ccp.getSelectedCountryNameCode(),
                                    "+" + ccp.getSelectedCountryCodeAsInt(),
                                    ciudades.get(spCiudad.getSelectedItemPosition()).getIdCiudad(),
                                    isPais ? etPais.getText().toString() : "",
                                    isCiudad ? etCiudad.getText().toString() : String.valueOf(spCiudad.getSelectedItem()) != null ? String.valueOf(spCiudad.getSelectedItem()) : "",
                                    idReferido
                            );
                        }

                        // A new wait indicator is shown for the send itself. respuestaServidor
                        // hides it.
                        mostrarEspera("Enviando información, espere por favor.");
                    }else {
                        if (isCiudad){
                            contactenosPresentador.enviarContactenosV2Pre(
                                    10,
                                    nombres,
                                    etCorreo.getText().toString().trim(),
                                    etCelular.getText().toString(),
                                    "Pre-registro",
                                    motivoEnvio(),
                                    0,
                                    0,
                                    ccp.getSelectedCountryNameCode(),
                                    "+" + ccp.getSelectedCountryCodeAsInt(),
                                    -1,
                                    isPais ? etPais.getText().toString() : "",
                                    isCiudad ? etCiudad.getText().toString() : String.valueOf(spCiudad.getSelectedItem()) != null ? String.valueOf(spCiudad.getSelectedItem()) : "",
                                    idReferido
                            );
                        }else {
                            contactenosPresentador.enviarContactenosV2Pre(
                                    10,
                                    nombres,
                                    etCorreo.getText().toString().trim(),
                                    etCelular.getText().toString(),
                                    "Pre-registro",
                                    motivoEnvio(),
                                    0,
                                    0,
                                    ccp.getSelectedCountryNameCode(),
                                    "+" + ccp.getSelectedCountryCodeAsInt(),
                                    ciudades.get(spCiudad.getSelectedItemPosition()).getIdCiudad(),
                                    isPais ? etPais.getText().toString() : "",
                                    isCiudad ? etCiudad.getText().toString() : String.valueOf(spCiudad.getSelectedItem()) != null ? String.valueOf(spCiudad.getSelectedItem()) : "",
                                    idReferido
                            );
                        }

                        mostrarEspera("Enviando información, espere por favor.");
                    }
                }else {
                    // A rejected code blocks the submission. Accepting the alert clears the
                    // referral field and focuses it so the user can fix or remove the code.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PreRegistroBaseActivity.this);
                    builder.setMessage(respuestaConsultarCodigoReferido.getM())
                            .setTitle("Alerta")
                            .setPositiveButton("Aceptar", (dialog, id) -> {
                                dialog.cancel();
                                etReferido.setText("");
                                etReferido.requestFocus();
                            });
                    // The callback can arrive after the activity has started finishing, and
                    // showing a dialog then would fail, so the alert is skipped in that case.
                    if (!isFinishing()) {
                        builder.show();
                    }
                }
            }

            @Override
            public void onException() {
                // On a failed request the indicator is hidden and the button re-enabled so the
                // user can retry. The generic alert is shown only if the activity is still alive.
                ocultarEspera();
                enviarPreRegistro.setEnabled(true);
                if (!isFinishing()) {
                    mensajeGenericoNoSeEnvio();
                }
            }
        });
    }



    /**
     * Builds the motive text sent to the server: "#" + ID number, the hashtags of the checked
     * boxes, " | ", the typed motive, then optional country, city and referral suffixes. For
     * example, ID "123", "dispuesto" and driver boxes checked, motive "Busco trabajo", typed city
     * "X" and no referral gives "#123 - #EstoyDispuestoAlCambio - #QuieroSerConductor | Busco
     * trabajoCiudad:X | ".
     */
    public String motivoEnvio(){
        StringBuffer motivo = new StringBuffer();
        // The driver hashtag is tested first. Since checking either role box unchecks the other,
        // at most one role hashtag is non-empty. When neither role box is checked, the third
        // branch adds only the first hashtag.
        if (chPregunta.isChecked() && !hashtagConductor.isEmpty()){
            motivo.append(
                    "#"+etCedula.getText().toString().trim() +" - "+ hashTagDistribuidor +" - "+hashtagConductor +" | " + etMotivo.getText().toString());
        }else if (chPregunta.isChecked() && !hashTagRepresentante.isEmpty()){
            motivo.append(
                    "#" +etCedula.getText().toString().trim() +" - "+ hashTagDistribuidor +" - "+hashTagRepresentante +" | " + etMotivo.getText().toString());
        }else {
            motivo.append(
                    "#" +etCedula.getText().toString().trim() + " - "+hashTagDistribuidor +" | " + etMotivo.getText().toString());
        }

        // Country and city suffixes appear only when they were typed by hand. Spinner choices
        // travel in separate send arguments instead.
        motivo.append(isPais ? "Pais: ".concat(etPais.getText().toString()+" | "):"");
        motivo.append(isCiudad ? "Ciudad:".concat(etCiudad.getText().toString()+" | "):"");
        // The referral code is appended trimmed and upper-cased, the same form that
        // verificarCodigoReferido receives.
        motivo.append(!etReferido.getText().toString().isEmpty()? "Referido:".concat(etReferido.getText().toString().trim().toUpperCase()):"");
        return motivo.toString();
    }


    public void mensajeError(String mensaje) {
        Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
    }

    /**
     * Wires views, restores saved input, configures pickers and spinners, starts the country
     * request, and installs the checkbox and submit listeners. The order of these steps matters
     * for the referral field and the checkbox hashtags.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_registro);


        etNombre = findViewById(R.id.et_nombre);
        etApellidos = findViewById(R.id.et_apellidos);
        etCedula = findViewById(R.id.et_cedula);
        enviarPreRegistro = findViewById(R.id.enviar_pre_registro);
        etMotivo = findViewById(R.id.etMotivo);
        etCelular = findViewById(R.id.et_celular);
        etCorreo = findViewById(R.id.et_correo);
        etPais = findViewById(R.id.et_pais);
        lyPais = findViewById(R.id.ly_pais);
        etCiudad = findViewById(R.id.et_ciudad);
        lyCiudad = findViewById(R.id.ly_ciudad);
        lySpinerCiudad = findViewById(R.id.ly_spiner_ciudad);
        ccp = findViewById(R.id.ccp);
        etReferido = findViewById(R.id.et_referido);
        spPais = findViewById(R.id.spPais);
        spCiudad = findViewById(R.id.spCiudad);
        spCorreo = findViewById(R.id.spCorreo);
        btnHabCorreo = findViewById(R.id.btnHabCorreo);
        chPregunta = findViewById(R.id.ch_pregunta);
        chDistribuidor = findViewById(R.id.ch_distribuidor);
        chConductor = findViewById(R.id.ch_conductor);

        // Runs before the install-referrer check below, so a referrer code overrides a saved
        // referral code.
        cargarDatos();


        //Configuraciones del ccp.
        ccp.setDefaultCountryUsingNameCode("CO");
        // Colombia's name code is the starting country. Auto-detection from SIM, locale and
        // network may then replace it, and the preference string lists countries shown first in
        // the picker.
        ccp.setCountryForNameCode("CO");
        ccp.setAutoDetectedCountry(true);
        ccp.setCountryPreference("EC,CO,PE,BO,AR");
        ccp.setCountryAutoDetectionPref(CountryCodePicker.AutoDetectionPref.SIM_LOCALE_NETWORK);
        ccp.setNumberAutoFormattingEnabled(false); // Evita que se autoformatee, cuando el usuario escribe los números.
        ccp.setPhoneNumberValidityChangeListener(isValidNumber -> {
        });

        spPais.setTitle("Seleccione el País");
        spPais.setPositiveButton("Cancelar");

        spCiudad.setTitle("Seleccione la ciudad");
        spCiudad.setPositiveButton("Cancelar");

        //Inicación de los controladores.
        contactenosPresentador = new ContactenosPresentador(this, this);
        presenterPais = new PresenterPais(this);
        // The result comes back later in respuestaPais. Until then listaPaises is null and the
        // country spinner has no adapter.
        presenterPais.obtenerPais(1);

        selectedThemeId = R.style.AppTheme;
        spPais.setOnItemSelectedListener(this);

        //Cuando el usuario escoge un pais; "Otro" habilita el ingreso manual
        spPais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (pos > listaPaises.size() - 1) {
                    lyPais.setVisibility(View.VISIBLE);
                    lyCiudad.setVisibility(View.VISIBLE);
                    lySpinerCiudad.setVisibility(View.GONE);
                    isPais = true;
                    isCiudad = true;
                } else {
                    // Picking a real country resets both manual flags and clears the typed text,
                    // so stale typed values are not sent with a spinner choice.
                    ciudades = listaPaises.get(pos).getlCiudades();
                    isPais = false;
                    isCiudad = false;
                    etPais.setText("");
                    etCiudad.setText("");

                    lyPais.setVisibility(View.GONE);
                    lyCiudad.setVisibility(View.GONE);
                    lySpinerCiudad.setVisibility(View.VISIBLE);

                    listaCiudad = new ArrayList<>();
                    for (Ciudad ciudad : ciudades) {
                        listaCiudad.add(ciudad.getCiudad());
                    }
                    // The extra "Otra" entry sits at index ciudades.size(). For example, with 5
                    // cities it is position 5, which the city listener below treats as manual
                    // entry.
                    listaCiudad.add("Otra");
                    spCiudad.setAdapter(new ArrayAdapter(getApplicationContext(),
                            R.layout.item_spinner, listaCiudad));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spCiudad.setOnItemSelectedListener(this);

        // Only "Otra" (posicion > ciudades.size() - 1) shows the typed-city field. Any real city
        // clears that field and resets isCiudad, which is how submit chooses between -1 with a
        // typed name and a looked-up city id.
        spCiudad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posicion, long id) {
                String cities = String.valueOf(parent.getItemAtPosition(posicion));
                seleccionCiudad = cities;
                if (posicion > ciudades.size() - 1) {
                    isCiudad = true;
                    lyCiudad.setVisibility(View.VISIBLE);
                }else {
                    etCiudad.setText("");
                    isCiudad = false;
                    lyCiudad.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // A code delivered by the install referrer is forced into the field and locked, so the
        // user cannot edit or clear it.
        if (InstallReferrerReceiver.getCodigoReferido(this) != null && !InstallReferrerReceiver.getCodigoReferido(this).isEmpty()){
            etReferido.setText(InstallReferrerReceiver.getCodigoReferido(this));
            etReferido.setEnabled(false);
        }




        // The email field is filled by clicking it. onActivityResult writes the chosen account
        // name into it.
        etCorreo.setOnClickListener(v -> pedirCorreo());

        // Reveals the email spinner in place of the button and opens it with the first item
        // selected.
        btnHabCorreo.setOnClickListener(v -> {
            spCorreo.setVisibility(View.VISIBLE);
            btnHabCorreo.setVisibility(View.GONE);
            spCorreo.performClick();
            spCorreo.setSelection(0);
        });



        //CHECK QUIERO SER CONDUCTOR
        chConductor.setChecked(true);
        hashtagConductor = "#QuieroSerConductor";
        chConductor.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                hashtagConductor = "#QuieroSerConductor";
                // Checking one role box unchecks the other. That fires the other box's listener,
                // which clears its hashtag, so the two role hashtags never both hold a value.
                chDistribuidor.setChecked(false);
            }else {
                hashtagConductor ="";
            }
        });



        //CHECK QUIERO SER DISTRIBUIDOR
        chDistribuidor.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                hashTagRepresentante = "#QuieroSerDistribuidor";
                chConductor.setChecked(false);
            }else {
                hashTagRepresentante ="";
            }
        });


        //CHECK ESTOY DISPUESTO AL CAMBIO
        chPregunta.setChecked(true);
        // As with the driver box, the listener is not yet attached when this box is checked, so
        // the hashtag is assigned directly.
        hashTagDistribuidor = "#EstoyDispuestoAlCambio";
        chPregunta.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                hashTagDistribuidor = "#EstoyDispuestoAlCambio";
            }else {
                hashTagDistribuidor ="";
            }
        });






        // Validation runs top to bottom and stops at the first failure, focusing that field and
        // showing a toast. Only after every check passes is the location read and a send or
        // referral check started.
        enviarPreRegistro.setOnClickListener(v -> {
            if (etNombre.getText().toString().trim().isEmpty()) {
                etNombre.requestFocus();
                mensajeError("Ingrese el nombre.");
                return;
            } else if (etNombre.getText().toString().trim().length() < 3) {
                etNombre.requestFocus();
                mensajeError("El campo nombre debe tener un mínimo de 3 letras.");
                return;
            }


            if (etApellidos.getText().toString().trim().isEmpty()) {
                etApellidos.requestFocus();
                mensajeError("Ingrese el apellido.");
                return;
            }

            if (etCedula.getText().toString().trim().isEmpty()) {
                etCedula.requestFocus();
                mensajeError("Ingrese su cédula o DNI");
                return;
            }

            if (etApellidos.getText().toString().trim().length() < 3) {
                etApellidos.requestFocus();
                mensajeError("El campo apellido debe tener un mínimo de 3 letras.");
                return;
            }

            // Stored in a field because the referral callback sends later and needs the same
            // value.
            nombres = etNombre.getText().toString() + " " + etApellidos.getText().toString();


            if (etCelular.getText().toString().trim().isEmpty()) {
                etCelular.requestFocus();
                mensajeError("Ingrese el celular.");
                return;
            }

            if (etCorreo.getText().toString().trim().isEmpty()) {
                etCorreo.requestFocus();
                mensajeError("Ingrese el correo.");
                return;
            }



            // A typed city needs at least 4 trimmed characters. With isCiudad false this check is
            // skipped, since the city comes from the spinner.
            if (isCiudad && etCiudad.getText().toString().trim().length() <= 3) {
                etCiudad.requestFocus();
                mensajeError("Ingrese una ciudad válida.");
                return;
            }

            // The trimmed motive must be non-empty and at least 10 characters long.
            if (etMotivo.getText().toString().trim().isEmpty()) {
                etMotivo.requestFocus();
                mensajeError("Ingrese el motivo.");
                return;
            } else if (etMotivo.getText().toString().trim().length() < 10) {
                etMotivo.requestFocus();
                mensajeError("Ingrese un motivo mínimo de quince caracteres.");
                return;
            }


            // The same minimum of 4 trimmed characters applies to a typed country.
            if (isPais && etPais.getText().toString().trim().length() <= 3) {
                etPais.requestFocus();
                mensajeError("Ingrese un pais válido.");
                return;
            }




            // Because submission stops here when this box is unchecked, hashTagDistribuidor is
            // always "#EstoyDispuestoAlCambio" in anything that is sent.
            if (!chPregunta.isChecked()) {
                mensajeError("Por favor es necesario contestar a la pregunta realizada.");
                return;
            }

            // With no city list yet, no country has been picked. The country list is requested
            // again and the user is asked to choose.
            if (!isCiudad && ciudades == null) {
                presenterPais.obtenerPais(1);
                mensajeError("Seleccione el país y la ciudad.");
                return;
            }

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // When none of fine, coarse or background location is granted, no location is read
            // and the request is sent without one. If any one is granted the location is read.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED){
                locationEs = null;
            } else {
                // The GPS fix is preferred. If it is missing, the network fix is used, and when
                // both are null the send goes with 0, 0 coordinates.
                locationEs = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (locationEs == null) {
                    locationEs = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }


            // With an empty referral field the form is sent immediately and idReferido keeps its
            // current value. Otherwise sending waits for the referral check.
            if (etReferido.getText().toString().isEmpty()){
                if (locationEs != null){
                    if (isCiudad){
                        contactenosPresentador.enviarContactenosV2Pre(
                                10,
                                nombres,
                                etCorreo.getText().toString().trim(),
                                etCelular.getText().toString(),
                                "Pre-registro",
                                motivoEnvio(),
                                locationEs.getLatitude(),
                                locationEs.getLongitude(),
                                ccp.getSelectedCountryNameCode(),
                                "+" + ccp.getSelectedCountryCodeAsInt(),
                                -1,
                                isPais ? etPais.getText().toString() : "",
                                isCiudad ? etCiudad.getText().toString() : String.valueOf(spCiudad.getSelectedItem()) != null ? String.valueOf(spCiudad.getSelectedItem()) : "",
                                idReferido
                        );

                    }else {
                        contactenosPresentador.enviarContactenosV2Pre(
                                10,
                                nombres,
                                etCorreo.getText().toString().trim(),
                                etCelular.getText().toString(),
                                "Pre-registro",
                                motivoEnvio(),
                                locationEs.getLatitude(),
                                locationEs.getLongitude(),
                                ccp.getSelectedCountryNameCode(),
                                "+" + ccp.getSelectedCountryCodeAsInt(),
                                ciudades.get(spCiudad.getSelectedItemPosition()).getIdCiudad(),
                                isPais ? etPais.getText().toString() : "",
                                isCiudad ? etCiudad.getText().toString() : String.valueOf(spCiudad.getSelectedItem()) != null ? String.valueOf(spCiudad.getSelectedItem()) : "",
                                idReferido
                        );
                    }

                    mostrarEspera("Enviando información, espere por favor.");
                }else {
                    // No location could be read, so 0 is passed for both latitude and longitude.
                    if (isCiudad){
                        contactenosPresentador.enviarContactenosV2Pre(
                                10,
                                nombres,
                                etCorreo.getText().toString().trim(),
                                etCelular.getText().toString(),
                                "Pre-registro",
                                motivoEnvio(),
                                0,
                                0,
                                ccp.getSelectedCountryNameCode(),
                                "+" + ccp.getSelectedCountryCodeAsInt(),
                                -1,
                                isPais ? etPais.getText().toString() : "",
                                isCiudad ? etCiudad.getText().toString() : String.valueOf(spCiudad.getSelectedItem()) != null ? String.valueOf(spCiudad.getSelectedItem()) : "",
                                idReferido
                        );

                    }else {
                        contactenosPresentador.enviarContactenosV2Pre(
                                10,
                                nombres,
                                etCorreo.getText().toString().trim(),
                                etCelular.getText().toString(),
                                "Pre-registro",
                                motivoEnvio(),
                                0,
                                0,
                                ccp.getSelectedCountryNameCode(),
                                "+" + ccp.getSelectedCountryCodeAsInt(),
                                ciudades.get(spCiudad.getSelectedItemPosition()).getIdCiudad(),
                                isPais ? etPais.getText().toString() : "",
                                isCiudad ? etCiudad.getText().toString() : String.valueOf(spCiudad.getSelectedItem()) != null ? String.valueOf(spCiudad.getSelectedItem()) : "",
                                idReferido
                        );
                    }

                    mostrarEspera("Enviando información, espere por favor.");
                }
            }else {
                // The button stays disabled until verificarCodigoReferido's callback re-enables
                // it, which prevents duplicate checks and sends while it is pending.
                enviarPreRegistro.setEnabled(false);
                verificarCodigoReferido(etReferido.getText().toString().trim().toUpperCase());
                mostrarEspera("Enviando información, espere por favor.");
            }







        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen with the left-slide transition.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the country spinner only for a non-null result whose getEn() is 1. Any other
     * response leaves the spinner unchanged.
     */
    @Override
    public void respuestaPais(Resultado resultado) {
        if (resultado != null) {
            if (resultado.getEn() == 1) {
                listaPaises = resultado.getlPaises();
                listaPais = new ArrayList<>();
                for (Pais pais : resultado.getlPaises()) {
                    listaPais.add(pais.getPais());
                }
                // "Otro" is appended after the real countries, so its index equals
                // listaPaises.size(), which is what the country listener tests for.
                listaPais.add("Otro");
                spPais.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.item_spinner, listaPais));
            }
        }
    }

    /**
     * These no-op methods satisfy the implemented interface. Both spinners get their own anonymous
     * listeners in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Hides the send's wait indicator. An estado of 1 clears the form, stores the cleared values
     * and closes the screen. A null response or any other estado shows the generic retry alert.
     */
    @Override
    public void respuestaServidor(RespuestaContactenos respuestaContactenos) {
        ocultarEspera();
        if (respuestaContactenos != null) {
            if (respuestaContactenos.getEstado() == 1) {
                // The cleared values are saved before finish, so the next visit does not restore
                // the submitted data.
                reiniciarCampos();
                Toast.makeText(this, "Registro satisfactorio. Nos pondremos en contacto con usted.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
               mensajeGenericoNoSeEnvio();
            }
        } else {
            mensajeGenericoNoSeEnvio();
        }
    }


    /**
     * Generic failure alert, shared by the send result and the referral-check exception path.
     */
    public void mensajeGenericoNoSeEnvio(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("No se pudo realizar la acción, intente nuevamente.")
                .setTitle("Alerta")
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("Aceptar", (dialog, id) -> dialog.cancel()
                );
        builder.show();
    }


    /**
     * Shows the client-or-driver question while the stored flag is true. The early return keeps a
     * second copy from stacking when dialogMensajeInicial is already showing.
     */
    public void mensajeInicial() {
        if (dialogMensajeInicial != null) {
            if (dialogMensajeInicial.isShowing()) {
                return;
            }
        }
        // The flag defaults to true, so the question appears on first use and on every resume
        // until one of its buttons stores false.
        if (getDefinirMostrar()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Estás intentando registrarte en el aplicativo conductor. ¿Eres cliente o conductor?")
                    .setTitle("ATENCIÓN")
                    .setCancelable(false)
                    .setPositiveButton("Cliente", (dialog, id) -> {
                        dialog.cancel();
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solnevel.ktaxi"));
                        startActivity(intent1);
                        definirMostrar(false);
                        finish();
                    })
                    .setNegativeButton("Conductor", (dialog, id) -> {
                        dialog.cancel();
                        definirMostrar(false);
                    });
            builder.show();

        }
    }



    /**
     * Saves the typed input every time the screen leaves the foreground, including after finish.
     */
    @Override
    protected void onPause() {
        super.onPause();
        guardarDatos();
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    /**
     * The question is rechecked on every resume, not just once in onCreate, so it also appears
     * when returning to the screen until it has been answered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Utilidades().hideFloatingView(this);
        mensajeInicial();
    }

    /**
     * Writes the flag that getDefinirMostrar reads. Both use the "PRE_REGISTRO" preferences file
     * and the "isMostrar" key.
     */
    public void definirMostrar(boolean mostrar) {
        SharedPreferences.Editor editor = getSharedPreferences("PRE_REGISTRO", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isMostrar", mostrar);
        editor.apply();
    }

    public boolean getDefinirMostrar() {
        SharedPreferences prefs = getSharedPreferences("PRE_REGISTRO", Context.MODE_PRIVATE);
        return prefs.getBoolean("isMostrar", true);
    }

    /**
     * Saves the text fields under fixed keys that cargarDatos reads back. "comentario" holds the
     * hashtag prefix plus motive, built with the same three branches as motivoEnvio but without
     * the country, city or referral suffixes.
     */
    public void guardarDatos() {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.preferencia_preregistro_datos), Context.MODE_PRIVATE).edit();
        editor.putString("nombre", etNombre.getText().toString());
        editor.putString("apellidos", etApellidos.getText().toString());
        editor.putString("celular", etCelular.getText().toString());
        editor.putString("correo", etCorreo.getText().toString());
        editor.putString("pais", etPais.getText().toString());
        editor.putString("ciudad", etCiudad.getText().toString());
        editor.putString("cedula", etCedula.getText().toString());

        if (chPregunta.isChecked() && !hashtagConductor.isEmpty()){
            editor.putString("comentario",
                    "#"+etCedula.getText().toString().trim() +" - "+ hashTagDistribuidor +" - "+hashtagConductor +" | " + etMotivo.getText().toString());
        }else if (chPregunta.isChecked() && !hashTagRepresentante.isEmpty()){
            editor.putString("comentario",
                    "#" +etCedula.getText().toString().trim() +" - "+ hashTagDistribuidor +" - "+hashTagRepresentante +" | " + etMotivo.getText().toString());
        }else {
            editor.putString("comentario",
                    "#" +etCedula.getText().toString().trim() + " - "+hashTagDistribuidor + " | " + etMotivo.getText().toString());
        }

        // The referral code is stored trimmed and upper-cased, so it reloads in the same form it
        // is sent in.
        editor.putString("codigo_referido", etReferido.getText().toString().trim().toUpperCase());
        editor.apply();
    }

    /**
     * Clears every text field and then saves, overwriting the stored copy with empty strings.
     */
    public void reiniciarCampos() {
        etNombre.setText("");
        etApellidos.setText("");
        etCelular.setText("");
        etCorreo.setText("");
        etPais.setText("");
        etCiudad.setText("");
        etMotivo.setText("");
        etReferido.setText("");
        etCedula.setText("");

        guardarDatos();
    }


    /**
     * Restores the fields saved by guardarDatos, using "" when a key is absent. The motive and the
     * "comentario" entry are not read back.
     */
    public void cargarDatos() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.preferencia_preregistro_datos), Context.MODE_PRIVATE);
        etNombre.setText(prefs.getString("nombre", ""));
        etApellidos.setText(prefs.getString("apellidos", ""));
        etCelular.setText(prefs.getString("celular", ""));
        etCorreo.setText(prefs.getString("correo", ""));
        etPais.setText(prefs.getString("pais", ""));
        etCiudad.setText(prefs.getString("ciudad", ""));
        etReferido.setText(prefs.getString("codigo_referido", ""));
        etCedula.setText(prefs.getString("cedula", ""));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Confirmación de la solicitud de correo.
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK fills the email field, using the account name
        // extra from the returned intent.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            etCorreo.setText(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        }
    }


}
