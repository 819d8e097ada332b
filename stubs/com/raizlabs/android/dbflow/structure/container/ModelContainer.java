/* Stand-in for DBFlow's ModelContainer (DBFlow is not served by any registry): column values of a model kept by column name. */
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public interface ModelContainer<TModel, DataClass> {

    String getStringValue(String key);

    Long getLongValue(String key);

    int getIntValue(String key);

    Boolean getBooleanValue(String key);

    void put(String columnName, Object value);

    void put(IProperty property, Object value);

    void putDefault(String columnName);
}
