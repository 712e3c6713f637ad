package dbutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列注解
 * 插入数据库时，该列的字段会对应在数据库中的该列</p>
 * 注：<p>
 * 必写项<br>
 * name 对应数据库-字段名</p>
 * 选填项<p>
 * type 字段数据类型-实体类字段的类型<br>
 * length 该字段长度</p>
 *
 * @Target 对应指定的目标注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {
    // Only name is required. Runtime retention lets the mapper read these values by reflection.
    String name();
    String type() default "";
    int length() default 0;
}
