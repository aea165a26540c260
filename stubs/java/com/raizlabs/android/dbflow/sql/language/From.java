// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;

import java.util.List;

/**
 * Stands in for DBFlow 2's From: the table a query reads; without where() it reads every row.
 */
public class From<ModelClass> {
    private final String projection;
    private final Class<ModelClass> table;

    From(String projection, Class<ModelClass> table) {
        this.projection = projection;
        this.table = table;
    }

    public Where<ModelClass> where() {
        return where(new ConditionQueryBuilder<>(table));
    }

    public Where<ModelClass> where(Condition... conditions) {
        return where(new ConditionQueryBuilder<>(table, conditions));
    }

    public Where<ModelClass> where(ConditionQueryBuilder<ModelClass> conditions) {
        return new Where<>(projection, table, conditions);
    }

    public Where<ModelClass> orderBy(boolean ascending, String... columns) {
        return where().orderBy(ascending, columns);
    }

    public List<ModelClass> queryList() {
        return where().queryList();
    }

    public ModelClass querySingle() {
        return where().querySingle();
    }

    public long count() {
        return where().count();
    }

    public AsyncQuery<ModelClass> async() {
        return where().async();
    }
}
