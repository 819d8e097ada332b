/* Stand-in for DBFlow's From (DBFlow is not served by any registry): the FROM part; where() adds conditions, queryList() reads every row. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class From<TModel> {

    private final Select select;

    final Class<TModel> table;

    From(Select select, Class<TModel> table) {
        this.select = select;
        this.table = table;
    }

    public Where<TModel> where(ConditionGroup conditionGroup) {
        return new Where<>(this, conditionGroup);
    }

    public List<TModel> queryList() {
        return where(ConditionGroup.clause()).queryList();
    }

    String getQuery() {
        return select.getQuery() + " FROM " + FlowManager.getModelAdapter(table).getTableName();
    }
}
