/*
 * Holds the Manufacture table name and its column names as constants, spelled exactly as in the
 * adapter's creation query, so queries can name columns without literal strings.
 */
package com.briritor.cars.models;

public final class Manufacture$Table {
    public static final String TABLE_NAME = "Manufacture";
    public static final String UPDATED_AT = "updated_at";
    public static final String LOGO_UPDATED_AT = "logo_updated_at";
    public static final String CARS = "cars";
    public static final String HAS_NEW = "has_new";
    public static final String COLLECTED_COUNT = "collected_count";
    public static final String LOGO = "logo";
    public static final String NAME = "name";
    public static final String ID = "id";
}
