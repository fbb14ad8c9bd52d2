/*
 * Stand-in for the Nepali date converter library (not served). A true Bikram Sambat conversion
 * needs a table of month lengths for every year; this one uses an approximate rule instead: BS year
 * Y begins on 14 April of AD year Y - 57, and every BS month counts as 30 days (so dates may be off
 * by some days).
 */
package com.hornet.dateconverter;

import java.util.GregorianCalendar;

public class DateConverter {

    /** Converts a BS date (month from 1) to an AD date (month from 0). */
    public Model getEnglishDate(int year, int month, int day) {
        GregorianCalendar date = new GregorianCalendar(year - 57, GregorianCalendar.APRIL, 14);
        date.add(GregorianCalendar.DAY_OF_MONTH, (month - 1) * 30 + day - 1);
        return new Model(date.get(GregorianCalendar.YEAR), date.get(GregorianCalendar.MONTH), date.get(GregorianCalendar.DAY_OF_MONTH));
    }
}
