// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * Stands in for DBFlow 2's Condition: one column compared with a value, which the query binds as
 * a parameter.
 */
public class Condition {
    private final String column;
    private String operation;
    private Object value;

    private Condition(String column) {
        this.column = column;
    }

    public static Condition column(String columnName) {
        return new Condition(columnName);
    }

    public Condition is(Object value) {
        operation = "=";
        this.value = value;
        return this;
    }

    public Condition eq(Object value) {
        return is(value);
    }

    public Condition isNot(Object value) {
        operation = "!=";
        this.value = value;
        return this;
    }

    String getQuery() {
        return "`" + column + "` " + operation + " ?";
    }

    /**
     * The value as bound: a Boolean goes through its type converter (1 or 0).
     */
    String getArg() {
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        return String.valueOf(converter != null ? converter.getDBValue(value) : value);
    }
}
