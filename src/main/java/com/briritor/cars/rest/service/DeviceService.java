/*
 * Declares one synchronous Retrofit call that posts device details to the account and returns the
 * DeviceToken the server sends back.
 */
package com.briritor.cars.rest.service;

import com.briritor.cars.models.DeviceObj;
import com.briritor.cars.models.DeviceToken;

import retrofit.http.Body;
import retrofit.http.POST;

public interface DeviceService {

    @POST("/account/devices")
    DeviceToken registerDevice(@Body DeviceObj info);

}
