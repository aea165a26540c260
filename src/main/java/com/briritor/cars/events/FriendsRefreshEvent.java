/*
 * Bus event with no payload that makes FriendsListFragment reload its friends from the local store
 * and from the server.
 */
package com.briritor.cars.events;

public class FriendsRefreshEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public FriendsRefreshEvent() {

    }
}
