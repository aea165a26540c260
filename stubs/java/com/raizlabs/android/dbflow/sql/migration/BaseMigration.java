// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stands in for DBFlow 2's BaseMigration: one step of an upgrade. FlowManager calls onPreMigrate,
 * then migrate.
 */
public abstract class BaseMigration {
    public void onPreMigrate() {
    }

    public abstract void migrate(SQLiteDatabase database);
}
