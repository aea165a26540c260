/*
 * Name constants for the Leaderboard table and its six columns, spelled as in the adapter's
 * creation query.
 */
package com.briritor.cars.models;

public final class Leaderboard$Table {
  public static final String TABLE_NAME = "Leaderboard";

  public static final String ID = "id";

  public static final String NAME = "name";

  public static final String UPDATED_AT = "updated_at";

  public static final String MANUFACTURER_ID = "manufacturer_id";

  public static final String ERA_ID = "era_id";

  public static final String CATEGORY_ID = "category_id";
}
