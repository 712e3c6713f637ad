/*
 * Runtime field annotation naming a database column, with an optional type and length that default
 * to an empty string and 0.
 */
package renrolin.utils.dbutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Column {
	String name();

	String type() default "";

	int length() default 0;
}
