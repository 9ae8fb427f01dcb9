/*
 * Shows the logged-in user's referral codes and badges, and lets the user share a code through a
 * system chooser or rename it. onCreate binds the views and list layouts, then calls
 * obtenerCodigos. obtenerCodigos shows a wait indicator and requests the codes for the idUsuario
 * kept in the "login" preferences; its success callback fills the header texts and both adapters.
 * Renaming goes through dialogEditarCodigo, which keeps its dialog in alertDialog and sends the
 * new code to the presenter. The presenter answers through respuestaEditarReferido, which closes
 * that dialog and calls obtenerCodigos again to reload the list.
 */
package com.solnevel.conductor.vista;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.CodigoReferidoAdapter;
import com.solnevel.conductor.adaptadoreslista.InsigniaAdapter;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionEditarReferido;
import com.solnevel.conductor.modelo.CodigoReferido;
import com.solnevel.conductor.modelo.Insignia;
import com.solnevel.conductor.modelo.ResponseListarCodigosReferido;
import com.solnevel.conductor.modelo.Respuesta;
import com.solnevel.conductor.presentador.CanjearCodigoReferidoRequest;
import com.solnevel.conductor.presentador.PresenterEditarReferido;

public class CodigoReferidoCompartirBaseActivity extends BaseActivity implements
        OnComunicacionEditarReferido{

    TextView tvTitulo;
    TextView tvMensaje;
    LinearLayout llSinCodigos;
    TextView tvTituloCodigo;
    RecyclerView recyclerView;
    TextView tvTituloReferidos;
    RecyclerView recyclerViewInsignias;
    LinearLayout llCodigos;
    Toolbar appbar;

    /**
     * Read only for the "idUsuario" entry; a missing entry gives 0, and that 0 is sent as the user
     * id.
     */
    private SharedPreferences spLogin;
    /**
     * The edit dialog now open, shared by its own cancel button and respuestaEditarReferido so
     * that either can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Created in onCreate after obtenerCodigos has started; it is first used from the edit dialog,
     * which can only open once the list reply has arrived.
     */
    private PresenterEditarReferido presenterEditarReferido;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codigo_referido_compartir);

        tvTitulo = findViewById(R.id.tvTitulo);
        tvMensaje = findViewById(R.id.tvMensaje);
        llSinCodigos = findViewById(R.id.llSinCodigos);
        tvTituloCodigo = findViewById(R.id.tvTituloCodigo);
        recyclerView = findViewById(R.id.recyclerView);
        tvTituloReferidos = findViewById(R.id.tvTituloReferidos);
        recyclerViewInsignias = findViewById(R.id.recyclerViewInsignias);
        llCodigos = findViewById(R.id.llCodigos);

        spLogin = getSharedPreferences("login", Context.MODE_PRIVATE);

        LinearLayoutManager mLayoutManagerCodigos = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManagerCodigos);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerViewInsignias.setLayoutManager(new LinearLayoutManager(this));

        // Starts the asynchronous load; the views it fills are already bound above.
        obtenerCodigos();

        presenterEditarReferido = new PresenterEditarReferido(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Closing through the toolbar home button plays the left slide animation instead
                // of the default transition.
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void obtenerCodigos(){
        // Both callbacks below call ocultarEspera, so the indicator is hidden on success and on
        // failure.
        mostrarEspera(getString(R.string.msg_consultando_codigos));
        new CanjearCodigoReferidoRequest().listarCodigos(spLogin.getInt("idUsuario", 0),
                new CanjearCodigoReferidoRequest.ListarCodigoReferidoListerner() {
            @Override
            public void onSuccess(ResponseListarCodigosReferido referido) {
                ocultarEspera();
                // Starts from the "no codes" panel, so a reply with en other than 1 or an empty
                // code list leaves that panel shown.
                llSinCodigos.setVisibility(View.VISIBLE);
                llCodigos.setVisibility(View.GONE);
                // en == 1 marks a usable reply; any other value only shows the server message getM
                // as a toast.
                if(referido.getEn() == 1){

                    tvTitulo.setText(referido.getTitulo());
                    tvMensaje.setText(referido.getMensaje());
                    tvTituloCodigo.setText(referido.getLabel());

                    // Only a non-empty code list swaps to the codes panel; the adapter is still
                    // set below even when the list is empty.
                    if(referido.getlC().size() > 0 ) {
                        llSinCodigos.setVisibility(View.GONE);
                        llCodigos.setVisibility(View.VISIBLE);
                    }

                    CodigoReferidoAdapter codigoReferidoAdapter = new CodigoReferidoAdapter(
                            referido.getlC(), new CodigoReferidoAdapter.CodigoReferidoListener() {
                        @Override
                        public void onClick(CodigoReferido codigoReferido) {

                            // The chosen index picks the audience: 0 ("CLIENTE") shares the
                            // rider-app invitation, and any other index (1, "CONDUCTOR") shares
                            // the driver-app one.
                            final String[] items = {"CLIENTE", "CONDUCTOR"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(CodigoReferidoCompartirBaseActivity.this);
                            builder.setTitle("REFERIR")
                                    .setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                // ACTION_SEND with text/plain goes through
                                                // createChooser, so the user picks the target app.
                                                // EXTRA_TEXT carries the invitation string resource,
                                                // both store links and the code; EXTRA_HTML_TEXT
                                                // carries only the store link with the code appended
                                                // after referrer=.
                                                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                                                whatsappIntent.setType("text/plain");
                                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_codigo_referido_solicitud)
                                                        + "\nAndroid: https://play.google.com/store/apps/details?id=com.solnevel.ktaxi&referrer="
                                                        + "\nIOS: https://apps.apple.com/ec/app/ktaxi/id1065672625"
                                                        + "\nREGÍSTRATE CON ESTE CÓDIGO: "
                                                        + codigoReferido.getCodigo());
                                                whatsappIntent.putExtra(Intent.EXTRA_HTML_TEXT, "https://play.google.com/store/apps/details?id=com.solnevel.ktaxi&referrer="
                                                        + codigoReferido.getCodigo()
                                                );
                                                startActivity(Intent.createChooser(whatsappIntent,
                                                        getString(R.string.str_codigo_referido)));
                                            } else {
                                                // Same share built for the driver audience, with the
                                                // driver invitation string resource and the
                                                // driver-app store links.
                                                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                                                whatsappIntent.setType("text/plain");
                                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_codigo_referido_solicitud_conductor)
                                                        + "\nAndroid: https://play.google.com/store/apps/details?id=com.solnevel.ktaxy_driver&referrer="
                                                        + "\nIOS: https://apps.apple.com/ec/app/ktaxi-conductor/id1186484425"
                                                        + "\nREGÍSTRATE CON ESTE CÓDIGO: "
                                                        + codigoReferido.getCodigo());
                                                whatsappIntent.putExtra(Intent.EXTRA_HTML_TEXT, "https://play.google.com/store/apps/details?id=com.solnevel.ktaxy_driver&referrer="
                                                        + codigoReferido.getCodigo()
                                                );
                                                startActivity(Intent.createChooser(whatsappIntent,
                                                        getString(R.string.str_codigo_referido)));
                                            }
                                            // Closes the audience list once the chooser has been
                                            // started.
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.show();
                        }
                    }, CodigoReferidoCompartirBaseActivity.this, new CodigoReferidoAdapter.OnClicklistener() {
                        @Override
                        public void onClicEditar(CodigoReferido codigoReferido) {
                            // A new dialog is built on each edit click and replaces the stored
                            // reference, so alertDialog always points to the latest dialog.
                            alertDialog = dialogEditarCodigo(codigoReferido);
                            alertDialog.show();
                        }
                    });
                    recyclerView.setAdapter(codigoReferidoAdapter);

                    InsigniaAdapter insigniaAdapter ;
                    // The badge adapter gets the application context and opens a detail screen for
                    // each tapped badge.
                    insigniaAdapter  = new InsigniaAdapter(referido.getlI(), getApplicationContext(),
                            new InsigniaAdapter.OnItemClick() {
                        @Override
                        public void OnClickItem(Insignia insignia) {
                            Intent intent = new Intent(CodigoReferidoCompartirBaseActivity.this,
                                    DetalleInsigniaActivity.class);
                            // putExtra only accepts this object because Insignia is Parcelable or
                            // Serializable; DetalleInsigniaActivity reads it back under the key
                            // "insignia".
                            intent.putExtra("insignia", insignia);
                            startActivity(intent);
                        }
                    });
                    recyclerViewInsignias.setAdapter(insigniaAdapter);

                    // With no badges, the referrals heading is hidden so no empty section title is
                    // shown.
                    if(referido.getlI().size() == 0)
                        tvTituloReferidos.setVisibility(View.GONE);

                } else
                    Toast.makeText(CodigoReferidoCompartirBaseActivity.this, referido.getM(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException() {
                // A failed request closes the wait indicator and shows a fixed error toast; the
                // layout keeps whatever state it had.
                ocultarEspera();
                Toast.makeText(CodigoReferidoCompartirBaseActivity.this, "No se pudo cargar los resultados.",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first creation.
        new Utilidades().hideFloatingView(this);
    }


    /**
     * Builds the dialog but does not show it; the caller shows it and keeps it in alertDialog,
     * which both buttons rely on.
     */
    private AlertDialog dialogEditarCodigo(CodigoReferido codigoReferido){
        AlertDialog.Builder alert = new AlertDialog.Builder(CodigoReferidoCompartirBaseActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_editar_referido, null);
        EditText editCodigo = mView.findViewById(R.id.edit_codigo);
        Button btn_cancelar = mView.findViewById(R.id.btn_cancelar);
        Button btn_guardar = mView.findViewById(R.id.btn_guardar);
        // The field is prefilled with the current code so the user edits it rather than retyping
        // it.
        editCodigo.setText(codigoReferido.getCodigo());

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the shared field rather than a local reference.
                if(alertDialog != null)
                    alertDialog.dismiss();
            }
        });

        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so padding does not count toward the length: "  ab12
                // " becomes "ab12", which has 4 characters and is rejected.
                if(editCodigo.getText().toString().trim().length() < 5)
                    Toast.makeText(CodigoReferidoCompartirBaseActivity.this, "El código debe contener mínimo 5 caracteres.",
                            Toast.LENGTH_SHORT).show();
                else if(editCodigo.getText().toString().trim().isEmpty()){
                    Toast.makeText(CodigoReferidoCompartirBaseActivity.this, "Ingrese el nuevo código de referido.",
                            Toast.LENGTH_SHORT).show();
                }else {
                    // This indicator is hidden in respuestaEditarReferido when a non-null reply
                    // arrives.
                    mostrarEspera("Editando código");
                    // Sends the user id, the trimmed new code and the id of the code being edited;
                    // the reply arrives through respuestaEditarReferido.
                    presenterEditarReferido.editarReferido(spLogin.getInt("idUsuario", 0),
                            editCodigo.getText().toString().trim(), codigoReferido.getId_referido_codigo());
                }
            }
        });

        // Not cancelable, so a back press or an outside tap cannot close it; only the cancel
        // button or a successful save does.
        alert.setCancelable(false);
        alert.setView(mView);
        return alert.create();
    }



    /**
     * Left empty; this screen does nothing on these connection callbacks.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * On en == 1 it closes the wait indicator and the edit dialog, shows the message and reloads
     * the codes so the new code appears. On any other value it shows the message and keeps the
     * dialog open for another try. A null reply is ignored.
     */
    @Override
    public void respuestaEditarReferido(Respuesta respuesta) {
        if(respuesta != null){
            if(respuesta.getEn() == 1){
                ocultarEspera();
                alertDialog.dismiss();
                Toast.makeText(this, respuesta.getM(), Toast.LENGTH_SHORT).show();
                obtenerCodigos();
            } else {
                ocultarEspera();
                Toast.makeText(this, respuesta.getM(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
