/*
 * Maps Car objects to and from the Car SQLite table for DBFlow's ModelAdapter. It supplies the
 * insert SQL and binds a Car's fields to it by position, fills ContentValues keyed by lowercase
 * column name, rebuilds a Car from a Cursor row, and builds the id-based WHERE clauses and the
 * creation SQL. The era, manufacture and category columns store the id of a related Era,
 * Manufacture or Category row, while era_id, manufacture_id and category_id hold the Car's own int
 * fields. Reading a row runs one extra Select for each non-null relation column to load the
 * related object. Booleans pass through the Boolean type converter registered with FlowManager in
 * both directions.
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

/**
 * Has no fields: every method reads or writes only the Car or cursor passed in, so one instance
 * can serve all Car rows.
 */
public final class Car$Adapter extends ModelAdapter<Car> {

    @Override
    public Class<Car> getModelClass() {
        return Car.class;
    }

    @Override
    public String getTableName() {
        return "Car";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // The 21 placeholders are filled by bindToStatement in this column order, so adding,
        // removing or reordering a column here means renumbering every bind index there. SQLite
        // matches column names without regard to case, so `ERA_ID` here is the `era_id` column of
        // the creation query.
        return "INSERT INTO `Car` (`ID`, `ERA_ID`, `era`, `MANUFACTURE_ID`, `manufacture`, `CATEGORY_ID`, `category`, `WEIGHT`, `CYLINDERS`, `CAPACITY`, `IMAGE`, `UPDATED_AT`, `IMAGE_UPDATED_AT`, `SPEED`, `NAME`, `YEAR`, `POWER`, `PRICE`, `RARITY`, `IS_COLLECTED`, `IS_NEW`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement insertStatement, Car model) {
        // Bind indexes are 1-based and follow the column list of getInsertStatementQuery: 1 is ID,
        // 2 is ERA_ID, and so on up to 21 for IS_NEW.
        insertStatement.bindLong(1, model.id);
        insertStatement.bindLong(2, model.mEraId);
        // A null era binds NULL to the era column; otherwise the related Era's id is stored. For
        // example, an Era with id 3 writes 3 at index 3, regardless of the mEraId value bound at
        // index 2.
        if (model.era != null) {
            if (Integer.valueOf(model.era.id) != null) {
                insertStatement.bindLong(3, Integer.valueOf(model.era.id).intValue());
            } else {
                insertStatement.bindNull(3);
            }
        } else {
            insertStatement.bindNull(3);
        }
        // mManufactureId comes from the Car's own field, while the manufacture column after it
        // comes from the related object.
        insertStatement.bindLong(4, model.mManufactureId);
        if (model.manufacture != null) {
            if (Integer.valueOf(model.manufacture.id) != null) {
                insertStatement.bindLong(5, Integer.valueOf(model.manufacture.id).intValue());
            } else {
                insertStatement.bindNull(5);
            }
        } else {
            insertStatement.bindNull(5);
        }
        insertStatement.bindLong(6, model.mCategoryId);
        if (model.category != null) {
            if (Integer.valueOf(model.category.id) != null) {
                insertStatement.bindLong(7, Integer.valueOf(model.category.id).intValue());
            } else {
                insertStatement.bindNull(7);
            }
        } else {
            insertStatement.bindNull(7);
        }
        // String fields bind NULL when unset instead of calling bindString, because bindString
        // rejects null with an IllegalArgumentException.
        if (model.mWeight != null) {
            insertStatement.bindString(8, model.mWeight);
        } else {
            insertStatement.bindNull(8);
        }
        if (model.mCylinders != null) {
            insertStatement.bindString(9, model.mCylinders);
        } else {
            insertStatement.bindNull(9);
        }
        if (model.mCapacity != null) {
            insertStatement.bindString(10, model.mCapacity);
        } else {
            insertStatement.bindNull(10);
        }
        if (model.mImage != null) {
            insertStatement.bindString(11, model.mImage);
        } else {
            insertStatement.bindNull(11);
        }
        // Both timestamps are primitive ints, so they are always bound as numbers, and an unset
        // field writes 0.
        insertStatement.bindLong(12, model.mUpdatedAt);
        insertStatement.bindLong(13, model.mImageUpdatedAt);
        if (model.mSpeed != null) {
            insertStatement.bindString(14, model.mSpeed);
        } else {
            insertStatement.bindNull(14);
        }
        if (model.mName != null) {
            insertStatement.bindString(15, model.mName);
        } else {
            insertStatement.bindNull(15);
        }
        if (model.mYear != null) {
            insertStatement.bindString(16, model.mYear);
        } else {
            insertStatement.bindNull(16);
        }
        if (model.mPower != null) {
            insertStatement.bindString(17, model.mPower);
        } else {
            insertStatement.bindNull(17);
        }
        // mPrice is a long and is bound at full width; mRarity is an int.
        insertStatement.bindLong(18, model.mPrice);
        insertStatement.bindLong(19, model.mRarity);
        // The primitive mIsCollected is boxed and handed to the Boolean type converter. The cast
        // requires the converter to return an Integer, otherwise a ClassCastException is thrown.
        Integer isCollectedValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.mIsCollected);
        if (isCollectedValue != null) {
            insertStatement.bindLong(20, isCollectedValue.intValue());
        } else {
            insertStatement.bindNull(20);
        }
        Integer isNewValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.mIsNew);
        if (isNewValue != null) {
            insertStatement.bindLong(21, isNewValue.intValue());
        } else {
            insertStatement.bindNull(21);
        }
    }

    /**
     * Puts the same 21 values as bindToStatement, but keyed by the lowercase column names of the
     * creation query instead of by position. Relation columns get the related object's id, or NULL
     * when the object is absent.
     */
    @Override
    public void bindToContentValues(ContentValues contentValues, Car model) {
        contentValues.put("id", Integer.valueOf(model.id));
        contentValues.put("era_id", Integer.valueOf(model.mEraId));
        if (model.era != null) {
            if (Integer.valueOf(model.era.id) != null) {
                contentValues.put("era", Integer.valueOf(model.era.id));
            } else {
                contentValues.putNull("era");
            }
        } else {
            contentValues.putNull("era");
        }
        contentValues.put("manufacture_id", Integer.valueOf(model.mManufactureId));
        if (model.manufacture != null) {
            if (Integer.valueOf(model.manufacture.id) != null) {
                contentValues.put("manufacture", Integer.valueOf(model.manufacture.id));
            } else {
                contentValues.putNull("manufacture");
            }
        } else {
            contentValues.putNull("manufacture");
        }
        contentValues.put("category_id", Integer.valueOf(model.mCategoryId));
        if (model.category != null) {
            if (Integer.valueOf(model.category.id) != null) {
                contentValues.put("category", Integer.valueOf(model.category.id));
            } else {
                contentValues.putNull("category");
            }
        } else {
            contentValues.putNull("category");
        }
        if (model.mWeight != null) {
            contentValues.put("weight", model.mWeight);
        } else {
            contentValues.putNull("weight");
        }
        if (model.mCylinders != null) {
            contentValues.put("cylinders", model.mCylinders);
        } else {
            contentValues.putNull("cylinders");
        }
        if (model.mCapacity != null) {
            contentValues.put("capacity", model.mCapacity);
        } else {
            contentValues.putNull("capacity");
        }
        if (model.mImage != null) {
            contentValues.put("image", model.mImage);
        } else {
            contentValues.putNull("image");
        }
        contentValues.put("updated_at", Integer.valueOf(model.mUpdatedAt));
        contentValues.put("image_updated_at", Integer.valueOf(model.mImageUpdatedAt));
        if (model.mSpeed != null) {
            contentValues.put("speed", model.mSpeed);
        } else {
            contentValues.putNull("speed");
        }
        if (model.mName != null) {
            contentValues.put("name", model.mName);
        } else {
            contentValues.putNull("name");
        }
        if (model.mYear != null) {
            contentValues.put("year", model.mYear);
        } else {
            contentValues.putNull("year");
        }
        if (model.mPower != null) {
            contentValues.put("power", model.mPower);
        } else {
            contentValues.putNull("power");
        }
        // price is put as a Long so that large values keep their full range; the other numeric
        // columns are put as Integer.
        contentValues.put("price", Long.valueOf(model.mPrice));
        contentValues.put("rarity", Integer.valueOf(model.mRarity));
        Integer isCollectedValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.mIsCollected);
        if (isCollectedValue != null) {
            contentValues.put("is_collected", isCollectedValue);
        } else {
            contentValues.putNull("is_collected");
        }
        Integer isNewValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.mIsNew);
        if (isNewValue != null) {
            contentValues.put("is_new", isNewValue);
        } else {
            contentValues.putNull("is_new");
        }
    }

    /**
     * Produces the same 21 keys and values as bindToContentValues. The two bodies match line for
     * line, so a column change belongs in both.
     */
    public void bindToInsertValues(ContentValues contentValues, Car model) {
        contentValues.put("id", Integer.valueOf(model.id));
        contentValues.put("era_id", Integer.valueOf(model.mEraId));
        if (model.era != null) {
            if (Integer.valueOf(model.era.id) != null) {
                contentValues.put("era", Integer.valueOf(model.era.id));
            } else {
                contentValues.putNull("era");
            }
        } else {
            contentValues.putNull("era");
        }
        contentValues.put("manufacture_id", Integer.valueOf(model.mManufactureId));
        if (model.manufacture != null) {
            if (Integer.valueOf(model.manufacture.id) != null) {
                contentValues.put("manufacture", Integer.valueOf(model.manufacture.id));
            } else {
                contentValues.putNull("manufacture");
            }
        } else {
            contentValues.putNull("manufacture");
        }
        contentValues.put("category_id", Integer.valueOf(model.mCategoryId));
        if (model.category != null) {
            if (Integer.valueOf(model.category.id) != null) {
                contentValues.put("category", Integer.valueOf(model.category.id));
            } else {
                contentValues.putNull("category");
            }
        } else {
            contentValues.putNull("category");
        }
        if (model.mWeight != null) {
            contentValues.put("weight", model.mWeight);
        } else {
            contentValues.putNull("weight");
        }
        if (model.mCylinders != null) {
            contentValues.put("cylinders", model.mCylinders);
        } else {
            contentValues.putNull("cylinders");
        }
        if (model.mCapacity != null) {
            contentValues.put("capacity", model.mCapacity);
        } else {
            contentValues.putNull("capacity");
        }
        if (model.mImage != null) {
            contentValues.put("image", model.mImage);
        } else {
            contentValues.putNull("image");
        }
        contentValues.put("updated_at", Integer.valueOf(model.mUpdatedAt));
        contentValues.put("image_updated_at", Integer.valueOf(model.mImageUpdatedAt));
        if (model.mSpeed != null) {
            contentValues.put("speed", model.mSpeed);
        } else {
            contentValues.putNull("speed");
        }
        if (model.mName != null) {
            contentValues.put("name", model.mName);
        } else {
            contentValues.putNull("name");
        }
        if (model.mYear != null) {
            contentValues.put("year", model.mYear);
        } else {
            contentValues.putNull("year");
        }
        if (model.mPower != null) {
            contentValues.put("power", model.mPower);
        } else {
            contentValues.putNull("power");
        }
        contentValues.put("price", Long.valueOf(model.mPrice));
        contentValues.put("rarity", Integer.valueOf(model.mRarity));
        Integer isCollectedValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.mIsCollected);
        if (isCollectedValue != null) {
            contentValues.put("is_collected", isCollectedValue);
        } else {
            contentValues.putNull("is_collected");
        }
        Integer isNewValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.mIsNew);
        if (isNewValue != null) {
            contentValues.put("is_new", isNewValue);
        } else {
            contentValues.putNull("is_new");
        }
    }

    /**
     * Selects from the Car table with the getPrimaryModelWhere condition. A row counts as existing
     * when one with the same id is stored; the other fields are not compared.
     */
    @Override
    public boolean exists(Car model) {
        return new Select().from(Car.class).where(getPrimaryModelWhere(model)).hasData();
    }

    /**
     * Copies each column present in the cursor into model. getColumnIndex returns -1 for a column
     * that is not in the result, and the matching field keeps whatever value model already had, so
     * a projection of only some columns loads a partial Car.
     */
    @Override
    public void loadFromCursor(Cursor cursor, Car model) {
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1) {
            model.id = cursor.getInt(index_id);
        }
        int index_mEraId = cursor.getColumnIndex("era_id");
        if (index_mEraId != -1) {
            model.mEraId = cursor.getInt(index_mEraId);
        }
        int index_era = cursor.getColumnIndex("era");
        // A missing or NULL era column leaves model.era untouched. Otherwise the stored id is
        // looked up with a separate Select on Era, so loading one Car can cost up to three extra
        // queries: era, manufacture and category.
        if (!(-1 == index_era || cursor.isNull(index_era))) {
            model.era = new Select().from(Era.class).where().and(Condition.column("id").is(Integer.valueOf(cursor.getInt(index_era)))).querySingle();
        }
        int index_mManufactureId = cursor.getColumnIndex("manufacture_id");
        if (index_mManufactureId != -1) {
            model.mManufactureId = cursor.getInt(index_mManufactureId);
        }
        int index_manufacture = cursor.getColumnIndex("manufacture");
        if (!(-1 == index_manufacture || cursor.isNull(index_manufacture))) {
            model.manufacture = new Select().from(Manufacture.class).where().and(Condition.column("id").is(Integer.valueOf(cursor.getInt(index_manufacture)))).querySingle();
        }
        int index_mCategoryId = cursor.getColumnIndex("category_id");
        if (index_mCategoryId != -1) {
            model.mCategoryId = cursor.getInt(index_mCategoryId);
        }
        int index_category = cursor.getColumnIndex("category");
        if (!(-1 == index_category || cursor.isNull(index_category))) {
            model.category = new Select().from(Category.class).where().and(Condition.column("id").is(Integer.valueOf(cursor.getInt(index_category)))).querySingle();
        }
        int index_mWeight = cursor.getColumnIndex("weight");
        if (index_mWeight != -1) {
            // A NULL text column sets the field to null explicitly instead of reading it through
            // getString.
            if (cursor.isNull(index_mWeight)) {
                model.mWeight = null;
            } else {
                model.mWeight = cursor.getString(index_mWeight);
            }
        }
        int index_mCylinders = cursor.getColumnIndex("cylinders");
        if (index_mCylinders != -1) {
            if (cursor.isNull(index_mCylinders)) {
                model.mCylinders = null;
            } else {
                model.mCylinders = cursor.getString(index_mCylinders);
            }
        }
        int index_mCapacity = cursor.getColumnIndex("capacity");
        if (index_mCapacity != -1) {
            if (cursor.isNull(index_mCapacity)) {
                model.mCapacity = null;
            } else {
                model.mCapacity = cursor.getString(index_mCapacity);
            }
        }
        int index_mImage = cursor.getColumnIndex("image");
        if (index_mImage != -1) {
            if (cursor.isNull(index_mImage)) {
                model.mImage = null;
            } else {
                model.mImage = cursor.getString(index_mImage);
            }
        }
        int index_mUpdatedAt = cursor.getColumnIndex("updated_at");
        if (index_mUpdatedAt != -1) {
            // updated_at and image_updated_at are read with getInt, matching their int fields.
            model.mUpdatedAt = cursor.getInt(index_mUpdatedAt);
        }
        int index_mImageUpdatedAt = cursor.getColumnIndex("image_updated_at");
        if (index_mImageUpdatedAt != -1) {
            model.mImageUpdatedAt = cursor.getInt(index_mImageUpdatedAt);
        }
        int index_mSpeed = cursor.getColumnIndex("speed");
        if (index_mSpeed != -1) {
            if (cursor.isNull(index_mSpeed)) {
                model.mSpeed = null;
            } else {
                model.mSpeed = cursor.getString(index_mSpeed);
            }
        }
        int index_mName = cursor.getColumnIndex("name");
        if (index_mName != -1) {
            if (cursor.isNull(index_mName)) {
                model.mName = null;
            } else {
                model.mName = cursor.getString(index_mName);
            }
        }
        int index_mYear = cursor.getColumnIndex("year");
        if (index_mYear != -1) {
            if (cursor.isNull(index_mYear)) {
                model.mYear = null;
            } else {
                model.mYear = cursor.getString(index_mYear);
            }
        }
        int index_mPower = cursor.getColumnIndex("power");
        if (index_mPower != -1) {
            if (cursor.isNull(index_mPower)) {
                model.mPower = null;
            } else {
                model.mPower = cursor.getString(index_mPower);
            }
        }
        int index_mPrice = cursor.getColumnIndex("price");
        if (index_mPrice != -1) {
            // Read with getLong to match the long field; the int columns use getInt.
            model.mPrice = cursor.getLong(index_mPrice);
        }
        int index_mRarity = cursor.getColumnIndex("rarity");
        if (index_mRarity != -1) {
            model.mRarity = cursor.getInt(index_mRarity);
        }
        int index_mIsCollected = cursor.getColumnIndex("is_collected");
        if (index_mIsCollected != -1) {
            // The stored int is boxed and turned back into a Boolean by the type converter, then
            // unboxed into the primitive field.
            model.mIsCollected = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_mIsCollected));
        }
        int index_mIsNew = cursor.getColumnIndex("is_new");
        if (index_mIsNew != -1) {
            model.mIsNew = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_mIsNew));
        }
    }

    /**
     * Turns on DBFlow's model cache for Car, keyed by the value from getCachingId.
     */
    @Override
    public boolean hasCachingId() {
        return true;
    }

    @Override
    public Object getCachingId(Car model) {
        // The cache key is the primary key id boxed as an Integer, so two Car objects with equal
        // id share one cache slot.
        return Integer.valueOf(model.id);
    }

    @Override
    public String getCachingColumnName() {
        // Names the cursor column whose value getCachingIdFromCursorIndex reads. It must be the
        // same id used by getCachingId so that cached keys and loaded keys match.
        return "id";
    }

    @Override
    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        // Reads the int at the given index and boxes it the same way as getCachingId, so a row
        // with id 42 and a Car with id 42 produce equal Integer keys.
        return Integer.valueOf(cursor.getInt(index));
    }

    @Override
    public ConditionQueryBuilder<Car> getPrimaryModelWhere(Car model) {
        // Builds WHERE id = model.id. exists uses this condition, so it matches on the primary key
        // alone.
        return new ConditionQueryBuilder<>(Car.class, Condition.column("id").is(Integer.valueOf(model.id)));
    }

    @Override
    public ConditionQueryBuilder<Car> createPrimaryModelWhere() {
        // Builds the same condition with a ? placeholder, to be bound to an id later instead of
        // taking one from a Car.
        return new ConditionQueryBuilder<>(Car.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // Each `%1s` is a width-1 string conversion that takes the next argument in order, so the
        // three foreign keys reference the Era, Manufacture and Category table names in that
        // sequence, unpadded. IF NOT EXISTS leaves an existing table as it is, and id is the sole
        // primary key.
        return String.format("CREATE TABLE IF NOT EXISTS `Car`(`id` INTEGER, `era_id` INTEGER,  `era` INTEGER, `manufacture_id` INTEGER,  `manufacture` INTEGER, `category_id` INTEGER,  `category` INTEGER, `weight` TEXT, `cylinders` TEXT, `capacity` TEXT, `image` TEXT, `updated_at` INTEGER, `image_updated_at` INTEGER, `speed` TEXT, `name` TEXT, `year` TEXT, `power` TEXT, `price` INTEGER, `rarity` INTEGER, `is_collected` INTEGER, `is_new` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`era`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`manufacture`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`category`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );", new Object[]{FlowManager.getTableName(Era.class), FlowManager.getTableName(Manufacture.class), FlowManager.getTableName(Category.class)});
    }

    @Override
    public final Car newInstance() {
        return new Car();
    }
}
