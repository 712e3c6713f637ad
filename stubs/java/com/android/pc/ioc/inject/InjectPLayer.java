// Stand-in for the IOC framework's com.android.pc.ioc.inject.InjectPLayer (library not served by any registry).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The outer layout of a base activity; a subclass's {@link InjectLayer} layout goes into its view
 * with id {@link InjectLayer#parent()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectPLayer {

	int value();
}
