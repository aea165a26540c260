/*
 * Runs one full sync against the server off the main thread, in a fixed order: static reference
 * data, the user's collected car ids, cars, then shop data, each written into CarDataStore. Saving
 * cars reads the manufacturers, categories and eras written by the statics step and the collected
 * ids fetched just before it. The first exception stops all later steps and is kept in a field,
 * and onPostExecute then reports failure or success to the listener. The statics, cars and shop
 * steps each check for updates first and treat HTTP 304 as nothing to do.
 */
package com.briritor.cars.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.briritor.cars.callbacks.TaskCallback;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.Category;
import com.briritor.cars.models.Era;
import com.briritor.cars.models.Leaderboard;
import com.briritor.cars.models.Manufacture;
import com.briritor.cars.models.ShopCategory;
import com.briritor.cars.models.ShopItem;
import com.briritor.cars.models.StaticData;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.DebugLog;
import com.briritor.cars.utils.ImageCacheCleaner;
import com.briritor.cars.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

public class DataSyncTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Filled by fetchCollectedCars before saveCars and updateCollectedFlags call isCollected; it
     * is null until then.
     */
    private List<Integer> collectedCarIds;

    private final Context context;
    private final TaskCallback listener;
    /**
     * Set only in doInBackground's catch and read in onPostExecute to choose between the failure
     * and success callbacks.
     */
    private Exception exception;

    public DataSyncTask(Context context, TaskCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            syncStatics();

            fetchCollectedCars();


            syncCars();

            syncShop();

            // Flags are refreshed for every stored car only when a listener is present; without
            // one, only cars rewritten in saveCars get a new flag.
            if (listener != null) {
                updateCollectedFlags();
            }

            initPreferences();

        } catch (Exception e) {
            // A failure here skips every later step, including the one-time image cleanup in
            // initPreferences.
            exception = e;
            DebugLog.logDebug("Exception " + e.getMessage());
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Runs once per install: after the three image folders are cleared the flag stays true, so
     * later syncs skip this block.
     */
    private void initPreferences() {
        if (PreferenceHelper.isDeletedOldImages() == false) {
            ImageCacheCleaner.deleteShopImages(context);
            ImageCacheCleaner.deleteCarImages(context);
            ImageCacheCleaner.deleteManufacturerImages(context);
            PreferenceHelper.setDeletedOldImages(true);
        }
    }

    /**
     * Rewrites every stored car's collected flag from the freshly fetched ids, so cars left
     * unchanged by saveCars still reflect new collections.
     */
    private void updateCollectedFlags() {
        if (CarDataStore.countAllCars() == 0) {
            return;
        }
        List<Car> cars = CarDataStore.getAllCars();
        for (Car car : cars) {
            car.mIsCollected = isCollected(car.id);
        }
        CarDataStore.saveCars(cars);
    }

    private void fetchCollectedCars() {
        collectedCarIds = new ApiClient().getCarService().getCollectedCars();
    }

    /**
     * A stored timestamp of 0 means no statics are stored yet, so they load in full without asking
     * the server.
     */
    private void syncStatics() throws Exception {
        int lastUpdate = CarDataStore.getLatestUpdatedAt();
        if (lastUpdate != 0) {
            try {
                ApiClient client = new ApiClient();

                // A normal return from this check means an update exists; the server's 304 answer
                // means "no update" and skips the reload.
                client.getApiService().checkUpdatesStatics(lastUpdate);

                DebugLog.logDebug("Updating statics...");
                loadStaticData();
            } catch (RetrofitError e) {
                // Any other failure, of the check or of the download, stops the sync.
                if (e.getResponse() == null || e.getResponse().getStatus() != 304) {
                    throw e;
                }
                DebugLog.logDebug("No statics update - " + e.getResponse().getStatus());
            }

        } else {
            DebugLog.logDebug("Loading statics...");
            loadStaticData();
        }
    }

    /**
     * Progress code 26 carries the manufacturer count. Manufacturers are synced before
     * leaderboards, categories and eras.
     */
    private void loadStaticData() throws Exception {
        ApiClient client = new ApiClient();
        StaticData data = client.getApiService().getStaticData();
        publishProgress(26, data.mManufacturers.size());
        syncManufactures(data.mManufacturers);
        syncLeaderboards(data.mLeaderboards);
        syncCategories(data.mCategories);
        syncEras(data.mEras);
    }

    /**
     * Removes every id the server sent from a map of stored manufacturers, and whatever remains is
     * deleted before the server list is saved. For example, stored ids 1, 2 and 3 with sent ids 2,
     * 3 and 4 leave {1}: manufacturer 1 is deleted along with its cars, matches and leaderboards,
     * and 2, 3 and 4 are saved. Code 27 is then published once per manufacturer.
     */
    private void syncManufactures(List<Manufacture> manufacturers) throws Exception {
        HashMap<Integer, Manufacture> map = CarDataStore.getManufacturerMap();
        for (Manufacture manufacture : manufacturers) {
            if (map.containsKey(manufacture.id)) {
                map.remove(manufacture.id);
            }
        }
        // whatever is left in the map is no longer sent by the server
        deleteManufactures(map.values());

        CarDataStore.saveManufacturers(manufacturers);
        for (Manufacture manufacture : manufacturers) {
            publishProgress(27);
        }
    }

    /**
     * Deletes the manufacturers first, then, for each one, the cars, matches and leaderboards
     * looked up by its id.
     */
    private void deleteManufactures(Collection<Manufacture> manufacturers) {
        CarDataStore.deleteManufacturers(manufacturers);

        for (Manufacture manufacture : manufacturers) {
            CarDataStore.deleteCars(CarDataStore.getCarsByManufacturer(manufacture.id));
            CarDataStore.deleteMatches(CarDataStore.getMatchesByManufacturer(manufacture.id));
            CarDataStore.deleteLeaderboards(CarDataStore.getLeaderboardsByManufacturer(manufacture.id));
        }
    }

    /**
     * Same diff as syncManufactures: stored leaderboards whose id the server no longer sends are
     * deleted, then every sent one is saved.
     */
    private void syncLeaderboards(List<Leaderboard> leaderboards) {
        HashMap<Integer, Leaderboard> map = CarDataStore.getLeaderboardMap();
        for (Leaderboard leaderboard : leaderboards) {
            if (map.containsKey(leaderboard.mId)) {
                map.remove(leaderboard.mId);
            }
        }
        CarDataStore.deleteLeaderboards(map.values());
        CarDataStore.saveLeaderboards(leaderboards);
    }

    /**
     * Same stale-removal diff, applied to categories.
     */
    private void syncCategories(List<Category> categories) {
        HashMap<Integer, Category> map = CarDataStore.getCategoryMap();
        for (Category category : categories) {
            if (map.containsKey(category.id)) {
                map.remove(category.id);
            }
        }
        CarDataStore.deleteCategories(map.values());
        CarDataStore.saveCategories(categories);
    }

    /**
     * Same stale-removal diff, applied to eras.
     */
    private void syncEras(List<Era> eras) {
        HashMap<Integer, Era> map = CarDataStore.getEraMap();
        for (Era era : eras) {
            if (map.containsKey(era.id)) {
                map.remove(era.id);
            }
        }
        CarDataStore.deleteEras(map.values());
        CarDataStore.saveEras(eras);
    }

    /**
     * Same update check as syncStatics, keyed on the latest stored car update time; a stored 0
     * loads all cars without checking.
     */
    private void syncCars() throws Exception {
        int lastUpdate = CarDataStore.getLatestCarUpdate();
        if (lastUpdate != 0) {
            try {
                ApiClient client = new ApiClient();

                client.getApiService().checkUpdatesCars(lastUpdate);

                DebugLog.logDebug("Updating cars...");
                fetchCars();
            } catch (RetrofitError e) {
                if (e.getResponse() == null || e.getResponse().getStatus() != 304) {
                    throw e;
                }
                DebugLog.logDebug("No cars update - " + e.getResponse().getStatus());
            }

        } else {
            DebugLog.logDebug("Loading cars...");
            fetchCars();
        }
    }

    /**
     * Progress code 21 marks the start of the car download.
     */
    private void fetchCars() throws Exception {
        publishProgress(21);

        ApiClient client = new ApiClient();
        List<Car> cars = client.getCarService().getCars();
        saveCars(cars);
    }

    /**
     * A car is written only when it is new or its updatedAt is later than the stored copy's. Equal
     * or older cars are skipped but still removed from the map, so they are not deleted. For
     * example, with a stored updatedAt of 100, a received 100 is skipped and a received 120 is
     * saved.
     */
    private void saveCars(List<Car> cars) throws Exception {
        HashMap<Integer, Car> map = CarDataStore.getCarMap();

        Car oldCar;
        ArrayList<Car> carsToSave = new ArrayList<>();
        for (Car car : cars) {
            oldCar = null;
            if (map.containsKey(car.id)) {
                oldCar = map.get(car.id);
                map.remove(car.id);
            }
            if (oldCar == null || car.getUpdatedAt() > oldCar.getUpdatedAt()) {
                DebugLog.logDebug("Update Car " + car.getCarName());
                // Links are looked up in the store by the ids in the JSON, using rows the statics
                // step wrote earlier in this run.
                car.manufacture = CarDataStore.findManufacturerById(car.mManufactureId);
                car.category = CarDataStore.getCategoryById(car.mCategoryId);
                car.era = CarDataStore.getEraById(car.mEraId);
                car.mIsCollected = isCollected(car.id);


                carsToSave.add(car);
            }
        }
        // cars left in the map are no longer sent by the server
        deleteCars(map);

        // Code 23 carries the number of cars to save; after the batch save, code 22 follows once
        // per saved car.
        publishProgress(23, carsToSave.size());
        CarDataStore.saveCars(carsToSave);

        for (Car car : carsToSave) {
            publishProgress(22);
        }
    }

    /**
     * Each stale car's image is removed before its row. An exception from the row delete is
     * dropped, so the remaining cars are still processed.
     */
    private void deleteCars(HashMap<Integer, Car> map) {
        for (Car car : map.values()) {
            car.deleteImage(context);
            try {
                car.delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Linear scan of collectedCarIds, so each call costs one pass over the collected ids.
     */
    private boolean isCollected(int id) {
        for (int carId : collectedCarIds) {
            if (carId == id) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same update check, keyed on the latest shop category update time.
     */
    private void syncShop() throws Exception {
        int lastUpdate = CarDataStore.getLatestShopCategoryUpdate();
        if (lastUpdate != 0) {
            try {
                ApiClient client = new ApiClient();

                client.getApiService().checkUpdatesShop(lastUpdate);

                DebugLog.logDebug("Updating shop...");
                fetchShop();
            } catch (RetrofitError e) {
                if (e.getResponse() == null || e.getResponse().getStatus() != 304) {
                    throw e;
                }
                DebugLog.logDebug("No shop update - " + e.getResponse().getStatus());
            }

        } else {
            DebugLog.logDebug("Loading shop...");
            fetchShop();
        }
    }

    /**
     * An empty category list leaves the stored shop untouched; otherwise every item and category
     * is cleared and rebuilt. Progress goes 14 at the start, 16 with the total item count, then 15
     * once per saved item.
     */
    private void fetchShop() throws Exception {
        publishProgress(14);

        List<ShopCategory> categories = new ApiClient().getShopService().getStoreCategories();
        if (categories.size() != 0) {
            CarDataStore.clearShopItems();
            CarDataStore.clearShopCategories();
            int itemTotal = 0;
            for (ShopCategory category : categories) {
                itemTotal += category.getShopItems().size();
            }
            publishProgress(16, itemTotal);
            for (ShopCategory category : categories) {
                // Each category is saved before its items, so its row is already written when an
                // item is linked to it and saved.
                category.save();
                for (ShopItem item : category.getShopItems()) {
                    item.setShopCategory(category);
                    item.save();
                    publishProgress(15);
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        notifyProgress(values);
    }

    private void notifyProgress(Integer... values) {
        if (this.listener != null) {
            this.listener.onProgress(values);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (exception != null) {
            notifyFailure();
        } else
            notifySuccess();
    }

    private void notifySuccess() {
        if (this.listener != null) {
            this.listener.onSuccess(null);
        }
    }

    private void notifyFailure() {
        if (this.listener != null) {
            this.listener.onFailure();
        }
    }

}
