/*
 * Runs the premium calculator screen and makes sure its Realm tables are filled before the plan
 * list is shown. onCreate opens a Realm instance and reads a stored schema version and the first
 * product row. It then either imports seven bundled JSON assets in one background transaction or
 * loads the plan list fragment at once. The import's success callback sets a Hawk flag, shows the
 * list and records version 2 in the "login" preferences, so the list never appears before its data
 * is committed. The Realm opened in onCreate is closed in onDestroy.
 */
package com.obrolin.unionlife.premium_calculator;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.obrolin.unionlife.R;
import com.obrolin.unionlife.WebviewPremiumActivity;
import com.obrolin.unionlife.premium_calculator.data_model.BenefitDetailModel;
import com.obrolin.unionlife.premium_calculator.data_model.BenefitRateModel;
import com.obrolin.unionlife.premium_calculator.data_model.DiscountSAModel;
import com.obrolin.unionlife.premium_calculator.data_model.OccupationRateModel;
import com.obrolin.unionlife.premium_calculator.data_model.PaymentModel;
import com.obrolin.unionlife.premium_calculator.data_model.PremiumRateModel;
import com.obrolin.unionlife.premium_calculator.data_model.ProductDetailModel;
import com.obrolin.unionlife.premium_calculator.premium_calculator.InsurancePlansFragment;
import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalculatorActivity extends AppCompatActivity {

    /**
     * UI-thread Realm instance used only for the startup check and to start the import; the import
     * writes through the separate background instance passed to execute.
     */
    private Realm realm;

    /**
     * Set only by loadPlansFragment, so it stays null until the plan list has been shown once;
     * onBackPressed relies on this.
     */
    FragmentManager fm;

    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();
        setActionBarTitle("Premium Calculator");
        sp = getSharedPreferences("login", MODE_PRIVATE);
        // A missing key yields 0, so a first launch always takes the import branch below.
        int version_number = sp.getInt("dbversion", 0);

        // Tables older than version 2, or an empty product table, are imported once from the
        // bundled assets, and the import's success loads the plan list. Otherwise the list loads
        // at once.
        ProductDetailModel firstProduct = realm.where(ProductDetailModel.class).findFirst();
        if (version_number < 2 || firstProduct == null) {
            setUpDatabase();
        } else {
            loadPlansFragment();
        }

    }

    /**
     * Also turns the up arrow back on each time the title changes; if there is no action bar, the
     * call does nothing.
     */
    public void setActionBarTitle(String actionBarTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(actionBarTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }


    /**
     * All seven assets are parsed on the calling thread before any write. A JSONException in any
     * of them returns early, so nothing is stored, dbversion stays unchanged and the plan list is
     * not loaded.
     */
    public void setUpDatabase() {
        JSONArray benefit_detail, benefit_rate, discount_on_sa, occupation_extra_rate, payment_mode, premium_rate, product_detail;

        try {
            benefit_detail = new JSONArray(loadJSONFromAsset("benefit_detail.json"));
            benefit_rate = new JSONArray(loadJSONFromAsset("benefit_rate.json"));
            discount_on_sa = new JSONArray(loadJSONFromAsset("discount_on_sa.json"));
            occupation_extra_rate = new JSONArray(loadJSONFromAsset("occupation_extra_rate.json"));
            payment_mode = new JSONArray(loadJSONFromAsset("payment_mode.json"));
            premium_rate = new JSONArray(loadJSONFromAsset("premium_rate.json"));
            product_detail = new JSONArray(loadJSONFromAsset("product_detail.json"));

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // execute runs on a background thread and the local arrays are captured by the anonymous
        // class; onSuccess runs back on this thread only after the whole transaction has
        // committed.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // createOrUpdateAllFromJson copies matching JSON keys into fields and updates rows
                // whose primary key already exists, so running the import again replaces rows
                // instead of duplicating them.
                bgRealm.createOrUpdateAllFromJson(BenefitDetailModel.class, benefit_detail);

                bgRealm.createOrUpdateAllFromJson(BenefitRateModel.class, benefit_rate);


                // Discount rows are built field by field, with setpK called after all setters and
                // before the copy. A JSONException on one row is printed and that row is skipped,
                // while the loop goes on with the rest.
                for (int i = 0; i < discount_on_sa.length(); i++) {
                    try {
                        JSONObject jsonObject = discount_on_sa.getJSONObject(i);
                        DiscountSAModel discountSAModel = new DiscountSAModel();
                        // The sum-assured bounds are read as longs, and every other field is read
                        // as a string.
                        discountSAModel.setFrom_sa(jsonObject.getLong("from_sa"));
                        discountSAModel.setTo_sa(jsonObject.getLong("to_sa"));
                        discountSAModel.setRate(jsonObject.getString("rate"));
                        discountSAModel.setPlan_code(jsonObject.getString("plan_code"));
                        discountSAModel.setpK();
                        bgRealm.copyToRealmOrUpdate(discountSAModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Same per-row pattern as the discount loop: set all fields, call setpK, then
                // copyToRealmOrUpdate, skipping any row that fails to parse.
                for (int i = 0; i < occupation_extra_rate.length(); i++) {
                    try {
                        JSONObject jsonObject = occupation_extra_rate.getJSONObject(i);
                        OccupationRateModel occupationRateModel = new OccupationRateModel();
                        occupationRateModel.setExtra_adb_rate(jsonObject.getString("extra_adb_rate"));
                        occupationRateModel.setPlan_code(jsonObject.getString("plan_code"));
                        occupationRateModel.setOccupation_type(jsonObject.getString("occupation_type"));
                        occupationRateModel.setOccupation_extra_rate(jsonObject.getString("occupation_extra_rate"));
                        occupationRateModel.setpK();
                        bgRealm.copyToRealmOrUpdate(occupationRateModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                bgRealm.createOrUpdateAllFromJson(PaymentModel.class, payment_mode);


                // Premium rates follow the same per-row pattern; a row missing any of the six keys
                // is skipped and not stored.
                for (int i = 0; i < premium_rate.length(); i++
                        ) {
                    try {
                        JSONObject jsonObject = premium_rate.getJSONObject(i);
                        PremiumRateModel premiumRateModel = new PremiumRateModel();
                        premiumRateModel.setPlan_code(jsonObject.getString("plan_code"));
                        premiumRateModel.setEntry_age(jsonObject.getString("entry_age"));
                        premiumRateModel.setTerm_year(jsonObject.getString("term_year"));
                        premiumRateModel.setRate(jsonObject.getString("rate"));
                        premiumRateModel.setRate_for(jsonObject.getString("rate_for"));
                        premiumRateModel.setPolicy_term_year(jsonObject.getString("policy_term_year"));
                        premiumRateModel.setpK();
                        bgRealm.copyToRealmOrUpdate(premiumRateModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Product details are written last. onCreate treats a stored product row at version
                // 2 as a loaded database.
                bgRealm.createOrUpdateAllFromJson(ProductDetailModel.class, product_detail);
            }

        }, new Realm.Transaction.OnSuccess() {
            // No error callback is given, so if the transaction fails dbversion is not written and
            // the next onCreate starts the import again.
            @Override
            public void onSuccess() {
                Hawk.put("DATABASE_SETUP", true);
                loadPlansFragment();
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("dbversion", 2);
                editor.apply();
            }
        });

    }

    /**
     * Replaces whatever is in the container with a new plans fragment and pushes it on the back
     * stack. After the first load the stack holds one entry, which onBackPressed counts.
     */
    private void loadPlansFragment() {
        fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, InsurancePlansFragment.newInstance("Premium Calculator"));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On an
     * IOException it prints the error and returns null.
     */
    public String loadJSONFromAsset(String json) {
        String json_string;
        try {
            InputStream is = getAssets().open(json);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json_string = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json_string;

    }

    @Override
    public void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calculatemain, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the same back-stack logic as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Opens WebviewPremiumActivity and passes the page address in the "url" extra.
        if (item.getItemId() == R.id.www) {
            Intent i = new Intent(getApplicationContext(), WebviewPremiumActivity.class);
            i.putExtra("url", "https://lifeinsurer.example/premium-calculator");
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With only the plans fragment on the stack, back closes the activity instead of popping
        // to an empty container, and deeper entries pop normally. While fm is still null, because
        // the import has not finished, the press is ignored.
        if (fm != null) {
            if (fm.getBackStackEntryCount() > 1) {
                super.onBackPressed();
            } else {
                finish();
            }
        }
    }
}
