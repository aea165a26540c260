/*
 * Gson target holding an image's URL, photographer and license text.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class ImageLicense {

    @SerializedName("url")
    public String mUrl;

    @SerializedName("photographer")
    public String mPhotographer;

    @SerializedName("license")
    public String mLicense;
}
