package com.briritor.cars.database.migrations;

import com.briritor.cars.models.Result;
import com.raizlabs.android.dbflow.e.c.a_2;

/**
 * Migration for the Result model that adds one typed column.
 */
public class ResultMigration extends a_2<Result> {
    public ResultMigration() {
        super(Result.class);
    }

    @Override
    public void a() {
        super.a();
        // Registers the String "rp" column after the base setup in super.a().
        a(String.class, "rp");
    }
}
