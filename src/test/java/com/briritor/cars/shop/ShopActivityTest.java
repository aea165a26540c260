/*
 * Robolectric tests of the shop. They cover buying a car for credits and the refusals that follow,
 * the Credits tab with its free ad entry and in-app packs, the reload of packs on resume and after
 * recreation, and ShopItem parsing. Pages are found by the pager's fragment tag and their
 * shop_list view, and both return null until the page exists. Credits are checked in
 * PreferenceHelper, and in the free-credits case also on the server through the account service.
 */
package com.briritor.cars.shop;

import static com.briritor.cars.Players.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.ShopActivity;
import com.briritor.cars.adapters.TabPagerAdapter;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.PurchaseItem;
import com.briritor.cars.models.ShopItem;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.views.TitlePageIndicator;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void carIsBoughtForCreditsOnceAndOnlyWhenAffordable() {
        Players.syncedPlayer();
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        TitlePageIndicator tabs = (TitlePageIndicator) activity.findViewById(R.id.indicator);
        waitUntil(() -> tabs.getChildCount() == 3 && list(activity, 0) != null);
        assertEquals("Classics", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Specials", ((TextView) tabs.getChildAt(1)).getText().toString());
        // A synced player starts with 30 credits.
        assertEquals("30", ((TextView) activity.findViewById(R.id.shop_user_credits)).getText().toString());

        ListView list = list(activity, 0);
        assertEquals("Escort RS1600", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.shop_item_name)).getText().toString());
        // Clicking a car row opens its card, with a buy button that shows the price.
        list.performItemClick(null, 0, 0);
        View card = activity.findViewById(R.id.shop_card_container);
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        TextView buy = (TextView) activity.findViewById(R.id.buy_button);
        assertEquals("Buy for 20", buy.getText().toString());
        buy.performClick();
        waitUntil(() -> "Car bought".equals(ShadowToast.getTextOfLatestToast()));
        // 30 credits minus the price of 20 leave 10.
        assertEquals(10, PreferenceHelper.getCredits());
        // The bought Escort is car 7, and it is marked collected in the store after the purchase
        // completes.
        waitUntil(() -> CarDataStore.getCarById(7).mIsCollected);

        list.performItemClick(null, 0, 0);
        // Once bought, the same row is refused with a toast and no card.
        assertEquals("You already own this car", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 0);
        // With 10 credits left, the row at position 1 is refused as unaffordable.
        assertEquals("Not enough credits", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCreditsTabOffersFreeCreditsForAnAdAndPacksThatAreNotSoldHere() {
        Account me = Players.syncedPlayer();
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class).setup();
        ShopActivity activity = shop.get();
        TitlePageIndicator tabs = (TitlePageIndicator) activity.findViewById(R.id.indicator);
        waitUntil(() -> tabs.getChildCount() == 3);
        assertEquals("Credits", ((TextView) tabs.getChildAt(2)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.races_view_pager);
        pager.setCurrentItem(2);
        waitUntil(() -> list(activity, 2) != null);

        ListView list = list(activity, 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(((PurchaseItem) list.getItemAtPosition(i)).mProductId);
        }
        // The free ad entry comes first, followed by the five packs.
        assertEquals("[cars_credits_free, cars_credits_100, cars_credits_300, cars_credits_600, cars_credits_1200, "
                + "cars_credits_3000]", rows.toString());
        assertEquals("5 free credits", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.shop_item_name)).getText().toString());

        list.performItemClick(null, 1, 0);
        // Under the test the billing flow ends as canceled, so the pack is not sold and the
        // credits stay unchanged.
        assertEquals("In-app billing error: 1: User Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(me.mCredits, PreferenceHelper.getCredits());

        list.performItemClick(null, 0, 0);
        waitUntil(() -> "Credits earned".equals(ShadowToast.getTextOfLatestToast()));
        // Watching the ad adds 5 credits locally, and the server account shows the same total.
        assertEquals(me.mCredits + 5, PreferenceHelper.getCredits());
        Account onServer = Players.await(cb -> new ApiClient().getAccountService().getAccount(cb));
        assertEquals(me.mCredits + 5, onServer.mCredits);

        // Back on the screen the packs are loaded again, and the Credits page shows the new list
        TabPagerAdapter pages = (TabPagerAdapter) pager.getAdapter();
        // Keeps the Credits page's current arguments so a reload can be detected by a different
        // Bundle.
        Bundle packs = pages.getItem(2).getArguments();
        // Pausing and resuming reloads the packs, which gives page 2 new arguments.
        shop.pause().resume();
        waitUntil(() -> pages.getItem(2).getArguments() != packs);
        // The fragment shown under the tag built from getItemId(2) must carry the new arguments,
        // so the page does not keep the old list.
        waitUntil(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.races_view_pager + ":" + pages.getItemId(2));
            return shown != null && shown.getArguments() == pages.getItem(2).getArguments();
        });
        // Recreated, the Credits list still holds the free entry once
        ShopActivity recreated = shop.recreate().get();
        ((ViewPager) recreated.findViewById(R.id.races_view_pager)).setCurrentItem(2);
        waitUntil(() -> list(recreated, 2) != null);
        // Six rows are the free entry plus five packs, so recreation did not add the free entry
        // twice.
        assertEquals(6, list(recreated, 2).getCount());
    }

    @Test
    public void aBoosterItemIsReadAndPassedOn() {
        ShopItem booster = new Gson().fromJson("{\"id\": 9, \"currency\": \"money\", \"item_type\": \"Booster\"}", ShopItem.class);
        // The "Booster" item_type maps to ItemType.BOOSTER and is kept through a parcel round
        // trip.
        assertEquals(ShopItem.ItemType.BOOSTER, Players.throughParcel(booster).getItemType());
    }

    private static ListView list(ShopActivity activity, int tab) {
        android.support.v4.app.Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.races_view_pager + ":" + tab);
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.shop_list);
    }
}
