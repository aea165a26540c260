package com.briritor.cars.database.migrations;

import com.briritor.cars.models.Friend;
import com.raizlabs.android.dbflow.e.c.a_2;

/**
 * Migration for the Friend model that adds two typed columns.
 */
public class FriendMigration extends a_2<Friend> {
    public FriendMigration() {
        super(Friend.class);
    }

    @Override
    public void a() {
        super.a();
        // Base setup runs first, then the String "stars" and Integer "online" columns are
        // registered.
        a(String.class, "stars");
        a(Integer.class, "online");
    }
}
