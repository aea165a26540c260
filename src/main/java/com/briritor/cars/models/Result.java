/*
 * Holds the outcome of a game: the winning Player, the cars, credits, money, XP and RP earned, and
 * a list of car ids. Gson fills it from JSON, Result$Adapter stores it as a DBFlow row, and
 * Android passes it between components as a Parcelable. Display helpers turn the earned amounts
 * into text. They also compare the winner's id with the user id stored by PreferenceHelper to
 * choose win, loss or undecided text and colours.
 */
package com.briritor.cars.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.briritor.cars.R;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.utils.AppUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Result extends BaseModel implements Parcelable {

    /**
     * Primary key of the table. Without a SerializedName, Gson matches it to the JSON key "id" by
     * field name.
     */
    public int id;

    @SerializedName("winner")
    public Player mWinner;

    @SerializedName("earned_cars")
    public int mEarnedCars;

    @SerializedName("earned_credits")
    public int mEarnedCredits;

    @SerializedName("earned_money")
    public int mEarnedMoney;

    @SerializedName("earned_xp")
    public int mEarnedXp;

    @SerializedName("earned_rp")
    public int mEarnedRp;

    /**
     * Has no column in Result$Adapter, so it is kept in JSON and parcels but not in the database.
     */
    @SerializedName("car_ids")
    public List<Integer> mCarIds;

    public String getCardsString() {
        // Plain decimal text, e.g. 3 becomes "3". Money, by contrast, goes through
        // AppUtils.formatMoney.
        return String.valueOf(mEarnedCars);
    }

    public String getMoneyString() {
        return AppUtils.formatMoney(mEarnedMoney);
    }

    public String getCreditsString() {
        return String.valueOf(mEarnedCredits);
    }

    public String getXpString() {
        return String.valueOf(mEarnedXp);
    }

    /**
     * Three cases: a winner whose id equals PreferenceHelper.getUserId() gives the win text, any
     * other winner gives the loss text, and no winner gives the undecided text.
     */
    public String getWinnerString(Context context) {
        if (mWinner != null) {
            if (mWinner.id == PreferenceHelper.getUserId()) {
                return context.getString(R.string.game_result_winner_text_win);
            }
            return context.getString(R.string.game_result_winner_text_loose);
        }
        return context.getString(R.string.game_result_winner_text_undecided);
    }

    /**
     * Same three cases as getWinnerString, mapped to green, red and yellow.
     */
    public int getWinnerStringColorResId() {
        if (mWinner != null) {
            if (mWinner.id == PreferenceHelper.getUserId()) {
                return R.color.attribute_green;
            }
            return R.color.attribute_red;
        }
        return R.color.attribute_yellow;
    }

    /**
     * Differs from getWinnerStringColorResId only in the undecided case, which is gray here
     * instead of yellow.
     */
    public int getWinnerIconColorResId() {
        if (mWinner != null) {
            if (mWinner.id == PreferenceHelper.getUserId()) {
                return R.color.attribute_green;
            }
            return R.color.attribute_red;
        }
        return R.color.gray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels are read back by position, so this order must match the Parcel constructor field
        // for field.
        dest.writeInt(id);
        // writeParcelable accepts null, and readParcelable returns null for it, so a result
        // without a winner round-trips as null.
        dest.writeParcelable(mWinner, 0);
        dest.writeInt(mEarnedCars);
        dest.writeInt(mEarnedCredits);
        dest.writeInt(mEarnedMoney);
        dest.writeInt(mEarnedXp);
        dest.writeInt(mEarnedRp);
        dest.writeList(mCarIds);
    }

    public Result() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: id, winner, the five earned
     * amounts, then the car id list.
     */
    protected Result(Parcel in) {
        id = in.readInt();
        mWinner = in.readParcelable(Player.class.getClassLoader());
        mEarnedCars = in.readInt();
        mEarnedCredits = in.readInt();
        mEarnedMoney = in.readInt();
        mEarnedXp = in.readInt();
        mEarnedRp = in.readInt();
        // A fresh list is created before readList fills it, so mCarIds is non-null after
        // unparceling even if it was null when written.
        mCarIds = new ArrayList<>();
        in.readList(mCarIds, List.class.getClassLoader());
    }

    /**
     * Android uses this Creator to rebuild a Result, and arrays of Results, from a Parcel.
     */
    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        public Result createFromParcel(Parcel source) {
            return new Result(source);
        }

        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    /*
     * Column names
     */

    /**
     * Column for "id" field.
     */
    public static final String COLUMN_ID = "id";

    /**
     * Column for "winner" field.
     */
    public static final String COLUMN_WINNER = "winner";

    /**
     * Column for "earned_cars" field.
     */
    public static final String COLUMN_EARNED_CARS = "cars";

    /**
     * Column for "earned_credits" field.
     */
    public static final String COLUMN_EARNED_CREDITS = "credits";

    /**
     * Column for "earned_money" field.
     */
    public static final String COLUMN_EARNED_MONEY = "money";

    /**
     * Column for "earned_xp" field.
     */
    public static final String COLUMN_EARNED_XP = "xp";

    /**
     * Column for "earned_rp" field.
     */
    public static final String COLUMN_EARNED_RP = "rp";

    /**
     * Column for "car_ids" field.
     */
    public static final String COLUMN_CAR_IDS = "car_ids";
}
