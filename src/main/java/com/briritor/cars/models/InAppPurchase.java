package com.briritor.cars.models;

import com.google.gson.a.c;

/**
 * Request body that nests credits and a purchase id under a "purchase" JSON object.
 */
public class InAppPurchase {

    @c(a = "purchase")
    private PurchaseObj mPurchase;

    public InAppPurchase(int credit, String purchaseId) {
        mPurchase = new PurchaseObj(credit, purchaseId);
    }

    class PurchaseObj {
        @c(a = "credits")
        public int mCredits;

        /**
         * The JSON key is "consumable" although the field holds the purchase id.
         */
        @c(a = "consumable")
        public String mPurchaseId;

        public PurchaseObj(int mCredits, String mPurchaseId) {
            this.mCredits = mCredits;
            this.mPurchaseId = mPurchaseId;
        }
    }
}
