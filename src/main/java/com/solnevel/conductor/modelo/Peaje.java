/*
 * Parcelable holder for a single double total, which is written to and read back from a Parcel as
 * one double.
 */
package com.solnevel.conductor.modelo;

import android.os.Parcel;
import android.os.Parcelable;

public class Peaje implements Parcelable {

    double total;

    /**
     * The no-arg constructor leaves total at 0.0 until setTotal is called.
     */
    public Peaje() {
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "Peaje{" +
                "total=" + total +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.total);
    }

    protected Peaje(Parcel in) {
        this.total = in.readDouble();
    }

    /**
     * CREATOR must be public, static and named exactly this for Android to unparcel a Peaje.
     */
    public static final Creator<Peaje> CREATOR = new Creator<Peaje>() {
        @Override
        public Peaje createFromParcel(Parcel source) {
            return new Peaje(source);
        }

        @Override
        public Peaje[] newArray(int size) {
            return new Peaje[size];
        }
    };
}
