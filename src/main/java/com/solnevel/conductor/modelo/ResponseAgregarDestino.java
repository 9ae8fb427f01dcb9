/*
 * Extends ResponseApi with a list of DireccionDestino entries, each holding the two strings dP and
 * dS.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

public class ResponseAgregarDestino extends ResponseApi {
    /**
     * Null until setlC runs. getlC hands out the same list reference, not a copy.
     */
    List<DireccionDestino> lC;

    public List<DireccionDestino> getlC() {
        return lC;
    }

    public void setlC(List<DireccionDestino> lC) {
        this.lC = lC;
    }

    @Override
    public String toString() {
        return "ReponseAgregarDestino{" +
                "lC=" + lC +
                '}';
    }

    /**
     * Static nested, so instances need no enclosing response.
     */
    public static class DireccionDestino {

        String dP;
        String dS;

        public String getdP() {
            return dP;
        }

        public void setdP(String dP) {
            this.dP = dP;
        }

        public String getdS() {
            return dS;
        }

        public void setdS(String dS) {
            this.dS = dS;
        }

        /**
         * The printed label is Direccion rather than the class name.
         */
        @Override
        public String toString() {
            return "Direccion{" +
                    "dP='" + dP + '\'' +
                    ", dS='" + dS + '\'' +
                    '}';
        }
    }
}
