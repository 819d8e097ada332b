/* Stand-in for DBFlow's @Database annotation (DBFlow is not served by any registry): marks the database class with its name and version. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {

    String name();

    int version();
}
