/*
 * Runs the shop. It turns shop categories from the local car store into pager tabs, and adds a tab
 * of Google Play credit packs once billing connects. The user can buy cars with credits or money,
 * buy credit packs, or watch a rewarded video ad for free credits. Clicks and ad requests arrive
 * as event-bus posts, handled by the @Subscribe methods while the activity is registered between
 * onCreate and onDestroy. A shop item click loads its car into an animated card whose buy button
 * sends the purchase to the shop service; on success the returned cars are marked collected and
 * saved, and ShopItemPurchasedEvent is posted. In-app purchase results come back through
 * onActivityResult, are consumed and reported to the server on a background task, and the returned
 * account is synced through AccountUtils.
 */
package com.briritor.cars.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.briritor.cars.R;
import com.briritor.cars.adapters.TabInfo;
import com.briritor.cars.adapters.TabPagerAdapter;
import com.briritor.cars.events.ShopItemPurchasedEvent;
import com.briritor.cars.events.ShowRewardedVideoAdEvent;
import com.briritor.cars.events.PurchaseEvent;
import com.briritor.cars.events.ShopItemEvent;
import com.briritor.cars.fragments.CarCardFragment;
import com.briritor.cars.fragments.ShopListFragment;
import com.briritor.cars.sync.BaseAsyncTask;
import com.briritor.cars.sync.PurchaseItemsLoadTask;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.GoogleReceipt;
import com.briritor.cars.models.InAppPurchase;
import com.briritor.cars.models.Manufacture;
import com.briritor.cars.models.PurchaseItem;
import com.briritor.cars.models.ShopCategory;
import com.briritor.cars.models.ShopItem;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.ads.AdRequestFactory;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AccountUtils;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.BillingHelper;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.CounterViewUtils;
import com.briritor.cars.utils.DebugLog;
import com.briritor.cars.utils.GsonProvider;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.utils.ToastHelper;
import com.briritor.cars.views.TitlePageIndicator;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListener;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListenerAdapter;
import com.squareup.otto.Subscribe;
import com.unity3d.ads.android.UnityAds;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shop screen to collect cars.
 */

public class ShopActivity extends BaseActivity implements BaseAsyncTask.ResultCallback<ArrayList<PurchaseItem>> {

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TitlePageIndicator pageIndicator;
    private View shopCardContainer;
    private TextView buyButton;
    private TextView creditsView;

    /**
     * Starts empty in initViews and is replaced by the loaded list; populateTabs builds one tab
     * per entry.
     */
    private List<ShopCategory> categories;

    /**
     * Connected on every onResume and disconnected on every onPause.
     */
    private BillingHelper billingHelper;
    private RewardedVideoAd rewardedAd;
    private long credits;
    /**
     * Credit balance saved just before an ad is shown or a server credit update is applied; the
     * ad-closed handler animates the counter from this value.
     */
    private long creditsBeforeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPushDisabled(true);
        // The @Subscribe handlers below receive events from here until onDestroy unregisters.
        BusProvider.getBus().register(this);
        setContentView(R.layout.shop);
        setActivityTitle(R.string.title_shop);
        setSubTitle(R.string.shop_sub_title);
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load in onResume, so load and reward callbacks
        // reach it.
        rewardedAd.setRewardedVideoAdListener(createRewardedAdListener());
        UnityAds.setDebugMode(false);
        UnityAds.setTestMode(false);
        shopCardContainer = findViewById(R.id.shop_card_container);
        buyButton = (TextView) findViewById(R.id.buy_button);
        initViews();
        // The dialog stays until the categories callback dismisses it.
        showDefaultDialog();
        billingHelper = new BillingHelper(this);
        // Categories load asynchronously; the callback fills the tabs and closes the dialog.
        CarDataStore.loadShopCategoriesAsync(createCategoriesCallback());
    }

    private void loadRewardedVideoAd(){
        // Runs on every resume, so a new ad is requested each time the screen comes back to the
        // foreground.
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", AdRequestFactory.createAdRequest());
    }

    private RewardedVideoAdListener createRewardedAdListener() {
        return new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Resets the counter to the balance saved when the ad started, then animates to
                // the stored balance, for example from 100 up to 150 if 50 credits were stored in
                // between; if nothing changed, start and end are the same.
                creditsView.setText(AppUtils.formatCredits(creditsBeforeAd));
                CounterViewUtils.showCountdown(creditsView, (int)creditsBeforeAd, (int)PreferenceHelper.getCredits(), true);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Earning the reward only sends a free-credits report; the reward item's amount is
                // ignored, and the reported amount comes from
                // PreferenceHelper.getAdvertisingAddonCredits().
                reportFreeCreditsPurchase();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        };
    }

    private void reportFreeCreditsPurchase() {
        InAppPurchase purchase = new InAppPurchase(PreferenceHelper.getAdvertisingAddonCredits(),
                "cars_credits_free");
        final ApiClient restClient = new ApiClient();
        // true makes a successful report show the ad toast instead of the purchase toast.
        restClient.getShopService().reportInAppPurchase(purchase, createInAppCallback(true));
    }

    @Subscribe
    public void onShowRewardedVideoAdEvent(ShowRewardedVideoAdEvent event) {
        // The balance is saved first so the close handler has a starting value for its animation.
        if(rewardedAd.isLoaded()) {
            creditsBeforeAd = PreferenceHelper.getCredits();
            rewardedAd.show();
        } else {
            // Covers both an ad that is still loading and one that failed to load.
            ToastHelper.showShortResToast(R.string.toast_message_no_ad_available);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
        rewardedAd.setRewardedVideoAdListener(null);
        rewardedAd.destroy(this);
    }

    private TransactionListenerAdapter<List<ShopCategory>> createCategoriesCallback() {
        return new TransactionListenerAdapter<List<ShopCategory>>() {
            @Override public void onResultReceived(List<ShopCategory> shopCategories) {
                super.onResultReceived(shopCategories);
                // Collected flags must be set before populateTabs copies the item lists into tab
                // bundles, because each tab gets its items only from that bundle.
                markOwnedCars(shopCategories);
                categories = shopCategories;
                populateTabs();
                // The indicator is refreshed separately from the adapter so its titles match the
                // new tabs.
                pageIndicator.notifyDataSetChanged();
                dismissDialog();
            }
        };
    }

    /**
     * Marks already collected car items. The collected state is read from the stored car for
     * each ShopItem of type CAR.
     *
     * @param shopCategories List of shop categories.
     */
    private void markOwnedCars(List<ShopCategory> shopCategories) {
        for(ShopCategory category : shopCategories) {
            List<ShopItem> shopItems = category.getShopItems();
            for(ShopItem shopItem : shopItems) {
                // Null items are skipped, and items of other types keep the collected flag they
                // arrived with.
                if(shopItem != null && shopItem.getItemType().equals(ShopItem.ItemType.CAR)) {
                    Car storedCar = CarDataStore.getCarById(shopItem.mItemId);
                    // A car missing from the local store also leaves the item's flag as received.
                    if(storedCar != null) {
                        shopItem.mIsCollected = storedCar.mIsCollected;
                    }
                }
            }
        }
    }

    private void registerBillingListener() {
        billingHelper.connect(new BillingHelper.BillingListener() {
            @Override public void onDisconnected() {
                // no op
            }

            @Override public void onConnected() {
                // Loading is skipped once the adapter holds four or more tabs; every resume
                // reconnects and each successful load appends a tab, so this check limits repeated
                // additions.
                if(pagerAdapter.getCount() < 4) {
                    // The task reports back through onSuccess or onError on this activity.
                    AppUtils.executeTask(new PurchaseItemsLoadTask(billingHelper, ShopActivity.this));
                }
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        loadRewardedVideoAd();
        if(billingHelper != null) {
            registerBillingListener();
        }
    }

    @Override public void onPause() {
        if(billingHelper != null) {
            billingHelper.disconnect();
        }
        super.onPause();
    }

    private void initViews() {
        categories = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.races_view_pager);
        pageIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        creditsView = (TextView) findViewById(R.id.shop_user_credits);
        creditsView.setText(AppUtils.formatCredits(PreferenceHelper.getCredits()));
    }

    private void populateTabs() {
        // Clearing first means a reload replaces the category tabs instead of duplicating them; a
        // credits tab added earlier is removed as well.
        pagerAdapter.clearTabs();
        for(ShopCategory category : categories) {
            final TabInfo tabInfo = new TabInfo(ShopListFragment.class, buildTabArguments(category),
                    category.mName);
            pagerAdapter.addTab(tabInfo);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    private Bundle buildTabArguments(ShopCategory category) {
        final Bundle args = new Bundle();
        // The cast only succeeds when the category holds its items in an ArrayList.
        args.putParcelableArrayList("shop_list_items", (ArrayList<ShopItem>)category.getShopItems());
        return args;
    }

    @Subscribe
    public void onPurchaseItemClick(PurchaseEvent event) {
        // The billing flow's result comes back through onActivityResult.
        billingHelper.purchaseInAppItem(this, event.purchaseItem.mProductId);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is tested here; every result is passed on and filtered by
        // isBillingResult.
        super.onActivityResult(requestCode, resultCode, data);
        handlePurchaseResult(requestCode, resultCode, data);
    }

    public void handlePurchaseResult(int requestCode, int resultCode, Intent data) {
        if(isBillingResult(requestCode, resultCode, data)) {
            verifyReceipt(data);
        }
    }

    private void verifyReceipt(final Intent data) {
        // The dialog is dismissed in onCreditsUpdated once the report returns.
        showDefaultDialog();
        AppUtils.executeTask(new AsyncTask<Void, Void, Account>() {
            // Runs off the main thread: parses the receipt JSON, consumes the purchase by its
            // token, then makes a blocking report call that returns the updated account.
            @Override protected Account doInBackground(Void... params) {
                final String jsonData = billingHelper.getPurchaseData(data);
                final GoogleReceipt googleReceipt = GsonProvider.createGson().fromJson(jsonData, GoogleReceipt.class);
                // The item is consumed before the server report, so it is already consumed if the
                // report call throws.
                billingHelper.consumeItem(googleReceipt.mPurchaseToken);
                return new ApiClient().getShopService().reportInAppPurchase(googleReceipt);
            }

            @Override protected void onPostExecute(Account account) {
                super.onPostExecute(account);
                // false selects the normal purchase-success toast.
                onCreditsUpdated(account, false);
            }
        });
    }

    private retrofit.Callback<Account> createInAppCallback(final boolean showUnityAd) {
        return new retrofit.Callback<Account>() {
            @Override public void failure(RetrofitError error) {
                // On failure the dialog closes and a toast is shown; no account is synced.
                ToastHelper.showLongResToast(R.string.toast_message_in_app_purchase_failed);
                dismissDialog();
            }

            @Override public void success(Account account, Response response) {
                onCreditsUpdated(account, showUnityAd);
            }
        };
    }

    private void onCreditsUpdated(Account account, boolean showUnityAd) {
        // Saved before syncing, so it holds the balance from before the server update.
        creditsBeforeAd = PreferenceHelper.getCredits();
        credits = account.mCredits;
        AccountUtils.syncAccountSettings(account);
        ToastHelper.showLongResToast(showUnityAd ? R.string.toast_message_unity_ad :
            R.string.toast_message_purchase_successful);
        dismissDialog();
    }

    private boolean isBillingResult(int requestCode, int resultCode, Intent data) {
        // A cancelled flow fails the first test, so the helper's check never runs.
        return resultCode == RESULT_OK && billingHelper.isValidPurchaseResult(requestCode, data);
    }

    @Subscribe
    public void onShopItemClick(ShopItemEvent shopItemEvent) {
        final boolean isMoney = shopItemEvent.shopItem.getCurrency().equals(ShopItem.Currency.MONEY);
        final boolean isCredits = shopItemEvent.shopItem.getCurrency().equals(ShopItem.Currency.CREDITS);
        // Items already collected are refused before any currency check; otherwise credits may
        // equal the price (100 credits buy a 100-credit item), but money must be strictly greater
        // (100 money cannot buy a 100-money item).
        if(shopItemEvent.shopItem.mIsCollected) {
            ToastHelper.showLongResToast(R.string.toast_message_car_already_collected);
        } else if((isMoney && PreferenceHelper.getMoney() > shopItemEvent.shopItem.mAmount)
            || (isCredits && PreferenceHelper.getCredits() >= shopItemEvent.shopItem.mAmount)) {
            showDefaultDialog();
            // The card appears only when the car has loaded, while the buy button is set up right
            // away with this item's price and listener.
            CarDataStore.loadCarByIdAsync(shopItemEvent.shopItem.mItemId, createCarCallback());
            buyButton.setText(getString(R.string.buy, AppUtils.formatCredits(shopItemEvent.shopItem.mAmount)));
            // Setting the listener on every click makes the button buy the item opened last.
            buyButton.setOnClickListener(createBuyListener(shopItemEvent.shopItem));
        } else {
            ToastHelper.showLongResToast(R.string.toast_message_no_money);
        }
    }

    private View.OnClickListener createBuyListener(final ShopItem shopItem) {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The purchase request starts and the card fades out at once, without waiting for
                // the server's reply.
                purchaseShopItem(shopItem);
                hideShopCard();
            }
        };
    }

    private TransactionListener<Car> createCarCallback() {
        return new TransactionListenerAdapter<Car>() {
            @Override public void onResultReceived(Car car) {
                super.onResultReceived(car);
                dismissDialog();
                if(car != null) {
                    replaceFragment(R.id.shop_card_frame, CarCardFragment.newInstance(
                            ShopActivity.this, car, 2));
                    shopCardContainer.setVisibility(View.VISIBLE);
                    // Alpha goes back to 0 before fading in, and setListener(null) removes the
                    // listener left by the last fade-out, which could otherwise set the card to
                    // GONE after this fade-in.
                    shopCardContainer.setAlpha(0f);
                    shopCardContainer.animate().alpha(1f).setListener(null).start();
                } else {
                    ToastHelper.showShortToast("Car not available");
                }
            }
        };
    }

    public void onClickShopCardClose(View view) {
        hideShopCard();
    }

    private void hideShopCard() {
        shopCardContainer.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is set to GONE only after the fade ends, so the card stays visible
                // while it fades.
                shopCardContainer.setVisibility(View.GONE);
            }
        }).start();
    }

    private void purchaseShopItem(ShopItem shopItem) {
        if(shopItem != null) {
            showDefaultDialog();
            final ApiClient restClient = new ApiClient();
            restClient.getShopService().purchaseShopItem("", shopItem.mShopCategory.toModel().id,
                shopItem.id, createPurchaseCallback(shopItem));
        }
    }

    private retrofit.Callback<List<Integer>> createPurchaseCallback(final ShopItem shopItem) {
        return new retrofit.Callback<List<Integer>>() {
            @Override public void success(List<Integer> carIds, Response response) {
                dismissDialog();
                // Credits are deducted locally only after the server confirms the purchase.
                deductCurrency(shopItem);

                List<Car> cars = new ArrayList<>();
                List<Manufacture> manufactures = new ArrayList<>();
                // The server can return several car ids for one item; each car is marked collected
                // and new, and each manufacturer is gathered once, using contains (equals).
                for(int carId : carIds) {
                    final Car car = CarDataStore.getCarById(carId);
                    car.setCollected();
                    car.markCarAsNew();
                    cars.add(car);

                    final Manufacture manufacture = car.manufacture;
                    if(!manufactures.contains(manufacture)) {
                        manufactures.add(manufacture);
                    }
                }
                CarDataStore.saveManufacturers(manufactures);
                CarDataStore.saveCars(cars);
                // The event is posted only after both save calls have been made.
                BusProvider.getBus().post(new ShopItemPurchasedEvent());

                ToastHelper.showLongResToast(R.string.toast_message_shop_purchase_success);
            }

            @Override public void failure(RetrofitError error) {
                dismissDialog();
                ToastHelper.showLongResToast(R.string.toast_message_shop_purchase_failed);
            }
        };
    }

    private void deductCurrency(final ShopItem shopItem) {
        if(shopItem.getCurrency().equals(ShopItem.Currency.CREDITS)) {
            // The counter runs down from the current balance, for example 500 credits minus a
            // 120-credit item gives 380, and then the stored balance is lowered by the same
            // amount; items priced in money change nothing here.
            CounterViewUtils.showCountdown(creditsView, (int)PreferenceHelper.getCredits(),
                (int)PreferenceHelper.getCredits() - shopItem.mAmount, true);
            PreferenceHelper.setCredits(PreferenceHelper.getCredits() - shopItem.mAmount);
        }
    }

    @Override public void onSuccess(ArrayList<PurchaseItem> result) {
        // Packs that arrive after the screen was destroyed have no pages left to show them in.
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        // The credits tab is appended after the category tabs.
        final TabInfo tabInfo = new TabInfo(ShopListFragment.class, buildInAppArguments(result),
            getString(R.string.credits));
        pagerAdapter.addTab(tabInfo);
        pagerAdapter.notifyDataSetChanged();
        pageIndicator.notifyDataSetChanged();
    }

    private Bundle buildInAppArguments(ArrayList<PurchaseItem> result) {
        final Bundle args = new Bundle();
        args.putParcelableArrayList("shop_inapp_purchase_items", result);
        return args;
    }

    @Override public void onError(Exception exception) {
        // A failed load is only logged, so the shop shows no credits tab.
        DebugLog.logDebug("Failed to load store details");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open card, and only leaves the shop when the card is hidden; during
        // the fade-out the card still counts as visible.
        if(shopCardContainer.getVisibility() == View.VISIBLE) {
            hideShopCard();
        } else {
            super.onBackPressed();
        }
    }
}
