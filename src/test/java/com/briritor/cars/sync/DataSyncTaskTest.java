/*
 * Runs DataSyncTask twice for a player made by Players.signUp and records every callback as a
 * string in the reports list. sync blocks until a success or failure report is in, so each check
 * that follows sees a finished task. The first sync must report a total and then one progress
 * report per saved item, and must leave the store with the checked counts. The second sync, with
 * nothing newer to fetch, reports only success, and the store must be unchanged.
 */
package com.briritor.cars.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.briritor.cars.Players;
import com.briritor.cars.callbacks.TaskCallback;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.ShopCategory;
import com.briritor.cars.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSyncTaskTest {
    /**
     * Filled in callback order. It is cleared between the two syncs, so the second check sees only
     * the second sync's reports.
     */
    private final List<String> reports = new ArrayList<>();

    @Test
    public void syncFillsTheDatabaseAndASecondSyncWithNothingNewerKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        Players.signUp();

        sync(context);
        // A total, then one report per saved item: makers, cars, shop items.
        assertEquals("[[26, 5], " + times(5, "[27]") + "[21], [23, 12], " + times(12, "[22]")
                + "[14], [16, 4], " + times(4, "[15]") + "success]", reports.toString());
        assertStored();

        reports.clear();
        sync(context);
        // A repeat sync sends no progress at all. The store checks after it show that nothing
        // saved by the first sync was dropped.
        assertEquals("[success]", reports.toString());
        assertStored();
    }

    /**
     * Each copy is followed by ", " so the result can be spliced in before the next item. times(2,
     * "[27]") gives "[27], [27], ", and a count of 0 gives "".
     */
    private static String times(int count, String report) {
        return String.join("", Collections.nCopies(count, report + ", "));
    }

    private void sync(Context context) {
        AppUtils.executeTask(new DataSyncTask(context, new TaskCallback() {
            @Override
            public void onFailure() {
                reports.add("failure");
            }

            @Override
            public void onProgress(Integer... params) {
                // Arrays.toString turns onProgress(26, 5) into "[26, 5]", which is the form the
                // expected string uses.
                reports.add(Arrays.toString(params));
            }

            @Override
            public void onSuccess(Object result) {
                reports.add("success");
            }
        }));
        // The condition holds once onSuccess or onFailure has added its terminal report.
        Players.waitUntil(() -> reports.contains("success") || reports.contains("failure"));
    }

    private void assertStored() {
        // The 5 makers and 12 cars agree with the totals 5 and 12 in the first sync's reports.
        assertEquals(5, CarDataStore.getManufacturerMap().size());
        assertEquals(3, CarDataStore.getLeaderboardMap().size());
        assertEquals(3, CarDataStore.getCategoryMap().size());
        assertEquals(3, CarDataStore.getEraMap().size());
        assertEquals(12, CarDataStore.countAllCars());
        assertEquals(3, CarDataStore.countCollectedCars());
        assertTrue(CarDataStore.getCarById(4).mIsCollected);
        assertFalse(CarDataStore.getCarById(2).mIsCollected);
        assertEquals("Alfa Romeo", CarDataStore.getCarById(2).manufacture.mName);
        assertEquals("Modern", CarDataStore.getCarById(2).era.mName);
        // Two categories of two items each make up the 4 shop items in the [16, 4] report.
        List<ShopCategory> store = CarDataStore.getShopCategories();
        assertEquals(2, store.size());
        assertEquals(2, store.get(0).getShopItems().size());
        assertEquals(2, store.get(1).getShopItems().size());
    }
}
