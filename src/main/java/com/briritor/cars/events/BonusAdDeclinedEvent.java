package com.briritor.cars.events;

/**
 * Bus event with no payload that signals the bonus ad was declined.
 */
public class BonusAdDeclinedEvent {
    /**
     * Has no fields; subscribers react to the event type alone.
     */
    public BonusAdDeclinedEvent() {
    }
}
