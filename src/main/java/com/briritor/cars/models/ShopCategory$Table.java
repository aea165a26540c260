package com.briritor.cars.models;

/**
 * Column name constants for the ShopCategory table; they must match the creation query.
 */
public final class ShopCategory$Table {
    /**
     * Must equal the adapter's column names; the store_items field has no column.
     */
    public static final String TABLE_NAME = "ShopCategory";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String POSITION = "position";
    public static final String UPDATED_AT = "updated_at";
}
