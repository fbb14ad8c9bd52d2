/* Stand-in for the Nepali date converter library's calendar view (not served); only its listener. */
package com.hornet.dateconverter.CalendarView;

import android.view.View;

public class Calendar {

    public interface OnDateSetListener {
        void onDateClick(View calendarView, int engYear, int engMonth, int engDay);
    }
}
