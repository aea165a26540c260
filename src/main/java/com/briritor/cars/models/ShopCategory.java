package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

/**
 * A store tab: name and id from BaseCarsModel, its place among the tabs, and its items. Items come
 * with the JSON; a category loaded from the database reads its items back from the ShopItem rows
 * whose shop_category is its id.
 */
public class ShopCategory extends BaseCarsModel {
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_UPDATED_AT = "updated_at";
    /**
     * Used only as the JSON key; the table has no column for it.
     */
    public static final String COLUMN_STORE_ITEMS = "store_items";

    @SerializedName(COLUMN_POSITION)
    public int mPosition;

    @SerializedName(COLUMN_UPDATED_AT)
    public int mUpdatedAt;

    @SerializedName(COLUMN_STORE_ITEMS)
    public List<ShopItem> mShopItems;

    public int getUpdatedAt() {
        return mUpdatedAt;
    }

    public List<ShopItem> getShopItems() {
        // null means not loaded yet. Items that came with the JSON, or an empty list, are returned
        // without querying.
        if (mShopItems == null) {
            // The result is kept, so ShopItem rows saved later are not seen by this instance.
            mShopItems = new Select()
                    .from(ShopItem.class)
                    .where(Condition.column(ShopItem$Table.MSHOPCATEGORY_SHOP_CATEGORY).is(id))
                    .queryList();
        }
        return mShopItems;
    }
}
