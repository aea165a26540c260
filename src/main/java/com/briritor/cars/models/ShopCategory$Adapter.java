/*
 * Converts ShopCategory objects to and from rows of the ShopCategory table, with four columns:
 * name, id, position and updated_at. It gives the DDL, binds those fields to a compiled insert or
 * to ContentValues, reads them from a cursor by column name, and builds the id-only condition that
 * exists() runs. The list of items on the model is never read or written here. The four-column
 * order is shared by the creation query, the insert query and the bind indexes 1 to 4, so a column
 * added to one must be added at the same place in the others.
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
 * Maps ShopCategory to the ShopCategory table; the row key is id. The items are rows of their own
 * (ShopItem, by shop_category) and are not stored here.
 */
public final class ShopCategory$Adapter extends ModelAdapter<ShopCategory> {
    @Override
    public ConditionQueryBuilder<ShopCategory> getPrimaryModelWhere(ShopCategory shopCategory) {
        // The id is boxed into the condition's value; two categories with one id share one row.
        return new ConditionQueryBuilder<>(ShopCategory.class, Condition.column("id").is(Integer.valueOf(shopCategory.id)));
    }

    @Override
    public ConditionQueryBuilder<ShopCategory> createPrimaryModelWhere() {
        // This clause holds a literal ? where the id is bound later.
        return new ConditionQueryBuilder<>(ShopCategory.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // id is the only key. position and updated_at are INTEGER columns written from ints, so a
        // category built without JSON values stores 0 in both.
        return "CREATE TABLE IF NOT EXISTS `ShopCategory`(`name` TEXT, `id` INTEGER, `position` INTEGER, `updated_at` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public void bindToContentValues(ContentValues values, ShopCategory shopCategory) {
        bindToInsertValues(values, shopCategory);
    }

    /**
     * Bind indexes follow the column order of the insert query: name, id, position, updated_at.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, ShopCategory shopCategory) {
        // bindString rejects null, so a missing name is bound as NULL.
        if(shopCategory.mName != null) {
            statement.bindString(1, shopCategory.mName);
        } else {
            statement.bindNull(1);
        }

        // The ints widen to long for bindLong, so every value fits.
        statement.bindLong(2, shopCategory.id);
        // position is index 3, between id and updated_at, as in the insert query.
        statement.bindLong(3, shopCategory.mPosition);
        statement.bindLong(4, shopCategory.mUpdatedAt);
    }

    @Override
    public void bindToInsertValues(ContentValues values, ShopCategory shopCategory) {
        if(shopCategory.mName != null) {
            // When the name is null, putNull still keeps the column in the values.
            values.put("name", shopCategory.mName);
        } else {
            values.putNull("name");
        }

        values.put("id", Integer.valueOf(shopCategory.id));
        values.put("position", Integer.valueOf(shopCategory.mPosition));
        values.put("updated_at", Integer.valueOf(shopCategory.mUpdatedAt));
    }

    @Override
    protected final String getInsertStatementQuery() {
        // Four placeholders, one per bound index, with the column names matching the table's
        // regardless of case.
        return "INSERT INTO `ShopCategory` (`NAME`, `ID`, `POSITION`, `UPDATED_AT`) VALUES (?, ?, ?, ?)";
    }

    @Override
    public void loadFromCursor(Cursor cursor, ShopCategory shopCategory) {
        // A column the cursor lacks (index -1) is skipped and its field keeps its value, so a
        // partial projection, e.g. id only, fills just id.
        int columnIndex = cursor.getColumnIndex("name");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                shopCategory.mName = null;
            } else {
                shopCategory.mName = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("id");
        if(columnIndex != -1) {
            shopCategory.id = cursor.getInt(columnIndex);
        }

        // position is read the same way as the other int columns.
        columnIndex = cursor.getColumnIndex("position");
        if(columnIndex != -1) {
            shopCategory.mPosition = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("updated_at");
        if(columnIndex != -1) {
            shopCategory.mUpdatedAt = cursor.getInt(columnIndex);
        }
    }

    @Override
    public final ShopCategory newInstance() {
        return new ShopCategory();
    }

    @Override
    public boolean exists(ShopCategory shopCategory) {
        // This is true when at least one row has the category's id.
        return new Select().from(ShopCategory.class).where(this.getPrimaryModelWhere(shopCategory)).hasData();
    }

    @Override
    public Class<ShopCategory> getModelClass() {
        return ShopCategory.class;
    }

    @Override
    public String getTableName() {
        return "ShopCategory";
    }
}
