/*
 * Gson holder for a single token string under the JSON key "token".
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class DeviceToken {

    @SerializedName("token")
    public String mToken;

}
