/*
 * Lists the products from the destination data returned by Utilidades.obtenerDatosDestino in a
 * vertical RecyclerView, as an activity built on BaseConexionService. All the setup happens in
 * onCreate.
 */
package com.solnevel.conductor.vista;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.AdaptadorProducto;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.Producto;

import java.util.ArrayList;
import java.util.List;

public class ListaProducto extends BaseConexionService {
    RecyclerView recyclerProducto;
    Utilidades utilidades;
    private AdaptadorProducto adaptadorProducto;
    List<Producto> listaProducto = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_productos);
       utilidades = new Utilidades();
       // The empty list made at declaration is replaced here by the list that getProductos()
       // returns.
       listaProducto  = utilidades.obtenerDatosDestino(getApplicationContext()).getProductos();
       recyclerProducto = findViewById(R.id.my_recycler_producto);
       LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
       // Nested scrolling is turned off, so this RecyclerView takes no part in nested scrolling
       // with an enclosing scrolling view.
       recyclerProducto.setNestedScrollingEnabled(false);
       recyclerProducto.setLayoutManager(layoutManager);
       // spParametrosConfiguracion is inherited from BaseConexionService and is passed to the
       // adapter along with the product list.
       adaptadorProducto = new AdaptadorProducto(this,listaProducto, spParametrosConfiguracion);
       recyclerProducto.setAdapter(adaptadorProducto);
    }

    @Override
    protected byte[] concat(byte[] a, byte[] b) {
        return new byte[0];
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
