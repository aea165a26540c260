/*
 * Maps Manufacture objects to and from rows of the SQLite table `Manufacture` for the DBFlow
 * ModelAdapter framework. The table is keyed by `id`: getPrimaryModelWhere and exists use that key
 * to find a single row. bindToStatement fills the positional insert statement, while the
 * ContentValues binders fill keyed inserts or updates. All three binders and loadFromCursor must
 * agree on column names, and the insert statement must agree with bindToStatement on position. The
 * has_new flag passes through the Boolean type converter registered with FlowManager on both write
 * and read, so its stored form is whatever that converter yields.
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

public final class Manufacture$Adapter extends ModelAdapter<Manufacture> {
    @Override
    public ConditionQueryBuilder<Manufacture> getPrimaryModelWhere(Manufacture manufacture) {
        // Builds `id = <value>` from the object's current id, so an object whose id changed after
        // saving matches a different row.
        return new ConditionQueryBuilder<>(Manufacture.class, Condition.column("id").is(Integer.valueOf(manufacture.id)));
    }

    @Override
    public ConditionQueryBuilder<Manufacture> createPrimaryModelWhere() {
        // "?" leaves the id as a placeholder, so the condition can be built once and the id bound
        // on each use.
        return new ConditionQueryBuilder<>(Manufacture.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS makes repeat calls harmless once the table exists; PRIMARY KEY(`id`) means
        // two Manufacture objects with the same id map to one row.
        return "CREATE TABLE IF NOT EXISTS `Manufacture`(`name` TEXT, `id` INTEGER, `updated_at` INTEGER, `logo_updated_at` INTEGER, `cars` INTEGER, `has_new` INTEGER, `collected_count` INTEGER, `logo` TEXT, PRIMARY KEY(`id`));";
    }

    @Override
    public void bindToContentValues(ContentValues values, Manufacture manufacture) {
        // A null text field is stored as an explicit null, so an update clears the old value
        // instead of leaving it out of the ContentValues.
        if(manufacture.mName != null) {
            values.put("name", manufacture.mName);
        } else {
            values.putNull("name");
        }

        values.put("id", Integer.valueOf(manufacture.id));
        values.put("updated_at", Integer.valueOf(manufacture.mUpdatedAt));
        values.put("logo_updated_at", Integer.valueOf(manufacture.mLogoUpdatedAt));
        values.put("cars", Integer.valueOf(manufacture.mCarsCount));
        // The boolean is boxed and handed to the converter, and the result is cast to Integer, so
        // the converter must return an Integer for this cast to hold.
        Integer hasNewValue = (Integer)FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(manufacture.mHasNewCars));
        if(hasNewValue != null) {
            values.put("has_new", hasNewValue);
        } else {
            values.putNull("has_new");
        }

        values.put("collected_count", Integer.valueOf(manufacture.mOwnCarsCount));
        if(manufacture.mLogoUrl != null) {
            values.put("logo", manufacture.mLogoUrl);
        } else {
            values.putNull("logo");
        }

    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Manufacture manufacture) {
        // Indexes are 1-based and follow the column order of getInsertStatementQuery: name 1, id
        // 2, updated_at 3, logo_updated_at 4, cars 5, has_new 6, collected_count 7, logo 8.
        // Reordering either side without the other stores values in the wrong columns.
        if(manufacture.mName != null) {
            statement.bindString(1, manufacture.mName);
        } else {
            statement.bindNull(1);
        }

        statement.bindLong(2, manufacture.id);
        statement.bindLong(3, manufacture.mUpdatedAt);
        statement.bindLong(4, manufacture.mLogoUpdatedAt);
        statement.bindLong(5, manufacture.mCarsCount);
        Integer hasNewValue = (Integer)FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(manufacture.mHasNewCars));
        if(hasNewValue != null) {
            statement.bindLong(6, hasNewValue.intValue());
        } else {
            statement.bindNull(6);
        }

        statement.bindLong(7, manufacture.mOwnCarsCount);
        if(manufacture.mLogoUrl != null) {
            statement.bindString(8, manufacture.mLogoUrl);
        } else {
            statement.bindNull(8);
        }

    }

    /**
     * Fills the same eight keys with the same values as bindToContentValues; keep the two in step
     * when a column is added.
     */
    public void bindToInsertValues(ContentValues values, Manufacture manufacture) {
        if(manufacture.mName != null) {
            values.put("name", manufacture.mName);
        } else {
            values.putNull("name");
        }

        values.put("id", Integer.valueOf(manufacture.id));
        values.put("updated_at", Integer.valueOf(manufacture.mUpdatedAt));
        values.put("logo_updated_at", Integer.valueOf(manufacture.mLogoUpdatedAt));
        values.put("cars", Integer.valueOf(manufacture.mCarsCount));
        Integer hasNewValue = (Integer)FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(manufacture.mHasNewCars));
        if(hasNewValue != null) {
            values.put("has_new", hasNewValue);
        } else {
            values.putNull("has_new");
        }

        values.put("collected_count", Integer.valueOf(manufacture.mOwnCarsCount));
        if(manufacture.mLogoUrl != null) {
            values.put("logo", manufacture.mLogoUrl);
        } else {
            values.putNull("logo");
        }

    }

    @Override
    protected final String getInsertStatementQuery() {
        // The column names are upper case here while the table uses lower case; SQLite matches
        // identifiers without regard to case, so both name the same columns.
        return "INSERT INTO `Manufacture` (`NAME`, `ID`, `UPDATED_AT`, `LOGO_UPDATED_AT`, `CARS`, `HAS_NEW`, `COLLECTED_COUNT`, `LOGO`) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    }

    @Override
    public void loadFromCursor(Cursor cursor, Manufacture manufacture) {
        // Each column is looked up by name and skipped when getColumnIndex returns -1, so a cursor
        // holding only some columns updates only those fields and leaves the rest as they were.
        int columnIndex = cursor.getColumnIndex("name");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                manufacture.mName = null;
            } else {
                manufacture.mName = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("id");
        if(columnIndex != -1) {
            manufacture.id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("updated_at");
        if(columnIndex != -1) {
            manufacture.mUpdatedAt = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("logo_updated_at");
        if(columnIndex != -1) {
            manufacture.mLogoUpdatedAt = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("cars");
        if(columnIndex != -1) {
            manufacture.mCarsCount = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("has_new");
        if(columnIndex != -1) {
            // Reads the stored integer and converts it back through the same Boolean converter
            // used when writing, then unboxes it.
            manufacture.mHasNewCars = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(columnIndex))).booleanValue();
        }

        columnIndex = cursor.getColumnIndex("collected_count");
        if(columnIndex != -1) {
            manufacture.mOwnCarsCount = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("logo");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                manufacture.mLogoUrl = null;
            } else {
                manufacture.mLogoUrl = cursor.getString(columnIndex);
            }
        }

    }

    @Override
    public final Manufacture newInstance() {
        return new Manufacture();
    }

    @Override
    public boolean exists(Manufacture manufacture) {
        // Runs a SELECT on the id condition and returns true when at least one row comes back.
        return new Select().from(Manufacture.class).where(this.getPrimaryModelWhere(manufacture)).hasData();
    }

    @Override
    public Class<Manufacture> getModelClass() {
        return Manufacture.class;
    }

    @Override
    public String getTableName() {
        return "Manufacture";
    }
}
