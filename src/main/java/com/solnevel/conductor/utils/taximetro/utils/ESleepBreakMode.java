/*
 * Maps a one-byte mode code to its display label, falling back to NORMAL's label for any byte that
 * matches no constant.
 */
package com.solnevel.conductor.utils.taximetro.utils;

public enum ESleepBreakMode {
    NORMAL((byte) 0x00, "00 Normal"),
    BREAK_MODE((byte) 0x01, "01 Break Mode");


    private byte val;
    private String display;


    ESleepBreakMode(byte val, String display) {
        this.val = val;
        this.display = display;
    }

    /**
     * For example 0x05 matches no constant, so "00 Normal" is returned.
     */
    public static final String getDisplay(byte bVal) {
        for (ESleepBreakMode v : values()) {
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
