package com.briritor.cars.events;

/**
 * Bus event with no payload that signals an inbox change.
 */
public class InboxUpdateEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public InboxUpdateEvent() {

    }

}
