// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Stands in for DBFlow 2's SaveModelTransaction: saves every model.
 */
public class SaveModelTransaction<ModelClass extends BaseModel> extends ProcessModelTransaction<ModelClass> {
    public SaveModelTransaction(ProcessModelInfo<ModelClass> info) {
        super(info);
    }

    @Override
    protected void processModel(ModelClass model) {
        model.save();
    }
}
