/*
 * Provides typed column handles for the three OrderReadStatus columns and maps column names back
 * to them. The adapter and container use these handles as ContentValues keys and in id conditions.
 */
package com.xj.commercial.database.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Description: This is generated class and responsible for creating columns for each field in the {@link OrderReadStatus}.
 * These columns are passed into {@link OrderReadStatus_Adapter} for use in this {@inheritDoc com.raizlabs.android.dbflow.structure.ModelAdapter}.
 */
public final class OrderReadStatus_Table {
  public static final Property<String> id = new Property<String>(OrderReadStatus.class, "id");

  public static final Property<String> orderNo = new Property<String>(OrderReadStatus.class, "orderNo");

  public static final Property<String> state = new Property<String>(OrderReadStatus.class, "state");

  /**
   * Builds a new array on each call, in the same id, orderNo, state order as the table's insert
   * statement.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,orderNo,state};
  }

  public final static BaseProperty getProperty(String columnName) {
    // Quoting first lets "state" and "`state`" both resolve to the state handle; any other name
    // throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`orderNo`": {
        return orderNo;
      }
      case "`state`": {
        return state;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Gives content-provider code a name-to-property lookup backed by getProperty, so unknown names
   * throw here as well.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
      @Override
      public IProperty fromName(String name) {
        return OrderReadStatus_Table.getProperty(name);
      }


  };
}
