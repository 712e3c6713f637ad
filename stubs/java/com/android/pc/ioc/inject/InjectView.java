// Stand-in for the IOC framework's com.android.pc.ioc.inject.InjectView (library not served by any registry).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills a field with the view of id value, or, when value is -1, of the id named like the field.
 * binders wire listeners of that view to named methods of the field's owner.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {

	int value() default -1;

	InjectBinder[] binders() default {};
}
