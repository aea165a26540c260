/*
 * Maps SeenTurn objects to the SQLite table "SeenTurn" for DBFlow. The table has two columns:
 * turn_id, an integer primary key, and match_token, nullable text. The adapter writes models
 * through positional insert statements or ContentValues and reads them back from cursors. It
 * identifies rows, including in the model cache, by turn_id alone, so two SeenTurns with the same
 * turn id refer to one row whatever their match tokens.
 */
package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

@SuppressWarnings("unused")
public final class SeenTurn$Adapter extends ModelAdapter<SeenTurn> {

    public final String getTableName() {
        return "SeenTurn";
    }

    public final Class<SeenTurn> getModelClass() {
        return SeenTurn.class;
    }

    protected final String getInsertStatementQuery() {
        // Placeholder 1 takes the turn id and placeholder 2 the match token, in the order
        // bindToStatement binds them.
        return "INSERT INTO `SeenTurn` (`TURN_ID`, `MATCH_TOKEN`) VALUES (?, ?)";
    }

    public final SeenTurn newInstance() {
        return new SeenTurn();
    }

    public final void bindToStatement(SQLiteStatement sqLiteStatement, SeenTurn model) {
        sqLiteStatement.bindLong(1, model.mTurnId);

        // A null token is bound with bindNull because SQLiteStatement.bindString throws on null.
        if (model.mMatchToken != null) {
            sqLiteStatement.bindString(2, model.mMatchToken);
        } else {
            sqLiteStatement.bindNull(2);
        }
    }

    public final void bindToContentValues(ContentValues values, SeenTurn model) {
        values.put("turn_id", model.mTurnId);

        if (model.mMatchToken != null) {
            values.put("match_token", model.mMatchToken);
        } else {
            values.putNull("match_token");
        }

    }

    public final void bindToInsertValues(ContentValues values, SeenTurn model) {
        values.put("turn_id", model.mTurnId);

        if (model.mMatchToken != null) {
            values.put("match_token", model.mMatchToken);
        } else {
            values.putNull("match_token");
        }

    }

    public final boolean exists(SeenTurn model) {
        return new Select().from(SeenTurn.class).where(getPrimaryModelWhere(model)).hasData();
    }

    public final void loadFromCursor(Cursor cursor, SeenTurn model) {
        int index_mTurnId = cursor.getColumnIndex("turn_id");
        if (index_mTurnId != -1) {
            model.mTurnId = cursor.getInt(index_mTurnId);
        }

        int index_mMatchToken = cursor.getColumnIndex("match_token");
        // Unlike the integer column, a NULL token is copied as null, so a reused model does not
        // keep an old token.
        if (index_mMatchToken != -1) {
            if (cursor.isNull(index_mMatchToken)) model.mMatchToken = null;
            else model.mMatchToken = cursor.getString(index_mMatchToken);
        }

    }

    public final ConditionQueryBuilder<SeenTurn> getPrimaryModelWhere(SeenTurn model) {
        // Matches by turn id only, e.g. turn 42 gives `turn_id` = 42, so exists is true for turn
        // 42 under any match token.
        return new ConditionQueryBuilder<>(SeenTurn.class, Condition.column("turn_id").is(Integer.valueOf(model.mTurnId)));
    }

    public final Object getCachingId(SeenTurn model) {
        return model.mTurnId;
    }

    public final ConditionQueryBuilder<SeenTurn> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<>(SeenTurn.class, Condition.column("turn_id").is("?"));
    }

    public final String getCachingColumnName() {
        return "turn_id";
    }

    public final Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        // Read as int from the turn_id column, matching getCachingId.
        return cursor.getInt(index);
    }

    public final String getCreationQuery() {
        // The primary key on turn_id forbids two rows for the same turn, while match_token carries
        // no constraint.
        return "CREATE TABLE IF NOT EXISTS `SeenTurn`(`turn_id` INTEGER, `match_token` TEXT, PRIMARY KEY(`turn_id`));";
    }

    public final boolean hasCachingId() {
        return true;
    }

}
