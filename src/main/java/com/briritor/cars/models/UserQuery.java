/*
 * Wraps a single name, which Gson writes under the key "name".
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class UserQuery {

    @SerializedName("name")
    public String mName;

    public UserQuery(String mName) {
        this.mName = mName;
    }
}
