/*
 * Holds the values decoded from one meter frame, shared by both frame types through plain getters
 * and setters with no validation. TaxiMeterHelper fills dateTime, meterSerial, the trip fields and
 * lastReceivedTime. It never sets carSpeed, sos, vipSurchargeSelection or mode, so these keep 0 or
 * null unless a caller sets them.
 */
package com.solnevel.conductor.utils.taximetro.vo;

public abstract class AbstractDataVo {
    /**
     * Local epoch milliseconds taken when parsing finished, from new Date().getTime(), not a value
     * carried in the frame.
     */
    private long lastReceivedTime;
    /**
     * Raw big-endian int from frame offset 6, stored without any date conversion.
     */
    private int dateTime;
    private int passengerOnBoardTime;
    private int passengerExitTime;
    private int passengerTravelDistance;
    /**
     * Holds the unsigned 16-bit travel time, 0 to 65535, which needs an int, while the other
     * 16-bit fields fit a short.
     */
    private int passengerTravelTime;
    /**
     * Wait time and totalFare keep the frame's signed 16-bit value, so a raw 0x8000 reads as
     * -32768.
     */
    private short passengerWaitTime;
    private short totalFare;
    private short carSpeed;
    /**
     * Single-byte code that ESos.getDisplay turns into a label.
     */
    private byte sos;
    /**
     * Single-byte code that EVipSurcharge.selection decodes into surcharge names.
     */
    private byte vipSurchargeSelection;
    /**
     * Eight characters decoded from frame bytes 10 to 17 with the platform default charset.
     */
    private String meterSerial;
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getLastReceivedTime() {
        return lastReceivedTime;
    }

    public void setLastReceivedTime(long lastReceivedTime) {
        this.lastReceivedTime = lastReceivedTime;
    }

    public int getDateTime() {
        return dateTime;
    }

    public void setDateTime(int dateTime) {
        this.dateTime = dateTime;
    }

    public String getMeterSerial() {
        return meterSerial;
    }

    public void setMeterSerial(String meterSerial) {
        this.meterSerial = meterSerial;
    }

    public int getPassengerOnBoardTime() {
        return passengerOnBoardTime;
    }

    public void setPassengerOnBoardTime(int passengerOnBoardTime) {
        this.passengerOnBoardTime = passengerOnBoardTime;
    }

    public int getPassengerExitTime() {
        return passengerExitTime;
    }

    public void setPassengerExitTime(int passengerExitTime) {
        this.passengerExitTime = passengerExitTime;
    }

    public int getPassengerTravelDistance() {
        return passengerTravelDistance;
    }

    public void setPassengerTravelDistance(int passengerTravelDistance) {
        this.passengerTravelDistance = passengerTravelDistance;
    }

    public int getPassengerTravelTime() {
        return passengerTravelTime;
    }

    public void setPassengerTravelTime(int passengerTravelTime) {
        this.passengerTravelTime = passengerTravelTime;
    }

    public short getPassengerWaitTime() {
        return passengerWaitTime;
    }

    public void setPassengerWaitTime(short passengerWaitTime) {
        this.passengerWaitTime = passengerWaitTime;
    }

    public short getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(short totalFare) {
        this.totalFare = totalFare;
    }

    public short getCarSpeed() {
        return carSpeed;
    }

    public void setCarSpeed(short carSpeed) {
        this.carSpeed = carSpeed;
    }

    public byte getSos() {
        return sos;
    }

    public void setSos(byte sos) {
        this.sos = sos;
    }

    public byte getVipSurchargeSelection() {
        return vipSurchargeSelection;
    }

    public void setVipSurchargeSelection(byte vipSurchargeSelection) {
        this.vipSurchargeSelection = vipSurchargeSelection;
    }

    @Override
    public String toString() {
        return "AbstractDataVo{" +
                "dateTime=" + dateTime +
                ", meterSerial='" + meterSerial + '\'' +
                ", passengerOnBoardTime=" + passengerOnBoardTime +
                ", passengerExitTime=" + passengerExitTime +
                ", passengerTravelDistance=" + passengerTravelDistance +
                ", passengerTravelTime=" + passengerTravelTime +
                ", passengerWaitTime=" + passengerWaitTime +
                ", totalFare=" + totalFare +
                ", carSpeed=" + carSpeed +
                ", sos=" + sos +
                ", vipSurchargeSelection=" + vipSurchargeSelection +
                '}';
    }
}
