package com.briritor.cars.data;

import com.briritor.cars.callbacks.ResultCallback;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.Category;
import com.briritor.cars.models.Era;
import com.briritor.cars.models.Friend;
import com.briritor.cars.models.Leaderboard;
import com.briritor.cars.models.Manufacture;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.SeenTurn;
import com.briritor.cars.models.ShopCategory;
import com.briritor.cars.models.ShopItem;
import com.briritor.cars.sync.CallableTask;
import com.raizlabs.android.dbflow.d.a.a.f;
import com.raizlabs.android.dbflow.d.a.e;
import com.raizlabs.android.dbflow.e.a.b;
import com.raizlabs.android.dbflow.e.b.g;
import com.raizlabs.android.dbflow.e.d.c;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class CarDataStore {

    /**
     * Only manufacturers whose cars count is not 0 are returned, in ascending name order.
     */
    public static List<Manufacture> getAllManufacturers() {
        return new g()
                .a(Manufacture.class)
                .a(b.b("cars").d(0))
                .a(true, "name")
                .b();
    }

    /**
     * Keyed by manufacturer id; if two rows share an id, the later one replaces the earlier.
     */
    public static HashMap<Integer, Manufacture> getManufacturerMap() {
        HashMap<Integer, Manufacture> manufactureMap = new HashMap<>();
        for (Manufacture manufacture: new g().a(Manufacture.class).b()) {
            manufactureMap.put(manufacture.id, manufacture);
        }
        return manufactureMap;
    }

    public static Manufacture findManufacturerById(int manufacturerId) {
        return new g()
                .a(Manufacture.class)
                .a(b.b("id").b(manufacturerId))
                .c();
    }

    public static void saveManufacturers(Collection<Manufacture> manufactures) {
        com.raizlabs.android.dbflow.d.d.c().a(new f(com.raizlabs.android.dbflow.d.a.a.d.a(manufactures)));
    }

    public static void deleteManufacturers(Collection<Manufacture> manufactures) {
        com.raizlabs.android.dbflow.d.d.c()
                .a(new com.raizlabs.android.dbflow.d.a.a.a_2(com.raizlabs.android.dbflow.d.a.a.d.a(manufactures)));
    }

    public static List<Car> getCarsByManufacturer(int manufacturerId) {
        return new g()
                .a(Car.class)
                .a(b.b("manufacture_id").b(manufacturerId))
                .b();
    }

    public static long countCollectedCarsByEra(int eraId) {
        return new g()
                .b()
                .a(Car.class)
                .a(b.b("era_id").b(eraId))
                .a(b.b("is_collected").b(true))
                .f();
    }

    public static long countCollectedCarsByCategory(int catId) {
        return new g()
                .b()
                .a(Car.class)
                .a(b.b("category_id").b(catId))
                .a(b.b("is_collected").b(true))
                .f();
    }

    /**
     * Results are ordered by name and then by year, ascending, and delivered to the callback
     * without blocking the caller.
     */
    public static void loadCarsByManufacturerAsync(int manufacturerId,
                                                   com.raizlabs.android.dbflow.d.a.f<List<Car>> callback) {
        new g()
                .a(Car.class)
                .a(b.b("manufacture_id").b(manufacturerId))
                .a(true, "name", "year")
                .e()
                .a(callback);
    }

    /**
     * Both conditions are passed in one call; the collected condition is built with a(true)
     * instead of the b(true) used by the other counters.
     */
    public static long countCollectedCarsByManufacturer(int manufacturerId) {
        return new g()
                .b()
                .a(Car.class)
                .a(b.b("manufacture_id").b(manufacturerId),
                        b.b("is_collected").a(true))
                .f();
    }

    public static void deleteCars(Collection<Car> cars) {
        com.raizlabs.android.dbflow.d.d.c()
                .a(new com.raizlabs.android.dbflow.d.a.a.a_2(com.raizlabs.android.dbflow.d.a.a.d.a(cars)));
    }

    /**
     * Builds the IN clause from the list's printed form, so the ids must print as plain numbers;
     * [3, 7] becomes "(3, 7)". An empty list yields "()", which SQLite rejects.
     */
    public static void loadCarsByIdsAsync(List<Integer> carIds, e<List<Car>> callback) {
        // The list prints as "[1, 2]", which is turned into the SQL list "(1, 2)"
        new c<>(Car.class, "SELECT * FROM 'Car' WHERE id IN " +
                carIds.toString().replace("[", "(").replace("]",")"))
                .e()
                .a(callback);
    }

    public static Car getCarById(int carId) {
        return new g()
                .a(Car.class)
                .a(b.b("id").b(carId))
                .c();
    }

    public static void loadCarByIdAsync(int carId, e<Car> callback) {
        new g()
                .a(Car.class)
                .a(b.b("id").b(carId))
                .e()
                .b(callback);
    }

    public static void saveCars(List<Car> cars) {
        com.raizlabs.android.dbflow.d.d.c().a(new f(com.raizlabs.android.dbflow.d.a.a.d.a(cars)));
    }

    /**
     * Saving a car always clears its "new" flag, and its manufacturer's flag too.
     */
    public static void saveCar(Car car) {
        CarDataStore.setCarNewState(car, false);
    }

    // Updates the "new" flag of the car and of its manufacturer, saving both
    private static void setCarNewState(Car car, boolean hasNew) {
        if (car.manufacture.mHasNewCars != hasNew) {
            car.manufacture.mHasNewCars = hasNew;
            car.manufacture.async().save();
        }
        car.mIsNew = hasNew;
        car.async().save();
    }

    public static List<Car> getAllCars() {
        return new g()
                .a(Car.class)
                .b();
    }

    /**
     * Keyed by car id and built from every stored car, so the map holds the whole table in memory.
     */
    public static HashMap<Integer, Car> getCarMap() {
        HashMap<Integer, Car> carHashMap = new HashMap<>();
        for (Car car: getAllCars()) {
            carHashMap.put(car.id, car);
        }
        return carHashMap;
    }

    public static long countCollectedCars(){
            return new g()
                    .b()
                    .a(Car.class)
                    .a(b.b("is_collected").b(true))
                    .f();
    }

    /**
     * Counts every car, collected or not; together with countCollectedCars it gives a progress
     * ratio.
     */
    public static long countAllCars() {
        return new g()
                .b()
                .a(Car.class)
                .g();
    }

    /**
     * A SQLException is printed and turns into an empty list, so callers always receive a list and
     * never the exception.
     */
    public static List<Match> getMatches() {
        List<Match> pendingMatches;
        try {
            pendingMatches = queryPendingMatches();
        } catch (SQLException e) {
            e.printStackTrace();
            pendingMatches = new ArrayList<>();
        }
        return pendingMatches;
    }

    public static List<Match> getMatchesByManufacturer(int manufacturerId) {
        return new g().a(Match.class)
                .a(b.b("manufacturer_id").b(manufacturerId))
                .b();
    }

    public static void deleteMatches(Collection<Match> matches) {
        com.raizlabs.android.dbflow.d.d.c()
                .a(new com.raizlabs.android.dbflow.d.a.a.a_2(com.raizlabs.android.dbflow.d.a.a.d.a(matches)));
    }

    /**
     * Ordered by state, descending.
     */
    private static List<Match> queryPendingMatches() throws SQLException {
        return new g()
                .a(Match.class)
                .f()
                .a(false, "state")
                .b();
    }

    public static Match getMatchById(int matchId) {
        return new g()
                .a(Match.class)
                .a(b.b("id").b(matchId))
                .c();
    }

    public static Match getMatchByToken(String matchToken) {
        return new g()
                .a(Match.class)
                .a(b.b("token").b((Object) matchToken))
                .c();
    }

    /**
     * Each result takes its match's id before the batch save, so a result always matches the id of
     * the match it belongs to; matches without a result are left as they are.
     */
    public static void saveMatches(List<Match> matches) {
            for (Match match: matches) {
                if (match.mResult != null) {
                    match.mResult.id = match.mId;
                }
            }
        com.raizlabs.android.dbflow.d.d.c().a(new f(com.raizlabs.android.dbflow.d.a.a.d.a(matches)));
    }

    /**
     * The sync runs as a CallableTask, and the callback receives the list that was saved.
     */
    public static void syncMatches(List<Match> matches, ResultCallback<List<Match>> callback) {
        CallableTask.execute(new CallableTask(callback), buildSyncTask(matches));
    }

    // Replaces all stored matches with the given ones, keeping their "result seen" flags
    public static Callable buildSyncTask(final List<Match> matches) {
        return new Callable() {
            @Override
            public Object call() throws Exception {
                refreshMatchSeenState(matches);
                com.raizlabs.android.dbflow.e.b.c.a(new Class[]{Match.class});
                CarDataStore.saveMatches(matches);
                return matches;
            }
        };
    }

    /**
     * A match with no stored row, or whose stored row has the flag unset, ends up with mResultSeen
     * false; only a stored true carries over.
     */
    private static void refreshMatchSeenState(List<Match> matches) {
        for (Match match: matches) {
            Match oldMatch = CarDataStore.getMatchById(match.mId);
            match.mResultSeen = oldMatch != null && oldMatch.mResultSeen;
        }
    }

    public static void loadLeaderboardsAsync(e<List<Leaderboard>> callback) {
        new g()
                .a(Leaderboard.class)
                .a(true, "name")
                .e()
                .a(callback);
    }

    public static List<Leaderboard> getLeaderboardsByManufacturer(int manufacturerId) {
        return new g()
                .a(Leaderboard.class)
                .a(b.b("manufacturer_id").b(manufacturerId))
                .b();
    }

    public static void saveLeaderboards(List<Leaderboard> leaderboards) {
        com.raizlabs.android.dbflow.d.d.c().a(new f(com.raizlabs.android.dbflow.d.a.a.d.a(leaderboards)));
    }

    public static void deleteLeaderboards(Collection<Leaderboard> leaderboards) {
        com.raizlabs.android.dbflow.d.d.c()
                .a(new com.raizlabs.android.dbflow.d.a.a.a_2(com.raizlabs.android.dbflow.d.a.a.d.a(leaderboards)));
    }

    /**
     * Keyed by mId, not by id as the other maps are.
     */
    public static HashMap<Integer, Leaderboard> getLeaderboardMap() {
        HashMap<Integer, Leaderboard> leaderboardHashMap = new HashMap<>();
        for (Leaderboard leaderboard: new g().a(Leaderboard.class).b()) {
            leaderboardHashMap.put(leaderboard.mId, leaderboard);
        }
        return leaderboardHashMap;
    }

    /**
     * Friends are sorted by name ignoring case, so "anna" and "Anna" sort together.
     */
    public static void loadFriendsAsync(com.raizlabs.android.dbflow.d.a.f<List<Friend>> callback) {
        new g()
                .a(Friend.class)
                .f()
                .a("friend_name COLLATE NOCASE")
                .e()
                .a(callback);
    }

    public static void saveFriends(List<Friend> friends) {
        com.raizlabs.android.dbflow.d.d.c().a(new f(com.raizlabs.android.dbflow.d.a.a.d.a(friends)));
    }

    public static void deleteFriend(Friend friend) {
        friend.delete();
    }

    /**
     * Selects MAX(updated_at) into a single Car and reads it from there. The same pattern serves
     * each of the getters below, each on its own table.
     */
    public static int getLatestCarUpdate() {
        return new g("updated_at")
                .a("MAX", "updated_at")
                .a(Car.class)
                .c().getUpdatedAt();

    }

    public static int getLatestCategoryUpdate() {
        return new g("updated_at")
                .a("MAX", "updated_at")
                .a(Category.class)
                .c().getUpdatedAt();
    }

    public static int getLatestManufacturerUpdate() {
        return new g("updated_at")
                .a("MAX", "updated_at")
                .a(Manufacture.class)
                .c().getUpdatedAt();
    }

    public static int getLatestEraUpdate() {
        return new g("updated_at")
                .a("MAX", "updated_at")
                .a(Era.class)
                .c().getUpdatedAt();
    }

    public static int getLatestLeaderboardUpdate() {
        return new g("updated_at")
                .a("MAX", "updated_at")
                .a(Leaderboard.class)
                .c().getUpdatedAt();
    }

    public static int getLatestShopCategoryUpdate() {
        return new g("updated_at")
                .a("MAX", "updated_at")
                .a(ShopCategory.class)
                .c().getUpdatedAt();
    }

    /**
     * Takes the newest updated_at among categories, eras, leaderboards and manufacturers. Cars and
     * shop categories have their own getters and are not part of this maximum. For 10, 25, 7 and
     * 18 the result is 25.
     */
    public static int getLatestUpdatedAt() {

        return Math.max(
                Math.max(
                        Math.max(
                                getLatestCategoryUpdate(),
                                getLatestEraUpdate()
                        ),
                        getLatestLeaderboardUpdate()
                ),
                getLatestManufacturerUpdate()
        );

    }

    public static void saveSeenTurn(int turnId, String matchState){
        new SeenTurn(turnId, matchState).save();
    }

    /**
     * A turn counts as seen as soon as any SeenTurn row holds its id; the stored match state is
     * not checked.
     */
    public static boolean hasSeenTurn(int turnId){
        return new g()
                .a(SeenTurn.class)
                .a(b.b("turn_id").b(turnId))
                .c() != null;
    }

    public static List<Category> getAllCategories() {
        return new g()
                .a(Category.class)
                .f()
                .a(true, "name")
                .b();
    }

    public static HashMap<Integer, Category> getCategoryMap() {
        HashMap<Integer, Category> categoryMap = new HashMap<>();
        for (Category category: getAllCategories()) {
            categoryMap.put(category.id, category);
        }
        return categoryMap;
    }

    public static void saveCategories(List<Category> categories) {
        com.raizlabs.android.dbflow.d.d.c().a(new f(com.raizlabs.android.dbflow.d.a.a.d.a(categories)));
    }

    /**
     * Cars in the removed categories are deleted one by one before the categories themselves, so
     * no stored car keeps a category_id that has no row. The cars are all gathered first and
     * deleted afterwards.
     */
    public static void deleteCategories(Collection<Category> categories) {
        List<Car> carsToDeleteIfCategoryIsRemoved = new ArrayList<>();
        for (Category category: categories) {
            List<Car> carsThatBelongToCategory = new g()
                    .a(Car.class)
                    .a(b.b("category_id").b(category.id))
                    .b();
            carsToDeleteIfCategoryIsRemoved.addAll(carsThatBelongToCategory);
        }

        for (Car car: carsToDeleteIfCategoryIsRemoved) {
            car.delete();
        }

        com.raizlabs.android.dbflow.d.d.c()
                .a(new com.raizlabs.android.dbflow.d.a.a.a_2(com.raizlabs.android.dbflow.d.a.a.d.a(categories)));
    }

    public static Category getCategoryById(int categoryId) {
        return new g()
                .a(Category.class)
                .a(b.b("id").b(categoryId))
                .c();
    }

    public static List<Era> getAllEras() {
        return new g()
                .a(Era.class)
                .f()
                .a(true, "name")
                .b();
    }

    public static HashMap<Integer, Era> getEraMap() {
        HashMap<Integer, Era> eraMap = new HashMap<>();
        for (Era era: getAllEras()) {
            eraMap.put(era.id, era);
        }
        return eraMap;
    }

    public static void saveEras(List<Era> eras) {
        com.raizlabs.android.dbflow.d.d.c().a(new f(com.raizlabs.android.dbflow.d.a.a.d.a(eras)));
    }

    /**
     * Same order as for categories: cars of the removed eras are collected, deleted, and only then
     * are the eras deleted.
     */
    public static void deleteEras(Collection<Era> eras) {
        List<Car> carsToDeleteIfEraIsRemoved = new ArrayList<>();
        for (Era era: eras) {
            List<Car> carsThatBelongToEra = new g()
                    .a(Car.class)
                    .a(b.b("era_id").b(era.id))
                    .b();
            carsToDeleteIfEraIsRemoved.addAll(carsThatBelongToEra);
        }
        for (Car car: carsToDeleteIfEraIsRemoved) {
            car.delete();
        }

        com.raizlabs.android.dbflow.d.d.c()
                .a(new com.raizlabs.android.dbflow.d.a.a.a_2(com.raizlabs.android.dbflow.d.a.a.d.a(eras)));
    }

    public static Era getEraById(int eraId) {
        return new g()
                .a(Era.class)
                .a(b.b("id").b(eraId))
                .c();
    }

    /**
     * Rows come ordered by position. Shop items of type CAR take their collected flag from the
     * stored car with the same id; items whose car is not stored keep their own flag, and null
     * items are skipped.
     */
    public static List<ShopCategory> getShopCategories() {

        List<ShopCategory> shopCategories = new g()
                .a(ShopCategory.class)
                .f()
                .a(true, "position")
                .b();

        // Car items take their collected state from the stored car
        for (ShopCategory shopCategory : shopCategories) {
            List<ShopItem> shopItems = shopCategory.getShopItems();
            for (ShopItem shopItem: shopItems) {
                if (shopItem != null
                        && shopItem.getItemType().equals(ShopItem.ItemType.CAR)
                        && getCarById(shopItem.mItemId) != null) {
                    shopItem.mIsCollected = getCarById(shopItem.mItemId).mIsCollected;
                }
            }
        }
        return shopCategories;
    }

    /**
     * Same ordering as getShopCategories, but the collected flags of car items are not refreshed
     * from the stored cars.
     */
    public static void loadShopCategoriesAsync(com.raizlabs.android.dbflow.d.a.f<List<ShopCategory>> callback) {
        new g()
                .a(ShopCategory.class)
                .f()
                .a(true, "position")
                .e()
                .a(callback);
    }

    /**
     * An empty condition array means every ShopItem row is deleted.
     */
    public static void clearShopItems() {
        com.raizlabs.android.dbflow.e.b.c.a(ShopItem.class, new b[0]);
    }

    /**
     * Removes every shop category row; shop items stay until clearShopItems is called.
     */
    public static void clearShopCategories() {
        com.raizlabs.android.dbflow.e.b.c.a(ShopCategory.class, new b[0]);
    }
}
