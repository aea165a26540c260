package com.briritor.cars.shop;

import static com.briritor.cars.Players.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.ShopActivity;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.views.TitlePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void carIsBoughtForCreditsOnceAndOnlyWhenAffordable() {
        Players.syncedPlayer();
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        TitlePageIndicator tabs = (TitlePageIndicator) activity.findViewById(R.id.indicator);
        waitUntil(() -> tabs.getChildCount() == 2 && list(activity) != null);
        assertEquals("Classics", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Specials", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.shop_user_credits)).getText().toString());

        ListView list = list(activity);
        assertEquals("Escort RS1600", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.shop_item_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        View card = activity.findViewById(R.id.shop_card_container);
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        TextView buy = (TextView) activity.findViewById(R.id.buy_button);
        assertEquals("Buy for 20", buy.getText().toString());
        buy.performClick();
        waitUntil(() -> "Car bought".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, PreferenceHelper.getCredits());
        waitUntil(() -> CarDataStore.getCarById(7).mIsCollected);

        list.performItemClick(null, 0, 0);
        assertEquals("You already own this car", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 0);
        assertEquals("Not enough credits", ShadowToast.getTextOfLatestToast());
    }

    private static ListView list(ShopActivity activity) {
        android.support.v4.app.Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.races_view_pager + ":0");
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.shop_list);
    }
}
