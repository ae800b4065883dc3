package com.ralretor.tvsepayparking.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralretor.tvsepayparking.fragments.InVehiclesFragment;
import com.ralretor.tvsepayparking.fragments.OutVehiclesFragment;

/**
 * The pages of InOutFragment's pager, in the order of its tabs: 0 "IN Vehicles", 1 "OUT Vehicles".
 * Only the page shown is resumed, so each page reloads its list when it comes into view.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    private final int numOfTabs;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.numOfTabs = numOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new InVehiclesFragment();
        }
        return new OutVehiclesFragment();
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
