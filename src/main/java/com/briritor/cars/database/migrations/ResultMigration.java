package com.briritor.cars.database.migrations;

import com.briritor.cars.models.Result;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * Migration for the Result model that adds one typed column.
 */
public class ResultMigration extends AlterTableMigration<Result> {
    public ResultMigration() {
        super(Result.class);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Registers the String "rp" column after the base setup in super.onPreMigrate().
        addColumn(String.class, "rp");
    }
}
