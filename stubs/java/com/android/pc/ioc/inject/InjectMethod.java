// Stand-in for the IOC framework's com.android.pc.ioc.inject.InjectMethod (library not served by any registry).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Makes the annotated method the handler of each {@link InjectListener} given. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectMethod {

	InjectListener[] value();
}
