/* Stand-in for the Nepali date converter library's date (not served): year, month from 0, day. */
package com.hornet.dateconverter;

public class Model {
    private final int year, month, day;

    Model(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
