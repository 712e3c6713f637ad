// Stand-in for the IOC framework's com.android.pc.ioc.db.annotation.Id (library not served by any registry).
package com.android.pc.ioc.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The primary key field; its value is generated on insert unless the field is also @NoAutoIncrement. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
