/*
 * Column-name constants for the BaseCarsModel table, matching its adapter's strings.
 */
package com.briritor.cars.models;

public final class BaseCarsModel$Table {
  public static final String TABLE_NAME = "BaseCarsModel";
  public static final String NAME = "name";
  public static final String ID = "id";
}
