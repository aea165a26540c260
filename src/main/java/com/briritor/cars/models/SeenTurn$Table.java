package com.briritor.cars.models;

@SuppressWarnings("unused")
public final class SeenTurn$Table {

    /** Table name for this database class */
    public static final String TABLE_NAME = "SeenTurn";

    /** match_token */
    public static final String MATCH_TOKEN = "match_token";

    /**
     * Column for the turn id, which is the table's primary key.
     */
    public static final String TURN_ID = "turn_id";

}
