/*
 * Fetches the purchasable items from a BillingHelper in the background and passes the list to the
 * callback's onSuccess on the main thread. onError is never called, and the callback is used
 * without a null check, so one must be supplied.
 */
package com.briritor.cars.sync;

import android.os.AsyncTask;

import com.briritor.cars.models.PurchaseItem;
import com.briritor.cars.utils.BillingHelper;

import java.util.ArrayList;

public class PurchaseItemsLoadTask extends AsyncTask<Void, Void, ArrayList<PurchaseItem>> {
    private BillingHelper repository;
    private BaseAsyncTask.ResultCallback<ArrayList<PurchaseItem>> callback;

    public PurchaseItemsLoadTask(BillingHelper repository,
                                  BaseAsyncTask.ResultCallback<ArrayList<PurchaseItem>> callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    protected ArrayList<PurchaseItem> doInBackground(Void... none) {
        return loadPurchaseItems(none);
    }

    protected ArrayList<PurchaseItem> loadPurchaseItems(Void... params) {
        // Runs on the background thread, so getPurchaseItems may block.
        return repository.getPurchaseItems();
    }

    @Override
    protected void onPostExecute(ArrayList<PurchaseItem> result) {
        deliverResult(result);
    }

    protected void deliverResult(ArrayList<PurchaseItem> result) {
        super.onPostExecute(result);
        callback.onSuccess(result);
    }
}
