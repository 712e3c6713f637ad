/*
 * Runtime-retained type annotation naming the database table an entity class maps to; name has no
 * default and must be given.
 */
package dbutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表注解
 * 实体类对应数据库的一张表，为某张表</p>
 * 注：<p>
 * 必选项<p>
 * 表名</p>
 *
 * @Target 对应指定的目标注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {
    String name();
}
