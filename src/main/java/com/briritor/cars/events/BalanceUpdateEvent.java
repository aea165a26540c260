package com.briritor.cars.events;

/**
 * Bus event with no payload that signals a balance change.
 */
public class BalanceUpdateEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public BalanceUpdateEvent() {

    }
}
