/*
 * Supplies a two-page fragment pager, where each page is an Info_Fragment created with its 1-based
 * section number and a matching title.
 */
package com.syrezo.coromant.onlineoffer.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syrezo.coromant.onlineoffer.activities.Info_Fragment;

/**
 * An example of pager adapter
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * getItem and getPageTitle handle only positions 0 and 1 and return null for any other, so
     * this count must stay in step with those switches.
     */
    private int int_items = 2;

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return Info_Fragment.newInstance(1);

            case 1:
                return Info_Fragment.newInstance(2);

        }
        return null;
    }

    @Override
    public int getCount() {

        return int_items;

    }
    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "SECTION 1";

            case 1:
                return "SECTION 2";

        }
        return null;

    }
}
