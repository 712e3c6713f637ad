// Stand-in for the IOC framework's com.android.pc.ioc.db.annotation.NoAutoIncrement (library not served by any registry).
package com.android.pc.ioc.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On the @Id field: the key is given by the code, not generated. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoAutoIncrement {
}
