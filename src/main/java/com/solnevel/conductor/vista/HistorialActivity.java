/*
 * Shows the logged-in user's request history one calendar month at a time. It uses a
 * HistorialModificado presenter, which answers through the OnComunicacionHistorial callbacks.
 * onCreate reads the user id from the "login" preferences, registers the calendar listeners and
 * asks for the all-time total. Each month change clears the view, shows the spinner and asks for
 * that month's count. respuestaCuantosPorAnioMes compares that count with the records cached in
 * ListaHistorial and either shows the cache or drops the month's cached records and fetches them;
 * respuestaObtenerPorAnioMes then stamps and shows the fetched list, while day clicks only filter
 * the cache.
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
import com.solnevel.conductor.adaptadoreslista.HistorialRecyclerAdapter;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionHistorial;
import com.solnevel.conductor.modelo.ItemHistorialCompras;
import com.solnevel.conductor.modelo.ItemHistorialSolicitud;
import com.solnevel.conductor.presentador.HistorialModificado;

import java.util.ArrayList;
import java.util.Iterator;

public class HistorialActivity extends AppCompatActivity implements OnComunicacionHistorial{
    public static final String  NOMBRE_PREFERENCIAS = "preferenciasV1";
    ImageButton imbAtras;
    RecyclerView myRecyclerView;
    TextView tvTitulo;
    CustomCalendarView customCalendarView;
    ProgressBar skProgresHistorial;
    TextView tvMensajeHistorial,tvCantidad;
    private HistorialRecyclerAdapter adapter;
    /**
     * Local cache of fetched records, filtered by user, year and month both for counting and for
     * display; limpiarLista never touches it, so clearing the screen keeps the cached records.
     */
    private ArrayList <ItemHistorialSolicitud> ListaHistorial = new ArrayList<>();
    private HistorialModificado historialPresentador;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Read once in onCreate; getInt returns 0 when the login preferences hold no id, and that 0 is
     * then sent with every request and used in every filter.
     */
    private int idUsuario;
    /**
     * Last month reported by the calendar; it stays null until the first calendar event, so
     * onDayClicked does nothing before then, and the retry dialog reads it too.
     */
    private CalendarMounth calendarMounth;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so Utilidades.hideFloatingView is called each
        // time this screen returns to the front.
        new Utilidades().hideFloatingView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial_cliente);
        tvTitulo =  findViewById(R.id.tv_titulo);
        customCalendarView = findViewById(R.id.customCalendarView);
        tvMensajeHistorial = findViewById(R.id.tvMensajeHistorial);
        tvCantidad = findViewById(R.id.tvCantidad);
        myRecyclerView = findViewById(R.id.my_recycler_view);
        skProgresHistorial = findViewById(R.id.skProgres_historial);
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        idUsuario = login.getInt("idUsuario",0);
        linearLayoutManager = new LinearLayoutManager(this);
        historialPresentador =  new HistorialModificado(this);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Listeners are registered before the total is requested; month counts are requested only
        // from the calendar callbacks.
        cargarEventoCalendario();
        historialPresentador.obtenerCuantosTotal(idUsuario);
    }

    public void cargarEventoCalendario(){
        customCalendarView.setCalendarListener(new CustomCalendarView.CalendarListener() {
            @Override
            public void onCalendarCurrent(CalendarMounth _calendarMounth) {
                // Stored first because the day filter and the retry dialog read this field later;
                // clearing before the request keeps the old month's rows from staying visible, and
                // mostrarEspera disables the calendar until a response calls ocultarEspera.
                calendarMounth = _calendarMounth;
                limpiarLista();
                historialPresentador.cuantosPorAnioMes(idUsuario,calendarMounth.getYear(),calendarMounth.getMounth(),1);
                mostrarEspera();
            }

            @Override
            public void onCalendarLastChanged(CalendarMounth _calendarMounth) {
                // Same sequence as onCalendarCurrent, for a move to the previous month.
                calendarMounth = _calendarMounth;
                limpiarLista();
                historialPresentador.cuantosPorAnioMes(idUsuario,calendarMounth.getYear(),calendarMounth.getMounth(),1);
                mostrarEspera();
            }

            @Override
            public void onCalendarNextChanged(CalendarMounth _calendarMounth) {
                // Same sequence again, for a move to the next month.
                calendarMounth = _calendarMounth;
                limpiarLista();
                historialPresentador.cuantosPorAnioMes(idUsuario,calendarMounth.getYear(),calendarMounth.getMounth(),1);
                mostrarEspera();
            }

            @Override
            public void onDayClicked(int day) {
                // Filters only the cache: clicking day 12 keeps records with getDia() 12 whose
                // month and year equal the shown month and whose client id equals idUsuario; if
                // none match, the view is cleared rather than left showing the month.
                if (calendarMounth != null){
                    ArrayList<ItemHistorialSolicitud> list = new ArrayList<>();
                    for (ItemHistorialSolicitud solicitud: ListaHistorial) {
                        if (solicitud.getIdCliente() == idUsuario
                                && solicitud.getDia() == day
                                && solicitud.getMes() == calendarMounth.getMounth()
                                && solicitud.getAnio() == calendarMounth.getYear()){
                            list.add(solicitud);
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

    @Override
    public void respuestaCuantosPorAnioMes(int response, int anio, int mes) {
        runOnUiThread(() -> {
            // Only a positive count lands here. A negative response goes to the "response < 0"
            // branch below.
            if (response > 0){
                // Worked case: the server reports 5 and the cache holds 3 for that month, so those
                // 3 are removed and the month is fetched again with 5 passed along; if the cache
                // already holds 5, they are shown from the cache and nothing is fetched.
                int contadorActual = numHistorialSolicitudes(anio,mes);
                if (contadorActual != response){
                    // An explicit Iterator is needed because removing from ListaHistorial inside a
                    // for-each loop over it would throw ConcurrentModificationException.
                    Iterator<ItemHistorialSolicitud> iterador = ListaHistorial.iterator();
                    while (iterador.hasNext()) {
                        ItemHistorialSolicitud registroLocal = iterador.next();
                        if (registroLocal.getIdCliente() == idUsuario
                                && registroLocal.getAnio() == anio
                                && registroLocal.getMes() == mes){
                            iterador.remove();
                        }
                    }
                    // The spinner stays visible here; respuestaObtenerPorAnioMes hides it when the
                    // fetch answers.
                    historialPresentador.obtenerPorAnioMes(idUsuario,anio,mes,1,0,response);
                }else {
                    ocultarEspera();
                    ArrayList<ItemHistorialSolicitud> list = new ArrayList<>();
                    for (ItemHistorialSolicitud solicitud: ListaHistorial) {
                        if (solicitud.getMes() == mes
                                && solicitud.getAnio() == anio
                                && solicitud.getIdCliente() == idUsuario){
                            list.add(solicitud);
                        }
                    }
                    // An empty list here means the server count matched a local count of zero,
                    // which the response > 0 test should exclude. It is reported as a connection
                    // error, and the screen closes.
                    if (!list.isEmpty()){
                        agregarLista(list);
                    }else {
                        new AlertDialog.Builder(HistorialActivity.this)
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
                // After clearing the view, the dialog offers Reintentar, which repeats the count
                // request for the stored calendarMounth and shows the spinner again, or Aceptar,
                // which closes the activity.
                limpiarLista();
                ocultarEspera();
                new AlertDialog.Builder(HistorialActivity.this)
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
                // A count of zero just shows the empty-message view and re-enables the calendar.
                limpiarLista();
                ocultarEspera();
            }
        });

    }

    /**
     * Counts the cached records of the given year and month that belong to idUsuario; the result
     * is compared against the server count above.
     */
    public int numHistorialSolicitudes(int anio, int mes){
        ArrayList <ItemHistorialSolicitud> list = new ArrayList<>();
        for (ItemHistorialSolicitud registroLocal: ListaHistorial) {
            if (registroLocal.getMes() == mes
                    && registroLocal.getAnio() == anio
                    && registroLocal.getIdCliente() == idUsuario){
                list.add(registroLocal);
            }
        }
        return list.size();
    }

    @Override
    public void respuestaObtenerPorAnioMes(ArrayList<ItemHistorialSolicitud> itemHistorialSolicitudList, int anio, int mes) {
        // The spinner and calendar lock are released before the result is checked, so this happens
        // on success and failure alike.
        ocultarEspera();
        runOnUiThread(() -> {
            if (itemHistorialSolicitudList != null){
                limpiarLista();
                // The fetched list replaces the whole cache, so records of any other month are
                // dropped and only this month remains.
                ListaHistorial = itemHistorialSolicitudList;
                // Each record is stamped with the user and the month it was fetched for, so that the
                // later filters match it.
                guardarHistorialBL(itemHistorialSolicitudList,mes,anio);
                agregarLista(ListaHistorial);
            }else if (!isFinishing()){
                limpiarLista();
                new AlertDialog.Builder(HistorialActivity.this)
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

    /**
     * A new adapter is built on every call, and the count shows the size of the list passed in, so
     * after a day click it is that day's total, not the month's.
     */
    private void agregarLista(ArrayList<ItemHistorialSolicitud> list){
        adapter = new HistorialRecyclerAdapter(this,list);
        myRecyclerView.setAdapter(adapter);
        tvMensajeHistorial.setVisibility(View.GONE);
        myRecyclerView.setVisibility(View.VISIBLE);
        tvCantidad.setVisibility(View.VISIBLE);
        tvCantidad.setText("Total mes: " + list.size());
    }

    /**
     * Only the view is reset: ListaHistorial keeps its records, which later count comparisons and
     * day clicks depend on.
     */
    private void limpiarLista(){
        ArrayList<ItemHistorialSolicitud> listaHistorial= new ArrayList<>();
        adapter = new HistorialRecyclerAdapter(this,listaHistorial);
        myRecyclerView.setAdapter(adapter);
        myRecyclerView.setVisibility(View.GONE);
        tvCantidad.setVisibility(View.GONE);
        tvMensajeHistorial.setVisibility(View.VISIBLE);
    }

    @Override
    public void totalHistoricoSolicitud(int total) {
        runOnUiThread(() -> {
            // A negative total is shown as 0.
            if (total >= 0) {
                tvTitulo.setText("Total de solicitudes: ".concat(String.valueOf(total)));
            } else {
                tvTitulo.setText("Total de solicitudes: 0");
            }
        });

    }

    /**
     * The three compras callbacks have empty bodies, so compras responses reaching this screen
     * change nothing.
     */
    @Override
    public void totalHistoricoSolicitudCompras(int estadoResp) {
    }

    @Override
    public void respuestaCuantosPorAnioMesCompras(int response, int anio, int mes) {
    }

    @Override
    public void respuestaObtenerPorAnioMesCompras(ArrayList<ItemHistorialCompras> itemHistorialComprasList, int anio, int mes) {
    }

    /**
     * Overwrites client id, month and year on each record in place, so the objects held in
     * ListaHistorial change too; null or empty lists are left alone, and the arguments come month
     * first, the reverse of the callbacks' order.
     */
    public void guardarHistorialBL(ArrayList<ItemHistorialSolicitud> itemHistorialSolicitudList,int mes,int anio) {
        if (itemHistorialSolicitudList != null && !itemHistorialSolicitudList.isEmpty()) {
            for (ItemHistorialSolicitud solicitudes: itemHistorialSolicitudList) {
                solicitudes.setIdCliente(idUsuario);
                solicitudes.setMes(mes);
                solicitudes.setAnio(anio);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Paired with ocultarEspera: the calendar view stays disabled while a month request is
     * pending.
     */
    public void mostrarEspera(){
        skProgresHistorial.setVisibility(View.VISIBLE);
        customCalendarView.setEnabled(false);
    }

    public void ocultarEspera(){
        skProgresHistorial.setVisibility(View.GONE);
        customCalendarView.setEnabled(true);
    }
}
