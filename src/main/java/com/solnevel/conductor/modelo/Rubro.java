/*
 * Holds five double amounts and passes them between Android components as a Parcelable. The values
 * are plain fields set through setters. writeToParcel and the Parcel constructor carry them as
 * five doubles in one fixed order.
 */
package com.solnevel.conductor.modelo;

import android.os.Parcel;
import android.os.Parcelable;

public class Rubro implements Parcelable {
    private double rubSC;
    private double rubTC;
    private double rubD;
    private double rubCal;
    private double rubSub;

    /**
     * Empty constructor for building the object in code; every amount starts at 0.0.
     */
    public Rubro() {
    }

    public double getRubSub() {
        return rubSub;
    }

    public void setRubSub(double rubSub) {
        this.rubSub = rubSub;
    }

    public double getRubSC() {
        return rubSC;
    }

    public void setRubSC(double rubSC) {
        this.rubSC = rubSC;
    }

    public double getRubTC() {
        return rubTC;
    }

    public void setRubTC(double rubTC) {
        this.rubTC = rubTC;
    }

    public double getRubD() {
        return rubD;
    }

    public void setRubD(double rubD) {
        this.rubD = rubD;
    }

    public double getRubCal() {
        return rubCal;
    }

    public void setRubCal(double rubCal) {
        this.rubCal = rubCal;
    }

    @Override
    public String toString() {
        return "Rubro{" +
                "rubSC=" + rubSC +
                ", rubTC=" + rubTC +
                ", rubD=" + rubD +
                ", rubCal=" + rubCal +
                ", rubSub=" + rubSub +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes rubSC, rubTC, rubD, rubCal and rubSub in that order. The Parcel constructor reads
        // the same order, so a new field must be added to both at the same position.
        dest.writeDouble(rubSC);
        dest.writeDouble(rubTC);
        dest.writeDouble(rubD);
        dest.writeDouble(rubCal);
        dest.writeDouble(rubSub);
    }

    /**
     * Reads by position. The parcel holds no field names, so a mismatch with writeToParcel
     * silently shifts values between fields instead of failing.
     */
    protected Rubro(Parcel in) {
        rubSC = in.readDouble();
        rubTC = in.readDouble();
        rubD = in.readDouble();
        rubCal = in.readDouble();
        rubSub = in.readDouble();
    }
    public static final Creator<Rubro> CREATOR = new Creator<Rubro>() {
        @Override
        public Rubro createFromParcel(Parcel in) {
            return new Rubro(in);
        }

        @Override
        public Rubro[] newArray(int size) {
            return new Rubro[size];
        }
    };
}
