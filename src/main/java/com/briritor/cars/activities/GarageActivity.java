/*
 * Shows a swipeable pager of car cards. The cars are either the specific ids passed in the intent,
 * as a won-cards view, or every car of one manufacturer, loaded asynchronously from CarDataStore.
 * When data arrives, the adapter is filled and the first page is processed. Each page selection
 * updates the "page x of y" subtitle and clears the new flag of the car shown.
 */
package com.briritor.cars.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.briritor.cars.R;
import com.briritor.cars.adapters.CarPagerAdapter;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.fragments.CarCardFragment;
import com.briritor.cars.models.Car;
import com.briritor.cars.utils.ScalePageTransformer;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GarageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private int totalCars;
    private CarPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garage_activity);

        // A non-empty id list takes precedence; the manufacturer extras are used only when it is
        // missing or empty.
        ArrayList<Integer> carIds = getIntent().getIntegerArrayListExtra("intent_extra_car_ids");

        String manufacturerName = getIntent().getStringExtra("intent_extra_manufacture_name");

        // Defaults to 0 when the extra is absent.
        int manufactureId = getIntent().getIntExtra("INTENT_EXTRA_MANUFACTURE_ID", 0);

        // Must run before loading starts, because the load listener writes into pagerAdapter.
        setupPager();

        if (carIds != null
                && !carIds.isEmpty()) {
            setActivityTitle(R.string.won_cards_activity_header);
            CarDataStore.loadCarsByIdsAsync(carIds, createCarsLoadedListener());
            showDefaultDialog();
        } else {
            setActivityTitle(manufacturerName);

            showDefaultDialog();

            CarDataStore.loadCarsByManufacturerAsync(manufactureId, createCarsLoadedListener());
        }

        pager.setCurrentItem(0);
    }

    private TransactionListenerAdapter<List<Car>> createCarsLoadedListener() {
        return new TransactionListenerAdapter<List<Car>>() {
            @Override
            public void onResultReceived(List<Car> carList) {
                super.onResultReceived(carList);
                pagerAdapter.setCars(carList);
                dismissDialog();
                // totalCars is set before onPageSelected(0) is called directly, so the first page
                // gets the right count and new-flag handling without a swipe.
                totalCars = carList.size();
                onPageSelected(0);
            }
        };
    }

    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.garage_view_pager);
        pagerAdapter = new CarPagerAdapter(GarageActivity.this, getSupportFragmentManager(), 1);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.card_slider_offset));
        // Keeps three pages on each side alive, which also keeps their fragments available to
        // getCachedFragment.
        pager.setOffscreenPageLimit(3);
        // Turning off clipping lets neighbouring cards show in the page margins while
        // ScalePageTransformer scales them.
        pager.setClipChildren(false);

        pager.setPageTransformer(false, new ScalePageTransformer());

        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so the first of 12 cars shows page 1 of 12.
        setSubTitle(getString(R.string.page_of, position + 1, totalCars));
        // The cached fragment can be null before the adapter has created it; no car is updated
        // then.
        CarCardFragment cardFragment = (CarCardFragment) pagerAdapter.getCachedFragment(pager.getCurrentItem());
        if (cardFragment != null) {
            final Car car = cardFragment.getCar();
            if (car.mIsNew) {
                CarDataStore.saveCar(car);
                // The flag is cleared on this Car object after the save call, so later selections
                // of the same page skip the save.
                car.mIsNew = false;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
