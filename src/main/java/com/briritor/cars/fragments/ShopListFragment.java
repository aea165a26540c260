/*
 * Shows either collectible shop items or in-app purchase offers in one list, picking the mode from
 * which list its arguments carry. onCreate reads the arguments and, for purchase offers, puts a
 * free rewarded-ad entry in front. onViewCreated then builds the matching adapter and switches
 * between the list and an empty-text view. Each click becomes an event on the shared Otto bus: a
 * shop item event, a rewarded-video request or a purchase request. A shop item click also records
 * its position, so that a later ShopItemPurchasedEvent marks that item as collected and refreshes
 * the list.
 */
package com.briritor.cars.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.adapters.PurchaseItemAdapter;
import com.briritor.cars.adapters.ShopItemAdapter;
import com.briritor.cars.events.ShopItemPurchasedEvent;
import com.briritor.cars.events.ShowRewardedVideoAdEvent;
import com.briritor.cars.events.PurchaseEvent;
import com.briritor.cars.events.ShopItemEvent;
import com.briritor.cars.models.PurchaseItem;
import com.briritor.cars.models.ShopItem;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.PreferenceHelper;

import java.util.ArrayList;

public class ShopListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;

    /**
     * Both lists start empty but are replaced by whatever the arguments hold, which may be null. A
     * non-null shopItems alone decides that the shop adapter is used.
     */
    private ArrayList<ShopItem> shopItems = new ArrayList<>();
    private ArrayList<PurchaseItem> purchaseItems = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Set only when the arguments carry a purchase list.
     */
    private PurchaseItem unityAdItem;
    /**
     * -1 means no shop item click is waiting for a ShopItemPurchasedEvent.
     */
    private int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, so both lists are in place when setupListView
        // builds the adapter.
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields null here. The purchase list is still read when a shop list is
            // present, but the adapter then shows only the shop items.
            shopItems = args.getParcelableArrayList("shop_list_items");
            purchaseItems = args.getParcelableArrayList("shop_inapp_purchase_items");
            if(purchaseItems != null) {
                addUnityAdItem();
            }
        }
    }

    // Puts a free entry that is handled as an ad view at the top of the purchase list.
    private void addUnityAdItem() {
        unityAdItem = new PurchaseItem();
        unityAdItem.mTitle = getString(R.string.shop_purchase_item_title_unity_ad,
                PreferenceHelper.getAdvertisingAddonCredits());
        unityAdItem.mProductId = getString(R.string.iab_credits_free);
        unityAdItem.mDescription = getString(R.string.shop_purchase_items_description_unity_ad);
        unityAdItem.mPrice = getString(R.string.free);
        unityAdItem.mType = "unityAd";
        // Index 0 keeps the free ad entry first; a copy is changed, so the arguments bundle keeps
        // the list without it for a recreated fragment.
        purchaseItems = new ArrayList<>(purchaseItems);
        purchaseItems.add(0, unityAdItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = (TextView) view.findViewById(R.id.shop_list_no_items);
        setupListView(view);
    }

    private void setupListView(View fragmentView) {
        listView = (ListView) fragmentView.findViewById(R.id.shop_list);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        updateEmptyState();
    }

    private BaseAdapter createAdapter() {
        // Shop items take precedence: when both lists are present, only shopItems is shown.
        return (shopItems != null)
                ? new ShopItemAdapter(context, shopItems)
                : new PurchaseItemAdapter(context, purchaseItems);
    }

    private void updateEmptyState() {
        // Checked only once, at setup. Later changes made in this class alter item data, not the
        // number of items.
        if(adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(adapter instanceof ShopItemAdapter) {
            // Remembered so that a later ShopItemPurchasedEvent can mark exactly this item as
            // collected.
            selectedPosition = position;
            BusProvider.getBus().post(new ShopItemEvent((ShopItem) adapter.getItem(position)));
        } else if ("unityAd".equals(((PurchaseItem) adapter.getItem(position)).mType)) {
            BusProvider.getBus().post(new ShowRewardedVideoAdEvent());
        } else {
            BusProvider.getBus().post(new PurchaseEvent((PurchaseItem) adapter.getItem(position)));
        }
    }

    @com.squareup.otto.Subscribe
    public void onRefreshAdapter(ShopItemPurchasedEvent event) {
        // Otto calls this only while the fragment is registered with the bus. With no pending
        // click the event is ignored. Resetting to -1 afterwards stops a second event from marking
        // the same item again.
        if (selectedPosition >= 0) {
            ((ShopItem)adapter.getItem(selectedPosition)).mIsCollected = true;
            adapter.notifyDataSetChanged();
            selectedPosition = -1;
        }
    }

}
