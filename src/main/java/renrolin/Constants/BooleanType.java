/*
 * Maps FALSE to 0 and TRUE to 1; uses of this annotation are kept in source only.
 */
package renrolin.Constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BooleanType {
    int FALSE = 0;
    int TRUE = 1;
}
