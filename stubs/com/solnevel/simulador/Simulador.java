package com.solnevel.simulador;

/**
 * Starts the stand-ins for the app's servers on loopback and keeps running until the process is
 * stopped. Arguments: the REST API port (default 8089) and the dispatch port (default 8090).
 */
public class Simulador {

    public static void main(String[] args) throws Exception {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Almacen almacen = new Almacen();
        ServidorApi api = new ServidorApi(almacen);
        System.out.println("ServidorApi en http://127.0.0.1:" + api.iniciar(puerto) + "/");
        ServidorDespacho despacho = new ServidorDespacho(almacen);
        api.setDespacho(despacho);
        int puertoDespacho = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        System.out.println("ServidorDespacho en 127.0.0.1:" + despacho.iniciar(puertoDespacho));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            api.detener();
            despacho.detener();
        }));
        // The geocoding host that ApiKtaxi names (geocodificacion.example:3000), mapped to 127.0.0.1 by a hosts file.
        ServidorApi geocodificacion = new ServidorApi(almacen);
        System.out.println("Geocodificacion en http://127.0.0.1:" + geocodificacion.iniciar(3000) + "/");
        Runtime.getRuntime().addShutdownHook(new Thread(geocodificacion::detener));
        Thread.currentThread().join();
    }
}
