/*
 * Keeps the message two objects deep, so reading it takes getL().getP().getMs(), and any level may
 * be null and must be checked before going deeper.
 */
package com.solnevel.conductor.modelo;

/**
 * Message the dispatch server sends with the acknowledgement of an attended request; the debt
 * dialog shows its text, l.p.ms.
 */
public class MensajeDeuda {
    private L l;

    public L getL() {
        return l;
    }

    /**
     * Holder of the message.
     */
    public static class L {
        private P p;

        public P getP() {
            return p;
        }

        /**
         * The message text.
         */
        public static class P {
            private String ms;

            public String getMs() {
                return ms;
            }
        }
    }
}
