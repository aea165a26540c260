/*
 * Leaderboard entry that Gson fills from JSON and DBFlow persists as a row of the Leaderboard
 * table keyed by mId. The JSON keys, the COLUMN_ constants and the table columns all share the
 * same names. updated_at is kept as an int, and getUpdatedAt exposes it.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Leaderboard extends BaseModel {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_UPDATED_AT = "updated_at";
    public static final String COLUMN_MANUFACTURER_ID = "manufacturer_id";
    public static final String COLUMN_ERA_ID = "era_id";
    public static final String COLUMN_CATEGORY_ID = "category_id";

    @SerializedName("id")
    public int mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("updated_at")
    public int mUpdatedAt;

    @SerializedName("manufacturer_id")
    public int mManufacturerId;

    @SerializedName("era_id")
    public int mEraId;

    @SerializedName("category_id")
    public int mCategoryId;

    public int getUpdatedAt() {
        return mUpdatedAt;
    }
}
