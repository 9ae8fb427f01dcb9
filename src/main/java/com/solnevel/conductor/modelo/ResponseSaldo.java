/*
 * Holds a list of Saldo entries and passes it between Android components as a Parcelable.
 * writeToParcel writes the list with writeTypedList, and the Parcel constructor reads it back with
 * createTypedArrayList using Saldo.CREATOR. That creator writes and reads each entry's razon, then
 * its saldo. Each CREATOR rebuilds objects through the protected Parcel constructor.
 */
package com.solnevel.conductor.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseSaldo extends ResponseApi implements Parcelable {
    private List<Saldo> lS;

    public List<Saldo> getlS() {
        return lS;
    }

    public void setlS(List<Saldo> lS) {
        this.lS = lS;
    }

    @Override
    public String toString() {
        return "ResponseSaldo{" +
                "lS=" + lS +
                '}';
    }

    /**
     * Must read exactly what writeToParcel wrote. If the list was written as null,
     * createTypedArrayList gives null back.
     */
    protected ResponseSaldo(Parcel in) {
        lS = in.createTypedArrayList(Saldo.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(lS);
    }
    /**
     * Parcel uses this to rebuild instances; newArray only allocates an empty array of the given
     * size.
     */
    public static final Creator<ResponseSaldo> CREATOR = new Creator<ResponseSaldo>() {
        @Override
        public ResponseSaldo createFromParcel(Parcel in) {
            return new ResponseSaldo(in);
        }

        @Override
        public ResponseSaldo[] newArray(int size) {
            return new ResponseSaldo[size];
        }
    };

    public static class Saldo implements Parcelable {
        private String razon;
        private double saldo;

        /**
         * Reads razon before saldo, the same order writeToParcel uses. Swapping either side would
         * misread the parcel data.
         */
        protected Saldo(Parcel in) {
            razon = in.readString();
            saldo = in.readDouble();
        }

        public String getRazon() {
            return razon;
        }

        public void setRazon(String razon) {
            this.razon = razon;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        @Override
        public String toString() {
            return "Saldo{" +
                    "razon='" + razon + '\'' +
                    ", saldo=" + saldo +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(razon);
            dest.writeDouble(saldo);
        }
        public static final Creator<Saldo> CREATOR = new Creator<Saldo>() {
            @Override
            public Saldo createFromParcel(Parcel in) {
                return new Saldo(in);
            }

            @Override
            public Saldo[] newArray(int size) {
                return new Saldo[size];
            }
        };
    }
}
