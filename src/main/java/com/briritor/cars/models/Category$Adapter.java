/*
 * Converts Category objects to and from rows of the Category table. It supplies the table's DDL,
 * binds name, id and updated_at either to a compiled insert statement or to ContentValues, reads
 * them back from a cursor, and builds the id-only WHERE clause that exists() queries with. The
 * order name, id, updated_at is shared by the creation query, the insert query and the bind
 * indexes 1 to 3, so all three must change together.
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
 * Maps Category to the Category table; the row key is id.
 */
public final class Category$Adapter extends ModelAdapter<Category> {
    @Override
    public ConditionQueryBuilder<Category> getPrimaryModelWhere(Category category) {
        // The id is boxed so it goes into the condition as a value; any two categories with the
        // same id match the same row.
        return new ConditionQueryBuilder<>(Category.class, Condition.column("id").is(Integer.valueOf(category.id)));
    }

    @Override
    public ConditionQueryBuilder<Category> createPrimaryModelWhere() {
        // This clause holds a literal ? placeholder and no id, for a caller that binds the id
        // later.
        return new ConditionQueryBuilder<>(Category.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // id is the only key, so a second row with the same id conflicts. name may be NULL; id and
        // updated_at always come from ints, which are 0 on a new Category().
        return "CREATE TABLE IF NOT EXISTS `Category`(`name` TEXT, `id` INTEGER, `updated_at` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public void bindToContentValues(ContentValues values, Category category) {
        // ContentValues get exactly the insert set, id included.
        bindToInsertValues(values, category);
    }

    /**
     * Bind indexes follow the column order of the insert query: name, id, updated_at.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, Category category) {
        // A null name must be bound as NULL explicitly, because SQLiteStatement.bindString does
        // not accept null.
        if(category.mName != null) {
            statement.bindString(1, category.mName);
        } else {
            statement.bindNull(1);
        }

        statement.bindLong(2, category.id);
        statement.bindLong(3, category.mUpdatedAt);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Category category) {
        // putNull keeps the name column present with a NULL value instead of leaving it out.
        if(category.mName != null) {
            values.put("name", category.mName);
        } else {
            values.putNull("name");
        }

        values.put("id", Integer.valueOf(category.id));
        values.put("updated_at", Integer.valueOf(category.mUpdatedAt));
    }

    @Override
    protected final String getInsertStatementQuery() {
        // The upper-case column names still match the lower-case ones in the creation query, since
        // SQLite compares identifiers without regard to case.
        return "INSERT INTO `Category` (`NAME`, `ID`, `UPDATED_AT`) VALUES (?, ?, ?)";
    }

    @Override
    public void loadFromCursor(Cursor cursor, Category category) {
        // Each column is looked up by name and skipped when it is absent (index -1). A cursor
        // holding only some of the columns therefore leaves the other fields as they were.
        int columnIndex = cursor.getColumnIndex("name");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                category.mName = null;
            } else {
                category.mName = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("id");
        if(columnIndex != -1) {
            category.id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("updated_at");
        if(columnIndex != -1) {
            category.mUpdatedAt = cursor.getInt(columnIndex);
        }
    }

    @Override
    public final Category newInstance() {
        return new Category();
    }

    @Override
    public boolean exists(Category category) {
        // This runs a SELECT with the id condition and is true if any row matches, e.g. a category
        // with id 3 when a row with id 3 is stored.
        return new Select().from(Category.class).where(this.getPrimaryModelWhere(category)).hasData();
    }

    @Override
    public Class<Category> getModelClass() {
        return Category.class;
    }

    @Override
    public String getTableName() {
        return "Category";
    }
}
