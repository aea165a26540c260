/*
 * Maps Match objects to and from rows of the SQLite Match table for the DBFlow ORM. Writes go
 * through bindToStatement for the compiled insert, or through the two ContentValues binders. Each
 * binder first saves the actor, opponent and result models, then stores their ids as foreign keys.
 * Reads go through loadFromCursor, which copies only the columns the cursor holds and runs one
 * extra Select per non-null foreign key to rebuild the linked Player and Result objects. The
 * integer id serves as both the primary key used by exists and the caching key, and
 * getCreationQuery defines the table layout the other methods assume.
 */
package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Match$Adapter extends ModelAdapter<Match> {
    @Override
    public Class<Match> getModelClass() {
        return Match.class;
    }

    @Override
    public String getTableName() {
        // Must equal the table name used in getCreationQuery and Match$Table.TABLE_NAME, since
        // DBFlow addresses the table by this string.
        return "Match";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // The twenty placeholders are positional: bindToStatement fills index 1 (ID) through 20
        // (RESULT_SEEN) in this same column order, so adding or reordering a column means changing
        // both together. SQLite identifiers are case-insensitive, which is why the upper-case
        // names here match the lower-case columns from getCreationQuery.
        return "INSERT INTO `Match` (`ID`, `TOKEN`, `STATE`, `STATE_CHANGED_AT`, `actor`, `opponent`, `ROUNDS`, `CURRENT_TURN`, `CUP`, `NAME`, `EXCHANGE`, `MANUFACTURER_ID`, `CATEGORY_ID`, `ERA_ID`, `UPDATED_AT`, `INVITER`, `result`, `TURNS_WON`, `TURNS_LOST`, `RESULT_SEEN`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, Match match) {
        // Primitive int fields are bound directly, so a field that was never set is stored as 0
        // rather than NULL.
        sqLiteStatement.bindLong(1, match.mId);
        if (match.mToken != null) {
            sqLiteStatement.bindString(2, match.mToken);
        } else {
            sqLiteStatement.bindNull(2);
        }
        if (match.mState != null) {
            sqLiteStatement.bindString(3, match.mState);
        } else {
            sqLiteStatement.bindNull(3);
        }
        sqLiteStatement.bindLong(4, match.mStateChangedAt);
        if (match.mActor != null) {
            // Saving the Player first writes its row so the actor column points at an existing id;
            // binding a Match therefore also writes to the Player table.
            match.mActor.save();
            if (Integer.valueOf(match.mActor.id) != null) {
                sqLiteStatement.bindLong(5, Integer.valueOf(match.mActor.id).intValue());
            } else {
                sqLiteStatement.bindNull(5);
            }
        } else {
            sqLiteStatement.bindNull(5);
        }
        if (match.mOpponent != null) {
            match.mOpponent.save();
            if (Integer.valueOf(match.mOpponent.id) != null) {
                sqLiteStatement.bindLong(6, Integer.valueOf(match.mOpponent.id).intValue());
            } else {
                sqLiteStatement.bindNull(6);
            }
        } else {
            sqLiteStatement.bindNull(6);
        }
        sqLiteStatement.bindLong(7, match.mRounds);
        sqLiteStatement.bindLong(8, match.mCurrentTurn);
        // The Boolean type converter returns an Integer for the primitive flag after autoboxing,
        // hence the cast before bindLong; the same conversion repeats for exchange, inviter and
        // result_seen.
        Object v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mCup);
        if (v != null) {
            sqLiteStatement.bindLong(9, ((Integer) v).intValue());
        } else {
            sqLiteStatement.bindNull(9);
        }
        if (match.mName != null) {
            sqLiteStatement.bindString(10, match.mName);
        } else {
            sqLiteStatement.bindNull(10);
        }
        v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mExchange);
        if (v != null) {
            sqLiteStatement.bindLong(11, ((Integer) v).intValue());
        } else {
            sqLiteStatement.bindNull(11);
        }
        // These ids are plain integers; unlike actor, opponent and result, the creation query
        // declares no foreign key for them.
        sqLiteStatement.bindLong(12, match.mManufactureId);
        sqLiteStatement.bindLong(13, match.mCategoryId);
        sqLiteStatement.bindLong(14, match.mEraId);
        sqLiteStatement.bindLong(15, match.mUpdatedAt);
        v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mIsInviter);
        if (v != null) {
            sqLiteStatement.bindLong(16, ((Integer) v).intValue());
        } else {
            sqLiteStatement.bindNull(16);
        }
        if (match.mResult != null) {
            // Same write-through save as for the players, here against the Result table, so the
            // result column refers to a stored row.
            match.mResult.save();
            if (Integer.valueOf(match.mResult.id) != null) {
                sqLiteStatement.bindLong(17, Integer.valueOf(match.mResult.id).intValue());
            } else {
                sqLiteStatement.bindNull(17);
            }
        } else {
            sqLiteStatement.bindNull(17);
        }
        // These fill the turns_won and turns_lost columns, although Gson reads the fields from
        // turns_won_by_you and turns_won_by_opponent.
        sqLiteStatement.bindLong(18, match.mTurnsWon);
        sqLiteStatement.bindLong(19, match.mTurnsLost);
        v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mResultSeen);
        if (v != null) {
            sqLiteStatement.bindLong(20, ((Integer) v).intValue());
        } else {
            sqLiteStatement.bindNull(20);
        }
    }

    @Override
    public void bindToContentValues(ContentValues contentValues, Match match) {
        // Keys are the lower-case column names. The values mirror bindToStatement field by field,
        // including saving each linked Player and Result before its id is put.
        contentValues.put("id", Integer.valueOf(match.mId));
        if (match.mToken != null) {
            contentValues.put("token", match.mToken);
        } else {
            contentValues.putNull("token");
        }
        if (match.mState != null) {
            contentValues.put("state", match.mState);
        } else {
            contentValues.putNull("state");
        }
        contentValues.put("state_changed_at", Integer.valueOf(match.mStateChangedAt));
        if (match.mActor != null) {
            match.mActor.save();
            if (Integer.valueOf(match.mActor.id) != null) {
                contentValues.put("actor", Integer.valueOf(match.mActor.id));
            } else {
                contentValues.putNull("actor");
            }
        } else {
            contentValues.putNull("actor");
        }
        if (match.mOpponent != null) {
            match.mOpponent.save();
            if (Integer.valueOf(match.mOpponent.id) != null) {
                contentValues.put("opponent", Integer.valueOf(match.mOpponent.id));
            } else {
                contentValues.putNull("opponent");
            }
        } else {
            contentValues.putNull("opponent");
        }
        contentValues.put("rounds", Integer.valueOf(match.mRounds));
        contentValues.put("current_turn", Integer.valueOf(match.mCurrentTurn));
        Object v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mCup);
        if (v != null) {
            contentValues.put("cup", ((Integer) v));
        } else {
            contentValues.putNull("cup");
        }
        if (match.mName != null) {
            contentValues.put("name", match.mName);
        } else {
            contentValues.putNull("name");
        }
        v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mExchange);
        if (v != null) {
            contentValues.put("exchange", ((Integer) v));
        } else {
            contentValues.putNull("exchange");
        }
        contentValues.put("manufacturer_id", Integer.valueOf(match.mManufactureId));
        contentValues.put("category_id", Integer.valueOf(match.mCategoryId));
        contentValues.put("era_id", Integer.valueOf(match.mEraId));
        contentValues.put("updated_at", Integer.valueOf(match.mUpdatedAt));
        v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mIsInviter);
        if (v != null) {
            contentValues.put("inviter", ((Integer) v));
        } else {
            contentValues.putNull("inviter");
        }
        if (match.mResult != null) {
            match.mResult.save();
            if (Integer.valueOf(match.mResult.id) != null) {
                contentValues.put("result", Integer.valueOf(match.mResult.id));
            } else {
                contentValues.putNull("result");
            }
        } else {
            contentValues.putNull("result");
        }
        contentValues.put("turns_won", Integer.valueOf(match.mTurnsWon));
        contentValues.put("turns_lost", Integer.valueOf(match.mTurnsLost));
        v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mResultSeen);
        if (v != null) {
            contentValues.put("result_seen", ((Integer) v));
        } else {
            contentValues.putNull("result_seen");
        }
    }

    /**
     * Builds the same keys and values as bindToContentValues, including the write-through saves of
     * actor, opponent and result, for use as the values of an insert.
     */
    public void bindToInsertValues(ContentValues contentValues, Match match) {
        contentValues.put("id", Integer.valueOf(match.mId));
        if (match.mToken != null) {
            contentValues.put("token", match.mToken);
        } else {
            contentValues.putNull("token");
        }
        if (match.mState != null) {
            contentValues.put("state", match.mState);
        } else {
            contentValues.putNull("state");
        }
        contentValues.put("state_changed_at", Integer.valueOf(match.mStateChangedAt));
        if (match.mActor != null) {
            match.mActor.save();
            if (Integer.valueOf(match.mActor.id) != null) {
                contentValues.put("actor", Integer.valueOf(match.mActor.id));
            } else {
                contentValues.putNull("actor");
            }
        } else {
            contentValues.putNull("actor");
        }
        if (match.mOpponent != null) {
            match.mOpponent.save();
            if (Integer.valueOf(match.mOpponent.id) != null) {
                contentValues.put("opponent", Integer.valueOf(match.mOpponent.id));
            } else {
                contentValues.putNull("opponent");
            }
        } else {
            contentValues.putNull("opponent");
        }
        contentValues.put("rounds", Integer.valueOf(match.mRounds));
        contentValues.put("current_turn", Integer.valueOf(match.mCurrentTurn));
        Object v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mCup);
        if (v != null) {
            contentValues.put("cup", ((Integer) v));
        } else {
            contentValues.putNull("cup");
        }
        if (match.mName != null) {
            contentValues.put("name", match.mName);
        } else {
            contentValues.putNull("name");
        }
        v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mExchange);
        if (v != null) {
            contentValues.put("exchange", ((Integer) v));
        } else {
            contentValues.putNull("exchange");
        }
        contentValues.put("manufacturer_id", Integer.valueOf(match.mManufactureId));
        contentValues.put("category_id", Integer.valueOf(match.mCategoryId));
        contentValues.put("era_id", Integer.valueOf(match.mEraId));
        contentValues.put("updated_at", Integer.valueOf(match.mUpdatedAt));
        v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mIsInviter);
        if (v != null) {
            contentValues.put("inviter", ((Integer) v));
        } else {
            contentValues.putNull("inviter");
        }
        if (match.mResult != null) {
            match.mResult.save();
            if (Integer.valueOf(match.mResult.id) != null) {
                contentValues.put("result", Integer.valueOf(match.mResult.id));
            } else {
                contentValues.putNull("result");
            }
        } else {
            contentValues.putNull("result");
        }
        contentValues.put("turns_won", Integer.valueOf(match.mTurnsWon));
        contentValues.put("turns_lost", Integer.valueOf(match.mTurnsLost));
        v = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(match.mResultSeen);
        if (v != null) {
            contentValues.put("result_seen", ((Integer) v));
        } else {
            contentValues.putNull("result_seen");
        }
    }

    @Override
    public boolean exists(Match model) {
        // Runs a SELECT filtered by getPrimaryModelWhere, so a match counts as existing exactly
        // when some row has id equal to its mId.
        return new Select().from(Match.class).where(getPrimaryModelWhere(model)).hasData();
    }

    /**
     * Every column index is looked up by name first, so the cursor may hold any subset of columns
     * in any order. getColumnIndex gives -1 for an absent column, and that field of match then
     * keeps whatever value it already had.
     */
    @Override
    public void loadFromCursor(Cursor cursor, Match match) {

        // Get all columns' position
        int indexId = cursor.getColumnIndex(Match$Table.ID);
        int indexToken = cursor.getColumnIndex(Match$Table.TOKEN);
        int indexState = cursor.getColumnIndex(Match$Table.STATE);
        int indexStateChangedAt = cursor.getColumnIndex(Match$Table.STATE_CHANGED_AT);
        int indexActor = cursor.getColumnIndex(Match$Table.MACTOR_ACTOR);
        int indexOpponent = cursor.getColumnIndex(Match$Table.MOPPONENT_OPPONENT);
        int indexRounds = cursor.getColumnIndex(Match$Table.ROUNDS);
        int indexCurrentTurn = cursor.getColumnIndex(Match$Table.CURRENT_TURN);
        int indexCup = cursor.getColumnIndex(Match$Table.CUP);
        int indexName = cursor.getColumnIndex(Match$Table.NAME);
        int indexExchange = cursor.getColumnIndex(Match$Table.EXCHANGE);
        int indexManufacturerId = cursor.getColumnIndex(Match$Table.MANUFACTURER_ID);
        int indexCategoryId = cursor.getColumnIndex(Match$Table.CATEGORY_ID);
        int indexEraId = cursor.getColumnIndex(Match$Table.ERA_ID);
        int indexUpdatedAt = cursor.getColumnIndex(Match$Table.UPDATED_AT);
        int indexInviter = cursor.getColumnIndex(Match$Table.INVITER);
        int indexResult = cursor.getColumnIndex(Match$Table.MRESULT_RESULT);
        int indexTurnsWon = cursor.getColumnIndex(Match$Table.TURNS_WON);
        int indexTurnsLost = cursor.getColumnIndex(Match$Table.TURNS_LOST);
        int indexResultSeen = cursor.getColumnIndex(Match$Table.RESULT_SEEN);


        // Check if index is valid and then set the corresponding value in match

        if (indexId != -1) {
            match.mId = cursor.getInt(indexId);
        }

        if (indexToken != -1) {
            // A SQL NULL is mapped explicitly to a Java null so the field never keeps an older
            // string.
            if (cursor.isNull(indexToken)) {
                match.mToken = null;
            } else {
                match.mToken = cursor.getString(indexToken);
            }
        }

        if (indexState != -1) {
            if (cursor.isNull(indexState)) {
                match.mState = null;
            } else {
                match.mState = cursor.getString(indexState);
            }
        }

        if (indexStateChangedAt != -1) {
            match.mStateChangedAt = cursor.getInt(indexStateChangedAt);
        }
        if (indexActor != -1) {
            // A NULL actor id leaves mActor unchanged instead of clearing it. Otherwise one query
            // per row loads the Player whose id equals the stored value, and querySingle gives
            // null when no such Player exists.
            if (!cursor.isNull(indexActor)) {
                match.mActor = new Select().from(Player.class).where().and(Condition.column("id").is(cursor.getInt(indexActor))).querySingle();
            }
        }
        if (indexOpponent != -1) {
            if (!cursor.isNull(indexOpponent)) {
                match.mOpponent = new Select().from(Player.class).where().and(Condition.column("id").is(cursor.getInt(indexOpponent))).querySingle();
            }
        }
        if (indexRounds != -1) {
            match.mRounds = cursor.getInt(indexRounds);
        }
        if (indexCurrentTurn != -1) {
            match.mCurrentTurn = cursor.getInt(indexCurrentTurn);
        }
        if (indexCup != -1) {
            // The stored integer is turned back into a Boolean by the same converter used for
            // writing, then unboxed into the primitive field.
            match.mCup = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexCup));
        }
        if (indexName != -1) {
            if (cursor.isNull(indexName)) {
                match.mName = null;
            } else {
                match.mName = cursor.getString(indexName);
            }
        }
        if (indexExchange != -1) {
            match.mExchange = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexExchange));
        }
        if (indexManufacturerId != -1) {
            match.mManufactureId = cursor.getInt(indexManufacturerId);
        }
        if (indexCategoryId != -1) {
            match.mCategoryId = cursor.getInt(indexCategoryId);
        }
        if (indexEraId != -1) {
            match.mEraId = cursor.getInt(indexEraId);
        }
        if (indexUpdatedAt != -1) {
            match.mUpdatedAt = cursor.getInt(indexUpdatedAt);
        }
        if (indexInviter != -1) {
            match.mIsInviter = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexInviter));
        }
        if (indexResult != -1) {
            if (!cursor.isNull(indexResult)) {
                // Same per-row lookup as for actor and opponent, but against the Result table; a
                // NULL result column leaves mResult as it was.
                match.mResult = new Select().from(Result.class).where().and(Condition.column("id").is(cursor.getInt(indexResult))).querySingle();
            }
        }
        if (indexTurnsWon != -1) {
            match.mTurnsWon = cursor.getInt(indexTurnsWon);
        }
        if (indexTurnsLost != -1) {
            match.mTurnsLost = cursor.getInt(indexTurnsLost);
        }
        if (indexResultSeen != -1) {
            match.mResultSeen = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexResultSeen));
        }
    }

    @Override
    public boolean hasCachingId() {
        // Enables DBFlow's model cache keyed by the match id. getCachingId, getCachingColumnName
        // and getCachingIdFromCursorIndex must all describe that same id column.
        return true;
    }

    @Override
    public Object getCachingId(Match match) {
        return match.mId;
    }

    @Override
    public String getCachingColumnName() {
        return Match$Table.ID;
    }

    @Override
    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        // Reads the key as an int so that a key taken from a cursor boxes to the same Integer as
        // getCachingId returns for that match.
        return cursor.getInt(index);
    }

    @Override
    public ConditionQueryBuilder<Match> getPrimaryModelWhere(Match match) {
        // Example: a match with mId 42 yields the condition id = 42, which exists uses to find its
        // row.
        return new ConditionQueryBuilder<>(Match.class, Condition.column(Match$Table.ID).is(Integer.valueOf(match.mId)));
    }

    @Override
    public ConditionQueryBuilder<Match> createPrimaryModelWhere() {
        // Builds the primary-key condition with the literal "?" in place of a concrete id, giving
        // a parameter placeholder rather than a value.
        return new ConditionQueryBuilder<>(Match.class, Condition.column(Match$Table.ID).is("?"));
    }


    @Override
    public String getCreationQuery() {
        // The three %1s slots consume the format arguments in order (Player, Player, Result)
        // because the 1 is a minimum width, not an argument index. With tables named Player and
        // Result, actor and opponent reference `Player` (`id`) and result references `Result`
        // (`id`). Only id is constrained as primary key; every other column may hold NULL.
        return String.format("CREATE TABLE IF NOT EXISTS `Match`(`id` INTEGER, `token` TEXT, `state` TEXT, `state_changed_at` INTEGER,  `actor` INTEGER,  `opponent` INTEGER, `rounds` INTEGER, `current_turn` INTEGER, `cup` INTEGER, `name` TEXT, `exchange` INTEGER, `manufacturer_id` INTEGER, `category_id` INTEGER, `era_id` INTEGER, `updated_at` INTEGER, `inviter` INTEGER,  `result` INTEGER, `turns_won` INTEGER, `turns_lost` INTEGER, `result_seen` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`actor`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`opponent`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`result`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );",
                FlowManager.getTableName(Player.class), FlowManager.getTableName(Player.class), FlowManager.getTableName(Result.class));
    }

    @Override
    public final Match newInstance() {
        // Supplies an empty Match through the public no-argument constructor, for DBFlow to fill,
        // for example via loadFromCursor.
        return new Match();
    }
}
