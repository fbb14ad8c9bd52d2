package com.obrolin.unionlife.premium_calculator;

import static com.obrolin.unionlife.Steps.laidOut;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrolin.unionlife.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A user's steps through one plan's calculator: opened from the plan list, filled in, calculated. */
public class PlanForm {

    final CalculatorActivity calculator;

    /** Opens the calculator from the home and taps the plan whose description ends in "(code)". */
    PlanForm(String code) throws Exception {
        calculator = CalculatorTest.openCalculator();
        RecyclerView plans = laidOut(calculator.findViewById(R.id.rv_plans));
        for (int i = 0; i < plans.getChildCount(); i++) {
            View row = plans.getChildAt(i);
            if (((TextView) row.findViewById(R.id.plan_type)).getText().toString().endsWith("(" + code + ")")) {
                row.performClick();
            }
        }
        settle();
        assertTrue(calculator.findViewById(R.id.btn_calculate) != null);
    }

    void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    <T extends View> T view(int id) {
        return calculator.findViewById(id);
    }

    PlanForm click(int id) {
        view(id).performClick();
        settle();
        return this;
    }

    PlanForm type(int id, String text) {
        ((EditText) view(id)).setText(text);
        return this;
    }

    /** Picks the spinner entry that reads text. */
    PlanForm select(int id, String text) {
        Spinner spinner = view(id);
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                spinner.setSelection(i);
                settle();
                return this;
            }
        }
        throw new AssertionError("no " + text + " in the spinner");
    }

    /** Age mode at the given age, then the sum assured. */
    PlanForm age(int age, String sumAssured) {
        click(R.id.agebtn);
        select(R.id.et_agee, String.valueOf(age));
        return type(R.id.et_sum_assured, sumAssured);
    }

    /** Yearly payment, an occupation without extra rates, no rider. */
    PlanForm plainChoices() {
        return choices("Yearly", "Office worker");
    }

    /** The payment mode and occupation as the plan's spinners name them, no rider. */
    PlanForm choices(String mode, String occupation) {
        select(R.id.spinner_paying_mode, mode);
        select(R.id.spinner_occupation, occupation);
        View rider = view(R.id.benefits2);
        if (rider != null && rider.getVisibility() == View.VISIBLE) {
            select(R.id.spinner_benefit, "None");
        }
        return this;
    }

    /** Turns the open date picker to the given date of birth. */
    PlanForm dob(LocalDate born) {
        ((DatePicker) view(R.id.dob_picker)).updateDate(born.getYear(), born.getMonthValue() - 1, born.getDayOfMonth());
        return this;
    }

    /** Picks a B.S. year, month (from 1) and day in the Nepali date picker that is open, then OK. */
    PlanForm pickBS(int... date) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), pickers);
        for (int i = 0; i < 3; i++) {
            pickers.get(i).setValue(date[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return this;
    }

    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    String calculate() {
        click(R.id.btn_calculate);
        return ((TextView) view(R.id.tv_netPremium)).getText().toString();
    }
}
