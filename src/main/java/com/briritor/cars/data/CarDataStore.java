/*
 * Local storage access for the car game's data, built on DBFlow: cars, manufacturers, categories,
 * eras, matches, leaderboards, friends, seen turns and shop categories. Reads are either
 * synchronous Select queries that return models directly or async queries that hand results to a
 * listener. Bulk saves and deletes go through DBFlow's TransactionManager queue, so they finish
 * after the call returns. The class keeps no state of its own; every method works only on the
 * database. Two flows depend on step order: a match sync reads the old seen flags before it wipes
 * the match table, and removing a category or era deletes its cars before the category or era
 * itself is queued for deletion.
 */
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
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListener;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListenerAdapter;
import com.raizlabs.android.dbflow.runtime.transaction.process.DeleteModelListTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class CarDataStore {

    /**
     * Only manufacturers whose cars column is non-zero are returned, sorted by name in ascending
     * order.
     */
    public static List<Manufacture> getAllManufacturers() {
        return new Select()
                .from(Manufacture.class)
                .where(Condition.column("cars").isNot(0))
                .orderBy(true, "name")
                .queryList();
    }

    /**
     * Every stored manufacturer is keyed by its id. The query has no ordering, and if two rows
     * shared an id, the one read last would win.
     */
    public static HashMap<Integer, Manufacture> getManufacturerMap() {
        HashMap<Integer, Manufacture> manufactureMap = new HashMap<>();
        for (Manufacture manufacture: new Select().from(Manufacture.class).queryList()) {
            manufactureMap.put(manufacture.id, manufacture);
        }
        return manufactureMap;
    }

    /**
     * querySingle yields null when no row has this id, so callers must handle a missing
     * manufacturer.
     */
    public static Manufacture findManufacturerById(int manufacturerId) {
        return new Select()
                .from(Manufacture.class)
                .where(Condition.column("id").eq(manufacturerId))
                .querySingle();
    }

    /**
     * The save is queued as a transaction, so the rows are not yet written when this method
     * returns.
     */
    public static void saveManufacturers(Collection<Manufacture> manufactures) {
        TransactionManager.getInstance().addTransaction(new SaveModelTransaction(ProcessModelInfo.withModels(manufactures)));
    }

    public static void deleteManufacturers(Collection<Manufacture> manufactures) {
        TransactionManager.getInstance()
                .addTransaction(new DeleteModelListTransaction(ProcessModelInfo.withModels(manufactures)));
    }

    /**
     * Synchronous and unordered; the async variant below sorts by name and year.
     */
    public static List<Car> getCarsByManufacturer(int manufacturerId) {
        return new Select()
                .from(Car.class)
                .where(Condition.column("manufacture_id").eq(manufacturerId))
                .queryList();
    }

    /**
     * Counts only the rows that match both the era and is_collected; for example, an era with five
     * cars, two of them collected, gives 2.
     */
    public static long countCollectedCarsByEra(int eraId) {
        return new Select()
                .count()
                .from(Car.class)
                .where(Condition.column("era_id").eq(eraId))
                .and(Condition.column("is_collected").eq(true))
                .count();
    }

    /**
     * Same count as the era version, filtered on category_id instead.
     */
    public static long countCollectedCarsByCategory(int catId) {
        return new Select()
                .count()
                .from(Car.class)
                .where(Condition.column("category_id").eq(catId))
                .and(Condition.column("is_collected").eq(true))
                .count();
    }

    /**
     * Rows are sorted by name and then by year within the same name, and the list is delivered to
     * the callback when the async query completes.
     */
    public static void loadCarsByManufacturerAsync(int manufacturerId,
                                                   TransactionListenerAdapter<List<Car>> callback) {
        new Select()
                .from(Car.class)
                .where(Condition.column("manufacture_id").eq(manufacturerId))
                .orderBy(true, "name", "year")
                .async()
                .queryList(callback);
    }

    /**
     * Both conditions are passed in one call; the collected condition is built with is(true)
     * instead of the eq(true) used by the other counters.
     */
    public static long countCollectedCarsByManufacturer(int manufacturerId) {
        return new Select()
                .count()
                .from(Car.class)
                .where(Condition.column("manufacture_id").eq(manufacturerId),
                        Condition.column("is_collected").is(true))
                .count();
    }

    /**
     * Queued like the other list deletes, so the rows still exist right after the call.
     */
    public static void deleteCars(Collection<Car> cars) {
        TransactionManager.getInstance()
                .addTransaction(new DeleteModelListTransaction(ProcessModelInfo.withModels(cars)));
    }

    /**
     * The ids are spliced into raw SQL rather than bound through Condition. An empty list prints
     * as "[]" and so becomes "IN ()".
     */
    public static void loadCarsByIdsAsync(List<Integer> carIds, TransactionListener<List<Car>> callback) {
        // The list prints as "[1, 2]", which is turned into the SQL list "(1, 2)"
        new StringQuery<>(Car.class, "SELECT * FROM 'Car' WHERE id IN " +
                carIds.toString().replace("[", "(").replace("]",")"))
                .async()
                .queryList(callback);
    }

    public static Car getCarById(int carId) {
        return new Select()
                .from(Car.class)
                .where(Condition.column("id").eq(carId))
                .querySingle();
    }

    /**
     * Single-row async lookup; the callback receives whatever querySingle yields for this id.
     */
    public static void loadCarByIdAsync(int carId, TransactionListener<Car> callback) {
        new Select()
                .from(Car.class)
                .where(Condition.column("id").eq(carId))
                .async()
                .querySingle(callback);
    }

    /**
     * Queued save of the whole list, with no change to the cars' new flags, unlike saveCar.
     */
    public static void saveCars(List<Car> cars) {
        TransactionManager.getInstance().addTransaction(new SaveModelTransaction(ProcessModelInfo.withModels(cars)));
    }

    /**
     * Saving a single car always clears its new flag and, if set, its manufacturer's flag; both
     * writes are async.
     */
    public static void saveCar(Car car) {
        CarDataStore.setCarNewState(car, false);
    }

    // Updates the "new" flag of the car and of its manufacturer, saving both
    private static void setCarNewState(Car car, boolean hasNew) {
        // The manufacturer is written only when its flag actually changes. If it is already false,
        // no extra save is issued.
        if (car.manufacture.mHasNewCars != hasNew) {
            car.manufacture.mHasNewCars = hasNew;
            car.manufacture.async().save();
        }
        // The car is saved on every call, even when its flag was already at the target value.
        car.mIsNew = hasNew;
        car.async().save();
    }

    public static List<Car> getAllCars() {
        return new Select()
                .from(Car.class)
                .queryList();
    }

    /**
     * Builds on getAllCars, so every stored car ends up in the map keyed by id.
     */
    public static HashMap<Integer, Car> getCarMap() {
        HashMap<Integer, Car> carHashMap = new HashMap<>();
        for (Car car: getAllCars()) {
            carHashMap.put(car.id, car);
        }
        return carHashMap;
    }

    /**
     * Counts collected cars across all manufacturers, eras and categories.
     */
    public static long countCollectedCars(){
            return new Select()
                    .count()
                    .from(Car.class)
                    .where(Condition.column("is_collected").eq(true))
                    .count();
    }

    public static long countAllCars() {
        return new Select()
                .count()
                .from(Car.class)
                .count();
    }

    /**
     * A SQLException from the query is printed and replaced by an empty list, so callers never see
     * the exception.
     */
    public static List<Match> getMatches() {
        List<Match> matches;
        try {
            matches = queryAllMatches();
        } catch (SQLException e) {
            e.printStackTrace();
            matches = new ArrayList<>();
        }
        return matches;
    }

    /**
     * The filter is on the manufacturer_id column of the match table.
     */
    public static List<Match> getMatchesByManufacturer(int manufacturerId) {
        return new Select().from(Match.class)
                .where(Condition.column("manufacturer_id").eq(manufacturerId))
                .queryList();
    }

    public static void deleteMatches(Collection<Match> matches) {
        TransactionManager.getInstance()
                .addTransaction(new DeleteModelListTransaction(ProcessModelInfo.withModels(matches)));
    }

    /**
     * where() with no conditions adds no filter; orderBy(false, "state") sorts by state in
     * descending order.
     */
    private static List<Match> queryAllMatches() throws SQLException {
        return new Select()
                .from(Match.class)
                .where()
                .orderBy(false, "state")
                .queryList();
    }

    public static Match getMatchById(int matchId) {
        return new Select()
                .from(Match.class)
                .where(Condition.column("id").eq(matchId))
                .querySingle();
    }

    /**
     * Lookup by the match's string token rather than its numeric id; null when none matches.
     */
    public static Match getMatchByToken(String matchToken) {
        return new Select()
                .from(Match.class)
                .where(Condition.column("token").eq(matchToken))
                .querySingle();
    }

    /**
     * Each match's id is copied into its result object before saving, so the stored result carries
     * the match's id. Matches whose result is null are skipped.
     */
    public static void saveMatches(List<Match> matches) {
            for (Match match: matches) {
                if (match.mResult != null) {
                    match.mResult.id = match.mId;
                }
            }
        TransactionManager.getInstance().addTransaction(new SaveModelTransaction(ProcessModelInfo.withModels(matches)));
    }

    /**
     * The sync callable runs through CallableTask, which reports to the given callback. The value
     * the callable returns is the same list it was given.
     */
    public static void syncMatches(List<Match> matches, ResultCallback<List<Match>> callback) {
        CallableTask.execute(new CallableTask(callback), buildSyncTask(matches));
    }

    // Replaces all stored matches with the given ones, keeping their "result seen" flags
    public static Callable buildSyncTask(final List<Match> matches) {
        return new Callable() {
            @Override
            public Object call() throws Exception {
                // The seen flags must be read before Delete.tables wipes the match table. Done the
                // other way round, every lookup would find nothing and all flags would become
                // false.
                refreshMatchSeenState(matches);
                Delete.tables(new Class[]{Match.class});
                // saveMatches only queues the save, so the callable returns before the new rows
                // are written.
                CarDataStore.saveMatches(matches);
                return matches;
            }
        };
    }

    /**
     * Does one lookup by id per incoming match. A match not yet stored gets false; a stored match
     * keeps its old value, e.g. stored true stays true.
     */
    private static void refreshMatchSeenState(List<Match> matches) {
        for (Match match: matches) {
            Match oldMatch = CarDataStore.getMatchById(match.mId);
            match.mResultSeen = oldMatch != null && oldMatch.mResultSeen;
        }
    }

    /**
     * All leaderboards, sorted by name in ascending order, delivered through the async listener.
     */
    public static void loadLeaderboardsAsync(TransactionListener<List<Leaderboard>> callback) {
        new Select()
                .from(Leaderboard.class)
                .orderBy(true, "name")
                .async()
                .queryList(callback);
    }

    /**
     * Synchronous, unordered filter on the manufacturer_id column.
     */
    public static List<Leaderboard> getLeaderboardsByManufacturer(int manufacturerId) {
        return new Select()
                .from(Leaderboard.class)
                .where(Condition.column("manufacturer_id").eq(manufacturerId))
                .queryList();
    }

    public static void saveLeaderboards(List<Leaderboard> leaderboards) {
        TransactionManager.getInstance().addTransaction(new SaveModelTransaction(ProcessModelInfo.withModels(leaderboards)));
    }

    public static void deleteLeaderboards(Collection<Leaderboard> leaderboards) {
        TransactionManager.getInstance()
                .addTransaction(new DeleteModelListTransaction(ProcessModelInfo.withModels(leaderboards)));
    }

    /**
     * Keyed by mId, unlike the other maps, which use the id field.
     */
    public static HashMap<Integer, Leaderboard> getLeaderboardMap() {
        HashMap<Integer, Leaderboard> leaderboardHashMap = new HashMap<>();
        for (Leaderboard leaderboard: new Select().from(Leaderboard.class).queryList()) {
            leaderboardHashMap.put(leaderboard.mId, leaderboard);
        }
        return leaderboardHashMap;
    }

    /**
     * COLLATE NOCASE sorts names without regard to case, so "alice" comes before "Bob".
     */
    public static void loadFriendsAsync(TransactionListenerAdapter<List<Friend>> callback) {
        new Select()
                .from(Friend.class)
                .where()
                .orderBy("friend_name COLLATE NOCASE")
                .async()
                .queryList(callback);
    }

    public static void saveFriends(List<Friend> friends) {
        TransactionManager.getInstance().addTransaction(new SaveModelTransaction(ProcessModelInfo.withModels(friends)));
    }

    /**
     * Deletes at once on the calling thread, unlike the queued list deletes.
     */
    public static void deleteFriend(Friend friend) {
        friend.delete();
    }

    /**
     * The MAX(updated_at) row is read back as a Car model, and its updatedAt field holds the
     * largest timestamp in the table.
     */
    public static int getLatestCarUpdate() {
        return new Select("updated_at")
                .method("MAX", "updated_at")
                .from(Car.class)
                .querySingle().getUpdatedAt();

    }

    public static int getLatestCategoryUpdate() {
        return new Select("updated_at")
                .method("MAX", "updated_at")
                .from(Category.class)
                .querySingle().getUpdatedAt();
    }

    public static int getLatestManufacturerUpdate() {
        return new Select("updated_at")
                .method("MAX", "updated_at")
                .from(Manufacture.class)
                .querySingle().getUpdatedAt();
    }

    public static int getLatestEraUpdate() {
        return new Select("updated_at")
                .method("MAX", "updated_at")
                .from(Era.class)
                .querySingle().getUpdatedAt();
    }

    public static int getLatestLeaderboardUpdate() {
        return new Select("updated_at")
                .method("MAX", "updated_at")
                .from(Leaderboard.class)
                .querySingle().getUpdatedAt();
    }

    /**
     * Same MAX pattern, applied to the shop category table.
     */
    public static int getLatestShopCategoryUpdate() {
        return new Select("updated_at")
                .method("MAX", "updated_at")
                .from(ShopCategory.class)
                .querySingle().getUpdatedAt();
    }

    /**
     * Combines only the category, era, leaderboard and manufacturer maxima by nested Math.max. For
     * example, values of 100, 250, 80 and 120 give 250.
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

    /**
     * Writes a record of the turn and the match state, synchronously.
     */
    public static void saveSeenTurn(int turnId, String matchState){
        new SeenTurn(turnId, matchState).save();
    }

    /**
     * A turn counts as seen when any SeenTurn row with this turn_id exists.
     */
    public static boolean hasSeenTurn(int turnId){
        return new Select()
                .from(SeenTurn.class)
                .where(Condition.column("turn_id").eq(turnId))
                .querySingle() != null;
    }

    /**
     * where() with no conditions returns every category, sorted by name in ascending order.
     */
    public static List<Category> getAllCategories() {
        return new Select()
                .from(Category.class)
                .where()
                .orderBy(true, "name")
                .queryList();
    }

    /**
     * Keyed by id and built from the name-sorted list; HashMap does not keep that order.
     */
    public static HashMap<Integer, Category> getCategoryMap() {
        HashMap<Integer, Category> categoryMap = new HashMap<>();
        for (Category category: getAllCategories()) {
            categoryMap.put(category.id, category);
        }
        return categoryMap;
    }

    public static void saveCategories(List<Category> categories) {
        TransactionManager.getInstance().addTransaction(new SaveModelTransaction(ProcessModelInfo.withModels(categories)));
    }

    /**
     * The cars of every category are collected first and deleted one by one on the calling thread.
     * Only then is deletion of the categories queued, so a category's cars are gone before the
     * category row is. An empty collection deletes nothing.
     */
    public static void deleteCategories(Collection<Category> categories) {
        List<Car> carsToDeleteIfCategoryIsRemoved = new ArrayList<>();
        for (Category category: categories) {
            List<Car> carsThatBelongToCategory = new Select()
                    .from(Car.class)
                    .where(Condition.column("category_id").eq(category.id))
                    .queryList();
            carsToDeleteIfCategoryIsRemoved.addAll(carsThatBelongToCategory);
        }

        for (Car car: carsToDeleteIfCategoryIsRemoved) {
            car.delete();
        }

        TransactionManager.getInstance()
                .addTransaction(new DeleteModelListTransaction(ProcessModelInfo.withModels(categories)));
    }

    public static Category getCategoryById(int categoryId) {
        return new Select()
                .from(Category.class)
                .where(Condition.column("id").eq(categoryId))
                .querySingle();
    }

    public static List<Era> getAllEras() {
        return new Select()
                .from(Era.class)
                .where()
                .orderBy(true, "name")
                .queryList();
    }

    public static HashMap<Integer, Era> getEraMap() {
        HashMap<Integer, Era> eraMap = new HashMap<>();
        for (Era era: getAllEras()) {
            eraMap.put(era.id, era);
        }
        return eraMap;
    }

    public static void saveEras(List<Era> eras) {
        TransactionManager.getInstance().addTransaction(new SaveModelTransaction(ProcessModelInfo.withModels(eras)));
    }

    /**
     * Same cascade as deleteCategories, keyed on era_id: cars are deleted first, then deletion of
     * the eras is queued.
     */
    public static void deleteEras(Collection<Era> eras) {
        List<Car> carsToDeleteIfEraIsRemoved = new ArrayList<>();
        for (Era era: eras) {
            List<Car> carsThatBelongToEra = new Select()
                    .from(Car.class)
                    .where(Condition.column("era_id").eq(era.id))
                    .queryList();
            carsToDeleteIfEraIsRemoved.addAll(carsThatBelongToEra);
        }
        for (Car car: carsToDeleteIfEraIsRemoved) {
            car.delete();
        }

        TransactionManager.getInstance()
                .addTransaction(new DeleteModelListTransaction(ProcessModelInfo.withModels(eras)));
    }

    public static Era getEraById(int eraId) {
        return new Select()
                .from(Era.class)
                .where(Condition.column("id").eq(eraId))
                .querySingle();
    }

    /**
     * Categories are sorted by position in ascending order. Each CAR item then gets the collected
     * state of the stored car with the same id; items whose car is missing keep their own value.
     */
    public static List<ShopCategory> getShopCategories() {

        List<ShopCategory> shopCategories = new Select()
                .from(ShopCategory.class)
                .where()
                .orderBy(true, "position")
                .queryList();

        // Car items take their collected state from the stored car
        for (ShopCategory shopCategory : shopCategories) {
            List<ShopItem> shopItems = shopCategory.getShopItems();
            for (ShopItem shopItem: shopItems) {
                // The null check comes first so that getItemType is never called on a null entry.
                // getCarById runs twice for each matching item, once to test and once to read.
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
     * Unlike getShopCategories, this async load does not copy collected states from stored cars.
     */
    public static void loadShopCategoriesAsync(TransactionListenerAdapter<List<ShopCategory>> callback) {
        new Select()
                .from(ShopCategory.class)
                .where()
                .orderBy(true, "position")
                .async()
                .queryList(callback);
    }

    public static void clearShopItems() {
        // An empty condition array means no WHERE clause, so every shop item row is removed.
        Delete.table(ShopItem.class, new Condition[0]);
    }

    public static void clearShopCategories() {
        // Removes every shop category row; this does not clear shop items, which is
        // clearShopItems' job.
        Delete.table(ShopCategory.class, new Condition[0]);
    }
}
