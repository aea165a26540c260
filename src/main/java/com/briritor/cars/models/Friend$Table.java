/*
 * Table and column name constants for the Friend table, spelled as in the adapter's creation
 * query.
 */
package com.briritor.cars.models;

public final class Friend$Table {
  public static final String TABLE_NAME = "Friend";

  public static final String FRIEND_ID = "friend_id";

  public static final String FRIEND_NAME = "friend_name";

  public static final String FRIEND_AVATAR = "friend_avatar";

  public static final String WINS = "wins";

  public static final String DRAWS = "draws";

  public static final String DEFEATS = "defeats";

  public static final String UPDATED_AT = "updated_at";

  public static final String STARS = "stars";

  /**
   * Holds the value of Friend.mLastTimeOnline.
   */
  public static final String ONLINE = "online";

  public static final String ID = "id";
}
