/*
 * Rebuilds every @Table model table when the schema version rises, keeping existing rows. migrate
 * runs four steps: copy each table into a NAME_TEMP table built from the current fields, drop the
 * originals, recreate them through TableHelper, then copy the rows back and drop the temp tables.
 * Columns that DBHelper.addColumn marks as absent at the old version are left out of the first
 * copy, so they come back holding NULL.
 */
package renrolin.utils.dbutils.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renrolin.utils.dbutils.annotation.Column;
import renrolin.utils.dbutils.annotation.Id;
import renrolin.utils.dbutils.annotation.Table;

public class MigrationHelper {
	private static final String CONVERSION_CLASS_NOT_FOUND_EXCEPTION = "MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS";
	private static MigrationHelper instance;

	/**
	 * Lazily creates one shared instance; the class keeps no per-call state.
	 */
	public static MigrationHelper getInstance() {
		if (instance == null) {
			instance = new MigrationHelper();
		}
		return instance;
	}

	/**
	 * Order matters: the temp copies must exist before the drop, and restoreData needs the
	 * recreated tables to insert into. Under SQLiteOpenHelper.onUpgrade this runs inside the
	 * upgrade transaction.
	 */
	public void migrate(SQLiteDatabase db, Class<?>[] clazz) {
		generateTempTables(db, clazz);//将已有数据表中的数据复制到带 _TEMP 后缀的临时表中
		TableHelper.dropTablesByClasses(db, clazz);//删除原数据表
		TableHelper.createTablesByClasses(db, clazz);//重新创建数据表
		restoreData(db, clazz);//将临时表中的数据导入到新数据表中,然后删除临时表
	}

	private void generateTempTables(SQLiteDatabase db, Class<?>[] clazz) {
		for (Class<?> cls : clazz) {
			if (cls.isAnnotationPresent(Table.class)) {
				Table table = cls.getAnnotation(Table.class);
				String tableName = table.name();//表的名字
				String temTableName = table.name().concat("_TEMP");//临时表的名字
				ArrayList<String> properties = new ArrayList<String>();//保存原始表字段的合集
				StringBuilder createTableStringBuilder = new StringBuilder();
				createTableStringBuilder.append("CREATE TABLE ");
				createTableStringBuilder.append(temTableName)
						.append(" (");//创建临时表
				Field[] fields = cls.getDeclaredFields();
				// Only one level of superclass is read, so fields declared on ChatMessage count
				// for the message tables but fields further up do not.
				Field[] fieldsSuper = cls.getSuperclass().getDeclaredFields();
				List<Field> fieldList = TableHelper.joinFields(fields,fieldsSuper);
				int count = fieldList.size();//字段的总个数
				for (int i = 0; i < count; i++) {
					Field field = fieldList.get(i);//遍历所有字段
					if (field.isAnnotationPresent(Column.class)) {
						Column column = field.getAnnotation(Column.class);//字段
						// An explicit type on @Column wins; otherwise the Java type is mapped,
						// e.g. a long field becomes BIGINT.
						String colType = column.type().equals("") ? getColumnType(field.getType()) : column.type();//字段类型，如果没有数据类型的话就取到他的类型
						int addColumnFlag=0;//1 表示该字段为新增字段
						for (int j = 0; j < DBHelper.addColumn.length; j++) {
							// During onUpgrade db.getVersion() is still the old version. Example:
							// upgrading from 9, the row {8, together_circle_title} fails 9<=8 and
							// is copied, while {10, is_receive} passes 9<=10 and is skipped
							// because the old table lacks it.
							if(db.getVersion()<=Integer.parseInt(DBHelper.addColumn[j][0]) && column.name().equals(DBHelper.addColumn[j][1])){//如果是新增的字段(即原表中没有这个字段)则不保存
								addColumnFlag=1;
							}
						}
						if(addColumnFlag==0){
							properties.add(column.name());
						}
						
						// The temp table still gets every current column, new ones included, so
						// restoreData can select all of them later.
						createTableStringBuilder.append(column.name() + " " + colType);

						// A nonzero length adds a size suffix, e.g. TEXT(20).
						if (column.length() != 0) {
							createTableStringBuilder.append("(" + column.length() + ")");
						}

						// Only int or Integer ids become autoincrement keys; any other @Id type is
						// a plain primary key.
						if (field.isAnnotationPresent(Id.class) && (field.getType() == int.class || field.getType() == Integer.class)) {// 如果字段的ID,且是int类型
							createTableStringBuilder.append(" primary key autoincrement");
						} else if (field.isAnnotationPresent(Id.class)) {
							createTableStringBuilder.append(" primary key");
						}

						// The separator is placed by position in the full field list, not just
						// among @Column fields.
						if (i < count - 1) {
							createTableStringBuilder.append(", ");
						}
					}
				}
				createTableStringBuilder.append(");");// 至此这个创建的表的所有字段建立完毕
				db.execSQL(createTableStringBuilder.toString());

				// Copies only the columns the old table had, matched by name, so column order in
				// the two tables doesn't matter.
				db.execSQL("INSERT INTO " + temTableName + " ("+TextUtils.join(",", properties)+") SELECT "+TextUtils.join(",", properties)+" FROM "+tableName+";");
				// 从表A(Newline1,Newline2) 变到临时表新建表A(Newline1,Newline2)
			}
		}
	}

	/**
	 * Selects every current column from the temp table, which has the same column set as the
	 * recreated table, then drops the temp table.
	 */
	private void restoreData(SQLiteDatabase db, Class<?>[] clazz) {
		for (Class<?> cls : clazz) {
			if (cls.isAnnotationPresent(Table.class)) {
				Table table = cls.getAnnotation(Table.class);
				String tableName = table.name();
				String temTableName = table.name().concat("_TEMP");

				ArrayList<String> properties = new ArrayList<String>();

				Field[] fields = cls.getDeclaredFields();
				Field[] fieldsSuper = cls.getSuperclass().getDeclaredFields();
				List<Field> fieldList = TableHelper.joinFields(fields,fieldsSuper);
				for (Field field : fieldList) {
					if (field.isAnnotationPresent(Column.class)) {
						Column column = field.getAnnotation(Column.class);
						properties.add(column.name());
					}
				}
				String selectValues = TextUtils.join(",", properties);
				String insertValues = TextUtils.join(",", properties);

				StringBuilder insertTableStringBuilder = new StringBuilder();
				insertTableStringBuilder.append("DROP TABLE ");
				insertTableStringBuilder.append(temTableName);

				// Must run before the DROP below, which discards the temp copy.
				db.execSQL("INSERT INTO " + tableName + " (" + insertValues + ") SELECT " + selectValues + " FROM "
						+ temTableName + ";");
				db.execSQL(insertTableStringBuilder.toString());
			}
		}
	}

	/**
	 * Maps only String, Long, Integer, primitive long and Boolean; any other class throws, naming
	 * the class in the message.
	 */
	private String getTypeByClass(Class<?> type) throws Exception {
		String fieldType = null;
		if (type.equals(String.class)) {
			fieldType = "TEXT";
		} else if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class)) {
			fieldType = "INTEGER";
		} else if (type.equals(Boolean.class)) {
			fieldType = "BOOLEAN";
		} else {
			throw new Exception(CONVERSION_CLASS_NOT_FOUND_EXCEPTION.concat(" - Class: ").concat(type.toString()));
		}

		return fieldType;
	}

	/**
	 * Reads column names from the cursor of a one-row query; on failure it logs and returns an
	 * empty list, and a non-null cursor is closed either way.
	 */
	private static List<String> getColumns(SQLiteDatabase db, String tableName) {
		List<String> ar = new ArrayList<String>();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
			if (c != null) {
				ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
			}
		} catch (Exception e) {
			Log.v(tableName, e.getMessage(), e);
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return ar;
	}

	/**
	 * Short maps to INT and Blob to BLOB; any unlisted type, boolean included, falls back to TEXT.
	 */
	private static String getColumnType(Class<?> type) {
		String value = "";
		if (String.class == type) {
			value = "TEXT";
		} else if ((Integer.TYPE == type) || (Integer.class == type)) {
			value = "INTEGER";
		} else if ((Long.TYPE == type) || (Long.class == type)) {
			value = "BIGINT";
		} else if ((Float.TYPE == type) || (Float.class == type)) {
			value = "FLOAT";
		} else if ((Short.TYPE == type) || (Short.class == type)) {
			value = "INT";
		} else if ((Double.TYPE == type) || (Double.class == type)) {
			value = "DOUBLE";
		} else if (Blob.class == type) {
			value = "BLOB";
		} else {
			value = "TEXT";
		}
		return value;
	}

}
