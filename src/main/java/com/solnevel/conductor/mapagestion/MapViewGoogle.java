/*
 * Draws and clears the driver's map layer on a GoogleMap. The layer holds markers for the driver,
 * open requests, the current client, destinations, the parcel pickup, possible requests and panic
 * alerts, plus polylines for the routes between them. A route line is redrawn from saved points
 * when any exist. Otherwise getRoute asks Mapbox Directions (provider 1) or the map-provider
 * presenter, and the presenter's point list comes back through respuestaProveedorMapa. getRoute
 * stores the map, the route type and the current request in fields that both callbacks read later,
 * so it has to run before a result arrives. Each marker and line lives in a field; most draw
 * methods act only while that field is null, and a false flag removes the item and resets the
 * field.
 */
package com.solnevel.conductor.mapagestion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.DecodeHereMap;
import com.solnevel.conductor.extras.ExtraLog;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.OnComunicacionMapa;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.Destino;
import com.solnevel.conductor.modelo.ResponseSugerenciaRuta;
import com.solnevel.conductor.modelo.RespuestaConfiguracion;
import com.solnevel.conductor.modelo.RespuestaPosibleSolicitudes;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.presentador.PresenterPeticionTrazado;
import com.solnevel.conductor.presentador.PresenterProveedorMapa;
import com.mapbox.services.api.ServicesException;
import com.mapbox.services.api.directions.v5.MapboxDirections;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.mapbox.services.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapViewGoogle implements OnComunicacionProveedorMapa {
    private static final String TAG = MapViewConfigMapBox.class.getName();
    private Polyline lineSolicitud;
    private Polyline lineDestino;
    private Polyline lineEncomienda;
    private Polyline lineaPanico;
    private Marker markeConductor;
    /**
     * Request markers added by addMarketSolicitudes. eliminarMarcadores removes them from the map
     * and empties the list.
     */
    private ArrayList<Marker> markeSolicitudes;
    private Marker markerCliente;
    private Marker markerPosiblesSolicitudes, markerPanico;
    private Marker markerDetino;
    private Marker markerEncomienda;
    /**
     * Every destination marker created by marketDestino, so quitarMarkersDestino can remove them
     * all. markerDetino on its own only refers to the last one created.
     */
    private ArrayList<Marker> markersDestino = new ArrayList<>();
    /**
     * Last Mapbox Directions client built by getRoute. getRoutePanico builds its own local client
     * and leaves this field as it is.
     */
    private MapboxDirections client = null;
    private Utilidades utilidades;
    private Context context;
    private SharedPreferences splogin;
    private PresenterPeticionTrazado presenterPeticionTrazado;
    private PresenterProveedorMapa presenterProveedorMapa;
    private OnComunicacionMapa onComunicacionMapa;
    /**
     * Map passed to the last getRoute call. respuestaProveedorMapa draws provider results onto it,
     * because that callback receives only the points.
     */
    private GoogleMap googleMapActivo;
    /**
     * Route type from the last getRoute call: 1 draws the pickup line and 2 the destination line.
     * respuestaProveedorMapa reads it to choose the drawer.
     */
    private int tipoRutaActual;
    private ConfiguracionesAdicionales configuracionesAdicionales;
    /**
     * Request last passed to marketCliente, marketDestino or getRoute. respuestaProveedorMapa
     * reports the trace for it.
     */
    private Solicitud solicitudActual;

    public MapViewGoogle(Context context) {
        this.context = context;
        markeSolicitudes = new ArrayList<>();
        utilidades = new Utilidades();
        presenterPeticionTrazado = new PresenterPeticionTrazado();
        // The presenter receives this object as its OnComunicacionProveedorMapa, so the points it
        // fetches are handled by respuestaProveedorMapa below.
        presenterProveedorMapa = new PresenterProveedorMapa(this);
        // Preferences file "login", read later for idUsuario when a trace is reported.
        splogin = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        configuracionesAdicionales = new ConfiguracionesAdicionales();
    }

    public void setValoresIniciales(int idCiudad, GoogleMap googleMap) {
        Utilidades.LatLngCiudad latLngCiudad = new Utilidades().getDefinirLocalizacionInicial(idCiudad);
        ExtraLog.Log(TAG, "setValoresIniciales: " + latLngCiudad.getLatitud() + "LL" + latLngCiudad.getLongitud());
        LatLng lgt = new LatLng(latLngCiudad.getLatitud(), latLngCiudad.getLongitud());
        // Animates the camera to the city's starting point at zoom 12 with no tilt. The log line
        // above only records the chosen coordinates.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(lgt)
                .zoom(12)
                .tilt(0)
                .build()));
    }

    public void addMarketTaxista(LatLng point, String title, GoogleMap googleMap, float angulo) {
        BitmapDescriptor taxista;
        if (googleMap != null) {
            // The marker is created on the first call that has a non-null point. Later calls only
            // move it, so a different title passed later never reaches the snippet. A null map or
            // null point does nothing.
            if (markeConductor == null && point != null) {
                taxista = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_taxy_map_te));
                markeConductor = googleMap.addMarker(new MarkerOptions()
                        .position(point)
                        .title("Conductor")
                        .icon(taxista)
                        .snippet(title)
                );

            } else {
                try {
                    if (markeConductor != null && point != null) {
                        // Later calls move the existing marker. A ClassCastException while moving
                        // is logged and otherwise ignored.
                        markeConductor.setPosition(point);
                    }
                } catch (ClassCastException e) {
                    ExtraLog.Log(TAG, "addMarketTaxista: " + e.getMessage());
                }
            }
        }
    }

    public void addMarketSolicitudes(GoogleMap googleMap, ArrayList<Solicitud> solicitudes) {
        // A ConcurrentModificationException from the list changing during the walk ends the loop
        // silently. Markers added before it stay on the map and in markeSolicitudes. A null list
        // is not caught.
        try {
            if (googleMap != null && markeSolicitudes != null) {
                // Walks the list from its last element to its first. Existing markers are not
                // removed here, so eliminarMarcadores has to run first or the markers stack up.
                ListIterator<Solicitud> li = solicitudes.listIterator(solicitudes.size());
                while (li.hasPrevious()) {
                    Solicitud solicitud = li.previous();
                    // Every request starts with the default icon. A request marked as pedido
                    // switches to the shopping icon when getT() is 1 and to the parcel icon
                    // otherwise.
                    BitmapDescriptor solicitar = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_solicitar));
                    if (solicitud.isPedido()) {
                        solicitar = solicitud.getT() == 1 ? BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_compras_taxi_osm))
                                : BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_enconmiendas));
                    }
                    // The snippet carries the request's index in the list, prefixed with "s"
                    Marker marker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(solicitud.getLatitud(), solicitud.getLongitud()))
                            .icon(solicitar)
                            .title("")
                            .snippet("s" + String.valueOf(solicitudes.indexOf(solicitud)))
                    );

                    // The marker is kept so eliminarMarcadores can remove it. Its snippet index
                    // comes from indexOf, which matches by equals, so equal requests share the
                    // first index.
                    markeSolicitudes.add(marker);
                }
            }
        } catch (ConcurrentModificationException e) {

        }

    }

    /**
     * Removes every request marker and empties the list. With a null map or no markers it does
     * nothing.
     */
    public void eliminarMarcadores(GoogleMap googleMap) {
        if (googleMap != null && markeSolicitudes != null && markeSolicitudes.size() > 0) {
            for (Marker marker : markeSolicitudes) {
                marker.remove();
            }
            markeSolicitudes.clear();
        }
    }


    /**
     * With conectado true, this redraws the client marker at the request's point and routes to it
     * from the driver's position. With conectado false it removes the client and parcel markers
     * and their lines. When conectado is true and miPosicion is set, solicitud must be non-null,
     * because its coordinates are read directly.
     */
    public void marketCliente(Solicitud solicitud, Location miPosicion, GoogleMap googleMap, boolean conectado) {
        if (solicitud != null) {
            solicitudActual = solicitud;
        }
        if (conectado) {
            if (googleMap != null) {
                if (miPosicion != null) {
                    BitmapDescriptor clientePunto;
                    // An existing marker is removed and the field reset, so the null check below
                    // always creates a fresh client marker.
                    if (markerCliente != null) {
                        markerCliente.remove();
                        markerCliente = null;
                    }
                    if (markerCliente == null) {
                        Utilidades utilidades = new Utilidades();

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(solicitud.getLatitud(), solicitud.getLongitud()));
                        markerCliente = googleMap.addMarker(markerOptions);
                        // With application id 27 the pickup marker is titled Local instead of
                        // Cliente.
                        markerCliente.setTitle(VariablesGlobales.getNumIdAplicativo() != 27 ? "Cliente" : "Local");
                        markerCliente.setSnippet(solicitud.getNombresCliente());
                        if (solicitud.isPedido()) {
                            if (solicitud.getT() == 1) {
                                clientePunto = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_pedido_atendiendo));
                                markerCliente.setIcon(clientePunto);
                                // Position.fromCoordinates takes longitude first, so each pair
                                // here is written as (lng, lat).
                                Position origin = Position.fromCoordinates(miPosicion.getLongitude(), miPosicion.getLatitude());
                                Position destination = Position.fromCoordinates(solicitud.getLongitud(), solicitud.getLatitud());
                                // A route is requested only when neither the Mapbox points nor the
                                // decoded point list has been saved. Otherwise the saved points
                                // are redrawn, by the Mapbox drawer for provider id 1 and by the
                                // point-list drawer for any other id.
                                if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                                    getRoute(origin, destination, googleMap, null, solicitud, 1);
                                } else {
                                    if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                                        trazarRutaSolicitud(googleMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                                    } else {
                                        trazarRutaSolicitudHereMap(googleMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                                    }
                                }
                            } else {
                                // For a parcel request the client marker becomes the drop-off
                                // point, and the route runs from the driver's position to the
                                // parcel coordinates from getLtE and getLgE.
                                clientePunto = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_puntero_encomienda_fin));
                                markerCliente.setIcon(clientePunto);
                                markerCliente.setTitle("Entrega encomienda");

                                Position destinoEncomienda = Position.fromCoordinates(miPosicion.getLongitude(), miPosicion.getLatitude());
                                Position clienteEncomienda = Position.fromCoordinates(solicitud.getLgE(), solicitud.getLtE());
                                if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                                    getRoute(destinoEncomienda, clienteEncomienda, googleMap, null, solicitud, 1);
                                } else {
                                    if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                                        trazarRutaSolicitud(googleMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                                    } else {
                                        trazarRutaSolicitudHereMap(googleMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                                    }
                                }

                                // The parcel pickup marker is created only once. Its route, from
                                // the parcel point to the request point, passes the request as
                                // solicitudEncomienda, so getRoute checks and draws
                                // lineEncomienda rather than lineSolicitud.
                                if (markerEncomienda == null) {
                                    BitmapDescriptor encomiendaPunto = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_puntero_encomienda_inicio));
                                    MarkerOptions markerOpt = new MarkerOptions();
                                    markerOpt.position(new LatLng(solicitud.getLtE(), solicitud.getLgE()));
                                    markerEncomienda = googleMap.addMarker(markerOpt);
                                    markerEncomienda.setTitle("Recoje encomienda");
                                    markerEncomienda.setSnippet(solicitud.getbE());
                                    markerEncomienda.setIcon(encomiendaPunto);

                                    Position puntoInicialEncomienda = Position.fromCoordinates(solicitud.getLgE(), solicitud.getLtE());
                                    Position puntoFinalEncomienda = Position.fromCoordinates(solicitud.getLongitud(), solicitud.getLatitud());
                                    if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                                        getRoute(puntoInicialEncomienda, puntoFinalEncomienda, googleMap, solicitud, solicitud, 1);
                                    } else {
                                        if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                                            // When points are saved, the parcel leg also goes to
                                            // trazarRutaSolicitud, which draws nothing while
                                            // lineSolicitud already exists.
                                            trazarRutaSolicitud(googleMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                                        } else {
                                            trazarRutaSolicitudHereMap(googleMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A plain request gets either an icon chosen from getConP() or the
                            // default user icon, depending on a configuration flag read from the
                            // context.
                            boolean isIconoGps = RespuestaConfiguracion.isActivarIconoEstadoGpsSolicitud(context);
                            clientePunto = isIconoGps ? BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), utilidades.iconEstadoGpsEnSolicitudMarket(solicitud.getConP())))
                                    : BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_user_map_osm));
                            markerCliente.setIcon(clientePunto);
                            Position origin = Position.fromCoordinates(miPosicion.getLongitude(), miPosicion.getLatitude());
                            Position destination = Position.fromCoordinates(solicitud.getLongitud(), solicitud.getLatitud());
                            if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                                getRoute(origin, destination, googleMap, null, solicitud, 1);
                            } else {
                                if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                                    trazarRutaSolicitud(googleMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                                } else {
                                    trazarRutaSolicitudHereMap(googleMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                                }
                            }
                        }
                    }
                } else {
                    // With no driver position, no marker or route is drawn, and the
                    // onComunicacionMapa listener, when set, receives intentarGraficar.
                    if (onComunicacionMapa != null) {
                        onComunicacionMapa.intentarGraficar();
                    }
                }
            }
        } else {
            // Both pickup drawers are called with false because both write lineSolicitud, so the
            // line is cleared whichever provider drew it.
            if (googleMap != null && markerCliente != null) {
                markerCliente.remove();
                markerCliente = null;
                trazarRutaSolicitud(googleMap, null, false);
                trazarRutaSolicitudHereMap(googleMap, null, false);
            }
            // The parcel marker and lineEncomienda are checked on their own, so they are removed
            // even when the client marker was already gone.
            if (googleMap != null && markerEncomienda != null) {
                markerEncomienda.remove();
                markerEncomienda = null;
                trazarRutaEncomienda(googleMap, null, false);
            }
        }
    }

    /**
     * With condicion true, this marks the destinations and routes from the request's pickup point
     * to its first destination. With condicion false it clears the destination markers, the
     * destination line and the street line, but only when markerDetino is set.
     */
    public void marketDestino(double latitudConductor, double longitudConductor, Solicitud solicitud, GoogleMap googleMap, boolean condicion) {
        if (solicitud != null) {
            solicitudActual = solicitud;
        }
        if (condicion) {
            // A saved street request with a non-zero id wins. It gets one marker at the request's
            // own coordinates and a line drawn from its saved route points into lineSolicitud,
            // then the method returns.
            if (utilidades.obtenerSolicitudCalle(context).getSolicitudCalle() != null && utilidades.obtenerSolicitudCalle(context).getSolicitudCalle().getIdSolicitud() != 0) {
                BitmapDescriptor destinoBD = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_destino));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(solicitud.getLatitud(), solicitud.getLongitud()));
                markerOptions.icon(destinoBD);
                if (markerDetino != null) {
                    markerDetino.remove();
                }
                quitarMarkersDestino();
                markerDetino = googleMap.addMarker(markerOptions);
                markerDetino.setTitle(context.getString(R.string.str_destino));
                markerDetino.setSnippet("Desconocido");

                trazarRutaSolicitudCalle(googleMap, utilidades.obtenerSolicitudCalle(context).getSolicitudCalle().getListaRuta(), true);
                return;
            } else if (markerDetino != null) {
                markerDetino.remove();
            }
            // Old destination markers are removed before the new set is added, so repeated calls
            // do not stack markers.
            quitarMarkersDestino();

            // One marker is added per destination. markerDetino keeps only the last one, and
            // markersDestino keeps all of them so they can be removed. The route is always
            // computed to the first destination. A null getlD() throws.
            for (Destino lde : solicitud.getlD()) {
                BitmapDescriptor destinoBD = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_destino));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(lde.getLtD(), lde.getLgD()));
                markerOptions.icon(destinoBD);
                markerDetino = googleMap.addMarker(markerOptions);
                markersDestino.add(markerDetino);
                markerDetino.setTitle(VariablesGlobales.getNumIdAplicativo() != 27 ? context.getString(R.string.str_destino) : "Cliente");
                markerDetino.setSnippet(solicitud.getNombresCliente());

                // The origin is the request's pickup point, not the driver as in marketCliente,
                // and route type 2 sends the result to lineDestino.
                Position origin = Position.fromCoordinates(solicitud.getLongitud(), solicitud.getLatitud());
                Position destination = Position.fromCoordinates(solicitud.getlD().get(0).getLgD(), solicitud.getlD().get(0).getLtD());
                if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                    getRoute(origin, destination, googleMap, null, solicitud, 2);
                } else {
                    if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                        trazarRutaDestino(googleMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                    } else {
                        trazarRutaDestinoHereMap(googleMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                    }
                }
            }
        } else {
            // The street route is drawn into lineSolicitud, so clearing it here also removes the
            // pickup line.
            if (googleMap != null && markerDetino != null) {
                markerDetino.remove();
                markerDetino = null;
                quitarMarkersDestino();
                trazarRutaDestino(googleMap, null, false);
                trazarRutaSolicitudCalle(googleMap, null, false);
                trazarRutaDestinoHereMap(googleMap, null, false);
            }
        }
    }


    /**
     * Removes every marker in markersDestino and empties the list. markerDetino can still refer to
     * one of the removed markers afterwards.
     */
    private void quitarMarkersDestino() {
        for (Marker marker : markersDestino) {
            marker.remove();
        }
        markersDestino.clear();
    }

    /**
     * Removes the destination, client and parcel markers but leaves every polyline on the map.
     * Lines go through the trazar methods with false or through borraLineaSolicitud.
     */
    public void borrarMarkerClienteGoogle() {
        if (markerDetino != null) {
            markerDetino.remove();
            markerDetino = null;
        }
        quitarMarkersDestino();
        if (markerCliente != null) {
            markerCliente.remove();
            markerCliente = null;
        }
        if (markerEncomienda != null) {
            markerEncomienda.remove();
            markerEncomienda = null;
        }
    }

    /**
     * Starts an asynchronous route request and records solicitudActual, tipoRutaActual and
     * googleMapActivo for the callbacks. synchronized covers only the start of the request,
     * because the response arrives later on its callback.
     */
    public synchronized void getRoute(Position origin, Position destination, final GoogleMap mapaOSM, Solicitud solicitudEncomienda, Solicitud solicitudAuxiliarActual, final int tipoRuta) {
        if (solicitudAuxiliarActual != null) {
            solicitudActual = solicitudAuxiliarActual;
        }
        tipoRutaActual = tipoRuta;
        googleMapActivo = mapaOSM;
        // No request is made while the target line exists. When solicitudEncomienda is null that
        // line is lineSolicitud, for either route type; otherwise it is lineEncomienda.
        if (solicitudEncomienda == null) {
            if (lineSolicitud != null) {
                return;
            }
        } else {
            if (lineEncomienda != null) {
                return;
            }
        }
        // A type 2 route also stops here while lineDestino is drawn.
        if (tipoRuta == 2 && lineDestino != null) {
            return;
        }
        if (tipoRuta == 2 && lineDestino != null) {
            return;
        }

        // Provider 1 uses Mapbox Directions with the driving profile and full overview geometry.
        // If the client cannot be built, the method returns without drawing anything.
        if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
            try {
                client = new MapboxDirections.Builder<>()
                        .setOrigin(origin)
                        .setDestination(destination)
                        .setOverview("full")
                        .setProfile("driving")
                        .setAccessToken(utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getToken())
                        .build();
            } catch (ServicesException servicesException) {
                return;
            }

            client.enqueueCall(new Callback<DirectionsResponse>() {
                @Override
                public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                    Log.e("TRAZADO GOOGLE >>>", response.toString());
                    // The trace is reported for every response, including non-200 or empty ones,
                    // before the route is checked.
                    if (solicitudAuxiliarActual != null) {
                        enviarPeticionTrazado(solicitudAuxiliarActual);
                    }
                    if (response.code() == 200) {
                        // A missing or empty route list ends the call with no line drawn and
                        // nothing saved.
                        if (response.body().getRoutes() == null || response.body().getRoutes().size() <= 0) {
                            return;
                        }
                        DirectionsRoute currentRoute = response.body().getRoutes().get(0);
                        // The parcel leg (non-null solicitudEncomienda) has its own line and is
                        // not saved, so the saved pickup route stays as it was.
                        if (solicitudEncomienda != null) {
                            trazarRutaEncomienda(mapaOSM, currentRoute, true);
                            return;
                        }
                        // The saved points are replaced before drawing. Later marketCliente or
                        // marketDestino calls then redraw this route instead of requesting a new
                        // one.
                        utilidades.clearPuntosTrazado(context);
                        configuracionesAdicionales.setPuntosTrazado(currentRoute);
                        utilidades.guardarPuntosTrazado(configuracionesAdicionales, context);
                        // tipoRuta 1 draws the pickup line and 2 the destination line. Any other
                        // value only saves the points.
                        if (tipoRuta == 1) {
                            trazarRutaSolicitud(mapaOSM, currentRoute, true);
                        } else if (tipoRuta == 2) {
                            trazarRutaDestino(mapaOSM, currentRoute, true);
                        }

                    } else {
                        ExtraLog.Log(TAG, "onResponse: " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                    // Network failures are only logged. No line is drawn and no trace is reported.
                    ExtraLog.Log(TAG, "onFailure: " + throwable.getMessage());
                }
            });
        } else {
            // Other providers receive the points as "lat,lng" strings. For example,
            // Position.fromCoordinates(-78.5, -0.2) is sent as "-0.2,-78.5".
            // respuestaProveedorMapa picks the line from tipoRutaActual alone, so a parcel leg
            // arrives as a type 1 route.
            presenterProveedorMapa.consultarProveedorMapa(origin.getLatitude() + "," + origin.getLongitude(), destination.getLatitude() + "," + destination.getLongitude(), utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getToken());
        }
    }

    /**
     * Draws the pickup route into lineSolicitud once. While that line exists, calls with condicion
     * true change nothing, so the line must be removed before a new route can appear. condicion
     * false removes it.
     */
    public void trazarRutaSolicitud(GoogleMap googleMap, DirectionsRoute currentRoute, boolean condicion) {

        if (condicion) {
            PolylineOptions lineOptions = new PolylineOptions();
            if (currentRoute != null && googleMap != null && lineSolicitud == null) {
                // The route geometry is decoded as a polyline with precision 6. Each decoded
                // Position (lng, lat) becomes a LatLng(lat, lng).
                List<com.mapbox.services.commons.models.Position> coordinates = LineString.fromPolyline(currentRoute.getGeometry(), 6).getCoordinates();
                for (int i = 0; i < coordinates.size(); i++) {
                    lineOptions.add(new LatLng(coordinates.get(i).getLatitude(), coordinates.get(i).getLongitude()));
                }
                lineOptions.color(Color.parseColor("#3bb2d0"));
                lineOptions.width(8);
                lineSolicitud = googleMap.addPolyline(lineOptions);
            }
        } else {
            if (googleMap != null && lineSolicitud != null) {
                lineSolicitud.remove();
                lineSolicitud = null;
            }
        }
    }

    /**
     * Draws the parcel route, from the parcel point to the request point, into lineEncomienda,
     * one line at a time like the pickup route. condicion false removes the line.
     */
    public void trazarRutaEncomienda(GoogleMap googleMap, DirectionsRoute currentRoute, boolean condicion) {

        if (condicion) {
            PolylineOptions lineOptions = new PolylineOptions();
            // Same decoding as the pickup route. A null route or map draws nothing and leaves
            // lineEncomienda null.
            if (currentRoute != null && googleMap != null && lineEncomienda == null) {
                List<com.mapbox.services.commons.models.Position> coordinates = LineString.fromPolyline(currentRoute.getGeometry(), 6).getCoordinates();
                for (int i = 0; i < coordinates.size(); i++) {
                    lineOptions.add(new LatLng(coordinates.get(i).getLatitude(), coordinates.get(i).getLongitude()));
                }
                lineOptions.color(Color.parseColor("#3bb2d0"));
                lineOptions.width(8);
                lineEncomienda = googleMap.addPolyline(lineOptions);
            }
        } else {
            if (googleMap != null && lineEncomienda != null) {
                lineEncomienda.remove();
                lineEncomienda = null;
            }
        }
    }

    /**
     * Draws the street request's saved points into lineSolicitud, the same field as the pickup
     * route, so whichever is drawn first blocks the other. listaRuta must be non-null when
     * condicion is true.
     */
    public void trazarRutaSolicitudCalle(GoogleMap googleMap, List<ResponseSugerenciaRuta.Ruta> listaRuta, boolean condicion) {

        if (condicion) {
            PolylineOptions lineOptions = new PolylineOptions();
            if (googleMap != null && lineSolicitud == null) {
                // Each saved point already holds latitude and longitude, so the points are copied
                // in order with no decoding.
                for (int i = 0; i < listaRuta.size(); i++) {
                    lineOptions.add(new LatLng(listaRuta.get(i).getLat(), listaRuta.get(i).getLng()));
                }
                lineOptions.color(Color.parseColor("#3bb2d0"));
                lineOptions.width(8);
                lineSolicitud = googleMap.addPolyline(lineOptions);
            }
        } else {
            if (googleMap != null && lineSolicitud != null) {
                lineSolicitud.remove();
                lineSolicitud = null;
            }
        }
    }


    /**
     * The decoded points already hold lat and lng and are copied in order. A null list draws
     * nothing. This drawer shares lineSolicitud with the Mapbox pickup drawer.
     */
    public void trazarRutaSolicitudHereMap(GoogleMap googleMap, List<DecodeHereMap.LatLngZ> latLngZList, boolean condicion) {

        if (condicion) {
            PolylineOptions lineOptions = new PolylineOptions();
            if (latLngZList != null && googleMap != null && lineSolicitud == null) {
                for (int i = 0; i < latLngZList.size(); i++) {
                    lineOptions.add(new LatLng(latLngZList.get(i).lat, latLngZList.get(i).lng));
                }
                lineOptions.color(Color.parseColor("#3bb2d0"));
                lineOptions.width(8);
                lineSolicitud = googleMap.addPolyline(lineOptions);
            }
        } else {
            if (googleMap != null && lineSolicitud != null) {
                lineSolicitud.remove();
                lineSolicitud = null;
            }
        }
    }


    /**
     * Destination version of trazarRutaSolicitud. It writes lineDestino and follows the same rule
     * of one line at a time.
     */
    public void trazarRutaDestino(final GoogleMap googleMap, DirectionsRoute currentRoute, boolean condicion) {

        if (condicion) {
            PolylineOptions lineOptions = new PolylineOptions();
            if (currentRoute != null && googleMap != null && lineDestino == null) {
                List<com.mapbox.services.commons.models.Position> pos2 = LineString.fromPolyline(currentRoute.getGeometry(), 6).getCoordinates();
                for (int i = 0; i < pos2.size(); i++) {
                    lineOptions.add(new LatLng(pos2.get(i).getLatitude(), pos2.get(i).getLongitude()));
                }
                lineOptions.color(Color.parseColor("#3bb2d0"));
                lineOptions.width(8);
                lineDestino = googleMap.addPolyline(lineOptions);
            }
        } else {
            if (googleMap != null && lineDestino != null) {
                lineDestino.remove();
                lineDestino = null;
            }
        }

    }

    /**
     * Destination version of trazarRutaSolicitudHereMap, also writing lineDestino, so a line from
     * either provider blocks the other.
     */
    public void trazarRutaDestinoHereMap(final GoogleMap googleMap, List<DecodeHereMap.LatLngZ> latLngZList, boolean condicion) {

        if (condicion) {
            PolylineOptions lineOptions = new PolylineOptions();
            if (latLngZList != null && googleMap != null && lineDestino == null) {
                for (int i = 0; i < latLngZList.size(); i++) {
                    lineOptions.add(new LatLng(latLngZList.get(i).lat, latLngZList.get(i).lng));
                }
                lineOptions.color(Color.parseColor("#3bb2d0"));
                lineOptions.width(8);
                lineDestino = googleMap.addPolyline(lineOptions);
            }
        } else {
            if (googleMap != null && lineDestino != null) {
                lineDestino.remove();
                lineDestino = null;
            }
        }

    }

    /**
     * Removes the pickup line without needing the map, so the next pickup route can be drawn.
     */
    public void borraLineaSolicitud() {
        if (lineSolicitud != null) {
            lineSolicitud.remove();
            lineSolicitud = null;
        }

    }

    /**
     * idSolicitud is used as the resource id of the icon. The marker is created once, and later
     * connected calls move it and replace its snippet and icon. Disconnecting removes it when a
     * map is given.
     */
    public void marketPosiblesSolcitudes(RespuestaPosibleSolicitudes psolicitudes, String title, GoogleMap googleMap, int idSolicitud, boolean conectado) {
        if (conectado) {
            if (googleMap != null) {
                if (markerPosiblesSolicitudes == null) {
                    BitmapDescriptor puntoCliente = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), idSolicitud));
                    markerPosiblesSolicitudes = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(psolicitudes.getLt(), psolicitudes.getLg()))
                            .icon(puntoCliente)
                            .title("Posibles solicitudes.")
                            .snippet(title));
                } else {
                    BitmapDescriptor puntoCliente = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), idSolicitud));
                    markerPosiblesSolicitudes.setPosition(new LatLng(psolicitudes.getLt(), psolicitudes.getLg()));
                    markerPosiblesSolicitudes.setSnippet(title);
                    markerPosiblesSolicitudes.setIcon(puntoCliente);
                }
            }
        } else {
            if (googleMap != null && markerPosiblesSolicitudes != null) {
                markerPosiblesSolicitudes.remove();
                markerPosiblesSolicitudes = null;
            }
        }
    }


    /**
     * The panic marker is created once with the plate as its snippet. Disconnecting removes it
     * even when the map is null.
     */
    public void marketPanico(double lt, double lg, String placa, GoogleMap googleMap, boolean conectado) {
        if (conectado) {
            if (googleMap != null) {
                if (markerPanico == null) {
                    BitmapDescriptor puntoPosibleSolicitudes = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_panico));
                    markerPanico = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lt, lg))
                            .icon(puntoPosibleSolicitudes)
                            .title("Pánico.")
                            .snippet(placa));
                } else {
                    // Later calls only move the marker; the snippet keeps the plate from the first
                    // call.
                    markerPanico.setPosition(new LatLng(lt, lg));
                }
            }
        } else {

            if (markerPanico != null) {
                markerPanico.remove();
                markerPanico = null;
            }
        }
    }

    /**
     * Always uses Mapbox Directions, whatever provider is saved. It leaves the shared route fields
     * and the saved points untouched.
     */
    public synchronized void getRoutePanico(Position origin, Position destination, final GoogleMap mapaOSM, Solicitud solicitudAuxiliarActual, boolean panico) {
        MapboxDirections client = null;
        try {
            // setSteps(true) also asks for step data, but only the route geometry is used when
            // drawing.
            client = new MapboxDirections.Builder<>()
                    .setOrigin(origin)
                    .setDestination(destination)
                    .setOverview("full")
                    .setProfile("driving")
                    .setSteps(true)
                    .setAccessToken(utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getToken())
                    .build();

        } catch (ServicesException servicesException) {
            return;
        }

        client.enqueueCall(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                if (response.code() == 200) {
                    if (response.body().getRoutes() == null || response.body().getRoutes().size() <= 0) {
                        return;
                    }
                    DirectionsRoute currentRoute = response.body().getRoutes().get(0);
                    // panico is passed on as the draw flag: true replaces the red line, and false
                    // removes it once the request has finished.
                    trazarRutaPanico(mapaOSM, currentRoute, panico);
                } else {
                    ExtraLog.Log(TAG, "onResponse: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                ExtraLog.Log(TAG, "onFailure: " + throwable.getMessage());
            }
        });
    }


    /**
     * Unlike the other drawers, condicion true first removes any existing panic line, so each new
     * route replaces the last one. The line is drawn in red.
     */
    public void trazarRutaPanico(GoogleMap googleMap, DirectionsRoute currentRoute, boolean condidion) {

        if (condidion) {
            if (lineaPanico != null) {
                lineaPanico.remove();
                lineaPanico = null;
            }
            PolylineOptions lineOptions = new PolylineOptions();
            // Because of the removal just above, this null check always passes, so any non-null
            // route with a map is drawn.
            if (currentRoute != null && googleMap != null && lineaPanico == null) {
                List<com.mapbox.services.commons.models.Position> pos2 = LineString.fromPolyline(currentRoute.getGeometry(), 6).getCoordinates();
                for (int i = 0; i < pos2.size(); i++) {
                    lineOptions.add(new LatLng(pos2.get(i).getLatitude(), pos2.get(i).getLongitude()));
                }
                lineOptions.color(Color.parseColor("#b71c1c"));
                lineOptions.width(8);
                lineaPanico = googleMap.addPolyline(lineOptions);
            }
        } else {
            if (googleMap != null && lineaPanico != null) {
                lineaPanico.remove();
                lineaPanico = null;
            }
        }

    }

    /**
     * Replaces the client marker with a plain user-icon marker at the request's point and draws no
     * route. It does nothing when disconnected, and solicitudNueva must be non-null when a map and
     * position are given.
     */
    public void marcadorOrigen(Solicitud solicitudNueva, Location miPosicion, GoogleMap googleMap, boolean conectado) {
        if (conectado) {
            if (googleMap != null && miPosicion != null) {
                if (markerCliente != null) {
                    // The old marker is removed here, and the field is reassigned just below.
                    markerCliente.remove();
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(solicitudNueva.getLatitud(), solicitudNueva.getLongitud()));
                markerCliente = googleMap.addMarker(markerOptions);
                markerCliente.setTitle(VariablesGlobales.getNumIdAplicativo() != 27 ? "Cliente" : "Local");
                markerCliente.setSnippet(solicitudNueva.getNombresCliente());
                BitmapDescriptor clientePunto = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_user_map_osm));
                markerCliente.setIcon(clientePunto);

            }
        }
    }

    /**
     * Places destination markers without routes. The previous markerDetino is removed first, even
     * when a later check returns early. Markers from the loop are not added to markersDestino, so
     * markerDetino ends up holding only the last one.
     */
    public void marcadorDestino(Solicitud solicitudNueva, GoogleMap googleMap, boolean conectado) {
        if (conectado) {

            if (markerDetino != null) {
                markerDetino.remove();
            }


            // A saved street request wins and uses its stored destination coordinates, not the
            // request's own.
            if (utilidades.obtenerSolicitudCalle(context).getSolicitudCalle() != null && utilidades.obtenerSolicitudCalle(context).getSolicitudCalle().getIdSolicitud() != 0) {
                BitmapDescriptor destinoBD = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_destino));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(utilidades.obtenerSolicitudCalle(context).getSolicitudCalle().getLatitudDestino(), utilidades.obtenerSolicitudCalle(context).getSolicitudCalle().getLongitudDestino()));
                markerOptions.icon(destinoBD);
                markerDetino = googleMap.addMarker(markerOptions);
                markerDetino.setTitle(context.getString(R.string.str_destino));
                markerDetino.setSnippet("Solicitud de la calle");
                return;
            }
            if (solicitudNueva == null) {
                return;
            }
            // A null or empty destination list leaves no destination marker, since the old one has
            // already been removed.
            if (solicitudNueva.getlD() == null || solicitudNueva.getlD().size() == 0) {
                return;
            }

            for (Destino lde : solicitudNueva.getlD()) {
                BitmapDescriptor destinoBD = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_destino));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(lde.getLtD(), lde.getLgD()));
                markerOptions.icon(destinoBD);
                markerDetino = googleMap.addMarker(markerOptions);
                markerDetino.setTitle(VariablesGlobales.getNumIdAplicativo() != 27 ? context.getString(R.string.str_destino) : "Cliente");
                markerDetino.setSnippet(solicitudNueva.getNombresCliente());

            }

        }
    }


    /**
     * Reports a traced route to the presenter. A positive request id is sent with type 1 and an
     * empty string; otherwise type 2 is sent with getIdSolicitudCc(). For example, id 57 sends
     * (57, user, app, 1, "") and id 0 sends (0, user, app, 2, its Cc id). idUsuario falls back to
     * 0 when it is not stored.
     */
    void enviarPeticionTrazado(Solicitud solicitud) {
        presenterPeticionTrazado.enviarPeticionTrazado(solicitud.getIdSolicitud(), splogin.getInt("idUsuario", 0), VariablesGlobales.getNumIdAplicativo(), solicitud.getIdSolicitud() > 0 ? 1 : 2, solicitud.getIdSolicitud() <= 0 ? solicitud.getIdSolicitudCc() : "");
    }


    @Override
    public void respuestaProveedorMapa(List<DecodeHereMap.LatLngZ> latLngZS) {
        // A null list is ignored, with no trace reported and nothing saved.
        if (latLngZS == null) {
            return;
        }
        if (solicitudActual != null) {
            enviarPeticionTrazado(solicitudActual);
        }
        // The saved point list is replaced, so later marker calls redraw it instead of asking the
        // provider again.
        utilidades.clearPuntosTrazadoHereMap(context);
        configuracionesAdicionales.setLatLngZ(latLngZS);
        utilidades.guardarPuntosTrazadoHereMap(configuracionesAdicionales, context);
        // Route type and map come from the last getRoute call. Values other than 1 or 2 only save
        // the points.
        if (tipoRutaActual == 1) {
            trazarRutaSolicitudHereMap(googleMapActivo, latLngZS, true);
        } else if (tipoRutaActual == 2) {
            trazarRutaDestinoHereMap(googleMapActivo, latLngZS, true);
        }
    }
}
