package com.briritor.cars.models;

/**
 * Column name constants for queries on the Result table.
 */
@SuppressWarnings("unused")
public final class Result$Table {

    /** Table name for this database class */
    public static final String TABLE_NAME = "Result";

    /** id */
    public static final String ID = "id";

    /**
     * Column holding the winner Player's id.
     */
    public static final String MWINNER_WINNER = "winner";

    /** cars */
    public static final String CARS = "cars";

    /** credits */
    public static final String CREDITS = "credits";

    /** money */
    public static final String MONEY = "money";

    /** xp */
    public static final String XP = "xp";

    /** rp */
    public static final String RP = "rp";

}
