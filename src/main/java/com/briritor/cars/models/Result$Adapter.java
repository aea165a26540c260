/*
 * Maps Result objects to and from the SQLite table "Result" for the DBFlow ORM. It supplies the
 * table schema, binds each stored field into insert statements or ContentValues, reads rows back
 * from a cursor, and builds the primary-key condition on id. The winner Player is stored only as
 * its id in a foreign-key column. Before binding, the adapter saves that Player itself so its row
 * is written too. On load it runs a separate query to fetch the Player by that id. Result.mCarIds
 * has no column here.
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

@SuppressWarnings("unused")
public final class Result$Adapter extends ModelAdapter<Result> {

    public final String getTableName() {
        return "Result";
    }

    public final Class<Result> getModelClass() {
        return Result.class;
    }

    protected final String getInsertStatementQuery() {
        // Placeholders are bound by position 1 to 7 in bindToStatement, so the column order here
        // must match the order of bind calls there.
        return "INSERT INTO `Result` (`ID`, `winner`, `CARS`, `CREDITS`, `MONEY`, `XP`, `RP`) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }

    public final Result newInstance() {
        return new Result();
    }

    public final void bindToStatement(SQLiteStatement sqLiteStatement, Result model) {
        // SQLiteStatement positions are 1-based: 1 is id, 2 the winner id, then cars, credits,
        // money, xp, rp.
        sqLiteStatement.bindLong(1, model.id);

        // Saving the winner first writes the Player row that the foreign key points to, and this
        // happens on every bind, not only the first.
        if (model.mWinner != null) {
            model.mWinner.save();
        }

        // Integer.valueOf never yields null, so only the presence of a winner decides the branch.
        // With no winner the column is bound as SQL NULL.
        if (model.mWinner != null
            && Integer.valueOf(model.mWinner.id) != null) {
            sqLiteStatement.bindLong(2, Integer.valueOf(model.mWinner.id));
        } else {
            sqLiteStatement.bindNull(2);
        }
        sqLiteStatement.bindLong(3, model.mEarnedCars);
        sqLiteStatement.bindLong(4, model.mEarnedCredits);
        sqLiteStatement.bindLong(5, model.mEarnedMoney);
        sqLiteStatement.bindLong(6, model.mEarnedXp);
        sqLiteStatement.bindLong(7, model.mEarnedRp);
    }

    public final void bindToContentValues(ContentValues values, Result model) {
        // ContentValues keys are the lower-case column names from getCreationQuery, e.g. "cars"
        // for mEarnedCars.
        values.put("id", model.id);

        if (model.mWinner != null) {
            model.mWinner.save();
        }

        if (model.mWinner != null
            && Integer.valueOf(model.mWinner.id) != null) {
            values.put("winner", Integer.valueOf(model.mWinner.id));
        } else {
            values.putNull("winner");
        }
        values.put("cars", model.mEarnedCars);
        values.put("credits", model.mEarnedCredits);
        values.put("money", model.mEarnedMoney);
        values.put("xp", model.mEarnedXp);
        values.put("rp", model.mEarnedRp);

    }

    /**
     * Produces the same values as bindToContentValues, including the nested save of the winner
     * Player.
     */
    public final void bindToInsertValues(ContentValues values, Result model) {
        values.put("id", model.id);

        if (model.mWinner != null) {
            model.mWinner.save();
        }

        if (model.mWinner != null
            && Integer.valueOf(model.mWinner.id) != null) {
            values.put("winner", Integer.valueOf(model.mWinner.id));
        } else {
            values.putNull("winner");
        }
        values.put("cars", model.mEarnedCars);
        values.put("credits", model.mEarnedCredits);
        values.put("money", model.mEarnedMoney);
        values.put("xp", model.mEarnedXp);
        values.put("rp", model.mEarnedRp);

    }

    public final boolean exists(Result model) {
        // Runs a SELECT limited by getPrimaryModelWhere and reports whether any row came back.
        return new Select().from(Result.class).where(getPrimaryModelWhere(model)).hasData();
    }

    public final void loadFromCursor(Cursor cursor, Result model) {
        // getColumnIndex returns -1 when the cursor lacks that column. The field then keeps its
        // current value, so a partial projection loads only the columns it contains.
        int index_ID = cursor.getColumnIndex("id");
        if (index_ID != -1) {
            model.id = cursor.getInt(index_ID);
        }

        int index_mWinner = cursor.getColumnIndex("winner");
        // A NULL winner column leaves mWinner as it was. Otherwise each loaded row costs one extra
        // query that selects the Player whose id equals the stored value.
        if (index_mWinner != -1 && !cursor.isNull(index_mWinner)) {
            model.mWinner = new Select().from(Player.class).where().and(Condition.column("id").is(Integer.valueOf(cursor.getInt(index_mWinner)))).querySingle();
        }

        int index_mEarnedCars = cursor.getColumnIndex("cars");
        if (index_mEarnedCars != -1) {
            model.mEarnedCars = cursor.getInt(index_mEarnedCars);
        }

        int index_mEarnedCredits = cursor.getColumnIndex("credits");
        if (index_mEarnedCredits != -1) {
            model.mEarnedCredits = cursor.getInt(index_mEarnedCredits);
        }

        int index_mEarnedMoney = cursor.getColumnIndex("money");
        if (index_mEarnedMoney != -1) {
            model.mEarnedMoney = cursor.getInt(index_mEarnedMoney);
        }

        int index_mEarnedXp = cursor.getColumnIndex("xp");
        if (index_mEarnedXp != -1) {
            model.mEarnedXp = cursor.getInt(index_mEarnedXp);
        }

        int index_mEarnedRp = cursor.getColumnIndex("rp");
        if (index_mEarnedRp != -1) {
            model.mEarnedRp = cursor.getInt(index_mEarnedRp);
        }

    }

    public final ConditionQueryBuilder<Result> getPrimaryModelWhere(Result model) {
        // Matches the single row whose id equals model.id, e.g. a model with id 5 gives `id` = 5.
        return new ConditionQueryBuilder<>(Result.class, Condition.column("id").is(Integer.valueOf(model.id)));
    }

    /**
     * The row id doubles as the key of DBFlow's model cache.
     */
    public final Object getCachingId(Result model) {
        return model.id;
    }

    public final ConditionQueryBuilder<Result> createPrimaryModelWhere() {
        // Same condition as getPrimaryModelWhere, but with a "?" placeholder in place of a
        // concrete id.
        return new ConditionQueryBuilder<>(Result.class, Condition.column("id").is("?"));
    }

    public final String getCachingColumnName() {
        return "id";
    }

    public final Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        // Read as int to match the INTEGER id column and getCachingId.
        return cursor.getInt(index);
    }

    /**
     * The %1s format pads to at least one character, so any Player table name is inserted
     * unchanged.
     */
    public final String getCreationQuery() {
        // The winner column is a foreign key into Player's table, and the table name comes from
        // FlowManager.getTableName(Player.class). NO ACTION means that changing or removing a Player does not cascade
        // to results.
        return String.format("CREATE TABLE IF NOT EXISTS `Result`(`id` INTEGER,  `winner` INTEGER, `cars` INTEGER, `credits` INTEGER, `money` INTEGER, `xp` INTEGER, `rp` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`winner`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );", FlowManager.getTableName(Player.class));
    }

    /**
     * Declares that getCachingId and getCachingColumnName provide a usable cache key.
     */
    public final boolean hasCachingId() {
        return true;
    }

}
