/*
 * Represents a push payload that Gson reads and that is passed on as a Parcelable. The key field
 * tells which kind of push it is: "mi" for a match invitation and "mu" for a match update, tested
 * by the two is methods. The other constants name intent actions and extras for handing the push
 * to other components.
 */
package com.briritor.cars.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Push implements Parcelable {
    public static final String INTENT_EXTRA_DATA = "data";
    public static final String ACTION_MATCH_INVITATION = "match_invitation";
    public static final String ACTION_MATCH_UPDATE = "match_update";
    public static final String INTENT_KEY_MESSAGE = "message";

    public static final String KEY_MATCH_INVITATION = "mi";
    public static final String KEY_MATCH_UPDATE = "mu";

    @SerializedName("updated_at") public String updatedAt;
    @SerializedName("token") public String mToken;
    @SerializedName("state") public String mState;
    @SerializedName("key") public String mKey;

    public boolean isMatchInvitation() {
        // Calls equals on mKey, so mKey must be set before either check is used.
        return mKey.equals(KEY_MATCH_INVITATION);
    }

    public boolean isMatchUpdate() {
        return mKey.equals(KEY_MATCH_UPDATE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in the order the Parcel constructor reads them: updated_at, token,
        // state, key.
        dest.writeString(this.updatedAt);
        dest.writeString(this.mToken);
        dest.writeString(this.mState);
        dest.writeString(this.mKey);
    }

    public Push() {
    }

    protected Push(Parcel in) {
        this.updatedAt = in.readString();
        this.mToken = in.readString();
        this.mState = in.readString();
        this.mKey = in.readString();
    }

    public static final Parcelable.Creator<Push> CREATOR = new Parcelable.Creator<Push>() {
        @Override
        public Push createFromParcel(Parcel source) {
            return new Push(source);
        }

        @Override
        public Push[] newArray(int size) {
            return new Push[size];
        }
    };
}
