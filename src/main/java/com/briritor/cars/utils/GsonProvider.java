/*
 * Supplies Gson instances set to skip every field whose declared type is DBFlow's ModelAdapter
 * during JSON conversion.
 */
package com.briritor.cars.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class GsonProvider {

    // Builds a Gson that leaves out fields of the DBFlow class checked below.
    public static Gson createGson() {
        // Builds a new Gson on every call, so callers doing many conversions can keep the returned
        // instance.
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        return fieldAttributes.getDeclaredClass().equals(ModelAdapter.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        // No whole class is excluded; equals in shouldSkipField matches only
                        // fields typed exactly ModelAdapter, not its subclasses.
                        return false;
                    }
                }).create();
    }

}
