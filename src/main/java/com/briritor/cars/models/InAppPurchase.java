/*
 * Request body that Gson writes as {"purchase": {"credits": n, "consumable": id}}, built in one
 * step from the credit count and the purchase id.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class InAppPurchase {

    @SerializedName("purchase")
    private PurchaseObj mPurchase;

    public InAppPurchase(int credit, String purchaseId) {
        mPurchase = new PurchaseObj(credit, purchaseId);
    }

    class PurchaseObj {
        @SerializedName("credits")
        public int mCredits;

        /**
         * The purchase id goes out under the key consumable.
         */
        @SerializedName("consumable")
        public String mPurchaseId;

        public PurchaseObj(int mCredits, String mPurchaseId) {
            this.mCredits = mCredits;
            this.mPurchaseId = mPurchaseId;
        }
    }
}
