/*
 * Deletes the cached image files of shop items, cars and manufacturers. Each method walks the
 * matching lists in CarDataStore and removes the file at each item's image path.
 */
package com.briritor.cars.utils;

import android.content.Context;
import android.util.Log;

import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.Manufacture;
import com.briritor.cars.models.ShopCategory;
import com.briritor.cars.models.ShopItem;

import java.io.File;

public class ImageCacheCleaner {

    public static void deleteShopImages(Context context) {
        for (ShopCategory category : CarDataStore.getShopCategories()) {
            for (ShopItem item : category.getShopItems()) {
                // The boolean from delete is ignored, so an absent file is skipped silently and
                // the debug line is logged either way.
                new File(item.getImagePath(context)).delete();
                Log.d("DEBUG", " :: deleteShopImage :: " + item.mName);
            }
        }
    }

    public static void deleteCarImages(Context context) {
        for (Car car : CarDataStore.getAllCars()) {
            new File(car.getImagePath(context)).delete();
            Log.d("DEBUG", " :: deleteCarImage :: " + car.mName);
        }
    }

    public static void deleteManufacturerImages(Context context) {
        for (Manufacture manufacture : CarDataStore.getAllManufacturers()) {
            new File(manufacture.getImagePath(context)).delete();
            Log.d("DEBUG", " :: deleteManufacturerImages :: " + manufacture.mName);
        }
    }

}
