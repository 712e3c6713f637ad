/*
 * Maps objects of one annotated class to rows of one SQLite table by reflection. The constructor
 * collects the @Column fields once and notes the @Id field. setContentValues turns an object into
 * column values for insert and update, and getListFromCursor builds objects back from a query
 * result. Each read closes its cursor before returning, and each call opens the database through
 * the helper given to the constructor.
 */
package renrolin.utils.dbutils.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renrolin.utils.dbutils.annotation.Column;
import renrolin.utils.dbutils.annotation.Id;
import renrolin.utils.dbutils.annotation.Table;
import renrolin.utils.dbutils.dao.BaseDao;
import renrolin.utils.dbutils.util.TableHelper;

/**
 * Reflection-based data access for one @Table model class: its @Column fields (own and direct
 * superclass) map to columns, the @Id field is the key used by get/update/delete.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {
	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String tableName;
	private String idColumn;
	private Field idField;
	/**
	 * Collected once, in the order joinFields gives, and reused by every read and write.
	 */
	private final List<Field> columnFields = new ArrayList<>();

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		// The class must carry @Table, and its name is the table that every query uses.
		this.tableName = clazz.getAnnotation(Table.class).name();
		// Only the direct superclass is joined, so a @Column field two levels up is not mapped.
		for (Field field : TableHelper.joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields())) {
			if (field.isAnnotationPresent(Column.class)) {
				// Lets reflection read and write private fields.
				field.setAccessible(true);
				columnFields.add(field);
				if (field.isAnnotationPresent(Id.class)) {
					// If several fields carry @Id, the last one seen wins.
					idField = field;
					idColumn = field.getAnnotation(Column.class).name();
				}
			}
		}
	}

	@Override
	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	public long insert(T entity, boolean flag) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		setContentValues(entity, cv, flag);
		// db.insert returns the new row id, or -1 when no row was inserted; the entity's id field
		// is left unchanged.
		return db.insert(tableName, null, cv);
	}

	/**
	 * Leaves out an auto-increment key so the database assigns it.
	 */
	@Override
	public long insert(T entity) {
		return insert(entity, false);
	}

	@Override
	public void delete(int id) {
		// Deletes by the @Id column; the id is bound as text, e.g. 5 becomes "5".
		dbHelper.getWritableDatabase().delete(tableName, idColumn + " = ?", new String[]{String.valueOf(id)});
	}

	@Override
	public void delete(Integer... ids) {
		// Each id is a separate delete, and null entries are skipped.
		for (Integer id : ids) {
			if (id != null) {
				delete(id.intValue());
			}
		}
	}

	@Override
	public void update(T entity) {
		ContentValues cv = new ContentValues();
		// An int key is not written, so the row keeps its id and the key only serves to find the
		// row.
		setContentValues(entity, cv, false);
		try {
			Object id = idField.get(entity);
			dbHelper.getWritableDatabase().update(tableName, cv, idColumn + " = ?", new String[]{String.valueOf(id)});
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public T get(int id) {
		// Limited to one row; returns null when no row matches.
		List<T> list = find(null, idColumn + " = ?", new String[]{String.valueOf(id)}, null, null, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
						String having, String orderBy, String limit) {
		Cursor cursor = null;
		try {
			cursor = dbHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			// Rows become objects before the finally block closes the cursor, so the list outlives
			// the cursor.
			return getListFromCursor(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	@Override
	public boolean isExist(String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// A limit of one row is enough to tell whether any row matches.
			cursor = dbHelper.getReadableDatabase().query(tableName, null, selection, selectionArgs, null, null, null, "1");
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
			return getListFromCursor(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<>();
				for (String columnName : cursor.getColumnNames()) {
					// Keys are lower-cased column names, e.g. messageFrom becomes messagefrom;
					// every value is read as a string.
					map.put(columnName.toLowerCase(), cursor.getString(cursor.getColumnIndex(columnName)));
				}
				list.add(map);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public void execSql(String sql, Object[] args) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null args array takes the overload without bound arguments.
		if (args == null) {
			db.execSQL(sql);
		} else {
			db.execSQL(sql, args);
		}
	}

	private void setContentValues(T entity, ContentValues cv, boolean withAutoId) {
		for (Field field : columnFields) {
			String column = field.getAnnotation(Column.class).name();
			// An int or Integer key is left out unless withAutoId is true, so the database assigns
			// it; a key of any other type is always written.
			if (field == idField && !withAutoId && (field.getType() == int.class || field.getType() == Integer.class)) {
				continue;
			}
			try {
				Object value = field.get(entity);
				if (value == null) {
					cv.putNull(column);
				} else if (value instanceof Integer) {
					cv.put(column, (Integer) value);
				} else if (value instanceof Long) {
					cv.put(column, (Long) value);
				} else if (value instanceof Boolean) {
					// Booleans are stored as 1 or 0, and getListFromCursor reads any nonzero value
					// back as true.
					cv.put(column, (Boolean) value ? 1 : 0);
				} else if (value instanceof Float) {
					cv.put(column, (Float) value);
				} else if (value instanceof Double) {
					cv.put(column, (Double) value);
				} else if (value instanceof byte[]) {
					cv.put(column, (byte[]) value);
				} else {
					// Any other type is stored as its toString text, which getListFromCursor reads
					// back only into a String field.
					cv.put(column, value.toString());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	private List<T> getListFromCursor(Cursor cursor) {
		List<T> list = new ArrayList<>();
		while (cursor.moveToNext()) {
			try {
				// The class needs a no-argument constructor it can reach; a row that fails to
				// build is skipped, not added.
				T entity = clazz.newInstance();
				for (Field field : columnFields) {
					int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
					// A column missing from the result, or NULL, leaves the field at the value the
					// constructor gave it.
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(entity, cursor.getString(index));
					} else if (type == int.class || type == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else if (type == boolean.class || type == Boolean.class) {
						field.set(entity, cursor.getInt(index) != 0);
					} else if (type == float.class || type == Float.class) {
						field.set(entity, cursor.getFloat(index));
					} else if (type == double.class || type == Double.class) {
						field.set(entity, cursor.getDouble(index));
					} else if (type == byte[].class) {
						field.set(entity, cursor.getBlob(index));
					}
				}
				list.add(entity);
			} catch (InstantiationException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
