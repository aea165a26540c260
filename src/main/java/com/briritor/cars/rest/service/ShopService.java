/*
 * Declares Retrofit calls for the store: fetching categories synchronously, buying a store item,
 * and reporting in-app purchases. reportInAppPurchase is overloaded three ways: a generic purchase
 * record, and a Google receipt posted to one endpoint either with a callback or synchronously,
 * returning the updated Account.
 */
package com.briritor.cars.rest.service;

import com.briritor.cars.models.GoogleReceipt;
import com.briritor.cars.models.InAppPurchase;
import com.briritor.cars.models.ShopCategory;
import com.briritor.cars.models.account.Account;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface ShopService {

    @GET("/store_categories")
    List<ShopCategory> getStoreCategories();

    @PUT("/store_categories/{category_id}/store_items/{item_id}/purchase")
    void purchaseShopItem(@Body String data, @Path("category_id") int categoryId, @Path("item_id") int shopItemId, Callback<List<Integer>> callback);

    @POST("/account/purchases")
    void reportInAppPurchase(@Body InAppPurchase data, Callback<Account> callback);

    @POST("/account/receipts/google")
    void reportInAppPurchase(@Body GoogleReceipt data, Callback<Account> callback);

    @POST("/account/receipts/google")
    Account reportInAppPurchase(@Body GoogleReceipt data);

}
