package com.briritor.cars.events;

/**
 * Bus event with no payload that asks the profile to refresh.
 */
public class ProfileRefreshEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public ProfileRefreshEvent() {

    }
}
