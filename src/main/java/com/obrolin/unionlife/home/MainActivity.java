package com.obrolin.unionlife.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.obrolin.unionlife.R;
import com.obrolin.unionlife.humanindex.HumanIndexActivity;
import com.obrolin.unionlife.premium_calculator.CalculatorActivity;

/**
 * Home screen: opens each feature of the app.
 */
public class MainActivity extends AppCompatActivity {

    Button mHumanIndex, mCalculator;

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
    }
}
