/*
 * Declares the Retrofit calls for the player's account: sign-up, login, profile and avatar
 * updates, fetching the account and redeeming a reward. Methods that take a Callback run
 * asynchronously and hand the Account to it, while updateAvatar returns its result directly and
 * blocks the calling thread.
 */
package com.briritor.cars.rest.service;

import com.briritor.cars.models.LoginData;
import com.briritor.cars.models.RegisterData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.models.account.AvatarUploadData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface AccountService {

    @POST("/account")
    void createAccount(@Body RegisterData data, Callback<Account> callback);

    @POST("/account/login")
    void login(@Body LoginData data, Callback<Account> callback);

    @PATCH("/account")
    void updateAccount(@Body RegisterData data, Callback<Account> callback);

    @GET("/account")
    void getAccount(Callback<Account> callback);

    /**
     * Uses the same PATCH /account path as updateAccount and differs only in its body type and in
     * being synchronous.
     */
    @PATCH("/account")
    AvatarUploadData updateAvatar(@Body AvatarUploadData data);

    @PUT("/account/rewards/{token}/redeem")
    void redeemReward(@Body String data, @Path("token") String rewardToken, Callback<Account> callback);

}
