/*
 * Bus event carrying a single Reward in a final field.
 */
package com.briritor.cars.events;

import com.briritor.cars.models.Reward;

public class RewardEvent {

    public final Reward reward;

    public RewardEvent(Reward reward) {
        this.reward = reward;
    }
}
