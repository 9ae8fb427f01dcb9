/*
 * Groups two Gson response models of the balance under one outer class that has no state of its
 * own. ItemSaldoKtaxi wraps the balance lines. CompraServicios wraps a list of businesses whose
 * entries are also Parcelable, so one can travel in an Intent. The two inner LS classes are
 * distinct types, so code that uses one must name it through its enclosing class.
 */
package com.solnevel.conductor.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Responses of the balance: the balance lines (ItemSaldoKtaxi) and the businesses where the
 * balance buys services (CompraServicios).
 */
public class SaldoKtaxi {

    /**
     * Response of the balance query; the screens add up the lines in lS.
     */
    public static class ItemSaldoKtaxi {
        private List<LS> lS;

        public List<LS> getLS() {
            return lS;
        }

        /**
         * One balance line: its reason and amount.
         */
        public static class LS {
            private String razon;
            private double saldo;

            public String getRazon() {
                return razon;
            }

            public double getSaldo() {
                return saldo;
            }
        }
    }

    /**
     * Response listing the businesses of a category in lS, with status en and message m.
     */
    public static class CompraServicios {
        private int en;
        private String m;
        private List<LS> lS;

        public int getEn() {
            return en;
        }

        public String getM() {
            return m;
        }

        public List<LS> getLS() {
            return lS;
        }

        /**
         * Replaces the whole list, and getLS then returns this same list object.
         */
        public void setLS(ArrayList<LS> lS) {
            this.lS = lS;
        }

        /**
         * One business: name, id, place and its distance from the driver. lugar is set on the
         * phone (true when the driver is at the business) and travels with the rest when the
         * business is handed to MapaSaldoKtaxi as the "CompraServicios" extra.
         */
        public static class LS implements Parcelable {
            private String empresa;
            private int idEmpresa;
            private double distancia;
            private double latitud;
            private double longitud;
            private boolean lugar;

            public String getEmpresa() {
                return empresa;
            }

            public int getIdEmpresa() {
                return idEmpresa;
            }

            public double getDistancia() {
                return distancia;
            }

            public double getLatitud() {
                return latitud;
            }

            public double getLongitud() {
                return longitud;
            }

            public boolean isLugar() {
                return lugar;
            }

            public void setLugar(boolean lugar) {
                this.lugar = lugar;
            }

            /**
             * Reads in the order writeToParcel writes.
             */
            protected LS(Parcel in) {
                empresa = in.readString();
                idEmpresa = in.readInt();
                distancia = in.readDouble();
                latitud = in.readDouble();
                longitud = in.readDouble();
                // The boolean travels as one byte, because writeToParcel writes 1 or 0. Any
                // nonzero byte reads back as true.
                lugar = in.readByte() != 0;
            }

            @Override
            public int describeContents() {
                // No file descriptors are among the fields, so no content flags are set.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must match the read order in LS(Parcel) exactly. Adding or
                // moving a field in only one of them shifts every later value; for example, an int
                // added before distancia would be read as part of that double.
                dest.writeString(empresa);
                dest.writeInt(idEmpresa);
                dest.writeDouble(distancia);
                dest.writeDouble(latitud);
                dest.writeDouble(longitud);
                dest.writeByte((byte) (lugar ? 1 : 0));
            }

            /**
             * Parcelable requires this static field, which the system looks up by name to rebuild
             * LS objects from a Parcel.
             */
            public static final Creator<LS> CREATOR = new Creator<LS>() {
                @Override
                public LS createFromParcel(Parcel in) {
                    return new LS(in);
                }

                @Override
                public LS[] newArray(int size) {
                    // This array form is used when a whole array of LS is unparceled.
                    return new LS[size];
                }
            };
        }
    }
}
