/*
 * Lists the comments for the logged-in user, under a header that shows the name and picture passed
 * in the launch intent and today's date. onCreate sets an adapter with an empty list, then posts a
 * first load that turns on the refresh spinner. A pull-to-refresh replaces the adapter with a new
 * empty one and sends the same request again. PresentadorComentarios answers through
 * RespuestaObtenerComentarios, which stops the spinner and then, on the UI thread, appends the
 * results, shows an information dialog that closes the screen, or shows the empty-data label.
 */
package com.solnevel.conductor.vista;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.RvAdapterComentarios;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionComentarios;
import com.solnevel.conductor.modelo.RespuestaComentarios;
import com.solnevel.conductor.presentador.PresentadorComentarios;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ComentariosActivity extends AppCompatActivity implements OnComunicacionComentarios {


    Toolbar appbar;
    RecyclerView myRecyclerView;
    /**
     * Kept so that the single LinearLayoutManager set in onCreate stays referenced for the list's
     * whole life.
     */
    private RecyclerView.LayoutManager lManager;
    TextView tvNameConductor;
    TextView tvFecha;
    private String usuario;
    private Bitmap imagen;
    CircularImageView perfilDefault;
    TextView tvSinDatos;
    SwipyRefreshLayout swipeRefresh;
    /**
     * Replaced on each pull-to-refresh; RespuestaObtenerComentarios appends to whichever adapter
     * is current at that moment.
     */
    private RvAdapterComentarios rvAdapterComentarios;
    private SharedPreferences spobtener;
    private PresentadorComentarios presentadorComentarios;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentarios);

        myRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
        swipeRefresh = (SwipyRefreshLayout) findViewById(R.id.swipeRefresh);
        tvSinDatos = (TextView)findViewById(R.id.tv_sin_datos);
        perfilDefault = (CircularImageView) findViewById(R.id.perfil_default);
        tvNameConductor = (TextView)findViewById(R.id.tv_name_conductor);
        tvFecha = (TextView)findViewById(R.id.tv_fecha);

        Bundle objetoEnviado = getIntent().getExtras();

        if (objetoEnviado != null) {
            // The picture arrives as a Parcelable Bitmap under "imagen" and the name under
            // "usuario".
            imagen = objetoEnviado.getParcelable("imagen");
            usuario = objetoEnviado.getString("usuario");

            // The header is filled only when both extras are present; otherwise it keeps its
            // layout defaults.
            if (usuario != null && imagen != null) {

                tvNameConductor.setText(usuario);
                perfilDefault.setImageBitmap(imagen);

                // Formats the current device date as a two-digit day, a two-digit month and a
                // four-digit year, separated by hyphens.
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date date = new Date();
                String fecha = dateFormat.format(date);
                tvFecha.setText( Utilidades.SepararPalabrasPorEspacio(fecha));

            }

        }

        lManager = new LinearLayoutManager(this);
        myRecyclerView.setLayoutManager(lManager);
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        rvAdapterComentarios = new RvAdapterComentarios(this, new ArrayList<>());
        myRecyclerView.setAdapter(rvAdapterComentarios);

        spobtener = getSharedPreferences("login", Context.MODE_PRIVATE);

        // Must exist before the refresh listener and the posted first load below, since both call
        // it.
        presentadorComentarios = new PresentadorComentarios(this);

        swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull loads the comments again into an empty list; the reply stops the
                // spinner that the pull started.
                rvAdapterComentarios = new RvAdapterComentarios(ComentariosActivity.this, new ArrayList<>());
                myRecyclerView.setAdapter(rvAdapterComentarios);
                presentadorComentarios.consularMensajesCliente(spobtener.getInt("idUsuario", 0));
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.rojo, R.color.azul_dinero_electronico,
                R.color.colorPrimary, R.color.verde);

        // Posting to the view's queue runs the first load after the layout is attached, which lets
        // the spinner appear for that load.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                // The user id comes from the same "login" preferences; a missing entry sends 0.
                presentadorComentarios.consularMensajesCliente(spobtener.getInt("idUsuario", 0));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        new Utilidades().hideFloatingView(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void RespuestaObtenerComentarios(final RespuestaComentarios respuestaComentarios) {
        // Runs for every reply, including null, so the spinner from the first load or from a pull
        // always stops.
        swipeRefresh.setRefreshing(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (respuestaComentarios != null) {

                    // en 1 means data. en 2 means a server message that ends the screen. Any other
                    // value changes nothing besides stopping the spinner.
                    switch (respuestaComentarios.getEn()) {
                        case 1:
                            // Only a non-null, non-empty list is appended and hides the "no data"
                            // label; an empty list leaves the label as it was.
                            if (respuestaComentarios.getOb() != null && respuestaComentarios.getOb().size() > 0) {
                                rvAdapterComentarios.addAll((ArrayList) respuestaComentarios.getOb());
                                tvSinDatos.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            // The dialog is shown only while the activity is still alive; if it is
                            // already finishing, it is simply finished.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ComentariosActivity.this)
                                        .setMessage(respuestaComentarios.getM())
                                        .setTitle("Información")
                                        .setCancelable(false)
                                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                // Accepting the message also closes the screen,
                                                // because the dialog cannot be cancelled any other
                                                // way.
                                                finish();
                                            }
                                        });
                                builder.show();
                            } else {
                                finish();
                            }
                            // Set for both branches, so the label is visible behind the dialog.
                            tvSinDatos.setVisibility(View.VISIBLE);
                            break;
                    }

                } else {
                    // A null reply is treated as a failed load: the label is shown and a long
                    // toast asks the user to try later.
                    tvSinDatos.setVisibility(View.VISIBLE);

                    Toast.makeText(ComentariosActivity.this, "No se puede recuperar la información intente mas tarde", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

}
