/* Stand-in for DBFlow's FlowManager (DBFlow is not served by any registry): init loads the project's GeneratedDatabaseHolder by name; gives out model adapters and type converters. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static FlowConfig config;

    private static DatabaseHolder databaseHolder;

    public static void init(FlowConfig flowConfig) {
        config = flowConfig;
        try {
            databaseHolder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("GeneratedDatabaseHolder not found", e);
        }
    }

    public static Context getContext() {
        return config.getContext();
    }

    public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return databaseHolder.getTypeConverterForClass(clazz);
    }

    @SuppressWarnings("unchecked")
    public static <TModel> ModelAdapter<TModel> getModelAdapter(Class<TModel> table) {
        return databaseHolder.getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
