/*
 * Column-name constants for the Achievement table, matching the strings its adapter uses.
 */
package com.briritor.cars.models;

public final class Achievement$Table {
  public static final String TABLE_NAME = "Achievement";
  public static final String ID = "id";
  public static final String MRESULT_RESULT_ID = "result_id";
}
