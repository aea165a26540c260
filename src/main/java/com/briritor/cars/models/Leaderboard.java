package com.briritor.cars.models;

import com.raizlabs.android.dbflow.f.c;

/**
 * A DBFlow model also filled by Gson; unlike Friend, updated_at is an integer here.
 */
public class Leaderboard extends c {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_UPDATED_AT = "updated_at";
    public static final String COLUMN_MANUFACTURER_ID = "manufacturer_id";
    public static final String COLUMN_ERA_ID = "era_id";
    public static final String COLUMN_CATEGORY_ID = "category_id";

    @com.google.gson.a.c(a = "id")
    public int mId;

    @com.google.gson.a.c(a = "name")
    public String mName;

    /**
     * Stored in an INTEGER column, so the JSON value must fit in an int for Gson to parse it.
     */
    @com.google.gson.a.c(a = "updated_at")
    public int mUpdatedAt;

    @com.google.gson.a.c(a = "manufacturer_id")
    public int mManufacturerId;

    @com.google.gson.a.c(a = "era_id")
    public int mEraId;

    @com.google.gson.a.c(a = "category_id")
    public int mCategoryId;

    public int getUpdatedAt() {
        return mUpdatedAt;
    }
}
