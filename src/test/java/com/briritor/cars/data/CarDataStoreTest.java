/*
 * Tests CarDataStore against the DBFlow database of a fresh app: saving and listing makers and
 * cars, counts and latest-update queries, match sync, store categories read back from JSON,
 * deletes by category and era, seen turns, and the upgrade from the previous schema version. The
 * helpers at the end build the test models, setting only ids, names and maker links. Each test
 * starts from an empty database, as the counts and the zero latest-era update assume.
 */
package com.briritor.cars.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.briritor.cars.database.CarsDatabase;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.Car$Adapter;
import com.briritor.cars.models.Category;
import com.briritor.cars.models.Era;
import com.briritor.cars.models.Friend$Adapter;
import com.briritor.cars.models.Manufacture;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.Player$Adapter;
import com.briritor.cars.models.Result$Adapter;
import com.briritor.cars.models.ShopCategory;
import com.briritor.cars.models.ShopItem;
import com.briritor.cars.utils.GsonProvider;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListenerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarDataStoreTest {

    @Test
    public void makersWithCarsAreListedByName() {
        // Zonda has 2 cars, Alfa 1 and Empty 0: the maker without cars is left out and the rest
        // come back sorted by name.
        CarDataStore.saveManufacturers(Arrays.asList(maker(1, "Zonda", 2), maker(2, "Alfa", 1), maker(3, "Empty", 0)));

        assertEquals("[Alfa, Zonda]", CarDataStore.getAllManufacturers().toString());
    }

    @Test
    public void carsOfAMakerAreLoadedAsynchronouslyByName() throws Exception {
        CarDataStore.saveManufacturers(Collections.singletonList(maker(1, "Alfa", 2)));
        // Cars 1 and 2 belong to maker 1 and car 3 to maker 2, so the load below should return
        // only Giulia and Spider, in name order.
        CarDataStore.saveCars(Arrays.asList(car(1, "Spider", 1), car(2, "Giulia", 1), car(3, "Other", 2)));
        final List<List<Car>> result = new ArrayList<>();

        CarDataStore.loadCarsByManufacturerAsync(1, new TransactionListenerAdapter<List<Car>>() {
            @Override
            public void onResultReceived(List<Car> cars) {
                result.add(cars);
            }
        });
        // Polls for up to 100 rounds of 20 ms, idling the main looper each time so a result posted
        // to it is delivered; if none arrives, result.get(0) below fails.
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Car> cars = result.get(0);
        assertEquals("Giulia", cars.get(0).mName);
        assertEquals("Spider", cars.get(1).mName);
        assertEquals(2, cars.size());
        // The car helper attached a maker with a null name, so "Alfa" shows that the loaded cars
        // carry the stored maker.
        assertEquals("Alfa", cars.get(0).manufacture.mName);
    }

    @Test
    public void collectedCarsAreCounted() {
        Car collected = car(1, "A", 1);
        collected.mEraId = 5;
        collected.mCategoryId = 7;
        collected.mIsCollected = true;
        Car other = car(2, "B", 1);
        other.mEraId = 5;
        other.mCategoryId = 7;
        // Only car A is collected, in era 5, category 7 and maker 1. B shares its era and category
        // without being collected, and C belongs to maker 2.
        CarDataStore.saveCars(Arrays.asList(collected, other, car(3, "C", 2)));

        assertEquals(1, CarDataStore.countCollectedCarsByEra(5));
        assertEquals(1, CarDataStore.countCollectedCarsByCategory(7));
        assertEquals(1, CarDataStore.countCollectedCarsByManufacturer(1));
        assertEquals(0, CarDataStore.countCollectedCarsByManufacturer(2));
        assertEquals(1, CarDataStore.countCollectedCars());
        assertEquals(3, CarDataStore.countAllCars());
    }

    @Test
    public void newestUpdateIsReadThroughMaxAndIsZeroForAnEmptyTable() {
        Car older = car(1, "A", 1);
        older.mUpdatedAt = 10;
        Car newest = car(2, "B", 1);
        newest.mUpdatedAt = 25;
        CarDataStore.saveCars(Arrays.asList(older, newest));

        // The latest car update is the larger of 10 and 25; the empty era table yields 0.
        assertEquals(25, CarDataStore.getLatestCarUpdate());
        assertEquals(0, CarDataStore.getLatestEraUpdate());
    }

    @Test
    public void syncReplacesMatchesAndKeepsTheirResultSeen() throws Exception {
        Match seen = match(1);
        seen.mResultSeen = true;
        CarDataStore.saveMatches(Arrays.asList(seen, match(2)));

        // The sync task runs synchronously through call(). Match 2 is missing from the new list
        // and is removed, and match 3 is added unseen. Match 1 keeps the seen flag of its stored
        // copy even though the incoming copy has it unset.
        CarDataStore.buildSyncTask(Arrays.asList(match(1), match(3))).call();

        List<Match> matches = CarDataStore.getMatches();
        assertEquals(2, matches.size());
        assertTrue(CarDataStore.getMatchById(1).mResultSeen);
        assertFalse(CarDataStore.getMatchById(3).mResultSeen);
        assertNull(CarDataStore.getMatchById(2));
    }

    @Test
    public void storeCategoriesAreReadBackWithTheirItems() {
        // The categories arrive with position 2 before position 1, so the read-back order below
        // shows they are sorted by position.
        String json = "[{\"id\": 2, \"name\": \"Boosters\", \"position\": 2, \"store_items\": [{\"id\": 20, \"item_type\": \"Money\"}]},"
                + " {\"id\": 1, \"name\": \"Cars\", \"position\": 1, \"store_items\": [{\"id\": 10, \"item_type\": \"Car\", \"item_id\": 4}]}]";
        // Car 4 is collected and the Cars item points at item_id 4, which is what makes that item
        // read back as collected.
        Car owned = car(4, "Owned", 1);
        owned.mIsCollected = true;
        CarDataStore.saveCars(Collections.singletonList(owned));
        // As DataSyncTask stores what the server sends
        for (ShopCategory category : GsonProvider.createGson().fromJson(json, ShopCategory[].class)) {
            category.save();
            for (ShopItem item : category.getShopItems()) {
                item.setShopCategory(category);
                item.save();
            }
        }

        List<ShopCategory> categories = CarDataStore.getShopCategories();

        assertEquals("[Cars, Boosters]", categories.toString());
        ShopItem carItem = categories.get(0).getShopItems().get(0);
        assertEquals(10, carItem.id);
        assertTrue(carItem.mIsCollected);
        // The item_type given in the JSON for this item is asserted to map to ItemType.BOOSTER.
        assertEquals(ShopItem.ItemType.BOOSTER, categories.get(1).getShopItems().get(0).getItemType());
    }

    @Test
    public void carsAreDeletedWithTheirCategoryOrEra() {
        CarDataStore.saveCategories(Arrays.asList(category(1), category(2)));
        CarDataStore.saveEras(Collections.singletonList(era(1)));
        // Car 1 is in category 1, car 2 in era 1, and car 3 in category 2 and era 2; deleting
        // category 1 and era 1 should remove cars 1 and 2 with them.
        Car inCategory = car(1, "A", 1);
        inCategory.mCategoryId = 1;
        Car inEra = car(2, "B", 1);
        inEra.mEraId = 1;
        Car kept = car(3, "C", 1);
        kept.mCategoryId = 2;
        kept.mEraId = 2;
        CarDataStore.saveCars(Arrays.asList(inCategory, inEra, kept));

        CarDataStore.deleteCategories(Collections.singletonList(category(1)));
        CarDataStore.deleteEras(Collections.singletonList(era(1)));

        assertEquals("[3]", CarDataStore.getCarMap().keySet().toString());
        assertEquals("[2]", CarDataStore.getCategoryMap().keySet().toString());
        assertTrue(CarDataStore.getAllEras().isEmpty());
    }

    @Test
    public void seenTurnsAreRemembered() {
        CarDataStore.saveSeenTurn(7, "token");

        assertTrue(CarDataStore.hasSeenTurn(7));
        assertFalse(CarDataStore.hasSeenTurn(8));
    }

    @Test
    public void upgradeFromThePreviousVersionRunsTheMigrations() {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath(CarsDatabase.NAME + ".db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Each old table is the current creation query minus the columns the migrations add; a
        // replace changes the query only when that exact column text is in it. The extra Turn
        // table is there for the upgrade to drop.
        old.execSQL(new Car$Adapter().getCreationQuery().replace("`rarity` INTEGER, ", ""));
        old.execSQL(new Friend$Adapter().getCreationQuery().replace("`stars` TEXT, `online` INTEGER, ", ""));
        old.execSQL(new Player$Adapter().getCreationQuery().replace("`stars` TEXT, ", ""));
        old.execSQL(new Result$Adapter().getCreationQuery().replace("`rp` INTEGER, ", ""));
        old.execSQL("CREATE TABLE Turn(id INTEGER)");
        // The version is one below CarsDatabase.VERSION, so initialising FlowManager opens this
        // file and runs the migrations up to the current version.
        old.setVersion(CarsDatabase.VERSION - 1);
        old.close();
        FlowManager.init(app);

        Car car = car(1, "A", 1);
        car.mRarity = Car.RARITY_LEGENDARY;
        CarDataStore.saveCars(Collections.singletonList(car));

        assertEquals(Car.RARITY_LEGENDARY, CarDataStore.getCarById(1).mRarity);
        // No row named Turn in sqlite_master means the upgrade dropped that table.
        try (Cursor turnTable = FlowManager.getWritableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE name = 'Turn'", null)) {
            assertEquals(0, turnTable.getCount());
        }
    }

    private static Manufacture maker(int id, String name, int carsCount) {
        Manufacture manufacture = new Manufacture();
        manufacture.id = id;
        manufacture.mName = name;
        manufacture.mCarsCount = carsCount;
        return manufacture;
    }

    private static Car car(int id, String name, int makerId) {
        Car car = new Car();
        car.id = id;
        car.mName = name;
        car.mManufactureId = makerId;
        // The attached maker shares the car's maker id but has no name and a car count of zero.
        car.manufacture = maker(makerId, null, 0);
        return car;
    }

    private static Match match(int id) {
        Match match = new Match();
        match.mId = id;
        match.mToken = "token" + id;
        return match;
    }

    private static Category category(int id) {
        Category category = new Category();
        category.id = id;
        return category;
    }

    private static Era era(int id) {
        Era era = new Era();
        era.id = id;
        return era;
    }
}
