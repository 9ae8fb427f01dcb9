/*
 * Response of the service categories the balance can buy. getLC() returns the list of LC entries.
 * Each LC can be written to a Parcel and rebuilt from one, so a chosen category can be passed
 * between screens.
 */
package com.solnevel.conductor.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Response listing the categories of services the balance can buy, in lC.
 */
public class CompraServiciosCategorias extends ResponseApi {
    private List<LC> lC;

    public List<LC> getLC() {
        return lC;
    }

    /**
     * One category: its id and name. Parcelable because the chosen one travels as the "categoria"
     * extra to DetalleCompraServicioActivity.
     */
    public static class LC implements Parcelable {
        private int idCategoria;
        private String categoria;

        public int getIdCategoria() {
            return idCategoria;
        }

        public String getCategoria() {
            return categoria;
        }

        /**
         * Reads the int and then the string, in exactly the order writeToParcel writes them.
         * Changing the order on one side only would give wrong field values.
         */
        protected LC(Parcel in) {
            idCategoria = in.readInt();
            categoria = in.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(idCategoria);
            dest.writeString(categoria);
        }

        /**
         * Parcelable needs this static field. Android calls it to rebuild an LC, or to allocate an
         * array of them, when the parcel is read back.
         */
        public static final Creator<LC> CREATOR = new Creator<LC>() {
            @Override
            public LC createFromParcel(Parcel in) {
                return new LC(in);
            }

            @Override
            public LC[] newArray(int size) {
                return new LC[size];
            }
        };
    }
}
