/*
 * Converts Era objects to and from rows of the Era table. It provides the DDL, writes name, id and
 * updated_at through a compiled insert or ContentValues, reads them back from a cursor, and
 * matches rows by id alone for exists(). The creation query, the insert query and the bind indexes
 * 1 to 3 all follow one column order, name, id, updated_at, so a new column has to be added to all
 * three at the same place.
 */
package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps Era to the Era table; the row key is id.
 */
public final class Era$Adapter extends ModelAdapter<Era> {
    @Override
    public ConditionQueryBuilder<Era> getPrimaryModelWhere(Era era) {
        // The boxed id becomes the condition's value, so eras with equal ids address the same row.
        return new ConditionQueryBuilder<>(Era.class, Condition.column("id").is(Integer.valueOf(era.id)));
    }

    @Override
    public ConditionQueryBuilder<Era> createPrimaryModelWhere() {
        // This clause holds the placeholder ? where the id goes, to be bound later.
        return new ConditionQueryBuilder<>(Era.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // id is the sole primary key. Only name can be NULL, since the two numeric columns are
        // written from ints that default to 0.
        return "CREATE TABLE IF NOT EXISTS `Era`(`name` TEXT, `id` INTEGER, `updated_at` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public void bindToContentValues(ContentValues values, Era era) {
        bindToInsertValues(values, era);
    }

    /**
     * Bind indexes follow the column order of the insert query: name, id, updated_at.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, Era era) {
        // bindString does not take null, so a missing name is bound as NULL instead.
        if(era.mName != null) {
            statement.bindString(1, era.mName);
        } else {
            statement.bindNull(1);
        }

        statement.bindLong(2, era.id);
        statement.bindLong(3, era.mUpdatedAt);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Era era) {
        // The name key stays in the values even when it is null, as an explicit NULL.
        if(era.mName != null) {
            values.put("name", era.mName);
        } else {
            values.putNull("name");
        }

        values.put("id", Integer.valueOf(era.id));
        values.put("updated_at", Integer.valueOf(era.mUpdatedAt));
    }

    @Override
    protected final String getInsertStatementQuery() {
        // SQLite treats column names without regard to case, so these upper-case names match the
        // table's.
        return "INSERT INTO `Era` (`NAME`, `ID`, `UPDATED_AT`) VALUES (?, ?, ?)";
    }

    @Override
    public void loadFromCursor(Cursor cursor, Era era) {
        // Any column the cursor does not contain (index -1) is skipped, and the field keeps its
        // current value.
        int columnIndex = cursor.getColumnIndex("name");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                era.mName = null;
            } else {
                era.mName = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("id");
        if(columnIndex != -1) {
            era.id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("updated_at");
        if(columnIndex != -1) {
            era.mUpdatedAt = cursor.getInt(columnIndex);
        }
    }

    @Override
    public final Era newInstance() {
        return new Era();
    }

    @Override
    public boolean exists(Era era) {
        // This is true when a SELECT on the era's id returns at least one row.
        return new Select().from(Era.class).where(this.getPrimaryModelWhere(era)).hasData();
    }

    @Override
    public Class<Era> getModelClass() {
        return Era.class;
    }

    @Override
    public String getTableName() {
        return "Era";
    }
}
