/* Stand-in for the Nepali date converter library's time picker (not served); only its listener. */
package com.hornet.dateconverter.TimePicker;

public class TimePickerDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }
}
