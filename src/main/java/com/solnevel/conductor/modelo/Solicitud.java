/*
 * Carries one ride request or order from the server's JSON into the screens, and between screens
 * through a Parcel. Gson fills the private fields by name, and the getters expose them read-only.
 * The Parcel constructor and writeToParcel copy every field in one fixed order, so the two must
 * always change together. Destinations and ratings go as typed Parcelable lists; the price and
 * time lists go as plain lists of boxed numbers.
 */
package com.solnevel.conductor.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A ride request (or an order, pedido) as the dispatch server sends it: client and pick-up
 * address, the place of the pick-up (latitud, longitud) and of the delivery point of an order
 * (ltE, lgE), the payment type and amounts, the destinations lD, the prices lp and precios the
 * driver may offer (stepped by au up to m), the arrival times tiempos, and the client's rating clf.
 * Parcelable because it is kept in the saved state of the list screen and Facturacion reads it
 * from its extras ("solicitud").
 */
public class Solicitud implements Parcelable {
    /**
     * Fields are set only by Gson or by the Parcel constructor. There are no setters, so a request
     * does not change after it is built.
     */
    private int idSolicitud;
    private int idPedido;
    private int t;
    private int tipoFormaPago;
    private int descuento;
    private int propina;
    private int saldo;
    private int tiempo;
    /**
     * A Parcel keeps a null String as null, so readers of this and the other text fields must
     * allow null.
     */
    private String idSolicitudCc;
    private String nombresCliente;
    private String callePrincipal;
    private String calleSecundaria;
    private String barrio;
    private String referencia;
    private String cedula;
    private String celular;
    private String correo;
    private String lugarCompra;
    private String pedido;
    private String bE;
    private String color;
    private String colorFormaPago;
    private String colorLetra;
    private double latitud;
    private double longitud;
    private double ltE;
    private double lgE;
    private double au;
    private double m;
    private double valorPuja;
    private boolean quiosco;
    private boolean conP;
    /**
     * Null when the JSON has no lD. writeTypedList and createTypedArrayList carry that null
     * through a Parcel unchanged.
     */
    private List<Destino> lD;
    /**
     * Written with writeList, which stores each Double together with its type, and read back with
     * the Double class loader.
     */
    private List<Double> lp;
    private List<Double> precios;
    private List<Integer> tiempos;
    private List<Calificacion> clf;

    public int getIdSolicitud() {
        return idSolicitud;
    }

    public int getIdPedido() {
        return idPedido;
    }

    public int getT() {
        return t;
    }

    public int getTipoFormaPago() {
        return tipoFormaPago;
    }

    public int getDescuento() {
        return descuento;
    }

    public int getPropina() {
        return propina;
    }

    public int getSaldo() {
        return saldo;
    }

    public int getTiempo() {
        return tiempo;
    }

    /**
     * An order is a request that carries an order id; getPedido() is the text of what to buy or
     * carry.
     */
    public boolean isPedido() {
        // Any nonzero idPedido, even a negative one, marks an order. A value of 0, which is also
        // what a missing idPedido in the JSON gives, marks a plain ride request.
        return idPedido != 0;
    }

    public String getIdSolicitudCc() {
        return idSolicitudCc;
    }

    public String getNombresCliente() {
        return nombresCliente;
    }

    public String getCallePrincipal() {
        return callePrincipal;
    }

    public String getCalleSecundaria() {
        return calleSecundaria;
    }

    public String getBarrio() {
        return barrio;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getCedula() {
        return cedula;
    }

    public String getCelular() {
        return celular;
    }

    public String getCorreo() {
        return correo;
    }

    public String getLugarCompra() {
        return lugarCompra;
    }

    public String getPedido() {
        return pedido;
    }

    public String getbE() {
        return bE;
    }

    public String getColor() {
        return color;
    }

    public String getColorFormaPago() {
        return colorFormaPago;
    }

    public String getColorLetra() {
        return colorLetra;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public double getLtE() {
        return ltE;
    }

    public double getLgE() {
        return lgE;
    }

    public double getAu() {
        return au;
    }

    public double getM() {
        return m;
    }

    public double getValorPuja() {
        return valorPuja;
    }

    public boolean isQuiosco() {
        return quiosco;
    }

    public boolean getConP() {
        return conP;
    }

    public List<Destino> getlD() {
        return lD;
    }

    public List<Double> getLp() {
        return lp;
    }

    public List<Double> getPrecios() {
        return precios;
    }

    public List<Integer> getTiempos() {
        return tiempos;
    }

    public List<Calificacion> getClf() {
        return clf;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    @SuppressWarnings("unchecked")
    protected Solicitud(Parcel in) {
        // Reads must follow the exact order of writeToParcel: ints, then strings, then doubles,
        // then the two flag bytes, then the lists. Reading one slot out of order shifts every
        // later value; for example, swapping two readInt calls would swap the two ids.
        idSolicitud = in.readInt();
        idPedido = in.readInt();
        t = in.readInt();
        tipoFormaPago = in.readInt();
        descuento = in.readInt();
        propina = in.readInt();
        saldo = in.readInt();
        tiempo = in.readInt();
        idSolicitudCc = in.readString();
        nombresCliente = in.readString();
        callePrincipal = in.readString();
        calleSecundaria = in.readString();
        barrio = in.readString();
        referencia = in.readString();
        cedula = in.readString();
        celular = in.readString();
        correo = in.readString();
        lugarCompra = in.readString();
        pedido = in.readString();
        bE = in.readString();
        color = in.readString();
        colorFormaPago = in.readString();
        colorLetra = in.readString();
        latitud = in.readDouble();
        longitud = in.readDouble();
        ltE = in.readDouble();
        lgE = in.readDouble();
        au = in.readDouble();
        m = in.readDouble();
        valorPuja = in.readDouble();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        quiosco = in.readByte() != 0;
        conP = in.readByte() != 0;
        // Destino.CREATOR rebuilds each destination, so Destino must keep its own read and write
        // order in step.
        lD = in.createTypedArrayList(Destino.CREATOR);
        // readArrayList is given the Double class loader to resolve the stored values. It returns
        // a raw list, which is why the unchecked warning is suppressed.
        lp = in.readArrayList(Double.class.getClassLoader());
        precios = in.readArrayList(Double.class.getClassLoader());
        tiempos = in.readArrayList(Integer.class.getClassLoader());
        clf = in.createTypedArrayList(Calificacion.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout that Solicitud(Parcel) reads back, so a new field
        // must go at the same position in both methods.
        dest.writeInt(idSolicitud);
        dest.writeInt(idPedido);
        dest.writeInt(t);
        dest.writeInt(tipoFormaPago);
        dest.writeInt(descuento);
        dest.writeInt(propina);
        dest.writeInt(saldo);
        dest.writeInt(tiempo);
        dest.writeString(idSolicitudCc);
        dest.writeString(nombresCliente);
        dest.writeString(callePrincipal);
        dest.writeString(calleSecundaria);
        dest.writeString(barrio);
        dest.writeString(referencia);
        dest.writeString(cedula);
        dest.writeString(celular);
        dest.writeString(correo);
        dest.writeString(lugarCompra);
        dest.writeString(pedido);
        dest.writeString(bE);
        dest.writeString(color);
        dest.writeString(colorFormaPago);
        dest.writeString(colorLetra);
        dest.writeDouble(latitud);
        dest.writeDouble(longitud);
        dest.writeDouble(ltE);
        dest.writeDouble(lgE);
        dest.writeDouble(au);
        dest.writeDouble(m);
        dest.writeDouble(valorPuja);
        // Booleans are written as a byte of 1 or 0, which the constructor reads back with != 0.
        dest.writeByte((byte) (quiosco ? 1 : 0));
        dest.writeByte((byte) (conP ? 1 : 0));
        // writeTypedList writes no class names, so the reader must already know the element type.
        // writeList, used below, writes the type of each element.
        dest.writeTypedList(lD);
        dest.writeList(lp);
        dest.writeList(precios);
        dest.writeList(tiempos);
        dest.writeTypedList(clf);
    }

    /**
     * The system looks up this static field by name to recreate a Solicitud from a Parcel or a
     * Bundle.
     */
    public static final Creator<Solicitud> CREATOR = new Creator<Solicitud>() {
        @Override
        public Solicitud createFromParcel(Parcel in) {
            return new Solicitud(in);
        }

        @Override
        public Solicitud[] newArray(int size) {
            return new Solicitud[size];
        }
    };
}
