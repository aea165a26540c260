// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

import java.util.List;

/**
 * Stands in for DBFlow 2's Where: builds "SELECT ... FROM `table` WHERE ... ORDER BY ..." with the
 * condition values bound as parameters, and runs it.
 */
public class Where<ModelClass> implements ModelQueriable<ModelClass> {
    private final String projection;
    private final Class<ModelClass> table;
    private final ConditionQueryBuilder<ModelClass> conditions;
    private final StringBuilder orderBy = new StringBuilder();

    Where(String projection, Class<ModelClass> table, ConditionQueryBuilder<ModelClass> conditions) {
        this.projection = projection;
        this.table = table;
        this.conditions = conditions;
    }

    public Where<ModelClass> and(Condition condition) {
        conditions.putCondition(condition);
        return this;
    }

    public Where<ModelClass> orderBy(boolean ascending, String... columns) {
        for (String column : columns) {
            orderBy("`" + column + "` " + (ascending ? "ASC" : "DESC"));
        }
        return this;
    }

    /**
     * Takes an ordering term as it is, for example "friend_name COLLATE NOCASE".
     */
    public Where<ModelClass> orderBy(String term) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(term);
        return this;
    }

    @Override
    public List<ModelClass> queryList() {
        return FlowManager.getModelAdapter(table).queryList(getQuery(projection), conditions.getArgs());
    }

    @Override
    public ModelClass querySingle() {
        return FlowManager.getModelAdapter(table).querySingle(getQuery(projection), conditions.getArgs());
    }

    /**
     * This stub always counts the matching rows by putting COUNT(*) in place of the Select's
     * columns. DBFlow 2's Where.count() runs the query as the Select built it, so there the Select
     * needs count() first.
     */
    public long count() {
        return DatabaseUtils.longForQuery(FlowManager.getWritableDatabase(), getQuery("COUNT(*)"), conditions.getArgs());
    }

    public boolean hasData() {
        return count() > 0;
    }

    public AsyncQuery<ModelClass> async() {
        return new AsyncQuery<>(this);
    }

    private String getQuery(String columns) {
        String query = "SELECT " + columns + " FROM `" + FlowManager.getTableName(table) + "`";
        String where = conditions.getQuery();
        if (!where.isEmpty()) {
            query += " WHERE " + where;
        }
        if (orderBy.length() > 0) {
            query += " ORDER BY " + orderBy;
        }
        return query;
    }
}
