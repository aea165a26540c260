package com.briritor.cars.events;

/**
 * Bus event with no payload that asks the shop to refresh.
 */
public class ShopRefreshEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public ShopRefreshEvent() {

    }
}
