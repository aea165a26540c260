package com.briritor.cars.events;

/**
 * Bus event with no payload that signals the bonus ad was accepted.
 */
public class BonusAdAcceptedEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public BonusAdAcceptedEvent() {

    }
}
