// Stand-in for the database of the IOC framework (what com.android.pc.ioc.app.Ioc.getDb() returns;
// library not served by any registry). A real SQLite store for classes marked @Table: the @Id field
// is the primary key, each @Column field a column of the same name. Values go in as parameters.
package com.android.pc.ioc.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.pc.ioc.db.annotation.Column;
import com.android.pc.ioc.db.annotation.Id;
import com.android.pc.ioc.db.annotation.NoAutoIncrement;
import com.android.pc.ioc.db.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private final SQLiteDatabase db;
	private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

	public DbUtils(Context context, String name) {
		db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
	}

	/** All rows matching the selector, in insertion order. */
	public synchronized <T> List<T> findAll(Selector selector) {
		return query(selector, false);
	}

	/** The first row matching the selector, or null. */
	public synchronized <T> T findFirst(Selector selector) {
		List<T> list = query(selector, true);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Inserts the entity, or replaces the row with its id. A generated id is written back to it. */
	public synchronized void saveOrUpdate(Object entity) {
		TableInfo table = table(entity.getClass());
		try {
			ContentValues values = new ContentValues();
			Object id = table.id.get(entity);
			boolean generate = table.autoIncrement
					&& (id == null || (id instanceof Number && ((Number) id).longValue() == 0));
			if (!generate) {
				put(values, table.id.getName(), id);
			}
			for (Field f : table.columns) {
				put(values, f.getName(), f.get(entity));
			}
			long rowId = db.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			if (generate) {
				Class<?> type = table.id.getType();
				table.id.set(entity, type == int.class || type == Integer.class ? Integer.valueOf((int) rowId) : Long.valueOf(rowId));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public synchronized void close() {
		db.close();
	}

	private <T> List<T> query(Selector selector, boolean first) {
		TableInfo table = table(selector.entityType);
		String sql = "SELECT * FROM " + table.name;
		if (selector.whereSql().length() > 0) {
			sql += " WHERE " + selector.whereSql();
		}
		if (first) {
			sql += " LIMIT 1";
		}
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, selector.whereArgs());
		try {
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T entity = (T) selector.entityType.newInstance();
				read(cursor, table.id, entity);
				for (Field f : table.columns) {
					read(cursor, f, entity);
				}
				list.add(entity);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private TableInfo table(Class<?> type) {
		TableInfo table = tables.get(type);
		if (table == null) {
			table = new TableInfo(type);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (")
					.append(table.id.getName()).append(' ').append(sqlType(table.id.getType())).append(" PRIMARY KEY");
			if (table.autoIncrement) {
				sql.append(" AUTOINCREMENT");
			}
			for (Field f : table.columns) {
				sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
			}
			db.execSQL(sql.append(')').toString());
			tables.put(type, table);
		}
		return table;
	}

	private static boolean isIntegral(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class;
	}

	private static String sqlType(Class<?> t) {
		if (isIntegral(t)) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return t == byte[].class ? "BLOB" : "TEXT";
	}

	private static void put(ContentValues values, String column, Object v) {
		if (v == null) {
			values.putNull(column);
		} else if (v instanceof Boolean) {
			values.put(column, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Float || v instanceof Double) {
			values.put(column, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			values.put(column, ((Number) v).longValue());
		} else if (v instanceof byte[]) {
			values.put(column, (byte[]) v);
		} else {
			values.put(column, v.toString());
		}
	}

	private static void read(Cursor cursor, Field f, Object entity) throws IllegalAccessException {
		int i = cursor.getColumnIndex(f.getName());
		if (i < 0 || (cursor.isNull(i) && !f.getType().isPrimitive())) {
			return;
		}
		Class<?> t = f.getType();
		if (t == int.class || t == Integer.class) {
			f.set(entity, cursor.getInt(i));
		} else if (t == long.class || t == Long.class) {
			f.set(entity, cursor.getLong(i));
		} else if (t == short.class || t == Short.class) {
			f.set(entity, cursor.getShort(i));
		} else if (t == byte.class || t == Byte.class) {
			f.set(entity, (byte) cursor.getInt(i));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(entity, cursor.getInt(i) != 0);
		} else if (t == float.class || t == Float.class) {
			f.set(entity, cursor.getFloat(i));
		} else if (t == double.class || t == Double.class) {
			f.set(entity, cursor.getDouble(i));
		} else if (t == byte[].class) {
			f.set(entity, cursor.getBlob(i));
		} else if (t == String.class) {
			f.set(entity, cursor.getString(i));
		}
	}

	/** Table name (the class name with '.' as '_'), the @Id field and the @Column fields of a class. */
	private static class TableInfo {
		final String name;
		Field id;
		final boolean autoIncrement;
		final List<Field> columns = new ArrayList<Field>();

		TableInfo(Class<?> type) {
			if (!type.isAnnotationPresent(Table.class)) {
				throw new IllegalArgumentException(type + " is not a @Table");
			}
			name = type.getName().replace('.', '_').replace('$', '_');
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					if (f.isAnnotationPresent(Id.class)) {
						f.setAccessible(true);
						id = f;
					} else if (f.isAnnotationPresent(Column.class)) {
						f.setAccessible(true);
						columns.add(f);
					}
				}
			}
			if (id == null) {
				throw new IllegalArgumentException(type + " has no @Id field");
			}
			autoIncrement = !id.isAnnotationPresent(NoAutoIncrement.class) && isIntegral(id.getType());
		}
	}
}
