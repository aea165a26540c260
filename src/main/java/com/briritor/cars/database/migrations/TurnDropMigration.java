/*
 * DBFlow migration that drops the Turn table if it exists, so it also succeeds when the table is
 * already gone.
 */
package com.briritor.cars.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;

public class TurnDropMigration extends BaseMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS Turn");
    }
}
