// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for DBFlow 2's AlterTableMigration: adds the columns named in onPreMigrate to a
 * model's table.
 */
public class AlterTableMigration<ModelClass> extends BaseMigration {
    private final Class<ModelClass> table;
    private final List<String> columns = new ArrayList<>();

    public AlterTableMigration(Class<ModelClass> table) {
        this.table = table;
    }

    @Override
    public void onPreMigrate() {
        columns.clear();
    }

    /**
     * A String column is TEXT, any other type INTEGER.
     */
    public AlterTableMigration<ModelClass> addColumn(Class<?> type, String columnName) {
        columns.add("`" + columnName + "` " + (type == String.class ? "TEXT" : "INTEGER"));
        return this;
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        for (String column : columns) {
            database.execSQL("ALTER TABLE `" + FlowManager.getTableName(table) + "` ADD COLUMN " + column);
        }
    }
}
