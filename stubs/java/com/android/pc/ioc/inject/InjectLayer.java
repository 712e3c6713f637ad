// Stand-in for the IOC framework's com.android.pc.ioc.inject.InjectLayer (library not served by any registry).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lays an activity out: value is its layout. When a superclass carries {@link InjectPLayer}, that
 * outer layout becomes the content view and value is inflated into the view with id parent.
 * Handled by {@link com.android.pc.util.Handler_Inject#injectActivity}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {

	int value();

	int parent() default -1;
}
