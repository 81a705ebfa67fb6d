/*
 * Pages a fixed list of tab fragments and takes each title from the name list at the same index.
 * The count comes from the fragment list, so the name list must be at least as long, or
 * getPageTitle throws.
 */
package com.obnolio.xiaoyimam.view.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BuyFragmentStateAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> lateralListName;
    private List<TabGoodsPagerFragment> fragments;

    public BuyFragmentStateAdapter(FragmentManager fm, List<TabGoodsPagerFragment> fragments, ArrayList<String> lateralListName) {
        super(fm);
        this.fragments = fragments;
        this.lateralListName = lateralListName;
    }


    /**
     * Returns the prebuilt instance at this position, so a page the state adapter destroyed and
     * asks for again is the same fragment object.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return lateralListName.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
