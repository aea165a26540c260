/*
 * A category entity that adds an updated_at int to the base model and is Parcelable so it can be
 * passed between screens. Writing and reading the parcel use the same field order: id, name,
 * updated_at.
 */
package com.briritor.cars.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Entity for a car category; cars point at it through category_id. Name and id come from BaseCarsModel.
 */
public class Category extends BaseCarsModel implements Parcelable {
    public static final String COLUMN_UPDATED_AT = "updated_at";

    /**
     * Gson fills this from the JSON key updated_at, which is also the table column's name.
     */
    @SerializedName(COLUMN_UPDATED_AT)
    public int mUpdatedAt;

    public Category() {
    }

    public int getUpdatedAt() {
        return mUpdatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in Category(Parcel); moving one line without the other
        // shifts every later field.
        dest.writeInt(this.id);
        dest.writeString(this.mName);
        dest.writeInt(this.mUpdatedAt);
    }

    /**
     * Parcel reads are positional, so the field names play no part in this.
     */
    protected Category(Parcel in) {
        this.id = in.readInt();
        this.mName = in.readString();
        this.mUpdatedAt = in.readInt();
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
