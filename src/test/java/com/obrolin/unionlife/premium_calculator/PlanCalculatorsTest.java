package com.obrolin.unionlife.premium_calculator;

import static org.junit.Assert.assertEquals;

import com.obrolin.unionlife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: each calculator from the plan list gives the premium worked out from the sample rows. With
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
}
