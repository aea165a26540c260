// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for DBFlow 2's ModelAdapter: what the generated X$Adapter classes implement to map a
 * model to its table. This stand-in saves through bindToContentValues and loads through
 * loadFromCursor; it keeps no cache.
 */
public abstract class ModelAdapter<ModelClass> {
    public abstract Class<ModelClass> getModelClass();

    public abstract String getTableName();

    protected abstract String getInsertStatementQuery();

    public abstract void bindToStatement(SQLiteStatement statement, ModelClass model);

    public abstract void bindToContentValues(ContentValues values, ModelClass model);

    public abstract void bindToInsertValues(ContentValues values, ModelClass model);

    public abstract boolean exists(ModelClass model);

    public abstract void loadFromCursor(Cursor cursor, ModelClass model);

    public abstract ConditionQueryBuilder<ModelClass> getPrimaryModelWhere(ModelClass model);

    public abstract ConditionQueryBuilder<ModelClass> createPrimaryModelWhere();

    public abstract String getCreationQuery();

    public abstract ModelClass newInstance();

    public boolean hasCachingId() {
        return false;
    }

    public Object getCachingId(ModelClass model) {
        return null;
    }

    public String getCachingColumnName() {
        return null;
    }

    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return null;
    }

    public List<ModelClass> queryList(String query, String[] args) {
        List<ModelClass> models = new ArrayList<>();
        try (Cursor cursor = FlowManager.getWritableDatabase().rawQuery(query, args)) {
            while (cursor.moveToNext()) {
                ModelClass model = newInstance();
                loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * The first row's model, or null when there is no row.
     */
    public ModelClass querySingle(String query, String[] args) {
        try (Cursor cursor = FlowManager.getWritableDatabase().rawQuery(query, args)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ModelClass model = newInstance();
            loadFromCursor(cursor, model);
            return model;
        }
    }
}
