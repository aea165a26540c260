package com.briritor.cars.database.migrations;

import com.briritor.cars.models.Car;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * Migration for the Car model that adds one typed column.
 */
public class CarMigration extends AlterTableMigration<Car> {
    public CarMigration() {
        super(Car.class);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Registers the Integer "rarity" column after the base setup in super.onPreMigrate().
        addColumn(Integer.class, "rarity");
    }
}
