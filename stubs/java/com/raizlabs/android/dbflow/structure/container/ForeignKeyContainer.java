// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for DBFlow 2's ForeignKeyContainer: the key of a referenced row (for example its id),
 * from which toModel loads that row.
 */
public class ForeignKeyContainer<ModelClass> implements ModelContainer<ModelClass, Map<String, Object>> {
    private final Class<ModelClass> table;
    private Map<String, Object> data = new LinkedHashMap<>();

    public ForeignKeyContainer(Class<ModelClass> table) {
        this.table = table;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public Object getValue(String columnName) {
        return data.get(columnName);
    }

    @Override
    public void put(String columnName, Object value) {
        data.put(columnName, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ModelContainer getInstance(Object data, Class<?> modelClass) {
        ForeignKeyContainer container = new ForeignKeyContainer(modelClass);
        if (data != null) {
            container.setData((Map<String, Object>) data);
        }
        return container;
    }

    @Override
    public Map<String, Object> newDataInstance() {
        return new LinkedHashMap<>();
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public ForeignKeyContainer<ModelClass> toForeignKeyContainer() {
        return this;
    }

    /**
     * The stored row whose columns hold the values kept here, or null.
     */
    public ModelClass toModel() {
        Where<ModelClass> where = new Select().from(table).where();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            where.and(Condition.column(entry.getKey()).is(entry.getValue()));
        }
        return where.querySingle();
    }
}
