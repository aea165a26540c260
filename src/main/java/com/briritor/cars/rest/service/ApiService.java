/*
 * Declares synchronous Retrofit calls for update checks, static data and pings, so each one blocks
 * its caller. The update checks put the client's changeset number in the path and return the raw
 * Response for the caller to inspect.
 */
package com.briritor.cars.rest.service;

import com.briritor.cars.models.PingInfo;
import com.briritor.cars.models.StaticData;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ApiService {

    @GET("/services/updates/cars/version/{changeset}")
    Response checkUpdatesCars(@Path("changeset") int changeset);

    @GET("/services/updates/shop/version/{changeset}")
    Response checkUpdatesShop(@Path("changeset") int changeset);

    @GET("/services/updates/static/version/{changeset}")
    Response checkUpdatesStatics(@Path("changeset") int changeset);

    @GET("/services/static")
    StaticData getStaticData();

    @POST("/pings")
    Response sendPing(@Body PingInfo ping);

}
