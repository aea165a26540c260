/*
 * Declares asynchronous Retrofit calls for matches, each delivering Match data through a callback.
 * A match is addressed by its token in the path. Driving also needs a turn id, and accept and
 * reject send a caller-supplied string body with a PUT.
 */
package com.briritor.cars.rest.service;

import com.briritor.cars.models.DriveTurn;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.MatchCreateData;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface MatchService {

    @PUT("/account/matches/{token}/turns/{turnid}/drive")
    void driveMatch(@Body DriveTurn data, @Path("token") String token, @Path("turnid") int turnId, Callback<Match> callback);

    @POST("/account/matches")
    void createMatch(@Body MatchCreateData data, Callback<Match> callback);

    @GET("/account/matches")
    void getMatches(Callback<List<Match>> callback);

    @GET("/account/matches/{token}")
    void getMatch(@Path("token") String matchToken, Callback<Match> callback);

    @PUT("/account/matches/{token}/accept")
    void acceptMatch(@Body String data, @Path("token") String matchToken, Callback<Match> callback);

    @PUT("/account/matches/{token}/reject")
    void rejectMatch(@Body String data, @Path("token") String matchToken, Callback<Match> callback);

}
