// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.structure.container;

/**
 * Stands in for DBFlow 2's ModelContainer: a model's column values held as data (here a map)
 * instead of in the model's fields.
 */
public interface ModelContainer<ModelClass, DataClass> {
    Object getValue(String columnName);

    void put(String columnName, Object value);

    /**
     * A container of the given model class around the given data (null gives empty data).
     */
    ModelContainer getInstance(Object data, Class<?> modelClass);

    DataClass newDataInstance();

    DataClass getData();

    ForeignKeyContainer<ModelClass> toForeignKeyContainer();
}
