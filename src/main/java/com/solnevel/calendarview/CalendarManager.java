package com.solnevel.calendarview;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds a 1-based month (1-12) and a year, initialised to today and moved one month at a time by
 * last() and next().
 */
public class CalendarManager {

    private int month;
    private int year;

    public CalendarManager() {
        month=getMounth();
        year=getYear();
        Log.e("YEAR",""+year);
        Log.e("MONTH",""+month);
    }

    /**
     * Steps back one month in place, wrapping January to December of the previous year, e.g.
     * 1/2024 becomes 12/2023.
     */
    public CalendarMounth last(){
        if (month == 1) {
            year -= 1;
            month = 12;
        }else {
            month = month - 1;
        }
        return getCalendarMounth(month,year);
    }

    /**
     * Steps forward one month in place, wrapping December to January of the next year, e.g.
     * 12/2023 becomes 1/2024.
     */
    public CalendarMounth next(){
        if (month == 12) {
            year += 1;
            month = 1;
        }else {
            month = month + 1;
        }
        return getCalendarMounth(month,year);
    }

    public CalendarMounth getCurrentMount(){
        CalendarMounth calendarMounth=new CalendarMounth();
        calendarMounth.setYear(year);
        calendarMounth.setMounth(month);
        calendarMounth.setName(getMounthString(month));
        calendarMounth.setDays(getDayOfMonth(month,year));
        return calendarMounth;
    }

    private CalendarMounth getCalendarMounth(int month,int year){
        Log.e("YEAR",""+year);
        Log.e("MONTH",""+month);
        CalendarMounth calendarMounth=new CalendarMounth();
        calendarMounth.setName(getMounthString(month));
        calendarMounth.setYear(year);
        calendarMounth.setMounth(month);
        calendarMounth.setDays(getDayOfMonth(month,year));
        return calendarMounth;
    }

    /**
     * Get the current year
     * @return year
     */
    private int getYear(){
        // Date.getYear() counts from 1900, so 124 becomes 2024.
        return new Date().getYear()+1900;
    }
    /**
     * Get the current month (1-12)
     * @return month
     */
    private int getMounth(){
        // Date.getMonth() is 0-based, so adding 1 gives the 1-12 range used everywhere in this
        // class.
        return new Date().getMonth()+1;
    }

    /**
     * Get number of days of the given month (1-12) and year
     * @return len
     */
    private int getDayOfMonth(int month,int year){
        Calendar calendar = Calendar.getInstance();
        // day 0 of the following month is the last day of this month
        calendar.set(year, month, 0, 0, 0);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Get the capitalized name of the given month (1-12)
     * @return month name, or "wrong" when out of range
     */
    private String getMounthString(int month){
        String mes="";
        // Shift to the 0-based index that DateFormatSymbols.getMonths() uses.
        month=month-1;
        String[] months=new DateFormatSymbols().getMonths();
        if(month>=0 && month<=11){
            mes= months[month];

        }else {
            mes="wrong";
        }
        // Only the first letter is upper-cased; the rest keeps the locale's casing.
        if (mes!= null && mes.length()>0){
            mes=mes.substring(0,1).toUpperCase() + mes.substring(1);
        }
        return mes;
    }
}
