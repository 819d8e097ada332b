/* Stand-in for DBFlow's Condition (DBFlow is not served by any registry): column = value, with the value written as an SQL literal. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

public class Condition {

    private final String column;

    private final Object value;

    public Condition(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    public String getQuery() {
        if (value == null) {
            return column + " IS NULL";
        }
        if (value instanceof Number) {
            return column + "=" + value;
        }
        return column + "=" + DatabaseUtils.sqlEscapeString(value.toString());
    }
}
