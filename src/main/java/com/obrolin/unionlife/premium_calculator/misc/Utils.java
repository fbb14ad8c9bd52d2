/*
 * Static helpers: an age rounded to the nearer birthday, computed with Joda-Time; an inclusive
 * range test; and a way to replay a Spinner's current selection to its listener.
 */
package com.obrolin.unionlife.premium_calculator.misc;

import android.util.Log;
import android.widget.Spinner;

import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Years;

public class Utils {
    /**
     * mm is zero-based and is raised by one for Joda. The result counts whole months from birth to
     * today, divides by 12, and adds one year when 6 or more months remain. For example, 30 years
     * 7 months gives 31, and 30 years 5 months gives 30.
     */
    public static int getNearerBirthday(int yyyy, int mm, int DD) {
        LocalDate today = new LocalDate();
        LocalDate bday = new LocalDate(yyyy, mm + 1, DD);
        LocalDate prev_anni = today.minusYears(1).withDayOfYear(DD).withMonthOfYear(mm + 1);
        Years yearsBetween = Years.yearsBetween(bday, prev_anni);
        Log.d("TODAY,DOB and AGE", String.format("%s,%s,%s,%d", today.toString(), bday.toString(), prev_anni.toString(), yearsBetween.getYears()));

        Months monthsBw = Months.monthsBetween(prev_anni, today);
        Months monthsAll = Months.monthsBetween(bday, today);

        Integer months = monthsAll.getMonths() / 12;
        Log.d("aa", monthsBw.toString());
        yearsBetween.plus(1);
        if (monthsAll.getMonths() % 12 >= 6) {
            return months + 1;
        }
        return months;
    }

    /**
     * Both bounds are inclusive, so min and max themselves pass.
     */
    public static boolean isWithInRange(int x, int min, int max) {
        return x >= min && x <= max;
    }

    /** Hands the row that the spinner shows to its listener again, once it has laid one out. */
    public static void reselect(Spinner spinner) {
        if (spinner.getSelectedView() != null) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(),
                    spinner.getSelectedItemPosition(), spinner.getSelectedItemId());
        }
    }
}
