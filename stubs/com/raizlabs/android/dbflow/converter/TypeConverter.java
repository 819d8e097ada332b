/* Stand-in for DBFlow's TypeConverter (DBFlow is not served by any registry): turns a field value into its column value and back. */
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
