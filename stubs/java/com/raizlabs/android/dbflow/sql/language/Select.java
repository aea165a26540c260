// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

/**
 * Stands in for DBFlow 2's Select: the columns a query reads.
 */
public class Select {
    private final String[] columns;
    private String projection;

    /**
     * No column reads every column.
     */
    public Select(String... columns) {
        this.columns = columns;
        this.projection = columns.length == 0 ? "*" : "`" + String.join("`, `", columns) + "`";
    }

    public Select count() {
        projection = "COUNT(*)";
        return this;
    }

    /**
     * Reads method(column) under the name of the constructor's column: new Select("updated_at")
     * .method("MAX", "updated_at") reads "MAX(`updated_at`) AS `updated_at`".
     */
    public Select method(String method, String column) {
        projection = method + "(`" + column + "`)" + (columns.length > 0 ? " AS `" + columns[0] + "`" : "");
        return this;
    }

    public <ModelClass> From<ModelClass> from(Class<ModelClass> table) {
        return new From<>(projection, table);
    }
}
