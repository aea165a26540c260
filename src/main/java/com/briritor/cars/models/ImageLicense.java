package com.briritor.cars.models;

import com.google.gson.a.c;

/**
 * Attribution data for an image as delivered in JSON.
 */
public class ImageLicense {

    @c(a = "url")
    public String mUrl;

    @c(a = "photographer")
    public String mPhotographer;

    @c(a = "license")
    public String mLicense;
}
