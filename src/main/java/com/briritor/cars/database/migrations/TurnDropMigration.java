package com.briritor.cars.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.e.c.b;

public class TurnDropMigration extends b {

    @Override
    public void a(SQLiteDatabase database) {
        // IF EXISTS keeps this step from failing when no Turn table is present.
        database.execSQL("DROP TABLE IF EXISTS Turn");
    }
}
