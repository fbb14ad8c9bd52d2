/* Stand-in for the Nepali date converter library's date picker (not served); only its listener. */
package com.hornet.dateconverter.DatePicker;

public class DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }
}
