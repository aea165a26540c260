package com.briritor.cars.events;

/**
 * Bus event with no payload that signals the match list changed.
 */
public class MatchesUpdatedEvent {
    public MatchesUpdatedEvent() {
    }
}
