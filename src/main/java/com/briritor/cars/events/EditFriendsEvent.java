/*
 * Bus event with no payload; FriendsListFragment turns its delete icons on or off each time it
 * receives one.
 */
package com.briritor.cars.events;

public class EditFriendsEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public EditFriendsEvent() {

    }
}
