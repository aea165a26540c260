/*
 * Holds the ShopItem table name and its SQL column names as constants, so queries can name columns
 * without string literals; MSHOPCATEGORY_SHOP_CATEGORY is the category foreign key column.
 */
package com.briritor.cars.models;

public final class ShopItem$Table {
    public static final String AMOUNT = "amount";
    public static final String CURRENCY = "currency";
    public static final String DESCRIPTION = "description";
    public static final String DISCOUNT = "discount";
    public static final String ID = "id";
    public static final String IMAGE = "image";
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_TYPE = "item_type";
    public static final String MSHOPCATEGORY_SHOP_CATEGORY = "shop_category";
    public static final String NAME = "name";
    public static final String TABLE_NAME = "ShopItem";
}
