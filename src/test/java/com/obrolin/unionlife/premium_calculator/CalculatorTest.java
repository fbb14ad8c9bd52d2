package com.obrolin.unionlife.premium_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrolin.unionlife.LaunchTest;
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

/** Job 5: the calculator imports its tables, lists every plan, opens the online calculator and leaves. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** Opens the calculator from the home and waits until the import has loaded the plan list. */
    public static CalculatorActivity openCalculator() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_calculator).performClick();
        Intent intent = LaunchTest.next(home, CalculatorActivity.class);
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && calculator.findViewById(R.id.rv_plans) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calculator;
    }

    /** Lays the list out tall enough for every row and returns the rows' texts. */
    public static List<String> shownPlans(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.plan_type)).getText().toString());
        }
        return shown;
    }

    @Test
    public void importsTheAssetsAndListsEveryPlan() throws Exception {
        CalculatorActivity calculator = openCalculator();
        InputStream in = calculator.getAssets().open("product_detail.json");
        JSONArray products = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            expected.add(products.getJSONObject(i).getString("description"));
        }
        assertEquals(31, expected.size());
        assertEquals(expected, shownPlans((RecyclerView) calculator.findViewById(R.id.rv_plans)));
        assertEquals(2, calculator.getSharedPreferences("login", 0).getInt("dbversion", 0));
    }

    @Test
    public void wwwOpensTheOnlineCalculator() throws Exception {
        CalculatorActivity calculator = openCalculator();
        shadowOf(calculator).clickMenuItem(R.id.www);
        Intent web = LaunchTest.next(calculator, WebviewPremiumActivity.class);
        assertEquals("https://lifeinsurer.example/premium-calculator", web.getStringExtra("url"));
    }

    @Test
    public void oneBackLeavesThePlanListOnAFirstRun() throws Exception {
        CalculatorActivity calculator = openCalculator();
        calculator.onBackPressed();
        assertTrue(calculator.isFinishing());
    }
}
