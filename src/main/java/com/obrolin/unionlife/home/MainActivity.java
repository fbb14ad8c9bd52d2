/*
 * Builds the home screen. Three buttons each start one feature's activity, and a horizontal list
 * shows the insurer's products. The product list comes from Constant.fetch on the "products" path,
 * and its callback runs on the main thread. When a body arrives, the callback parses the JSON
 * array and saves it with Constant.writeCachedFile. When the body is null, it reads the last saved
 * list back with Constant.readCachedFile. The adapter is set only once a list exists, so on a
 * first run without network the product list stays empty.
 */
package com.obrolin.unionlife.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrolin.unionlife.R;
import com.obrolin.unionlife.helper.Constant;
import com.obrolin.unionlife.humanindex.HumanIndexActivity;
import com.obrolin.unionlife.news_centre.NewsCentreActivity;
import com.obrolin.unionlife.pojo.ProductDetailModel;
import com.obrolin.unionlife.premium_calculator.CalculatorActivity;
import com.obrolin.unionlife.premium_calculator.misc.SnapToBlock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: opens each feature of the app and lists the insurer's products.
 */
public class MainActivity extends AppCompatActivity {

    Button mHumanIndex, mCalculator, mNewsCentre;
    RecyclerView mProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mHumanIndex = findViewById(R.id.btn_human_index);
        mHumanIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, HumanIndexActivity.class));
            }
        });
        mCalculator = findViewById(R.id.btn_calculator);
        mCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CalculatorActivity.class));
            }
        });
        mNewsCentre = findViewById(R.id.btn_news_centre);
        mNewsCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, NewsCentreActivity.class));
            }
        });

        mProducts = findViewById(R.id.rv_products);
        mProducts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // SnapToBlock reads the list's width, so it is built after the first layout.
        mProducts.post(new Runnable() {
            @Override
            public void run() {
                new SnapToBlock(mProducts, 2).attachToRecyclerView(mProducts);
            }
        });
        // The fetch answers later through a post to the main looper, so the list has its layout
        // manager long before the adapter arrives and stays empty until then.
        loadProducts();
    }

    /**
     * Fetches the product list and caches it under "product_detail"; when the fetch fails, the
     * cached list shows.
     */
    private void loadProducts() {
        Constant.fetch("products", new Constant.OnFetched() {
            @Override
            public void onFetched(String body) {
                List<ProductDetailModel> products = null;
                try {
                    // A null body means the request failed or the server answered with something
                    // other than 200. Only then is the cache read, so a fresh list always wins
                    // over the saved one.
                    if (body != null) {
                        JSONArray rows = new JSONArray(body);
                        products = new ArrayList<>();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            products.add(new ProductDetailModel(row.getInt("position"), row.getString("title"),
                                    row.getString("description"), row.getString("rectangle_image")));
                        }
                        // The cache is written before the adapter is set. A failed write is caught
                        // below and leaves products non-null, so the freshly parsed list still
                        // shows.
                        Constant.writeCachedFile(MainActivity.this, "product_detail", products);
                    } else {
                        // Any failure here is caught and leaves products null: no file yet from an
                        // earlier successful fetch, or a file written by a different
                        // ProductDetailModel layout.
                        products = (List<ProductDetailModel>) Constant.readCachedFile(MainActivity.this, "product_detail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null means neither the server nor the cache gave a list, and the RecyclerView
                // then keeps no adapter.
                if (products != null) {
                    mProducts.setAdapter(new ProductAdapter(products, MainActivity.this));
                }
            }
        });
    }
}
