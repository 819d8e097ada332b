/* Stand-in for DBFlow's BaseContentProvider (DBFlow is not served by any registry): only its PropertyConverter, which the generated *_Table classes implement. */
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider extends ContentProvider {

    public interface PropertyConverter {

        IProperty fromName(String columnName);
    }
}
