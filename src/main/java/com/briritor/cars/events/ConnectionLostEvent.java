package com.briritor.cars.events;

/**
 * Bus event with no payload that signals a lost connection.
 */
public class ConnectionLostEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public ConnectionLostEvent() {

    }
}
