// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * Stands in for DBFlow 2's BaseModel: a model that saves and deletes its own row through its
 * table's adapter.
 */
public abstract class BaseModel {

    /**
     * Inserts the row, or replaces the one with the same primary key.
     */
    @SuppressWarnings("unchecked")
    public void save() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        ContentValues values = new ContentValues();
        adapter.bindToContentValues(values, this);
        FlowManager.getWritableDatabase().insertWithOnConflict(adapter.getTableName(), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the row with this model's primary key.
     */
    @SuppressWarnings("unchecked")
    public void delete() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        ConditionQueryBuilder<?> where = adapter.getPrimaryModelWhere(this);
        FlowManager.getWritableDatabase().delete(adapter.getTableName(), where.getQuery(), where.getArgs());
    }

    public AsyncModel<BaseModel> async() {
        return new AsyncModel<>(this);
    }
}
