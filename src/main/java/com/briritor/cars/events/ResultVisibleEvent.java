package com.briritor.cars.events;

/**
 * Bus event with no payload that signals the result card has finished animating in.
 */
public class ResultVisibleEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public ResultVisibleEvent() {

    }

}
