// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Stands in for DBFlow 2's DeleteModelListTransaction: deletes every model's row.
 */
public class DeleteModelListTransaction<ModelClass extends BaseModel> extends ProcessModelTransaction<ModelClass> {
    public DeleteModelListTransaction(ProcessModelInfo<ModelClass> info) {
        super(info);
    }

    @Override
    protected void processModel(ModelClass model) {
        model.delete();
    }
}
