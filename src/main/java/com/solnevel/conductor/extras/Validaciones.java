/*
 * Static checks for user input: digits only, email and phone formats via Android's Patterns, a
 * three-uppercase-then-lowercase text shape, and a ten-digit ID whose last digit is a check digit.
 * controlarCedula must run first for each ID, because it copies the digits into the static array
 * ced that validarCedula then reads. Every call overwrites that array.
 */
package com.solnevel.conductor.extras;

import android.util.Patterns;

import java.util.regex.Pattern;

public class Validaciones {
    /**
     * Holds the ten digits of the ID checked most recently.
     */
    private static int ced[] = new int[10];

    public static boolean isSoloNumeros(String text) {
        // An empty string returns true, because the loop finds nothing to reject.
        for (char c : text.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean validarEmail(String correo) {
        Pattern patron = Patterns.EMAIL_ADDRESS;
        return patron.matcher(correo).matches();
    }

    public static boolean validarNumero(String numero) {
        Pattern pattern = Patterns.PHONE;
        return pattern.matcher(numero).matches();
    }

    public static boolean validarString(String texto) {
        int corte = Math.min(3, texto.length());
        // Up to the first 3 characters must be A–Z and the rest a–z; e.g. "ABCdef" passes, but
        // "ABcdef" fails on its third character.
        boolean mayuscula = texto.substring(0, corte).matches("[A-Z]*");
        // Texts with fewer than 3 characters are only checked for uppercase.
        boolean minuscula = texto.substring(corte).matches("[a-z]*");
        return (mayuscula && minuscula);
    }

    public static boolean validarCedula(String pcedula) {
        if (controlarCedula(pcedula)) {

            int total = 0;
            // Digits at positions 0, 2, 4, 6 and 8 are doubled, with 9 taken off when the double
            // reaches 10, and odd positions are added unchanged; e.g. a 7 at position 0 adds 14 -
            // 9 = 5.
            for (int i = 0; i < 9; i++) {
                if (i % 2 == 0) {
                    if (ced[i] * 2 >= 10)
                        total = total + (ced[i] * 2) - 9;
                    else
                        total = total + (ced[i] * 2);
                }
                if (i % 2 != 0) {
                    total = total + (ced[i] * 1);
                }
            }
            // The check digit is 10 minus total mod 10, or 0 when the total is a multiple of 10;
            // e.g. total 23 accepts 7.
            int decenas = total % 10;
            if (decenas == 0) {
                return ced[9] == 0;
            } else {
                return (10 - decenas) == ced[9];
            }
        }
        return false;
    }

    private static boolean controlarCedula(String pCedula) {

        // These two ten-character strings are rejected before any digits are read.
        if (pCedula.equals("2222222222"))
            return false;
        if (pCedula.equals("1212121212"))
            return false;
        if (pCedula.length() == 10) {
            int num;
            for (int i = 0; i < pCedula.length(); i++) {

                // Only letters end the check early; every other character is stored as its
                // Character.getNumericValue.
                boolean letra = Character.isLetter(pCedula.charAt(i));
                if (letra) {

                    return false;
                }

                num = Character.getNumericValue(pCedula.charAt(i));
                ced[i] = num;

            }

            return true;
        } else {
            return false;
        }
    }

}
