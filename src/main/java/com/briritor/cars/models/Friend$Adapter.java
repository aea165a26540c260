/*
 * Maps Friend objects to and from the Friend SQLite table for DBFlow. It supplies the table
 * schema, binds model fields into the compiled insert statement or into ContentValues, and copies
 * cursor columns back into a model. Rows are keyed by id alone, so existence checks and primary
 * where clauses compare just that column. Nullable string fields become SQL NULL on write and null
 * again on read, while the int fields are always written as numbers. The insert's column list, the
 * bind indices and the creation query must keep the same order and names whenever a field is added
 * or moved.
 */
package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Friend$Adapter extends ModelAdapter<Friend> {

  @Override
  public Class<Friend> getModelClass() {
    return Friend.class;
  }

  @Override
  public String getTableName() {
    return "Friend";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // Column names are uppercase here but lowercase in the creation query; SQLite matches
    // identifiers without regard to case, so both name the same columns. The ten placeholders are
    // filled by index in bindToStatement.
    return "INSERT INTO `Friend` (`FRIEND_ID`, `FRIEND_NAME`, `FRIEND_AVATAR`, `WINS`, `DRAWS`, `DEFEATS`, `UPDATED_AT`, `STARS`, `ONLINE`, `ID`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement, Friend model) {
    // Index 1 is FRIEND_ID, the first column of the insert list, and every index below tracks that
    // list; for example, index 9 is ONLINE and takes mLastTimeOnline.
    sqLiteStatement.bindLong(1, model.mFriendId);
    // A null string is bound with bindNull, because SQLiteStatement.bindString does not accept
    // null.
    if (model.mFriendName != null) {
      sqLiteStatement.bindString(2, model.mFriendName);
    } else {
      sqLiteStatement.bindNull(2);
    }
    if (model.mFriendAvatar != null) {
      sqLiteStatement.bindString(3, model.mFriendAvatar);
    } else {
      sqLiteStatement.bindNull(3);
    }
    if (model.mWins != null) {
      sqLiteStatement.bindString(4, model.mWins);
    } else {
      sqLiteStatement.bindNull(4);
    }
    if (model.mDraws != null) {
      sqLiteStatement.bindString(5, model.mDraws);
    } else {
      sqLiteStatement.bindNull(5);
    }
    if (model.mDefeats != null) {
      sqLiteStatement.bindString(6, model.mDefeats);
    } else {
      sqLiteStatement.bindNull(6);
    }
    if (model.mUpdatedAt != null) {
      sqLiteStatement.bindString(7, model.mUpdatedAt);
    } else {
      sqLiteStatement.bindNull(7);
    }
    if (model.mStars != null) {
      sqLiteStatement.bindString(8, model.mStars);
    } else {
      sqLiteStatement.bindNull(8);
    }
    // The online column is fed from mLastTimeOnline, an int widened to long like the other numeric
    // fields.
    sqLiteStatement.bindLong(9, model.mLastTimeOnline);
    sqLiteStatement.bindLong(10, model.mId);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, Friend model) {
    // Keys are the lowercase column names from getCreationQuery. A null string goes in through
    // putNull, so the key is still present and the column is written as NULL.
    contentValues.put("friend_id", model.mFriendId);
    if (model.mFriendName != null) {
      contentValues.put("friend_name", model.mFriendName);
    } else {
      contentValues.putNull("friend_name");
    }
    if (model.mFriendAvatar != null) {
      contentValues.put("friend_avatar", model.mFriendAvatar);
    } else {
      contentValues.putNull("friend_avatar");
    }
    if (model.mWins != null) {
      contentValues.put("wins", model.mWins);
    } else {
      contentValues.putNull("wins");
    }
    if (model.mDraws != null) {
      contentValues.put("draws", model.mDraws);
    } else {
      contentValues.putNull("draws");
    }
    if (model.mDefeats != null) {
      contentValues.put("defeats", model.mDefeats);
    } else {
      contentValues.putNull("defeats");
    }
    if (model.mUpdatedAt != null) {
      contentValues.put("updated_at", model.mUpdatedAt);
    } else {
      contentValues.putNull("updated_at");
    }
    if (model.mStars != null) {
      contentValues.put("stars", model.mStars);
    } else {
      contentValues.putNull("stars");
    }
    contentValues.put("online", model.mLastTimeOnline);
    contentValues.put("id", model.mId);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Friend model) {
    // Builds the same key set as bindToContentValues, including id, so an insert through these
    // values sets the primary key from mId.
    values.put("friend_id", model.mFriendId);
    if (model.mFriendName != null) {
      values.put("friend_name", model.mFriendName);
    } else {
      values.putNull("friend_name");
    }
    if (model.mFriendAvatar != null) {
      values.put("friend_avatar", model.mFriendAvatar);
    } else {
      values.putNull("friend_avatar");
    }
    if (model.mWins != null) {
      values.put("wins", model.mWins);
    } else {
      values.putNull("wins");
    }
    if (model.mDraws != null) {
      values.put("draws", model.mDraws);
    } else {
      values.putNull("draws");
    }
    if (model.mDefeats != null) {
      values.put("defeats", model.mDefeats);
    } else {
      values.putNull("defeats");
    }
    if (model.mUpdatedAt != null) {
      values.put("updated_at", model.mUpdatedAt);
    } else {
      values.putNull("updated_at");
    }
    if (model.mStars != null) {
      values.put("stars", model.mStars);
    } else {
      values.putNull("stars");
    }
    values.put("online", model.mLastTimeOnline);
    values.put("id", model.mId);
  }

  @Override
  public boolean exists(Friend model) {
      // Runs a SELECT filtered only on id = model.mId. hasData is true when at least one row
      // matches, whatever the other columns hold.
      return new Select().from(Friend.class).where(getPrimaryModelWhere(model)).hasData();
  }

  @Override
  public void loadFromCursor(Cursor cursor, Friend model) {
    // Each column is looked up by name and skipped when getColumnIndex returns -1. A cursor over a
    // partial projection therefore leaves the missing fields at their current values instead of
    // failing.
    int index_FriendId = cursor.getColumnIndex("friend_id");
    if (index_FriendId != -1) {
      model.mFriendId = cursor.getInt(index_FriendId);
    }
    int index_FriendName = cursor.getColumnIndex("friend_name");
    if (index_FriendName != -1) {
      // isNull is checked first, so a NULL column sets the field to null explicitly.
      if (cursor.isNull(index_FriendName)) {
        model.mFriendName = null;
      } else {
        model.mFriendName = cursor.getString(index_FriendName);
      }
    }
    int index_FriendAvatar = cursor.getColumnIndex("friend_avatar");
    if (index_FriendAvatar != -1) {
      if (cursor.isNull(index_FriendAvatar)) {
        model.mFriendAvatar = null;
      } else {
        model.mFriendAvatar = cursor.getString(index_FriendAvatar);
      }
    }
    int index_Wins = cursor.getColumnIndex("wins");
    if (index_Wins != -1) {
      if (cursor.isNull(index_Wins)) {
        model.mWins = null;
      } else {
        model.mWins = cursor.getString(index_Wins);
      }
    }
    int index_Draws = cursor.getColumnIndex("draws");
    if (index_Draws != -1) {
      if (cursor.isNull(index_Draws)) {
        model.mDraws = null;
      } else {
        model.mDraws = cursor.getString(index_Draws);
      }
    }
    int index_Defeats = cursor.getColumnIndex("defeats");
    if (index_Defeats != -1) {
      if (cursor.isNull(index_Defeats)) {
        model.mDefeats = null;
      } else {
        model.mDefeats = cursor.getString(index_Defeats);
      }
    }
    int index_UpdatedAt = cursor.getColumnIndex("updated_at");
    if (index_UpdatedAt != -1) {
      if (cursor.isNull(index_UpdatedAt)) {
        model.mUpdatedAt = null;
      } else {
        model.mUpdatedAt = cursor.getString(index_UpdatedAt);
      }
    }
    int index_Stars = cursor.getColumnIndex("stars");
    if (index_Stars != -1) {
      if (cursor.isNull(index_Stars)) {
        model.mStars = null;
      } else {
        model.mStars = cursor.getString(index_Stars);
      }
    }
    // The online column is read back into mLastTimeOnline.
    int index_LastTimeOnline = cursor.getColumnIndex("online");
    if (index_LastTimeOnline != -1) {
      model.mLastTimeOnline = cursor.getInt(index_LastTimeOnline);
    }
    int index_Id = cursor.getColumnIndex("id");
    if (index_Id != -1) {
      model.mId = cursor.getInt(index_Id);
    }
  }

  @Override
  public ConditionQueryBuilder<Friend> getPrimaryModelWhere(
      Friend model) {
    // Wraps mId as an Integer; for a model with mId 7 this yields a condition matching id = 7.
    return new ConditionQueryBuilder<>(Friend.class, Condition.column("id").is(Integer.valueOf(model.mId)));
  }

  @Override
  public ConditionQueryBuilder<Friend> createPrimaryModelWhere(
      ) {
    // Same condition on id, but with the literal "?" where getPrimaryModelWhere puts the model's
    // value.
    return new ConditionQueryBuilder<>(Friend.class, Condition.column("id").is("?"));
  }

  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS makes repeated calls harmless on an existing table. The win, draw, defeat and
    // star columns are TEXT because the model holds them as strings.
    return "CREATE TABLE IF NOT EXISTS `Friend`(`friend_id` INTEGER, `friend_name` TEXT, `friend_avatar` TEXT, `wins` TEXT, `draws` TEXT, `defeats` TEXT, `updated_at` TEXT, `stars` TEXT, `online` INTEGER, `id` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final Friend newInstance() {
    return new Friend();
  }
}
