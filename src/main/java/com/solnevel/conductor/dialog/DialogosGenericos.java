/*
 * Builds the app's stock dialogs: an about box, a terms-acceptance box, a request detail card with
 * a small map, a support contact box, and a confirmation before a location event is sent over the
 * socket service. Each public method inflates its own layout and wires its own listeners. The only
 * shared state is mapFragment, which mostrarInformaciosnUsuario looks up in the hosting activity
 * and which is removed when the dialog view detaches or the map button is pressed. Callers learn
 * user choices through the two nested callback interfaces. mostrarInformaciosnUsuario returns its
 * dialog unshown, while the other dialog methods show theirs.
 */
package com.solnevel.conductor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.Destino;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.service.ServicioSockets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogosGenericos {

    /**
     * Overwritten on every mostrarInformaciosnUsuario call; the detach listener and map button of
     * an earlier dialog read this field rather than a captured copy, so they act on whichever
     * fragment was found last.
     */
    public SupportMapFragment mapFragment;
    private static final int MY_PERMISSIONS_REQUEST_CALL = 3;
    private static final String TAG = DialogosGenericos.class.getSimpleName();


    /**
     * Implemented by the caller of mostrarInformaciosnUsuario; mostrarCliente runs when the map
     * button is pressed, just before the map fragment is removed.
     */
    public interface OnComunicacionCliente {

        void mostrarCliente();
    }

    /**
     * respuestaTerminosCondiciones receives true only from the accept button with the box ticked,
     * and false from the cancel button.
     */
    public interface OnComunicacionTerminosCondiciones {

        void respuestaTerminosCondiciones(boolean aceptado);
    }

    /**
     * Shows an about box with the app version and two text links; each link opens an address from
     * Utilidades in whatever activity handles ACTION_VIEW.
     */
    public void mostrarAcercaDe(Context context) {
        Utilidades utilidades = new Utilidades();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vista = inflater.inflate(R.layout.dialog_informacion_aplicacion, null, false);

        TextView txtNumeroVersion = (TextView) vista.findViewById(R.id.tv_info_version);
        TextView txtTerminos = (TextView) vista.findViewById(R.id.txt_terminos);
        TextView txtPoliticas = (TextView) vista.findViewById(R.id.txt_politicas);

        // The addresses are read on each tap, not when the dialog is built.
        txtTerminos.setOnClickListener(v -> {
            Uri webpage = Uri.parse(utilidades.obtenerTerminos());
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(intent);
        });
        txtPoliticas.setOnClickListener(v -> {
            Uri webpage = Uri.parse(utilidades.obtenerPoliticas());
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(intent);
        });

        txtNumeroVersion.setText("Versión: " + new Utilidades().obtenerVersion(context));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(vista);
        // Not cancelable, so the positive button is the only way to close the box.
        builder.setCancelable(false);

        builder.setPositiveButton(context.getString(R.string.aceptar), (dialog, which) ->
                dialog.dismiss()
        );
        builder.show();
    }

    /**
     * If the box is not ticked, the accept button shows a long toast and fires no callback; the
     * user can try again.
     */
    public void terminosCondiciones(Context context, final OnComunicacionTerminosCondiciones comunicacionTerminosCondiciones) {
        Utilidades utilidades = new Utilidades();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vista = inflater.inflate(R.layout.dialog_terminos_condiciones, null, false);
        CheckBox checkBox = (CheckBox) vista.findViewById(R.id.chk_termino_condiciones);
        TextView textView = (TextView) vista.findViewById(R.id.tv_terminos_condiciones);
        // The underline styling is applied to the current text before the click handler is
        // attached.
        utilidades.subrayarTextoConAcciones(textView.getText().toString(), textView);
        textView.setOnClickListener(v -> {
            String link = "http://www.empresa.example/";

            Uri webpage = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(intent);
        });

        vista.findViewById(R.id.btn_aceptar_terminos).setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                comunicacionTerminosCondiciones.respuestaTerminosCondiciones(true);
            } else {
                Toast.makeText(context, "Usted debe seleccionar que acepta los términos y condiciones para continuar.", Toast.LENGTH_LONG).show();
            }
        });


        vista.findViewById(R.id.btn_cancelar_terminos).setOnClickListener(v ->
                comunicacionTerminosCondiciones.respuestaTerminosCondiciones(false)
        );


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(vista);
        builder.setCancelable(false);

        // The dialog reference is not kept, and setCancelable(false) blocks back and outside taps,
        // so closing it after the callback is left to the callee.
        AlertDialog finalDialog = builder.create();
        finalDialog.show();
    }


    /**
     * informacionExtar must be non-null because its length is read; it may be empty or a JSON
     * array of label overrides. If the activity has no fragment with id map_dialog, a toast
     * reports it and the rest of the dialog is still built.
     */
    public Dialog mostrarInformaciosnUsuario(AppCompatActivity activity, Context context, Solicitud solicitud, String informacionExtar, OnComunicacionCliente comunicacionCliente) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View vista = inflater.inflate(R.layout.dialog_informacion_solicitud, null, false);

        TextView tVNombreBiUs = (TextView) vista.findViewById(R.id.tvCliente);
        TextView tvCodigo = (TextView) vista.findViewById(R.id.tv_codigo);
        TextView tvCodigoDos = (TextView) vista.findViewById(R.id.tv_codigo_dos);
        TextView tvEncabezado = (TextView) vista.findViewById(R.id.tv_encabezado);
        LinearLayout ly_encabezado = (LinearLayout) vista.findViewById(R.id.fondoLayout);
        TextView edtCallePrincipal = (TextView) vista.findViewById(R.id.tv_calle_principal);
        TextView etAvenidaDialog2 = (TextView) vista.findViewById(R.id.etCallePrincipal);
        TextView etIntercesionDialog2 = (TextView) vista.findViewById(R.id.et_intersecion);
        TextView tv_intercesion_dialog2 = (TextView) vista.findViewById(R.id.tv_interseccion);
        TextView etBarriioDialog2 = (TextView) vista.findViewById(R.id.et_barrio);
        TextView tvBarrio = (TextView) vista.findViewById(R.id.tv_barrio);
        TextView etReferenciaDialog2 = (TextView) vista.findViewById(R.id.et_referencia);
        TextView tvReferencia = (TextView) vista.findViewById(R.id.tv_referencia);
        LinearLayout layautInfoPedido = (LinearLayout) vista.findViewById(R.id.layaut_info_pedido);
        TextView edtDescripcionCompra = (TextView) vista.findViewById(R.id.tv_lugar_compra);
        TextView edtDireccionRecibir = (TextView) vista.findViewById(R.id.tv_lugar_inicio);
        TextView tvInfoPedidoEnca = (TextView) vista.findViewById(R.id.tv_info_pedido_enca);
        TextView edtInformacionCompra = (TextView) vista.findViewById(R.id.tv_info_pedido);
        Button btnUbicarMapa = (Button) vista.findViewById(R.id.btn_ubicar_mapa);
        LinearLayout lyDestinoLd = (LinearLayout) vista.findViewById(R.id.ly_destino_ld);
        // Only the first destination in the list is shown; with no list, or an empty one, the
        // whole destination block is hidden.
        if (solicitud.getlD() != null && solicitud.getlD().size() > 0) {
            TextView tvDestinoBarrio = (TextView) vista.findViewById(R.id.tv_destino_barrio);
            TextView tvDestinoCallePrincipal = (TextView) vista.findViewById(R.id.tv_destino_calle_principal);
            TextView tvDestinoBarrioCalleSecundaria = (TextView) vista.findViewById(R.id.tv_destino_barrio_calle_secundaria);
            TextView tvDestinoRefencia = (TextView) vista.findViewById(R.id.tv_destino_refencia);

            Destino destino = solicitud.getlD().get(0);
            // Each part is added with its prefix only when it is non-empty; for example barrio A,
            // empty CP, CS B and empty RF give "Barrio. A CS. B". The getters must not return
            // null, because isEmpty is called on them.
            String barrio = (destino.getDesBar().isEmpty()) ? "" : "Barrio. " + destino.getDesBar();
            String callePrincipaldes = (destino.getDesCp().isEmpty()) ? "" : " CP. " + destino.getDesCp();
            String barrioCalleSecundariaDes = (destino.getDesCs().isEmpty()) ? "" : " CS. " + destino.getDesCs();
            String refenciaDes = (destino.getDesRef().isEmpty()) ? "" : " RF. " + destino.getDesRef();
            tvDestinoBarrio.setText(barrio + callePrincipaldes + barrioCalleSecundariaDes + refenciaDes);
            tvDestinoCallePrincipal.setText(destino.getDesCp());
            tvDestinoBarrioCalleSecundaria.setText(destino.getDesCs());
            tvDestinoRefencia.setText(destino.getDesRef());
            TextView tvDestinoCosto = (TextView) vista.findViewById(R.id.tv_destino_costo);
            TextView tvDestinoTiempo = (TextView) vista.findViewById(R.id.tv_destino_tiempo);
            TextView tvDestinoDistancia = (TextView) vista.findViewById(R.id.tv_destino_distancia);
            // Cost and distance are shown through toString, and the distance gets a " Km" suffix,
            // so 3.5 becomes "3.5 Km".
            tvDestinoCosto.setText(destino.getDesC().toString());
            tvDestinoTiempo.setText(destino.getDesT());
            tvDestinoDistancia.setText(destino.getDesDis().toString().concat(" Km"));
        } else {
            lyDestinoLd.setVisibility(View.GONE);
        }
        mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_dialog);
        if (mapFragment != null) {
            // The fragment's view is hidden, yet the map is still prepared asynchronously with a
            // fixed, non-interactive camera on the client's position.
            mapFragment.getView().setVisibility(View.GONE);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    LatLng latLngCliente = new LatLng(solicitud.getLatitud(), solicitud.getLongitud());
                    String nombreCliente = solicitud.getNombresCliente();
                    googleMap.addMarker(new MarkerOptions().position(latLngCliente).title("Cliente").
                            icon(BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_user_map_osm))
                            ).snippet(nombreCliente));

                    // Zoom 17 with no tilt centres the client marker seen straight down; the zoom
                    // gestures, compass, zoom controls and map toolbar are then disabled.
                    CameraPosition cameraPosition = new CameraPosition.Builder().
                            target(latLngCliente).zoom(17).tilt(0).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    UiSettings settings = googleMap.getUiSettings();
                    settings.setZoomGesturesEnabled(false);
                    settings.setCompassEnabled(false);
                    settings.setZoomControlsEnabled(false);
                    settings.setMapToolbarEnabled(false);
                }
            });

        } else {
            Toast.makeText(context, "Error - Map Fragment was null!!", Toast.LENGTH_SHORT).show();
        }

        tvCodigo.setVisibility(View.VISIBLE);
        tvCodigoDos.setVisibility(View.VISIBLE);

        // A non-zero order id takes precedence over the request id in both code labels; for
        // example order 0 with request 42 shows 42 in both.
        if (solicitud.getIdPedido() != 0) {
            tvCodigo.setText(String.valueOf(solicitud.getIdPedido()));
            tvCodigoDos.setText(String.valueOf(solicitud.getIdPedido()));
        } else {
            tvCodigo.setText(String.valueOf(solicitud.getIdSolicitud()));
            tvCodigoDos.setText(String.valueOf(solicitud.getIdSolicitud()));
        }
        // A request id of zero also changes the header colour; the street label text set here is
        // later replaced by json_extra[0].
        if (solicitud.getIdSolicitud() == 0) {
            String sno = context.getString(R.string.str_direccion);
            edtCallePrincipal.setText(sno);
            ly_encabezado.setBackgroundResource(R.color.plomo_cambio);
        }




        // The map fragment lives in the activity, so it is removed once the dialog view goes away
        vista.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // With no map fragment there is nothing to remove.
                if (mapFragment == null) {
                    return;
                }
                // commit throws IllegalStateException once the activity has saved its state; that
                // case is swallowed so that closing the dialog during teardown does not crash.
                try {
                    activity.getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
                } catch (IllegalStateException ignored) {
                }
            }
        });


        // Default labels for the four address rows, in the order street, intersection, barrio and
        // reference; the JSON can override each one.
        String[] json_extra = new String[]{"Calle Principal", "Intersección", "Barrio", "Referencia"};
        if (informacionExtar.length() > 0) {
            try {
                // An element whose id is 5, 6, 7 or 8 and whose h equals 1 replaces label 0, 1, 2
                // or 3 with its nb string. Other ids, elements without an id and any h other than
                // 1 keep the default. For example [{"id":6,"h":1,"nb":"X"}] changes only the
                // intersection label to X.
                JSONArray jsonArray = new JSONArray(informacionExtar);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectI = jsonArray.getJSONObject(i);
                    if (jsonObjectI.has("id")) {
                        switch (jsonObjectI.getInt("id")) {
                            case 5:
                                if (jsonObjectI.getInt("h") == 1) {
                                    json_extra[0] = jsonObjectI.getString("nb");
                                }
                                break;
                            case 6:
                                if (jsonObjectI.getInt("h") == 1) {
                                    json_extra[1] = jsonObjectI.getString("nb");
                                }
                                break;
                            case 7:
                                if (jsonObjectI.getInt("h") == 1) {
                                    json_extra[2] = jsonObjectI.getString("nb");
                                }
                                break;
                            case 8:
                                if (jsonObjectI.getInt("h") == 1) {
                                    json_extra[3] = jsonObjectI.getString("nb");
                                }
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        edtCallePrincipal.setText(json_extra[0]);
        tv_intercesion_dialog2.setText(json_extra[1]);
        tvBarrio.setText(json_extra[2]);
        tVNombreBiUs.setText(solicitud.getNombresCliente());
        etAvenidaDialog2.setText(solicitud.getCallePrincipal());
        tvReferencia.setText(json_extra[3]);
        // A null barrio or referencia hides only the value view here; the matching label is hidden
        // below only when the value view's text is blank.
        if (solicitud.getBarrio() != null) {
            etBarriioDialog2.setText(solicitud.getBarrio());
        } else {
            etBarriioDialog2.setVisibility(View.GONE);
        }
        if (solicitud.getReferencia() != null) {
            etReferenciaDialog2.setText(solicitud.getReferencia());
        } else {
            etReferenciaDialog2.setVisibility(View.GONE);
        }

        // The literal NONE is treated like null: both the intersection value and its label are
        // hidden. Any other value is shown with both views visible.
        if (solicitud.getCalleSecundaria() != null) {
            if (solicitud.getCalleSecundaria().equals("NONE")) {
                etIntercesionDialog2.setVisibility(View.GONE);
                tv_intercesion_dialog2.setVisibility(View.GONE);
            } else {
                etIntercesionDialog2.setText(solicitud.getCalleSecundaria());
                etIntercesionDialog2.setVisibility(View.VISIBLE);
                tv_intercesion_dialog2.setVisibility(View.VISIBLE);
            }
        } else {
            etIntercesionDialog2.setVisibility(View.GONE);
            tv_intercesion_dialog2.setVisibility(View.GONE);
        }

        if (isCampoVacio(etIntercesionDialog2)) {
            if (etIntercesionDialog2.getText().toString().trim().equals("NONE")) {
                etIntercesionDialog2.setVisibility(View.GONE);
                tv_intercesion_dialog2.setVisibility(View.GONE);
            }
        }
        // Blank barrio or referencia text hides both the value and its label, which also covers
        // empty strings from the server.
        if (isCampoVacio(etBarriioDialog2)) {
            etBarriioDialog2.setVisibility(View.GONE);
            tvBarrio.setVisibility(View.GONE);
        }
        if (isCampoVacio(etReferenciaDialog2)) {
            etReferenciaDialog2.setVisibility(View.GONE);
            tvReferencia.setVisibility(View.GONE);
        }

        // A referencia that reads NONE after trimming is hidden the same way.
        if (etReferenciaDialog2.getText().toString().trim().equals("NONE")) {
            etReferenciaDialog2.setVisibility(View.GONE);
            tvReferencia.setVisibility(View.GONE);
        }


        // Tells the caller to show the client, then removes the map fragment at once instead of
        // waiting for the detach listener.
        btnUbicarMapa.setOnClickListener(v -> {
            comunicacionCliente.mostrarCliente();
            activity.getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
        });

        edtInformacionCompra.setText(solicitud.getPedido());
        edtDescripcionCompra.setText(solicitud.getLugarCompra());

        // Order requests show the order block, and getT() picks the texts: 1 uses
        // str_solicitud_compra, and any other value uses str_solicitud_encomienda plus the
        // str_retiro_encomienda and str_informacion texts. Plain requests hide the block and use
        // str_solicitud_taxi.
        if (solicitud.getIdPedido() != 0) {
            if (solicitud.getT() == 1) {
                layautInfoPedido.setVisibility(View.VISIBLE);
                tvEncabezado.setText(context.getString(R.string.str_solicitud_compra));
            } else {
                layautInfoPedido.setVisibility(View.VISIBLE);
                tvEncabezado.setText(context.getString(R.string.str_solicitud_encomienda));
                edtDireccionRecibir.setText(context.getString(R.string.str_retiro_encomienda));
                tvInfoPedidoEnca.setText(R.string.str_informacion);
            }
        } else {
            layautInfoPedido.setVisibility(View.GONE);
            tvEncabezado.setText(context.getString(R.string.str_solicitud_taxi));
        }

        builder.setView(vista);
        // Unlike the other dialogs, this one can be cancelled with back or an outside tap; the
        // caller must show the returned dialog.
        builder.setCancelable(true);

        return builder.create();
    }

    /**
     * Returns true when the text is empty after trimming, so a view holding only spaces counts as
     * empty.
     */
    private boolean isCampoVacio(TextView view) {
        String cadena = view.getText().toString().trim();
        return (cadena.equals(""));
    }

    /**
     * Shows a support box that cannot be cancelled. The close icon and the call button both
     * dismiss it, and the chat button opens a link when the messaging app is installed.
     */
    public void dialogoContactoSoporte(AppCompatActivity appCompatActivity, Utilidades utilidades) {

        LayoutInflater inflater = (LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vista = inflater.inflate(R.layout.dialog_contactenos_soporte, null, false);

        AlertDialog.Builder builderz = new AlertDialog.Builder(appCompatActivity);
        ImageView imgSalir = (ImageView) vista.findViewById(R.id.accion_salir);
        Button btn_whatsapp = (Button) vista.findViewById(R.id.btn_whatsapp);
        Button button_llamada = (Button) vista.findViewById(R.id.btn_cancelar);

        builderz.setView(vista);
        builderz.setCancelable(false);
        Dialog finalDialo = builderz.create();
        // Showing is skipped while the activity is finishing, which avoids attaching a window to
        // an activity that is going away.
        if (!appCompatActivity.isFinishing()) {
            if (finalDialo != null) {
                finalDialo.show();
            }

        }
        // Listeners can be attached after show because they only act on later taps.
        imgSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialo.dismiss();
            }
        });
        button_llamada.setOnClickListener(view -> {
            finalDialo.dismiss();
        });

        btn_whatsapp.setOnClickListener(view -> {
            // The result of obtenerNumero is appended as the phone parameter of the send URL; if
            // the app is not installed, only a toast is shown.
            if (utilidades.isInstaladaAplicacion("com.whatsapp", appCompatActivity)) {
                String url = "https://api.whatsapp.com/send?phone=" + utilidades.obtenerNumero("0990000000");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                appCompatActivity.startActivity(i);
            } else {
                Toast.makeText(appCompatActivity, "Usted no tiene instalado whatsapp", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Asks for confirmation before sending a socket event built from the location, and only while
     * the activity is not finishing.
     */
    public void afirmarPosiblesSoliciudes(AppCompatActivity appCompatActivity, ServicioSockets servicioSockets, Location location) {
        AlertDialog.Builder builder3 = new AlertDialog.Builder(appCompatActivity);
        builder3.setTitle("Información");
        builder3.setMessage("¿Está seguro que desea enviar el aviso de posibles solicitudes?");
        builder3.setCancelable(false);
        builder3.setPositiveButton("Si",
                (dialog, which) -> {
                    // With a null location, Yes closes the dialog without sending anything and
                    // without telling the user.
                    if (location != null) {
                        servicioSockets.enviarEvento(location, 2, 0, 0);
                    }
                });
        builder3.setNegativeButton("No",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        if (!appCompatActivity.isFinishing()) {
            builder3.show();
        }
    }


}
