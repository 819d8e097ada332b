/* Stand-in for DBFlow's IProperty (DBFlow is not served by any registry): something that can stand in a query, a column or a method. */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** 写入 SQL 时的形式，例如 `id` */
    String getQuery();

    /** ModelContainer 里的键，即不带引号的列名 */
    String getContainerKey();
}
