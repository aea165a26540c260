/*
 * DBFlow model with a name and an integer id that Gson fills from the JSON keys "name" and "id";
 * toString shows the name alone, which is null when unset.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class BaseCarsModel extends BaseModel{

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";

    @SerializedName("name")
    public String mName;

    @SerializedName("id")
    public int id;

    @Override
    public String toString() {
        return mName;
    }
}
