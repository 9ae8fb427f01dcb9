/*
 * Holds a credit card for passing between Android components as a Parcelable, with the number and
 * the expiry month and year kept as Base64 text. The getters for those three decode the stored
 * text into readable strings. getNumberMask builds a masked display from the decoded number, and
 * getNumberBase64 returns the stored form unchanged. getTipoTarjeta is a static helper that maps a
 * card number's leading digits to one of the TIPO constants.
 */
package com.solnevel.conductor.modelo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class TarjetaCredito implements Parcelable {


    /**
     * Card type codes used by getTipoTarjeta and the type field; TIPO_DEFAULT means no range
     * matched.
     */
    public static final int TIPO_DEFAULT = 0;
    public static final int TIPO_VISA = 1;
    public static final int TIPO_AMEX = 2;
    public static final int TIPO_MASTERCARD = 3;
    public static final int TIPO_DINERS_CLUB = 4;

    public static final int TIPO_DISCOVER = 15;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String number;
    private String con;
    private int type;
    private String expirationMonth;
    private String expirationYear;

    public String getNumberBase64() {
        return number;
    }


    public String getNumber() {

        // Decodes the stored Base64 text. The field must hold Base64, since setNumber stores its
        // argument as given.
        byte[] data = Base64.decode(number, Base64.DEFAULT);
        String text = new String(data);

        return text;
    }

    public String getNumberMask() {

        String numero = getNumber();

        // Keeps the last four characters, or the whole string when it has four or fewer. For
        // 4111111111111111 the result is **** **** 1111.
        String substring = numero.length() > 4 ? numero.substring(numero.length() - 4, numero.length()) : numero;

        numero = "**** **** " + substring;

        return numero;

    }

    public void setNumber(String number) {

        this.number = number;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }


    public String getExpirationMonth() {

        byte[] data = Base64.decode(expirationMonth, Base64.DEFAULT);
        String text = new String(data);
        return text;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }


    public String getExpirationYear() {

        byte[] data = Base64.decode(expirationYear, Base64.DEFAULT);
        String text = new String(data);

        return text;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }


    public TarjetaCredito() {
    }

    /**
     * Compares the first three and the first four digits as integers. The input needs at least
     * four leading digits, or substring or parseInt throws. For 5105..., primerosTres is 510,
     * which gives TIPO_MASTERCARD. For 4532..., 453 misses that range and 4532 gives TIPO_VISA.
     * For 6011..., the result is TIPO_DISCOVER.
     */
    public static int getTipoTarjeta(String tarjeta) {
        int tipo = TIPO_DEFAULT;

        int primerosCuatro = Integer.parseInt(tarjeta.substring(0, 4));
        int primerosTres = Integer.parseInt(tarjeta.substring(0, 3));


        if (primerosTres >= 510 && primerosTres <= 559) {
            tipo = TIPO_MASTERCARD;
        } else if (primerosCuatro >= 4000 && primerosCuatro <= 4999) {
            tipo = TIPO_VISA;
        } else if (primerosCuatro >= 3400 && primerosCuatro <= 3799) {
            tipo = TIPO_AMEX;
        } else if (primerosCuatro >= 3000 && primerosCuatro <= 3059) {
            tipo = TIPO_DINERS_CLUB;
        } else if (primerosCuatro == 6011) {
            tipo = TIPO_DISCOVER;
        }

        return tipo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(con);
        dest.writeInt(type);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
    }

    protected TarjetaCredito(Parcel in) {
        number = in.readString();
        con = in.readString();
        type = in.readInt();
        expirationMonth = in.readString();
        expirationYear = in.readString();
    }

    public static final Creator<TarjetaCredito> CREATOR = new Creator<TarjetaCredito>() {
        @Override
        public TarjetaCredito createFromParcel(Parcel in) {
            return new TarjetaCredito(in);
        }

        @Override
        public TarjetaCredito[] newArray(int size) {
            return new TarjetaCredito[size];
        }
    };
}
