/*
 * Saves and loads ShopItem rows through a ModelContainer, a keyed store of column values, rather
 * than through a ShopItem object. The constructor fills columnMap with the Java type for each key.
 * The bind, load and toModel methods all read and write those same keys, using column names for
 * plain values and the key "mShopCategory" for the category reference. loadFromCursor fills a
 * container from a row, holding the category as a nested data instance that carries only its id,
 * and toModel turns a filled container into a ShopItem.
 */
package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class ShopItem$Container extends ModelContainerAdapter<ShopItem> {
    /**
     * Filled once in the constructor and only read after that, through getClassForColumn; int
     * columns are registered as Integer.TYPE, the primitive int class, and enum columns as their
     * enum class.
     */
    private final Map<String, Class<?>> columnMap = new HashMap();

    public ShopItem$Container() {
        this.columnMap.put("id", Integer.TYPE);
        this.columnMap.put("name", String.class);
        this.columnMap.put("description", String.class);
        this.columnMap.put("currency", ShopItem.Currency.class);
        this.columnMap.put("amount", Integer.TYPE);
        this.columnMap.put("discount", Integer.TYPE);
        this.columnMap.put("image", String.class);
        this.columnMap.put("item_type", ShopItem.ItemType.class);
        this.columnMap.put("item_id", Integer.TYPE);
        // The category is keyed by the field name rather than the column name shop_category, and
        // every method below reads and writes it under this key.
        this.columnMap.put("mShopCategory", ShopCategory.class);
    }

    /**
     * Returns null for any name not registered above, "shop_category" included.
     */
    public final Class<?> getClassForColumn(String columnName) {
        return this.columnMap.get(columnName);
    }

    public Class<ShopItem> getModelClass() {
        return ShopItem.class;
    }

    public String getTableName() {
        return "ShopItem";
    }

    public boolean hasCachingId() {
        return true;
    }

    /**
     * Returns the raw stored id, which is null if the container has no "id" entry.
     */
    public Object getCachingId(ModelContainer<ShopItem, ?> container) {
        return container.getValue("id");
    }

    /**
     * Fills the ten placeholders in the same order as the insert statement in ShopItem$Adapter;
     * unlike the object-based version, any value here may be absent, the ints included, and each
     * absent value is bound as NULL.
     */
    public void bindToStatement(SQLiteStatement statement, ModelContainer<ShopItem, ?> container) {
        Integer num = (Integer) container.getValue("id");
        if (num != null) {
            statement.bindLong(1, num.intValue());
        } else {
            statement.bindNull(1);
        }
        String str = (String) container.getValue("name");
        if (str != null) {
            statement.bindString(2, str);
        } else {
            statement.bindNull(2);
        }
        str = (String) container.getValue("description");
        if (str != null) {
            statement.bindString(3, str);
        } else {
            statement.bindNull(3);
        }
        ShopItem.Currency currency = (ShopItem.Currency) container.getValue("currency");
        if (currency != null) {
            statement.bindString(4, currency.name());
        } else {
            statement.bindNull(4);
        }
        num = (Integer) container.getValue("amount");
        if (num != null) {
            statement.bindLong(5, num.intValue());
        } else {
            statement.bindNull(5);
        }
        num = (Integer) container.getValue("discount");
        if (num != null) {
            statement.bindLong(6, num.intValue());
        } else {
            statement.bindNull(6);
        }
        str = (String) container.getValue("image");
        if (str != null) {
            statement.bindString(7, str);
        } else {
            statement.bindNull(7);
        }
        ShopItem.ItemType itemType = (ShopItem.ItemType) container.getValue("item_type");
        if (itemType != null) {
            statement.bindString(8, itemType.name());
        } else {
            statement.bindNull(8);
        }
        num = (Integer) container.getValue("item_id");
        if (num != null) {
            statement.bindLong(9, num.intValue());
        } else {
            statement.bindNull(9);
        }
        // getInstance wraps the stored category data as a ShopCategory container, so that only its
        // "id" entry has to be read to bind the foreign key column.
        ModelContainer shopCategory = container.getInstance(container.getValue("mShopCategory"), ShopCategory.class);
        if (shopCategory.getValue("id") != null) {
            statement.bindLong(10, ((Integer) shopCategory.getValue("id")).intValue());
        } else {
            statement.bindNull(10);
        }
    }

    /**
     * Writes the same values as bindToStatement, keyed by column name, so these keys must match
     * getCreationQuery; bindToInsertValues delegates here, so inserts and updates are identical.
     */
    public void bindToContentValues(ContentValues contentValues, ModelContainer<ShopItem, ?> container) {
        Integer num = (Integer) container.getValue("id");
        if (num != null) {
            contentValues.put("id", num);
        } else {
            contentValues.putNull("id");
        }
        String str = (String) container.getValue("name");
        if (str != null) {
            contentValues.put("name", str);
        } else {
            contentValues.putNull("name");
        }
        str = (String) container.getValue("description");
        if (str != null) {
            contentValues.put("description", str);
        } else {
            contentValues.putNull("description");
        }
        ShopItem.Currency currency = (ShopItem.Currency) container.getValue("currency");
        if (currency != null) {
            contentValues.put("currency", currency.name());
        } else {
            contentValues.putNull("currency");
        }
        num = (Integer) container.getValue("amount");
        if (num != null) {
            contentValues.put("amount", num);
        } else {
            contentValues.putNull("amount");
        }
        num = (Integer) container.getValue("discount");
        if (num != null) {
            contentValues.put("discount", num);
        } else {
            contentValues.putNull("discount");
        }
        str = (String) container.getValue("image");
        if (str != null) {
            contentValues.put("image", str);
        } else {
            contentValues.putNull("image");
        }
        ShopItem.ItemType itemType = (ShopItem.ItemType) container.getValue("item_type");
        if (itemType != null) {
            contentValues.put("item_type", itemType.name());
        } else {
            contentValues.putNull("item_type");
        }
        num = (Integer) container.getValue("item_id");
        if (num != null) {
            contentValues.put("item_id", num);
        } else {
            contentValues.putNull("item_id");
        }
        // The foreign key is read from the key "mShopCategory" but written under the column name
        // shop_category.
        ModelContainer shopCategory = container.getInstance(container.getValue("mShopCategory"), ShopCategory.class);
        if (shopCategory.getValue("id") != null) {
            contentValues.put("shop_category", (Integer) shopCategory.getValue("id"));
        } else {
            contentValues.putNull("shop_category");
        }
    }

    public void bindToInsertValues(ContentValues contentValues, ModelContainer<ShopItem, ?> container) {
        bindToContentValues(contentValues, container);
    }

    /**
     * Looks for a row whose id equals the container's id and reports whether one exists.
     */
    public boolean exists(ModelContainer<ShopItem, ?> container) {
        return new Select().from(ShopItem.class).where(getPrimaryModelWhere(container)).hasData();
    }

    public ConditionQueryBuilder<ShopItem> getPrimaryModelWhere(ModelContainer<ShopItem, ?> container) {
        return new ConditionQueryBuilder<>(ShopItem.class, Condition.column("id").is(container.getValue("id")));
    }

    /**
     * Builds a new ShopItem in which an absent or null key leaves its field at the default: a
     * container without "amount" gives mAmount 0, and one without "name" gives a null mName. The
     * casts assume values of the types listed in columnMap, so a String stored under "amount"
     * throws ClassCastException.
     */
    public ShopItem toModel(ModelContainer<ShopItem, ?> container) {
        ShopItem shopItem = new ShopItem();
        Object value = container.getValue("id");
        if (value != null) {
            shopItem.id = ((Integer) value).intValue();
        }
        value = container.getValue("name");
        if (value != null) {
            shopItem.mName = (String) value;
        }
        value = container.getValue("description");
        if (value != null) {
            shopItem.mDescription = (String) value;
        }
        value = container.getValue("currency");
        if (value != null) {
            shopItem.currency = (ShopItem.Currency) value;
        }
        value = container.getValue("amount");
        if (value != null) {
            shopItem.mAmount = ((Integer) value).intValue();
        }
        value = container.getValue("discount");
        if (value != null) {
            shopItem.mDiscount = ((Integer) value).intValue();
        }
        value = container.getValue("image");
        if (value != null) {
            shopItem.mImage = (String) value;
        }
        value = container.getValue("item_type");
        if (value != null) {
            shopItem.itemType = (ShopItem.ItemType) value;
        }
        value = container.getValue("item_id");
        if (value != null) {
            shopItem.mItemId = ((Integer) value).intValue();
        }
        // The category field is set on every call, by wrapping whatever is stored under
        // "mShopCategory" and converting it to a ForeignKeyContainer.
        shopItem.mShopCategory = container.getInstance(container.getValue("mShopCategory"), ShopCategory.class).toForeignKeyContainer();
        return shopItem;
    }

    /**
     * Mirrors the object-based load but writes into the container: a column missing from the
     * cursor leaves its key unset, and a SQL NULL in a text or enum column is put as an explicit
     * null. Enum columns are rebuilt with valueOf, so a stored name that matches no constant
     * throws IllegalArgumentException.
     */
    public void loadFromCursor(Cursor cursor, ModelContainer<ShopItem, ?> container) {
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex != -1) {
            container.put("id", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("name", null);
            } else {
                container.put("name", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("description");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("description", null);
            } else {
                container.put("description", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("currency");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("currency", null);
            } else {
                container.put("currency", ShopItem.Currency.valueOf(cursor.getString(columnIndex)));
            }
        }
        columnIndex = cursor.getColumnIndex("amount");
        if (columnIndex != -1) {
            container.put("amount", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("discount");
        if (columnIndex != -1) {
            container.put("discount", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("image");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("image", null);
            } else {
                container.put("image", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("item_type");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("item_type", null);
            } else {
                container.put("item_type", ShopItem.ItemType.valueOf(cursor.getString(columnIndex)));
            }
        }
        columnIndex = cursor.getColumnIndex("item_id");
        if (columnIndex != -1) {
            container.put("item_id", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        // A missing or NULL category column sets the key to null explicitly, unlike the
        // object-based load, which leaves the field as it was.
        columnIndex = cursor.getColumnIndex("shop_category");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.put("mShopCategory", null);
            return;
        }
        // A new, empty data instance is wrapped as a ShopCategory container and given only the id,
        // e.g. 5, and its raw data is stored under "mShopCategory"; the category row itself is not
        // read.
        ModelContainer shopCategory = container.getInstance(container.newDataInstance(), ShopCategory.class);
        shopCategory.put("id", Integer.valueOf(cursor.getInt(columnIndex)));
        container.put("mShopCategory", shopCategory.getData());
    }
}
