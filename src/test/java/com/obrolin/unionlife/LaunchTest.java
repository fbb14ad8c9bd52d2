/*
 * Walks the app's launch path under Robolectric. The splash starts the language screen later
 * rather than during setup, then finishes. The language choice sets the home's labels and is
 * remembered for the next launch. The human index calculator either shows a monthly amount or
 * refuses incomplete or out-of-range input with a toast.
 */
package com.obrolin.unionlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obrolin.unionlife.Steps.next;
import static com.obrolin.unionlife.Steps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrolin.unionlife.home.MainActivity;
import com.obrolin.unionlife.humanindex.HumanIndexActivity;
import com.obrolin.unionlife.language.LanguageSelectActivity;
import com.obrolin.unionlife.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launch chain, the language choice, the home and the human index. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensTheLanguageScreenAndFinishes() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Nothing is started during setup, so the test waits for the splash to finish before
        // checking which activity it started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitFor(splash::isFinishing);
        next(splash, LanguageSelectActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nepaliIsSavedShownAndSkipsTheChoiceNextTime() {
        LanguageSelectActivity language = Robolectric.setupActivity(LanguageSelectActivity.class);
        assertNull(shadowOf(language).getNextStartedActivity());
        language.findViewById(R.id.nepali).performClick();
        language.findViewById(R.id.selectlanguage).performClick();

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next(language, MainActivity.class)).setup().get();
        // The button text follows the chosen language, so the Nepali label confirms that the
        // choice took effect on a newly built home.
        assertEquals("मानव सूचकांक", ((Button) home.findViewById(R.id.btn_human_index)).getText().toString());

        // A second language screen goes straight to the home without any click, which shows the
        // choice was stored.
        next(Robolectric.setupActivity(LanguageSelectActivity.class), MainActivity.class);
    }

    @Test
    public void nothingCheckedMeansEnglish() {
        LanguageSelectActivity language = Robolectric.setupActivity(LanguageSelectActivity.class);
        // Pressing the select button with no radio button checked still leads to the home, and in
        // English.
        language.findViewById(R.id.selectlanguage).performClick();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next(language, MainActivity.class)).setup().get();
        assertEquals("Human Index", ((Button) home.findViewById(R.id.btn_human_index)).getText().toString());
    }

    @Test
    public void humanIndexGivesTheMonthlyAmountOrAsksForEveryField() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_human_index).performClick();
        HumanIndexActivity index = Robolectric.buildActivity(HumanIndexActivity.class, next(home, HumanIndexActivity.class)).setup().get();

        int[] ids = {R.id.retirement_age, R.id.monthly_salary, R.id.personal_expenses, R.id.pwc, R.id.deposit_rate};
        // The empty deposit rate is the only missing value, so the first calculation must be
        // refused.
        String[] values = {"60", "20000", "5000", "2000", ""};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) index.findViewById(ids[i])).setText(values[i]);
        }
        index.findViewById(R.id.btn_calculate).performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        ((EditText) index.findViewById(R.id.deposit_rate)).setText("8");
        index.findViewById(R.id.btn_calculate).performClick();
        // With every field filled, the amount appears in tv_netAmount with the "Rs." prefix, and
        // its card becomes visible.
        assertEquals("Rs.560", ((TextView) index.findViewById(R.id.tv_netAmount)).getText().toString());
        assertTrue(index.findViewById(R.id.cv_netAmount).isShown());

        // A retirement age of 0, or a number past int's range, is refused instead of crashing.
        ((EditText) index.findViewById(R.id.retirement_age)).setText("0");
        index.findViewById(R.id.btn_calculate).performClick();
        assertEquals("Retirement age should be more than 0", ShadowToast.getTextOfLatestToast());
        ((EditText) index.findViewById(R.id.retirement_age)).setText("60");
        ((EditText) index.findViewById(R.id.monthly_salary)).setText("99999999999");
        index.findViewById(R.id.btn_calculate).performClick();
        assertEquals("Please enter valid numbers", ShadowToast.getTextOfLatestToast());
    }
}
