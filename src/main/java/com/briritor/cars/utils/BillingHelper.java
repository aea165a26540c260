/*
 * Wraps Google Play In-App Billing version 3 over a bound service: connect binds the Play Store
 * billing service, checks support and then notifies a BillingListener. Once connected, the caller
 * can query the credit products, launch a purchase from an Activity, validate the result that
 * Activity receives, read its purchase data and consume it by token. The service stub, the bound
 * flag, the support flags and the stored request code are shared state, so connect must complete
 * before any service call; disconnect unbinds and clears the support flags.
 */
package com.briritor.cars.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.briritor.cars.R;
import com.briritor.cars.models.PurchaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class BillingHelper {

    private static final String TAG = BillingHelper.class.getSimpleName();

    private Context context;

    /**
     * Set when the service connects and cleared only in onServiceDisconnected; every billing call
     * goes through it.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;

    /**
     * True only after bindService has been called, so disconnect unbinds only what was bound.
     */
    private boolean bound = false;
    private boolean inAppSupported;
    private boolean subscriptionsSupported;

    /**
     * Request code of the last launched purchase, compared in isValidPurchaseResult; zero until a
     * purchase starts.
     */
    private int purchaseRequestCode;

    public BillingHelper(Context activity) {
        context = activity;
    }

    public void connect(final BillingListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                listener.onDisconnected();
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder boundService) {
                service = IInAppBillingService.Stub.asInterface(boundService);
                // Support flags are filled before onConnected, so the listener can read them.
                checkSupport();
                listener.onConnected();
            }
        };

        // If no single billing service resolves, nothing is bound and neither listener method is
        // called.
        bindBillingService();
    }

    private void checkSupport() {
        String packageName = context.getPackageName();

        try {
            // Uses version 3 of the API; a response of 0 means supported, and any other code is
            // logged.
            int iapResponse = service.isBillingSupported(3, packageName, "inapp");
            inAppSupported = iapResponse == 0;

            if (!inAppSupported)
                Log.w(TAG, "Device does not support InAppBilling v3. Response code: " + iapResponse);

            int subsResponse = service.isBillingSupported(3, packageName, "subs");
            subscriptionsSupported = subsResponse == 0;

            if (!subscriptionsSupported) {
                Log.w(TAG, "Subscriptions NOT AVAILABLE. Response code: " + subsResponse);
            }
        } catch (RemoteException e) {
            Log.e(TAG, ":: checkSupports ::" + e, e);
        }
    }

    private void bindBillingService() {
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");

        List<ResolveInfo> list = packageManager.queryIntentServices(intent, 0);
        // Binds only when exactly one service matches the Play Store package; zero or several
        // matches leave bound false.
        if (list != null && list.size() == 1) {

            ResolveInfo info = list.get(0);
            String packageName = info.serviceInfo.packageName;
            String className = info.serviceInfo.name;

            ComponentName componentName = new ComponentName(packageName, className);
            Intent serviceIntent = new Intent();

            serviceIntent.setComponent(componentName);
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    public void disconnect() {
        // Does nothing if connect was never called; the service field itself is not cleared here.
        if (serviceConnection != null) {
            if (bound) {
                context.unbindService(serviceConnection);
                bound = false;
            }
            serviceConnection = null;
            inAppSupported = false;
            subscriptionsSupported = false;
        }
    }

    public boolean isValidPurchaseResult(int requestCode, Intent intent) {
        // Returns true only when the code matches the stored purchase request code, the response
        // code is 0, and both the purchase data and signature extras are present. For example, a
        // user cancel (response 1) returns false without logging.
        if (requestCode == purchaseRequestCode) {
            int responseCode = getResponseCode(intent);
            String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");

            if (responseCode == 0) {
                if (purchaseData != null && dataSignature != null) {
                    return true;
                } else {
                    Log.e(TAG, "Either purchaseData or dataSignature are null");
                }
            }
        } else {
            Log.e(TAG, ":: isValidPurchaseIntent :: requestCode didn't match: expected = " + requestCode + " <-> but was = " + purchaseRequestCode);
        }

        return false;
    }

    public String getPurchaseData(Intent intent) {
        return intent.getStringExtra("INAPP_PURCHASE_DATA");
    }

    public void purchaseInAppItem(Activity activity, String itemId) {
        startPurchase(activity, itemId, "inapp");
    }

    private void startPurchase(Activity activity, String itemId, String purchaseType) {
        // Any exception from launching is logged and swallowed, so the caller gets no signal of
        // failure.
        try {
            launchBuyIntent(activity, itemId, purchaseType);
        } catch (Exception e) {
            Log.e(TAG, ":: purchaseItem ::" + e, e);
        }
    }

    private void launchBuyIntent(Activity activity, String itemId, String purchaseType) throws RemoteException, IntentSender.SendIntentException {
        // Passes a null developer payload; the bundle's response code decides between launching
        // the purchase and showing an error.
        Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), itemId, purchaseType, null);
        int response = getResponseCode(buyIntentBundle);

        if (response == 0) {
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The same code is stored and passed to startIntentSenderForResult, so the result
            // delivered to the Activity can be checked by isValidPurchaseResult.
            purchaseRequestCode = 10001;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
        } else {
            showPurchaseError(activity, response);
        }
    }

    private void showPurchaseError(Activity activity, int response) {
        String responseDescription = getResponseDescription(response);
        Toast.makeText(context, activity.getString(R.string.error_in_app_billing, responseDescription), Toast.LENGTH_SHORT).show();
        Log.e(TAG, "Problem with purchasing item. Response Code: " + responseDescription);
    }

    public boolean consumeItem(String purchaseToken) {
        try {
            // Returns true only on response 0. A non-zero code is logged with its description, and
            // a RemoteException is logged; both give false.
            int response = service.consumePurchase(3, context.getPackageName(), purchaseToken);

            if (response == 0) {
                return true;
            } else {
                Log.w(TAG, "consumeItem() failed: " + getResponseDescription(response));
            }

        } catch (RemoteException e) {
            Log.e(TAG, ":: consumeItem ::" + e, e);
        }
        return false;
    }

    private int getResponseCode(Object purchaseResultResponse) {
        // Starts at 6, the generic Error entry in the description table, which is kept when the
        // value has an unexpected type.
        int result = 6;

        Object response = null;
        // Reads RESPONSE_CODE from an Intent's extras or a Bundle; any other argument type leaves
        // response null and so yields 0.
        if (purchaseResultResponse instanceof Intent) {
            response = ((Intent) purchaseResultResponse).getExtras().get("RESPONSE_CODE");
        } else if (purchaseResultResponse instanceof Bundle) {
            response = ((Bundle) purchaseResultResponse).get("RESPONSE_CODE");
        }

        // A code that is absent is treated as success (0); Integer and Long values are both
        // accepted, with a Long narrowed to int.
        if (response == null) {
            Log.i(TAG, "Bundle with null response code, assuming OK (known issue)");
            result = 0;
        } else if (response instanceof Integer) {
            result = ((Integer) response).intValue();
        } else if (response instanceof Long) {
            result = (int) ((Long) response).longValue();
        } else {
            Log.e(TAG, "Unexpected type for bundle response code: " + response.getClass().getName());
        }

        return result;
    }

    private String getResponseDescription(int responseCode) {
        // Each table is split on the slash, so in the first table an index equals its response
        // code.
        String[] result = "0: OK/1: User Canceled/2: Unknown/3: Billing Unavailable/4: Item unavailable/5: Developer Error/6: Error/7: Item Already Owned/8: Item not owned".split("/");
        String[] iabhelper = "0: OK/-1001:Remote exception during initialization/-1002: Bad response received/-1003: Purchase signature verification failed/-1004: Send intent failed/-1005: User cancelled/-1006: Unknown purchase response/-1007: Missing token/-1008: Unknown error/-1009: Subscriptions not available/-1010: Invalid consumption attempt".split("/");

        // Codes at or below -1000 index the second table by -code - 1000. For example, -1003 gives
        // index 3, "Purchase signature verification failed", while -1011 or lower falls outside
        // and reads "Unknown IAB Helper Error".
        if (responseCode <= -1000) {
            int idx = (-responseCode) - 1000;
            return (idx >= 0 && idx < iabhelper.length) ? iabhelper[idx] : responseCode + ": " + "Unknown IAB Helper Error";
        } else {
            // Codes 0 to 8 index the first table directly, so 7 gives "7: Item Already Owned"; -5
            // or 9 give "-5: Unknown" or "9: Unknown".
            return (responseCode < 0 || responseCode >= result.length ? responseCode + ": " + "Unknown" : result[responseCode]);
        }
    }

    /**
     * Failures are printed and an empty list is returned, so callers cannot tell an error from
     * having no products.
     */
    public ArrayList<PurchaseItem> getPurchaseItems() {
        try {
            return queryPurchaseItems();
        } catch (RemoteException | JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<PurchaseItem>();
    }

    private ArrayList<PurchaseItem> queryPurchaseItems() throws RemoteException, JSONException {
        ArrayList<PurchaseItem> result = new ArrayList<>();

        Bundle skuDetails = querySkuDetails();
        // Bundle.getInt returns 0 when the key is absent, so an absent code counts as success
        // here.
        int response = skuDetails.getInt("RESPONSE_CODE");

        if (response == 0) {
            ArrayList<String> itemDetails = skuDetails.getStringArrayList("DETAILS_LIST");

            for (String itemDetail : itemDetails) {
                PurchaseItem item = GsonProvider.createGson().fromJson(itemDetail, PurchaseItem.class);
                result.add(item);
            }

            sortPurchaseItems(result);
        } else {
            sortPurchaseItems(result);
        }

        return result;
    }

    private void sortPurchaseItems(ArrayList<PurchaseItem> list) {
        Collections.sort(list, new Comparator<PurchaseItem>() {
            @Override
            public int compare(PurchaseItem lhs, PurchaseItem rhs) {
                // Compares price strings as text ignoring case, not as numbers, so "$10.00" sorts
                // before "$2.00".
                return lhs.mPrice.compareToIgnoreCase(rhs.mPrice);
            }
        });
    }

    private Bundle querySkuDetails() throws RemoteException {
        ArrayList<String> skus = new ArrayList<>();
        // The five credit product ids come from string resources and are queried as in-app items
        // in one request.
        skus.add(context.getString(R.string.iab_credits_100));
        skus.add(context.getString(R.string.iab_credits_300));
        skus.add(context.getString(R.string.iab_credits_600));
        skus.add(context.getString(R.string.iab_credits_1200));
        skus.add(context.getString(R.string.iab_credits_3000));

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skus);
        return service.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
    }

    /**
     * Callbacks from connect: onConnected fires after the support flags are set, and
     * onDisconnected fires after the service reference is cleared.
     */
    public interface BillingListener {
        public abstract void onDisconnected();
        public abstract void onConnected();
    }

}
