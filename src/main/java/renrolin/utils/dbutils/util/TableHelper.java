/*
 * Makes a CREATE TABLE IF NOT EXISTS statement for each @Table class from its annotated fields and
 * runs it, and drops such tables by name. Column types come from the @Column annotation or, if it
 * leaves type empty, from the Java field type through getColumnType. Classes without @Table are
 * passed over silently by both create and drop, and fields without @Column never become columns.
 */
package renrolin.utils.dbutils.util;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renrolin.utils.dbutils.annotation.Column;
import renrolin.utils.dbutils.annotation.Id;
import renrolin.utils.dbutils.annotation.Table;

/**
 * Builds and drops the tables of @Table model classes from their @Column fields (the class's own
 * fields and those of its direct superclass).
 */
public class TableHelper {

	/**
	 * Tables are built in array order, each with its own execSQL, so a failing statement stops the
	 * loop and leaves the tables before it in place.
	 */
	public static void createTablesByClasses(SQLiteDatabase db, Class<?>[] clazzs) {
		for (Class<?> clazz : clazzs) {
			createTable(db, clazz);
		}
	}

	public static void dropTablesByClasses(SQLiteDatabase db, Class<?>[] clazzs) {
		for (Class<?> clazz : clazzs) {
			if (clazz.isAnnotationPresent(Table.class)) {
				// IF EXISTS lets a table that was never made be dropped without an error.
				db.execSQL("DROP TABLE IF EXISTS " + clazz.getAnnotation(Table.class).name());
			}
		}
	}

	/**
	 * The class's own fields followed by its superclass's.
	 */
	public static List<Field> joinFields(Field[] fields, Field[] fieldsSuper) {
		List<Field> list = new ArrayList<>(Arrays.asList(fields));
		list.addAll(Arrays.asList(fieldsSuper));
		return list;
	}

	public static <T> void createTable(SQLiteDatabase db, Class<T> clazz) {
		if (!clazz.isAnnotationPresent(Table.class)) {
			return;
		}
		String tableName = clazz.getAnnotation(Table.class).name();
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
		boolean first = true;
		// For a model whose superclass is Object, the added superclass fields carry no @Column and
		// are skipped.
		for (Field field : joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields())) {
			if (!field.isAnnotationPresent(Column.class)) {
				continue;
			}
			Column column = field.getAnnotation(Column.class);
			// An explicit @Column type wins; otherwise the Java type decides, e.g. a String field
			// named title with length 20 gives "title TEXT(20)".
			String colType = column.type().equals("") ? getColumnType(field.getType()) : column.type();
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append(column.name()).append(" ").append(colType);
			// A length of 0 means no size suffix is written.
			if (column.length() != 0) {
				sb.append("(").append(column.length()).append(")");
			}
			if (field.isAnnotationPresent(Id.class)) {
				// An int or Integer key gets autoincrement, as PostCache.num becomes "num INTEGER
				// primary key autoincrement"; a key of any other type is only "primary key".
				if (field.getType() == int.class || field.getType() == Integer.class) {
					sb.append(" primary key autoincrement");
				} else {
					sb.append(" primary key");
				}
			}
		}
		sb.append(");");
		db.execSQL(sb.toString());
	}

	public static String getColumnType(Class<?> fieldType) {
		if (String.class == fieldType) {
			return "TEXT";
		}
		if (int.class == fieldType || Integer.class == fieldType || long.class == fieldType
				|| Long.class == fieldType || boolean.class == fieldType || Boolean.class == fieldType
				|| short.class == fieldType || Short.class == fieldType) {
			return "INTEGER";
		}
		if (float.class == fieldType || Float.class == fieldType || double.class == fieldType
				|| Double.class == fieldType) {
			return "REAL";
		}
		if (byte[].class == fieldType) {
			return "BLOB";
		}
		// Any other type, such as byte, char or an object, falls back to TEXT.
		return "TEXT";
	}
}
