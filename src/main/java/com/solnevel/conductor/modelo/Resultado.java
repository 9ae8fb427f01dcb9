/*
 * Gson model of the country list answer: en is the status, and lPaises stays null if the JSON
 * lacks it.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response listing the countries (each with its cities) offered by the pre-registration form.
 */
public class Resultado {
    private int en;
    private List<Pais> lPaises;

    public int getEn() {
        return en;
    }

    public List<Pais> getlPaises() {
        return lPaises;
    }
}
