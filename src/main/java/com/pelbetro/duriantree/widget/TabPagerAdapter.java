/*
 * Supplies a list of fragments, with optional titles, to a ViewPager. setFragments swaps in a new
 * list after taking the old fragments out of the fragment manager. Lists are kept by reference,
 * not copied.
 */
package com.pelbetro.duriantree.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private String[] titles;
    private List<Fragment> fragments;

    /**
     * Leaves the fragments and titles unset. getItem and getCount need setFragments first, and the
     * pages have no titles.
     */
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the page, so
        // position indexes the current list.
        return fragments.get(position);
    }

    public void setFragments(ArrayList fragments) {
        if (this.fragments != null) {
            // The removal is executed at once, so by notifyDataSetChanged the manager no longer
            // holds the old fragments under the page tags and the pager asks getItem for the new
            // ones.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragments) {
                transaction.remove(fragment);
            }
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles, when given, must hold at least getCount() entries.
        return titles == null ? null : titles[position];
    }

    /**
     * titles may be null, which leaves the pages untitled.
     */
    public TabPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = titles;
        this.fragments = fragments;
    }
}
