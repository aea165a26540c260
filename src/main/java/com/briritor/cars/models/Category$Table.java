package com.briritor.cars.models;

/**
 * Column name constants for the Category table; they must match the creation query.
 */
public final class Category$Table {
    /**
     * These strings must equal the adapter's column names, which queries use.
     */
    public static final String TABLE_NAME = "Category";
    public static final String UPDATED_AT = "updated_at";
    public static final String NAME = "name";
    public static final String ID = "id";
}
