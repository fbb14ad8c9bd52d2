package com.obrolin.unionlife.premium_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.Spinner;

import java.time.LocalDate;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.obrolin.unionlife.R;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the calculators rest on: validation, the age range, riders and critical illness. */
@RunWith(RobolectricTestRunner.class)
public class PlanRulesTest {

    @Test
    public void aSumAssuredBelowThePlanMinimumIsRefused() throws Exception {
        PlanForm form = new PlanForm("E").age(30, "20000").select(R.id.spinner_policy_term, "20").plainChoices();
        assertEquals("Rs.", form.calculate());
        TextView message = form.calculator.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Should be at least 50000", message.getText().toString());
        assertEquals(-1, ((ActionProcessButton) form.view(R.id.btn_calculate)).getProgress());
    }

    @Test
    public void anAgeOutsideThePlanRangeShowsTheAgeError() throws Exception {
        // Born at the start of 1950, the client is past the endowment's entry ages of 1 to 60.
        PlanForm form = new PlanForm("E").click(R.id.dobbtn).click(R.id.btn_choose_dob).dob(LocalDate.of(1950, 1, 1));
        form.click(R.id.btn_choose_dob);
        assertEquals("Age should be between 1 and 60", ((TextView) form.view(R.id.et_dob)).getError().toString());
    }

    @Test
    public void riderAndCriticalIllnessAddTheirPremiums() throws Exception {
        // E, age 30, term 20 gives 6500; the ADB rider adds 100,000 * 1 / 1000 = 100.
        PlanForm form = new PlanForm("E").age(30, "100000").select(R.id.spinner_policy_term, "20").plainChoices()
                .select(R.id.spinner_benefit, "ADB");
        assertEquals("Rs. 6600.00", form.calculate());
        // CI of the plan minimum 50,000 at the REG rate for term 20, age 30 (2 + 3 = 5 a thousand)
        // adds 250.
        form.select(R.id.spinner_benefit, "None").click(R.id.chkbox_ci);
        assertEquals("Rs. 6750.00", form.calculate());
    }

    @Test
    public void childEndowmentChargesCriticalIllnessAtTheAgeOfTheDateOfBirth() throws Exception {
        // Born 16 years and a month ago: age 16, term 25 - 16 = 9, rate 111.11 + 8 = 119.11, so
        // 11,911; CI of the plan minimum 50,000 at the REG rate for term 9, age 16 (3.6) adds 180.
        LocalDate born = LocalDate.now().minusYears(16).minusMonths(1);
        PlanForm form = new PlanForm("CE").click(R.id.dobbtn).click(R.id.btn_choose_dob).dob(born);
        form.click(R.id.btn_choose_dob).type(R.id.et_sum_assured, "100000").type(R.id.et_proposer_age, "30")
                .choices("Yearly", "CE-Office worker").click(R.id.chkbox_ci);
        assertEquals("Rs. 12091.00", form.calculate());
    }

    @Test
    public void childEndowmentRatesTheAgeOfABikramSambatDateOfBirth() throws Exception {
        // Today is 1 June 2026. By the stand-in's rule B.S. 2073, month 8, day 22 is 1 December 2016:
        // 9 years and 6 months, so age 10 and the premium of age 10 in age mode. B.S. 2063, month 1,
        // day 18 is 1 May 2006: age 20, past the plan's entry ages.
        DateTimeUtils.setCurrentMillisFixed(new org.joda.time.LocalDate(2026, 6, 1).toDate().getTime());
        try {
            PlanForm form = new PlanForm("CE").click(R.id.dobbtnbs).pickBS(2073, 8, 22).type(R.id.et_sum_assured, "100000")
                    .type(R.id.et_proposer_age, "30").choices("Yearly", "CE-Office worker");
            assertEquals("Rs. 7167.00", form.calculate());
            form.click(R.id.dobbtnbs).pickBS(2063, 1, 18);
            assertEquals("Age should be between 0 and 17", ((TextView) form.view(R.id.et_dob)).getError().toString());
            // The rejected date empties the DOB label; age mode still rates the spinner age.
            assertEquals("Rs. 7167.00", form.age(10, "100000").calculate());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void aBlankCriticalIllnessAmountIsRefusedOnEveryPlan() throws Exception {
        // Each plan that offers CI filled as in PlanCalculatorsTest, at an age that offers it (CE
        // at 16). Jeewan Sampanna, Jeevan Deep and Jeevan Adhar offer no CI.
        Object[][] plans = {{"E", 30, R.id.spinner_policy_term, "20"}, {"JAE", 30, R.id.spinner_policy_term, "20"},
                {"LW10", 30, R.id.spinner_premium_paying_term, "10"}, {"JU12", 30}, {"MW20", 30},
                {"ECW", 40, R.id.spinner_policy_term, "10"}, {"CE", 16}};
        for (Object[] plan : plans) {
            String code = (String) plan[0];
            PlanForm form = new PlanForm(code).age((Integer) plan[1], "100000");
            if (plan.length > 2) {
                form.select((Integer) plan[2], (String) plan[3]);
            }
            if (code.equals("CE")) {
                form.type(R.id.et_proposer_age, "30").choices("Yearly", "CE-Office worker");
            } else {
                form.plainChoices();
            }
            assertTrue(code, form.view(R.id.cibenefits).isShown());
            form.click(R.id.chkbox_ci).type(R.id.et_cibenefit, "");
            assertEquals(code, "Rs.", form.calculate());
            assertEquals(code, -1, ((ActionProcessButton) form.view(R.id.btn_calculate)).getProgress());
        }
    }

    @Test
    public void theAgeOfEachModeIsTheOneShown() throws Exception {
        // Age 30, then a date of birth 40 years back, then age mode again: the premium is age 30's
        // (MW20: 6,500; JAP, term 25: 5,500).
        LocalDate born40 = LocalDate.now().minusYears(40);
        for (String[] plan : new String[][]{{"MW20", "Yearly", "Rs. 6500.00"}, {"JAP", "YEARLY", "Rs. 5500.00"}}) {
            PlanForm form = new PlanForm(plan[0]).age(30, "100000").click(R.id.dobbtn).click(R.id.btn_choose_dob).dob(born40);
            form.click(R.id.btn_choose_dob).click(R.id.agebtn);
            if (plan[0].equals("JAP")) {
                form.select(R.id.spinner_policy_term, "25");
            }
            assertEquals(plan[0], plan[2], form.choices(plan[1], "Office worker").calculate());
        }
        // Back in DOB mode the CI is rated at the age of the date of birth, as the premium is: E,
        // term 20, age 40 gives 7,000 and CI of 50,000 at 6 a thousand 300.
        PlanForm form = new PlanForm("E").click(R.id.btn_choose_dob).dob(born40);
        form.click(R.id.btn_choose_dob).age(30, "100000").click(R.id.dobbtn).select(R.id.spinner_policy_term, "20").plainChoices()
                .click(R.id.chkbox_ci);
        assertEquals("Rs. 7300.00", form.calculate());
        // Closing the picker from the DOB label commits the date as the button does.
        form = new PlanForm("MW20").click(R.id.btn_choose_dob).dob(LocalDate.now().minusYears(30)).click(R.id.et_dob);
        String label = ((TextView) form.view(R.id.et_dob)).getText().toString();
        assertTrue(label, label.endsWith("(Age : 30)"));
    }

    @Test
    public void limitedRidersAreRatedFromTheTableUnderThePlanSuffix() throws Exception {
        // LW10, age 30, paying term 10 gives 11,500; the row "ADB_LW" (1 a thousand) adds 100.
        PlanForm form = new PlanForm("LW10").age(30, "100000").select(R.id.spinner_premium_paying_term, "10").plainChoices()
                .select(R.id.spinner_benefit, "ADB");
        assertEquals("Rs. 11600.00", form.calculate());
    }

    @Test
    public void childBenefitsAreRatedByTheYearsToSixteenAndTheProposerAge() throws Exception {
        // E, age 10, term 20: rate 50 + 5 = 55, so 5,500. The rows for 6 years to 16 and a
        // proposer of 30: PWB 3% of the premium adds 165, MIB 2 a thousand adds 200.
        PlanForm form = new PlanForm("E").age(10, "100000").type(R.id.et_proposer_age, "30")
                .select(R.id.spinner_policy_term, "20").plainChoices().click(R.id.chkbox_PWB);
        assertEquals("Rs. 5665.00", form.calculate());
        form.click(R.id.chkbox_MIB);
        assertEquals("Rs. 5865.00", form.calculate());
    }

    @Test
    public void jeevanDeepAndAdharArePaidYearlyOnly() throws Exception {
        for (String code : new String[]{"JDTP", "JAP"}) {
            Adapter modes = ((Spinner) new PlanForm(code).view(R.id.spinner_paying_mode)).getAdapter();
            assertEquals(code, 2, modes.getCount());
            assertEquals(code, "YEARLY", modes.getItem(1));
        }
    }
}
