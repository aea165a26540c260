/*
 * Shows a grid of car manufacturers under a subtitle counting collected cars against all cars. On
 * every resume the manufacturers are reloaded on a background AsyncTask, each with the number of
 * its cars the user owns, and handed to the adapter on the main thread. Tapping a manufacturer
 * opens GarageActivity with that manufacturer's id and name.
 */
package com.briritor.cars.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briritor.cars.R;
import com.briritor.cars.adapters.ManufactureAdapter;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.Manufacture;
import com.briritor.cars.utils.AppUtils;

import java.util.List;

public class GarageManufacturerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView gridView;
    ManufactureAdapter manufacturerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garage_manufacturer_activity);

        setActivityTitle(R.string.title_garage);
        // The counts are read once in onCreate, so cars collected later do not change the subtitle
        // until the activity is recreated.
        setSubTitle(getString(R.string.title_sub_garage, CarDataStore.countCollectedCars(), CarDataStore.countAllCars()));

        gridView = (GridView) findViewById(R.id.manufacturer_grid_view);

        manufacturerAdapter = new ManufactureAdapter(GarageManufacturerActivity.this);
        gridView.setAdapter(manufacturerAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        showDefaultDialog();
        // Reloads on every resume, so own-car counts reflect cards collected while another screen
        // was open.
        AppUtils.executeTask(new ManufacturerLoadTask() {

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the main thread with the list that doInBackground
                // returned, cast back from the raw AsyncTask type.
                onManufacturesLoaded((List<Manufacture>) o);
            }

            protected void onManufacturesLoaded(List<Manufacture> manufactureList) {
                super.onPostExecute(manufactureList);
                manufacturerAdapter.setManufactures(manufactureList);
                dismissDialog();
            }
        }, new Void[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(GarageManufacturerActivity.this, GarageActivity.class);
        // These extra keys match what GarageActivity reads. No car ids are passed, so it takes its
        // manufacturer branch.
        intent.putExtra("INTENT_EXTRA_MANUFACTURE_ID", manufacturerAdapter.getManufacture(position).id);
        intent.putExtra("intent_extra_manufacture_name", manufacturerAdapter.getManufacture(position).mName);
        startActivityWithTransition(intent);
    }

    /**
     * Declared as a raw AsyncTask, so parameters and result are untyped Objects; doInBackground
     * casts them.
     */
    class ManufacturerLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadManufactures((Void[]) objects);
        }

        protected List<Manufacture> loadManufactures(Void... params) {
            List<Manufacture> manufactures = CarDataStore.getAllManufacturers();
            // Runs one count query per manufacturer, all on the background thread.
            for (Manufacture manufacture : manufactures) {
                manufacture.mOwnCarsCount = (int) CarDataStore.countCollectedCarsByManufacturer(manufacture.id);
            }
            return manufactures;
        }
    }
}
