/*
 * Defines the shop item model, used in three ways: Gson maps JSON keys onto its fields through
 * @SerializedName, DBFlow stores it in the ShopItem table through BaseModel, and Android passes it
 * between components as a Parcelable. The category reference and mIsCollected are left out of the
 * parcel. The image helpers derive a local file name from the id alone.
 */
package com.briritor.cars.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShopItem extends BaseModel implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String mName;

    @SerializedName("description")
    public String mDescription;

    @SerializedName("currency")
    public Currency currency;

    @SerializedName("amount")
    public int mAmount;

    @SerializedName("discount")
    public int mDiscount;

    @SerializedName("image")
    public String mImage;

    @SerializedName("item_type")
    public ItemType itemType;

    @SerializedName("item_id")
    public int mItemId;

    public ForeignKeyContainer<ShopCategory> mShopCategory;

    /**
     * Has no column in ShopItem$Adapter and is not written to the parcel.
     */
    public boolean mIsCollected;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_CURRENCY = "currency";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_DISCOUNT = "discount";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_SHOP_CATEGORY = "shop_category";
    public static final String COLUMN_ITEM_TYPE = "item_type";
    public static final String COLUMN_ITEM_ID = "item_id";

    private static final String TYPE_CAR = "Car";
    private static final String TYPE_BOOSTER = "Booster";

    private static final String CURRENCY_CREDITS = "credits";
    private static final String CURRENCY_MONEY = "money";

    public static final String PREFIX_SHOP_ITEM = "shop_item_";
    public static final String FILE_PNG = ".png";

    public ShopItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one without the
     * other shifts every later field. Currency and item type travel as constant names and are
     * rebuilt with valueOf.
     */
    public ShopItem(Parcel in) {
        this.id = in.readInt();
        this.mName = in.readString();
        this.mDescription = in.readString();
        currency = Currency.valueOf(in.readString());
        this.mAmount = in.readInt();
        this.mDiscount = in.readInt();
        this.mImage = in.readString();
        itemType = ItemType.valueOf(in.readString());
        this.mItemId = in.readInt();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ShopItem createFromParcel(Parcel in) {
            return new ShopItem(in);
        }

        @Override
        public ShopItem[] newArray(int size) {
            return new ShopItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeString(this.currency.name());
        dest.writeInt(this.mAmount);
        dest.writeInt(this.mDiscount);
        dest.writeString(this.mImage);
        dest.writeString(this.itemType.name());
        dest.writeInt(this.mItemId);
    }

    public enum Currency {
        @SerializedName("money")
        MONEY,
        @SerializedName("credits")
        CREDITS
    }

    public enum ItemType {
        @SerializedName(TYPE_CAR)
        CAR,
        /**
         * Gson writes BOOSTER as "Booster" but also accepts "Money" when reading, so "item_type":
         * "Money" becomes BOOSTER.
         */
        @SerializedName(value = TYPE_BOOSTER, alternate = "Money")
        BOOSTER
    }

    /**
     * For example, id 42 gives "shop_item_42.png"; since the name depends only on id, two items
     * with the same id share one image file.
     */
    public String getFileName() {
            return PREFIX_SHOP_ITEM + id + FILE_PNG;
    }

    /**
     * Places that file directly in the app's private files directory, e.g.
     * <filesDir>/shop_item_42.png.
     */
    public String getImagePath(Context context){
        return context.getFilesDir() + "/" + getFileName();
    }

    public Currency getCurrency() {
        return currency;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    // Keeps only the category's primary key as the foreign key reference.
    public void setShopCategory(ShopCategory category) {
        // Replaces any earlier reference; category must be non-null, because its id is read
        // directly.
        mShopCategory = new ForeignKeyContainer<ShopCategory>(ShopCategory.class);
        final Map<String, Object> shopCategoryValues = new LinkedHashMap<>();
        // The key "id" is the entry that ShopItem$Adapter reads when binding the shop_category
        // column.
        shopCategoryValues.put("id", category.id);
        mShopCategory.setData(shopCategoryValues);
    }
}
