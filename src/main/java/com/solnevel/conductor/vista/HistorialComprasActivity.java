/*
 * Shows the logged-in user's purchase history one calendar month at a time, using the compras
 * calls of a HistorialModificado presenter that answers through OnComunicacionHistorial. onCreate
 * loads the user id from the "login" preferences, registers the calendar listeners and asks for
 * the all-time purchase total. Each month change clears the view and asks for that month's count.
 * respuestaCuantosPorAnioMesCompras either shows matching cached purchases from
 * itemHistorialComprasList or drops them and fetches the month, and
 * respuestaObtenerPorAnioMesCompras stamps and shows the result; day clicks filter the cache
 * without any request.
 */
package com.solnevel.conductor.vista;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.calendarview.CalendarMounth;
import com.solnevel.calendarview.CustomCalendarView;
import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.HistorialComprasRecyclerAdapter;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionHistorial;
import com.solnevel.conductor.modelo.ItemHistorialCompras;
import com.solnevel.conductor.modelo.ItemHistorialSolicitud;
import com.solnevel.conductor.presentador.HistorialModificado;

import java.util.ArrayList;
import java.util.Iterator;

public class HistorialComprasActivity extends AppCompatActivity implements OnComunicacionHistorial {
    public static final String  NOMBRE_PREFERENCIAS = "preferenciasV1";
    ImageButton imbAtras;
    RecyclerView myRecyclerView;
    TextView tvTitulo;
    CustomCalendarView customCalendarView;
    ProgressBar skProgresHistorial;
    TextView tvMensajeHistorial,tvCantidad;
    private HistorialComprasRecyclerAdapter adapter;
    /**
     * Cache of fetched purchases, filtered by user, year and month for counting and display;
     * limpiarLista leaves it intact.
     */
    private ArrayList<ItemHistorialCompras> itemHistorialComprasList = new ArrayList<>();
    private HistorialModificado historialPresentador;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Read once in onCreate; getInt yields 0 when no id is stored in the login preferences, and
     * that value is used in every request and filter.
     */
    private int idUsuario;
    /**
     * Null until the first calendar event, so day clicks before then are ignored.
     */
    private CalendarMounth calendarMounth;

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so Utilidades.hideFloatingView runs each time the screen comes
        // back to the front.
        new Utilidades().hideFloatingView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial_cliente);
        tvTitulo = this.findViewById(R.id.tv_titulo);
        customCalendarView = this.findViewById(R.id.customCalendarView);
        tvMensajeHistorial = this.findViewById(R.id.tvMensajeHistorial);
        tvCantidad = this.findViewById(R.id.tvCantidad);
        myRecyclerView = this.findViewById(R.id.my_recycler_view);
        skProgresHistorial = this.findViewById(R.id.skProgres_historial);
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        idUsuario = login.getInt("idUsuario",0);
        linearLayoutManager = new LinearLayoutManager(this);
        historialPresentador =  new HistorialModificado(this);
        myRecyclerView.setLayoutManager(this.linearLayoutManager);
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listeners are set before the total is requested; month counts come only from
        // calendar events.
        cargarEventoCalendario();
        historialPresentador.obtenerCuantosTotalCompras(idUsuario);
    }

    public void cargarEventoCalendario(){
        customCalendarView.setCalendarListener(new CustomCalendarView.CalendarListener() {
            @Override
            public void onCalendarCurrent(CalendarMounth _calendarMounth) {
                // The month is stored first because the day filter reads it; the view is cleared
                // before the count request, and the calendar stays disabled until a response hides
                // the spinner.
                calendarMounth = _calendarMounth;
                limpiarLista();
                historialPresentador.cuantosPorAnioMesCompras(idUsuario,calendarMounth.getYear(),calendarMounth.getMounth(),1);
                mostrarEspera();
            }

            @Override
            public void onCalendarLastChanged(CalendarMounth _calendarMounth) {
                // Same steps as onCalendarCurrent, for the previous month.
                calendarMounth = _calendarMounth;
                limpiarLista();
                historialPresentador.cuantosPorAnioMesCompras(idUsuario,calendarMounth.getYear(),calendarMounth.getMounth(),1);
                mostrarEspera();
            }

            @Override
            public void onCalendarNextChanged(CalendarMounth _calendarMounth) {
                // Same steps again, for the next month.
                calendarMounth = _calendarMounth;
                limpiarLista();
                historialPresentador.cuantosPorAnioMesCompras(idUsuario,calendarMounth.getYear(),calendarMounth.getMounth(),1);
                mostrarEspera();
            }

            @Override
            public void onDayClicked(int day) {
                // Uses only the cache: a purchase is kept when getD() equals the clicked day and
                // its month, year and client id match; with no match the view is cleared.
                if (calendarMounth != null){
                    ArrayList<ItemHistorialCompras> list = new ArrayList<>();
                    for (ItemHistorialCompras compras: itemHistorialComprasList) {
                        if (compras.getD() == day
                                &&compras.getMes() == calendarMounth.getMounth()
                                &&compras.getAnio() == calendarMounth.getYear()
                                &&compras.getIdCliente() == idUsuario){
                            list.add(compras);
                        }
                    }
                    if (list.size() > 0){
                        agregarLista(list);
                    }else {
                        limpiarLista();
                    }
                }
            }
        });
    }

    /**
     * Counts cached purchases of the given year and month for idUsuario, for comparison with the
     * server count.
     */
    public int numHistorialCompras(int anio, int mes){
        ArrayList <ItemHistorialCompras> list = new ArrayList<>();
        for (ItemHistorialCompras registroLocal: itemHistorialComprasList ) {
            if (registroLocal.getMes() == mes
            && registroLocal.getAnio() == anio
            && registroLocal.getIdCliente() == idUsuario){
                list.add(registroLocal);
            }
        }
        return list.size();
    }

    /**
     * Builds a new adapter each time; the count label shows the size of the list given, so after a
     * day click it holds that day's total.
     */
    private void agregarLista(ArrayList<ItemHistorialCompras> list){
        adapter = new HistorialComprasRecyclerAdapter(list);
        myRecyclerView.setAdapter(adapter);
        tvMensajeHistorial.setVisibility(View.GONE);
        myRecyclerView.setVisibility(View.VISIBLE);
        tvCantidad.setVisibility(View.VISIBLE);
        tvCantidad.setText("Total mes: " + list.size());
    }

    /**
     * Resets only the view; itemHistorialComprasList keeps its records for later counts and day
     * clicks.
     */
    private void limpiarLista(){
        ArrayList<ItemHistorialCompras> list = new ArrayList<>();
        adapter = new HistorialComprasRecyclerAdapter(list);
        myRecyclerView.setAdapter(adapter);
        myRecyclerView.setVisibility(View.GONE);
        tvCantidad.setVisibility(View.GONE);
        tvMensajeHistorial.setVisibility(View.VISIBLE);
    }

    /**
     * Stamps each purchase in place with idUsuario, month and year so the filters match it; null
     * or empty lists are skipped, and the month argument comes before the year.
     */
    public void guardarHistorialBL(ArrayList<ItemHistorialCompras> itemHistorialComprasList, int mes, int anio) {
        if (itemHistorialComprasList != null) {
            if (!itemHistorialComprasList.isEmpty()) {
                for (ItemHistorialCompras compras : itemHistorialComprasList) {
                    compras.setIdCliente(idUsuario);
                    compras.setMes(mes);
                    compras.setAnio(anio);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the spinner and disables the calendar while a request is pending; ocultarEspera undoes
     * both.
     */
    public void mostrarEspera() {
        skProgresHistorial.setVisibility(View.VISIBLE);
        customCalendarView.setEnabled(false);
    }

    public void ocultarEspera() {
        skProgresHistorial.setVisibility(View.GONE);
        customCalendarView.setEnabled(true);
    }

    @Override
    public void respuestaCuantosPorAnioMesCompras(int response, int anio, int mes) {
        runOnUiThread(() -> {
            // Only a positive count lands here. A negative response goes to the "response < 0"
            // branch below.
            if (response > 0){
                // Example: the server reports 4 and 2 are cached for that month, so those 2 are
                // removed and the month is fetched with 4 passed along; with 4 already cached they
                // are shown directly.
                int contadorActual = numHistorialCompras(anio,mes);
                if (contadorActual != response){
                    // Removal goes through the Iterator so the list is not changed under a
                    // for-each loop, which would throw ConcurrentModificationException.
                    Iterator<ItemHistorialCompras> iterador = itemHistorialComprasList.iterator();
                    while (iterador.hasNext()) {
                        ItemHistorialCompras registroLocal = iterador.next();
                        if (registroLocal.getMes() == mes
                                && registroLocal.getAnio() == anio
                                && registroLocal.getIdCliente() == idUsuario){
                            iterador.remove();
                        }
                    }
                    // The spinner remains until respuestaObtenerPorAnioMesCompras answers.
                    historialPresentador.obtenerPorAnioMesCompras(idUsuario,anio,mes,1,0,response);

                }else {
                    // Cache hit: nothing is fetched, so the spinner is hidden here.
                    ocultarEspera();
                    ArrayList<ItemHistorialCompras> list = new ArrayList<>();
                    for (ItemHistorialCompras compras: itemHistorialComprasList) {
                        if (compras.getMes() == mes
                                && compras.getAnio() == anio
                                && compras.getIdCliente() == idUsuario){
                            list.add(compras);
                        }
                    }
                    // An empty match list leads to a non-cancelable dialog whose single button
                    // closes the screen.
                    if (!list.isEmpty()){
                        agregarLista(list);
                    }else {
                        new AlertDialog.Builder(HistorialComprasActivity.this)
                                .setMessage("Tuvimos un problema con su conexión a internet, por favor intente de nuevo mas tarde.")
                                .setTitle("Información")
                                .setCancelable(false)
                                .setPositiveButton("Aceptar", (dialog, id) -> {
                                    dialog.cancel();
                                    finish();
                                }).show();
                    }
                }
            }else if (response < 0){
                // After clearing the view and hiding the spinner, a dialog offers Reintentar or
                // Aceptar, and Aceptar closes the activity.
                limpiarLista();
                ocultarEspera();
                new AlertDialog.Builder(HistorialComprasActivity.this)
                        .setMessage("Tuvimos un problema con su conexión a internet, por favor intente de nuevo.")
                        .setTitle("Alerta")
                        .setPositiveButton("Reintentar", (dialog, id) -> {
                            dialog.cancel();
                            limpiarLista();
                            historialPresentador.cuantosPorAnioMes(idUsuario, calendarMounth.getYear(),calendarMounth.getMounth(),1);
                            mostrarEspera();
                        })
                        .setNegativeButton("Aceptar", (dialog, id) -> {
                            dialog.cancel();
                            finish();
                        }).show();
            }else {
                // A zero count only shows the empty-message view and re-enables the calendar.
                limpiarLista();
                ocultarEspera();
            }
        });
    }

    @Override
    public void respuestaObtenerPorAnioMesCompras(ArrayList<ItemHistorialCompras> itemHistorialComprasList, int anio, int mes) {
        // Released before the result is checked, so it happens whether or not the fetch succeeded.
        ocultarEspera();
        runOnUiThread(() -> {
            if (itemHistorialComprasList != null){
                // The fetched list replaces the whole cache, dropping purchases of other months;
                // the view itself is replaced when agregarLista sets a new adapter.
                this.itemHistorialComprasList = itemHistorialComprasList;
                guardarHistorialBL(this.itemHistorialComprasList,mes,anio);
                agregarLista(this.itemHistorialComprasList);
            }else {
                // A null list clears the view and shows a non-cancelable dialog whose button
                // closes the screen.
                limpiarLista();
                new AlertDialog.Builder(HistorialComprasActivity.this)
                        .setMessage("Tuvimos un problema con su conexión a internet, por favor intente de nuevo mas tarde.")
                        .setTitle("Información")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar", (dialog, id) -> {
                            dialog.cancel();
                            finish();
                        }).show();
            }
        });
    }

    @Override
    public void totalHistoricoSolicitudCompras(int total) {
        runOnUiThread(() -> {
            // A negative total is shown as 0.
            if (total >= 0) {
                tvTitulo.setText("Total de compras: ".concat(String.valueOf(total)));
            } else {
                tvTitulo.setText("Total de compras: 0");
            }
        });
    }

    /**
     * The three solicitud callbacks have empty bodies, so request responses reaching this screen
     * change nothing.
     */
    @Override
    public void respuestaCuantosPorAnioMes(int response, int anio, int mes) {
    }

    @Override
    public void respuestaObtenerPorAnioMes(ArrayList<ItemHistorialSolicitud> itemHistorialSolicitudList, int anio, int mes) {
    }

    @Override
    public void totalHistoricoSolicitud(int total) {
    }
}
