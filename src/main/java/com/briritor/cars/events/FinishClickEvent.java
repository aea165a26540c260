package com.briritor.cars.events;

/**
 * Bus event with no payload that signals a tap on the result card's finish button.
 */
public class FinishClickEvent {

    //---------------------------------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------------------------------

    public FinishClickEvent() {
    }
}
