/* Stand-in for DBFlow's ForeignKeyContainer (DBFlow is not served by any registry): a ModelContainer on a map, as the generated containers' toForeignKeyContainer fills it. */
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.HashMap;
import java.util.Map;

public class ForeignKeyContainer<TModel> implements ModelContainer<TModel, Map<String, Object>> {

    private final Map<String, Object> data = new HashMap<>();

    /**
     * Ignores the table, so this container cannot load the referenced model; DBFlow's keeps the
     * table's adapters to load it.
     */
    public ForeignKeyContainer(Class<TModel> table) {
    }

    @Override
    public String getStringValue(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public Long getLongValue(String key) {
        Object value = data.get(key);
        return value == null ? null : ((Number) value).longValue();
    }

    @Override
    public int getIntValue(String key) {
        Object value = data.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    @Override
    public Boolean getBooleanValue(String key) {
        return (Boolean) data.get(key);
    }

    @Override
    public void put(String columnName, Object value) {
        data.put(columnName, value);
    }

    @Override
    public void put(IProperty property, Object value) {
        data.put(property.getContainerKey(), value);
    }

    @Override
    public void putDefault(String columnName) {
        data.put(columnName, null);
    }
}
