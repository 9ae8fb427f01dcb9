/*
 * Parcelable value pairing a double calificacion with an int total so it can travel through
 * Android Parcels, such as Intent extras or Bundles. The parcel constructor and writeToParcel must
 * keep the same field order.
 */
package com.solnevel.conductor.modelo;

import android.os.Parcel;
import android.os.Parcelable;

public class Calificacion implements Parcelable {

    private double calificacion;
    private int total;

    public Calificacion() {
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public double getCalificacion() {
        return calificacion;
    }

    public void setCalificacion(double calificacion) {
        this.calificacion = calificacion;
    }

    @Override
    public String toString() {
        return "Calificacion{" +
                "calificacion=" + calificacion +
                ", total=" + total +
                '}';
    }

    /**
     * Reads calificacion and then total, the exact order in which writeToParcel writes them.
     * Swapping either side would misread the double and int values.
     */
    protected Calificacion(Parcel in) {
        calificacion = in.readDouble();
        total = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(calificacion);
        dest.writeInt(total);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<Calificacion> CREATOR = new Creator<Calificacion>() {
        @Override
        public Calificacion createFromParcel(Parcel in) {
            return new Calificacion(in);
        }

        @Override
        public Calificacion[] newArray(int size) {
            return new Calificacion[size];
        }
    };
}
