package com.briritor.cars.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.e.a.b;
import com.raizlabs.android.dbflow.e.b.g;
import com.raizlabs.android.dbflow.f.b.c;
import com.raizlabs.android.dbflow.f.b.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Works on key-value containers instead of ShopItem objects. The keys are column names, except the
 * category, which is kept under "mShopCategory".
 */
public final class ShopItem$Container extends d<ShopItem> {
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
        // This key differs from the column name "shop_category", so every read and write of the
        // category uses "mShopCategory".
        this.columnMap.put("mShopCategory", ShopCategory.class);
    }

    public final Class<?> getClassForColumn(String str) {
        return (Class) this.columnMap.get(str);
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

    public Object getCachingId(c<ShopItem, ?> cVar) {
        return cVar.a("id");
    }

    /**
     * Unlike the adapter, any column here, including the int ones, can be bound as NULL, because
     * the container may lack that key.
     */
    public void bindToStatement(SQLiteStatement sQLiteStatement, c<ShopItem, ?> cVar) {
        Integer num = (Integer) cVar.a("id");
        if (num != null) {
            sQLiteStatement.bindLong(1, (long) num.intValue());
        } else {
            sQLiteStatement.bindNull(1);
        }
        String str = (String) cVar.a("name");
        if (str != null) {
            sQLiteStatement.bindString(2, str);
        } else {
            sQLiteStatement.bindNull(2);
        }
        str = (String) cVar.a("description");
        if (str != null) {
            sQLiteStatement.bindString(3, str);
        } else {
            sQLiteStatement.bindNull(3);
        }
        ShopItem.Currency currency = (ShopItem.Currency) cVar.a("currency");
        if (currency != null) {
            sQLiteStatement.bindString(4, currency.name());
        } else {
            sQLiteStatement.bindNull(4);
        }
        num = (Integer) cVar.a("amount");
        if (num != null) {
            sQLiteStatement.bindLong(5, (long) num.intValue());
        } else {
            sQLiteStatement.bindNull(5);
        }
        num = (Integer) cVar.a("discount");
        if (num != null) {
            sQLiteStatement.bindLong(6, (long) num.intValue());
        } else {
            sQLiteStatement.bindNull(6);
        }
        str = (String) cVar.a("image");
        if (str != null) {
            sQLiteStatement.bindString(7, str);
        } else {
            sQLiteStatement.bindNull(7);
        }
        ShopItem.ItemType itemType = (ShopItem.ItemType) cVar.a("item_type");
        if (itemType != null) {
            sQLiteStatement.bindString(8, itemType.name());
        } else {
            sQLiteStatement.bindNull(8);
        }
        num = (Integer) cVar.a("item_id");
        if (num != null) {
            sQLiteStatement.bindLong(9, (long) num.intValue());
        } else {
            sQLiteStatement.bindNull(9);
        }
        // The category value is wrapped as a ShopCategory container, and its id becomes the
        // foreign key at index 10.
        c shopCategory = cVar.a(cVar.a("mShopCategory"), ShopCategory.class);
        if (shopCategory.a("id") != null) {
            sQLiteStatement.bindLong(10, (long) ((Integer) shopCategory.a("id")).intValue());
        } else {
            sQLiteStatement.bindNull(10);
        }
    }

    /**
     * A missing id key is written as a NULL id, not as 0.
     */
    public void bindToContentValues(ContentValues contentValues, c<ShopItem, ?> cVar) {
        Integer num = (Integer) cVar.a("id");
        if (num != null) {
            contentValues.put("id", num);
        } else {
            contentValues.putNull("id");
        }
        String str = (String) cVar.a("name");
        if (str != null) {
            contentValues.put("name", str);
        } else {
            contentValues.putNull("name");
        }
        str = (String) cVar.a("description");
        if (str != null) {
            contentValues.put("description", str);
        } else {
            contentValues.putNull("description");
        }
        ShopItem.Currency currency = (ShopItem.Currency) cVar.a("currency");
        if (currency != null) {
            contentValues.put("currency", currency.name());
        } else {
            contentValues.putNull("currency");
        }
        num = (Integer) cVar.a("amount");
        if (num != null) {
            contentValues.put("amount", num);
        } else {
            contentValues.putNull("amount");
        }
        num = (Integer) cVar.a("discount");
        if (num != null) {
            contentValues.put("discount", num);
        } else {
            contentValues.putNull("discount");
        }
        str = (String) cVar.a("image");
        if (str != null) {
            contentValues.put("image", str);
        } else {
            contentValues.putNull("image");
        }
        ShopItem.ItemType itemType = (ShopItem.ItemType) cVar.a("item_type");
        if (itemType != null) {
            contentValues.put("item_type", itemType.name());
        } else {
            contentValues.putNull("item_type");
        }
        num = (Integer) cVar.a("item_id");
        if (num != null) {
            contentValues.put("item_id", num);
        } else {
            contentValues.putNull("item_id");
        }
        c shopCategory = cVar.a(cVar.a("mShopCategory"), ShopCategory.class);
        if (shopCategory.a("id") != null) {
            contentValues.put("shop_category", (Integer) shopCategory.a("id"));
        } else {
            contentValues.putNull("shop_category");
        }
    }

    public void bindToInsertValues(ContentValues contentValues, c<ShopItem, ?> cVar) {
        bindToContentValues(contentValues, cVar);
    }

    public boolean exists(c<ShopItem, ?> cVar) {
        return new g().a(ShopItem.class).a(getPrimaryModelWhere(cVar)).h();
    }

    public com.raizlabs.android.dbflow.e.a.c<ShopItem> getPrimaryModelWhere(c<ShopItem, ?> cVar) {
        com.raizlabs.android.dbflow.e.a.c<ShopItem> cVar2 = new com.raizlabs.android.dbflow.e.a.c(ShopItem.class, b.b("id").a(cVar.a("id")));
        return cVar2;
    }

    /**
     * Keys that are absent or null keep the constructor defaults, 0 for ints and null otherwise.
     * As a result, a missing amount and a zero amount give the same model.
     */
    public ShopItem toModel(c<ShopItem, ?> cVar) {
        ShopItem shopItem = new ShopItem();
        Object value = cVar.a("id");
        if (value != null) {
            shopItem.id = ((Integer) value).intValue();
        }
        value = cVar.a("name");
        if (value != null) {
            shopItem.mName = (String) value;
        }
        value = cVar.a("description");
        if (value != null) {
            shopItem.mDescription = (String) value;
        }
        value = cVar.a("currency");
        if (value != null) {
            shopItem.currency = (ShopItem.Currency) value;
        }
        value = cVar.a("amount");
        if (value != null) {
            shopItem.mAmount = ((Integer) value).intValue();
        }
        value = cVar.a("discount");
        if (value != null) {
            shopItem.mDiscount = ((Integer) value).intValue();
        }
        value = cVar.a("image");
        if (value != null) {
            shopItem.mImage = (String) value;
        }
        value = cVar.a("item_type");
        if (value != null) {
            shopItem.itemType = (ShopItem.ItemType) value;
        }
        value = cVar.a("item_id");
        if (value != null) {
            shopItem.mItemId = ((Integer) value).intValue();
        }
        // The category is rebuilt from the "mShopCategory" entry rather than from the
        // shop_category column name.
        shopItem.mShopCategory = (com.raizlabs.android.dbflow.f.b.b) cVar.a(cVar.a("mShopCategory"), ShopCategory.class).a();
        return shopItem;
    }

    /**
     * A column that is not in the cursor leaves its container key as it was.
     */
    public void loadFromCursor(Cursor cursor, c<ShopItem, ?> cVar) {
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex != -1) {
            cVar.a("id", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                cVar.a("name", (Object) null);
            } else {
                cVar.a("name", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("description");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                cVar.a("description", (Object) null);
            } else {
                cVar.a("description", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("currency");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                cVar.a("currency", (Object) null);
            } else {
                cVar.a("currency", ShopItem.Currency.valueOf(cursor.getString(columnIndex)));
            }
        }
        columnIndex = cursor.getColumnIndex("amount");
        if (columnIndex != -1) {
            cVar.a("amount", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("discount");
        if (columnIndex != -1) {
            cVar.a("discount", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("image");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                cVar.a("image", (Object) null);
            } else {
                cVar.a("image", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("item_type");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                cVar.a("item_type", (Object) null);
            } else {
                cVar.a("item_type", ShopItem.ItemType.valueOf(cursor.getString(columnIndex)));
            }
        }
        columnIndex = cursor.getColumnIndex("item_id");
        if (columnIndex != -1) {
            cVar.a("item_id", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("shop_category");
        // Unlike the adapter, a missing or NULL category column clears mShopCategory in the
        // container.
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            cVar.a("mShopCategory", (Object) null);
            return;
        }
        // Only the category id is set before the category is stored under "mShopCategory".
        c shopCategory = cVar.a(cVar.g(), ShopCategory.class);
        shopCategory.a("id", Integer.valueOf(cursor.getInt(columnIndex)));
        cVar.a("mShopCategory", shopCategory.b());
    }
}
