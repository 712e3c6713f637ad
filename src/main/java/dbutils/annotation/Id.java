package dbutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列注解-主键
 * 插入数据库时，该列的字段会对应在数据库中的该列，并会对对应该字段设置为主键</p>
 * 注：<p>
 * 选填项<p>
 * 无</p>
 *
 * @Target 对应指定的目标注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Id {

}
