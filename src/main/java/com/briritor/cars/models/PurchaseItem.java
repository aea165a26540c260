/*
 * Holds one purchasable product as Gson reads it from JSON and passes it between components as a
 * Parcelable. Every field is a String, including the price in micros, so callers must convert
 * numbers themselves. TYPE_UNITY_AD is a value callers can compare against mType.
 */
package com.briritor.cars.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PurchaseItem implements Parcelable {
    public static final String TYPE_UNITY_AD = "unityAd";

    @SerializedName("title") public String mTitle;
    @SerializedName("price") public String mPrice;
    @SerializedName("type") public String mType;
    @SerializedName("description") public String mDescription;
    @SerializedName("price_amount_micros") public String mPriceAmountMicros;
    @SerializedName("price_currency_code") public String mPriceCurrency;
    @SerializedName("productId") public String mProductId;

    public PurchaseItem() {
    }

    public PurchaseItem(Parcel in) {
        // Reads the seven strings in exactly the order writeToParcel writes them; the two lists
        // must change together.
        this.mTitle = in.readString();
        this.mPrice = in.readString();
        this.mType = in.readString();
        this.mDescription = in.readString();
        this.mPriceAmountMicros = in.readString();
        this.mPriceCurrency = in.readString();
        this.mProductId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mPrice);
        dest.writeString(this.mType);
        dest.writeString(this.mDescription);
        dest.writeString(this.mPriceAmountMicros);
        dest.writeString(this.mPriceCurrency);
        dest.writeString(this.mProductId);
    }

    /**
     * Uses the raw Creator type; the platform finds it by the field name CREATOR to rebuild items
     * from a parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public PurchaseItem createFromParcel(Parcel source) {
            return new PurchaseItem(source);
        }

        @Override
        public PurchaseItem[] newArray(int size) {
            return new PurchaseItem[size];
        }
    };
}
