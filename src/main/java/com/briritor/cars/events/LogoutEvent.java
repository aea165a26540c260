package com.briritor.cars.events;

/**
 * Bus event with no payload that signals a logout.
 */
public class LogoutEvent {

    //---------------------------------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------------------------------

    public LogoutEvent() {
    }
}
