// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Stands in for DBFlow 2's ProcessModelTransaction: handles each model inside one SQLite
 * transaction, so either all of them are written or none.
 */
public abstract class ProcessModelTransaction<ModelClass extends BaseModel> {
    private final ProcessModelInfo<ModelClass> info;

    protected ProcessModelTransaction(ProcessModelInfo<ModelClass> info) {
        this.info = info;
    }

    public void run() {
        SQLiteDatabase database = FlowManager.getWritableDatabase();
        database.beginTransaction();
        try {
            for (ModelClass model : info.models) {
                processModel(model);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    protected abstract void processModel(ModelClass model);
}
