/*
 * Defines one typed column handle for each Message column and maps column names back to those
 * handles. The static properties are shared, immutable handles used to build queries and
 * ContentValues keys. getAllColumnProperties lists them in a fixed order. getProperty and
 * PROPERTY_CONVERTER turn a quoted or bare column name into its handle and throw for any name
 * outside the eleven columns.
 */
package com.xj.commercial.database.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Description: This is generated class and responsible for creating columns for each field in the {@link Message}.
 * These columns are passed into {@link Message_Adapter} for use in this {@inheritDoc com.raizlabs.android.dbflow.structure.ModelAdapter}.
 */
public final class Message_Table {
  public static final Property<Long> id = new Property<Long>(Message.class, "id");

  public static final Property<String> mobile_number = new Property<String>(Message.class, "mobile_number");

  public static final Property<String> client_name = new Property<String>(Message.class, "client_name");

  public static final Property<String> title = new Property<String>(Message.class, "title");

  public static final Property<String> content = new Property<String>(Message.class, "content");

  public static final Property<String> msg = new Property<String>(Message.class, "msg");

  public static final Property<String> push_type = new Property<String>(Message.class, "push_type");

  public static final Property<String> order_no = new Property<String>(Message.class, "order_no");

  public static final Property<Long> time = new Property<Long>(Message.class, "time");

  /**
   * Only the type column uses IntProperty, the primitive-int variant; every other column uses a
   * boxed generic Property.
   */
  public static final IntProperty type = new IntProperty(Message.class, "type");

  public static final Property<Boolean> is_read = new Property<Boolean>(Message.class, "is_read");

  /**
   * Builds a new array on each call, so a caller can change it without affecting later calls; the
   * order runs from id to is_read.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,mobile_number,client_name,title,content,msg,push_type,order_no,time,type,is_read};
  }

  /**
   * Normalizes the name before the switch so that a bare name and an already quoted one reach the
   * same case. For example, getProperty("is_read") becomes "`is_read`" and returns is_read. A name
   * that matches no column in exact case, such as "Title", reaches the default branch and throws.
   */
  public final static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`mobile_number`": {
        return mobile_number;
      }
      case "`client_name`": {
        return client_name;
      }
      case "`title`": {
        return title;
      }
      case "`content`": {
        return content;
      }
      case "`msg`": {
        return msg;
      }
      case "`push_type`": {
        return push_type;
      }
      case "`order_no`": {
        return order_no;
      }
      case "`time`": {
        return time;
      }
      case "`type`": {
        return type;
      }
      case "`is_read`": {
        return is_read;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Lets content-provider code turn a column name into its property using getProperty's lookup, so
   * an unrecognized name throws IllegalArgumentException instead of returning null.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
      @Override
      public IProperty fromName(String name) {
        return Message_Table.getProperty(name);
      }


  };
}
