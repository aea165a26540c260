// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.runtime.TransactionManager;

/**
 * Stands in for DBFlow 2's AsyncModel: saves the model on the background thread.
 */
public class AsyncModel<ModelClass extends BaseModel> {
    private final ModelClass model;

    public AsyncModel(ModelClass model) {
        this.model = model;
    }

    public void save() {
        TransactionManager.getInstance().runInBackground(model::save);
    }
}
