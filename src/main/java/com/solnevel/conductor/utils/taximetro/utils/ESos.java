/*
 * Maps a one-byte code to its display label.
 */
package com.solnevel.conductor.utils.taximetro.utils;

public enum ESos {
    NORMAL((byte) 0x00, "00 Normal"),
    ALARM((byte) 0x01, "01 Alarm");


    private byte val;
    private String display;


    ESos(byte val, String display) {
        this.val = val;
        this.display = display;
    }

    /**
     * Scans both constants in turn; any other byte, such as 0x02 or a negative one, gets the
     * NORMAL label, not ALARM.
     */
    public static final String getDisplay(byte bVal) {
        for (ESos v : values()) {
            if (bVal == v.val) {
                return v.display;
            }
        }
        return NORMAL.display;
    }

    public final String display() {
        return display;
    }
}
