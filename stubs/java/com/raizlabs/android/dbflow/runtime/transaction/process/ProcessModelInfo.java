// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import java.util.Collection;

/**
 * Stands in for DBFlow 2's ProcessModelInfo: the models a transaction works on.
 */
public class ProcessModelInfo<ModelClass> {
    final Collection<ModelClass> models;

    private ProcessModelInfo(Collection<ModelClass> models) {
        this.models = models;
    }

    public static <ModelClass> ProcessModelInfo<ModelClass> withModels(Collection<ModelClass> models) {
        return new ProcessModelInfo<>(models);
    }
}
