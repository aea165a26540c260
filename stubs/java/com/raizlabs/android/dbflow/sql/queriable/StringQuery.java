// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/**
 * Stands in for DBFlow 2's StringQuery: runs the given SQL as it is and loads the rows as models.
 */
public class StringQuery<ModelClass> implements ModelQueriable<ModelClass> {
    private final Class<ModelClass> table;
    private final String query;

    public StringQuery(Class<ModelClass> table, String query) {
        this.table = table;
        this.query = query;
    }

    @Override
    public List<ModelClass> queryList() {
        return FlowManager.getModelAdapter(table).queryList(query, null);
    }

    @Override
    public ModelClass querySingle() {
        return FlowManager.getModelAdapter(table).querySingle(query, null);
    }

    public AsyncQuery<ModelClass> async() {
        return new AsyncQuery<>(this);
    }
}
