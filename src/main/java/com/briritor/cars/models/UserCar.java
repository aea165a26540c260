/*
 * DBFlow model for one row holding an id, a car id and an update value. Its Gson keys equal the
 * table's column names, so one JSON object maps onto the same fields that are stored in SQLite.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserCar extends BaseModel {
    public static final String COLUMN_CAR_ID = "car_id";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UPDATED_AT = "updated_at";

    @SerializedName(COLUMN_ID)
    public int mId;

    @SerializedName(COLUMN_CAR_ID)
    public int mCarId;

    @SerializedName(COLUMN_UPDATED_AT)
    public int mUpdatedAt;


}
