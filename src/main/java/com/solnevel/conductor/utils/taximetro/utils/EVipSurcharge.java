/*
 * Decodes a one-byte code into the surcharge names it selects; the table reads as bit flags, bit 0
 * Airport, bit 1 Car Reserve and bit 2 APP Call, so 0x05 gives Airport and APP Call.
 */
package com.solnevel.conductor.utils.taximetro.utils;

public enum  EVipSurcharge {
    VAL_00((byte)0x00, new String[]{}),
    VAL_01((byte)0x01, new String[]{"Airport"}),
    VAL_02((byte)0x02, new String[]{"Car Reserve"}),
    VAL_03((byte)0x03, new String[]{"Airport", "Car Reserve"}),
    VAL_04((byte)0x04, new String[]{"APP Call"}),
    VAL_05((byte)0x05, new String[]{"Airport", "APP Call"}),
    VAL_06((byte)0x06, new String[]{"Car Reserve", "APP Call"}),
    VAL_07((byte)0x07, new String[]{"Airport", "Car Reserve", "APP Call"});


    private byte val;
    private String[] selection;

    EVipSurcharge(byte val, String[] selection) {
        this.val = val;
        this.selection = selection;
    }

    /**
     * Bytes outside 0x00 to 0x07, such as 0x08, return the empty VAL_00 array.
     */
    public static final String[] selection(byte bVal) {
        for (EVipSurcharge v : values()) {
            if (bVal == v.val) {
                return v.selection;
            }
        }
        return VAL_00.selection;
    }
}
