/*
 * Bus event that carries a PurchaseItem in a public final field; the constructor stores the given
 * reference as it is, so subscribers get the same object the poster created.
 */
package com.briritor.cars.events;

import com.briritor.cars.models.PurchaseItem;

public class PurchaseEvent {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    public final PurchaseItem purchaseItem;

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public PurchaseEvent(PurchaseItem purchase) {
        this.purchaseItem = purchase;
    }
}
