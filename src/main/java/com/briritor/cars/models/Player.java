/*
 * Represents a player that Gson reads from JSON, that its adapter saves, and that components pass
 * around as a Parcelable. The parcel carries all six fields, including the online value, which the
 * table does not store.
 */
package com.briritor.cars.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Player extends BaseModel implements Parcelable {
    public static final String COLUMN_UPDATED_AT = "updated_at";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_AVATAR = "avatar";
    public static final String COLUMN_STARS = "stars";

    @SerializedName(COLUMN_UPDATED_AT)
    public int mUpdatedAt;

    @SerializedName(COLUMN_NAME)
    public String mName;

    @SerializedName(COLUMN_ID)
    public int id;

    @SerializedName(COLUMN_AVATAR)
    public String mAvatarUrl;

    @SerializedName(COLUMN_STARS)
    public String mStars;

    @SerializedName("online")
    public int mLastTimeOnline;

    @Override
    public String toString() {
        // Returns the name, so a player with no name gives null.
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here must equal the read order in the Parcel constructor: name,
        // updated_at, id, avatar, stars, online.
        dest.writeString(this.mName);
        dest.writeInt(this.mUpdatedAt);
        dest.writeInt(this.id);
        dest.writeString(this.mAvatarUrl);
        dest.writeString(this.mStars);
        dest.writeInt(this.mLastTimeOnline);
    }

    public Player() {
    }

    protected Player(Parcel in) {
        this.mName = in.readString();
        this.mUpdatedAt = in.readInt();
        this.id = in.readInt();
        this.mAvatarUrl = in.readString();
        this.mStars = in.readString();
        this.mLastTimeOnline = in.readInt();
    }

    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel source) {
            return new Player(source);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };
}
