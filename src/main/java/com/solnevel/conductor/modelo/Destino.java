/*
 * Carries one destination and passes it between Android components as a Parcel. A Parcel holds
 * values by position only, so writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, with matching read and write calls. A new field must be added at the same
 * place in both. The platform uses CREATOR to rebuild single instances and arrays.
 */
package com.solnevel.conductor.modelo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One destination of a request: streets, neighbourhood, reference, place (ltD, lgD), the cost
 * desC, time desT and distance desDis (km) of the trip there, the purchase value desCC of an order
 * (0 when none) and the bounds minPuja and masPuja of the price the driver may bid. Parcelable
 * because it travels inside a Solicitud.
 */
public class Destino implements Parcelable {
    private String desCp;
    private String desCs;
    private String desBar;
    private String desRef;
    private String desT;
    /**
     * Boxed, because the screens print them with toString() and a request may come without them.
     */
    private Double desC;
    private Double desDis;
    private double ltD;
    private double lgD;
    private double desCC;
    private double minPuja;
    private double masPuja;

    public String getDesCp() {
        return desCp;
    }

    public String getDesCs() {
        return desCs;
    }

    public String getDesBar() {
        return desBar;
    }

    public String getDesRef() {
        return desRef;
    }

    public String getDesT() {
        return desT;
    }

    public Double getDesC() {
        return desC;
    }

    public Double getDesDis() {
        return desDis;
    }

    public double getLtD() {
        return ltD;
    }

    public double getLgD() {
        return lgD;
    }

    public double getDesCC() {
        return desCC;
    }

    public double getMinPuja() {
        return minPuja;
    }

    public double getMasPuja() {
        return masPuja;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Destino(Parcel in) {
        desCp = in.readString();
        desCs = in.readString();
        desBar = in.readString();
        desRef = in.readString();
        desT = in.readString();
        // readValue pairs with writeValue and can restore null, which readDouble could not, so a
        // missing cost or distance comes back null.
        desC = (Double) in.readValue(Double.class.getClassLoader());
        desDis = (Double) in.readValue(Double.class.getClassLoader());
        // The primitive fields use readDouble and writeDouble and can never be null; an unset
        // value comes back as 0.
        ltD = in.readDouble();
        lgD = in.readDouble();
        desCC = in.readDouble();
        minPuja = in.readDouble();
        masPuja = in.readDouble();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desCp);
        dest.writeString(desCs);
        dest.writeString(desBar);
        dest.writeString(desRef);
        dest.writeString(desT);
        // writeValue writes a type tag before the value, so a null Double is written as just the
        // tag and read back as null.
        dest.writeValue(desC);
        dest.writeValue(desDis);
        dest.writeDouble(ltD);
        dest.writeDouble(lgD);
        dest.writeDouble(desCC);
        dest.writeDouble(minPuja);
        dest.writeDouble(masPuja);
    }

    public static final Creator<Destino> CREATOR = new Creator<Destino>() {
        @Override
        public Destino createFromParcel(Parcel in) {
            return new Destino(in);
        }

        @Override
        public Destino[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new Destino[size];
        }
    };
}
