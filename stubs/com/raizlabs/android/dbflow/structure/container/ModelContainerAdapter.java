/* Stand-in for DBFlow's ModelContainerAdapter (DBFlow is not served by any registry): the base of the generated *_Container classes; the app itself never calls them. */
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public abstract class ModelContainerAdapter<TModel> {

    /** 列名 -> 字段的 Java 类型 */
    protected final Map<String, Class<?>> columnMap = new HashMap<>();

    /**
     * Ignores the database definition and has no save, insert, update or delete; DBFlow's
     * ModelContainerAdapter keeps it and runs those on the table's database.
     */
    public ModelContainerAdapter(DatabaseDefinition databaseDefinition) {
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract void bindToInsertValues(ContentValues values, ModelContainer<TModel, ?> modelContainer);

    public abstract void bindToContentValues(ContentValues values, ModelContainer<TModel, ?> modelContainer);

    public abstract void bindToInsertStatement(DatabaseStatement statement, ModelContainer<TModel, ?> modelContainer, int start);

    public abstract void bindToStatement(DatabaseStatement statement, ModelContainer<TModel, ?> modelContainer);

    public abstract boolean exists(ModelContainer<TModel, ?> modelContainer, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(ModelContainer<TModel, ?> modelContainer);

    public abstract TModel toModel(ModelContainer<TModel, ?> modelContainer);

    public abstract void loadFromCursor(Cursor cursor, ModelContainer<TModel, ?> modelContainer);

    public abstract ForeignKeyContainer<TModel> toForeignKeyContainer(TModel model);
}
