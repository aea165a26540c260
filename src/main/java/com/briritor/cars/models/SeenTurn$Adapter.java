package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.e.a.b;
import com.raizlabs.android.dbflow.e.a.c;
import com.raizlabs.android.dbflow.e.b.g;
import com.raizlabs.android.dbflow.f.j;

/**
 * Maps SeenTurn to its table. The primary key is turn_id only, so one turn id gives one row,
 * whatever the match token.
 */
@SuppressWarnings("unused")
public final class SeenTurn$Adapter extends j<SeenTurn> {

    public final String getTableName() {
        return "SeenTurn";
    }

    public final Class<SeenTurn> getModelClass() {
        return SeenTurn.class;
    }

    protected final String getInsertStatementQuery() {
        return "INSERT INTO `SeenTurn` (`TURN_ID`, `MATCH_TOKEN`) VALUES (?, ?)";
    }

    public final SeenTurn newInstance() {
        return new SeenTurn();
    }

    /**
     * Turn id goes to placeholder 1 and match token to placeholder 2, matching the insert query.
     */
    public final void bindToStatement(SQLiteStatement sqLiteStatement, SeenTurn model) {
        sqLiteStatement.bindLong(1, model.mTurnId);

        if (model.mMatchToken != null) {
            sqLiteStatement.bindString(2, model.mMatchToken);
        } else {
            sqLiteStatement.bindNull(2);
        }
    }

    public final void bindToContentValues(ContentValues iv, SeenTurn model) {
        iv.put("turn_id", model.mTurnId);

        if (model.mMatchToken != null) {
            iv.put("match_token", model.mMatchToken);
        } else {
            iv.putNull("match_token");
        }

    }

    public final void bindToInsertValues(ContentValues iv, SeenTurn model) {
        iv.put("turn_id", model.mTurnId);

        if (model.mMatchToken != null) {
            iv.put("match_token", model.mMatchToken);
        } else {
            iv.putNull("match_token");
        }

    }

    /**
     * Checks by turn_id only, so a row with the same turn id under another token still counts as
     * existing.
     */
    public final boolean exists(SeenTurn model) {
        return new g().a(SeenTurn.class).a(getPrimaryModelWhere(model)).h();
    }

    public final void loadFromCursor(Cursor cursor, SeenTurn model) {
        int index_mTurnId = cursor.getColumnIndex("turn_id");
        if (index_mTurnId != -1) {
            model.mTurnId = cursor.getInt(index_mTurnId);
        }

        int index_mMatchToken = cursor.getColumnIndex("match_token");
        // NULL in the column becomes a null token, not an empty string.
        if (index_mMatchToken != -1) {
            if (cursor.isNull(index_mMatchToken)) model.mMatchToken = null;
            else model.mMatchToken = cursor.getString(index_mMatchToken);
        }

    }

    /**
     * Primary key lookup uses turn_id.
     */
    public final c<SeenTurn> getPrimaryModelWhere(SeenTurn model) {
        return new c<>(SeenTurn.class, b.b("turn_id").a(Integer.valueOf(model.mTurnId)));
    }

    public final Object getCachingId(SeenTurn model) {
        return model.mTurnId;
    }

    public final c<SeenTurn> createPrimaryModelWhere() {
        return new c<>(SeenTurn.class, b.b("turn_id").a((Object) "?"));
    }

    public final String getCachingColumnName() {
        return "turn_id";
    }

    public final Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return cursor.getInt(index);
    }

    public final String getCreationQuery() {
        // turn_id is the primary key, so repeated turn ids cannot form separate rows.
        return "CREATE TABLE IF NOT EXISTS `SeenTurn`(`turn_id` INTEGER, `match_token` TEXT, PRIMARY KEY(`turn_id`));";
    }

    public final boolean hasCachingId() {
        return true;
    }

}
