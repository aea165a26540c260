/*
 * Maps Achievement objects to and from the Achievement SQLite table for DBFlow. The table has two
 * columns: the integer primary key id and result_id, which references the id column of Result's
 * table. Writes take the referenced Result's id from the model's ForeignKeyContainer under the key
 * "id", and loadFromCursor puts it back into a new container under the same key, so both sides
 * must agree on that key and on Long values. Existence checks, primary-key conditions and caching
 * all key on mId.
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
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

public final class Achievement$Adapter extends ModelAdapter<Achievement> {
  public Class<Achievement> getModelClass() {
    return Achievement.class;
  }

  public String getTableName() {
    return "Achievement";
  }

  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Achievement` (`ID`, `result_id`) VALUES (?, ?)";
  }

  /**
   * Binds by position in the order of getInsertStatementQuery, with 1 as the id and 2 as the
   * result id. A missing container and a container without an "id" value both store NULL.
   */
  public void bindToStatement(SQLiteStatement sqLiteStatement, Achievement model) {
    sqLiteStatement.bindLong(1, model.mId);

    if(model.mResult != null) {
      if(model.mResult.getValue("id") != null) {
        // The cast holds because loadFromCursor stores the value as a Long; an Integer put under
        // "id" would throw ClassCastException here.
        Long resultId = (Long) model.mResult.getValue("id");
        sqLiteStatement.bindLong(2, resultId);
      } else {
        sqLiteStatement.bindNull(2);
      }
    } else {
      sqLiteStatement.bindNull(2);
    }
  }

  /**
   * Writes the same values as bindToStatement, keyed by column name instead of position.
   */
  public void bindToContentValues(ContentValues contentValues, Achievement model) {
    contentValues.put("id", model.mId);

    if(model.mResult != null) {
      if(model.mResult.getValue("id") != null) {
        Long resultId = (Long) model.mResult.getValue("id");
        contentValues.put("result_id", resultId);
      } else {
        contentValues.putNull("result_id");
      }
    } else {
      contentValues.putNull("result_id");
    }
  }

  public void bindToInsertValues(ContentValues values, Achievement model) {
    values.put("id", model.mId);
    if(model.mResult != null) {
      if(model.mResult.getValue("id") != null) {
        Long resultId = (Long) model.mResult.getValue("id");
        values.put("result_id", resultId);
      } else {
        values.putNull("result_id");
      }
    } else {
      values.putNull("result_id");
    }
  }

  /**
   * Runs a SELECT with the primary-key condition and reports whether any row matched.
   */
  public boolean exists(Achievement model) {
    return (new Select())
        .from(Achievement.class).where(this.getPrimaryModelWhere(model)).hasData();
  }

  /**
   * A column absent from the cursor (index -1) leaves its field as it was. A NULL result_id also
   * leaves mResult unchanged rather than clearing it.
   */
  public void loadFromCursor(Cursor cursor, Achievement model) {
    int columnMId = cursor.getColumnIndex("id");
    if(columnMId != -1) {
      model.mId = cursor.getInt(columnMId);
    }

    int columnIndexMResult = cursor.getColumnIndex("result_id");
    if(columnIndexMResult != -1 && !cursor.isNull(columnIndexMResult)) {
      // Only the key is filled in, so the container carries the Result id and none of the Result's
      // other columns.
      model.mResult = (new ForeignKeyContainer<>(Result.class));
      model.mResult.put("id", cursor.getLong(columnIndexMResult));
    }
  }

  public boolean hasCachingId() {
    return true;
  }

  public Object getCachingId(Achievement model) {
    return model.mId;
  }

  public String getCachingColumnName() {
    return "id";
  }

  /**
   * Reads the id as an int, like getCachingId, so a cursor row and a model with the same id give
   * equal cache keys.
   */
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getInt(index);
  }

  public ConditionQueryBuilder<Achievement> getPrimaryModelWhere(Achievement model) {
    return new ConditionQueryBuilder<Achievement>(Achievement.class, Condition.column("id").is(Integer.valueOf(model.mId)));
  }

  /**
   * The condition carries "?" in place of a value, for callers that bind the id afterwards,
   * whereas getPrimaryModelWhere embeds the model's own id.
   */
  public ConditionQueryBuilder<Achievement> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<Achievement>(Achievement.class, Condition.column("id").is("?"));
  }

  /**
   * The referenced table's name is asked of FlowManager when this is called. IF NOT EXISTS leaves
   * an existing table as it is.
   */
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Achievement`(`id` INTEGER,  `result_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`result_id`) REFERENCES `" + FlowManager.getTableName(Result.class) + "` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION " + ");";
  }

  public final Achievement newInstance() {
    return new Achievement();
  }
}
