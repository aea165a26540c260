// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for DBFlow 2's FlowManager (DBFlow is not served here). Where DBFlow finds the
 * database its annotation processor generated, this reads the app's database class by name: its
 * NAME, VERSION, TABLES (one adapter per table) and MIGRATIONS fields.
 */
public class FlowManager {
    private static final String DATABASE_CLASS = "com.briritor.cars.database.CarsDatabase";

    private static final TypeConverter BOOLEAN_CONVERTER = new BooleanConverter();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
    private static SQLiteOpenHelper openHelper;

    /**
     * Opens the database lazily: a new install creates every table; an older version gets the
     * missing tables and then runs the migrations, in order.
     */
    public static synchronized void init(Context context) {
        final String name;
        final int version;
        final ModelAdapter<?>[] tables;
        final BaseMigration[] migrations;
        try {
            Class<?> database = Class.forName(DATABASE_CLASS);
            name = (String) database.getField("NAME").get(null);
            version = database.getField("VERSION").getInt(null);
            tables = (ModelAdapter<?>[]) database.getField("TABLES").get(null);
            migrations = (BaseMigration[]) database.getField("MIGRATIONS").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + DATABASE_CLASS, e);
        }
        if (openHelper != null) {
            openHelper.close();
        }
        adapters.clear();
        for (ModelAdapter<?> adapter : tables) {
            adapters.put(adapter.getModelClass(), adapter);
        }
        openHelper = new SQLiteOpenHelper(context.getApplicationContext(), name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : tables) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
                // Every migration in MIGRATIONS runs on each upgrade, whatever oldVersion is,
                // unlike DBFlow, which runs only the migrations of versions above oldVersion.
                for (BaseMigration migration : migrations) {
                    migration.onPreMigrate();
                    migration.migrate(db);
                }
            }
        };
    }

    public static SQLiteDatabase getWritableDatabase() {
        return openHelper.getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static <ModelClass> ModelAdapter<ModelClass> getModelAdapter(Class<ModelClass> table) {
        return (ModelAdapter<ModelClass>) adapters.get(table);
    }

    public static String getTableName(Class<?> table) {
        return adapters.get(table).getTableName();
    }

    /**
     * Only Boolean has a converter (stored as 1 or 0); other classes get null.
     */
    public static TypeConverter getTypeConverterForClass(Class<?> cls) {
        return Boolean.class.equals(cls) ? BOOLEAN_CONVERTER : null;
    }
}
