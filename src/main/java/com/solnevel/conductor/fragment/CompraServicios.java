/*
 * Loads the service-purchase categories for the logged-in vehicle and lists them, opening a detail
 * screen when one is tapped. The constructor builds the presenter with this fragment as its
 * listener. The presenter is asked for the categories using ids from the "login" preferences, and
 * its answer comes back in respuestaServidorCategorias, which fills the adapter or shows a
 * retry-or-exit dialog. isActivo is set when the view is built and cleared when it is destroyed,
 * so answers that arrive after the view is gone are ignored.
 */
package com.solnevel.conductor.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.RvAdapterCompraServiciosCategoria;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionCompraServicio;
import com.solnevel.conductor.modelo.CompraServiciosCategorias;
import com.solnevel.conductor.presentador.CompraServiciosPresentador;
import com.solnevel.conductor.vista.DetalleCompraServicioActivity;

import java.util.ArrayList;

/**
 * Clase que se encarga de mostrar las categorías de los servicios disponibles
 */
public class CompraServicios extends Fragment implements OnComunicacionCompraServicio {

    private static final String TAG = CompraServicios.class.getName();
    RecyclerView listaItem;
    ProgressBar progressEspera;

    private SharedPreferences spLogin;
    private RecyclerView.LayoutManager lManager;
    private CompraServiciosPresentador compraServiciosPresentador;
    private RvAdapterCompraServiciosCategoria rvAdapterCompraServiciosCategoria;
    private boolean isActivo;
    private Utilidades utilidades = new Utilidades();

    /**
     * The presenter is created here so it exists before onCreateView issues the first request.
     */
    public CompraServicios() {
        compraServiciosPresentador = new CompraServiciosPresentador(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compra_servicios, container, false);
        listaItem = view.findViewById(R.id.lista_item);
        progressEspera = view.findViewById(R.id.progress_espera);
        lManager = new LinearLayoutManager(getActivity());
        listaItem.setLayoutManager(lManager);
        // Holds the session ids that each request sends.
        spLogin = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // The response handler adds to the adapter that cargarDatos creates next, so both calls
        // must run before a response is handled.
        getDatos();
        cargarDatos();
        isActivo = true;
        return view;
    }

    public void getDatos() {
        // Missing ids fall back to 0. The progress bar is shown for every request, including
        // retries from the dialogs, and hidden when the answer arrives.
        compraServiciosPresentador.consultar_categorias(spLogin.getInt("idVehiculo", 0), spLogin.getInt("idUsuario", 0), spLogin.getInt("idCiudad", 0));
        progressEspera.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on, answers from the presenter are ignored, since the list and progress views
        // no longer exist.
        isActivo = false;
    }

    public void cargarDatos() {
        // The adapter starts empty; items arrive only through respuestaServidorCategorias.
        rvAdapterCompraServiciosCategoria = new RvAdapterCompraServiciosCategoria((AppCompatActivity) getActivity(), new ArrayList<>());
        listaItem.setAdapter(rvAdapterCompraServiciosCategoria);
        rvAdapterCompraServiciosCategoria.setOnItemClickListener(new RvAdapterCompraServiciosCategoria.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DetalleCompraServicioActivity.class);
                // The clicked category is passed as the "categoria" extra, so each list item must
                // be Parcelable for this cast.
                intent.putExtra("categoria", (Parcelable) rvAdapterCompraServiciosCategoria.getDatos().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void respuestaServidorCategorias(CompraServiciosCategorias compraServiciosCategorias) {
        // Answers that arrive after onDestroyView are dropped.
        if (isActivo) {
            progressEspera.setVisibility(View.GONE);
            if (compraServiciosCategorias != null) {
                // Only getEn() equal to 1 counts as success; the getLC() list is then appended to
                // the adapter.
                if (compraServiciosCategorias.getEn() == 1) {
                    rvAdapterCompraServiciosCategoria.addAll((ArrayList) compraServiciosCategorias.getLC());
                } else {
                    // Any other value shows the server's getM() message, with a retry that repeats
                    // the request or an exit that finishes the host activity.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(compraServiciosCategorias.getM())
                            .setTitle("Alerta")
                            .setPositiveButton("Reintentar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getDatos();
                                }
                            })
                            .setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getActivity().finish();
                                }
                            }).show();
                }
            } else {
                // A null answer gets a generic message with the same retry or finish choices.
                new AlertDialog.Builder(getActivity())
                        .setMessage("No se puede obtener los datos, ¿desea intentar nuevamente?.")
                        .setTitle("Alerta")
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                getDatos();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // This closes the whole host activity, not just this fragment.
                                getActivity().finish();
                            }
                        }).show();
            }
        }
    }

}
