package com.briritor.cars.events;

/**
 * Bus event with no payload that signals a shop item was bought.
 */
public class ShopItemPurchasedEvent {

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public ShopItemPurchasedEvent() {

    }
}
