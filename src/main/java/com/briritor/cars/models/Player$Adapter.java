/*
 * Maps Player objects to and from rows of the SQLite table `Player`, keyed by `id`, for the DBFlow
 * ModelAdapter framework. Only name, updated_at, id, avatar and stars are stored. The online value
 * a Player carries is not part of the table, so it does not come back from the database.
 * bindToStatement must follow the column order of getInsertStatementQuery, while loadFromCursor
 * reads values back by column name.
 */
package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Player$Adapter extends ModelAdapter<Player> {
    @Override
    public ConditionQueryBuilder<Player> getPrimaryModelWhere(Player player) {
        // Matches the row by the object's current id.
        return new ConditionQueryBuilder<>(Player.class, Condition.column("id").is(Integer.valueOf(player.id)));
    }

    @Override
    public ConditionQueryBuilder<Player> createPrimaryModelWhere() {
        // Placeholder form of the same condition, with the id bound later.
        return new ConditionQueryBuilder<>(Player.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // stars is kept as TEXT because the model field is a String.
        return "CREATE TABLE IF NOT EXISTS `Player`(`name` TEXT, `updated_at` INTEGER, `id` INTEGER, `avatar` TEXT, `stars` TEXT, PRIMARY KEY(`id`));";
    }

    @Override
    public void bindToContentValues(ContentValues values, Player player) {
        // A null string becomes an explicit SQL NULL, so an update clears the old value.
        if(player.mName != null) {
            values.put("name", player.mName);
        } else {
            values.putNull("name");
        }

        values.put("updated_at", Integer.valueOf(player.mUpdatedAt));
        values.put("id", Integer.valueOf(player.id));
        if(player.mAvatarUrl != null) {
            values.put("avatar", player.mAvatarUrl);
        } else {
            values.putNull("avatar");
        }

        if(player.mStars != null) {
            values.put("stars", player.mStars);
        } else {
            values.putNull("stars");
        }

    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Player player) {
        // Positions follow the insert statement: name 1, updated_at 2, id 3, avatar 4, stars 5.
        if(player.mName != null) {
            statement.bindString(1, player.mName);
        } else {
            statement.bindNull(1);
        }

        statement.bindLong(2, player.mUpdatedAt);
        statement.bindLong(3, player.id);
        if(player.mAvatarUrl != null) {
            statement.bindString(4, player.mAvatarUrl);
        } else {
            statement.bindNull(4);
        }

        if(player.mStars != null) {
            statement.bindString(5, player.mStars);
        } else {
            statement.bindNull(5);
        }

    }

    /**
     * Mirrors bindToContentValues key for key, so the two must change together.
     */
    public void bindToInsertValues(ContentValues values, Player player) {
        if(player.mName != null) {
            values.put("name", player.mName);
        } else {
            values.putNull("name");
        }

        values.put("updated_at", Integer.valueOf(player.mUpdatedAt));
        values.put("id", Integer.valueOf(player.id));
        if(player.mAvatarUrl != null) {
            values.put("avatar", player.mAvatarUrl);
        } else {
            values.putNull("avatar");
        }

        if(player.mStars != null) {
            values.put("stars", player.mStars);
        } else {
            values.putNull("stars");
        }

    }

    @Override
    protected final String getInsertStatementQuery() {
        return "INSERT INTO `Player` (`NAME`, `UPDATED_AT`, `ID`, `AVATAR`, `STARS`) VALUES (?, ?, ?, ?, ?)";
    }

    @Override
    public void loadFromCursor(Cursor cursor, Player player) {
        // Columns missing from the cursor are skipped, which leaves those fields unchanged.
        int columnIndex = cursor.getColumnIndex("name");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                player.mName = null;
            } else {
                player.mName = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("updated_at");
        if(columnIndex != -1) {
            player.mUpdatedAt = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("id");
        if(columnIndex != -1) {
            player.id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("avatar");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                player.mAvatarUrl = null;
            } else {
                player.mAvatarUrl = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("stars");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                player.mStars = null;
            } else {
                player.mStars = cursor.getString(columnIndex);
            }
        }

    }

    @Override
    public final Player newInstance() {
        return new Player();
    }

    @Override
    public boolean exists(Player player) {
        // Returns true when the id condition matches at least one row.
        return new Select().from(Player.class).where(this.getPrimaryModelWhere(player)).hasData();
    }

    @Override
    public Class<Player> getModelClass() {
        return Player.class;
    }

    @Override
    public String getTableName() {
        return "Player";
    }
}
