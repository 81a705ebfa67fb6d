/*
 * Backs a ViewPager with the given fragment list: page i is the list's fragment i, and the page
 * count is the list's size.
 */
package com.obnolio.xiaoyimam.adapter.viewpageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obnolio.xiaoyimam.fragment.home.GirlInfoFragment;

import java.util.List;

/**
 * One page per bound girl. Every data change rebuilds all pages from the current list.
 */
public class MainTabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<GirlInfoFragment> mList;

    public MainTabFragmentAdapter(FragmentManager fm, List<GirlInfoFragment> list) {
        super(fm);
        mList = list;
    }

    public void setList(List<GirlInfoFragment> list) {
        // The caller's list is kept as it is, so later changes to it show after the next
        // notifyDataSetChanged.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every old page is gone, so notifyDataSetChanged
        // recreates them all instead of keeping fragments at their old positions.
        return POSITION_NONE;
    }
}
