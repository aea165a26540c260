/*
 * Holds the Car table's name and its lowercase column names as constants, matching the keys used
 * by Car$Adapter and the COLUMN_ constants in Car.
 */
package com.briritor.cars.models;

public final class Car$Table {

    public static final String TABLE_NAME = "Car";

    public static final String ID = "id";

    public static final String ERA_ID = "era_id";

    /**
     * ERA_ERA, MANUFACTURE_MANUFACTURE and CATEGORY_CATEGORY name the columns that store a related
     * row's id. ERA_ID, MANUFACTURE_ID and CATEGORY_ID, by contrast, hold the Car's own int
     * fields.
     */
    public static final String ERA_ERA = "era";

    public static final String MANUFACTURE_ID = "manufacture_id";

    public static final String MANUFACTURE_MANUFACTURE = "manufacture";

    public static final String CATEGORY_ID = "category_id";

    public static final String CATEGORY_CATEGORY = "category";

    public static final String WEIGHT = "weight";

    public static final String CYLINDERS = "cylinders";

    public static final String CAPACITY = "capacity";

    public static final String IMAGE = "image";

    public static final String UPDATED_AT = "updated_at";

    public static final String IMAGE_UPDATED_AT = "image_updated_at";

    public static final String SPEED = "speed";

    public static final String NAME = "name";

    public static final String YEAR = "year";

    public static final String POWER = "power";

    public static final String PRICE = "price";

    public static final String RARITY = "rarity";

    public static final String IS_COLLECTED = "is_collected";

    public static final String IS_NEW = "is_new";

}
