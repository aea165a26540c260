/*
 * Describes one reward received from JSON: a token, the rewarded item's id and type, a reason with
 * its translated message, and amounts of credits, XP and money. It is Parcelable so it can be
 * passed between Android components. Its parcel order differs from the field declaration order, so
 * writeToParcel and the Parcel constructor must be changed together.
 */
package com.briritor.cars.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Reward implements Parcelable {

    @SerializedName("token")
    public String mToken;

    @SerializedName("item_id")
    public int mItemId;

    @SerializedName("item_type")
    public String mItemType;

    @SerializedName("reason")
    public String mReason;

    @SerializedName("translated_reason")
    public String mRewardMessage;

    @SerializedName("credits")
    public int mCredits;

    @SerializedName("xp")
    public int mXp;

    @SerializedName("money")
    public int mMoney;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence: token, reason, message, item type, then item id, credits, money, xp. The
        // Parcel constructor reads exactly this sequence.
        dest.writeString(mToken);
        dest.writeString(mReason);
        dest.writeString(mRewardMessage);
        dest.writeString(mItemType);
        dest.writeInt(mItemId);
        dest.writeInt(mCredits);
        dest.writeInt(mMoney);
        dest.writeInt(mXp);
    }

    public Reward() {
    }

    /**
     * This constructor is public, unlike Result's, so any code holding a Parcel positioned at a
     * Reward's data can rebuild it directly.
     */
    public Reward(Parcel in) {
        this.mToken = in.readString();
        this.mReason = in.readString();
        this.mRewardMessage = in.readString();
        this.mItemType = in.readString();
        this.mItemId = in.readInt();
        this.mCredits = in.readInt();
        this.mMoney = in.readInt();
        this.mXp = in.readInt();
    }

    /**
     * The Creator is declared without a type argument, so createFromParcel returns a Reward only
     * through its overriding signature.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Reward createFromParcel(Parcel in) {
            return new Reward(in);
        }

        public Reward [] newArray(int size) {
            return new Reward[size];
        }
    };
}
