/*
 * List adapter for purchase items. Each row is built from shop_car_list_item and shows an image
 * chosen by product id, plus the title, description and price. getView sets the shared viewHolder
 * and currentItem fields before binding, and getProductImageResId reads both fields, so it works
 * only after getView has set them for the current row.
 */
package com.briritor.cars.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.models.PurchaseItem;

import java.util.ArrayList;
import java.util.List;

public class PurchaseItemAdapter extends BaseAdapter {
    private List<PurchaseItem> items;
    private LayoutInflater inflater;
    /**
     * Scratch state for the row being bound; it is overwritten on every getView call.
     */
    private PurchaseItem currentItem;


    public PurchaseItemAdapter(Context context, ArrayList<PurchaseItem> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PurchaseItem getPurchaseItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPurchaseItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    private PurchaseItemViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view gets its holder from createView, which also assigns the viewHolder field; a
        // recycled view gets its holder back from the tag that createView set.
        if (convertView == null) {
            convertView = createView();
        } else {
            viewHolder = (PurchaseItemViewHolder) convertView.getTag();
        }

        currentItem = items.get(position);

        viewHolder.image.setImageResource(getProductImageResId());
        viewHolder.title.setText(currentItem.mTitle);
        viewHolder.description.setText(currentItem.mDescription);
        viewHolder.price.setText(currentItem.mPrice);

        return convertView;
    }

    /**
     * The product id is compared with the string resources for each credit pack. A null id or one
     * that matches no pack falls back to default_car_image. The context is taken from the holder's
     * image view.
     */
    private int getProductImageResId() {
        Context context = viewHolder.image.getContext();
        if (currentItem.mProductId != null) {
            if (currentItem.mProductId.equals(context.getString(R.string.iab_credits_100))) {
                return R.drawable.iap_100_credits;
            } else if (currentItem.mProductId.equals(context.getString(R.string.iab_credits_300))) {
                return R.drawable.iap_300_credits;
            } else if (currentItem.mProductId.equals(context.getString(R.string.iab_credits_600))) {
                return R.drawable.iap_600_credits;
            } else if (currentItem.mProductId.equals(context.getString(R.string.iab_credits_1200))) {
                return R.drawable.iap_1200_credits;
            } else if (currentItem.mProductId.equals(context.getString(R.string.iab_credits_3000))) {
                return R.drawable.iap_3000_credits;
            } else if (currentItem.mProductId.equals(context.getString(R.string.iab_credits_free))) {
                return R.drawable.iap_free_credits;
            }
        }
        return R.drawable.default_car_image;
    }

    private View createView() {
        View convertView;
        convertView = inflater.inflate(R.layout.shop_car_list_item, null);
        viewHolder = new PurchaseItemViewHolder();
        viewHolder.image = (ImageView) convertView.findViewById(R.id.shop_item_image);
        viewHolder.title = (TextView) convertView.findViewById(R.id.shop_item_name);
        viewHolder.description = (TextView) convertView.findViewById(R.id.shop_item_description);
        viewHolder.price = (TextView) convertView.findViewById(R.id.shop_item_price);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Holds the row's subviews so recycled rows skip findViewById; the object is stored as the row
     * view's tag.
     */
    public class PurchaseItemViewHolder {
        public ImageView image;
        public TextView title;
        public TextView description;
        public TextView price;
    }
}
