/*
 * Maps UserCar objects to and from the SQLite table UserCar for DBFlow. Its three int fields map
 * to the columns updated_at, car_id and id, and id is the primary key. Writes go through the
 * statement or ContentValues binders and reads go through loadFromCursor. The id-based where
 * clauses drive exists and primary-key lookups.
 */
package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class UserCar$Adapter extends ModelAdapter<UserCar> {

    @Override
    public Class<UserCar> getModelClass() {
        return UserCar.class;
    }

    @Override
    public String getTableName() {
        return "UserCar";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // Column names here are upper case while the table declares them in lower case; SQLite
        // matches identifiers without regard to case. The placeholder order fixes the indexes used
        // in bindToStatement.
        return "INSERT INTO `UserCar` (`UPDATED_AT`, `CAR_ID`, `ID`) VALUES (?, ?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, UserCar userCar) {
        // Indexes are one-based and follow the column list of the insert query: 1 is updated_at, 2
        // is car_id and 3 is id.
        sqLiteStatement.bindLong(1, userCar.mUpdatedAt);
        sqLiteStatement.bindLong(2, userCar.mCarId);
        sqLiteStatement.bindLong(3, userCar.mId);
    }

    @Override
    public void bindToContentValues(ContentValues contentValues, UserCar userCar) {
        contentValues.put("updated_at", userCar.mUpdatedAt);
        contentValues.put("car_id", userCar.mCarId);
        contentValues.put("id", userCar.mId);
    }

    /**
     * Puts the same three keys as bindToContentValues, so inserts and updates write the same
     * columns.
     */
    @Override
    public void bindToInsertValues(ContentValues contentValues, UserCar userCar) {
        contentValues.put("updated_at", userCar.mUpdatedAt);
        contentValues.put("car_id", userCar.mCarId);
        contentValues.put("id", userCar.mId);
    }

    @Override
    public boolean exists(UserCar userCar) {
        // Runs a select filtered on this object's id and returns true when at least one row
        // matches.
        return new Select().from(UserCar.class).where(getPrimaryModelWhere(userCar)).hasData();
    }

    @Override
    public void loadFromCursor(Cursor cursor, UserCar userCar) {
        // A column absent from the cursor gives index -1, which leaves that field at its current
        // value, so a partial projection loads only the columns it includes.
        int index_updatedAt = cursor.getColumnIndex("updated_at");
        if (index_updatedAt != -1) {
            userCar.mUpdatedAt = cursor.getInt(index_updatedAt);
        }
        int index_carId = cursor.getColumnIndex("car_id");
        if (index_carId != -1) {
            userCar.mCarId = cursor.getInt(index_carId);
        }
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1) {
            userCar.mId = cursor.getInt(index_id);
        }
    }

    @Override
    public ConditionQueryBuilder<UserCar> getPrimaryModelWhere(UserCar userCar) {
        // Matches on id alone, so two UserCar objects with equal mId address the same row.
        return new ConditionQueryBuilder<UserCar>(UserCar.class, Condition.column("id").is(Integer.valueOf(userCar.mId)));
    }

    @Override
    public ConditionQueryBuilder<UserCar> createPrimaryModelWhere() {
        // Same condition with a ? placeholder, so the id can be bound later to a compiled
        // statement.
        return new ConditionQueryBuilder<UserCar>(UserCar.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `UserCar`(`updated_at` INTEGER, `car_id` INTEGER, `id` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public final UserCar newInstance() {
        return new UserCar();
    }
}
