/*
 * Declares Retrofit calls for the car catalogue: the owned car ids and the full car list are
 * fetched synchronously, while a car's image license arrives through a callback.
 */
package com.briritor.cars.rest.service;

import com.briritor.cars.models.Car;
import com.briritor.cars.models.ImageLicense;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface CarService {

    @GET("/account/ownerships")
    List<Integer> getCollectedCars();

    @GET("/cars")
    List<Car> getCars();

    @GET("/cars/{id}/license")
    void getCardLicense(@Path("id") int carId, Callback<ImageLicense> callback);

}
