/*
 * Holds one month's values with a getter and a setter for each field. Nothing here checks them, so
 * a month outside 1-12 or a negative day count is stored exactly as given.
 */
package com.solnevel.calendarview;

/**
 * One month of the calendar as CalendarManager builds it: the year, the month (1-12), its
 * capitalized name and its number of days.
 */
public class CalendarMounth {

    private int year;
    private int mounth;
    private String name;
    /**
     * Set by the caller; this class never derives it from year and mounth.
     */
    private int days;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMounth() {
        return mounth;
    }

    public void setMounth(int mounth) {
        this.mounth = mounth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
