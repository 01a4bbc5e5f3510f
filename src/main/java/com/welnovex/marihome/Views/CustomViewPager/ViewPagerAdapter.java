/*
 * Adapter for the main screen's pager, with a fixed count of two pages. getItem creates a new page
 * when the pager needs one. instantiateItem records whichever fragment is actually attached, so
 * getFragment returns the live page, or null before that page has been created.
 */
package com.welnovex.marihome.Views.CustomViewPager;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welnovex.marihome.Modules.Fragment.HomePageFragment;
import com.welnovex.marihome.Modules.Fragment.WatchListFragment;

/**
 * The main screen's two pages: 0 the home page, 1 the watch list.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        // With this behaviour only the visible page is resumed, and the other page stays at most
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the watch list.
        if (position == 0) return new HomePageFragment();
        return new WatchListFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    // Records the fragment actually shown, which is a restored one rather than getItem's after a
    // recreation.
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Entries are never removed, so a page keeps its last fragment here even after it is
        // destroyed.
        fragments.put(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int position) {
        // Returns null for a position whose page has not been instantiated yet.
        return fragments.get(position);
    }
}
