/*
 * Holds the column names of the Match table as constants. Match$Adapter uses them in
 * loadFromCursor, the caching column and its primary-key conditions, so each value must equal the
 * name in the adapter's creation query.
 */
package com.briritor.cars.models;

public final class Match$Table {

    public static final String TABLE_NAME = "Match";

    public static final String ID = "id";

    public static final String TOKEN = "token";

    public static final String STATE = "state";

    public static final String STATE_CHANGED_AT = "state_changed_at";

    /**
     * MACTOR_ACTOR, MOPPONENT_OPPONENT and MRESULT_RESULT name the foreign-key columns holding
     * Player and Result ids.
     */
    public static final String MACTOR_ACTOR = "actor";

    public static final String MOPPONENT_OPPONENT = "opponent";

    public static final String ROUNDS = "rounds";

    public static final String CURRENT_TURN = "current_turn";

    public static final String CUP = "cup";

    public static final String NAME = "name";

    public static final String EXCHANGE = "exchange";

    public static final String MANUFACTURER_ID = "manufacturer_id";

    public static final String CATEGORY_ID = "category_id";

    public static final String ERA_ID = "era_id";

    public static final String UPDATED_AT = "updated_at";

    public static final String INVITER = "inviter";

    public static final String MRESULT_RESULT = "result";

    public static final String TURNS_WON = "turns_won";

    public static final String TURNS_LOST = "turns_lost";

    public static final String RESULT_SEEN = "result_seen";
}
