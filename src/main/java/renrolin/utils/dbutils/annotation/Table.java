/*
 * Runtime annotation for classes that names a table; runtime retention lets reflection read the
 * name.
 */
package renrolin.utils.dbutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Table {
	String name();
}
