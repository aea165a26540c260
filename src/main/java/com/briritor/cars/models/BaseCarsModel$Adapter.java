/*
 * Maps BaseCarsModel objects to the BaseCarsModel SQLite table with DBFlow, writing mName to the
 * name TEXT column and id to the integer primary key. The three bind methods write the same two
 * values, either by position or by column name, and loadFromCursor reads them back. exists and
 * both where-builders key on id alone. No caching methods are overridden here.
 */
package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class BaseCarsModel$Adapter extends ModelAdapter<BaseCarsModel> {
  public Class<BaseCarsModel> getModelClass() {
    return BaseCarsModel.class;
  }

  public String getTableName() {
    return "BaseCarsModel";
  }

  protected final String getInsertStatementQuery() {
    return "INSERT INTO `BaseCarsModel` (`NAME`, `ID`) VALUES (?, ?)";
  }

  /**
   * Position 1 is name and position 2 is id, matching getInsertStatementQuery; a null name is
   * bound as SQL NULL.
   */
  public void bindToStatement(SQLiteStatement sqLiteStatement, BaseCarsModel model) {
    if(model.mName != null) {
      sqLiteStatement.bindString(1, model.mName);
    } else {
      sqLiteStatement.bindNull(1);
    }

    sqLiteStatement.bindLong(2, model.id);
  }

  public void bindToContentValues(ContentValues contentValues, BaseCarsModel model) {
    if(model.mName != null) {
      contentValues.put("name", model.mName);
    } else {
      contentValues.putNull("name");
    }

    contentValues.put("id", model.id);
  }

  public void bindToInsertValues(ContentValues values, BaseCarsModel model) {
    if(model.mName != null) {
      values.put("name", model.mName);
    } else {
      values.putNull("name");
    }

    values.put("id", model.id);
  }

  public boolean exists(BaseCarsModel model) {
    return (new Select())
        .from(BaseCarsModel.class).where(this.getPrimaryModelWhere(model)).hasData();
  }

  /**
   * A missing column (index -1) leaves its field untouched, while a NULL name sets mName to null.
   * id has no NULL check, so a NULL there reads as 0 through getInt.
   */
  public void loadFromCursor(Cursor cursor, BaseCarsModel model) {
    int columnMname = cursor.getColumnIndex("name");
    if(columnMname != -1) {
      if(cursor.isNull(columnMname)) {
        model.mName = null;
      } else {
        model.mName = cursor.getString(columnMname);
      }
    }

    int columnMID = cursor.getColumnIndex("id");
    if(columnMID != -1) {
      model.id = cursor.getInt(columnMID);
    }
  }

  public ConditionQueryBuilder<BaseCarsModel> getPrimaryModelWhere(BaseCarsModel model) {
    return new ConditionQueryBuilder<BaseCarsModel>(BaseCarsModel.class, Condition.column("id").is(Integer.valueOf(model.id)));
  }

  /**
   * Leaves "?" for the id to be bound later, unlike getPrimaryModelWhere.
   */
  public ConditionQueryBuilder<BaseCarsModel> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<BaseCarsModel>(BaseCarsModel.class, Condition.column("id").is("?"));
  }

  /**
   * id is the primary key and name may be NULL.
   */
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `BaseCarsModel`(`name` TEXT, `id` INTEGER, PRIMARY KEY(`id`));";
  }

  public final BaseCarsModel newInstance() {
    return new BaseCarsModel();
  }
}
