/*
 * Bus event carrying the id of a tapped friend; FriendsListFragment fills it with the Friend's
 * mFriendId, not the mId it uses when deleting the friendship.
 */
package com.briritor.cars.events;

public class FriendSelectedEvent {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    public int friendId;

    //---------------------------------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------------------------------

    public FriendSelectedEvent(int id) {
        this.friendId = id;
    }
}
