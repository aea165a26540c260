/*
 * Request body that Gson turns into {"friendship": {"friend_id": ..., "friend_name": ...}}, taking
 * both values from the constructor.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class Friendship {

    @SerializedName("friendship")
    public FriendshipObj mFriendship = new FriendshipObj();

    public Friendship(int mId, String mName) {
        mFriendship.mId = mId;
        mFriendship.mName = mName;
    }

    class FriendshipObj {
        @SerializedName("friend_id")
        public int mId;

        @SerializedName("friend_name")
        public String mName;
    }
}
