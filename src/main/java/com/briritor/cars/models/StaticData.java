/*
 * Gson target for a JSON object holding lists of eras, manufacturers, categories and leaderboards
 * under the annotated keys. Gson leaves a list null when its key is missing.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaticData {

    @SerializedName("eras")
    public List<Era> mEras;

    @SerializedName("manufacturers")
    public List<Manufacture> mManufacturers;

    @SerializedName("categories")
    public List<Category> mCategories;

    @SerializedName("leaderboards")
    public List<Leaderboard> mLeaderboards;
}
