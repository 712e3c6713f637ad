// Stand-in for the IOC framework's com.android.pc.ioc.inject.InjectBefore (library not served by any registry).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a no-argument method run before the layout is set and the views are injected. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectBefore {
}
