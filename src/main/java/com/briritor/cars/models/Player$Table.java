/*
 * Holds the Player table name and its column names as constants that match the adapter's creation
 * query.
 */
package com.briritor.cars.models;

public final class Player$Table {
    public static final String TABLE_NAME = "Player";
    public static final String UPDATED_AT = "updated_at";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String AVATAR = "avatar";
    public static final String STARS = "stars";
}
