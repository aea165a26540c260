/*
 * Gson fills the player's account from the server's JSON, including nested add-on data reached
 * through the get...Addon helpers. Each helper reads a field of mAddons, so it requires the JSON
 * to have carried an addons object; otherwise mAddons is null and the call throws
 * NullPointerException. The avatar image lives in the app's files directory under FILE_NAME, and
 * AvatarUploadData sends the same name as the upload filename.
 */
package com.briritor.cars.models.account;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.briritor.cars.models.Reward;

import java.util.ArrayList;

/*
This class contains the account of the player.
 */
public class Account {
    /**
     * One shared name serves both the local avatar path and the filename in avatar uploads.
     */
    public static final String FILE_NAME = "avatar.png";

    @SerializedName("id")
    public int mId;

    @SerializedName("token")
    public String mAuthToken;

    @SerializedName("name")
    public String mName;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("platform")
    public String mPlatform;

    @SerializedName("updated_at")
    public String mUpdatedAt;

    @SerializedName("level")
    public int mLevel;

    @SerializedName("xp")
    public long mXp;

    @SerializedName("money")
    public long mMoney;

    @SerializedName("credits")
    public long mCredits;

    @SerializedName("avatar")
    public String mAvatarUrl;

    @SerializedName("rewards")
    public ArrayList<Reward> mRewards;

    @SerializedName("addons")
    public AddOn mAddons;

    @SerializedName("registered")
    public boolean mIsRegistered;

    @SerializedName("stars")
    public String mStars;

    @SerializedName("online")
    public int mLastTimeOnline;

    public AdvertisingAddon getAdvertisingAddon() {
        return mAddons.mAdvertisingAddon;
    }

    public BonusAddon getBonusAddon() {
        return mAddons.mBonusAddon;
    }

    public StatsAddon getStatsAddon() {
        return mAddons.mStatsAddon;
    }

    public WeeklyAddon getWeeklyAddon() {
        return mAddons.mWeeklyAddon;
    }

    public MessageAddon getMessageAddon() {
        return mAddons.mMessageAddon;
    }

    public String getImagePath(Context context) {
        // Example: a files directory of /data/user/0/app/files gives
        // /data/user/0/app/files/avatar.png.
        return context.getFilesDir() + "/" + FILE_NAME;
    }

    @Override
    public String toString() {
        // Leaves out mAddons, mStars and mLastTimeOnline.
        return "Account{" +
                "mId=" + mId +
                ", mAuthToken='" + mAuthToken + '\'' +
                ", mName='" + mName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mPlatform='" + mPlatform + '\'' +
                ", mUpdatedAt='" + mUpdatedAt + '\'' +
                ", mLevel=" + mLevel +
                ", mXp=" + mXp +
                ", mMoney=" + mMoney +
                ", mCredits=" + mCredits +
                ", mAvatarUrl='" + mAvatarUrl + '\'' +
                ", mRewards=" + mRewards +
                ", mIsRegistered=" + mIsRegistered +
                '}';
    }
}
