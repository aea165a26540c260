/*
 * Listener that is told when a Turn starts and when it finishes.
 */
package com.briritor.cars.callbacks;

import com.briritor.cars.models.Turn;

public interface TurnListener {
    public void onTurnStarted(Turn turn);

    public void onTurnFinished(Turn turn);
}
