package com.briritor.cars.database.migrations;

import com.briritor.cars.models.Player;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * Migration for the Player model that adds one typed column.
 */
public class PlayerMigration extends AlterTableMigration<Player> {
    public PlayerMigration() {
        super(Player.class);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Registers the String "stars" column after the base setup in super.onPreMigrate().
        addColumn(String.class, "stars");
    }
}
