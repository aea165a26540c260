package com.briritor.cars.models;

import com.google.gson.a.c;

/**
 * Request body that wraps the friend id and name under a "friendship" JSON object.
 */
public class Friendship {

    @c(a = "friendship")
    public FriendshipObj mFriendship = new FriendshipObj();

    public Friendship(int mId, String mName) {
        mFriendship.mId = mId;
        mFriendship.mName = mName;
    }

    class FriendshipObj {
        @c(a = "friend_id")
        public int mId;

        @c(a = "friend_name")
        public String mName;
    }
}
