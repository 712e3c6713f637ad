// Stand-in for the IOC framework's com.android.pc.ioc.db.annotation.Table (library not served by any registry).
package com.android.pc.ioc.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class stored in its own SQLite table (named after the class) by Ioc.getIoc().getDb(). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
}
