/*
 * Gson target for a Google Play purchase receipt. It copies the packageName, orderId, productId,
 * purchaseState, purchaseTime and purchaseToken keys into string fields.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class GoogleReceipt {

    @SerializedName("packageName")
    public String mPackageName;

    @SerializedName("orderId")
    public String mOrderId;

    @SerializedName("productId")
    public String mProductId;

    @SerializedName("purchaseState")
    public String mPurchaseState;

    @SerializedName("purchaseTime")
    public String mPurchaseTime;

    @SerializedName("purchaseToken")
    public String mPurchaseToken;
}
