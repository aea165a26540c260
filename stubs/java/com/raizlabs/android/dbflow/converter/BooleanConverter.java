// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.converter;

/**
 * Stands in for DBFlow 2's BooleanConverter: a Boolean is stored as the integer 1 or 0.
 */
public class BooleanConverter extends TypeConverter<Integer, Boolean> {
    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }

    @Override
    public Boolean getModelValue(Integer data) {
        return data == null ? null : data != 0;
    }
}
