package com.briritor.cars.database.migrations;

import com.briritor.cars.models.Player;
import com.raizlabs.android.dbflow.e.c.a_2;

/**
 * Migration for the Player model that adds one typed column.
 */
public class PlayerMigration extends a_2<Player> {
    public PlayerMigration() {
        super(Player.class);
    }

    @Override
    public void a() {
        super.a();
        // Registers the String "stars" column after the base setup in super.a().
        a(String.class, "stars");
    }
}
