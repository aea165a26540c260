package com.briritor.cars.events;

/**
 * Bus event with no payload that asks the shop to show a rewarded video ad.
 */
public class ShowRewardedVideoAdEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public ShowRewardedVideoAdEvent() {

    }
}
