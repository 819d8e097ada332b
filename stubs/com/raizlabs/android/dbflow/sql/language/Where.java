/* Stand-in for DBFlow's Where (DBFlow is not served by any registry): runs the query as a model list or as a count. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<TModel> {

    private final From<TModel> from;

    private final ConditionGroup conditionGroup;

    Where(From<TModel> from, ConditionGroup conditionGroup) {
        this.from = from;
        this.conditionGroup = conditionGroup;
    }

    String getQuery() {
        // Only the FROM part and the conditions go into the SQL here, while DBFlow's Where can
        // also append GROUP BY, HAVING, ORDER BY, LIMIT and OFFSET.
        return conditionGroup.isEmpty() ? from.getQuery() : from.getQuery() + " WHERE " + conditionGroup.getQuery();
    }

    public List<TModel> queryList() {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(from.table);
        List<TModel> list = new ArrayList<>();
        Cursor cursor = adapter.getDatabaseDefinition().getWritableDatabase().rawQuery(getQuery(), null);
        try {
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 用于 new Select(Method.count()) */
    public long count(DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getQuery());
        try {
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }
}
