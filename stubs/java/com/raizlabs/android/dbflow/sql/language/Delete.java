// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * Stands in for DBFlow 2's Delete: removes the rows of a table that match the conditions, or all
 * of them when there is none.
 */
public class Delete {
    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }

    public static <ModelClass> void table(Class<ModelClass> table, Condition... conditions) {
        ConditionQueryBuilder<ModelClass> where = new ConditionQueryBuilder<>(table, conditions);
        FlowManager.getWritableDatabase().delete(FlowManager.getTableName(table), where.getQuery(), where.getArgs());
    }
}
