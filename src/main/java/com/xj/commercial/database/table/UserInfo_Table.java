/*
 * Declares the typed column properties of the UserInfo table and resolves a column name to its
 * property. The container adapter uses these properties for content values, statements and
 * conditions, and the content-provider converter uses the same lookup for names.
 */
package com.xj.commercial.database.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class UserInfo_Table {
    /**
     * Lets a content provider turn a column name into a property by delegating to getProperty, so
     * it gets the same quoting and the same exception for unknown names.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return getProperty(name);
        }
    };
    public static final Property<String> id = new Property<String>(UserInfo.class, "id");

    public static final Property<String> headImage = new Property<String>(UserInfo.class, "headImage");

    public static final Property<String> phone = new Property<String>(UserInfo.class, "phone");

    public static final Property<String> niCkName = new Property<String>(UserInfo.class, "niCkName");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id,headImage,phone,niCkName};
    }

    public static BaseProperty getProperty(String columnName) {
        // Normalises the name to the backtick-quoted form the cases match, so "phone" becomes
        // "`phone`" and returns the phone property.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`headImage`": {
                return headImage;
            }
            case "`phone`": {
                return phone;
            }
            case "`niCkName`": {
                return niCkName;
            }
            default:
                // Any name not among the four columns ends here. Matching is case-sensitive, so
                // "nickname" lands here as well.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
