/*
 * Builds the JSON body {"turn": {"choosen_attribute": value}} for one chosen attribute; the nested
 * private class supplies the inner object.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class DriveTurn {

    @SerializedName("turn")
    public ChoosenAttribute mDriveTurn = new ChoosenAttribute();

    public DriveTurn(String choosenAttribute) {
        mDriveTurn.mChoosenAttribute = choosenAttribute;
    }

    private class ChoosenAttribute {
        @SerializedName("choosen_attribute")
        public String mChoosenAttribute;
    }

}
