/* Stand-in for DBFlow's QueryBuilder (DBFlow is not served by any registry): only quoteIfNeeded. */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
