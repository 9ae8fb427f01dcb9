/*
 * Draws a driver's overlays on a Mapbox map and keeps each one in its own field. The overlays are
 * markers for the driver, the client pickup, the destination, a parcel pickup, nearby requests, a
 * possible-requests hotspot and a panic alert, plus route polylines between them. When the stored
 * token's provider is 1, routes come from the Mapbox Directions service. Otherwise
 * PresenterProveedorMapa fetches them and answers later through respuestaProveedorMapa. Both paths
 * save the route points through Utilidades, so later marker calls redraw from storage instead of
 * asking again. Most draw methods skip drawing while their line field is set, so a line must be
 * cleared with the boolean false before it can be redrawn.
 */
package com.solnevel.conductor.mapagestion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.DecodeHereMap;
import com.solnevel.conductor.extras.ExtraLog;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.OnComunicacionMapa;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.RespuestaConfiguracion;
import com.solnevel.conductor.modelo.RespuestaPosibleSolicitudes;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.presentador.PresenterPeticionTrazado;
import com.solnevel.conductor.presentador.PresenterProveedorMapa;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.services.api.ServicesException;
import com.mapbox.services.api.directions.v5.MapboxDirections;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.mapbox.services.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnComunicacionProveedorMapa because the constructor hands this object to
 * PresenterProveedorMapa, which delivers route points for providers other than 1 to
 * respuestaProveedorMapa.
 */
public class MapViewConfigMapBox implements OnComunicacionProveedorMapa {
    private static final String TAG = MapViewConfigMapBox.class.getName();
    /**
     * Screen callback: asked to retry when marketCliente has no location, and told which request a
     * tapped request marker stands for.
     */
    private OnComunicacionMapa onComunicacionMapa;
    /**
     * The last Directions request built by getRoute; replaced each time getRoute reaches the
     * provider-1 branch.
     */
    private MapboxDirections client = null;
    /**
     * Driver marker: addMarketTaxista creates it on the first call and only moves it afterwards.
     */
    private Marker markeConductor;
    /**
     * Driver-to-pickup route. trazarRutaSolicitud and trazarRutaSolicitudHereMap both write it,
     * and while it is set getRoute skips requests that have no solicitudDummy.
     */
    private Polyline lineSolicitud;
    /**
     * Pickup-to-destination route, shared by trazarRutaDestino and trazarRutaDestinoHereMap; while
     * set, getRoute skips type-2 requests.
     */
    private Polyline lineDestino;
    private Polyline linePanico;
    /**
     * Route from the parcel point to the client. It is drawn only from a Directions answer whose
     * solicitudDummy is non-null.
     */
    private Polyline lineEncomienda;
    private Context context;
    private Marker markerCliente;
    private Marker markerEncomienda;
    private Marker markerDestino;
    private Marker markerPanico;
    /**
     * Markers added by addMarketSolicitudes; the marker click listener handles a tap only when the
     * tapped marker is in this list.
     */
    private ArrayList<Marker> markeSolicitudes;
    private Utilidades utilidades;
    private PresenterPeticionTrazado presenterPeticionTrazado;
    /**
     * "login" preferences; idUsuario is read from them with a default of 0 when reporting a route
     * request.
     */
    private SharedPreferences splogin;
    private Marker markerPosiblesSolicitudes;
    private PresenterProveedorMapa presenterProveedorMapa;
    /**
     * Reused holder: getRoute and respuestaProveedorMapa set its route points and then persist it
     * through Utilidades.
     */
    private ConfiguracionesAdicionales configuracionesAdicionales;
    /**
     * Request last passed to getRoute or a marker method; respuestaProveedorMapa reports it
     * because the provider answer carries no request.
     */
    private Solicitud solicitudActual;
    /**
     * Map from the last getRoute call; respuestaProveedorMapa draws on it.
     */
    private MapboxMap mapBoxMapActivo;
    /**
     * Route kind from the last getRoute call: 1 draws lineSolicitud, 2 draws lineDestino, and any
     * other value draws nothing.
     */
    private int tipoRutaActual;

    /**
     * Builds the helpers once per instance. The presenter receives this object as its listener, so
     * provider answers come back to respuestaProveedorMapa.
     */
    public MapViewConfigMapBox(Context context, OnComunicacionMapa onComunicacionMapa) {
        this.context = context;
        this.onComunicacionMapa = onComunicacionMapa;
        markeSolicitudes = new ArrayList<Marker>();
        utilidades = new Utilidades();
        presenterPeticionTrazado = new PresenterPeticionTrazado();
        presenterProveedorMapa = new PresenterProveedorMapa(this);
        splogin = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        configuracionesAdicionales = new ConfiguracionesAdicionales();
    }

    //Centra la camara en la localizacion inicial de la ciudad del aplicativo

    public void setValoresIniciales(int numIdAplicativo, MapboxMap mapboxMap) {
        // A local Utilidades shadows the field here; it maps the app id to a city's starting
        // coordinates.
        Utilidades utilidades = new Utilidades();
        Utilidades.LatLngCiudad latLngCiudad = utilidades.getDefinirLocalizacionInicial(numIdAplicativo);
        LatLng latLng = new LatLng(latLngCiudad.getLatitud(), latLngCiudad.getLongitud());
        CameraPosition position = new CameraPosition.Builder()
                .target(latLng)
                .zoom(12)
                .tilt(0)
                .build();
        // Animates to those coordinates at zoom 12 with no tilt over 1500 ms.
        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1500);
    }


    /***
     * <li>Función para trazar una ruta
     * @param origen  Objeto de tipo Punto ya sea para guarda la direccion de origen
     * @param destino Objeto de tipo punto para guardar la direccion de destino
     */
    public synchronized void getRoute(final Position origen, Position destino, final MapboxMap mapaOSM, final Solicitud solicitudDummy, final Solicitud solicitudActiva, final int tipoRuta) {
        // A null solicitudActiva keeps the earlier request, so respuestaProveedorMapa still has
        // one to report.
        if (solicitudActiva != null){
            solicitudActual = solicitudActiva;
        }
        // Saved before the guard below, so even a skipped call changes the route kind and map that
        // a pending provider answer will use.
        tipoRutaActual = tipoRuta;
        mapBoxMapActivo = mapaOSM;
        // Skips the request when its target line already exists. For example, no dummy with
        // lineSolicitud set returns at once. Because the first clause ignores tipoRuta, a type-2
        // call with no dummy also returns while lineSolicitud exists.
        if ((solicitudDummy == null && lineSolicitud != null) || (solicitudDummy != null && lineEncomienda != null) || (tipoRuta == 2 && lineDestino != null)) {
            return;
        }
        // Provider 1 uses Mapbox Directions here; any other value goes to the presenter. The token
        // holder is read again from Utilidades on each access.
        if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
            try {
                // Requests the full-overview geometry for a driving profile, with steps. If the
                // builder throws ServicesException, the method returns without drawing or logging.
                client = new MapboxDirections.Builder<>()
                        .setOrigin(origen)
                        .setDestination(destino)
                        .setOverview("full")
                        .setProfile("driving")
                        .setSteps(true)
                        .setAccessToken(utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getToken())
                        .setBaseUrl(VariablesGlobales.URL_MAPBOX)
                        .build();
            } catch (ServicesException ignored) {
                return;
            }
            // The answer arrives asynchronously, so the line fields may have changed by the time
            // onResponse runs.
            client.enqueueCall(new Callback<DirectionsResponse>() {
                @Override
                public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                    // Reports the route request before the status is checked, using
                    // solicitudActiva, so that parameter must be non-null on this path. An id
                    // above 0 sends kind 1 with an empty string. An id of 0 sends kind 2 with
                    // getIdSolicitudCc.
                    presenterPeticionTrazado.enviarPeticionTrazado(solicitudActiva.getIdSolicitud(), splogin.getInt("idUsuario", 0), VariablesGlobales.getNumIdAplicativo(), solicitudActiva.getIdSolicitud() > 0 ? 1 : 2, (solicitudActiva.getIdSolicitud() > 0) ? "" : solicitudActiva.getIdSolicitudCc());
                    // Non-200 answers and answers without routes are ignored silently; otherwise
                    // the first route is used.
                    if (response.code() == 200) {
                        if (response.body().getRoutes() != null && response.body().getRoutes().size() > 0) {
                            DirectionsRoute currentRoute = response.body().getRoutes().get(0);
                            // The parcel leg (non-null solicitudDummy) has its own line and is
                            // not stored, so the stored request route stays as it was.
                            if (solicitudDummy != null) {
                                trazarRutaEncomienda(mapaOSM, currentRoute, true);
                                return;
                            }
                            // Saved before drawing, so later marker calls find stored points and
                            // redraw without a new request.
                            configuracionesAdicionales.setPuntosTrazado(currentRoute);
                            utilidades.guardarPuntosTrazado(configuracionesAdicionales, context);
                            // Any tipoRuta other than 1 or 2 still saves the route but draws
                            // nothing.
                            switch (tipoRuta) {
                                case 1:
                                    trazarRutaSolicitud(mapaOSM, currentRoute, true);
                                    break;
                                case 2:
                                    trazarRutaDestino(mapaOSM, currentRoute, true);
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                    // Only logs: nothing is drawn, saved or retried.
                    ExtraLog.Log(TAG, "onFailure: " + throwable.getMessage());
                }
            });
        } else {
            // Sends "latitude,longitude" strings; for example a point at latitude 4.6 and
            // longitude -74.1 becomes "4.6,-74.1". The points come back later through
            // respuestaProveedorMapa.
            presenterProveedorMapa.consultarProveedorMapa(origen.getLatitude() + "," + origen.getLongitude(), destino.getLatitude() + "," + destino.getLongitude(), utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getToken());
        }
    }

    /**
     * <li> Graficar punto de partida.
     *
     * @param solicitudNueva solicitud a graficar.
     * @param location       nueva localizacion del dispositivo .
     * @param mapboxMap      interfaz graficadora de mapa.
     * @param graficarMarker boolean sirve para confirmar el graficado del markert.
     */
    public void marketCliente(final Solicitud solicitudNueva, Location location, MapboxMap mapboxMap, boolean graficarMarker) {
        // Stored even when graficarMarker is false, so a later provider answer reports this
        // request.
        if (solicitudNueva != null)
            solicitudActual = solicitudNueva;
        if (graficarMarker) {
            if (mapboxMap != null)
                if (location != null) {
                    Icon iconoMarket = null;
                    // The old client marker is always removed first, so the null check below
                    // always passes and each call builds a fresh marker.
                    if (markerCliente != null) {
                        markerCliente.remove();
                        markerCliente = null;
                    }
                    if (markerCliente == null) {
                        // Customize map with markers, polylines, etc.
                        MarkerOptions markerOptions = new MarkerOptions();
                        Utilidades utilidades = new Utilidades();
                        // solicitudNueva must be non-null on this path, since its coordinates and
                        // name are read.
                        markerOptions.setPosition(new LatLng(solicitudNueva.getLatitud(), solicitudNueva.getLongitud()));
                        markerCliente = mapboxMap.addMarker(markerOptions);
                        // App id 27 titles the marker "Local"; every other id uses "Cliente".
                        if (VariablesGlobales.getNumIdAplicativo() != 27) {
                            markerCliente.setTitle("Cliente");
                        } else {
                            markerCliente.setTitle("Local");
                        }
                        markerCliente.setSnippet(solicitudNueva.getNombresCliente());
                        // Three cases follow: an order with getT() equal to 1, any other order (a
                        // parcel), and a plain ride request.
                        if (solicitudNueva.isPedido()) {
                            if (solicitudNueva.getT() == 1) {
                                iconoMarket = IconFactory.getInstance(context).fromResource(R.mipmap.icon_pedido_atendiendo);
                                markerCliente.setIcon(iconoMarket);
                                // Position.fromCoordinates takes longitude first, then latitude.
                                Position origin = Position.fromCoordinates(location.getLongitude(), location.getLatitude());
                                Position destination = Position.fromCoordinates(solicitudNueva.getLongitud(), solicitudNueva.getLatitud());
                                // A new route is requested only when both point stores are empty.
                                // Otherwise the saved points are redrawn with the drawer that
                                // matches the token's provider. getLatLngZ() must return a list
                                // here, because its size is read.
                                if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                                    getRoute(origin, destination, mapboxMap, null, solicitudNueva, 1);
                                } else {
                                    if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                                        trazarRutaSolicitud(mapboxMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                                    } else {
                                        trazarRutaSolicitudHereMap(mapboxMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                                    }
                                }
                            } else {
                                IconFactory.getInstance(context).fromResource(R.mipmap.ic_puntero_encomienda_fin);
                                markerCliente.setTitle("Entrega encomienda");
                                Position origin = Position.fromCoordinates(location.getLongitude(), location.getLatitude());
                                // For a parcel, the driver's route goes to the parcel point
                                // (getLtE, getLgE), and the client marker is titled as the
                                // delivery point.
                                Position destination = Position.fromCoordinates(solicitudNueva.getLgE(), solicitudNueva.getLtE());
                                if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                                    getRoute(origin, destination, mapboxMap, null, solicitudNueva, 1);
                                } else {
                                    if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                                        trazarRutaSolicitud(mapboxMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                                    } else {
                                        trazarRutaSolicitudHereMap(mapboxMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                                    }
                                }
                                // The parcel marker and its leg are created only while no parcel
                                // marker exists.
                                if (markerEncomienda == null) {
                                    Icon iconoMarketEncomienda = IconFactory.getInstance(context).fromResource(R.mipmap.ic_puntero_encomienda_inicio);
                                    MarkerOptions markerOptionsEncomienda = new MarkerOptions();
                                    markerOptionsEncomienda.setPosition(new LatLng(solicitudNueva.getLtE(), solicitudNueva.getLgE()));
                                    markerEncomienda = new Marker(markerOptionsEncomienda);
                                    markerEncomienda = mapboxMap.addMarker(markerOptionsEncomienda);
                                    markerEncomienda.setTitle("Recoje encomienda");
                                    markerEncomienda.setSnippet(solicitudNueva.getbE());
                                    markerEncomienda.setIcon(iconoMarketEncomienda);
                                    // The second leg runs from the parcel point to the client.
                                    // This check runs right after the first getRoute queued its
                                    // asynchronous request, so unless that answer was already
                                    // saved, the stores are still empty and this leg is requested
                                    // too.
                                    Position originEncomienda = Position.fromCoordinates(solicitudNueva.getLgE(), solicitudNueva.getLtE());
                                    Position destinationEncomienda = Position.fromCoordinates(solicitudNueva.getLongitud(), solicitudNueva.getLatitud());
                                    if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                                        // Passing solicitudNueva as solicitudDummy marks this as
                                        // the parcel leg, drawn in lineEncomienda.
                                        getRoute(originEncomienda, destinationEncomienda, mapboxMap, solicitudNueva, solicitudNueva, 1);
                                    } else {
                                        // With stored points only the request line is redrawn; the
                                        // parcel leg is not requested or redrawn here.
                                        if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                                            trazarRutaSolicitud(mapboxMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                                        } else {
                                            trazarRutaSolicitudHereMap(mapboxMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                                        }
                                    }

                                }
                            }
                        } else {
                            // Plain requests get an icon chosen from the request's GPS state when
                            // that setting is on, and the default user icon otherwise.
                            if (RespuestaConfiguracion.isActivarIconoEstadoGpsSolicitud(context)) {
                                iconoMarket = IconFactory.getInstance(context).fromResource(utilidades.iconEstadoGpsEnSolicitudMarket(solicitudNueva.getConP()));
                            } else {
                                iconoMarket = IconFactory.getInstance(context).fromResource(R.mipmap.ic_user_map_osm);
                            }
                            markerCliente.setIcon(iconoMarket);
                            Position origin = Position.fromCoordinates(location.getLongitude(), location.getLatitude());
                            Position destination = Position.fromCoordinates(solicitudNueva.getLongitud(), solicitudNueva.getLatitud());
                            if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                                getRoute(origin, destination, mapboxMap, null, solicitudNueva, 1);
                            } else {
                                if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                                    trazarRutaSolicitud(mapboxMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                                } else {
                                    trazarRutaSolicitudHereMap(mapboxMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                                }
                            }
                        }
                    }
                } else {
                    if (onComunicacionMapa != null) {
                        onComunicacionMapa.intentarGraficar();
                    }
                }
        } else {
            // Hiding the client marker also clears lineSolicitud. Both clear calls null the same
            // field, so the second finds nothing. Lines stay on the map if markerCliente was
            // already null.
            if (mapboxMap != null) {
                if (markerCliente != null) {
                    markerCliente.remove();
                    markerCliente = null;
                    trazarRutaSolicitud(mapboxMap, null, false);
                    trazarRutaSolicitudHereMap(mapboxMap, null, false);
                }
                // The parcel marker and lineEncomienda are cleared together.
                if (markerEncomienda != null) {
                    markerEncomienda.remove();
                    markerEncomienda = null;
                    trazarRutaEncomienda(mapboxMap, null, false);
                }
            }

        }
    }

    /***
     *<li> Graficar punto de destino
     *
     * @param solicitudNueva Solicitud a graficar
     * @param mapboxMap Interfaz de la graficadora del mapa
     * @param graficarMarker boolean sirve para confirmar el graficado del markert
     **/
    public void marketDestino(Solicitud solicitudNueva, MapboxMap mapboxMap, boolean graficarMarker) {
        // Stored before the null-map return, so a later provider answer reports this request even
        // when nothing was drawn.
        if (solicitudNueva != null) {
            solicitudActual = solicitudNueva;
        }
        if (mapboxMap == null) {
            return;
        }
        if (graficarMarker) {
            // The old marker is removed and its field is overwritten below.
            if (markerDestino != null) {
                markerDestino.remove();
            }
            MarkerOptions markerOptions = new MarkerOptions();
            Icon iconoMarket = IconFactory.getInstance(context).fromResource(R.mipmap.ic_destino);
            // Uses only the first entry of getlD(), so the list must be non-empty when drawing.
            markerOptions.position(new LatLng(solicitudNueva.getlD().get(0).getLtD(), solicitudNueva.getlD().get(0).getLgD()));
            markerDestino = mapboxMap.addMarker(markerOptions);
            if (VariablesGlobales.getNumIdAplicativo() != 27) {
                markerDestino.setTitle("Destino");
            } else {
                markerDestino.setTitle("Cliente");
            }
            markerDestino.setIcon(iconoMarket);
            markerDestino.setSnippet(solicitudNueva.getNombresCliente());
            // The destination route runs from the client pickup point to the first destination and
            // is requested as type 2.
            Position origin = Position.fromCoordinates(solicitudNueva.getLongitud(), solicitudNueva.getLatitud());
            Position destination = Position.fromCoordinates(solicitudNueva.getlD().get(0).getLgD(), solicitudNueva.getlD().get(0).getLtD());
            // getRoute and respuestaProveedorMapa save both route kinds through the same setter
            // and save call, without the kind. This branch draws whatever points were saved last,
            // whichever kind saved them.
            if (utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado() == null && utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ().size() == 0) {
                getRoute(origin, destination, mapboxMap, null, solicitudNueva, 2);
            } else {
                if (utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getProveedor() == 1) {
                    trazarRutaDestino(mapboxMap, utilidades.obtenerPuntosTrazado(context.getApplicationContext()).getPuntosTrazado(), true);
                } else {
                    trazarRutaDestinoHereMap(mapboxMap, utilidades.obtenerPuntosTrazadoHereMap(context.getApplicationContext()).getLatLngZ(), true);
                }
            }

        } else {
            // lineDestino is shared with the point-list drawer, so this one call clears either
            // kind of destination line.
            if (mapboxMap != null)
                if (markerDestino != null) {
                    markerDestino.remove();
                    markerDestino = null;
                    trazarRutaDestino(mapboxMap, null, false);
                }
        }
    }

    /**
     * <li>Graficar una linea desde el destino del conductor a la solicitud
     *
     * @param mapboxMap interface de graficacion del mapa
     * @param route     DirectionsRoute con el trazado ontenido de cual se generara la linea
     **/
    public void trazarRutaSolicitud(MapboxMap mapboxMap, DirectionsRoute route, boolean graficarPolygo) {
        // true draws and false clears; the route argument is ignored when clearing.
        if (graficarPolygo) {
            PolylineOptions polylineOptions = new PolylineOptions();
            // Draws only while no request line exists. A second call with a new route does nothing
            // until the line is cleared with false.
            if (route != null && mapboxMap != null && lineSolicitud == null) {
                // Decodes the encoded geometry with precision 6, so each encoded integer is
                // divided by 1,000,000 to give degrees.
                LineString lineString = LineString.fromPolyline(route.getGeometry(), 6);
                List<Position> coordinates = lineString.getCoordinates();
                for (int i = 0; i < coordinates.size(); i++) {
                    polylineOptions.add(new LatLng(coordinates.get(i).getLatitude(), coordinates.get(i).getLongitude()));
                }
                // The same colour and width 4 are used for the request, parcel and destination
                // lines; only the panic line differs.
                polylineOptions.color(Color.parseColor("#3bb2d0"));
                polylineOptions.width(4);
                lineSolicitud = mapboxMap.addPolyline(polylineOptions);
            }
        } else {
            if (mapboxMap != null)
                if (lineSolicitud != null) {
                    lineSolicitud.remove();
                    lineSolicitud = null;
                }
        }

    }

    /**
     * <li>Graficar la linea de la encomienda, desde su punto de recogida hasta el cliente
     *
     * @param mapboxMap interface de graficacion del mapa
     * @param route     DirectionsRoute con el trazado de la encomienda
     **/
    public void trazarRutaEncomienda(MapboxMap mapboxMap, DirectionsRoute route, boolean graficarPolygo) {
        // Same pattern as trazarRutaSolicitud, but writes lineEncomienda, so it never blocks the
        // request line.
        if (graficarPolygo) {
            PolylineOptions polylineOptions = new PolylineOptions();
            // Skipped while a parcel line exists, so only the first parcel answer is drawn.
            if (route != null && mapboxMap != null && lineEncomienda == null) {
                List<Position> coordinates = LineString.fromPolyline(route.getGeometry(), 6).getCoordinates();
                for (int i = 0; i < coordinates.size(); i++) {
                    polylineOptions.add(new LatLng(coordinates.get(i).getLatitude(), coordinates.get(i).getLongitude()));
                }
                polylineOptions.color(Color.parseColor("#3bb2d0"));
                polylineOptions.width(4);
                lineEncomienda = mapboxMap.addPolyline(polylineOptions);
            }
        } else {
            if (mapboxMap != null)
                if (lineEncomienda != null) {
                    lineEncomienda.remove();
                    lineEncomienda = null;
                }
        }
    }

    /**
     * Draws points that are already decoded into lineSolicitud, the same field trazarRutaSolicitud
     * uses, so whichever provider draws first blocks the other until the line is cleared. An empty
     * list still adds an empty polyline and sets the field.
     */
    public void trazarRutaSolicitudHereMap(MapboxMap mapboxMap, List<DecodeHereMap.LatLngZ> arrayList, boolean graficarPolygo) {
        if (graficarPolygo) {
            PolylineOptions polylineOptions = new PolylineOptions();
            if (arrayList != null && mapboxMap != null && lineSolicitud == null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    // Each point's lat and lng fields become a map point in list order.
                    polylineOptions.add(new LatLng(arrayList.get(i).lat, arrayList.get(i).lng));
                }
                polylineOptions.color(Color.parseColor("#3bb2d0"));
                polylineOptions.width(4);
                lineSolicitud = mapboxMap.addPolyline(polylineOptions);
            }
        } else {
            if (mapboxMap != null) {
                if (lineSolicitud != null) {
                    lineSolicitud.remove();
                    lineSolicitud = null;
                }
            }
        }

    }

    /**
     * <li>Graficar una linea desde el destino del conductor hacia el destino del cliente
     *
     * @param mapboxMap información necesaria para graficar la linea
     * @param route     DirectionRoute con la informacion para graficar la linea
     **/
    public void trazarRutaDestino(MapboxMap mapboxMap, DirectionsRoute route, boolean graficarPolygonoDestino) {
        // Pickup-to-destination counterpart of trazarRutaSolicitud, writing lineDestino.
        if (graficarPolygonoDestino) {
            PolylineOptions polylineOptions = new PolylineOptions();
            // A destination line already on the map blocks this draw, including one drawn from
            // provider points.
            if (route != null && mapboxMap != null && lineDestino == null) {
                LineString lineString = LineString.fromPolyline(route.getGeometry(), 6);
                List<Position> coordinates = lineString.getCoordinates();
                for (int i = 0; i < coordinates.size(); i++) {
                    polylineOptions.add(new LatLng(coordinates.get(i).getLatitude(), coordinates.get(i).getLongitude()));
                }

                polylineOptions.color(Color.parseColor("#3bb2d0"));
                polylineOptions.width(4);
                lineDestino = mapboxMap.addPolyline(polylineOptions);
            }
        } else {
            if (mapboxMap != null)
                if (lineDestino != null) {
                    lineDestino.remove();
                    lineDestino = null;
                }
        }
    }

    /**
     * Point-list counterpart of trazarRutaDestino. It shares lineDestino, so an empty list
     * likewise sets the field and blocks later draws.
     */
    public void trazarRutaDestinoHereMap(MapboxMap mapboxMap, List<DecodeHereMap.LatLngZ> arrayList, boolean graficarPolygo) {
        if (graficarPolygo) {
            PolylineOptions polylineOptions = new PolylineOptions();
            if (arrayList != null && mapboxMap != null && lineDestino == null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    polylineOptions.add(new LatLng(arrayList.get(i).lat, arrayList.get(i).lng));
                }
                polylineOptions.color(Color.parseColor("#3bb2d0"));
                polylineOptions.width(4);
                lineDestino = mapboxMap.addPolyline(polylineOptions);
            }
        } else {
            if (mapboxMap != null) {
                if (lineDestino != null) {
                    lineDestino.remove();
                    lineDestino = null;
                }
            }
        }
    }

    /**
     * <li>Agregar los marker de las solicitudes
     *
     * @param mapboxMap         intefaz de graficacion del mapa
     * @param arrayListSolicitud arraySolicitud con todas las solicitudes de los locales .
     **/

    public void addMarketSolicitudes(MapboxMap mapboxMap, ArrayList<Solicitud> arrayListSolicitud) {
        // A ConcurrentModificationException while walking the list is swallowed. Markers added
        // before it stay on the map and in markeSolicitudes, and the click listener below is not
        // set.
        try {
            if (mapboxMap != null) {
                if (markeSolicitudes != null) {
                    // arrayListSolicitud must be non-null. Earlier request markers are not removed
                    // here, so calling this twice without eliminarMarcadores leaves both sets on
                    // the map.
                    for (Solicitud array : arrayListSolicitud) {
                        // Plain requests use the default icon; orders with getT() equal to 1 and
                        // other orders each get their own icon.
                        Icon icon = IconFactory.getInstance(context).fromResource(R.mipmap.ic_solicitar);
                        if (array.isPedido()) {
                            if (array.getT() == 1) {
                                icon = IconFactory.getInstance(context).fromResource(R.mipmap.ic_compras_taxi_osm);
                            } else {
                                icon = IconFactory.getInstance(context).fromResource(R.mipmap.icon_enconmiendas);
                            }
                        }
                        // The snippet holds "s" plus the request's position; for the third request
                        // indexOf gives 2, so the snippet is "s2". Requests that are equal by
                        // equals share the first index.
                        Marker marker = mapboxMap.addMarker(new MarkerOptions()
                                .position(new LatLng(array.getLatitud(), array.getLongitud()))
                                .setIcon(icon)
                                .title("")
                                .snippet("s" + arrayListSolicitud.indexOf(array)));
                        markeSolicitudes.add(marker);
                    }
                    // A tapped request marker selects the request that its snippet names.
                    mapboxMap.setOnMarkerClickListener(marker -> {
                        if (!markeSolicitudes.contains(marker)) {
                            return false;
                        }
                        // substring(1) drops the "s": "s2" becomes "2", and get(2) selects the
                        // third request.
                        onComunicacionMapa.solicitudSeleccionadaMarket(arrayListSolicitud.get(Integer.parseInt(marker.getSnippet().substring(1))));
                        return true;
                    });
                }
            }
        } catch (ConcurrentModificationException ignored) {

        }
    }

    /**
     * <li>Agregar marker correspondiente al taxista
     *
     * @param latLng; coordenadas.
     * @param snippet, texto a mostrar cuando se hace clic en el mark.
     **/
    public void addMarketTaxista(LatLng latLng, String snippet, MapboxMap mapboxMap, float bearing) {
        // The first call with a point creates the marker; later calls only move it, so the snippet
        // passed later is ignored.
        if (mapboxMap != null) {
            if (markeConductor == null && latLng != null) {
                Icon icon = IconFactory.getInstance(context).fromResource(R.mipmap.ic_taxy_map_te);
                markeConductor = mapboxMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Conductor")
                        .setIcon(icon)
                        .snippet(snippet));
            } else {
                try {
                    if (markeConductor != null && latLng != null) {
                        markeConductor.setPosition(latLng);
                    }
                } catch (ClassCastException e) {
                    ExtraLog.Log(TAG, "addMarketTaxista: " + e.getMessage());
                }
            }
        }
    }

    /**
     * <li>Elimina todos los marker de las solicitudes
     *
     * @param mapboxMap intefaz de graficacion del mapa
     **/
    public void eliminarMarcadores(MapboxMap mapboxMap) {
        // Removes every request marker and empties the list. The click listener stays set, but it
        // now returns false for every tap.
        if (mapboxMap != null) {
            if (markeSolicitudes != null) {
                if (markeSolicitudes.size() > 0) {
                    for (Marker markers : markeSolicitudes) {
                        mapboxMap.removeMarker(markers);
                    }
                    markeSolicitudes.clear();
                }
            }
        }
    }

    /**
     * <li>Quita los marker de cliente, destino y encomienda
     **/
    public void borrarMarkerClienteMapBox() {
        // Removes the client, destination and parcel markers but leaves their route lines on the
        // map; no map reference is needed.
        if (markerCliente != null) {
            markerCliente.remove();
            markerCliente = null;
        }
        if (markerDestino != null) {
            markerDestino.remove();
            markerDestino = null;
        }
        if (markerEncomienda != null) {
            markerEncomienda.remove();
            markerEncomienda = null;
        }
    }

    /**
     * Keeps a single hotspot marker. The first call creates it; later calls move it and replace
     * its snippet and icon from the resource id; false removes it.
     */
    public void marketPosiblesSolcitudes(RespuestaPosibleSolicitudes possibleSolicitudes, String descripcion, MapboxMap mapboxMap, int resource, boolean graficarMarker) {
        if (graficarMarker) {
            if (mapboxMap != null) {
                if (markerPosiblesSolicitudes == null) {
                    Icon icon = IconFactory.getInstance(context).fromResource(resource);
                    markerPosiblesSolicitudes = mapboxMap.addMarker(new MarkerOptions()
                            .position(new LatLng(possibleSolicitudes.getLt(), possibleSolicitudes.getLg()))
                            .setIcon(icon)
                            .title("Posibles solicitudes.")
                            .snippet(descripcion));
                } else {
                    Icon icon = IconFactory.getInstance(context).fromResource(resource);
                    markerPosiblesSolicitudes.setPosition(new LatLng(possibleSolicitudes.getLt(), possibleSolicitudes.getLg()));
                    markerPosiblesSolicitudes.setSnippet(descripcion);
                    markerPosiblesSolicitudes.setIcon(icon);
                }
            }
        } else {
            if (mapboxMap != null)
                if (markerPosiblesSolicitudes != null) {
                    markerPosiblesSolicitudes.remove();
                    markerPosiblesSolicitudes = null;
                }
        }
    }

    /**
     * Keeps a single panic marker. After creation only its position changes, so later descriptions
     * are ignored; false removes it.
     */
    public void marketPanico(double latitud, double longitud, String descripcion, MapboxMap mapboxMap, boolean graficarMarker) {
        if (graficarMarker) {
            if (mapboxMap != null) {
                if (markerPanico == null) {
                    Icon icon = IconFactory.getInstance(context).fromResource(R.mipmap.ic_launcher_panico);
                    markerPanico = mapboxMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitud, longitud))
                            .setIcon(icon)
                            .title("P\u00e1nico.")
                            .snippet(descripcion));
                } else {
                    markerPanico.setPosition(new LatLng(latitud, longitud));
                }
            }
        } else {
            if (mapboxMap != null)
                if (markerPanico != null) {
                    markerPanico.remove();
                    markerPanico = null;
                }
        }
    }

    /**
     * <li>Función para trazar una ruta
     *
     * @param origen  Objeto de tipo Punto ya sea para guarda la direccion de origen
     * @param destino Objeto de tipo punto para guardar la direccion de destino
     */
    public synchronized void getRoutePanico(Position origen, Position destino, final MapboxMap mapaOSM, final Solicitud solicitudDummy, final boolean graficarPolygono) {
        // Always uses Mapbox Directions, whatever the stored provider, and keeps the request in a
        // local variable rather than in client.
        MapboxDirections directions;
        try {
            directions = new MapboxDirections.Builder<>()
                    .setOrigin(origen)
                    .setDestination(destino)
                    .setOverview("full")
                    .setProfile("driving")
                    .setSteps(true)
                    .setAccessToken(utilidades.obtenerTokenTrazado(context.getApplicationContext()).getTokenMapa().getToken())
                    .setBaseUrl(VariablesGlobales.URL_MAPBOX)
                    .build();
        } catch (ServicesException ignored) {
            return;
        }

        directions.enqueueCall(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                // A non-200 answer is logged with its code; a 200 answer without routes is ignored
                // silently.
                if (response.code() == 200) {
                    if (response.body().getRoutes() != null && response.body().getRoutes().size() > 0) {
                        DirectionsRoute currentRoute = response.body().getRoutes().get(0);
                        // graficarPolygono is passed through, so a false flag clears the panic
                        // line once the answer arrives.
                        trazarRutaPanico(mapaOSM, currentRoute, graficarPolygono);
                    }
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
     * <li>Graficar la ruta de panico
     *
     * @param mapboxMap         información necesaria para graficar la linea
     * @param route             DirectionRoute con la informacion para graficar la linea
     * @param graficarPolygonos variable bolear.
     **/
    public void trazarRutaPanico(MapboxMap mapboxMap, DirectionsRoute route, boolean graficarPolygonos) {
        // Unlike the other route drawers, this one removes any existing panic line first, so each
        // call replaces it.
        if (graficarPolygonos) {
            if (linePanico != null) {
                linePanico.remove();
                linePanico = null;
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            // After the removal above linePanico is always null here, so any route with a map is
            // drawn.
            if (route != null && mapboxMap != null && linePanico == null) {
                LineString lineString = LineString.fromPolyline(route.getGeometry(), 6);
                List<Position> coordinates = lineString.getCoordinates();
                for (int i = 0; i < coordinates.size(); i++) {
                    polylineOptions.add(new LatLng(coordinates.get(i).getLatitude(), coordinates.get(i).getLongitude()));
                }
                // A red colour sets the panic route apart from the other lines.
                polylineOptions.color(Color.parseColor("#b71c1c"));
                polylineOptions.width(4);
                linePanico = mapboxMap.addPolyline(polylineOptions);
            }
        } else {
            if (mapboxMap != null)
                if (linePanico != null) {
                    linePanico.remove();
                    linePanico = null;
                }
        }
    }


    /**
     * Draws only the client marker, with the default user icon and no route. It does not update
     * solicitudActual, and false does nothing. solicitud must be non-null when drawing.
     */
    public void marcadorOrigen(Solicitud solicitud, Location location, MapboxMap mapboxMap, boolean graficarOrigen) {
        Icon icon;
        if (graficarOrigen) {
            if (mapboxMap != null && location != null) {
                if (markerCliente != null) {
                    markerCliente.remove();
                }
                // Customize map with markers, polylines, etc.
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setPosition(new LatLng(solicitud.getLatitud(), solicitud.getLongitud()));
                markerCliente = mapboxMap.addMarker(markerOptions);
                if (VariablesGlobales.getNumIdAplicativo() != 27) {
                    markerCliente.setTitle("Cliente");
                } else {
                    markerCliente.setTitle("Local");
                }
                markerCliente.setSnippet(solicitud.getNombresCliente());
                icon = IconFactory.getInstance(context).fromResource(R.mipmap.ic_user_map_osm);
                markerCliente.setIcon(icon);

            }
        }
    }

    /**
     * The marker created here is stored in markerDestino. Later calls or
     * borrarMarkerClienteMapBox remove it.
     */
    public void marcadorDestino(Solicitud solicitud, MapboxMap mapboxMap, boolean visible) {
        // With visible false nothing is removed; the marker stays until another call or
        // borrarMarkerClienteMapBox.
        if (mapboxMap == null) {
            return;
        }
        if (visible) {
            if (markerDestino != null) {
                markerDestino.remove();
            }
            MarkerOptions markerOptions = new MarkerOptions();
            // Uses the default user icon and draws no route, unlike marketDestino. The first entry
            // of getlD() must exist.
            Icon icon = IconFactory.getInstance(context).fromResource(R.mipmap.ic_user_map_osm);
            markerOptions.position(new LatLng(solicitud.getlD().get(0).getLtD(), solicitud.getlD().get(0).getLgD()));
            // The chained assignment stores the new marker in markerDestino and in a local used
            // below.
            Marker marker = markerDestino = mapboxMap.addMarker(markerOptions);
            if (VariablesGlobales.getNumIdAplicativo() != 27) {
                marker.setTitle("Destino");
            } else {
                marker.setTitle("Cliente");
            }
            marker.setIcon(icon);
            marker.setSnippet(solicitud.getNombresCliente());
        }
    }

    /**
     * Reports a route request with the same arguments as the Directions callback in getRoute;
     * solicitudNueva must be non-null.
     */
    void enviarPeticionTrazado(Solicitud solicitudNueva) {
        presenterPeticionTrazado.enviarPeticionTrazado(solicitudNueva.getIdSolicitud(), splogin.getInt("idUsuario", 0), VariablesGlobales.getNumIdAplicativo(), solicitudNueva.getIdSolicitud() > 0 ? 1 : 2, (solicitudNueva.getIdSolicitud() > 0) ? "" : solicitudNueva.getIdSolicitudCc());
    }

    /**
     * Receives points from PresenterProveedorMapa. Unlike getRoute, it has no duplicate guard; the
     * line fields alone stop a second draw.
     */
    @Override
    public void respuestaProveedorMapa(List<DecodeHereMap.LatLngZ> listaLatLgn) {
        // A null list is dropped without reporting, saving or drawing.
        if (listaLatLgn == null) {
            return;
        }
        // Reports solicitudActual, which is the request from the latest getRoute or marker call,
        // not necessarily the one this answer was fetched for.
        enviarPeticionTrazado(solicitudActual);
        // The old stored points are cleared before the new ones are saved, so the store holds only
        // this answer.
        utilidades.clearPuntosTrazadoHereMap(context);
        configuracionesAdicionales.setLatLngZ(listaLatLgn);
        utilidades.guardarPuntosTrazadoHereMap(configuracionesAdicionales, context);
        // The route kind and map come from the latest getRoute call; any kind other than 1 or 2
        // saves the points without drawing.
        switch (tipoRutaActual) {
            case 1:
                trazarRutaSolicitudHereMap(mapBoxMapActivo, listaLatLgn, true);
                break;
            case 2:
                trazarRutaDestinoHereMap(mapBoxMapActivo, listaLatLgn, true);
                break;
        }
    }
}
