/*
 * Bus event carrying a chosen Match; MatchListFragment posts it when a running or finished match
 * is tapped, and with the server-returned match after an invitation is accepted.
 */
package com.briritor.cars.events;

import com.briritor.cars.models.Match;

public class MatchSelectedEvent {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    public final Match match;

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public MatchSelectedEvent(Match match) {
        this.match = match;
    }
}
