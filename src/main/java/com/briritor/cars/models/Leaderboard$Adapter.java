/*
 * Maps Leaderboard objects to and from the Leaderboard SQLite table for DBFlow, keyed on id.
 * Writes go either through the compiled insert, whose six placeholders are bound by index in
 * column order, or through ContentValues keyed by lowercase column name. Reads copy any columns
 * present in a cursor back into a model. Only name can be NULL; the other fields are ints. It also
 * turns on DBFlow's model caching, using the same id as the cache key.
 */
package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Leaderboard$Adapter extends ModelAdapter<Leaderboard> {

  @Override
  public Class<Leaderboard> getModelClass() {
    return Leaderboard.class;
  }

  @Override
  public String getTableName() {
    return "Leaderboard";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // Bind indices in bindToStatement follow this column order, from 1 for ID to 6 for
    // CATEGORY_ID.
    return "INSERT INTO `Leaderboard` (`ID`, `NAME`, `UPDATED_AT`, `MANUFACTURER_ID`, `ERA_ID`, `CATEGORY_ID`) VALUES (?, ?, ?, ?, ?, ?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement, Leaderboard model) {
    sqLiteStatement.bindLong(1, model.mId);
    if (model.mName != null) {
      sqLiteStatement.bindString(2, model.mName);
    } else {
      sqLiteStatement.bindNull(2);
    }
    // mUpdatedAt is an int, so updated_at is stored as an INTEGER here, not as text as in the
    // Friend table.
    sqLiteStatement.bindLong(3, model.mUpdatedAt);
    sqLiteStatement.bindLong(4, model.mManufacturerId);
    sqLiteStatement.bindLong(5, model.mEraId);
    sqLiteStatement.bindLong(6, model.mCategoryId);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, Leaderboard model) {
    contentValues.put("id", model.mId);
    if (model.mName != null) {
      contentValues.put("name", model.mName);
    } else {
      contentValues.putNull("name");
    }
    contentValues.put("updated_at", model.mUpdatedAt);
    contentValues.put("manufacturer_id", model.mManufacturerId);
    contentValues.put("era_id", model.mEraId);
    contentValues.put("category_id", model.mCategoryId);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Leaderboard model) {
    values.put("id", model.mId);
    if (model.mName != null) {
      values.put("name", model.mName);
    } else {
      values.putNull("name");
    }
    values.put("updated_at", model.mUpdatedAt);
    values.put("manufacturer_id", model.mManufacturerId);
    values.put("era_id", model.mEraId);
    values.put("category_id", model.mCategoryId);
  }

  @Override
  public boolean exists(Leaderboard model) {
      return new Select().from(Leaderboard.class).where(getPrimaryModelWhere(model)).hasData();
  }

  @Override
  public void loadFromCursor(Cursor cursor, Leaderboard model) {
    // A column missing from the cursor (index -1) leaves the matching field unchanged.
    int index_Id = cursor.getColumnIndex("id");
    if (index_Id != -1) {
      model.mId = cursor.getInt(index_Id);
    }
    int index_Name = cursor.getColumnIndex("name");
    if (index_Name != -1) {
      if (cursor.isNull(index_Name)) {
        model.mName = null;
      } else {
        model.mName = cursor.getString(index_Name);
      }
    }
    int index_UpdatedAt = cursor.getColumnIndex("updated_at");
    if (index_UpdatedAt != -1) {
      model.mUpdatedAt = cursor.getInt(index_UpdatedAt);
    }
    int index_ManufacturerId = cursor.getColumnIndex("manufacturer_id");
    if (index_ManufacturerId != -1) {
      model.mManufacturerId = cursor.getInt(index_ManufacturerId);
    }
    int index_EraId = cursor.getColumnIndex("era_id");
    if (index_EraId != -1) {
      model.mEraId = cursor.getInt(index_EraId);
    }
    int index_CategoryId = cursor.getColumnIndex("category_id");
    if (index_CategoryId != -1) {
      model.mCategoryId = cursor.getInt(index_CategoryId);
    }
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }

  @Override
  public Object getCachingId(Leaderboard model) {
    // Returns mId boxed as an Integer. getCachingIdFromCursorIndex also returns a boxed int, so
    // the key from a model and the key from a row compare equal; for id 12, both give Integer 12.
    return model.mId;
  }

  @Override
  public String getCachingColumnName() {
    return "id";
  }

  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getInt(index);
  }

  @Override
  public ConditionQueryBuilder<Leaderboard> getPrimaryModelWhere(
      Leaderboard model) {
    // Existence checks and primary lookups match on id = mId only.
    return new ConditionQueryBuilder<>(Leaderboard.class, Condition.column("id").is(Integer.valueOf(model.mId)));
  }

  @Override
  public ConditionQueryBuilder<Leaderboard> createPrimaryModelWhere(
      ) {
    return new ConditionQueryBuilder<>(Leaderboard.class, Condition.column("id").is("?"));
  }

  @Override
  public String getCreationQuery() {
    // id is the single-column primary key that exists, the where clauses and the cache all rely
    // on.
    return "CREATE TABLE IF NOT EXISTS `Leaderboard`(`id` INTEGER, `name` TEXT, `updated_at` INTEGER, `manufacturer_id` INTEGER, `era_id` INTEGER, `category_id` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final Leaderboard newInstance() {
    return new Leaderboard();
  }
}
