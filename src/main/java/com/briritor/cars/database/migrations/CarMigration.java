package com.briritor.cars.database.migrations;

import com.briritor.cars.models.Car;
import com.raizlabs.android.dbflow.e.c.a_2;

/**
 * Migration for the Car model that adds one typed column.
 */
public class CarMigration extends a_2<Car> {
    public CarMigration() {
        super(Car.class);
    }

    @Override
    public void a() {
        super.a();
        // Registers the Integer "rarity" column after the base setup in super.a().
        a(Integer.class, "rarity");
    }
}
