/*
 * Builds the rows of a car overview in the background. It takes every era and every category that
 * has at least one collected car, sorts them together by name ignoring case, and puts a header
 * model carrying the given name at index 0. Nothing here sets the exception field, so
 * BaseAsyncTask always reports onSuccess with this list.
 */
package com.briritor.cars.sync;

import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.BaseCarsModel;
import com.briritor.cars.models.Category;
import com.briritor.cars.models.Era;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CarsListLoadTask extends BaseAsyncTask<Void, Void, ArrayList<BaseCarsModel>> {

    /**
     * Title for the header row placed first in the result.
     */
    private final String name;

    public CarsListLoadTask(String name, Callback callback) {
        super(callback);
        this.name = name;
    }

    @Override
    protected ArrayList<BaseCarsModel> doInBackground(Void... none) {
        return loadItems(none);
    }

    protected ArrayList<BaseCarsModel> loadItems(Void... params) {
        ArrayList<BaseCarsModel> result = new ArrayList<>();

        addEras(result);
        addCategories(result);
        // Sorting comes before the header is added, so the header stays first whatever its name.
        // Collections.sort is stable, so an era and a category with equal names keep era-first
        // order.
        sortItems(result);
        addHeader(result);

        return result;
    }

    private void addEras(ArrayList<BaseCarsModel> result) {
        for (Era era: CarDataStore.getAllEras()){
            // One count query per era, and the same per category below. Eras without collected
            // cars are left out.
            if(CarDataStore.countCollectedCarsByEra(era.id)>0){
                result.add(era);
            }
        }
    }

    private void addCategories(ArrayList<BaseCarsModel> result) {
        for (Category category: CarDataStore.getAllCategories()){
            if(CarDataStore.countCollectedCarsByCategory(category.id)>0){
                result.add(category);
            }
        }
    }

    private void sortItems(ArrayList<BaseCarsModel> result) {
        Collections.sort(result, new Comparator<BaseCarsModel>() {
            @Override
            public int compare(BaseCarsModel one, BaseCarsModel two) {
                // Case is ignored, so "audi" sorts before "BMW".
                return one.mName.compareToIgnoreCase(two.mName);
            }
        });
    }

    private void addHeader(ArrayList<BaseCarsModel> result) {
        BaseCarsModel baseModel = new BaseCarsModel();
        baseModel.mName = name;
        result.add(0, baseModel);
    }
}
