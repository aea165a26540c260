/*
 * Bus event carrying a ShopItem to subscribers. The shopItem field is not final, so unlike most
 * payload events here it can be reassigned after the event has been created or posted.
 */
package com.briritor.cars.events;

import com.briritor.cars.models.ShopItem;

public class ShopItemEvent {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    public ShopItem shopItem;

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public ShopItemEvent(ShopItem item) {
        this.shopItem = item;
    }
}
