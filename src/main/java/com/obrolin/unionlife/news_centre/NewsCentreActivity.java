/*
 * Builds the news centre from a TabLayout with three tabs and a ViewPager whose adapter is sized
 * by the tab count. Two listeners keep the two in step: a swipe moves the tab highlight, and a tab
 * tap moves the pager.
 */
package com.obrolin.unionlife.news_centre;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.news_centre.adapter.FragmentsAdapter1;

/**
 * The news centre: news, press and notice tabs over one pager.
 */
public class NewsCentreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_centre);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.news));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.press));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.notice));

        ViewPager viewPager = findViewById(R.id.pager);
        // The count is read after the three addTab calls, so the adapter gets 3. A new tab must be
        // added before this line to be counted.
        viewPager.setAdapter(new FragmentsAdapter1(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
