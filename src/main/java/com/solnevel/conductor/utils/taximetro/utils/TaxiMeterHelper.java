/*
 * Decodes fixed-layout binary meter frames into value objects, using ByteBuffer's default
 * big-endian order, and renders bytes as hex. Both parsers skip a six-byte header, read the
 * date-time and an 8-byte serial, then the trip fields, and stamp the local receive time. A frame
 * too short for its layout throws, and the parsers pass the exception on.
 */
package com.solnevel.conductor.utils.taximetro.utils;

import com.solnevel.conductor.utils.taximetro.vo.AbstractDataVo;
import com.solnevel.conductor.utils.taximetro.vo.C1hB4hVo;
import com.solnevel.conductor.utils.taximetro.vo.C2hVo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;

public class TaxiMeterHelper {
    private static final String TAG = TaxiMeterHelper.class.getSimpleName();

    private static void setMeterSerialArr(ByteBuffer byteBuffer, AbstractDataVo vo) {
        byte[] meterSerialArr = new byte[8];
        byteBuffer.get(meterSerialArr, 0, meterSerialArr.length);
        vo.setMeterSerial(new String(meterSerialArr));
    }

    /**
     * From offset 6 the frame holds the date-time, the serial (bytes 10 to 17, decoded in the
     * default charset), then on-board, exit and distance ints, then travel time, wait and fare
     * shorts, so at least 36 bytes are needed.
     */
    public static final C1hB4hVo parseCh1B4hData(byte[] evData) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(evData);
        C1hB4hVo vo = new C1hB4hVo();
        try {
            ((Buffer) byteBuffer).position(6);
            vo.setDateTime(byteBuffer.getInt());
            setMeterSerialArr(byteBuffer, vo);
            vo.setPassengerOnBoardTime(byteBuffer.getInt());
            vo.setPassengerExitTime(byteBuffer.getInt());
            vo.setPassengerTravelDistance(byteBuffer.getInt());
            // Travel time is read unsigned, so raw 0xFFFF gives 65535 rather than -1; wait time
            // and fare stay signed.
            vo.setPassengerTravelTime(getUnsignedShort(byteBuffer.getShort()));
            vo.setPassengerWaitTime(byteBuffer.getShort());
            vo.setTotalFare(byteBuffer.getShort());
            vo.setLastReceivedTime(new Date().getTime());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return vo;
    }

    public static final C2hVo parseC2hData(byte[] evData) throws Exception {
        ByteBuffer byteBuffer = ByteBuffer.wrap(evData);
        C2hVo vo = new C2hVo();
        try {
            ((Buffer) byteBuffer).position(6);
            vo.setDateTime(byteBuffer.getInt());
            setMeterSerialArr(byteBuffer, vo);
            ((Buffer) byteBuffer).position(26);
            vo.setPassengerTravelDistance(byteBuffer.getInt());
            vo.setPassengerTravelTime(getUnsignedShort(byteBuffer.getShort()));
            vo.setPassengerWaitTime(byteBuffer.getShort());
            vo.setTotalFare(byteBuffer.getShort());
            vo.setLastReceivedTime(new Date().getTime());
        } catch (Exception e) {
            throw e;
        }
        return vo;
    }

    /**
     * Convert byte[] to hex string.
     *
     * @param src byte[] data
     * @return hex string
     */
    public static final String byte2Hex(byte[] src) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < src.length; n++) {
            // Adding 0x100 forces three hex digits, so dropping the first leaves a zero-padded
            // pair; for example 0x0A gives "10a", then "0a".
            stmp = Integer.toString((src[n] & 0xFF) + 0x100, 16);
            sb.append(stmp.substring(1));
        }
        return sb.toString();
    }

    private static int getUnsignedShort(short data) { //将short型数据转换为0~65535的无符号值。
        return data & 0xFFFF;
    }
}
