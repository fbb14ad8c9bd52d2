package com.obrolin.unionlife.premium_calculator;

import static org.junit.Assert.assertEquals;

import com.obrolin.unionlife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each calculator from the plan list gives the premium worked out from the sample rows. With
 * a sum assured of 100,000, yearly payment (rate 0, divider 1), an occupation without extra rates
 * and no rider, the premium is 100 times the sample rate, which is 1000 / term + age / 2.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanCalculatorsTest {

    @Test
    public void endowment() throws Exception {
        // E, age 30, term 20: rate 50 + 15 = 65.
        PlanForm form = new PlanForm("E").age(30, "100000").select(R.id.spinner_policy_term, "20").plainChoices();
        assertEquals("Rs. 6500.00", form.calculate());
    }

    @Test
    public void jeevanAawaran() throws Exception {
        // JAE, age 30, term 20: rate 50 + 15 = 65.
        PlanForm form = new PlanForm("JAE").age(30, "100000").select(R.id.spinner_policy_term, "20").plainChoices();
        assertEquals("Rs. 6500.00", form.calculate());
    }

    @Test
    public void limited() throws Exception {
        // LW10, age 30, policy term 50 (the plan's maximum), paying term 10: rate 100 + 15 = 115.
        PlanForm form = new PlanForm("LW10").age(30, "100000").select(R.id.spinner_premium_paying_term, "10").plainChoices();
        assertEquals("Rs. 11500.00", form.calculate());
    }

    @Test
    public void jeewanSampanna() throws Exception {
        // JS10, age 40, policy term 20, paying term 5: rate 200 + 20 = 220.
        PlanForm form = new PlanForm("JS10").age(40, "100000").select(R.id.spinner_premium_paying_term, "5").plainChoices();
        assertEquals("Rs. 22000.00", form.calculate());
    }

    @Test
    public void jeewanUtthan() throws Exception {
        // JU12, age 30, policy and paying term 12: rate 83.33 + 15 = 98.33.
        PlanForm form = new PlanForm("JU12").age(30, "100000").plainChoices();
        assertEquals("Rs. 9833.00", form.calculate());
    }

    @Test
    public void moneyBack() throws Exception {
        // MW20, age 30, term 20 (the plan's term): rate 50 + 15 = 65.
        PlanForm form = new PlanForm("MW20").age(30, "100000").plainChoices();
        assertEquals("Rs. 6500.00", form.calculate());
    }

    @Test
    public void ecwLife() throws Exception {
        // ECW, age 40, term 10: rate 100 + 20 = 120.
        PlanForm form = new PlanForm("ECW").age(40, "100000").select(R.id.spinner_policy_term, "10").plainChoices();
        assertEquals("Rs. 12000.00", form.calculate());
    }

    @Test
    public void childEndowment() throws Exception {
        // CE, age 10, term 25 - 10 = 15: rate 66.67 + 5 = 71.67.
        PlanForm form = new PlanForm("CE").age(10, "100000").type(R.id.et_proposer_age, "30")
                .choices("Yearly", "CE-Office worker");
        assertEquals("Rs. 7167.00", form.calculate());
    }

    @Test
    public void jeevanDeep() throws Exception {
        // JDTP, age 30, term 20: rate 50 + 15 = 65.
        PlanForm form = new PlanForm("JDTP").age(30, "100000").select(R.id.spinner_policy_term, "20").choices("YEARLY", "Office worker");
        assertEquals("Rs. 6500.00", form.calculate());
    }

    @Test
    public void jeevanAdhar() throws Exception {
        // JAP, age 30, term 25: rate 40 + 15 = 55.
        PlanForm form = new PlanForm("JAP").age(30, "100000").select(R.id.spinner_policy_term, "25").choices("YEARLY", "Office worker");
        assertEquals("Rs. 5500.00", form.calculate());
    }
}
