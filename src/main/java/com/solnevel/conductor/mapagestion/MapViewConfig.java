/*
 * Sets up an osmdroid MapView, then adds, moves and removes markers and Mapbox driving routes on
 * it. configure must run first. It stores the Context used to load icons and the callback used for
 * taps, and it creates the list that tracks request markers. Routes are fetched asynchronously by
 * getRoute. Its callback passes the first returned route to one of the three trazarRuta methods,
 * chosen by tipoRuta and by whether a solicitud was given. Most drawing methods take a boolean:
 * true draws or updates, and false removes the overlay and nulls its field. marketCliente removes
 * its client and parcel markers and lines, then delegates destination cleanup to marketDestino. It
 * also bumps generacionRutas so that route replies still in flight are dropped.
 */
package com.solnevel.conductor.mapagestion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.LatLng;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.interfaces.OnComunicacionMapa;
import com.solnevel.conductor.modelo.Destino;
import com.solnevel.conductor.modelo.RespuestaPosibleSolicitudes;
import com.solnevel.conductor.modelo.Solicitud;
import com.mapbox.services.api.ServicesException;
import com.mapbox.services.api.directions.v5.MapboxDirections;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.mapbox.services.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds an osmdroid map and keeps one marker or line per role (destinations keep lists), so later
 * calls move or remove the same overlay instead of stacking copies.
 */
public class MapViewConfig {
    /**
     * Log tag, the fully qualified class name.
     */
    private static final String TAG = MapViewConfig.class.getName();
    /**
     * Set only by configure. Icons loaded from resources go through it, so addMarketTaxista,
     * addMarketSolicitudes, marketCliente, marketDestino and marketPanico need configure to have
     * run.
     */
    private Context context;
    /**
     * Set by configure. It is called when a request marker is tapped and when marketCliente is
     * asked to draw without a location.
     */
    private OnComunicacionMapa onComunicacionMapa;
    /**
     * Each marker is null until first drawn. The remove branches reset it to null, and every draw
     * method tests for null to choose between creating and updating. markerDestino holds only the
     * latest destination marker and serves as the "destinations are drawn" flag.
     */
    private Marker markeConductor, markerCliente, markerDestino, markerPosiblesSolicitudes, markerPanico, markerEncomienda;
    /**
     * Created empty by configure. It holds every marker added by addMarketSolicitudes, so
     * eliminarMarcadores can remove them all at once.
     */
    private ArrayList<Marker> markeSolicitudes;
    private GpsMyLocationProvider gpsMyLocationProvider;

    /**
     * A non-null lineSolicitud or lineEncomienda makes getRoute skip new requests of that kind.
     * lineDestino is the most recent destination line and acts as the flag for removing all of
     * lineasDestino.
     */
    private Polyline lineSolicitud, lineDestino, lineEncomienda;
    /**
     * All destination markers currently on the map, in the order they were added.
     */
    private final ArrayList<Marker> markersDestino = new ArrayList<>();
    /**
     * All destination route lines currently on the map, in the order their replies arrived.
     */
    private final ArrayList<Polyline> lineasDestino = new ArrayList<>();
    /**
     * Route generation counter. getRoute captures it when a request starts and drops the reply if
     * it has changed. Only the removal branch of marketCliente increments it.
     */
    private int generacionRutas;
    String tokenUsar;

    /**
     * Fixes zoom between levels 7 and 20 and enables pinch and rotate gestures. It centres on the
     * point getDefinirLocalizacionInicial(tipo) returns, at zoom 17. It returns the same MapView
     * it was given. Calling it again replaces markeSolicitudes with a new empty list, so markers
     * already on the map stop being tracked.
     */
    public MapView configure(Context context, int tipo, MapView mapView, OnComunicacionMapa onComunicacionMapa) {
        this.context = context;
        this.onComunicacionMapa = onComunicacionMapa;
        mapView.setBuiltInZoomControls(false);
        mapView.setMultiTouchControls(true);
        mapView.setMinZoomLevel(7.0);
        mapView.setMaxZoomLevel(20.0);

        // Transparent loading colours make tiles that are still loading show the view behind them
        // instead of a filled placeholder.
        mapView.getOverlayManager().getTilesOverlay().setLoadingBackgroundColor(Color.TRANSPARENT);
        mapView.getOverlayManager().getTilesOverlay().setLoadingLineColor(Color.TRANSPARENT);

        // Lets a two-finger twist rotate the map.
        RotationGestureOverlay mRotationGestureOverlay = new RotationGestureOverlay(mapView);
        mRotationGestureOverlay.setEnabled(true);
        mapView.getOverlays().add(mRotationGestureOverlay);

        // Scales tiles to screen density, then applies an extra factor of 0.4 on top.
        mapView.setTilesScaledToDpi(true);
        mapView.setTilesScaleFactor((float) 0.4);

        Utilidades utilidades = new Utilidades();
        Utilidades.LatLngCiudad latLngCiudad = utilidades.getDefinirLocalizacionInicial(tipo);
        GeoPoint startPoint = new GeoPoint(latLngCiudad.getLatitud(), latLngCiudad.getLongitud());
        IMapController mapController = mapView.getController();
        mapController.setCenter(startPoint);
        mapController.setZoom(17.0);
        mapController.animateTo(startPoint);

        // Until this list exists, addMarketSolicitudes and eliminarMarcadores do nothing.
        this.markeSolicitudes = new ArrayList<>();
        return mapView;
    }

    /**
     * The first call creates the marker at latLng with the given snippet. Later calls only glide
     * the existing marker to latLng and do not change its snippet.
     */
    public void addMarketTaxista(final LatLng latLng, String snippet, final MapView mapView, final float bearing) {
        if (mapView != null) {
            if (this.markeConductor == null) {
                this.markeConductor = new Marker(mapView);
                this.markeConductor.setPosition(new GeoPoint(latLng.getLatitude(), latLng.getLongitude()));
                this.markeConductor.setAnchor(Marker.ANCHOR_CENTER, 1.0f);
                this.markeConductor.setTitle("Conductor");
                this.markeConductor.setSnippet(snippet);
                this.markeConductor.setFlat(false);

                this.markeConductor.setIcon(this.context.getResources().getDrawable(R.mipmap.ic_taxy_map_te));
                this.markeConductor.setDraggable(false);
                mapView.getOverlays().add(markeConductor);
                mapView.invalidate();
            } else {
                // Animate the marker from its current position to the new one over 2 seconds
                final Handler handler = new Handler();
                // Uptime, not wall-clock time, is used so the animation is unaffected by system
                // clock changes.
                final long start = SystemClock.uptimeMillis();
                // The starting point is copied once. Every frame interpolates between these fixed
                // endpoints even though the marker itself moves each frame.
                final GeoPoint startGeoPoint = new GeoPoint(this.markeConductor.getPosition().getLatitude(), markeConductor.getPosition().getLongitude());
                final Interpolator interpolator = new LinearInterpolator();

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        long elapsed = SystemClock.uptimeMillis() - start;
                        // t grows linearly from 0 to 1 over 2000 ms. For example, at elapsed 500
                        // ms t is 0.25, so lat = 0.25·target + 0.75·start, a quarter of the way
                        // along.
                        float t = interpolator.getInterpolation((float) elapsed / 2000);
                        double lng = t * latLng.getLongitude() + (1 - t) * startGeoPoint.getLongitude();
                        double lat = t * latLng.getLatitude() + (1 - t) * startGeoPoint.getLatitude();
                        // Closing and reopening an open info window re-anchors it to the moving
                        // marker.
                        if (markeConductor != null && markeConductor.isInfoWindowShown()) {
                            markeConductor.closeInfoWindow();
                            markeConductor.showInfoWindow();
                        }

                        markeConductor.setPosition(new GeoPoint(lat, lng));
                        mapView.invalidate();
                        // At one post per 16 ms, the 2000 ms glide takes about 2000 / 16 = 125
                        // frames before t reaches 1 and posting stops.
                        if (t < 1.0) {
                            // Post again 16ms later.
                            handler.postDelayed(this, 16);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds one tappable marker per request on top of any already shown, so callers use
     * eliminarMarcadores first to replace the set. If a ConcurrentModificationException interrupts
     * the loop, it is logged, and the markers added so far stay on the map and in the list.
     */
    public void addMarketSolicitudes(MapView mapView, final ArrayList<Solicitud> listaSolicitud) {
        try {
            if (mapView != null) {
                if (this.markeSolicitudes != null) {
                    for (final Solicitud solicitud : listaSolicitud) {
                        Marker mark = new Marker(mapView);
                        mark.setPosition(new GeoPoint(solicitud.getLatitud(), solicitud.getLongitud()));
                        mark.setAnchor(Marker.ANCHOR_CENTER, 1.0f);
                        // The snippet is "s" plus the request's list position, for example "s0"
                        // and "s1". indexOf returns the first equal element, so equal requests
                        // share a number. Only the leading "s" is read on tap.
                        mark.setSnippet("s" + String.valueOf(listaSolicitud.indexOf(solicitud)));
                        // A pedido with getT() == 1 gets one icon and any other pedido gets a
                        // second; non-pedido requests get a third.
                        if (solicitud.isPedido()) {
                            if (solicitud.getT() == 1) {
                                mark.setIcon(this.context.getResources().getDrawable(R.mipmap.ic_compras_taxi_osm));
                            } else {
                                mark.setIcon(this.context.getResources().getDrawable(R.mipmap.icon_enconmiendas));
                            }
                        } else {
                            mark.setIcon(this.context.getResources().getDrawable(R.mipmap.ic_solicitar));
                        }
                        mark.setDraggable(false);
                        mark.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker, MapView mapView) {
                                // Reads the first character of the snippet. An empty snippet
                                // yields "" and just shows the info window. Every marker added
                                // here starts with "s", so a tap reports the captured solicitud to
                                // the callback.
                                String sr = marker.getSnippet().isEmpty() ? "" : marker.getSnippet().substring(0, 1);
                                if (sr.equalsIgnoreCase("s")) {
                                    onComunicacionMapa.solicitudSeleccionadaMarket(solicitud);
                                } else {
                                    marker.showInfoWindow();
                                }

                                return false;
                            }
                        });
                        mapView.getOverlays().add(mark);
                        mapView.invalidate();
                        this.markeSolicitudes.add(mark);
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            Log.e(TAG, "addMarketSolicitudes: " + e.getMessage());
        }
    }

    /**
     * Removes every tracked request marker in one removeAll call and empties the list. Other
     * markers and lines are left alone.
     */
    public void eliminarMarcadores(MapView mapView) {
        if (mapView != null) {
            if (this.markeSolicitudes != null) {
                if (this.markeSolicitudes.size() > 0) {
                    mapView.getOverlays().removeAll(this.markeSolicitudes);
                    mapView.invalidate();
                    this.markeSolicitudes.clear();
                }
            }
        }
    }

    /**
     * With dibujarMarket true, it draws only while markerCliente is null, so later calls do not
     * move the client marker or refetch routes. A null location draws nothing and calls
     * intentarGraficar instead. With dibujarMarket false, it clears the client marker, the parcel
     * marker, their lines and all destinations, but only if a client marker exists.
     */
    public void marketCliente(Solicitud solicitud, Location location, MapView mapView, boolean dibujarMarket, String token) {
        if (dibujarMarket) {
            if (mapView != null) {
                if (location != null) {
                    if (this.markerCliente == null) {
                        this.markerCliente = new Marker(mapView);
                        this.markerCliente.setPosition(new GeoPoint(solicitud.getLatitud(), solicitud.getLongitud()));
                        this.markerCliente.setAnchor(Marker.ANCHOR_CENTER, 1.0f);
                        this.markerCliente.setTitle("Cliente");
                        this.markerCliente.setFlat(false);
                        this.markerCliente.setSnippet(solicitud.getNombresCliente());
                        if (solicitud.isPedido()) {
                            if (solicitud.getT() == 1) {
                                this.markerCliente.setIcon(this.context.getResources().getDrawable(R.mipmap.icon_pedido_atendiendo));
                                // Position.fromCoordinates takes longitude first, the reverse of
                                // GeoPoint(latitude, longitude). Each call here swaps the order
                                // accordingly.
                                this.getRoute(Position.fromCoordinates(location.getLongitude(), location.getLatitude()), Position.fromCoordinates(solicitud.getLongitud(), solicitud.getLatitud()), mapView, null, token, 1);
                            } else {
                                // For this kind of pedido the client marker sits at the request
                                // point and a second marker sits at (LtE, LgE). Routes go from the
                                // current location to that second point and from it to the request
                                // point.
                                this.markerCliente.setTitle("Entrega encomienda");
                                this.markerCliente.setIcon(this.context.getResources().getDrawable(R.mipmap.ic_puntero_encomienda_fin));
                                // A null solicitud sends this reply to trazarRutaSolicitud,
                                // drawing it as lineSolicitud.
                                this.getRoute(Position.fromCoordinates(location.getLongitude(), location.getLatitude()), Position.fromCoordinates(solicitud.getLgE(), solicitud.getLtE()), mapView, null, token, 1);
                                if (this.markerEncomienda == null) {
                                    this.markerEncomienda = new Marker(mapView);
                                    this.markerEncomienda.setPosition(new GeoPoint(solicitud.getLtE(), solicitud.getLgE()));
                                    this.markerEncomienda.setAnchor(Marker.ANCHOR_CENTER, 1.0f);
                                    this.markerEncomienda.setTitle("Recoje encomienda");
                                    this.markerEncomienda.setFlat(false);
                                    this.markerEncomienda.setSnippet(solicitud.getbE());

                                    this.markerEncomienda.setIcon(this.context.getResources().getDrawable(R.mipmap.ic_puntero_encomienda_inicio));
                                    this.markerEncomienda.setDraggable(false);
                                    mapView.getOverlays().add(markerEncomienda);
                                    mapView.invalidate();
                                    // Passing the solicitud sends this reply to
                                    // trazarRutaEncomienda. It also makes getRoute skip the
                                    // request when lineEncomienda already exists.
                                    this.getRoute(Position.fromCoordinates(solicitud.getLgE(), solicitud.getLtE()), Position.fromCoordinates(solicitud.getLongitud(), solicitud.getLatitud()), mapView, solicitud, token, 1);
                                }
                            }
                        } else {
                            this.markerCliente.setIcon(this.context.getResources().getDrawable(R.mipmap.ic_user_map_osm));
                            this.getRoute(Position.fromCoordinates(location.getLongitude(), location.getLatitude()), Position.fromCoordinates(solicitud.getLongitud(), solicitud.getLatitud()), mapView, null, token, 1);
                            //Si tiene destinos
                            if (solicitud.getlD() != null) {
                                if (solicitud.getlD().size() > 0) {
                                    // Each destination adds its own marker and its own route
                                    // request from the client point.
                                    this.marketDestino(solicitud, mapView, true, token);
                                }
                            }
                        }
                        this.markerCliente.setDraggable(false);
                        mapView.getOverlays().add(this.markerCliente);
                        mapView.invalidate();
                    }
                } else {
                    this.onComunicacionMapa.intentarGraficar();
                }
            }
        } else {
            if (mapView != null) {
                if (this.markerCliente != null) {
                    // Incrementing first discards route replies still pending for this client, so
                    // they cannot redraw lines after the markers are gone.
                    this.generacionRutas++;
                    mapView.getOverlays().remove(this.markerCliente);
                    this.trazarRutaSolicitud(mapView, null, false);
                    mapView.invalidate();
                    this.markerCliente = null;
                    if (this.markerEncomienda != null) {
                        mapView.getOverlays().remove(this.markerEncomienda);
                        mapView.invalidate();
                        this.markerEncomienda = null;
                        this.trazarRutaEncomienda(mapView, null, false);
                    }
                    // This is safe when no destinations were drawn: marketDestino's removal does
                    // nothing while markerDestino is null.
                    this.marketDestino(null, mapView, false, null);
                }
            }
        }
    }

    /**
     * Takes the client marker off the map but leaves markerCliente set. A later marketCliente draw
     * call will not re-add it, while its removal branch still runs the full cleanup.
     */
    public void borrarMarcadorCliente(MapView mapView) {
        if (markerCliente != null) {
            this.markerCliente.remove(mapView);
        }
    }

    /**
     * Every destination marker is kept in markersDestino, so all of them can be removed later.
     * Drawing needs a non-null solicitud and mapView.
     */
    public void marketDestino(Solicitud solicitud, MapView mapView, boolean dibujarMarket, String token) {
        // With n destinations, n markers are added and n Mapbox requests start. Each reply appends
        // one line to lineasDestino in arrival order. Drawing calls do not clear earlier
        // destinations.
        if (dibujarMarket) {
            for (Destino destino : solicitud.getlD()) {
                this.markerDestino = new Marker(mapView);
                this.markerDestino.setPosition(new GeoPoint(destino.getLtD(), destino.getLgD()));
                this.markerDestino.setAnchor(Marker.ANCHOR_CENTER, 1.0f);
                this.markerDestino.setTitle("Destino");
                this.markerDestino.setSnippet(solicitud.getNombresCliente());
                this.markerDestino.setFlat(false);
                this.markerDestino.setIcon(this.context.getResources().getDrawable(R.mipmap.ic_user_map_osm));
                this.markerDestino.setDraggable(false);
                mapView.getOverlays().add(this.markerDestino);
                this.markersDestino.add(this.markerDestino);
                mapView.invalidate();
                this.getRoute(Position.fromCoordinates(solicitud.getLongitud(), solicitud.getLatitud()), Position.fromCoordinates(destino.getLgD(), destino.getLtD()), mapView, null, token, 2);
            }
        } else {
            if (mapView != null) {
                if (this.markerDestino != null) {
                    // Removal depends on markerDestino, which the draw branch leaves set to the
                    // last destination's marker.
                    mapView.getOverlays().removeAll(this.markersDestino);
                    this.markersDestino.clear();
                    this.markerDestino = null;
                    // This removes the destination lines together with their markers.
                    this.trazarRutaDestino(mapView, null, false);
                    mapView.invalidate();
                }
            }
        }
    }

    /**
     * Skips the request when the line it would feed already exists: lineEncomienda if a solicitud
     * is given, otherwise lineSolicitud. Destination requests always pass a null solicitud, so
     * they are also skipped once lineSolicitud is drawn. If the builder throws ServicesException,
     * no route is drawn and nothing is logged.
     */
    public synchronized void getRoute(Position origin, Position destination, MapView mapView, Solicitud solicitud, String token, int tipoRuta) {
        if (solicitud == null) {
            if (lineSolicitud != null) {
                return;
            }
        } else {
            if (lineEncomienda != null) {
                return;
            }
        }
        MapboxDirections client;
        try {
            client = new MapboxDirections.Builder<>()
                    .setOrigin(origin)
                    .setDestination(destination)
                    .setProfile("driving")
                    .setSteps(true)
                    .setAccessToken(token)
                    .build();
        } catch (ServicesException servicesException) {
            return;
        }
        // Captured now so the reply can tell whether marketCliente cleared the map after the
        // request started.
        final int generacion = this.generacionRutas;
        client.enqueueCall(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                if (generacion != generacionRutas) {
                    return;
                }
                // Only a 200 reply with at least one route draws anything, and only the first
                // route is used. Other status codes are logged. A tipoRuta other than 1 or 2 is
                // ignored.
                if (response.code() == 200) {
                    if (response.body().getRoutes() != null) {
                        if (response.body().getRoutes().size() > 0) {
                            DirectionsRoute currentRoute = response.body().getRoutes().get(0);
                            switch (tipoRuta) {
                                case 1:
                                    if (solicitud != null) {
                                        trazarRutaEncomienda(mapView, currentRoute, true);
                                    } else {
                                        trazarRutaSolicitud(mapView, currentRoute, true);
                                    }
                                    break;
                                case 2:
                                    trazarRutaDestino(mapView, currentRoute, true);
                                    break;
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "onResponse: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                Log.e(TAG, "onFailure: ", throwable);
            }
        });
    }

    /**
     * With agregar true it adds a new line for every reply, with no check for an existing line.
     * With false it removes all destination lines together.
     */
    public void trazarRutaDestino(MapView mapView, DirectionsRoute drawRoute, boolean agregar) {
        if (agregar) {
            List<GeoPoint> geoPoints = new ArrayList<>();
            if (drawRoute != null && mapView != null) {
                // Decodes the encoded geometry at 6 decimal places, which must match the precision
                // of the response's encoding. Position stores longitude first, so each point is
                // swapped into GeoPoint(latitude, longitude).
                List<Position> coords = LineString.fromPolyline(drawRoute.getGeometry(),
                        6).getCoordinates();
                for (int i = 0; i < coords.size(); i++) {
                    Position p = coords.get(i);
                    GeoPoint geoPoint = new GeoPoint(p.getLatitude(), p.getLongitude());
                    geoPoints.add(geoPoint);
                }
                this.lineDestino = new Polyline();
                this.lineDestino.setPoints(geoPoints);
                this.lineDestino.setColor(Color.parseColor("#000000"));
                mapView.getOverlayManager().add(this.lineDestino);
                this.lineasDestino.add(this.lineDestino);
            }
        } else {
            if (mapView != null) {
                if (this.lineDestino != null) {
                    mapView.getOverlayManager().removeAll(this.lineasDestino);
                    this.lineasDestino.clear();
                    mapView.invalidate();
                    this.lineDestino = null;
                }
            }
        }
    }

    /**
     * Draws only while lineSolicitud is null, so the first reply wins and later ones are dropped.
     * The removal branch nulls it, which lets getRoute fetch a client route again.
     */
    public void trazarRutaSolicitud(MapView mapView, DirectionsRoute drawRoute, boolean agregar) {
        if (agregar) {
            List<GeoPoint> geoPoints = new ArrayList<>();
            if (drawRoute != null && mapView != null && this.lineSolicitud == null) {
                List<Position> coords = LineString.fromPolyline(drawRoute.getGeometry(),
                        6).getCoordinates();
                for (int i = 0; i < coords.size(); i++) {
                    Position p = coords.get(i);
                    GeoPoint geoPoint = new GeoPoint(p.getLatitude(), p.getLongitude());
                    geoPoints.add(geoPoint);
                }
                this.lineSolicitud = new Polyline();
                this.lineSolicitud.setPoints(geoPoints);
                this.lineSolicitud.setColor(Color.parseColor("#3887be"));
                mapView.getOverlayManager().add(this.lineSolicitud);
            }
        } else {
            if (mapView != null) {
                if (this.lineSolicitud != null) {
                    mapView.getOverlayManager().remove(this.lineSolicitud);
                    mapView.invalidate();
                    this.lineSolicitud = null;
                }
            }
        }
    }

    /**
     * Works like trazarRutaSolicitud, but for lineEncomienda: only the first route is kept until
     * the removal branch clears it.
     */
    public void trazarRutaEncomienda(MapView mapView, DirectionsRoute drawRoute, boolean agregar) {
        Log.e(TAG, "trazarRutaEncomienda OSM: " + agregar);
        if (agregar) {
            List<GeoPoint> geoPoints = new ArrayList<>();
            if (drawRoute != null) {
                if (mapView != null) {
                    if (this.lineEncomienda == null) {
                        List<Position> coords = LineString.fromPolyline(drawRoute.getGeometry(),
                                6).getCoordinates();
                        for (int i = 0; i < coords.size(); i++) {
                            Position p = coords.get(i);
                            GeoPoint geoPoint = new GeoPoint(p.getLatitude(), p.getLongitude());
                            geoPoints.add(geoPoint);
                        }
                        this.lineEncomienda = new Polyline();
                        this.lineEncomienda.setPoints(geoPoints);
                        this.lineEncomienda.setColor(Color.parseColor("#04B404"));
                        mapView.getOverlayManager().add(this.lineEncomienda);
                    }
                }
            }
        } else {
            if (mapView != null) {
                if (this.lineEncomienda != null) {
                    mapView.getOverlayManager().remove(this.lineEncomienda);
                    mapView.invalidate();
                    this.lineEncomienda = null;
                }
            }
        }
    }

    /**
     * Creates the marker once, then moves it and replaces its snippet and icon on each later draw.
     * The icon is supplied by the caller, so this method needs no Context.
     */
    public void marketPosiblesSolcitudes(RespuestaPosibleSolicitudes solicitud, String snippet, MapView
            mapView, Drawable icon, boolean dibujarMarket) {
        if (dibujarMarket) {
            if (mapView != null) {
                if (this.markerPosiblesSolicitudes == null) {
                    this.markerPosiblesSolicitudes = new Marker(mapView);
                    this.markerPosiblesSolicitudes.setPosition(new GeoPoint(solicitud.getLt(), solicitud.getLg()));
                    this.markerPosiblesSolicitudes.setAnchor(Marker.ANCHOR_CENTER, 1.0f);
                    this.markerPosiblesSolicitudes.setTitle("Posibles solicitudes.");
                    this.markerPosiblesSolicitudes.setSnippet(snippet);
                    this.markerPosiblesSolicitudes.setFlat(false);

                    this.markerPosiblesSolicitudes.setIcon(icon);
                    this.markerPosiblesSolicitudes.setDraggable(false);
                    mapView.getOverlays().add(this.markerPosiblesSolicitudes);
                    mapView.invalidate();
                } else {
                    this.markerPosiblesSolicitudes.setPosition(new GeoPoint(solicitud.getLt(), solicitud.getLg()));
                    this.markerPosiblesSolicitudes.setSnippet(snippet);
                    this.markerPosiblesSolicitudes.setIcon(icon);
                    mapView.invalidate();
                }
            }
        } else {
            if (mapView != null) {
                if (this.markerPosiblesSolicitudes != null) {
                    mapView.getOverlays().remove(this.markerPosiblesSolicitudes);
                    mapView.invalidate();
                    this.markerPosiblesSolicitudes = null;
                }
            }
        }
    }

    /**
     * Creates the panic marker once. Later draws only move it, keeping the snippet set at
     * creation.
     */
    public void marketPanico(LatLng ubicacion, String snippet, MapView mapView, boolean dibujarMarket) {
        if (dibujarMarket) {
            if (mapView != null) {
                if (this.markerPanico == null) {
                    this.markerPanico = new Marker(mapView);
                    this.markerPanico.setPosition(new GeoPoint(ubicacion.getLatitude(), ubicacion.getLongitude()));
                    this.markerPanico.setAnchor(Marker.ANCHOR_CENTER, 1.0f);
                    this.markerPanico.setTitle("Panico.");
                    this.markerPanico.setSnippet(snippet);
                    this.markerPanico.setFlat(false);

                    this.markerPanico.setIcon(this.context.getResources().getDrawable(R.mipmap.ic_launcher_panico));
                    this.markerPanico.setDraggable(false);
                    mapView.getOverlays().add(this.markerPanico);
                    mapView.invalidate();
                } else {
                    this.markerPanico.setPosition(new GeoPoint(ubicacion.getLatitude(), ubicacion.getLongitude()));
                    mapView.invalidate();
                }
            }
        } else {
            if (mapView != null) {
                if (this.markerPanico != null) {
                    mapView.getOverlays().remove(this.markerPanico);
                    mapView.invalidate();
                    this.markerPanico = null;
                }
            }
        }
    }
}
