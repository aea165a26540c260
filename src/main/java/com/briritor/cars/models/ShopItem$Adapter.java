/*
 * Maps ShopItem objects to and from rows of the ShopItem SQLite table for the DBFlow library.
 * Writes go through bindToStatement, which fills placeholders by position in the order of
 * getInsertStatementQuery, or through bindToInsertValues, which fills ContentValues by column
 * name. Reads go through loadFromCursor. The id column is both the primary key used by
 * getPrimaryModelWhere and exists and the cache key. The two enum fields are stored as their
 * constant names, the category reference as the integer id of a ShopCategory row, and NULL is
 * stored for any absent object.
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

public final class ShopItem$Adapter extends ModelAdapter<ShopItem> {
    public Class<ShopItem> getModelClass() {
        return ShopItem.class;
    }

    public String getTableName() {
        return "ShopItem";
    }

    /**
     * bindToStatement fills the ten placeholders in exactly this order, so adding or moving a
     * column means changing both together.
     */
    protected final String getInsertStatementQuery() {
        return "INSERT INTO `ShopItem` (`ID`, `NAME`, `DESCRIPTION`, `CURRENCY`, `AMOUNT`, `DISCOUNT`, `IMAGE`, `ITEM_TYPE`, `ITEM_ID`, `shop_category`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Reference fields are bound as NULL when unset, while the int fields always bind their value,
     * so an amount that was never set is stored as 0, not NULL.
     */
    public void bindToStatement(SQLiteStatement statement, ShopItem shopItem) {
        statement.bindLong(1, shopItem.id);
        if (shopItem.mName != null) {
            statement.bindString(2, shopItem.mName);
        } else {
            statement.bindNull(2);
        }
        if (shopItem.mDescription != null) {
            statement.bindString(3, shopItem.mDescription);
        } else {
            statement.bindNull(3);
        }
        // Enums are stored by constant name, e.g. MONEY, and loadFromCursor turns that text back
        // with valueOf, so renaming a constant makes rows already stored under the old name fail
        // to load with IllegalArgumentException.
        if (shopItem.currency != null) {
            statement.bindString(4, shopItem.currency.name());
        } else {
            statement.bindNull(4);
        }
        statement.bindLong(5, shopItem.mAmount);
        statement.bindLong(6, shopItem.mDiscount);
        if (shopItem.mImage != null) {
            statement.bindString(7, shopItem.mImage);
        } else {
            statement.bindNull(7);
        }
        if (shopItem.itemType != null) {
            statement.bindString(8, shopItem.itemType.name());
        } else {
            statement.bindNull(8);
        }
        statement.bindLong(9, shopItem.mItemId);
        // Only the category's "id" entry is written, so a reference that has no id is stored as
        // NULL, the same as having no reference at all.
        if (shopItem.mShopCategory == null) {
            statement.bindNull(10);
        } else if (((Integer) shopItem.mShopCategory.getValue("id")) != null) {
            statement.bindLong(10, ((Integer) shopItem.mShopCategory.getValue("id")).intValue());
        } else {
            statement.bindNull(10);
        }
    }

    /**
     * Uses the lowercase column names from getCreationQuery as keys; bindToContentValues delegates
     * here, so inserts and updates carry the same values, id included.
     */
    public void bindToInsertValues(ContentValues contentValues, ShopItem shopItem) {
        contentValues.put("id", Integer.valueOf(shopItem.id));
        if (shopItem.mName != null) {
            contentValues.put("name", shopItem.mName);
        } else {
            contentValues.putNull("name");
        }
        if (shopItem.mDescription != null) {
            contentValues.put("description", shopItem.mDescription);
        } else {
            contentValues.putNull("description");
        }
        if (shopItem.currency != null) {
            contentValues.put("currency", shopItem.currency.name());
        } else {
            contentValues.putNull("currency");
        }
        contentValues.put("amount", Integer.valueOf(shopItem.mAmount));
        contentValues.put("discount", Integer.valueOf(shopItem.mDiscount));
        if (shopItem.mImage != null) {
            contentValues.put("image", shopItem.mImage);
        } else {
            contentValues.putNull("image");
        }
        if (shopItem.itemType != null) {
            contentValues.put("item_type", shopItem.itemType.name());
        } else {
            contentValues.putNull("item_type");
        }
        contentValues.put("item_id", Integer.valueOf(shopItem.mItemId));
        if (shopItem.mShopCategory == null) {
            contentValues.putNull("shop_category");
        } else if (((Integer) shopItem.mShopCategory.getValue("id")) != null) {
            contentValues.put("shop_category", (Integer) shopItem.mShopCategory.getValue("id"));
        } else {
            contentValues.putNull("shop_category");
        }
    }

    public void bindToContentValues(ContentValues contentValues, ShopItem shopItem) {
        bindToInsertValues(contentValues, shopItem);
    }

    /**
     * Runs a SELECT limited to this item's id and reports whether any row came back.
     */
    public boolean exists(ShopItem shopItem) {
        return new Select().from(ShopItem.class).where(getPrimaryModelWhere(shopItem)).hasData();
    }

    /**
     * A column missing from the cursor (index -1) leaves its field untouched, so a query that
     * selects only some columns fills a partial object; a SQL NULL in a text column sets that
     * field to null.
     */
    public void loadFromCursor(Cursor cursor, ShopItem shopItem) {
        int columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_ID);
        if (columnIndex != -1) {
            shopItem.id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_NAME);
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                shopItem.mName = null;
            } else {
                shopItem.mName = cursor.getString(columnIndex);
            }
        }
        columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_DESCRIPTION);
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                shopItem.mDescription = null;
            } else {
                shopItem.mDescription = cursor.getString(columnIndex);
            }
        }
        columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_CURRENCY);
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                shopItem.currency = null;
            } else {
                shopItem.currency = ShopItem.Currency.valueOf(cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_AMOUNT);
        if (columnIndex != -1) {
            shopItem.mAmount = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_DISCOUNT);
        if (columnIndex != -1) {
            shopItem.mDiscount = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_IMAGE);
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                shopItem.mImage = null;
            } else {
                shopItem.mImage = cursor.getString(columnIndex);
            }
        }
        columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_ITEM_TYPE);
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                shopItem.itemType = null;
            } else {
                shopItem.itemType = ShopItem.ItemType.valueOf(cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_ITEM_ID);
        if (columnIndex != -1) {
            shopItem.mItemId = cursor.getInt(columnIndex);
        }
        // Unlike the other columns, a missing or NULL category column returns early without
        // clearing mShopCategory, so any reference already on the object stays; otherwise a fresh
        // container holds only the category id, e.g. 3, and the category row itself is not loaded
        // here.
        columnIndex = cursor.getColumnIndex(ShopItem.COLUMN_SHOP_CATEGORY);
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            return;
        }
        shopItem.mShopCategory = new ForeignKeyContainer(ShopCategory.class);
        shopItem.mShopCategory.put("id", Integer.valueOf(cursor.getInt(columnIndex)));
    }

    public boolean hasCachingId() {
        return true;
    }

    /**
     * The cache key is the boxed id, the same value getCachingIdFromCursorIndex reads from a row,
     * so an object and a cursor row with id 7 both map to key 7.
     */
    public Object getCachingId(ShopItem shopItem) {
        return Integer.valueOf(shopItem.id);
    }

    public String getCachingColumnName() {
        return ShopItem.COLUMN_ID;
    }

    public Object getCachingIdFromCursorIndex(Cursor cursor, int i) {
        return Integer.valueOf(cursor.getInt(i));
    }

    public ConditionQueryBuilder<ShopItem> getPrimaryModelWhere(ShopItem shopItem) {
        return new ConditionQueryBuilder<>(ShopItem.class, Condition.column(ShopItem.COLUMN_ID).is(Integer.valueOf(shopItem.id)));
    }

    /**
     * Uses a "?" placeholder instead of a value, for a statement whose id is bound later.
     */
    public ConditionQueryBuilder<ShopItem> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<>(ShopItem.class, Condition.column(ShopItem.COLUMN_ID).is("?"));
    }

    /**
     * %1s is filled with ShopCategory's table name taken from FlowManager; NO ACTION means
     * updating or deleting a category makes no cascading change to rows here.
     */
    public String getCreationQuery() {
        return String.format("CREATE TABLE IF NOT EXISTS `ShopItem`(`id` INTEGER, `name` TEXT, `description` TEXT, `currency` TEXT, `amount` INTEGER, `discount` INTEGER, `image` TEXT, `item_type` TEXT, `item_id` INTEGER,  `shop_category` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`shop_category`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );", new Object[]{FlowManager.getTableName(ShopCategory.class)});
    }

    public final ShopItem newInstance() {
        return new ShopItem();
    }
}
