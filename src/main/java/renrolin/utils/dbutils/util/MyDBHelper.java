/*
 * Routes SQLiteOpenHelper callbacks to model-driven table code: a new database gets tables created
 * from the model classes, and a version rise rebuilds them while keeping rows.
 */
package renrolin.utils.dbutils.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

	/**
	 * Set once in the constructor and passed to both callbacks.
	 */
	private Class<?>[] modelClasses;

	public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] clazz) {
		super(context, name, factory, version);
		modelClasses = clazz;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		TableHelper.createTablesByClasses(db, modelClasses);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MigrationHelper.getInstance().migrate(db, modelClasses);
	}
}
