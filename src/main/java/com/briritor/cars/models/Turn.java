/*
 * Holds one turn of a match as received from JSON: round, chosen attribute, timestamps, earned
 * amounts, the acting and opposing Players with the winner, and the Car used by each side and the
 * winner. Helper methods compare the actor and winner with the user id stored by PreferenceHelper,
 * and a null winner counts as undecided. The class extends DBFlow's BaseModel and is Parcelable.
 * Its parcel holds ints, one string and six nested parcelables in a fixed order that the Parcel
 * constructor reads back.
 */
package com.briritor.cars.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.briritor.cars.utils.PreferenceHelper;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Turn extends BaseModel implements Parcelable {

    @SerializedName("id")
    public int mId;

    @SerializedName("round")
    public int mRound;

    @SerializedName("choosen_attribute")
    public String mChoosenAttribute;

    /**
     * Both timestamps are ints, so Gson fails to parse a JSON number outside int range for them.
     */
    @SerializedName("turned_at")
    public int mTurnedAt;

    @SerializedName("updated_at")
    public int mUpdatedAt;

    @SerializedName("earned_xp")
    public int mEarnedXp;

    @SerializedName("earned_money")
    public int mEarnedMoney;

    @SerializedName("earned_credits")
    public int mEarnedCredits;

    @SerializedName("earned_card")
    public int mEarnedCard;

    @SerializedName("actor")
    public Player mActor;

    @SerializedName("opponent")
    public Player mOpponent;

    @SerializedName("winner")
    public Player mWinner;

    @SerializedName("actor_car")
    public Car mActorCar;

    @SerializedName("opponent_car")
    public Car mOpponentCar;

    @SerializedName("winner_car")
    public Car mWinnerCar;

    @SerializedName("match_id")
    public int mMatchId;

    public boolean isActorMe() {
        // Requires mActor to be set, since its id is read directly. A turn without an actor throws
        // NullPointerException here.
        return mActor.id == PreferenceHelper.getUserId();
    }

    public boolean hasWinner() {
        return mWinner != null;
    }

    /**
     * Always the negation of hasWinner.
     */
    public boolean isUndecided() {
        return mWinner == null;
    }

    public boolean isWinnerMe() {
        // hasWinner runs first and guards the dereference, so a turn without a winner returns
        // false instead of throwing.
        return hasWinner() && mWinner.id == PreferenceHelper.getUserId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: nine int or string values, then the actor,
        // opponent and winner Players, then the actor, opponent and winner Cars, and finally the
        // match id.
        dest.writeInt(mId);
        dest.writeInt(mRound);
        dest.writeString(mChoosenAttribute);
        dest.writeInt(mTurnedAt);
        dest.writeInt(mUpdatedAt);
        dest.writeInt(mEarnedXp);
        dest.writeInt(mEarnedMoney);
        dest.writeInt(mEarnedCredits);
        dest.writeInt(mEarnedCard);
        // Each nested object writes itself through its own Parcelable code. A null entry is
        // allowed and is read back as null.
        dest.writeParcelable(mActor, 0);
        dest.writeParcelable(mOpponent, 0);
        dest.writeParcelable(mWinner, 0);
        dest.writeParcelable(mActorCar, 0);
        dest.writeParcelable(mOpponentCar, 0);
        dest.writeParcelable(mWinnerCar, 0);
        dest.writeInt(mMatchId);
    }

    public Turn() {
    }

    protected Turn(Parcel in) {
        mId = in.readInt();
        mRound = in.readInt();
        mChoosenAttribute = in.readString();
        mTurnedAt = in.readInt();
        mUpdatedAt = in.readInt();
        mEarnedXp = in.readInt();
        mEarnedMoney = in.readInt();
        mEarnedCredits = in.readInt();
        mEarnedCard = in.readInt();
        // Passing each nested class's loader lets readParcelable locate that class and its
        // Creator.
        mActor = in.readParcelable(Player.class.getClassLoader());
        mOpponent = in.readParcelable(Player.class.getClassLoader());
        mWinner = in.readParcelable(Player.class.getClassLoader());
        mActorCar = in.readParcelable(Car.class.getClassLoader());
        mOpponentCar = in.readParcelable(Car.class.getClassLoader());
        mWinnerCar = in.readParcelable(Car.class.getClassLoader());
        mMatchId = in.readInt();
    }

    /**
     * Android uses this Creator to rebuild a Turn, and arrays of Turns, from a Parcel written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<Turn> CREATOR = new Parcelable.Creator<Turn>() {
        public Turn createFromParcel(Parcel source) {
            return new Turn(source);
        }

        public Turn[] newArray(int size) {
            return new Turn[size];
        }
    };
}
