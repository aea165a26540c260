/*
 * Friend record that serves three roles. Gson fills it from JSON through the SerializedName keys,
 * DBFlow stores it through the adapter as a row keyed by mId, and Android can pass it between
 * components as a Parcelable. The JSON keys and the column names differ for stars and online, so
 * the COLUMN_ constants are not all JSON keys. Only six fields survive parceling.
 */
package com.briritor.cars.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Friend extends BaseModel implements Parcelable {
    public static final String COLUMN_FRIENDS_ID = "friend_id";
    public static final String COLUMN_FRIEND_NAME = "friend_name";
    public static final String COLUMN_FRIEND_AVATAR = "friend_avatar";
    public static final String COLUMN_WINS = "wins";
    public static final String COLUMN_DRAWS = "draws";
    public static final String COLUMN_DEFEATS = "defeats";
    public static final String COLUMN_UPDATED_AT = "updated_at";
    public static final String COLUMN_STARS = "stars";
    public static final String COLUMN_ONLINE = "online";
    public static final String COLUMN_ID = "id";

    @SerializedName("friend_id")
    public int mFriendId;

    @SerializedName("friend_name")
    public String mFriendName;

    @SerializedName("friend_avatar")
    public String mFriendAvatar;

    @SerializedName("wins")
    public String mWins;

    @SerializedName("draws")
    public String mDraws;

    @SerializedName("defeats")
    public String mDefeats;

    @SerializedName("updated_at")
    public String mUpdatedAt;

    /**
     * The JSON key is friend_stars, but the table column is stars.
     */
    @SerializedName("friend_stars")
    public String mStars;

    /**
     * Read from the JSON key friend_online and stored in the online column.
     */
    @SerializedName("friend_online")
    public int mLastTimeOnline;

    @SerializedName("id")
    public int mId;

    public Friend(){

    }

    /**
     * Reads values in the exact order writeToParcel writes them. mUpdatedAt, mStars,
     * mLastTimeOnline and mId are not in the parcel, so the copy has them at null or 0.
     */
    public Friend(Parcel in) {
        mFriendId = in.readInt();
        mFriendName = in.readString();
        mFriendAvatar = in.readString();
        mWins = in.readString();
        mDraws = in.readString();
        mDefeats = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(mFriendId);
        dest.writeString(mFriendName);
        dest.writeString(mFriendAvatar);
        dest.writeString(mWins);
        dest.writeString(mDraws);
        dest.writeString(mDefeats);
    }
}
