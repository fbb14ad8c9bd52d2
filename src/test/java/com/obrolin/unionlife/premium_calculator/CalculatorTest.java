/*
 * Tests CalculatorActivity as a user reaches it. Every test starts from openCalculator, which
 * clicks the calculator button on a fresh home, checks that the started intent names
 * CalculatorActivity, builds the activity with that intent and waits for the plan list. The tests
 * then compare the rows with the descriptions in product_detail.json and check the stored database
 * version, check that the www menu item opens the web calculator with its URL, and check that one
 * back press finishes the activity.
 */
package com.obrolin.unionlife.premium_calculator;

import static com.obrolin.unionlife.Steps.laidOut;
import static com.obrolin.unionlife.Steps.next;
import static com.obrolin.unionlife.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrolin.unionlife.R;
import com.obrolin.unionlife.WebviewPremiumActivity;
import com.obrolin.unionlife.home.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The calculator imports its tables, lists every plan, opens the online calculator and leaves. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** Opens the calculator from the home and waits until the import has loaded the plan list. */
    public static CalculatorActivity openCalculator() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_calculator).performClick();
        Intent intent = next(home, CalculatorActivity.class);
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        // waitFor polls up to 250 times, 20 ms apart, so the import has about five seconds.
        waitFor(() -> calculator.findViewById(R.id.rv_plans) != null);
        return calculator;
    }

    @Test
    public void importsTheAssetsAndListsEveryPlan() throws Exception {
        CalculatorActivity calculator = openCalculator();
        InputStream in = calculator.getAssets().open("product_detail.json");
        // The "\A" delimiter makes the whole stream one token, so next() returns the entire file.
        JSONArray products = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            expected.add(products.getJSONObject(i).getString("description"));
        }
        // Pins the asset's size, so the list comparison cannot pass on a file that has lost rows.
        assertEquals(31, expected.size());
        // Laid out 20000 pixels tall, every row becomes a child view; otherwise only the rows on
        // screen would be bound.
        RecyclerView list = laidOut(calculator.findViewById(R.id.rv_plans));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.plan_type)).getText().toString());
        }
        assertEquals(expected, shown);
        // A missing key reads as the default 0, so an import that never stored its version fails
        // here.
        assertEquals(2, calculator.getSharedPreferences("login", 0).getInt("dbversion", 0));
    }

    @Test
    public void wwwOpensTheOnlineCalculator() throws Exception {
        CalculatorActivity calculator = openCalculator();
        shadowOf(calculator).clickMenuItem(R.id.www);
        Intent web = next(calculator, WebviewPremiumActivity.class);
        assertEquals("https://lifeinsurer.example/premium-calculator", web.getStringExtra("url"));
    }

    @Test
    public void oneBackLeavesThePlanListOnAFirstRun() throws Exception {
        CalculatorActivity calculator = openCalculator();
        // A second import, had one started, would have loaded the list a second time by now.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The single back stack entry is the plan list, so one back press has nothing left to pop
        // and finishes the activity.
        assertEquals(1, calculator.getFragmentManager().getBackStackEntryCount());
        calculator.onBackPressed();
        assertTrue(calculator.isFinishing());
    }
}
