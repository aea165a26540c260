/*
 * Supplies one CarCardFragment per car to a pager, built from the car at that position and the
 * mode fixed at construction.
 */
package com.briritor.cars.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.briritor.cars.fragments.CarCardFragment;
import com.briritor.cars.models.Car;

import java.util.ArrayList;
import java.util.List;

public class CarPagerAdapter extends CachedFragmentPagerAdapter {
    private final Context context;
    private final int mode;
    private List<Car> cars;

    public CarPagerAdapter(Context context, FragmentManager fragmentManager, int mode) {
        super(fragmentManager);
        this.context = context;
        this.mode = mode;
        this.cars = new ArrayList<>();
    }

    public void setCars(List<Car> cars) {
        // The caller's list is held by reference, not copied; the page count follows it once
        // notifyDataSetChanged has run.
        this.cars = cars;

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return CarCardFragment.newInstance(this.context, cars.get(position), mode);
    }

    @Override
    public int getCount() {
        return cars.size();
    }
}
