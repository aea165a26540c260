/*
 * List adapter for shop items, also built on shop_car_list_item. Each row loads the item image
 * with Glide, using source disk caching and a placeholder, and shows the name and description, a
 * collected badge, a coin price and a struck-through pre-discount price when a discount applies.
 * As in the purchase adapter, getView sets the shared viewHolder and currentItem fields, which
 * updateCollectBadge and updatePrice then read, so those helpers depend on that order.
 */
package com.briritor.cars.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briritor.cars.R;
import com.briritor.cars.models.ShopItem;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.views.IconView;

import java.util.ArrayList;
import java.util.List;

public class ShopItemAdapter extends BaseAdapter {
    private final Context context;
    private List<ShopItem> items;
    private LayoutInflater inflater;
    private ShopItem currentItem;


    public ShopItemAdapter(Context context, ArrayList<ShopItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ShopItem getShopItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getShopItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each item's id, so a row id follows its item rather than its position.
        return items.get(position).id;
    }

    private ShopItemViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = createView();

        } else {
            viewHolder = (ShopItemViewHolder) convertView.getTag();
        }

        currentItem = items.get(position);
        // Glide loads into the possibly recycled image view and shows default_car_image until the
        // image arrives.
        Glide.with(context)
                .load(currentItem.mImage)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.default_car_image)
                .into(viewHolder.image);

        viewHolder.name.setText(currentItem.mName);
        viewHolder.description.setText(currentItem.mDescription);
        updateCollectBadge();
        updatePrice();

        return convertView;
    }

    private void updateCollectBadge() {
        // GONE rather than INVISIBLE, so an uncollected item's badge takes no space.
        viewHolder.collectedBadge.setVisibility(currentItem.mIsCollected ? View.VISIBLE : View.GONE);
    }

    private void updatePrice() {
        viewHolder.currencyIcon.setIcon(R.string.icon_coin);
        viewHolder.price.setText(AppUtils.formatAmount(currentItem.mAmount));

        // mDiscount is a percentage. With amount 75 and discount 25, 75 / (75 / 100) gives an old
        // price of 100; the int cast truncates any fraction.
        if (currentItem.mDiscount > 0) {
            viewHolder.oldPrice.setVisibility(View.VISIBLE);
            // Price before the percentage discount was applied
            int oldPrice = (int) (currentItem.mAmount / ((100f - currentItem.mDiscount) / 100f));
            viewHolder.oldPrice.setText(AppUtils.formatAmount(oldPrice));
        } else {
            // Hiding is needed because a recycled row may still show an old price from a
            // discounted item.
            viewHolder.oldPrice.setVisibility(View.GONE);
        }
    }

    private View createView() {
        View convertView;
        convertView = inflater.inflate(R.layout.shop_car_list_item, null);
        viewHolder = new ShopItemViewHolder();
        viewHolder.image = (ImageView) convertView.findViewById(R.id.shop_item_image);
        viewHolder.name = (TextView) convertView.findViewById(R.id.shop_item_name);
        viewHolder.description = (TextView) convertView.findViewById(R.id.shop_item_description);
        viewHolder.price = (TextView) convertView.findViewById(R.id.shop_item_price);
        viewHolder.currencyIcon = (IconView) convertView.findViewById(R.id.shop_item_currency_icon);
        viewHolder.collectedBadge = (IconView) convertView.findViewById(R.id.shop_item_collected_badge);
        viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.shop_item_price_old);
        // The strike-through flag is set once when the view is created and stays in place as the
        // row is recycled.
        viewHolder.oldPrice.setPaintFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        convertView.setTag(viewHolder);
        return convertView;
    }

    public class ShopItemViewHolder {
        public ImageView image;
        public TextView name;
        public TextView description;
        public TextView price;
        public TextView oldPrice;
        public IconView currencyIcon;
        public IconView collectedBadge;
    }
}
