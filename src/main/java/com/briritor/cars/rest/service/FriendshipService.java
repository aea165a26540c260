/*
 * Declares Retrofit calls for finding players and managing friendships. searchFriends posts a
 * query and blocks until it gets a list of players, while searchFriend posts to the lookup
 * endpoint and delivers one Player through a callback. The friendship calls are all asynchronous.
 */
package com.briritor.cars.rest.service;

import com.briritor.cars.models.Friend;
import com.briritor.cars.models.Friendship;
import com.briritor.cars.models.Player;
import com.briritor.cars.models.UserQuery;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface FriendshipService {

    @POST("/users/search")
    List<Player> searchFriends(@Body UserQuery query);

    @POST("/users/lookup")
    void searchFriend(@Body UserQuery query, Callback<Player> callback);

    @POST("/account/friendships")
    void createFriendship(@Body Friendship friendship, Callback<Friend> callback);

    @GET("/account/friendships")
    void getAllFriendships(Callback<List<Friend>> callback);

    @DELETE("/account/friendships/{id}")
    void deleteFriendship(@Path("id") int friendshipId, Callback<String> callback);

}
