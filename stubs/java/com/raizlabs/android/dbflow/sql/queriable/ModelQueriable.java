// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.queriable;

import java.util.List;

/**
 * Stands in for DBFlow 2's ModelQueriable: a query that loads models.
 */
public interface ModelQueriable<ModelClass> {
    List<ModelClass> queryList();

    ModelClass querySingle();
}
