package com.briritor.cars.events;

/**
 * Bus event with no payload that signals a rematch request was answered.
 */
public class RematchEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public RematchEvent() {

    }
}
