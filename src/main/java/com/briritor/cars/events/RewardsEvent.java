/*
 * Bus event carrying a list of Rewards; UserProfileFragment posts it with the account's mRewards
 * after each successful account load.
 */
package com.briritor.cars.events;

import com.briritor.cars.models.Reward;

import java.util.ArrayList;

public class RewardsEvent {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    public final ArrayList<Reward> rewards;

    public RewardsEvent(ArrayList<Reward> rewards) {
        this.rewards = rewards;
    }
}
