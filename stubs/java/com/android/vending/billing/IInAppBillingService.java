// Stands in for Google Play's in-app billing service (AIDL, API 3). Plain: it lists the products
// it is asked about, with its own titles and price texts, and answers unpaid: nothing can be bought.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        private static final int RESULT_OK = 0;
        private static final int RESULT_USER_CANCELED = 1;
        private static final int RESULT_ITEM_NOT_OWNED = 8;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Any binder other than a local Stub is answered by a local Stub: there is no store here. */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return new Stub();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Reports support for every API version and type, whereas the Play service answers per
            // version and type.
            return RESULT_OK;
        }

        /** Each product asked about is listed under its own id, with a plain title and price text. */
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
            for (int i = 0; i < skus.size(); i++) {
                JSONObject detail = new JSONObject();
                try {
                    detail.put("productId", skus.get(i)).put("type", type).put("title", skus.get(i))
                            .put("description", "Stand-in product").put("price", "Stand-in price " + (i + 1));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                details.add(detail.toString());
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        /** Nothing can be bought here: the buyer is reported as having cancelled, with no BUY_INTENT. */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return result;
        }

        /** Nothing was bought here, so there is nothing to consume. */
        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return RESULT_ITEM_NOT_OWNED;
        }
    }
}
