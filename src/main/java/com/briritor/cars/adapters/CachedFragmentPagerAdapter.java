/*
 * Records which fragments the state pager currently holds, keyed by position, so callers can reach
 * a live page. instantiateItem stores each fragment and destroyItem drops it before the superclass
 * destroys it. getCachedFragment returns null for any position not currently instantiated.
 */
package com.briritor.cars.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CachedFragmentPagerAdapter extends FragmentStatePagerAdapter {
    // Fragments currently instantiated by the pager, keyed by position
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public CachedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getCachedFragment(int position) {
        return fragments.get(position);
    }
}
