/*
 * Feeds the news centre pager one fragment per tab, creating a new fragment each time the pager
 * asks for a page: news at position 0, press at 1 and notice at 2.
 */
package com.obrolin.unionlife.news_centre.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obrolin.unionlife.news_centre.fragments.NewsFragment;
import com.obrolin.unionlife.news_centre.fragments.NoticeFragment;
import com.obrolin.unionlife.news_centre.fragments.PressFragment;

public class FragmentsAdapter1 extends FragmentStatePagerAdapter {

    int mNumOfTabs;


    public FragmentsAdapter1(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new NewsFragment();
            case 1:
                return new PressFragment();
            case  2:
                return new NoticeFragment();

            // Positions past 2 get null, so a numOfTabs above 3 reports pages that have no
            // fragment.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }


}
