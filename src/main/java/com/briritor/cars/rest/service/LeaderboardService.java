/*
 * Declares asynchronous Retrofit calls that each deliver a list of Rank entries. The overall,
 * friends-only, winners and collectors rankings take a leaderboard id in the path. The previous
 * and current weekly rankings take no id.
 */
package com.briritor.cars.rest.service;

import com.briritor.cars.models.Rank;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface LeaderboardService {

    @GET("/leaderboards/{leaderboard_id}")
    public void getRanking(@Path("leaderboard_id") int leaderboardId, Callback<List<Rank>> callback);

    @GET("/leaderboards/{leaderboard_id}/friends")
    public void getFriendRankings(@Path("leaderboard_id") int leaderboardId, Callback<List<Rank>> callback);

    @GET("/weeklies/previous")
    public void getWeeklyPrevious(Callback<List<Rank>> callback);

    @GET("/weeklies/current")
    public void getWeeklyCurrent(Callback<List<Rank>> callback);

    @GET("/leaderboards/{leaderboard_id}/winners")
    public void getWinners(@Path("leaderboard_id") int leaderboardId, Callback<List<Rank>> callback);

    @GET("/leaderboards/{leaderboard_id}/collectors")
    public void getCollectors(@Path("leaderboard_id") int leaderboardId, Callback<List<Rank>> callback);

}
