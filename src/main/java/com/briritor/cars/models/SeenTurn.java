/*
 * A database row pairing a turn id with a match token, stored through SeenTurn$Adapter with the
 * turn id as key.
 */
package com.briritor.cars.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SeenTurn extends BaseModel {

    public int mTurnId;

    public String mMatchToken;

    /**
     * The no-argument constructor below must stay, since the adapter's newInstance calls it.
     */
    public SeenTurn(int turnId, String matchToken) {
        mTurnId = turnId;
        mMatchToken = matchToken;
    }

    public SeenTurn() {
    }

    /*
     * Column names
     */

    /**
     * Column for "match_token" field.
     */
    public static final String COLUMN_MATCH_TOKEN = "match_token";

    /**
     * Column for "turn_id" field.
     */
    public static final String COLUMN_TURN_ID = "turn_id";
}
