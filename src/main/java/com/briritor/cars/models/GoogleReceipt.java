package com.briritor.cars.models;

import com.google.gson.a.c;

/**
 * Gson shape of a Google Play purchase receipt; every field is kept as a String, including time
 * and state.
 */
public class GoogleReceipt {

    @c(a = "packageName")
    public String mPackageName;

    @c(a = "orderId")
    public String mOrderId;

    @c(a = "productId")
    public String mProductId;

    @c(a = "purchaseState")
    public String mPurchaseState;

    @c(a = "purchaseTime")
    public String mPurchaseTime;

    @c(a = "purchaseToken")
    public String mPurchaseToken;
}
