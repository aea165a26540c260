/*
 * Robolectric tests of the garage screens: the maker grid with its owned and total counts, the
 * card pager opened from a maker or from a list of won car ids, and how Car and Manufacture
 * survive a parcel and server JSON. Every test starts from the player synced in the @Before
 * method, so CarDataStore already holds the server's makers and cars before any screen is built.
 * The first test follows one path end to end. win() marks cards collected and new in the store,
 * the grid reads the counts, and a click yields the intent that builds GarageActivity. Paging
 * through the cards then clears their new flags. Screens fill their adapters asynchronously, so
 * each check first waits with waitUntil.
 */
package com.briritor.cars.garage;

import static com.briritor.cars.Players.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.GarageActivity;
import com.briritor.cars.activities.GarageManufacturerActivity;
import com.briritor.cars.adapters.CarPagerAdapter;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.fragments.CarCardFragment;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.Manufacture;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GarageTest {

    @Before
    public void syncedPlayer() throws Exception {
        // A new player owns cars 1, 4 and 8; the app's sync stores the server's makers and cars.
        Players.syncedPlayer();
    }

    @Test
    public void makersListTheirCountsAndOpenTheirCardsWhichAreNoLongerNewOnceSeen() throws Exception {
        // Two Ford cards are won, stored as ResultFragment stores won cards.
        Car bronco = win(9);
        // Together with the synced cars this gives two won Ford cards, which both start out
        // flagged new.
        Car escort = win(7);
        GarageManufacturerActivity makers = Robolectric.setupActivity(GarageManufacturerActivity.class);
        GridView grid = (GridView) makers.findViewById(R.id.manufacturer_grid_view);
        waitUntil(() -> grid.getCount() > 0);

        // Three cars come from the sync and two from win(), so 5 are owned. The total of 12 is the
        // sum of the maker totals below: 3+3+3+1+2.
        assertEquals("5 of 12 cars collected", text(makers, R.id.activity_sub_title));
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            Manufacture maker = (Manufacture) grid.getItemAtPosition(i);
            counts.append(maker.mName).append(' ').append(maker.mOwnCarsCount).append('/').append(maker.mCarsCount).append(", ");
        }
        // Ford reaches 3/3 because one synced car is a Ford and both won cards are Fords. The
        // owned counts 1+1+3+0+0 add up to the 5 in the subtitle.
        assertEquals("Alfa Romeo 1/3, BMW 1/3, Ford 3/3, Other 0/1, Porsche 0/2, ", counts.toString());

        // Position 2 is Ford in the order asserted above. The click only records the started
        // intent on the activity's shadow.
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        Intent opened = shadowOf(makers).getNextStartedActivity();
        // The recorded intent is replayed into a freshly built GarageActivity, so the maker chosen
        // in the grid reaches the garage screen.
        GarageActivity garage = Robolectric.buildActivity(GarageActivity.class, opened).setup().get();
        ViewPager pager = (ViewPager) garage.findViewById(R.id.garage_view_pager);
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        assertEquals("Ford", text(garage, R.id.activity_title));
        // The subtitle is the 1-based pager position over the maker's card count, here page 0 of
        // 3.
        assertEquals("1 of 3", text(garage, R.id.activity_sub_title));
        assertEquals("Bronco", card(pager, 0).getCar().mName);

        // Moving to page 1 updates the subtitle to "2 of 3" and shows the Escort. Both new cards
        // have now been on screen.
        pager.setCurrentItem(1);
        assertEquals("2 of 3", text(garage, R.id.activity_sub_title));
        assertEquals("Escort RS1600", card(pager, 1).getCar().mName);
        // Clearing the new flag happens off the test thread, so the store is polled until both
        // seen cards report mIsNew false.
        waitUntil(() -> !CarDataStore.getCarById(escort.id).mIsNew && !CarDataStore.getCarById(bronco.id).mIsNew);
        // Once its new cards have been seen, the maker with id 3 no longer reports mHasNewCars.
        assertFalse(CarDataStore.findManufacturerById(3).mHasNewCars);
    }

    @Test
    public void wonCardsOpenByTheirIds() throws Exception {
        // As ResultFragment opens the cards of a match result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarageActivity.class)
                .putIntegerArrayListExtra("intent_extra_car_ids", new ArrayList<>(Arrays.asList(10, 12)));
        // The car ids travel as an integer list extra under "intent_extra_car_ids", and the screen
        // takes its title from this mode rather than from a maker.
        GarageActivity garage = Robolectric.buildActivity(GarageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) garage.findViewById(R.id.garage_view_pager);
        // card() returns null until the adapter has cached that page's fragment, so the wait is
        // for the second page to exist.
        waitUntil(() -> card(pager, 1) != null);

        assertEquals("Cards won", text(garage, R.id.activity_title));
        assertEquals("1 of 2", text(garage, R.id.activity_sub_title));
        // The page count equals the number of ids passed, here 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("911 Carrera RS 2.7", card(pager, 0).getCar().mName);
    }

    @Test
    public void aCardKeepsItsRarityAndMakerThroughAParcelAndMakersReadTheirServerKeys() {
        Car m3 = CarDataStore.getCarById(5);
        // The car is written to a Parcel and read back. Rarity, maker name and the maker's derived
        // file name must all match the original.
        Car copy = Players.throughParcel(m3);
        assertEquals(Car.RARITY_LEGENDARY, copy.mRarity);
        assertEquals("BMW", copy.manufacture.mName);
        assertEquals(m3.manufacture.getFileName(), copy.manufacture.getFileName());

        // The server's keys has_new and collected_count must land in mHasNewCars and
        // mOwnCarsCount.
        Manufacture maker = new Gson().fromJson("{\"id\": 2, \"has_new\": true, \"collected_count\": 1}", Manufacture.class);
        assertTrue(maker.mHasNewCars);
        assertEquals(1, maker.mOwnCarsCount);
    }

    /**
     * Takes a car from the store, marks it collected and new, and saves its maker and the car
     * back, so screens built afterwards read the change from CarDataStore.
     */
    private static Car win(int carId) {
        Car car = CarDataStore.getCarById(carId);
        car.setCollected();
        car.markCarAsNew();
        CarDataStore.saveManufacturers(Collections.singletonList(car.manufacture));
        CarDataStore.saveCars(Collections.singletonList(car));
        return car;
    }

    /**
     * Reads the fragment the pager adapter has cached for a position. This may be null before that
     * page is created.
     */
    private static CarCardFragment card(ViewPager pager, int position) {
        return (CarCardFragment) ((CarPagerAdapter) pager.getAdapter()).getCachedFragment(position);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
