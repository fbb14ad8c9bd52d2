/*
 * Stand-in for the Nepali date converter library's date picker (not served): a dialog with a Bikram
 * Sambat year, month and day; OK hands them to the listener, the month counted from 0.
 */
package com.hornet.dateconverter.DatePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;

    public static DatePickerDialog newInstance(OnDateSetListener listener) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The B.S. year runs about 57 years ahead of the AD year.
        final NumberPicker year = picker(2000, 2100, Calendar.getInstance().get(Calendar.YEAR) + 57);
        final NumberPicker month = picker(1, 12, 1);
        final NumberPicker day = picker(1, 32, 1);
        LinearLayout row = new LinearLayout(getActivity());
        row.addView(year);
        row.addView(month);
        row.addView(day);
        return new AlertDialog.Builder(getActivity())
                .setView(row)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDateSet(DatePickerDialog.this, year.getValue(), month.getValue() - 1, day.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }
}
