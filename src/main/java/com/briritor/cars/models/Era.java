/*
 * An era entity carrying an updated_at int besides the base model's name and id, and Parcelable
 * for passing between screens. The parcel holds id, name and updated_at in that order, and the
 * Parcel constructor reads them back in the same order.
 */
package com.briritor.cars.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Entity for an era (a period of car history); cars point at it through era_id. Name and id come from BaseCarsModel.
 */
public class Era extends BaseCarsModel implements Parcelable {
    public static final String COLUMN_UPDATED_AT = "updated_at";

    /**
     * Gson fills this from JSON key updated_at, the same name as the table column.
     */
    @SerializedName(COLUMN_UPDATED_AT)
    public int mUpdatedAt;

    public Era() {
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
        // This must stay in step with Era(Parcel): a parcel has no field names, only positions.
        dest.writeInt(this.id);
        dest.writeString(this.mName);
        dest.writeInt(this.mUpdatedAt);
    }

    /**
     * The reads follow writeToParcel's order exactly.
     */
    protected Era(Parcel in) {
        this.id = in.readInt();
        this.mName = in.readString();
        this.mUpdatedAt = in.readInt();
    }

    public static final Parcelable.Creator<Era> CREATOR = new Parcelable.Creator<Era>() {
        @Override
        public Era createFromParcel(Parcel source) {
            return new Era(source);
        }

        @Override
        public Era[] newArray(int size) {
            return new Era[size];
        }
    };
}
