/*
 * DBFlow alter-table migration for Friend that adds a String "stars" column and an Integer
 * "online" column after the base pre-migration setup.
 */
package com.briritor.cars.database.migrations;

import com.briritor.cars.models.Friend;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class FriendMigration extends AlterTableMigration<Friend> {
    public FriendMigration() {
        super(Friend.class);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(String.class, "stars");
        addColumn(Integer.class, "online");
    }
}
