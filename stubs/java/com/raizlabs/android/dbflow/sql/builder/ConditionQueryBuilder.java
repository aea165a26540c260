// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for DBFlow 2's ConditionQueryBuilder: conditions joined with AND, with their values
 * kept apart as bind arguments.
 */
public class ConditionQueryBuilder<ModelClass> {
    private final List<Condition> conditions = new ArrayList<>();

    public ConditionQueryBuilder(Class<ModelClass> table, Condition... conditions) {
        Collections.addAll(this.conditions, conditions);
    }

    public ConditionQueryBuilder<ModelClass> putCondition(Condition condition) {
        conditions.add(condition);
        return this;
    }

    /**
     * For example "`id` = ? AND `cars` != ?"; empty when there is no condition.
     */
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (Condition condition : conditions) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append(condition.getQuery());
        }
        return query.toString();
    }

    public String[] getArgs() {
        String[] args = new String[conditions.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = conditions.get(i).getArg();
        }
        return args;
    }
}
